/*
 * Form panel for a user's identity data (code, names, position, RUT, domain, state and validity
 * range). loadUser fills it from a server message. Dates are formatted and parsed with one shared
 * SimpleDateFormat whose pattern comes from I18n.translate, so the date text follows the current
 * language. The fields are package-visible for code in the same package.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;
import cl.pelnorex.netsecurity.user.UserState;

import java.text.SimpleDateFormat;
import java.util.Date;

import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;

final class UserFormPanel extends FormGridPane {

    /**
     * parseDate and loadUser use the same format object, so text shown by loadUser parses back
     * with the same pattern.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat(I18n.translate("MM/dd/yyyy"));
    final ComboBox<UserState> stateBox;
    final TextField codeField = new TextField();
    final TextField namesField;
    final TextField fatherNameField;
    final TextField motherNameField;
    final TextField positionField;
    final TextField domainField;
    final TextField validFromField;
    final TextField validToField;
    final TextField rutField;

    UserFormPanel(UserEditor editor) {
        super(editor, 4);

        int row = 0;

        // user code
        addTextFieldRow(row++, "Code", codeField);

        // names
        namesField = new TextField();
        addTextFieldRow(row++, "Names", namesField);

        // father names
        fatherNameField = new TextField();
        addTextFieldRow(row++, "Father Name", fatherNameField);

        // mother names
        motherNameField = new TextField();
        addTextFieldRow(row++, "Mother Name", motherNameField);

        // position
        positionField = new TextField();
        addTextFieldRow(row++, "Position", positionField);

        // rut
        rutField = new TextField();
        addTextFieldRow(row++, "RUT", rutField);

        // family/domain
        domainField = new TextField();
        addTextFieldRow(row++, "Domain", domainField);

        // state
        stateBox = new ComboBox<>(UserState.items());
        // UNKNOWN stays selected until loadUser sets the real state.
        stateBox.getSelectionModel().select(UserState.UNKNOWN);
        addComboBoxRow(row++, "State", stateBox);

        // dates range
        validFromField = new TextField();
        validToField = new TextField();
        // Both dates share one row, with labels Valid and To.
        addDoubleTextFieldRow(row++, "Valid", validFromField, "To", validToField);
    }

    final String getCode() {
        return SecurityUtils.trimOrEmpty(codeField.getText());
    }

    final void loadUser(NetServerMessage userMessage) {
        codeField.setText(userMessage.getString("CODIGO_ADI"));
        namesField.setText(userMessage.getString("NOMBRES"));
        fatherNameField.setText(userMessage.getString("APELL_PAT"));
        motherNameField.setText(userMessage.getString("APELL_MAT"));
        positionField.setText(userMessage.getString("CARGO"));
        rutField.setText(userMessage.getString("RUT"));
        domainField.setText(userMessage.getString("FAMILIA"));

        String stateCode;

        stateCode = userMessage.getString("USU_ESTADO");
        // The state arrives as a label string and is mapped through UserState.fromLabel.
        stateBox.getSelectionModel().select(UserState.fromLabel(stateCode));

        Date date;

        date = userMessage.getDate("VIG_DESDE");
        validFromField.setText(dateFormat.format(date));

        date = userMessage.getDate("VIG_HASTA");
        validToField.setText(dateFormat.format(date));
    }

    /**
     * Any failure, including null text, becomes an IllegalArgumentException that names the text
     * and keeps the cause, so "abc" throws. SimpleDateFormat is lenient by default, so an
     * out-of-range month or day rolls over instead of failing.
     */
    static Date parseDate(String text) {
        try {
            return dateFormat.parse(text);

        } catch (Throwable throwable) {
            throw new IllegalArgumentException(I18n.translate("Invalid date: [%s]", text), throwable);
        }
    }
}
// end of class UserFormPanel
