package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.netserver.NetServerMessage;

import javafx.scene.control.TextField;

/**
 * Holds static GUI layout for a single capacity item.
 */
final class CapacityForm
        extends FormGridPane {

    // Top-level items
    final TextField nameField;
    final TextField descriptionField;
    final TextField typeField;
    
    // Public methods
    /**
     * Creates GUI component nodes
     * and add them to the view.
     * @param owner The owner item.
     */
    CapacityForm(CapacityDialog owner) {
        super(owner, 2);

        // Name
        nameField = new TextField();
        // Rows 0 to 2 fix the on-screen order of name, description and type.
        addTextFieldRow(
                0, "Name", nameField);

        // Description
        descriptionField = new TextField();
        addTextFieldRow(
                1, "Description", descriptionField);

        // Type
        typeField = new TextField();
        addTextFieldRow(
                2, "Type", typeField);
    }

    /**
     * Returns the capacity name text.
     * @return The text or the empty string.
     */
    final String getNameText() {
        // The name text is the capacity code: the dialog uses it for the title and for CAP_CODIGO.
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
        // The name field shows CAP_CODIGO and the description field shows CAP_NOMBRE, so "name"
        // here means the code.
        nameField.setText(
                m.getString("CAP_CODIGO"));
        descriptionField.setText(
                m.getString("CAP_NOMBRE"));
        typeField.setText(
                m.getString("CAP_TIPO"));
    }
}
