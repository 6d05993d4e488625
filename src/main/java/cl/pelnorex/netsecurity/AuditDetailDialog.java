/*
 * Shows one audit log entry, read-only, in a single General tab. The constructor copies each value
 * of the given entry into the AuditDetailPane controls and then enters editing mode. The
 * setEditing override titles the panel with the translated word Audit followed by the date field's
 * text.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.netsecurity.i18n.I18n;

/**
 * Audit detail dialog.
 */
public final class AuditDetailDialog extends ItemPane {

    /**
     * Information detail pane.
     */
    private final AuditDetailPane detailPane;

    /**
     * Creates the panel.
     * @param  main                Main
     * @param  auditData           Audit data
     * @throws Exception
     */
    public AuditDetailDialog(final Main main,
                             final LogEntry auditData) throws Exception {
        super(main, I18n.translate("Audit"));

        if (auditData == null) {
            throw new NullPointerException("auditData is null");
        }

        // The pane is created and stored before the fields below are filled, because the values
        // are written directly into its controls.
        this.addTab("General", this.detailPane = new AuditDetailPane(this));

        // Fields
        this.detailPane.dateField.setText(auditData.getDate().format(AuditTable.DATE_TIME_FORMAT));
        this.detailPane.userField.setText(auditData.getUser());
        // getProfile and getEvent must not return null here, because intValue is called on each
        // result.
        this.detailPane.profileField.setText(Integer.toString(auditData.getProfile().intValue()));
        this.detailPane.terminalField.setText(auditData.getTerminal());
        this.detailPane.eventField.setText(Integer.toString(auditData.getEvent().intValue()));
        this.detailPane.messageArea.setText(auditData.getMessage());

        // Modes
        this.setEditing(true);
    }

    /**
     * Sets the editing mode.
     * @param  editing             Editing mode flag
     */
    @Override
    public final void setEditing(final boolean editing) {
        super.setEditing(editing);

        final String dateText = detailPane.dateField.getText();

        this.setTitleSuffix(I18n.translate("Audit") + " " + dateText);
    }
}
