/*
 * Form panel with nine text fields for contact data: address, county, city, state, country, two
 * phones, fax and e-mail. The constructor places them one per row, and loadContact copies the
 * matching fields of a user message into them. The fields are package-visible so that code in the
 * same package can read the edited text.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.netserver.NetServerMessage;

import javafx.scene.control.TextField;

final class ContactPanel extends FormGridPane {

    final TextField addressField;
    final TextField countyField;
    final TextField cityField;
    final TextField stateField;
    final TextField countryField;
    final TextField phone1Field;
    final TextField phone2Field;
    final TextField faxField;
    final TextField emailField;

    ContactPanel(UserEditor editor) {
        super(editor, 2);

        // The counter goes up after each row, so the order of the statements below sets the order
        // on screen, and inserting a field shifts every row beneath it.
        int row = 0;

        // address
        addressField = new TextField();
        addTextFieldRow(row++, "Address", addressField);

        // county
        countyField = new TextField();
        addTextFieldRow(row++, "County", countyField);

        // city
        cityField = new TextField();
        addTextFieldRow(row++, "City", cityField);

        // state
        stateField = new TextField();
        addTextFieldRow(row++, "State", stateField);

        // country
        countryField = new TextField();
        addTextFieldRow(row++, "Country", countryField);

        // phone 1
        phone1Field = new TextField();
        addTextFieldRow(row++, "Phone 1", phone1Field);

        // phone 2
        phone2Field = new TextField();
        addTextFieldRow(row++, "Phone 2", phone2Field);

        // fax
        faxField = new TextField();
        addTextFieldRow(row++, "Fax", faxField);

        // email
        emailField = new TextField();
        addTextFieldRow(row++, "E-mail", emailField);
    }

    /**
     * Each field takes the message string for its column name as it is, with no trimming or
     * checking.
     */
    final void loadContact(NetServerMessage userMessage) {
        addressField.setText(userMessage.getString("DIRECCION"));
        countyField.setText(userMessage.getString("COMUNA"));
        cityField.setText(userMessage.getString("CIUDAD"));
        stateField.setText(userMessage.getString("ESTADO"));
        countryField.setText(userMessage.getString("PAIS"));
        phone1Field.setText(userMessage.getString("FONO1"));
        phone2Field.setText(userMessage.getString("FONO2"));
        faxField.setText(userMessage.getString("FAX"));
        emailField.setText(userMessage.getString("EMAIL"));
    }
}
// end of class ContactPanel
