/*
 * Edits one profile across four tabs and sends it to the ACCSER and ACASER services. The
 * constructor either builds a new-profile message with defaults or fetches an existing one.
 * loadMessage then spreads that message over the tabs and keeps it as the template that create
 * clones, fills from the tabs and sends. The editing flag marks whether the profile already
 * exists: it locks the group, office and function fields, chooses ACC-MODIF over ACC-INGR, and is
 * set to true after a successful save. delete removes the profile identified by the general tab's
 * code.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.core.DesktopUser;
import cl.pelnorex.desktopfx.jfx.Dialog;
import cl.pelnorex.desktopfx.jfx.DialogAction;
import cl.pelnorex.desktopfx.layout.LayoutField;
import cl.pelnorex.desktopfx.netserver.NetServerException;
import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.capacity.CapacityState;
import cl.pelnorex.netsecurity.i18n.I18n;

import java.security.SecureRandom;

final class ProfileDialog extends ItemPane
{

    private final MenuEntryForm generalPage;
    private final PrivilegesPanel privilegesPage;
    private final CapacityListPane capacitiesPage;
    private final TerminalPanel terminalsPage;

    /**
     * Message last passed to loadMessage. create starts from a copy of it, so layout fields that
     * no tab writes keep their loaded values.
     */
    private NetServerMessage loadedMessage;

    ProfileDialog(Main main, Integer profileCode)
            throws Exception
    {
        super(main, I18n.translate("Profile"));
        addTab("General", this.generalPage = new MenuEntryForm(this));
        addTab("Privileges", this.privilegesPage = new PrivilegesPanel(this));
        addTab("Capacities", this.capacitiesPage = new CapacityListPane(this));
        addTab("Terminals", this.terminalsPage = new TerminalPanel(this));
        NetServerMessage reply;
        NetServerMessage query;
        // Mode INCORPORACION (ACC-DEFNUE):
        if (profileCode == null) {
            query = new NetServerMessage();
            query.setLayout(this.main.getLayout("ACC-DEFNUE"));
            query.initFields();
            DesktopUser user = this.main.task.getUser();
            query.setInteger("GRP", user.getGroupCode());
            query.setInteger("OFI", user.getOfficeCode());
            query.setInteger("FNC", 1);
            query.setString("CPASSW", "N");
            query.setInteger("HORA_INIC", 0);
            query.setInteger("HORA_FIN", 24);
            query.setString("TUSUARIO", "P");
            query.setString("PROG_INI", "DEFAULT");
            // Initial password: six random hexadecimal digits
            query.setString("PASSWORD", String.format("%06x", new SecureRandom().nextInt(0x1000000)));
            query.setDate("EXP", SecurityUtils.farFutureDate());
            query.setString("FAMILIA", user.getProfileRealm());
            loadMessage(query);
            setEditing(false);
        } else {
            // Mode MODIFICACION (ACC-QUIEN):
            query = new NetServerMessage();
            query.setLayout(this.main.getLayout("ACC-QUIEN"));
            query.initFields();
            // The packed profile code is split into the three key fields that the query layout
            // needs.
            query.setInteger("GRP", SecurityUtils.getGroup(profileCode));
            query.setInteger("OFI", SecurityUtils.getOffice(profileCode));
            query.setInteger("FNC", SecurityUtils.getFunction(profileCode));
            reply = this.main.execute("ACCSER.ACC-GET", query);
            // Any reply code other than 35 throws out of the constructor, so no dialog object is
            // produced for a profile that could not be fetched.
            if (reply.getReplyCode() != 35) {
                throw new RuntimeException(reply.getData());
            }
            loadMessage(reply);
            setEditing(true);
        }
    }

    @Override
    public final void setEditing(boolean val)
    {
        super.setEditing(val);
        this.generalPage.group.setEditable(!val);
        this.generalPage.office.setEditable(!val);
        this.generalPage.function.setEditable(!val);
        this.terminalsPage.table.setEditable(val);
        if (!val) {
            setTitleSuffix(I18n.translate("Profile"));
        } else {
            int code = this.generalPage.getCode();
            setTitleSuffix(I18n.translate("Profile") + " " + code);
        }
    }

    @Override
    public final void create()
            throws Exception
    {
        // Cloning leaves loadedMessage unchanged, so a failed save can be retried from the same
        // template.
        NetServerMessage cmd = this.loadedMessage.clone();
        // Write general fields:
        cmd.setInteger("GRP", Integer.parseInt(this.generalPage.group.getText()));
        cmd.setInteger("OFI", Integer.parseInt(this.generalPage.office.getText()));
        cmd.setInteger("FNC", Integer.parseInt(this.generalPage.function.getText()));
        cmd.setString("NAME", SecurityUtils.trimOrEmpty(this.generalPage.name.getText()));
        cmd.setString("TUSUARIO", this.generalPage.profileType.getSelectionModel().getSelectedItem().code);
        cmd.setString("PROG_INI", SecurityUtils.trimOrEmpty(this.generalPage.menu.getText()));
        cmd.setString("FAMILIA", SecurityUtils.trimOrEmpty(this.generalPage.domain.getText()));
        // Write privileges (each bit of a privilege code is a separate item in the list):
        int pos = 0;
        int[] menuPrivs = new int[32];
        for (int x = 0; x < menuPrivs.length; x++, pos++) {
            // Menu privileges carry a single bit, so each is 1 or 0.
            menuPrivs[x] = this.privilegesPage.items.get(pos).isSelected() ? 1 : 0;
        }
        int[] varPrivsL = new int[16];
        for (int x = 0; x < varPrivsL.length; x++, pos++) {
            varPrivsL[x] = this.privilegesPage.items.get(pos).isSelected() ? 1 : 0;
            // The second-bit row adds 2, so ticking both rows gives 3, which toPrivilegeCode turns
            // into '3'.
            if (this.privilegesPage.items.get(pos + 16).isSelected()) {
                varPrivsL[x] |= 2;
            }
        }
        // Skips the second-bit block that the loop already read through pos + 16, landing on the
        // next section's first-bit rows; for example, pos moves from 48 to 64.
        pos += varPrivsL.length;
        int[] varPrivsM = new int[16];
        for (int x = 0; x < varPrivsM.length; x++, pos++) {
            varPrivsM[x] = this.privilegesPage.items.get(pos).isSelected() ? 1 : 0;
            if (this.privilegesPage.items.get(pos + 16).isSelected()) {
                varPrivsM[x] |= 2;
            }
        }
        pos += varPrivsM.length;
        int[] regPrivsL = new int[16];
        for (int x = 0; x < regPrivsL.length; x++, pos++) {
            regPrivsL[x] = this.privilegesPage.items.get(pos).isSelected() ? 1 : 0;
            if (this.privilegesPage.items.get(pos + 16).isSelected()) {
                regPrivsL[x] |= 2;
            }
        }
        pos += regPrivsL.length;
        int[] regPrivsM = new int[16];
        for (int x = 0; x < regPrivsM.length; x++, pos++) {
            regPrivsM[x] = this.privilegesPage.items.get(pos).isSelected() ? 1 : 0;
            if (this.privilegesPage.items.get(pos + 16).isSelected()) {
                regPrivsM[x] |= 2;
            }
        }
        int occurs = cmd.getOccurs("PRV_CMD");
        LayoutField numMen = cmd.getField("NUM_MEN");
        LayoutField privMen = cmd.getField("PRIV_MEN");
        // Each loop runs to the field's occurrence count in the message, which must not exceed the
        // sizes of the arrays above. Slot numbers are written 1-based.
        for (int x = 0; x < occurs; x++) {
            numMen.setInteger(cmd, x, x + 1);
            privMen.setChar(cmd, x, PrivilegesPanel.toPrivilegeCode(menuPrivs[x]));
        }
        occurs = cmd.getOccurs("PRV_VAR");
        LayoutField numVar = cmd.getField("NUM_VAR");
        LayoutField privVarL = cmd.getField("PRIV_VARL");
        LayoutField privVarM = cmd.getField("PRIV_VARM");
        for (int x = 0; x < occurs; x++) {
            numVar.setInteger(cmd, x, x + 1);
            privVarL.setChar(cmd, x, PrivilegesPanel.toPrivilegeCode(varPrivsL[x]));
            privVarM.setChar(cmd, x, PrivilegesPanel.toPrivilegeCode(varPrivsM[x]));
        }
        occurs = cmd.getOccurs("PRV_REG");
        LayoutField numReg = cmd.getField("NUM_REG");
        LayoutField privRegL = cmd.getField("PRIV_REGL");
        LayoutField privRegM = cmd.getField("PRIV_REGM");
        for (int x = 0; x < occurs; x++) {
            numReg.setInteger(cmd, x, x + 1);
            privRegL.setChar(cmd, x, PrivilegesPanel.toPrivilegeCode(regPrivsL[x]));
            privRegM.setChar(cmd, x, PrivilegesPanel.toPrivilegeCode(regPrivsM[x]));
        }
        this.terminalsPage.writeTerminals(cmd);
        // Send changed capacities in batches of ACA-C2P-UPD commands:
        int ecuCode = SecurityUtils.packCode(cmd.getInteger("GRP"), cmd.getInteger("OFI"), cmd.getInteger("FNC"));
        NetServerMessage capCmd = new NetServerMessage();
        capCmd.setLayout(this.capacitiesPage.main.getLayout("ACA-CAP-LIS"));
        capCmd.initFields();
        capCmd.setInteger("CODIGO_ECU", ecuCode);
        capCmd.setNull("CODIGO_ADI");
        // This is the same reset done after each full batch below, so the first batch starts from
        // the same state as later ones.
        capCmd.setNull("CAPACIDADES", -1);
        int count = 0;
        int updates = 0;
        int maxCount = capCmd.getOccurs("CAPACIDADES");
        NetServerMessage capReply;
        for (Capacity capacity : this.capacitiesPage.items) {
            CapacityState state = capacity.getState();
            // Only capacities whose state is not DATABASE are sent. REMOVED ones carry a code and
            // a state but no value.
            if (state != CapacityState.DATABASE) {
                capCmd.setString("CAP_CODIGO", count, capacity.getCode());
                if (state != CapacityState.REMOVED) {
                    capCmd.setString("CAP_VALOR", count, capacity.getValue());
                }
                capCmd.setString("CAP_ESTADO", count, state.label);
                // A full message is sent at once. With room for 10 rows and 23 changes, two
                // batches of 10 go out here and the last 3 after the loop, making updates 3.
                if (++count >= maxCount) {
                    capReply = this.capacitiesPage.main.execute("ACASER.ACA-C2P-UPD", capCmd);
                    if (capReply.getReplyCode() != 35) {
                        throw new NetServerException(capReply.getData());
                    }
                    updates++;
                    capCmd.setNull("CAPACIDADES", -1);
                    count = 0;
                }
            }
        }
        if (count > 0) {
            capReply = this.capacitiesPage.main.execute("ACASER.ACA-C2P-UPD", capCmd);
            if (capReply.getReplyCode() != 35) {
                throw new NetServerException(capReply.getData());
            }
            updates++;
        }
        // The capacities tab is reloaded from cmd only when at least one batch went out.
        if (updates > 0) {
            this.capacitiesPage.load(cmd);
        }
        // Issue a single ACC-MODIF or ACC-INGR command:
        NetServerMessage reply;
        // Capacity batches have already been sent by this point and are not undone here if this
        // command fails. An existing profile is modified; a new one is inserted.
        String cmdName = isEditing() ? "ACC-MODIF" : "ACC-INGR";
        reply = super.main.execute("ACCSER." + cmdName, cmd);
        if (reply.getReplyCode() != 35) {
            throw new NetServerException(reply.getData());
        }
        // After a successful insert, the dialog switches to editing, so a second save modifies the
        // profile instead of inserting it again, and the key fields lock.
        setEditing(true);
        Dialog.showMessage(super.main, reply.getData());
    }

    @Override
    public final void delete()
            throws Exception
    {
        // The code comes from the general tab and is split back into group, office and function
        // for the ACC-QUIEN layout.
        int profileCode = this.generalPage.getCode();
        NetServerMessage reply;
        if (Dialog.showConfirm(this,
                I18n.translate("Confirm delete profile %d?", profileCode),
                I18n.translate("Delete Profile")) != DialogAction.YES) {
            // Any answer except YES cancels without contacting the server.
            return;
        }
        // Issue an ACC-DEL command to remove the entry:
        NetServerMessage cmd = new NetServerMessage();
        cmd.setLayout(super.main.getLayout("ACC-QUIEN"));
        cmd.initFields();
        cmd.setInteger("GRP", SecurityUtils.getGroup(profileCode));
        cmd.setInteger("OFI", SecurityUtils.getOffice(profileCode));
        cmd.setInteger("FNC", SecurityUtils.getFunction(profileCode));
        reply = super.main.execute("ACCSER.ACC-DEL", cmd);
        if (reply.getReplyCode() != 35) {
            throw new NetServerException(reply.getData());
        }
        // The refresh runs only after a successful delete, because a failure throws first.
        super.main.refresh();
    }

    /**
     * Tabs load in a fixed order and loadedMessage is set last, so if a tab throws, the previous
     * template is kept.
     */
    private void loadMessage(NetServerMessage query)
            throws Exception
    {
        this.generalPage.load(query);
        this.privilegesPage.loadPrivileges(query);
        this.terminalsPage.readTerminals(query);
        this.capacitiesPage.load(query);
        this.loadedMessage = query;
    }

}
