/*
 * Lists audit log entries in a six-column table and fetches them from a server. One
 * search-criteria entry is created with a window from one day ago to now, and it is reused, so
 * each search opens the criteria dialog prefilled with the previous choice. When that dialog is
 * accepted, a request built from the criteria is sent repeatedly. The returned records are
 * collected until the item limit is reached or the reply code is not 35, and only then are the
 * table contents replaced. Displaying opens a detail panel for the selected row, and creating does
 * nothing.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.layout.LayoutField;
import cl.pelnorex.desktopfx.netserver.NetServerException;
import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TableColumn;
import javafx.scene.control.cell.TextFieldTableCell;

/**
 * Audit table panel.
 */
public final class AuditTable extends ListPane<LogEntry> {

    /**
     * Date format.
     */
    static final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSSSS");

    /**
     * Search data.
     */
    private final LogEntry searchData;

    /**
     * Creates the panel.
     * @param  main                Main
     */
    public AuditTable(final Main main) {
        super(main, I18n.translate("Audit"));

        // Date column
        final TableColumn<LogEntry, LocalDateTime> dateColumn = new TableColumn<>(I18n.translate("Date"));

        dateColumn.setCellValueFactory((param) -> param.getValue().dateProperty());
        // Dates are shown through DATE_TIME_FORMAT, which has six fraction-of-second digits, so a
        // time half a second past 09:05:03 ends in 09:05:03.500000. The same pattern fills the
        // date field of the detail dialog.
        dateColumn.setCellFactory((column) -> {
            return new TextFieldTableCell<LogEntry, LocalDateTime>() {
                @Override
                public final void updateItem(final LocalDateTime item,
                                             final boolean empty) {
                    super.updateItem(item, empty);

                    // Cells are reused as the table scrolls, so an empty or null cell must clear
                    // its text, or it would keep a previous row's date.
                    if ((item == null) || empty) {
                        this.setText(null);
                    }
                    else {
                        this.setText(item.format(DATE_TIME_FORMAT));
                    }
                }
            };
        });
        this.table.getColumns().add(dateColumn);

        // User column
        final TableColumn<LogEntry, String> userCol = new TableColumn<>(I18n.translate("User"));

        // Each column reads an entry property, so a change to that property on a listed entry
        // updates its cell.
        userCol.setCellValueFactory((param) -> param.getValue().userProperty());
        this.table.getColumns().add(userCol);

        // Profile column
        final TableColumn<LogEntry, Integer> profileCol = new TableColumn<>(I18n.translate("Profile"));

        profileCol.setCellValueFactory((param) -> param.getValue().profileProperty());
        this.table.getColumns().add(profileCol);

        // Terminal column
        final TableColumn<LogEntry, String> terminalCol = new TableColumn<>(I18n.translate("Terminal"));

        terminalCol.setCellValueFactory((param) -> param.getValue().terminalProperty());
        this.table.getColumns().add(terminalCol);

        // Event column
        final TableColumn<LogEntry, Integer> eventCol = new TableColumn<>(I18n.translate("Event"));

        eventCol.setCellValueFactory((param) -> param.getValue().eventProperty());
        this.table.getColumns().add(eventCol);

        // Message column
        final TableColumn<LogEntry, String> messageCol = new TableColumn<>(I18n.translate("Message"));

        messageCol.setCellValueFactory((param) -> param.getValue().messageProperty());
        this.table.getColumns().add(messageCol);

        LocalDateTime currentDate;

        this.searchData = new LogEntry();
        // If opened at 10:00, the criteria run from 10:00 the previous day to 10:00 today. The
        // search dialog shows only the date parts, and on accept it resets them to the start of
        // the from-day and to 23:59:59.999999 of the to-day.
        this.searchData.setDate((currentDate = LocalDateTime.now()).minusDays(1));
        this.searchData.setToDate(currentDate);
    }

    /**
     * Creates a new entry in the list.
     * @throws Exception
     */
    @Override
    public final void onCreate() throws Exception {
    }

    /**
     * Displays the selected entry.
     * @throws Exception
     */
    @Override
    public final void onDisplay() throws Exception {
        // If no row is selected, nothing opens.
        final LogEntry entry = this.table.getSelectionModel().getSelectedItem();

        if (entry != null) {
            this.main.showPanel(new AuditDetailDialog(this.main, entry));
        }
    }

