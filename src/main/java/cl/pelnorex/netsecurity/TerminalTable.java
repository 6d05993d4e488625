/*
 * Lists terminals in a four-column table and opens TerminalDialog to create or display one.
 * onSearch pages through the server's terminal listing, turning each returned entry into a
 * Terminal, until the list reaches getMaxItems() or no further page is requested. Only then does
 * it fill the table items. Each column reads the matching JavaFX property of the row's Terminal.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.layout.LayoutField;
import cl.pelnorex.desktopfx.netserver.NetServerException;
import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;
import cl.pelnorex.netsecurity.terminal.TerminalType;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TableColumn;

public final class TerminalTable
extends ListPane<Terminal>
{
////////////////////////////////////////////////////////////////////////////////
    public TerminalTable(final Main main)
    {
        super(main, I18n.translate("Terminal"));
        TableColumn<Terminal, String> nameColumn=new TableColumn<>(
          I18n.translate("Name"));
        nameColumn.setCellValueFactory(
          features -> features.getValue().nameProperty());
        super.table.getColumns().add(nameColumn);
        TableColumn<Terminal, TerminalType> typeColumn=new TableColumn<>(
          I18n.translate("Type"));
        typeColumn.setCellValueFactory(
          features -> features.getValue().typeProperty());
        super.table.getColumns().add(typeColumn);
        TableColumn<Terminal, String> functionColumn=new TableColumn<>(
          I18n.translate("Function"));
        functionColumn.setCellValueFactory(
          features -> features.getValue().functionProperty());
        super.table.getColumns().add(functionColumn);
        TableColumn<Terminal, String> locationColumn=new TableColumn<>(
          I18n.translate("Location"));
        locationColumn.setCellValueFactory(
          features -> features.getValue().locationProperty());
        super.table.getColumns().add(locationColumn);
    }

////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onCreate() throws Exception
    {
        // A null name makes the dialog start from default values for a new terminal.
        TerminalDialog dialog=new TerminalDialog(this.main, null);
        this.main.showPanel(dialog);
    }

////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onDisplay() throws Exception
    {
        Terminal terminal=this.table.getSelectionModel()
          .getSelectedItem();
        // With nothing selected there is nothing to open.
        if(terminal==null)
        {
            return;
        }
        String name=terminal.getName();
        TerminalDialog dialog=new TerminalDialog(this.main, name);
        this.main.showPanel(dialog);
    }

////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void onSearch() throws Exception
    {
        // Items are cleared first, so if a request fails below, the table is left empty rather
        // than showing the old results.
        super.items.clear();
        int maxItems=this.getMaxItems();
        NetServerMessage message=new NetServerMessage();
        message.setLayout(this.main.getLayout("ECUNET-PFA"));
        message.initFields();
        // The first page is requested with NET-LFAM and each later page with NET-LFAM-N, resending
        // the same request message.
        String cmd="NET-LFAM";
        List<Terminal> list=new ArrayList<>(maxItems);

        while(list.size()<maxItems)
        {
            NetServerMessage reply=this.main.execute("NETSER."+cmd, message);
            int code=reply.getReplyCode();
            // Codes 35 and 94 both deliver a page to read, but only 35 leads to another request;
            // any other code aborts the search.
            if(code!=35 && code!=94)
            {
                throw new NetServerException(reply.getData());
            }
            LayoutField field=reply.getField("LB_NETLIS");
            LayoutField nameField=reply.getField("NOMBRE");
            LayoutField typeField=reply.getField("TIPO");
            LayoutField functionField=reply.getField("USUARIO");
            LayoutField locationField=reply.getField("UBICACION");
            int occurs=field.getOccurs();

            // Reads up to occurs entries, stopping early at the first entry whose LB_NETLIS slot
            // is null or once maxItems is reached.
            for(int i=0; i<occurs; i++)
            {
                if(list.size()>=maxItems || field.isNull(reply, i))
                {
                    break;
                }
                Terminal terminal=new Terminal();
                terminal.setName(nameField.getString(reply, i));
                terminal.setType(TerminalType.fromCode(typeField.getString(reply, i)));
                terminal.setFunction(functionField.getString(reply, i));
                terminal.setLocation(locationField.getString(reply, i));
                list.add(terminal);
            }
            // Example with maxItems 50 and 20 entries per page: pages one and two bring the list
            // to 40, page three stops after 10 more, and the while condition ends the loop. A 94
            // reply ends it after its page whatever the count.
            if(code!=35)
            {
                break;
            }
            cmd="NET-LFAM-N";
        }
        // The results are added in one call, after all pages have been read.
        super.items.addAll(list);
    }
}
