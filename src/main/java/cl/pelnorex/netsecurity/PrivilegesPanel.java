/*
 * Shows a profile's privileges as one checkbox table and fills it from a server reply.
 * loadPrivileges rebuilds the shared items list in a fixed order: menu rows first, then four
 * blocks of variable rows, then four blocks of register rows. In the variable and register blocks,
 * each row holds one bit of a two-bit privilege code for one entry. ProfileDialog reads the same
 * list back by position when saving and turns each bit pair into a code character with
 * toPrivilegeCode, so the row order here and the offsets used there must match.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.layout.LayoutField;
import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

final class PrivilegesPanel extends FormGridPane
{

    /**
     * Rows shown by the table. It is package-visible because ProfileDialog.create indexes it
     * directly, so its order is part of the save format.
     */
    final ObservableList<SelectableItem> items;
    
    private final TableView<SelectableItem> table;
    
    PrivilegesPanel(ProfileDialog dialog)
    {
        super(dialog, 1);
        this.table = new TableView<>();
        this.table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        GridPane.setVgrow(this.table, Priority.ALWAYS);
        // Editing follows the owning window's editable flag. The checkbox column repeats the same
        // flag below, and the other two columns are fixed as read-only.
        this.table.setEditable(this.main.editable);
        
        // Unlabelled, fixed 30-pixel column whose checkbox cells write straight into each item's
        // selected property, so no save handler is needed to capture ticks.
        TableColumn<SelectableItem, Boolean> selectedColumn = new TableColumn<>();
        selectedColumn.setCellValueFactory(features -> features.getValue().selectedProperty());
        selectedColumn.setCellFactory(CheckBoxTableCell.forTableColumn(selectedColumn));
        selectedColumn.setEditable(this.main.editable);
        selectedColumn.setMinWidth(30);
        selectedColumn.setMaxWidth(30);
        this.table.getColumns().add(selectedColumn);
        
        TableColumn<SelectableItem, String> privilegeColumn = new TableColumn<>(I18n.translate("Privilege"));
        privilegeColumn.setCellValueFactory(features -> features.getValue().typeProperty());
        privilegeColumn.setEditable(false);
        privilegeColumn.setMinWidth(100);
        privilegeColumn.setMaxWidth(100);
        this.table.getColumns().add(privilegeColumn);
        
        TableColumn<SelectableItem, String> descriptionColumn = new TableColumn<>(I18n.translate("Description"));
        descriptionColumn.setCellValueFactory(features -> features.getValue().nameProperty());
        descriptionColumn.setEditable(false);
        this.table.getColumns().add(descriptionColumn);
        
        // Created once and handed to the table; loadPrivileges clears and refills this same list
        // rather than replacing it, so the table keeps showing it.
        this.items = FXCollections.observableArrayList();
        this.table.setItems(this.items);
        
        addRegion(0, this.table);
        
    }
    
    /**
     * Replaces all rows from a reply. Each section stops at its first null occurrence, so trailing
     * empty slots add no rows.
     */
    final void loadPrivileges(NetServerMessage reply)
    {
        
        LayoutField field;
        
        SelectableItem item;
        
        int x = 0;
        
        int y;
        
        this.items.clear();
        
        // This local list shadows the field; rows are gathered here and added to the field in one
        // call per section.
        ArrayList<SelectableItem> items = new ArrayList<>(32);
        
        // Load menu privileges:
        
        LayoutField cmdMenu = reply.getField("PRV_CMD");
        LayoutField nomMen = reply.getField("NOM_MEN");
        LayoutField privMen = reply.getField("PRIV_MEN");
        
        for (x = 0, y = cmdMenu.getOccurs(); x < y; x++) {
            if (cmdMenu.isNull(reply, x)) {
                break;
            }
            item = new SelectableItem();
            item.setName(nomMen.getString(reply, x));
            // A menu privilege is ticked only when its code character is 'S'.
            item.setSelected(SecurityUtils.toCharOrSpace(privMen.getChar(reply, x)) == 'S');
            // Menu labels count from 1, so occurrence 0 becomes Privilege 1.
            item.setType(I18n.translate("Privilege %d", x + 1));
            items.add(item);
        }
        
        this.items.addAll(items);
        
        // Load variable privileges:
        
        field = reply.getField("PRV_VAR");
        LayoutField nomVar = reply.getField("NOM_VAR");
        LayoutField privVarL = reply.getField("PRIV_VARL");
        LayoutField privVarM = reply.getField("PRIV_VARM");
        
        items = new ArrayList<>(64);
        
        ArrayList<SelectableItem> qr1 = new ArrayList<>(16);
        ArrayList<SelectableItem> qw2 = new ArrayList<>(16);
        ArrayList<SelectableItem> qr2 = new ArrayList<>(16);
        
        for (x = 0, y = field.getOccurs(); x < y; x++) {
            if (field.isNull(reply, x)) {
                break;
            }
            String name = nomVar.getString(reply, x);
            char privL = SecurityUtils.toCharOrSpace(privVarL.getChar(reply, x));
            char privM = SecurityUtils.toCharOrSpace(privVarM.getChar(reply, x));
            // Each variable entry gets four labels spread across ranges of width y, the field's
            // occurrence count rather than the number of rows read. With y = 16, entry 0 gets 33,
            // 49, 65 and 81.
            int code = 33 + x;
            
            item = new SelectableItem(); // QW1
            item.setName(name);
            // First bit: 'S' or '3' ticks this row, matching toPrivilegeCode, where 1 gives 'S'
            // and 3 gives '3'.
            item.setSelected(privL == 'S' || privL == '3');
            item.setType(I18n.translate("Privilege %d", code));
            items.add(item);
            
            code += y;
            item = new SelectableItem(); // QR1
            item.setName(name);
            // Second bit: '2' or '3' ticks this row, so a code of '3' ticks both rows of the pair.
            item.setSelected(privL == '2' || privL == '3');
            item.setType(I18n.translate("Privilege %d", code));
            qr1.add(item);
            
            code += y;
            item = new SelectableItem(); // QW2
            item.setName(name);
            item.setSelected(privM == 'S' || privM == '3');
            item.setType(I18n.translate("Privilege %d", code));
            qw2.add(item);
            
            code += y;
            item = new SelectableItem(); // QR2
            item.setName(name);
            item.setSelected(privM == '2' || privM == '3');
            item.setType(I18n.translate("Privilege %d", code));
            qr2.add(item);
        }
        
        // Populate sub-lists in order:
        items.addAll(qr1);
        items.addAll(qw2);
        items.addAll(qr2);
        
        // Add full list to view:
        this.items.addAll(items);
        
        // Load register privileges:
        
        field = reply.getField("PRV_REG");
        LayoutField nomReg = reply.getField("NOM_REG");
        LayoutField privRegL = reply.getField("PRIV_REGL");
        LayoutField privRegM = reply.getField("PRIV_REGM");
        
        ArrayList<SelectableItem> qw1 = new ArrayList<>(64);
        qr1 = new ArrayList<>(16);
        qw2 = new ArrayList<>(16);
        qr2 = new ArrayList<>(16);
        
        for (x = 0, y = field.getOccurs(); x < y; x++) {
            if (field.isNull(reply, x)) {
                break;
            }
            String name = nomReg.getString(reply, x);
            char privL = SecurityUtils.toCharOrSpace(privRegL.getChar(reply, x));
            char privM = SecurityUtils.toCharOrSpace(privRegM.getChar(reply, x));
            // Register labels start at 97 and use the same four-range scheme; with y = 16, entry 2
            // gets 99, 115, 131 and 147.
            int code = 97 + x;
            
            item = new SelectableItem(); // QW1
            item.setName(name);
            item.setSelected(privL == 'S' || privL == '3');
            item.setType(I18n.translate("Privilege %d", code));
            qw1.add(item);
            
            code += y;
            item = new SelectableItem(); // QR1
            item.setName(name);
            item.setSelected(privL == '2' || privL == '3');
            item.setType(I18n.translate("Privilege %d", code));
            qr1.add(item);
            
            code += y;
            item = new SelectableItem(); // QW2
            item.setName(name);
            item.setSelected(privM == 'S' || privM == '3');
            item.setType(I18n.translate("Privilege %d", code));
            qw2.add(item);
            
            code += y;
            item = new SelectableItem(); // QR2
            item.setName(name);
            item.setSelected(privM == '2' || privM == '3');
            item.setType(I18n.translate("Privilege %d", code));
            qr2.add(item);
        }
        
        // Populate sub-lists in order:
        qw1.addAll(qr1);
        qw1.addAll(qw2);
        qw1.addAll(qr2);
        
        // Add full list to view:
        this.items.addAll(qw1);
        
    }
    
    /**
     * Turns a two-bit value back into its stored character: 1 gives 'S', 2 gives '2', 3 gives '3',
     * and 0 or any other value gives 'N'.
     */
    static char toPrivilegeCode(int val)
    {
        return val == 1 ? 'S' : (val == 2 ? '2' : (val == 3 ? '3' : 'N'));
    }
    
}
