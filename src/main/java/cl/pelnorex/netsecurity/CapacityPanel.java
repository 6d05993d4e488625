/*
 * Shows a user's capacities in an editable three-column table (state, code, value) and tracks an
 * edit state on each row so the changes can be applied later. loadCapacities fills the table from
 * the server page by page. onAdd looks up a typed code and inserts it in sorted order. onRemove
 * drops unsaved rows and marks stored rows as removed. Editing a value marks the row as modified.
 * The package-visible capacities list is the one the table displays, so every change to it shows
 * up on screen.
 */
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

final class CapacityPanel extends FormGridPane {

    /**
     * Rows marked REMOVED stay in this list, so it holds rows in every state, not only the ones
     * that still apply.
     */
    final ObservableList<Capacity> capacities;
    private final TableView<Capacity> table = new TableView<>();

    CapacityPanel(UserEditor editor) {
        super(editor, 1);

        // table
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        GridPane.setVgrow(table, Priority.ALWAYS);

        table.setEditable(this.main.editable);

        // state column
        TableColumn<Capacity, CapacityState> stateColumn;

        stateColumn = new TableColumn<>();
        // The cell reads the state property directly, so a setState call in commitValueEdit or
        // onRemove repaints the marker at once.
        stateColumn.setCellValueFactory((param) -> {
            return param.getValue().stateProperty();
        });
        stateColumn.setCellFactory((param) -> {
            TextFieldTableCell<Capacity, CapacityState> cell;
            cell = new TextFieldTableCell<>();
            cell.setAlignment(Pos.CENTER);
            return cell;
        });
        // Equal minimum and maximum widths fix the column at 25 pixels, so the constrained resize
        // policy gives all the spare width to the other two columns.
        stateColumn.setMinWidth(25.0);
        stateColumn.setMaxWidth(25.0);
        table.getColumns().add(stateColumn);

        // name column
        TableColumn<Capacity, String> nameColumn;

        nameColumn = new TableColumn<>(I18n.translate("Name"));
        // The column headed Name displays each row's code property.
        nameColumn.setCellValueFactory((param) -> {
            return param.getValue().codeProperty();
        });
        table.getColumns().add(nameColumn);

        // value column
        TableColumn<Capacity, String> valueColumn;

        valueColumn = new TableColumn<>(I18n.translate("Value"));
        valueColumn.setCellValueFactory((param) -> {
            return param.getValue().valueProperty();
        });
        valueColumn.setCellFactory(TextFieldTableCell.forTableColumn());
        // Committed edits go through commitValueEdit, which stores the text and updates the row
        // state.
        valueColumn.setOnEditCommit((event) -> {
            commitValueEdit(event);
        });
        valueColumn.setEditable(this.main.editable);
        table.getColumns().add(valueColumn);

        // The table is given this same list, so adding, removing or sorting entries here updates
        // the view with no other call.
        capacities = FXCollections.observableArrayList();
        table.setItems(capacities);

        addRegion(0, table);
    }

    /**
     * Stores the edited text on the row. A row already ADDED keeps that state. Every other state,
     * including DATABASE and REMOVED, becomes MODIFIED.
     */
    private void commitValueEdit(TableColumn.CellEditEvent<Capacity, String> event) {
        Capacity capacity = event.getRowValue();
        capacity.setValue(event.getNewValue());
        if (capacity.getState() != CapacityState.ADDED) {
            capacity.setState(CapacityState.MODIFIED);
        }
    }

    @Override
    public final String getAddText() {
        return I18n.translate("Add Capacity");
    }

    @Override
    public final void onAdd() throws Exception {
        String name;

        name = Dialog.showInput(main, I18n.translate("Enter capacity name"), I18n.translate("Add Capacity"));
        if (name == null || name.isEmpty()) {
            return;
        }
        // Codes are upper-cased before any check, so typing "abc" matches an existing "ABC".
        name = name.toUpperCase();

        // check selected capacities
        for (Capacity capacity : capacities) {
            // A code already in the list, even one marked REMOVED, makes the call return without
            // any message.
            if (name.equals(capacity.getCode())) {
                return;
            }
        }

        // check database
        Capacity capacity;

        capacity = loadCapacity(name);
        // An unknown code throws, and the list is left unchanged.
        if (capacity == null) {
            throw new IllegalArgumentException(I18n.translate("Capacity '%s' is not defined", name));
        }
        capacities.add(capacity);

        // sort
        Collections.sort(capacities, Comparator.comparing(Capacity::getCode));
    }

