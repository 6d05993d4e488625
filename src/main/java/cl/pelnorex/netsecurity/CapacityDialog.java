package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.jfx.Dialog;
import cl.pelnorex.desktopfx.jfx.DialogAction;
import cl.pelnorex.desktopfx.netserver.NetServerException;
import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;

/**
 * Represents a single security capacity item.
 */
final class CapacityDialog extends ItemPane {

    // Top-level items
    private final CapacityForm form;
    /**
     * The message last loaded into the form. create() starts from it, so fields the form does not
     * show are sent with their loaded or initialized values.
     */
    private NetServerMessage currentMessage;

    // Public methods
    /**
     * Creates a capacity item.
     * If the capacity code is null or empty,
     * the constructor will create an empty entry,
     * else it will try to load the specified capacity.
     * @param main A {@link cl.pelnorex.netsecurity.Main} instance.
     * @param capCode The capacity code.
     * @throws Exception if storage error occurs.
     */
    CapacityDialog(Main main, String capCode)
            throws Exception {
        super(main, I18n.translate("Capacity"));

        // General tab
        form = new CapacityForm(this);
        addTab("General", form);

        // Load data from storage
        if (capCode != null
                && !capCode.isEmpty()) {
            // A non-empty code means an existing capacity. It is fetched with ACA-CAP-GET, and any
            // reply other than 35 aborts construction with the server's text.
            NetServerMessage respMessage;

            // Do the API call
            NetServerMessage requestMessage 
                    = new NetServerMessage();
            requestMessage.setLayout(
                    super.main.getLayout("ACA-CAP"));
            requestMessage.initFields();
            requestMessage.setString(
                    "CAP_CODIGO", capCode);
            respMessage = super.main.execute(
                    "ACASER.ACA-CAP-GET",
                    requestMessage);

            // Check reply
            if (respMessage.getReplyCode() != 35) {
                throw new NetServerException(
                        respMessage.getData());
            }

            // Load data from reply message
            loadMessage(respMessage);
            // Edit mode locks the name field, so the loaded code cannot change and create() sends
            // an update.
            setEditing(true);
        } else {
            NetServerMessage message 
                    = new NetServerMessage();
            message.setLayout(
                    super.main.getLayout("ACA-CAP"));
            message.initFields();
            // A new entry starts from the layout's initialized fields. With edit mode off, the
            // name field stays editable and create() sends an insert.
            loadMessage(message);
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
        form.nameField.setEditable(!state);
        if (!state) {
            setTitleSuffix(I18n.translate(
                    "Capacity"));
        } else {
            String name = form.getNameText();              
            setTitleSuffix(I18n.translate("Capacity")
                    + " " + name);
        }
    }

    /**
     * Creates the capacity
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

        // Built from the loaded message, so only code, name and type are overwritten below.
        NetServerMessage m = currentMessage.clone();
        String capCode, capName, capType;

        // Validate required texts
        capCode = SecurityUtils.trimOrEmpty(
                form.nameField.getText());
        // A missing code stops here, before any server call.
        if (capCode == null
                || capCode.isEmpty()) {
            throw new NullPointerException(
                    I18n.translate("Capacity code is missing"));
        }

        // Set fields
        m.setString("CAP_CODIGO", capCode);
        // Description and type are sent as typed and may be empty.
        capName = form.descriptionField.getText();
        m.setString("CAP_NOMBRE", capName);
        capType = form.typeField.getText();
        m.setString("CAP_TIPO", capType);

        // Execute command
        NetServerMessage respMessage;
        // The editing flag picks update over insert. It is true only after a load or a successful
        // create.
        String command = (isEditing())
                ? "ACA-CAP-UPD" : "ACA-CAP-INS";
        respMessage = super.main.execute(
                "ACASER." + command, m);
        // Any reply but 35 throws before the mode changes, so a failed insert stays in add mode
        // and can be retried as an insert.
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
        // After this, a second save of the same code is sent as an update.
        Dialog.showMessage(
                super.main, respMessage.getData());
    }

    /**
     * Removes the current security capacity item.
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

        String capCode = form.getNameText();
        if (capCode == null
                || capCode.isEmpty()) {
            // An empty code leaves silently, without asking for confirmation.
            return;
        }

        // Confirm deletion
        DialogAction action = Dialog.showConfirm(
                this, I18n.translate("Confirm delete capacity %s?", capCode),
                I18n.translate("Delete Capacity"));
        if (action != DialogAction.YES) {
            return;
        }

        // Build input message
        NetServerMessage m = new NetServerMessage();
        m.setLayout(super.main.getLayout("ACA-CAP"));
        m.initFields();
        // Only the code is filled in to identify the record to delete.
        m.setString("CAP_CODIGO", capCode);

        // Execute command
        NetServerMessage respMessage;
        respMessage = super.main.execute(
                "ACASER.ACA-CAP-DEL", m);
        if (respMessage.getReplyCode() != 35) {
            throw new NetServerException(
                    respMessage.getData());
        }

        // Refresh master panel
        super.main.refresh();
    }

    // Private methods
    /**
     * Loads this panel's GUI with the specified
     * message and keeps it as the current message.
     * @param m The input data.
     */
    private void loadMessage(NetServerMessage m) {
        form.loadMessage(m);
        // Kept so that create() can start from it.
        currentMessage = m;
    }
}
