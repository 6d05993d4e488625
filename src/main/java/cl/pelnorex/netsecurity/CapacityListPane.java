package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.jfx.Dialog;
import cl.pelnorex.desktopfx.jfx.DialogAction;
import cl.pelnorex.desktopfx.layout.LayoutField;
import cl.pelnorex.desktopfx.netserver.NetServerException;
import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.capacity.CapacityState;
import cl.pelnorex.netsecurity.i18n.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

/**
 * Holds static GUI layout for a single list
 * of entries that represent the security 
 * capacities of the current user/profile.
 */
final class CapacityListPane
        extends FormGridPane {
    
    // Top-level items
    final ObservableList<Capacity> items;
    private final TableView<Capacity> table;

    // Construction methods
    /**
     * Creates GUI component nodes
     * and add them to the view.
     * @param owner The owner item.
     */
    CapacityListPane(ProfileDialog owner) {
        super(owner, 1);

        // Table
        table = new TableView<>();
        table.setColumnResizePolicy(
                TableView.CONSTRAINED_RESIZE_POLICY);
        GridPane.setVgrow(table, Priority.ALWAYS);
        // Table and value-column editing follow main.editable. With it false, onValueEdited is
        // never reached.
        table.setEditable(super.main.editable);
        
        // State column
        TableColumn<Capacity, CapacityState> stateColumn = new TableColumn<>();
        stateColumn.setCellValueFactory(
                (TableColumn.CellDataFeatures<Capacity, CapacityState> param)
                        -> param.getValue().stateProperty());
        stateColumn.setCellFactory(col -> {
            TextFieldTableCell cell = new TextFieldTableCell();
            cell.setAlignment(Pos.CENTER);
            return cell;
        });
        // The state column is fixed at 25 pixels and centered.
        stateColumn.setMinWidth(25);
        stateColumn.setMaxWidth(25);
        table.getColumns().add(stateColumn);
        
        // Name column     
        TableColumn<Capacity, String> nameColumn = new TableColumn<>(I18n.translate("Name"));
        nameColumn.setCellValueFactory(
                (TableColumn.CellDataFeatures<Capacity, String> param)
                        -> param.getValue().codeProperty());
        table.getColumns().add(nameColumn);
        
        // Value column (editable)
        TableColumn<Capacity, String> valueColumn = new TableColumn<>(I18n.translate("Value"));
        valueColumn.setCellValueFactory(
                (TableColumn.CellDataFeatures<Capacity, String> param)
                        -> param.getValue().valueProperty());
        // Value edits commit through onValueEdited, which also updates the row state.
        valueColumn.setCellFactory(TextFieldTableCell.forTableColumn());
        valueColumn.setOnEditCommit((TableColumn.CellEditEvent<Capacity, String> event) -> 
                this.onValueEdited(event));
        valueColumn.setEditable(super.main.editable);
        table.getColumns().add(valueColumn);
                
        // Observable collection
        items = FXCollections.observableArrayList();
        // The table shows this list directly, so load, onAdd and onRemove change what is
        // displayed.
        table.setItems(items);
        addRegion(0, table);
    }

    // Private data-handling methods
    /**
     * Changes the related (value) property
     * when the associated cell has been edited. 
     * @param event The related event.
     */
    private void onValueEdited(
            TableColumn.CellEditEvent<Capacity, String> event) {
        Capacity item;
        item = event.getRowValue();
        item.setValue(event.getNewValue());
        CapacityState state = item.getState();
        // Rows added in this session keep ADDED so they are still treated as new. An edited
        // DATABASE or REMOVED row becomes MODIFIED.
        if (state != CapacityState.ADDED) {
            item.setState(CapacityState.MODIFIED);
        }
    }

    // Public data-handling methods
    /**
     * Returns the button text to use as the 
     * visual representation of this master-detail 
     * layout's 'add' action.
     * @return The requested text.
     */
    @Override
    public final String getAddText() {
        return I18n.translate("Add Capacity");
    }

    /**
     * Invokes a routine for adding another capacity 
     * associated to the current profile,
     * within the context of the parent dialog.
     */
    @Override
    public final void onAdd() 
            throws Exception {
        // Request capacity code
        String code = Dialog.showInput(
            super.main, I18n.translate("Enter capacity name"), 
                I18n.translate("Add Capacity"));
        // Null or empty input ends the action silently.
        if (code == null 
                || code.isEmpty()) {
            return;
        }
        // Codes are compared in upper case. Rows already listed, including ones marked REMOVED,
        // make the add a silent no-op.
        code = code.toUpperCase();
        
        // Test if the capacity is already loaded
        for (Capacity item : items) {
            String capCode = item.getCode();
            if (code.equals(capCode)) {
                return;
            }
        }
        
        // Load capacity from storage
        Capacity item = loadCapacity(code);
        // A null result means storage has no such capacity; the error names the code.
        if (item == null) {
            throw new IllegalArgumentException(
                    I18n.translate("Capacity '%s' is not defined", code));
        }
        // The list is sorted by code after each add, so the new row takes its code position rather
        // than sitting at the end.
        items.add(item);
        
        // Sort list
        Collections.sort(items, 
                Comparator.comparing(Capacity::getCode));
            
        /**
         * Expected steps:
         * 1. Show input dialog (code)
         * 2. If the storage entry exists
         *      a) Load capacity to layout
         * 3. Add it and sort the list
         */
    }

    /**
     * Returns the button text to use as the 
     * visual representation of this master-detail 
     * layout's 'remove' action.
     * @return The requested text.
     */
    @Override
    public final String getRemoveText() {
        return I18n.translate("Remove Capacity");
    }

    /**
     * Removes the selected capacity(ies) from the 
     * current profile, within the context
     * of the parent dialog.
     */
    @Override
    public final void onRemove() 
            throws Exception {
        /**
         * In the case of a capacity that
         * has just been added, the unique outcome
         * should be to clear the item directly from 
         * the list. In the other cases, the capacity 
         * state should change to 'removed'.
         */
        
        // Fetch selected capacity
        Capacity item = table.getSelectionModel()
                .getSelectedItem();
        // With no selection, nothing happens.
        if (item == null) {
            return;
        }
        
        // Confirm 'remove' action
        DialogAction action;
        action = Dialog.showConfirm(
            super.main, I18n.translate("Confirm remove capacity '%s'?", item.getCode()), 
                I18n.translate("Remove Capacity"));
        if (action != DialogAction.YES) {
            return;
        }
        
        // Test whether it is simply removed
        CapacityState state = item.getState();
        // ADDED rows were never stored, so they simply leave the list. Other rows stay visible,
        // marked REMOVED.
        if (state == CapacityState.ADDED) {
            items.remove(item);
        } else {
            item.setState(CapacityState.REMOVED);
        }
    }

    /**
     * Loads the specified network message
     * into the capacity list.
     * @param m The source message.
     */
    final void load(
            NetServerMessage m)
            throws Exception {
        /**
         * Complete loading steps:
         * 1. Initialize messages
         * 2. Build main group
         *  a) Get full code from parts
         * 3. Load items per group
         *  a) Load items until end-of-list
         * 4. Transfer temporary list to UI
         */
        
        items.clear();
        
        // Build main group
        int groupInt = m.getInteger("GRP"),
                officeInt = m.getInteger("OFI"),
                functionInt = m.getInteger("FNC");
        // GRP, OFI and FNC are packed into the single CODIGO_ECU value, the same packing
        // MenuEntryForm.getCode uses.
        int combinedInt = SecurityUtils.packCode(
                groupInt, officeInt, functionInt);

        // Initialize messages
        NetServerMessage mi, mo;
        mi = new NetServerMessage();
        mi.setLayout(super.main.getLayout("ACA-CAP-LIS"));
        mi.initFields();
        mi.setInteger("CODIGO_ECU", combinedInt);
        mi.setNull("CODIGO_ADI");
        
        // Load items
        int maxItems = 100;
        String command = "ACA-C2P-LIS";
        // An empty code starts from the first capacity. Each reply of 35 supplies CAP_CODIGO_NX
        // for the next request.
        String nextCode = "";
        List<Capacity> buffer = new ArrayList<>(maxItems);
        while (buffer.size() < maxItems) {
            mi.setString("CAP_CODIGO_NX", nextCode);
            mi.setNull("CAPACIDADES", -1);
            mo = super.main.execute("ACASER." + command, mi);
            
            // Check message
            int replyCode = mo.getReplyCode();
            // Any other reply throws with the server text. Items was already cleared and the
            // buffer is dropped.
            if (replyCode != 35 // Success
                    && replyCode != 106) { // End-of-list
                throw new NetServerException(
                        mo.getData());
            }
            
            // Get fields
            LayoutField capacitiesField, codeField, nameField, typeField, valueField;
            capacitiesField = mo.getField("CAPACIDADES");
            codeField = mo.getField("CAP_CODIGO");
            nameField = mo.getField("CAP_NOMBRE");
            typeField = mo.getField("CAP_TIPO");
            valueField = mo.getField("CAP_VALOR");
            
            // Load data
            int rxItems = capacitiesField.getOccurs();
            for (int i = 0; i < rxItems; ++i) { 
                if (buffer.size() >= maxItems) {
                    break;
                }
                
                // Honor null items
                if (capacitiesField.isNull(mo, i)) {
                    break;
                }
                
                // Build new element instance
                Capacity capacity = new Capacity();
                capacity.setCode(
                        codeField.getString(mo, i));
                capacity.setName(
                        nameField.getString(mo, i));
                capacity.setType(
                        typeField.getInteger(mo, i));
                capacity.setValue(
                        valueField.getString(mo, i));
                // Loaded rows start as DATABASE, so an edit marks them MODIFIED and removal marks
                // them REMOVED instead of dropping them.
                capacity.setState(CapacityState.DATABASE);
                
                // Store entry
                buffer.add(capacity);
            }
            
            // Continue from the next capacity code
            if (replyCode == 35) {
                nextCode = mo.getString("CAP_CODIGO_NX");
            } else {
                break;
            }
        }
        
        // Transfer buffer
        items.addAll(buffer);
    }
}