    /**
     * Fills the list with entries.
     * @throws Exception
     */
    @Override
    public final void onSearch() throws Exception {
        final int maxItems = this.getMaxItems();

        // Stays null when the dialog is cancelled, which leaves the current list untouched below.
        List<LogEntry> foundEntries = null;

        // showAuditSearch writes the accepted criteria back into searchData and returns false when
        // the dialog is cancelled.
        if (AuditSearchDialog.showAuditSearch(this.main.task, this.searchData)) {
            final Integer profile = this.searchData.getProfile();
            final Integer event = this.searchData.getEvent();

            final NetServerMessage auditMessage = new NetServerMessage();

            auditMessage.setLayout(this.main.getLayout("ECUNET-LOG"));
            auditMessage.initFields();
            auditMessage.setString("FECHA_DESDE", SecurityUtils.formatTimestamp(this.searchData.getDate()));
            auditMessage.setString("FECHA_HASTA", SecurityUtils.formatTimestamp(this.searchData.getToDate()));
            auditMessage.setString("USUARIO", this.searchData.getUser());
            // A blank profile or event criterion is sent as a null number instead of a value.
            auditMessage.setNumber("PERFIL", (profile == null) ? null : BigDecimal.valueOf(profile.intValue()));
            auditMessage.setString("TERMINAL", this.searchData.getTerminal());
            auditMessage.setNumber("EVENTO", (event == null) ? null : BigDecimal.valueOf(event.intValue()));

            foundEntries = new ArrayList<>(maxItems);

            while (foundEntries.size() < maxItems) {
                // The same request, unchanged, is sent on every pass of the loop.
                final NetServerMessage returnMessage = this.main.execute("NETSER.NET-LLOG", auditMessage);
                final int replyCode = returnMessage.getReplyCode();

                // Only reply codes 35 and 106 are accepted. Any other code throws
                // NetServerException carrying the reply data, and the entries collected so far
                // never reach the table.
                if ((replyCode != 35) &&
                    (replyCode != 106)) {
                    throw new NetServerException(returnMessage.getData());
                }

                final LayoutField recordsField = returnMessage.getField("REGISTROS");

                final LayoutField dateField = returnMessage.getField("REG_FECHA");
                final LayoutField userField = returnMessage.getField("REG_USUARIO");
                final LayoutField profileField = returnMessage.getField("REG_PERFIL");
                final LayoutField terminalField = returnMessage.getField("REG_TERMINAL");
                final LayoutField eventField = returnMessage.getField("REG_EVENTO");
                final LayoutField messageField = returnMessage.getField("REG_MENSAJE");

                // Records are taken in slot order up to the occurrence count, stopping at the
                // first null slot or once maxItems is reached. With maxItems 100, 60 entries
                // already held and 50 slots returned, only 40 are added.
                final int recordCount = recordsField.getOccurs();

                for (int recordIndex = 0; (recordIndex < recordCount) && (foundEntries.size() < maxItems); ++recordIndex) {
                    if (recordsField.isNull(returnMessage, recordIndex)) {
                        break;
                    }

                    final LogEntry logEntry = new LogEntry();

                    logEntry.setDate(SecurityUtils.parseTimestamp(dateField.getString(returnMessage, recordIndex)));
                    logEntry.setUser(userField.getString(returnMessage, recordIndex));
                    logEntry.setProfile(profileField.getInteger(returnMessage, recordIndex));
                    logEntry.setTerminal(terminalField.getString(returnMessage, recordIndex));
                    logEntry.setEvent(eventField.getInteger(returnMessage, recordIndex));
                    logEntry.setMessage(messageField.getString(returnMessage, recordIndex));

                    foundEntries.add(logEntry);
                }

                // Code 35 leads to another pass, while 106 ends the loop after its records are
                // kept.
                if (replyCode != 35) {
                    break;
                }
            }
        }

        if (foundEntries != null) {
            // The old rows are replaced in one step, and only after all passes have succeeded.
            this.items.clear();
            this.items.addAll(foundEntries);
        }
    }
}
