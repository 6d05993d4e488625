package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.netserver.NetServerMessage;

import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

/**
 * Holds static GUI layout for a single 
 * domain entry.
 */
final class DomainForm
        extends FormGridPane {

    // Top-level items
    final TextField nameField;
    final TextField locationField;
    final TextField functionField;
    final TextArea notesArea;
    
    // Public methods
    /**
     * Creates GUI component nodes
     * and add them to the view.
     * @param owner The owner item.
     */
    DomainForm(DomainDialog owner) {
        super(owner, 2);

        // Name
        nameField = new TextField();
        addTextFieldRow(
                0, "Name", nameField);

        // Location
        locationField = new TextField();
        addTextFieldRow(
                1, "Location", locationField);

        // Function
        functionField = new TextField();
        addTextFieldRow(
                2, "Function", functionField);

        // Notes
        notesArea = new TextArea();
        notesArea.setWrapText(false);
        // Four preferred rows fit the four note lines, TEXTO1 to TEXTO4, that DomainDialog sends.
        notesArea.setPrefColumnCount(10);
        notesArea.setPrefRowCount(4);
        addTextFieldRow(
                3, "Notes", notesArea);
    }

    /**
     * Returns the domain name text.
     * @return The text or the empty string.
     */
    final String getNameText() {
        // DomainDialog uses this as the FAMILIA key and in the title.
        return SecurityUtils.trimOrEmpty(
                nameField.getText());
    }

    /**
     * Loads the component texts with 
     * data from the specified message.
     * @param m The input data.
     */
    final void loadMessage(
            NetServerMessage m) {
        nameField.setText(
                m.getString("FAMILIA"));
        locationField.setText(
                m.getString("UBICACION"));
        // Function shows USUARIO and location shows UBICACION. DomainDialog.create writes them
        // back to the same fields.
        functionField.setText(
                m.getString("USUARIO"));
        // The joined notes are split back into TEXTO1 to TEXTO4 when saved.
        notesArea.setText(
                SecurityUtils.buildTextLines(m));
    }
}
