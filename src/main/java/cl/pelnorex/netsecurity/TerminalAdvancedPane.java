/*
 * Shows a terminal's network settings (address, primary and backup servers, circuit number) plus a
 * read-only password, all filled from a terminal message. TerminalDialog reads the four editable
 * fields back when saving; the password field is private and is never read back.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.netserver.NetServerMessage;

import javafx.scene.control.TextField;

final class TerminalAdvancedPane extends FormGridPane
{
    final TextField tcpAddressField;
    final TextField primaryServerField;
    final TextField secondaryServerField;
    final TextField circuitField;
    private final TextField passwordField;

////////////////////////////////////////////////////////////////////////////////
    TerminalAdvancedPane(final TerminalDialog dialog)
    {
        super(dialog, 2);
        int r=0;
        this.tcpAddressField=new TextField();
        this.addTextFieldRow(r++, "TCP/IP Address", this.tcpAddressField);
        this.primaryServerField=new TextField();
        this.addTextFieldRow(r++, "Primary Server", this.primaryServerField);
        this.secondaryServerField=new TextField();
        this.addTextFieldRow(r++, "Secondary Server", this.secondaryServerField);
        this.circuitField=new TextField();
        this.addTextFieldRow(r++, "Circuit Number", this.circuitField);
        this.addSeparator(r++);
        this.passwordField=new TextField();
        // Display only: the password can be seen here but not edited.
        this.passwordField.setEditable(false);
        this.addTextFieldRow(r++, "Password", this.passwordField);
    }

////////////////////////////////////////////////////////////////////////////////
    final void loadMessage(final NetServerMessage message)
    {
        this.tcpAddressField.setText(message.getString("DIR_IP"));
        this.primaryServerField.setText(message.getString("POLL_PRI"));
        this.secondaryServerField.setText(message.getString("POLL_BCK"));
        // CIRCUITO is read as an integer and shown as decimal text, and the dialog later sends the
        // field's text back as a string.
        this.circuitField.setText(Integer.toString(message.getInteger("CIRCUITO")));
        // The password is copied in only when main is in editable mode. Otherwise the field keeps
        // its previous text, which is empty on a new pane.
        if(this.main.editable)
        {
            this.passwordField.setText(message.getString("CONTRASENA"));
        }
    }
}
