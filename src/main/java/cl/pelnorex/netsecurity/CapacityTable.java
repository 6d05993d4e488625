/*
 * Lists capacities by code, name and type, reading them from the server in pages. Searching clears
 * the list and then requests pages, passing the trimmed filter as the first continuation code and
 * each reply's CAP_CODIGO_NX as the next one. Paging stops once maxItems records are held or the
 * reply code is not 35. Creating opens CapacityDialog with a null code, and displaying opens it
 * with the selected capacity's code.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.layout.LayoutField;
import cl.pelnorex.desktopfx.netserver.NetServerException;
import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;

/**
 * Capacity table panel.
 */
public final class CapacityTable extends ListPane<Capacity> {

    /**
     * Creates the panel.
     * @param  main                Main
     */
    public CapacityTable(final Main main) {
        super(main, I18n.translate("Capacity"));

        // Code column
        final TableColumn<Capacity, String> codeColumn = new TableColumn<>(I18n.translate("Name"));

        codeColumn.setCellValueFactory((param) -> param.getValue().codeProperty());
        // Min and max width are both 180, which fixes the column width; the type column below is
        // fixed at 100 the same way.
        codeColumn.setMinWidth(180.0d);
        codeColumn.setMaxWidth(180.0d);
        this.table.getColumns().add(codeColumn);

        // Name column
        final TableColumn<Capacity, String> nameColumn = new TableColumn<>(I18n.translate("Description"));

        nameColumn.setCellValueFactory((param) -> param.getValue().nameProperty());
        this.table.getColumns().add(nameColumn);

        // Type column
        final TableColumn<Capacity, Number> typeColumn = new TableColumn<>(I18n.translate("Type"));

        // typeProperty is an IntegerProperty, an ObservableValue of Number, which is why this
        // column is typed Number rather than Integer.
        typeColumn.setCellValueFactory((param) -> param.getValue().typeProperty());
        typeColumn.setMinWidth(100.0d);
        typeColumn.setMaxWidth(100.0d);
        this.table.getColumns().add(typeColumn);
    }

    /**
     * Creates a new entry in the list.
     * @throws Exception
     */
    @Override
    public final void onCreate() throws Exception {
        this.main.showPanel(new CapacityDialog(this.main, null));
    }

    /**
     * Displays the selected entry.
     * @throws Exception
     */
    @Override
    public final void onDisplay() throws Exception {
        final Capacity capacity = this.table.getSelectionModel().getSelectedItem();

        if (capacity != null) {
            this.main.showPanel(new CapacityDialog(this.main, capacity.getCode()));
        }
    }

    /**
     * Fills the list with entries.
     * @throws Exception
     */
    @Override
    public final void onSearch() throws Exception {
        // The list is cleared before any request, so a failed request leaves it empty.
        this.items.clear();

        this.fillTable(this.items, this.getFilter(), this.getMaxItems());
    }

    /**
     * Fills the list with Item objects.
     * @param  items               Table items
     * @param  filter              Filter name
     * @param  maxItems            Maximum number of items
     * @throws Exception
     */
    private void fillTable(final ObservableList<Capacity> items,
                           final String filter,
                           final int maxItems) throws Exception {
        // One request message is reused for every page.
        final NetServerMessage requestMessage = new NetServerMessage();

        requestMessage.setLayout(this.main.getLayout("ACA-CAP-LIS"));

        // The filter, passed through trimOrEmpty, is the continuation code for the first request.
        String nextCode = SecurityUtils.trimOrEmpty(filter);

        final List<Capacity> foundItems = new ArrayList<>(maxItems);

        while (foundItems.size() < maxItems) {
            // Before each call, the CAPACIDADES table is set null and CAP_CODIGO_NX is set to the
            // current continuation code.
            requestMessage.setNull("CAPACIDADES", -1);
            requestMessage.setString("CAP_CODIGO_NX", nextCode);

            final NetServerMessage returnMessage = this.main.execute("ACASER.ACA-CAP-LIS", requestMessage);
            final int replyCode = returnMessage.getReplyCode();

            // Replies other than 35 and 106 throw NetServerException with the reply data, and
            // nothing from this search reaches the list.
            if ((replyCode != 35) &&
                (replyCode != 106)) {
                throw new NetServerException(returnMessage.getData());
            }

            final LayoutField tableField = returnMessage.getField("CAPACIDADES");

            final LayoutField codField = returnMessage.getField("CAP_CODIGO");
            final LayoutField nameField = returnMessage.getField("CAP_NOMBRE");
            final LayoutField typeField = returnMessage.getField("CAP_TIPO");

            final int recordCount = tableField.getOccurs();

            // Rows are read in order up to the occurrence count, stopping early at a null row or
            // when maxItems is reached. For example, with maxItems 50 and 45 items held, only 5
            // are added from a full page.
            for (int recordIndex = 0; (recordIndex < recordCount) && (foundItems.size() < maxItems); ++recordIndex) {
                if (tableField.isNull(returnMessage, recordIndex)) {
                    break;
                }

                final Capacity capacity = new Capacity();

                capacity.setCode(codField.getString(returnMessage, recordIndex));
                capacity.setName(nameField.getString(returnMessage, recordIndex));
                capacity.setType(typeField.getInteger(returnMessage, recordIndex));

                foundItems.add(capacity);
            }

            // Only code 35 leads to another page; 106 keeps this page's rows and stops.
            if (replyCode != 35) {
                break;
            }

            // The reply's CAP_CODIGO_NX becomes the starting code of the next request.
            nextCode = returnMessage.getString("CAP_CODIGO_NX");
        }

        // All pages are added to the list in one call at the end.
        items.addAll(foundItems);
    }
}
