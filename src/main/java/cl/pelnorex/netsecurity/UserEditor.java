/*
 * Builds the tabbed editor for one access-system user and drives its server round trips. The
 * constructor either prepares a blank user message with defaults or fetches an existing user by
 * code. loadUser then hands that message to every tab and keeps it as lastMessage. create clones
 * lastMessage, overwrites it with the values of every tab, commits changed capacities in batches,
 * and then inserts or updates the user depending on the editing flag. delete removes the user by
 * code after confirmation, and the editing flag records whether the user already exists on the
 * server.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.core.DesktopUser;
import cl.pelnorex.desktopfx.jfx.Dialog;
import cl.pelnorex.desktopfx.jfx.DialogAction;
import cl.pelnorex.desktopfx.layout.LayoutField;
import cl.pelnorex.desktopfx.netserver.NetServerException;
import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.desktopfx.util.MailUtil;
import cl.pelnorex.netsecurity.capacity.CapacityState;
import cl.pelnorex.netsecurity.i18n.I18n;

import java.util.Date;

/**
 * Container for editing a single user of the access system.
 */
final class UserEditor extends ItemPane {
    private final UserFormPanel generalTab;
    private final ContactPanel contactTab;
    private final ProfilesPane profilesTab;
    private final CapacityPanel capacitiesTab;
    private final CertificatePasswordPanel authenticationTab;
    private final BillingPanel billingTab;
    
    /**
     * The message the tabs were last loaded from. create uses a clone of it as the base of its
     * request, so fields that no tab writes keep their loaded values. Only loadUser sets it.
     */
    private NetServerMessage lastMessage;
    
    UserEditor(Main main, String code) throws Exception {
        super(main, I18n.translate("User"));
        addTab("General", this.generalTab = new UserFormPanel(this));
        addTab("Contact", this.contactTab = new ContactPanel(this));
        addTab("Profiles", this.profilesTab = new ProfilesPane(this));
        addTab("Capacities", this.capacitiesTab = new CapacityPanel(this));
        addTab("Authentication", this.authenticationTab = new CertificatePasswordPanel(this));
        addTab("Billing", this.billingTab = new BillingPanel(this));
        // An empty code is treated like null and opens the editor for a new user.
        if (code != null) {
            if (code.isEmpty()) code = null;
        }
        if (code == null) {
            // new user
            final DesktopUser user = super.main.task.getUser();
            final NetServerMessage message;
            message = new NetServerMessage();
            message.setLayout(super.main.getLayout("ACA-USU"));
            // Defaults for a new user; the tabs show these values before anything is typed, and
            // the validity runs from now to the far-future date.
            message.initFields();
            message.setString("USUARIOIM", "S");
            message.setString("TIPO_FACT", "B");
            message.setInteger("DIAS_CAD_P", 30);
            message.setString("USU_ESTADO", "HA");
            message.setString("ESTAD_CERT", "NT");
            message.setString("ESTAD_PASS", "EXP");
            message.setNull("PERFILES", -1);
            message.setDate("VIG_DESDE", new Date());
            message.setDate("VIG_HASTA", SecurityUtils.farFutureDate());
            message.setString("FAMILIA", user.getProfileRealm());
            // Loaded before setEditing(false), so the tabs are filled and the code field is
            // editable for the new user.
            loadUser(message);
            setEditing(false);
        }else{
            // existing user
            final NetServerMessage request, reply;
            request = new NetServerMessage();
            request.setLayout(super.main.getLayout("ACA-USUGET"));
            request.initFields();
            request.setString("CODIGO_ADI", code);
            reply = super.main.execute("ACASER.ACA-USU-G", request);
            // Only reply code 35 is accepted. Any other code aborts construction with the reply
            // data as the error, so no editor is shown.
            switch(reply.getReplyCode()) {
                case 35: break;
                default: throw new NetServerException(reply.getData());
            }
            loadUser(reply);
            // Called after loadUser because the title reads the code from the general tab.
            setEditing(true);
        }
    }
    
    @Override
    public final void setEditing(boolean editing) {
        super.setEditing(editing);
        // The user code can be typed only while the user is new; once the user exists on the
        // server, the code is fixed.
        generalTab.codeField.setEditable(!editing);
        if (!editing) setTitleSuffix(I18n.translate("User"));
        else {
            final String code = generalTab.getCode();
            setTitleSuffix(I18n.translate("User") + " " + code);
        }
    }
    
