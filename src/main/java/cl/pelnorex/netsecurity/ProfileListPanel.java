/*
 * Lists profiles in a table and opens ProfileDialog to create one or show the selected one.
 * onSearch pages through the ACC-LISSEL and ACC-LISSNX commands from a starting code. It copies
 * reply rows into Profile objects until the item limit is reached or the reply code stops the
 * paging, then shows them all in one step.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.layout.LayoutField;
import cl.pelnorex.desktopfx.netserver.NetServerException;
import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;
import cl.pelnorex.netsecurity.profile.ProfileType;

import java.util.ArrayList;

import javafx.scene.control.TableColumn;

public final class ProfileListPanel extends ListPane<Profile>
{

    public ProfileListPanel(Main main)
    {
        super(main, I18n.translate("Profile"));
        
        TableColumn<Profile, Number> codeColumn = new TableColumn<>(I18n.translate("Code"));
        codeColumn.setCellValueFactory(features -> features.getValue().codeProperty());
        super.table.getColumns().add(codeColumn);

        TableColumn<Profile, String> nameColumn = new TableColumn<>(I18n.translate("Name"));
        nameColumn.setCellValueFactory(features -> features.getValue().nameProperty());
        super.table.getColumns().add(nameColumn);

        TableColumn<Profile, ProfileType> typeColumn = new TableColumn<>(I18n.translate("Type"));
        typeColumn.setCellValueFactory(features -> features.getValue().typeProperty());
        super.table.getColumns().add(typeColumn);

        TableColumn<Profile, String> menuColumn = new TableColumn<>(I18n.translate("Menu"));
        menuColumn.setCellValueFactory(features -> features.getValue().menuProperty());
        super.table.getColumns().add(menuColumn);

        TableColumn<Profile, String> domainColumn = new TableColumn<>(I18n.translate("Domain"));
        domainColumn.setCellValueFactory(features -> features.getValue().domainProperty());
        super.table.getColumns().add(domainColumn);
    
    }

    @Override
    public final void onCreate()
            throws Exception
    {
        // A null code sends ProfileDialog down its new-profile path.
        super.main.showPanel(new ProfileDialog(this.main, null));
    }

    @Override
    public final void onDisplay()
            throws Exception
    {
        Profile item;
        if ((item = super.table.getSelectionModel().getSelectedItem()) != null) {
            // Unboxing and boxing the selected code gives a non-null value, which sends
            // ProfileDialog down its fetch-existing path.
            Integer profileCode = item.getCode();
            super.main.showPanel(new ProfileDialog(this.main, profileCode));
        }
    }

    @Override
    public final void onSearch()
            throws Exception
    {
        NetServerMessage cmd = null;
        NetServerMessage reply = null;
        
        int code;
        
        int res;
        int maxRecords;
        int ptr;
        int len;
        String command;
        
        // The list is emptied first, so it stays empty if the query below throws.
        super.items.clear();
        
        ProfileType type;
        
        LayoutField list;
        LayoutField codeCol;
        LayoutField nameCol;
        LayoutField typeCol;
        LayoutField menuCol;
        LayoutField domainCol;
        
        Profile entry;
        
        ArrayList<Profile> buffer;
        
        // Read starting code filter:
        code = getFilterNumber();
        // Query configuration:
        command = "ACC-LISSEL";
        maxRecords = getMaxItems();
        // Prepare request message:
        cmd = new NetServerMessage();
        // The same request is resent for every page; only the command name changes between calls.
        cmd.setLayout(this.main.getLayout("ACC-BUSUSU"));
        cmd.initFields();
        cmd.setInteger("CODUSU_INI", code);
        // Retrieve user profile records:
        buffer = new ArrayList<>(maxRecords);
        // A limit of 0 skips this loop and sends nothing, while a negative limit already made the
        // ArrayList constructor throw.
        while (buffer.size() < maxRecords) {
            // Execute command job:   
            reply = this.main.execute("ACCSER." + command, cmd);
            // Check command status:
            if ((res = reply.getReplyCode()) != 35 && res != 102) {
                throw new NetServerException(reply.getData());
            }
            // Fetch result set:
            list = reply.getField("LIS_USU");
            codeCol = reply.getField("CODE");
            nameCol = reply.getField("NAME");
            typeCol = reply.getField("TUSU");
            menuCol = reply.getField("PRG_INI");
            domainCol = reply.getField("FAM_TERM");
            // Copy rows until the buffer is full or a null row is found:
            for (ptr = 0, len = list.getOccurs(); ptr < len && buffer.size() < maxRecords && !list.isNull(reply, ptr); ptr++) {
                entry = new Profile();
                entry.setCode(codeCol.getInteger(reply, ptr));
                entry.setName(nameCol.getString(reply, ptr));
                type = ProfileType.fromCode(typeCol.getString(reply, ptr));
                // Profile has no setter for type, so it is set through the field; fromCode
                // converts the reply's type text.
                entry.type.set(type);
                entry.setMenu(menuCol.getString(reply, ptr));
                entry.setDomain(domainCol.getString(reply, ptr));
                buffer.add(entry);
            }
            // Handle next/continuation condition:
            if (res != 35) {
                // Code 102 is accepted above but ends paging after its rows are copied; only 35
                // leads to another page.
                break;
            }
            // Loop can continue and fetch next batch (ACC-LISSNX):
            command = "ACC-LISSNX";
        }
        // Rows are added to the table in one addAll rather than one by one.
        super.items.addAll(buffer);
    }

}
