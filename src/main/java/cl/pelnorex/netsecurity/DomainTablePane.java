package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.layout.LayoutField;
import cl.pelnorex.desktopfx.netserver.NetServerException;
import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TableColumn;

/**
 * Represents a visual table populated 
 * with domain entries.
 */
public final class DomainTablePane
        extends ListPane<DomainRow> {

    // Public methods
    /**
     * Creates an empty domain table view.
     * @param main A {@link cl.pelnorex.netsecurity.Main} instance.
     */
    public DomainTablePane(
            Main main) {
        super(main, I18n.translate("Domain"));

        // Domain name column
        TableColumn<DomainRow, String> nameColumn = new TableColumn<>(I18n.translate("Name"));
        // Each column binds to a row property, so setter calls on a row update its cells.
        nameColumn.setCellValueFactory(
            (TableColumn.CellDataFeatures<DomainRow, String> param)
                -> param.getValue().nameProperty());
        super.table.getColumns().add(nameColumn);
        
        // Domain function column
        TableColumn<DomainRow, String> functionColumn = new TableColumn<>(I18n.translate("Function"));
        functionColumn.setCellValueFactory(
            (TableColumn.CellDataFeatures<DomainRow, String> param)
                -> param.getValue().functionProperty());
        super.table.getColumns().add(functionColumn);
        
        // Domain location column
        TableColumn<DomainRow, String> locationColumn = new TableColumn<>(I18n.translate("Location"));
        locationColumn.setCellValueFactory(
            (TableColumn.CellDataFeatures<DomainRow, String> param)
                -> param.getValue().locationProperty());
        super.table.getColumns().add(locationColumn);
    }

    /**
     * Displays a dialog for creating a new domain entry.
     * @throws Exception if a storage error occurs.
     */
    @Override
    public final void onCreate()
            throws Exception {
        // A null name opens the dialog empty, in add mode.
        super.main.showPanel(
                new DomainDialog(super.main, null));
    }

    /**
     * Displays a dialog with information
     * related to the selected row.
     * @throws Exception if a storage error occurs.
     */
    @Override
    public final void onDisplay()
            throws Exception {
        // Preconditions
        DomainRow item 
            = table.getSelectionModel().getSelectedItem();
        // With no selection, nothing is opened.
        if (item == null) {
            return;
        }
        
        // Load dialog
        super.main.showPanel(
                new DomainDialog(
                        super.main, 
                        item.getName()));
    }

    /**
     * Performs an API call which populates 
     * this table with the domain records
     * accessible within the current 
     * network session.
     * @throws Exception if a storage error occurs.
     */
    @Override
    public final void onSearch() 
            throws Exception {
        /**
         * We must honor the conditions below:
         * 1. Clear all items from the table.
         * 2. Follow storage paging to get
         * matching items, up to the maximum count.
         */
        
        // Fields
        super.items.clear();
        // The table is cleared first and rows are added only after all pages are read. A failing
        // call therefore leaves it empty rather than partly filled.
        
        // Execute the API call
        int maxItems = super.getMaxItems();
        List<DomainRow> buffer = new ArrayList<>(maxItems);
        // The first page uses NET-FAMI and later pages use NET-FAMI-N. No request message is sent
        // with either one.
        String command = "NET-FAMI";
        while (buffer.size() < maxItems) {
            NetServerMessage respMessage;
            respMessage = super.main.execute(
                    "NETSER." + command, null);
            
            // Check message
            int replyCode = respMessage.getReplyCode();
            // Replies 35 and 94 both carry rows. Any other reply throws with the server text, and
            // rows read so far are dropped.
            if (replyCode != 35 
                    && replyCode != 94) {
                throw new NetServerException(
                        respMessage.getData());
            }
            
            // Get fields
            LayoutField domainsField = respMessage.getField("LB_NETFAM");
            LayoutField nameField = respMessage.getField("FAMILIA");
            LayoutField functionField = respMessage.getField("USUARIO");
            LayoutField locationField = respMessage.getField("UBICACION");
            
            // Load data
            int rxItems = domainsField.getOccurs();
            for (int i = 0; i < rxItems; ++i) { 
                // For example, with maxItems 50 and 30 rows per page, reading stops after 20 rows
                // of the second page.
                if (buffer.size() >= maxItems) {
                    break;
                }
                
                // Honor null items
                if (domainsField.isNull(respMessage, i)) {
                    break;
                }
                
                // Store a new element
                DomainRow domainRow;
                domainRow = new DomainRow();
                domainRow.setName(
                        nameField.getString(respMessage, i));
                domainRow.setFunction(
                        functionField.getString(respMessage, i));
                domainRow.setLocation(
                        locationField.getString(respMessage, i));                
                buffer.add(domainRow);
            }
                
            // Continue with the next page while available
            if (replyCode == 35) {
                command = "NET-FAMI-N";
            } else {
                break;
            }
        }
        
        // Transfer buffer
        super.items.addAll(buffer);
    }
}
