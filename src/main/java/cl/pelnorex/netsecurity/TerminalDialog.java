/*
 * Opens one terminal for viewing, creating or changing it through the server, using a General tab
 * and an Advanced tab. The constructor either fetches an existing terminal by name or builds a
 * message of defaults, and populate pushes that message into both tabs and stores it in
 * lastMessage. create starts from that stored message, overwrites it with the form values and
 * sends an insert or a modify depending on the editing flag. delete sends a removal by name after
 * confirmation.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.core.DesktopUser;
import cl.pelnorex.desktopfx.jfx.Dialog;
import cl.pelnorex.desktopfx.jfx.DialogAction;
import cl.pelnorex.desktopfx.netserver.NetServerException;
import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;
import cl.pelnorex.netsecurity.terminal.TerminalType;

final class TerminalDialog
extends ItemPane
{
    private final TerminalGeneralPane generalPanel;
    private final TerminalAdvancedPane advancedPanel;
    /**
     * The message most recently loaded into the tabs. create builds its request from a clone of
     * it, so it must be set before create runs, which the constructor ensures through populate.
     */
    private NetServerMessage lastMessage;

////////////////////////////////////////////////////////////////////////////////
    TerminalDialog(final Main main, final String name) throws Exception
    {
        super(main, I18n.translate("Terminal"));
        this.generalPanel=new TerminalGeneralPane(this);
        this.addTab("General", this.generalPanel);
        this.advancedPanel=new TerminalAdvancedPane(this);
        this.addTab("Advanced", this.advancedPanel);

        // A null or empty name means a new terminal; any other name is looked up on the server.
        if(name!=null && !name.isEmpty())
        {
            NetServerMessage message=new NetServerMessage();
            message.setLayout(this.main.getLayout("ECUNET-TER"));
            message.initFields();
            message.setString("NOMBRE", name);
            NetServerMessage reply=this.main.execute("NETSER.NET-BUSTER",
              message);
            // Any reply code other than 35 counts as failure, and the reply data becomes the
            // exception text.
            if(reply.getReplyCode()!=35)
            {
                throw new NetServerException(reply.getData());
            }
            this.populate(reply);
            this.setEditing(true);
        }
        else
        { // initialize the data message.
            NetServerMessage message=new NetServerMessage();
            message.setLayout(this.main.getLayout("ECUNET-TER"));
            message.initFields();
            DesktopUser user=this.main.task.getUser();
            message.setString("TIPO", "P");
            message.setString("HABILITADO", "S");
            // Defaults for a new terminal. CIRCUITO is set from text, and FAMILIA takes the
            // logged-in user's profile realm.
            message.setString("CIRCUITO", "2001");
            message.setString("DIR_IP", "0.0.0.0");
            message.setString("POLL_PRI", "N/A");
            message.setString("POLL_BCK", "N/A");
            message.setString("GRUPO_DYN", "PAS");
            message.setString("FAMILIA", user.getProfileRealm());
            this.populate(message);
            this.setEditing(false);
        }
    }

////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void setEditing(final boolean editing)
    {
        super.setEditing(editing);
        // Once the terminal exists its name becomes read-only, because lookup and deletion
        // identify the terminal by NOMBRE.
        this.generalPanel.nameField.setEditable(!editing);

        if(!editing)
        {
            this.setTitleSuffix(I18n.translate("Terminal"));
        }
        else
        {
            String name=this.generalPanel.getName();
            this.setTitleSuffix(I18n.translate("Terminal") + " " + name);
        }
    }

////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void create() throws Exception
    {
        // Building on the stored message rather than a fresh initFields() one means fields the
        // form never sets, such as HABILITADO, are sent with the values populate last received.
        NetServerMessage message=this.lastMessage.clone();
        String name=this.generalPanel.getName();

        if(name==null || name.isEmpty())
        {
            throw new NullPointerException(I18n.translate("Terminal name is missing"));
        }

        TerminalType type=this.generalPanel.typeBox.getSelectionModel().getSelectedItem();
        TerminalGroup group=this.generalPanel.groupBox.getSelectionModel().getSelectedItem();
        // Only indexes 0 to 3 of the split notes are sent, as TEXTO1 to TEXTO4, so splitTextLines
        // must return at least four entries.
        String[] text=SecurityUtils.splitTextLines(
          this.generalPanel.notesArea.getText());
        message.setString("NOMBRE", name);
        message.setString("FAMILIA", this.generalPanel.domainField.getText());
        message.setString("TIPO", type.code);
        message.setString("GRUPO_DYN", group.code);
        message.setString("UBICACION", this.generalPanel.locationField.getText());
        message.setString("USUARIO", this.generalPanel.functionField.getText());
        message.setString("TEXTO1", text[0]);
        message.setString("TEXTO2", text[1]);
        message.setString("TEXTO3", text[2]);
        message.setString("TEXTO4", text[3]);

        message.setString("DIR_IP", this.advancedPanel.tcpAddressField.getText());
        message.setString("POLL_PRI", this.advancedPanel.primaryServerField.getText());
        message.setString("POLL_BCK", this.advancedPanel.secondaryServerField.getText());
        message.setString("CIRCUITO", this.advancedPanel.circuitField.getText());
        // Editing true means the terminal already exists on the server, so the save modifies it;
        // otherwise it is inserted.
        String action=(this.isEditing()) ? "NET-MODIF" : "NET-INGTER";

        NetServerMessage reply=this.main.execute("NETSER."+action, message);
        if(reply.getReplyCode()!=35)
        {
            throw new NetServerException(reply.getData());
        }
        // After a successful insert the dialog switches to editing. This locks the name and makes
        // a second save send NET-MODIF instead of inserting again.
        this.setEditing(true);
        Dialog.showMessage(this.main, reply.getData());
    }

////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void delete() throws Exception
    {
        String name=this.generalPanel.getName();

        // With no name there is nothing to delete, so it returns without asking.
        if(name==null || name.isEmpty())
        {
            return;
        }

        String question=I18n.translate("Confirm delete terminal %s?", name);
        DialogAction answer=Dialog.showConfirm(this, question,
          I18n.translate("Delete Terminal"));
        if(answer!=DialogAction.YES)
        {
            return;
        }
        // Only NOMBRE is set on a freshly initialized message; the removal does not use
        // lastMessage.
        NetServerMessage message=new NetServerMessage();
        message.setLayout(this.main.getLayout("ECUNET-TER"));
        message.initFields();
        message.setString("NOMBRE", name);
        NetServerMessage reply=this.main.execute("NETSER.NET-ELIM", message);
        if(reply.getReplyCode()!=35)
        {
            throw new NetServerException(reply.getData());
        }
        this.main.refresh();
    }

////////////////////////////////////////////////////////////////////////////////
    private void populate(final NetServerMessage message)
    {
        this.generalPanel.loadMessage(message);
        this.advancedPanel.loadMessage(message);
        this.lastMessage=message;
    }
}
