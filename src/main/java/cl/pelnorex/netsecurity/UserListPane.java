/*
 * Lists access-system users in a three-column table and opens a UserEditor for a new or a selected
 * user. onSearch pages through the server's user list, starting from the filter text. It follows
 * the next-code value of each reply until the requested number of rows is loaded or the server
 * stops returning code 35.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.layout.LayoutField;
import cl.pelnorex.desktopfx.netserver.NetServerException;
import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;
import cl.pelnorex.netsecurity.user.UserState;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TableColumn;

/**
 * Pane for the user list management.
 */
public final class UserListPane extends ListPane<UserRow> {
    
    public UserListPane(Main main) {
        super(main, I18n.translate("User"));
        {
            final TableColumn<UserRow, String> col = new TableColumn<>(I18n.translate("Code"));
            col.setCellValueFactory((data) -> data.getValue().codeProperty());
            super.table.getColumns().add(col);
        }{
            final TableColumn<UserRow, String> col = new TableColumn<>(I18n.translate("Name"));
            col.setCellValueFactory((data) -> data.getValue().nameProperty());
            super.table.getColumns().add(col);
        }{
            final TableColumn<UserRow, UserState> col = new TableColumn<>(I18n.translate("State"));
            col.setCellValueFactory((data) -> data.getValue().stateProperty());
            super.table.getColumns().add(col);
        }
    }
    
    @Override
    public final void onCreate() throws Exception {
        // A null code makes the editor start a new user.
        super.main.showPanel(new UserEditor(super.main, null));
    }
    
    @Override
    public final void onDisplay() throws Exception {
        // Does nothing when no row is selected.
        final UserRow user = super.table.getSelectionModel().getSelectedItem();
        if (user != null) {
            final String code = user.getCode();
            super.main.showPanel(new UserEditor(super.main, code));
        }
    }
    
    @Override
    public final void onSearch() throws Exception {
        // Cleared first, so a failing request leaves the table empty rather than showing stale
        // rows.
        super.items.clear();
        final String filter = super.getFilter();
        final int maxItems = super.getMaxItems();
        final NetServerMessage req;
        req = new NetServerMessage();
        req.setLayout(super.main.getLayout("ACA-USUADI"));
        req.initFields();
        String nextCode = SecurityUtils.trimOrEmpty(filter);
        final List<UserRow> loaded = new ArrayList<>(maxItems);
        // Paging stops once maxItems rows are loaded; for example with maxItems 50 and 20 rows per
        // page, three requests are made and only 10 rows of the third are kept. With a maxItems of
        // 0, no request is sent.
        search: while (loaded.size() < maxItems) {
            req.setString("USU_CODIGO", nextCode);
            final NetServerMessage rep;
            rep = super.main.execute("ACASER.ACA-LUS-F", req);
            switch(rep.getReplyCode()) {
                case 35: break;
                case 106: break;
                // Reply codes 35 and 106 both have their rows read; any other code aborts the
                // search and nothing is shown.
                default: throw new NetServerException(rep.getData());
            }
            final LayoutField usersField = rep.getField("USUARIOS");
            final LayoutField codeField = rep.getField("USU_CODIGO");
            final LayoutField nameField = rep.getField("USU_NOMBRE");
            final LayoutField stateField = rep.getField("USU_ESTADO");
            final int occursCount = usersField.getOccurs();
            int i = 0;
            for (; i < occursCount; i++) {
                if (loaded.size() < maxItems) {
                    // A null occurrence marks the end of the rows in this reply.
                    if (!usersField.isNull(rep, i)) {
                        final UserRow user = new UserRow();
                        user.setCode(codeField.getString(rep, i));
                        user.setName(nameField.getString(rep, i));
                        user.setState(UserState.fromLabel(stateField.getString(rep, i)));
                        loaded.add(user);
                    }else break;
                }else break;
            }
            switch(rep.getReplyCode()) {
                case 35: break;
                // Only code 35 continues with the next page; code 106 ends the search after its
                // rows are kept.
                default: break search;
            }
            // The reply's next code becomes the starting code of the next request.
            nextCode = rep.getString("USU_COD_NX");
        }
        // All pages are read before the rows are added in one call.
        super.items.addAll(loaded);
    }
}
