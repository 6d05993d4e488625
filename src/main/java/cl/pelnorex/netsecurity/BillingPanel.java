/*
 * Shows a user's billing data as a two-column form with one type selector and four text fields,
 * filled from a server message by loadMessage. The fields are package-visible so the owning editor
 * can read them directly, and nothing here writes values back into a message.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.netserver.NetServerMessage;

import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;

final class BillingPanel extends FormGridPane
{
    final ComboBox<BillType> billTypeBox;
    final TextField billCodeField;
    final TextField contractCodeField;
    final TextField contractAnnexField;
    final TextField companyRutField;

////////////////////////////////////////////////////////////////////////////////
    BillingPanel(final UserEditor editor)
    {
        super(editor, 2);
        // Row counter: each add call takes the next row, so the on-screen order follows the order
        // of these calls.
        int r=0;
        this.billTypeBox=new ComboBox<>(BillType.items());
        // Starts on UNKNOWN so the box has a selection before any message is loaded.
        this.billTypeBox.getSelectionModel().select(BillType.UNKNOWN);
        this.addComboBoxRow(r++, "Billing Type", this.billTypeBox);
        this.billCodeField=new TextField();
        this.addTextFieldRow(r++, "Billing Code", this.billCodeField);
        this.contractCodeField=new TextField();
        this.addTextFieldRow(r++, "Contract Code", this.contractCodeField);
        this.contractAnnexField=new TextField();
        this.addTextFieldRow(r++, "Contract Annex", this.contractAnnexField);
        this.companyRutField=new TextField();
        this.addTextFieldRow(r++, "Company RUT", this.companyRutField);
    }

////////////////////////////////////////////////////////////////////////////////
    final void loadMessage(final NetServerMessage message)
    {
        // The raw TIPO_FACT code is mapped to a BillType through fromCode before it is selected.
        // The other four fields are copied as text unchanged.
        String code=message.getString("TIPO_FACT");
        this.billTypeBox.getSelectionModel().select(BillType.fromCode(code));
        this.billCodeField.setText(message.getString("COD_FACTUR"));
        this.contractCodeField.setText(message.getString("COD_CONTR"));
        this.contractAnnexField.setText(message.getString("ANEX_CONTR"));
        this.companyRutField.setText(message.getString("RUT_INST"));
    }
}
