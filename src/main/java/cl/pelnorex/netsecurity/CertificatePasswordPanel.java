/*
 * Edits a user's certificate request, certificate state and ID, plus the password policy, and lets
 * the operator choose a new password through a dialog. loadMessage fills every control from a
 * server message and keeps the additional code and the current password. The two check boxes and
 * the days field are kept consistent by updateEnabledState, which both the not-allowed check box
 * and loadMessage call. A password chosen in the dialog only replaces the package-visible password
 * field; this panel does not send it anywhere.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

final class CertificatePasswordPanel extends FormGridPane
{
    final ComboBox<CertRequestType> certRequestBox;
    final ComboBox<CertState> certStatusBox;
    final TextField certIdField;
    final CheckBox cantUpdateCheck;
    final CheckBox mustUpdateCheck;
    final TextField passwordDaysField;
    private final Label daysLabel;
    private final Button updateButton;
    /**
     * Taken from CODIGO_ADI in loadMessage and handed to the password dialog; it is null until a
     * message is loaded.
     */
    private String adminCode;
    /**
     * Package-visible so the editor can read it. It holds the loaded PASSWORD value until the
     * dialog returns a replacement.
     */
    String password;

////////////////////////////////////////////////////////////////////////////////
    CertificatePasswordPanel(final UserEditor editor)
    {
        super(editor, 2);
        int r=0;
        this.certRequestBox=new ComboBox<>(CertRequestType.items());
        this.certRequestBox.getSelectionModel().select(CertRequestType
              .UNKNOWN);
        this.addComboBoxRow(r++, "Certificate Request", this.certRequestBox);
        this.certStatusBox=new ComboBox<>(CertState.items());
        this.certStatusBox.getSelectionModel().select(CertState.UNKNOWN);
        this.addComboBoxRow(r++, "Certificate State", this.certStatusBox);
        this.certIdField=new TextField();
        this.addTextFieldRow(r++, "Certificate ID", this.certIdField);
        this.addSeparator(r++);
        this.cantUpdateCheck=new CheckBox(I18n.translate("The user is not allowed to change the password"));
        this.cantUpdateCheck.setOnAction((e) ->
        {
            this.onCantUpdateChanged(e);
        });
        this.addRegion(r++, this.cantUpdateCheck);

        javafx.scene.layout.HBox mustPane=new javafx.scene.layout.HBox(4.0);
        mustPane.setAlignment(javafx.geometry.Pos.BASELINE_LEFT);
        this.mustUpdateCheck=new CheckBox(I18n.translate("The password must be changed every"));
        this.mustUpdateCheck.setSelected(false);
        this.mustUpdateCheck.setOnAction((e) ->
        {
            this.onMustUpdateChanged(e);
        });
        mustPane.getChildren().add(this.mustUpdateCheck);
        // Starts at 0 and disabled, which matches the must-change check box starting unselected.
        this.passwordDaysField=new TextField("0");
        this.passwordDaysField.setAlignment(javafx.geometry.Pos.CENTER);
        this.passwordDaysField.setMaxWidth(40.0);
        this.passwordDaysField.setDisable(true);
        mustPane.getChildren().add(this.passwordDaysField);
        this.daysLabel=new Label(I18n.translate("days"));
        mustPane.getChildren().add(this.daysLabel);
        this.addRegion(r++, mustPane);
        this.addSeparator(r++);

        javafx.scene.layout.FlowPane pane=new javafx.scene.layout.FlowPane();
        // The wrap length is far wider than the form, so the single button stays centred on one
        // line.
        pane.setPrefWrapLength(3000.0);
        pane.setAlignment(javafx.geometry.Pos.CENTER);
        this.updateButton=new Button(I18n.translate("Change User Password"));
        this.updateButton.setOnAction((e) ->
        {
            this.onUpdatePassword(e);
        });
        pane.getChildren().add(this.updateButton);
        this.addRegion(r++, pane);
    }

////////////////////////////////////////////////////////////////////////////////
    private void onCantUpdateChanged(final ActionEvent event)
    {
        this.updateEnabledState();
    }

////////////////////////////////////////////////////////////////////////////////
    private void onMustUpdateChanged(final ActionEvent event)
    {
        // Only reachable while the not-allowed box is clear, because updateEnabledState disables
        // this check box otherwise. That lets the days field simply follow this check box.
        this.passwordDaysField.setDisable(!this.mustUpdateCheck.isSelected());
    }

////////////////////////////////////////////////////////////////////////////////
    private void onUpdatePassword(final ActionEvent event)
    {
        try
        {
            String newPassword=PasswordDialog.askPassword(this.main,
              this.adminCode);
            // A null result leaves the stored password unchanged.
            if(newPassword==null)
            {
                return;
            }
            this.password=newPassword;
        }
        catch(Throwable e)
        {
            // A failure in the dialog is reported through main instead of escaping the button
            // handler.
            this.main.showError(event, e);
        }
    }

////////////////////////////////////////////////////////////////////////////////
    final void loadMessage(final NetServerMessage message)
    {
// certificate.
        this.certIdField.setText(message.getString("ID_CERT"));
        this.certStatusBox.getSelectionModel().select(CertState.fromCode(message.getString("ESTAD_CERT")));
        this.certRequestBox.getSelectionModel().select(CertRequestType.fromCode(message.getString("SOL_CERT")));

// password.
        String passwordType=message.getString("TIPO_PASSW");
        // FIJ ticks the not-allowed box and CAD ticks the must-change box. Any other value leaves
        // both clear, and so does null, because equals is called on the literal.
        this.cantUpdateCheck.setSelected("FIJ".equals(passwordType));
        this.mustUpdateCheck.setSelected("CAD".equals(passwordType));
        this.passwordDaysField.setText(Integer.toString(message.getInteger("DIAS_CAD_P")));
        this.adminCode=message.getString("CODIGO_ADI");
        this.password=message.getString("PASSWORD");
        // Calling setSelected from code does not fire the check boxes' action handlers, so the
        // enabled states are recomputed here explicitly.
        this.updateEnabledState();
    }

////////////////////////////////////////////////////////////////////////////////
    private void updateEnabledState()
    {
        // Example: with not-allowed ticked, the whole must-change row is disabled whatever its
        // state. With it clear and must-change ticked, the days field is enabled. With both clear,
        // only the days field stays disabled.
        if(this.cantUpdateCheck.isSelected())
        {
            this.mustUpdateCheck.setDisable(true);
            this.passwordDaysField.setDisable(true);
            this.daysLabel.setDisable(true);
        }
        else
        {
            this.mustUpdateCheck.setDisable(false);
            this.passwordDaysField.setDisable(!this.mustUpdateCheck
              .isSelected());
            this.daysLabel.setDisable(false);
        }
    }
}
