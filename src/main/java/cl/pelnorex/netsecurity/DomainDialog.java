package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.jfx.Dialog;
import cl.pelnorex.desktopfx.jfx.DialogAction;
import cl.pelnorex.desktopfx.netserver.NetServerException;
import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;

/**
 * Represents a single domain entry.
 */
final class DomainDialog 
        extends ItemPane {

    // Top-level items
    private final DomainForm form;
    
    // Public methods
    /**
     * Creates a domain entry.
     * If the domain name is null or empty,
     * the constructor will create an empty entry,
     * else it will try to load the specified entry.
     * @param owner A {@link cl.pelnorex.netsecurity.Main} instance.
     * @param domain The domain name.
     * @throws Exception if storage error occurs.
     */
    DomainDialog(
            Main owner, String domain)
            throws Exception {
        super(owner, I18n.translate("Domain"));
        
        // General tab
        form = new DomainForm(this);
        addTab("General", form);
        
        // Load data from storage
        if (domain != null 
                && !domain.isEmpty()) {
            // A non-empty name loads the stored entry with NET-BUSFAM. Any reply other than 35
            // aborts construction with the server's text.
            NetServerMessage respMessage;
            
            // Do the API call
            NetServerMessage requestMessage 
                    = new NetServerMessage();
            requestMessage.setLayout(
                    super.main.getLayout("ECUNET-FAM"));
            requestMessage.initFields();
            requestMessage.setString(
                    "FAMILIA", domain);
            respMessage = super.main.execute(
                    "NETSER.NET-BUSFAM",
                    requestMessage);
            
            // Check reply
            if (respMessage.getReplyCode() != 35) {
                throw new NetServerException(
                        respMessage.getData());
            }
            
            // Load data from reply message
            loadMessage(respMessage);
            
            // Set edit mode
            setEditing(true);            
        } else {
            /**
             * An empty entry in add mode should
             * have the specified data as initial values:
             *  'FAMILIA'='',
             *  'UBICACION'='',
             *  'USUARIO'='',
             * 'TEXTO1'='',
             * 'TEXTO2'='',
             * 'TEXTO3'='',
             * 'TEXTO4'=''
             */
            
            NetServerMessage message 
                    = new NetServerMessage();
            message.setLayout(
                    super.main.getLayout("ECUNET-FAM"));
            message.initFields();
            // After initFields, the seven fields are set to empty text so the form shows blank
            // values.
            message.setString("FAMILIA", "");
            message.setString("UBICACION", "");
            message.setString("USUARIO", "");
            message.setString("TEXTO1", "");
            message.setString("TEXTO2", "");
            message.setString("TEXTO3", "");
            message.setString("TEXTO4", "");
            
            // Load GUI
            loadMessage(message);
            
            // Set edit mode
            setEditing(false);
        }
    }

    /**
     * Updates this panel's GUI depending 
     * on whether it is in edit mode or not.
     * @param state The new state to apply.
     */
    @Override
    public final void setEditing(boolean state) {
        super.setEditing(state);
        // The name is the FAMILIA key, so it is locked in edit mode and an update always targets
        // the loaded entry.
        form.nameField.setEditable(!state);
        if (!state) {
            setTitleSuffix(I18n.translate("Domain"));
        } else {
            // The title carries the name only in edit mode, since in add mode the field may still
            // be empty.
            String name = form.getNameText();              
            setTitleSuffix(I18n.translate("Domain") 
                + " " + name);
        }
    }

    /**
     * Creates the current domain entry 
     * on the current Security session.
     * @throws Exception if storage error occurs. 
     */
    @Override
    public final void create() 
            throws Exception {
        /**
         * 1. Build message
         * 2. Execute command to storage
         */
        
        // Build input message
        NetServerMessage mi = new NetServerMessage();
        // A fresh message is built on every save, so nothing carries over from the loaded reply
        // except what the form holds.
        mi.setLayout(super.main.getLayout("ECUNET-FAM"));
        mi.initFields();
        
        String domainName, domainLocation, 
                domainFunction;
        
        // Validate required texts
        domainName = form.getNameText();
        if (domainName == null 
                || domainName.isEmpty()) {
            throw new NullPointerException(
                    I18n.translate("Domain name is missing"));
        }
        
        // Fetch and validate optional texts
        domainLocation
                = SecurityUtils.trimOrEmpty(
                        form.locationField.getText());
        domainFunction
                = SecurityUtils.trimOrEmpty(
                        form.functionField.getText());
        // Indexes 0 to 3 are read below, so the array must hold at least four entries.
        String[] noteLines = SecurityUtils.splitTextLines(
            form.notesArea.getText());
        
        // Assign data to client message
        mi.setString("FAMILIA", domainName);
        mi.setString("UBICACION", domainLocation);
        // The function text goes to USUARIO, matching DomainForm.loadMessage and the table's
        // function column.
        mi.setString("USUARIO", domainFunction);
        mi.setString("TEXTO1", noteLines[0]);
        mi.setString("TEXTO2", noteLines[1]);
        mi.setString("TEXTO3", noteLines[2]);
        mi.setString("TEXTO4", noteLines[3]);
        
        // Execute command
        NetServerMessage respMessage;
        String command;
        // NET-MODIF when editing an existing entry, NET-INGFAM when adding a new one.
        command = (isEditing()) ? "NET-MODIF"
                : "NET-INGFAM";
        respMessage = super.main.execute(
                "NETSER." + command, mi);
        // Any reply but 35 throws before the mode changes, so a failed insert stays in add mode.
        if (respMessage.getReplyCode() != 35) {
            throw new NetServerException(
                    respMessage.getData());
        }
        
        /**
         * 1. Update GUI
         * 2. Display message
         */
        
        // Set mode
        setEditing(true);
        Dialog.showMessage(
                super.main, respMessage.getData());
    }

    /**
     * Deletes the current domain entry
     * within the current storage session.
     * @throws Exception if storage error occurs.
     */
    @Override
    public final void delete() 
            throws Exception {
        /**
         * 1. Receive confirmation
         * 2. Execute command
         * 3. Refresh master panel
         */
        
        String domainName = form.getNameText();
        if (domainName == null 
                || domainName.isEmpty()) {
            // An empty name leaves silently, without asking for confirmation.
            return;
        }
        
        // Confirm deletion
        DialogAction action = Dialog.showConfirm(
            this, I18n.translate("Confirm delete domain %s?", domainName), 
                I18n.translate("Delete Domain"));
        if (action != DialogAction.YES) {
            return;
        }
        
        // Build input message
        NetServerMessage m = new NetServerMessage();
        m.setLayout(super.main.getLayout("ECUNET-FAM"));
        m.initFields();
        // Only FAMILIA is filled in to identify the entry to delete.
        m.setString("FAMILIA", domainName);
        
        // Execute command
        NetServerMessage respMessage;
        respMessage = super.main.execute(
                "NETSER.NET-ELIM", m);
        if (respMessage.getReplyCode() != 35) {
            throw new NetServerException(
                    respMessage.getData());
        }
        
        // Refresh master panel
        super.main.refresh();
    }

    // Private methods
    /**
     * Loads this panel's GUI with 
     * the specified message.
     * @param m The input data.
     */
    private void loadMessage(
            NetServerMessage m) {
        // No message is kept here, because create() rebuilds its request from the form alone.
        form.loadMessage(m);
    }
}
