/*
 * Lays out six read-only controls for an audit entry in a form grid, one per row, from the date at
 * 0 to the message at 5. The controls are final and package-visible, so AuditDetailDialog writes
 * their text directly after construction.
 */
package cl.pelnorex.netsecurity;

import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

/**
 * Audit details pane.
 */
final class AuditDetailPane extends FormGridPane {

    /**
     * Date field.
     */
    final TextField dateField;

    /**
     * User field.
     */
    final TextField userField;

    /**
     * Profile field.
     */
    final TextField profileField;

    /**
     * Terminal field.
     */
    final TextField terminalField;

    /**
     * Event field.
     */
    final TextField eventField;

    /**
     * Message area.
     */
    final TextArea messageArea;

    /**
     * Creates the panel.
     * @param  dialog              Audit detail dialog
     */
    AuditDetailPane(final AuditDetailDialog dialog) {
        super(dialog, 2);

        // Fields
        this.dateField = new TextField();
        // Each control is made non-editable before it is added, so the pane only displays values.
        // The numbers passed to addTextFieldRow run 0 to 5 in the same order as the fields.
        this.dateField.setEditable(false);
        this.addTextFieldRow(0, "Date", this.dateField);

        this.userField = new TextField();
        this.userField.setEditable(false);
        this.addTextFieldRow(1, "User", this.userField);

        this.profileField = new TextField();
        this.profileField.setEditable(false);
        this.addTextFieldRow(2, "Profile", this.profileField);

        this.terminalField = new TextField();
        this.terminalField.setEditable(false);
        this.addTextFieldRow(3, "Terminal", this.terminalField);

        this.eventField = new TextField();
        this.eventField.setEditable(false);
        this.addTextFieldRow(4, "Event", this.eventField);

        this.messageArea = new TextArea();
        // The message uses a multi-line area with wrapping off and a preferred size of 10 columns
        // by 4 rows, so long lines scroll sideways instead of breaking.
        this.messageArea.setWrapText(false);
        this.messageArea.setPrefColumnCount(10);
        this.messageArea.setPrefRowCount(4);
        this.messageArea.setEditable(false);
        this.addTextFieldRow(5, "Message", this.messageArea);
    }
}
