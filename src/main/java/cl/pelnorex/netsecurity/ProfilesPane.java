/*
 * Keeps the editable list of profiles for the user shown in a UserEditor and displays it in a
 * two-column table of code and name. loadProfiles fills the list from a user message. onAdd checks
 * a typed code with the server before adding it, and onRemove drops the selected row after
 * confirmation. The profiles list is the shared state: the table shows it directly, and
 * UserEditor.create reads it to write the profile occurrences of the save request.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.jfx.Dialog;
import cl.pelnorex.desktopfx.jfx.DialogAction;
import cl.pelnorex.desktopfx.layout.LayoutField;
import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

/**
 * Pane for managing the list of profiles assigned to the current edited user.
 */
final class ProfilesPane extends FormGridPane {
    /**
     * Backing list of the table, package-visible so the editor can read it when saving; re-sorted
     * by code after each add.
     */
    final ObservableList<CodeName> profiles;
    
    private final TableView<CodeName> table = new TableView<>();
    
    ProfilesPane(UserEditor editor) {
        super(editor, 1);
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        GridPane.setVgrow(table, Priority.ALWAYS);
        {
            final TableColumn<CodeName, Number> col = new TableColumn<>(I18n.translate("Code"));
            col.setCellValueFactory((data) -> data.getValue().codeProperty());
            table.getColumns().add(col);
        }{
            final TableColumn<CodeName, String> col = new TableColumn<>(I18n.translate("Name"));
            col.setCellValueFactory((data) -> data.getValue().nameProperty());
            table.getColumns().add(col);
        }
        profiles = FXCollections.observableArrayList();
        table.setItems(profiles);
        addRegion(0, table);
    }
    
    @Override
    public final String getAddText() {return I18n.translate("Add Profile");}
    
    @Override
    public final void onAdd() throws Exception {
        final String rawProfileCode = Dialog.showInput(super.main,
        I18n.translate("Enter profile code"),
        I18n.translate("Add Profile"));
        // A cancelled dialog or a blank entry adds nothing and raises no error.
        if (rawProfileCode == null || rawProfileCode.isEmpty()) return;
        final Integer profileCode = SecurityUtils.parseIntOrNull(rawProfileCode);
        if (profileCode == null) throw new IllegalArgumentException(I18n.translate("Invalid profile code: %s", rawProfileCode));
        // A code already in the list is ignored without asking the server and without any message.
        for (final CodeName profile : profiles)
            if (Integer.valueOf(profile.getCode()).equals(profileCode))
                return;
        final String profileName;
        {
            final NetServerMessage req;
            req = new NetServerMessage();
            req.setLayout(super.main.getLayout("ACC-QUIEN"));
            // The packed code is split back into its three parts for the lookup; for example
            // 2015007 becomes group 2, office 15 and function 7.
            req.setInteger("GRP", SecurityUtils.getGroup(profileCode));
            req.setInteger("OFI", SecurityUtils.getOffice(profileCode));
            req.setInteger("FNC", SecurityUtils.getFunction(profileCode));
            final NetServerMessage rep = super.main.execute("ACCSER.ACC-GET", req);
            // The labeled block lets the final profileName be assigned exactly once on each path:
            // any reply code other than 35 leaves it null, which is reported below as a missing
            // profile.
            name: {
                switch(rep.getReplyCode()) {
                    case 35: break;
                    default: profileName = null; break name;
                }
                final String name = rep.getString("NAME");
                // A found profile with no name is kept with an empty name, so null here only means
                // the profile was not found.
                profileName = name != null? name : "";
            }
        }
        if (profileName == null) throw new IllegalArgumentException(I18n.translate("Profile %d does not exist", profileCode));
        final CodeName profile = new CodeName();
        profile.setCode(profileCode);
        profile.setName(profileName);
        profiles.add(profile);
        // Sorting after every add keeps the rows in ascending code order whatever order the codes
        // were typed in.
        Collections.sort(profiles, Comparator.comparing(CodeName::getCode));
    }
    
    @Override
    public final String getRemoveText() {return I18n.translate("Remove Profile");}
    
    @Override
    public final void onRemove() throws Exception {
        final CodeName selected = table.getSelectionModel().getSelectedItem();
        // With no row selected there is nothing to remove, and no dialog is shown.
        if (selected == null) return;
        if (Dialog.showConfirm(super.main,
        I18n.translate("Confirm remove profile %d?", selected.getCode()),
        I18n.translate("Remove Profile")) != DialogAction.YES) return;
        profiles.remove(selected);
    }
    
    /**
     * Replaces the whole list from the PERFILES group of a user message, reading the code and the
     * name at the same occurrence index.
     */
    final void loadProfiles(NetServerMessage message) {
        profiles.clear();
        final LayoutField profilesField = message.getField("PERFILES");
        final LayoutField codeField = message.getField("CODIGO_ECU");
        final LayoutField nameField = message.getField("NOMBRE_ECU");
        final int occursCount = profilesField.getOccurs();
        final List<CodeName> loaded = new ArrayList<>();
        for (int i = 0; i < occursCount; i++) {
            // The first null occurrence ends the group, and later occurrences are not read.
            if (profilesField.isNull(message, i)) break;
            final CodeName profile = new CodeName();
            profile.setCode(codeField.getInteger(message, i));
            profile.setName(nameField.getString(message, i));
            loaded.add(profile);
        }
        // Rows are collected first and added in one call, so the observable list reports one
        // change instead of one per profile.
        profiles.addAll(loaded);
    }
}