    @Override
    public final void delete() throws Exception {
        final String code = generalTab.getCode();
        // A user that was never saved has no code, so there is nothing to delete.
        if (code == null || code.isEmpty()) return;
        final DialogAction answer = Dialog.showConfirm(this,
        I18n.translate("Confirm delete user %s?", code),
        I18n.translate("Delete User"));
        if (answer != DialogAction.YES) return;
        final NetServerMessage request, reply;
        request = new NetServerMessage();
        // Deletion reuses the get-by-code request layout with only the user code set.
        request.setLayout(super.main.getLayout("ACA-USUGET"));
        request.initFields();
        request.setString("CODIGO_ADI", code);
        reply = super.main.execute("ACASER.ACA-USU-D", request);
        switch(reply.getReplyCode()) {
            case 35: break;
            default: throw new NetServerException(reply.getData());
        }
        // Returns to the tabs; the list shows the deletion at its next search.
        super.main.refresh();
    }
    
    @Override
    public final void create() throws Exception {
        final NetServerMessage request;{
            // Requires loadUser to have run, which the constructor ensures on both of its paths.
            request = lastMessage.clone();
            request.setString("TIPO_ADM", "X");
        }{
            final UserFormPanel form = generalTab;
            final String code = SecurityUtils.trimOrEmpty(form.codeField.getText());
            // The code is trimmed before the check, so a code made only of spaces counts as
            // missing.
            if (code == null || code.isEmpty()) throw new NullPointerException(I18n.translate("User code is missing"));
            request.setString("CODIGO_ADI", code);
            request.setString("NOMBRES", form.namesField.getText());
            request.setString("APELL_PAT", form.fatherNameField.getText());
            request.setString("APELL_MAT", form.motherNameField.getText());
            request.setString("CARGO", form.positionField.getText());
            request.setString("RUT", form.rutField.getText());
            request.setString("FAMILIA", form.domainField.getText());
            request.setString("USU_ESTADO", form.stateBox.getSelectionModel().getSelectedItem().label);
            request.setDate("VIG_DESDE", UserFormPanel.parseDate(form.validFromField.getText()));
            request.setDate("VIG_HASTA", UserFormPanel.parseDate(form.validToField.getText()));
        }{
            final ContactPanel form = contactTab;
            final String email = SecurityUtils.trimOrEmpty(form.emailField.getText());
            // An empty e-mail is allowed and sent as empty; only non-empty text must pass the
            // address check.
            if (email != null && !email.isEmpty())
                if (!MailUtil.checkMailAddress(email))
                    throw new IllegalArgumentException(I18n.translate("Invalid e-mail: [%s]", email));
            request.setString("DIRECCION", form.addressField.getText());
            request.setString("COMUNA", form.countyField.getText());
            request.setString("CIUDAD", form.cityField.getText());
            request.setString("ESTADO", form.stateField.getText());
            request.setString("PAIS", form.countryField.getText());
            request.setString("FONO1", form.phone1Field.getText());
            request.setString("FONO2", form.phone2Field.getText());
            request.setString("FAX", form.faxField.getText());
            request.setString("EMAIL", email);
        }{
            final ProfilesPane form = this.profilesTab;
            final LayoutField profilesField = request.getField("PERFILES");
            final LayoutField codeField = request.getField("CODIGO_ECU");
            final LayoutField nameField = request.getField("NOMBRE_ECU");
            // The group is reset before writing, so only the rows now in the tab are written over
            // the loaded ones.
            profilesField.setNull(request, -1);
            final int occursCount = profilesField.getOccurs();
            // At most as many profiles as the layout has occurrences are written; for example with
            // 20 occurrences and 25 listed profiles, the last 5 are not sent.
            for (int i = 0; i < occursCount && i < form.profiles.size(); i++) {
                final CodeName profile = form.profiles.get(i);
                codeField.setInteger(request, i, profile.getCode());
                nameField.setString(request, i, profile.getName());
            }
        }{
            final CertificatePasswordPanel form = authenticationTab;
            request.setString("ID_CERT", form.certIdField.getText());
            request.setString("ESTAD_CERT", form.certStatusBox.getSelectionModel().getSelectedItem().label);
            request.setString("SOL_CERT", form.certRequestBox.getSelectionModel().getSelectedItem().label);
            // The fixed-password option takes precedence over must-update when both are checked.
            // Each of the three branches sets the type, the expiry days and the password state
            // together.
            if (form.cantUpdateCheck.isSelected()) {
                request.setString("TIPO_PASSW", "FIJ");
                request.setInteger("DIAS_CAD_P", 0);
                request.setString("ESTAD_PASS", "VIG");
            }else if (form.mustUpdateCheck.isSelected()) {
                request.setString("TIPO_PASSW", "CAD");
                // Here the expiry days are sent as the typed text, while the other branches set
                // the number 0.
                request.setString("DIAS_CAD_P", form.passwordDaysField.getText());
                request.setString("ESTAD_PASS", "EXP");
            }else{
                request.setString("TIPO_PASSW", "NCA");
                request.setInteger("DIAS_CAD_P", 0);
                request.setString("ESTAD_PASS", "EXP");
            }
            request.setString("PASSWORD", String.valueOf(form.password));
        }{
            final BillingPanel form = billingTab;
            request.setString("TIPO_FACT", form.billTypeBox.getSelectionModel().getSelectedItem().label);
            request.setString("COD_FACTUR", form.billCodeField.getText());
            request.setString("COD_CONTR", form.contractCodeField.getText());
            request.setString("ANEX_CONTR", form.contractAnnexField.getText());
            request.setString("RUT_INST", form.companyRutField.getText());
        }{
            final CapacityPanel form = this.capacitiesTab;
            // Capacity changes are saved through their own request, keyed by the user code just
            // written into the save request.
            final String userCode = request.getString("CODIGO_ADI");
            final NetServerMessage req;
            req = new NetServerMessage();
            req.setLayout(form.main.getLayout("ACA-CAP-LIS"));
            req.initFields();
            req.setString("CODIGO_ADI", userCode);
            req.setNull("CODIGO_ECU");
            req.setNull("CAPACIDADES", -1);
            int capIndex = 0;
            int capCommited = 0;
            final int capCount = req.getOccurs("CAPACIDADES");
            for (final Capacity capacity : form.capacities) {
                final CapacityState state = capacity.getState();
                // Capacities still in their loaded database state are unchanged and are skipped.
                if (state == CapacityState.DATABASE) continue;
                req.setString("CAP_CODIGO", capIndex, capacity.getCode());
                // A removed capacity is sent with its code and state but no value.
                if (state != CapacityState.REMOVED)
                    req.setString("CAP_VALOR", capIndex,  capacity.getValue());
                req.setString("CAP_ESTADO", capIndex, state.label);
                capIndex++;
                // When a batch fills every occurrence, it is sent at once and the group is reset.
                // For example, with 10 occurrences and 23 changed capacities, the calls carry 10,
                // 10 and then 3 entries.
                if (capIndex >= capCount) {
                    final NetServerMessage rep;
                    rep = form.main.execute("ACASER.ACA-C2U-UPD", req);
                    switch(rep.getReplyCode()) {
                        case 35: break;
                        default: throw new NetServerException(rep.getData());
                    }
                    capCommited++;
                    req.setNull("CAPACIDADES", -1);
                    capIndex = 0;
                }
            }
            // Sends the last partial batch; nothing is sent when no capacity changed.
            if (capIndex > 0) {
                final NetServerMessage rep;
                rep = form.main.execute("ACASER.ACA-C2U-UPD", req);
                switch(rep.getReplyCode()) {
                    case 35: break;
                    default: throw new NetServerException(rep.getData());
                }
                capCommited++;
            }
            // The capacity tab is reloaded from the save request only when at least one batch was
            // committed.
            if (capCommited > 0)
                form.loadCapacities(request);
        }
        // The capacities are already committed at this point, so a failing user insert or update
        // does not undo them. The editing flag picks update for an existing user and insert for a
        // new one.
        final String layoutName = this.isEditing()? "ACA-USU-U" : "ACA-USU-I";
        final NetServerMessage reply = super.main.execute("ACASER."+ layoutName, request);
        switch(reply.getReplyCode()) {
            case 35: break;
            default: throw new NetServerException(reply.getData());
        }
        // After a successful insert the editor switches to editing, so the next save updates the
        // user and the code field is locked.
        setEditing(true);
        Dialog.showMessage(super.main, reply.getData());
    }
    
    /**
     * Every tab reads its own fields from the same message; the message is stored last and becomes
     * the base for the next create.
     */
    private void loadUser(NetServerMessage message) throws Exception {
        this.generalTab.loadUser(message);
        this.contactTab.loadContact(message);
        this.profilesTab.loadProfiles(message);
        this.authenticationTab.loadMessage(message);
        this.billingTab.loadMessage(message);
        this.capacitiesTab.loadCapacities(message);
        this.lastMessage = message;
    }
    
}
