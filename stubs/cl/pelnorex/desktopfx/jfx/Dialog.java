// Stand-in for the desktop framework's dialogs, written for this project on JavaFX's own
// Alert and TextInputDialog, each modal over its owner's window.
package cl.pelnorex.desktopfx.jfx;

import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextInputDialog;
import javafx.stage.Window;

public final class Dialog {

    private Dialog() {
    }

    /** Shows the error's text, or the message when one is given, under the title. */
    public static void showError(Node owner, String message, String title, Throwable thrown) {
        show(alert(Alert.AlertType.ERROR, window(owner), title, message != null ? message : text(thrown)));
    }

    public static void showError(Window owner, Throwable thrown) {
        show(alert(Alert.AlertType.ERROR, owner, null, text(thrown)));
    }

    public static DialogAction showConfirm(Node owner, String message, String title) {
        Alert alert = alert(Alert.AlertType.CONFIRMATION, window(owner), title, message);
        alert.getButtonTypes().setAll(ButtonType.YES, ButtonType.NO);
        return alert.showAndWait().orElse(ButtonType.NO) == ButtonType.YES ? DialogAction.YES : DialogAction.NO;
    }

    /** @return the text entered, or null when the dialog is cancelled */
    public static String showInput(Node owner, String message, String title) {
        TextInputDialog dialog = new TextInputDialog();
        dialog.initOwner(window(owner));
        dialog.setTitle(title);
        dialog.setHeaderText(null);
        dialog.setContentText(message);
        return dialog.showAndWait().orElse(null);
    }

    public static void showMessage(Node owner, String message) {
        showMessage(window(owner), message);
    }

    public static void showMessage(Window owner, String message) {
        show(alert(Alert.AlertType.INFORMATION, owner, null, message));
    }

    private static Alert alert(Alert.AlertType type, Window owner, String title, String message) {
        Alert alert = new Alert(type, message);
        alert.initOwner(owner);
        if (title != null) alert.setTitle(title);
        alert.setHeaderText(null);
        return alert;
    }

    private static void show(Alert alert) {
        alert.showAndWait();
    }

    private static Window window(Node owner) {
        return owner != null && owner.getScene() != null ? owner.getScene().getWindow() : null;
    }

    private static String text(Throwable thrown) {
        return thrown.getMessage() != null ? thrown.getMessage() : thrown.toString();
    }
}