    @Override
    public final String getRemoveText() {
        return I18n.translate("Remove Capacity");
    }

    @Override
    public final void onRemove() throws Exception {
        Capacity capacity;

        capacity = table.getSelectionModel().getSelectedItem();
        if (capacity == null) {
            return;
        }

        // confirm
        if (Dialog.showConfirm(main, I18n.translate("Confirm remove capacity '%s'?", capacity.getCode()), I18n.translate("Remove Capacity")) != DialogAction.YES) {
            return;
        }

        // An ADDED row was never stored, so it is simply dropped. Any other row stays in the list,
        // marked REMOVED.
        if (capacity.getState() == CapacityState.ADDED) {
            capacities.remove(capacity);
        } else {
            capacity.setState(CapacityState.REMOVED);
        }
    }

    /**
     * Pages through the ACASER.ACA-C2U-LIS command, marks every row it reads as DATABASE, and
     * keeps at most 100 rows.
     */
    final void loadCapacities(NetServerMessage userMessage) throws Exception {
        // The list is cleared first, so a failed request leaves the table empty rather than stale.
        capacities.clear();

        String userCode = userMessage.getString("CODIGO_ADI");
        NetServerMessage requestMessage;

        requestMessage = new NetServerMessage();
        requestMessage.setLayout(main.getLayout("ACA-CAP-LIS"));
        requestMessage.initFields();
        requestMessage.setString("CODIGO_ADI", userCode);
        requestMessage.setNull("CODIGO_ECU");

        List<Capacity> capacityList = new ArrayList<>(100);
        NetServerMessage responseMessage;
        LayoutField capacityArrayField;
        LayoutField capacityCodeField;
        LayoutField nameField;
        LayoutField typeField;
        LayoutField valueField;
        Capacity capacity;
        // The paging key starts empty and is then replaced by the CAP_CODIGO_NX value of each
        // response.
        String capacityCode = "";
        int code;
        int capacityCount;

        // The cap is checked here and in the inner loop. If the first page returns 80 rows and the
        // second 40, only 20 of the second are taken, and the loop ends even when the reply is 35.
        while (capacityList.size() < 100) {
            requestMessage.setString("CAP_CODIGO_NX", capacityCode);
            requestMessage.setNull("CAPACIDADES", -1);
            // send request
            responseMessage = main.execute("ACASER.ACA-C2U-LIS", requestMessage);
            code = responseMessage.getReplyCode();
            // reply 35 means more data follows, 106 ends the list
            if (code != 35 && code != 106) {
                // Any other reply throws before addAll, so rows from earlier pages are discarded.
                throw new NetServerException(responseMessage.getData());
            }

            // process response
            // capacities
            capacityArrayField = responseMessage.getField("CAPACIDADES");
            capacityCodeField = responseMessage.getField("CAP_CODIGO");
            nameField = responseMessage.getField("CAP_NOMBRE");
            typeField = responseMessage.getField("CAP_TIPO");
            valueField = responseMessage.getField("CAP_VALOR");

            capacityCount = capacityArrayField.getOccurs();
            // Reading stops at the array size, at the 100-row cap, or at the first null
            // occurrence; slots after a null one are ignored.
            for (int i = 0; i < capacityCount && capacityList.size() < 100 && !capacityArrayField.isNull(responseMessage, i); ++i) {
                capacity = new Capacity();
                capacity.setCode(capacityCodeField.getString(responseMessage, i));
                capacity.setName(nameField.getString(responseMessage, i));
                capacity.setType(typeField.getInteger(responseMessage, i));
                capacity.setValue(valueField.getString(responseMessage, i));
                capacity.setState(CapacityState.DATABASE);
                capacityList.add(capacity);
            }

            // more data?
            if (code != 35) {
                break;
            }

            // next iteration
            capacityCode = responseMessage.getString("CAP_CODIGO_NX");
        }

        // update ui
        capacities.addAll(capacityList);
    }
}
// end of class CapacityPanel
