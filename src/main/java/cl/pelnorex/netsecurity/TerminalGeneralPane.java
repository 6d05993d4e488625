/*
 * Shows a terminal's identifying data (name, domain, type, group, location, function and free-text
 * notes) and fills it from a terminal message. TerminalDialog reads these package-visible controls
 * back in create and makes nameField read-only once the terminal exists.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.terminal.TerminalType;

import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

final class TerminalGeneralPane extends FormGridPane
{
    final TextField nameField;
    final TextField domainField;
    final ComboBox<TerminalType> typeBox;
    final ComboBox<TerminalGroup> groupBox;
    final TextField locationField;
    final TextField functionField;
    final TextArea notesArea;

    TerminalGeneralPane(final TerminalDialog dialog)
    {
        super(dialog, 2);
        int r=0;
        this.nameField=new TextField();
        this.addTextFieldRow(r++, "Name", this.nameField);
        this.domainField=new TextField();
        this.addTextFieldRow(r++, "Domain", this.domainField);
        this.typeBox=new ComboBox<>(TerminalType.items());
        // Both selectors start on UNKNOWN so they hold an item before any message is loaded.
        this.typeBox.getSelectionModel().select(TerminalType.UNKNOWN);
        this.addComboBoxRow(r++, "Type", this.typeBox);
        this.groupBox=new ComboBox<>(TerminalGroup.items());
        this.groupBox.getSelectionModel().select(TerminalGroup.UNKNOWN);
        this.addComboBoxRow(r++, "Group", this.groupBox);
        this.locationField=new TextField();
        this.addTextFieldRow(r++, "Location", this.locationField);
        this.functionField=new TextField();
        this.addTextFieldRow(r++, "Function", this.functionField);
        this.notesArea=new TextArea();
        this.notesArea.setWrapText(false);
        this.notesArea.setPrefColumnCount(10);
        this.notesArea.setPrefRowCount(4);
        // The notes area is four rows tall, matching the four TEXTO fields the dialog sends, and
        // wrapping is off so long lines are not visually split.
        this.addTextFieldRow(r++, "Notes", this.notesArea);
    }

////////////////////////////////////////////////////////////////////////////////
    final String getName()
    {
        // The dialog treats a null or empty result as a missing name in create and as nothing to
        // delete in delete.
        return SecurityUtils.trimOrEmpty(this.nameField.getText());
    }

////////////////////////////////////////////////////////////////////////////////
    final void loadMessage(final NetServerMessage message)
    {
        this.nameField.setText(message.getString("NOMBRE"));
        this.domainField.setText(message.getString("FAMILIA"));
        this.locationField.setText(message.getString("UBICACION"));
        this.functionField.setText(message.getString("USUARIO"));
        // Notes are assembled from the message by buildTextLines; create splits the area's text
        // back into TEXTO1 to TEXTO4.
        this.notesArea.setText(SecurityUtils.buildTextLines(message));
        // Type and group arrive as codes and are converted to their items with fromCode before
        // being selected.
        this.typeBox.getSelectionModel().select(TerminalType.fromCode(message.getString("TIPO")));
        this.groupBox.getSelectionModel().select(TerminalGroup.fromCode(message.getString("GRUPO_DYN")));
    }
}
