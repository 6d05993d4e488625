package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;
import cl.pelnorex.netsecurity.profile.ProfileType;

import javafx.geometry.Pos;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;

/**
 * Represents a form that holds controls
 * for setting the general aspects
 * of a profile.
 */
final class MenuEntryForm 
        extends FormGridPane {
    
    // Top-level items
    final ComboBox<ProfileType> profileType;
    final TextField group;
    final TextField office;
    final TextField function;
    final TextField name;
    final TextField menu;
    final TextField domain;
    
    // Construction methods
    /**
     * Creates GUI component nodes
     * and add them to the view.
     * @param owner The owner item.
     */
    MenuEntryForm(ProfileDialog owner) {
        super(owner, 2);
        
        // Compact profile code
        HBox box = new HBox(3.0);
        
        // Group
        group = new TextField("1");
        // Defaults of 1, 0 and 0 give getCode a value before any load.
        group.setPrefColumnCount(2);
        group.setAlignment(Pos.CENTER);
        group.setTooltip(new Tooltip(
                I18n.translate("Group")));
        // Group, office and function sit side by side under one Code label, in the order packCode
        // takes them.
        box.getChildren().add(group);
        
        // Office
        office = new TextField("0");
        office.setPrefColumnCount(3);
        office.setAlignment(Pos.CENTER);
        office.setTooltip(new Tooltip(
                I18n.translate("Office")));
        box.getChildren().add(office);
        
        // Function
        function = new TextField("0");
        function.setPrefColumnCount(3);
        function.setAlignment(Pos.CENTER);
        function.setTooltip(new Tooltip(
                I18n.translate("Function")));
        box.getChildren().add(function);
         
        // Add compact keys
        addLabeledBox(0, "Code", box);
        
        // Name
        name = new TextField();
        addTextFieldRow(1, "Name", name);
        
        // Profile type
        profileType = new ComboBox<>(ProfileType.observableValues());
        // Starts at UNKNOWN until load selects the type from TUSUARIO.
        profileType.getSelectionModel().select(ProfileType.UNKNOWN);
        addComboBoxRow(2, "Type", profileType);
        
        // Initial menu
        menu = new TextField();
        addTextFieldRow(3, "Menu", menu);
        
        // Domain
        domain = new TextField();
        addTextFieldRow(4, "Domain", domain);
    }
    
    // Public methods
    /**
     * Returns the profile code as encoded 
     * from the 'Code' block.
     * @return The profile code.
     */
    final int getCode() {
        // Each part has its own bound: group up to 9, office and function up to 999. This matches
        // the two- and three-column field widths.
        int groupCode = SecurityUtils.parseBoundedInt(
                group.getText(), 9),
            officeCode = SecurityUtils.parseBoundedInt(
                office.getText(), 999),
            functionCode = SecurityUtils.parseBoundedInt(
                function.getText(), 999);
        // This is the same packing CapacityListPane.load applies to GRP, OFI and FNC, so the
        // result matches its CODIGO_ECU.
        return SecurityUtils.packCode(
                groupCode, officeCode, functionCode);
    }
    
    /**
     * Loads the specified network message
     * into the visual controls.
     * @param m The source message.
     */
    final void load(
            NetServerMessage m) {
        // Load controls
        group.setText(Integer.toString(
                m.getInteger("GRP")));
        office.setText(Integer.toString(
                m.getInteger("OFI")));
        function.setText(Integer.toString(
                m.getInteger("FNC")));
        // NAME, TUSUARIO, PROG_INI and FAMILIA fill the name, type, menu and domain controls.
        name.setText(m.getString("NAME"));
        String remoteType;
        remoteType = m.getString("TUSUARIO");
        // The remote type text is mapped through ProfileType.fromCode before being selected.
        profileType.getSelectionModel().select(
                ProfileType.fromCode(remoteType));
        menu.setText(m.getString("PROG_INI"));
        domain.setText(m.getString("FAMILIA"));
    }
}
