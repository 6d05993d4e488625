/*
 * Modal window that asks for a new password twice, checks it against minimum length and
 * character-class rules from the desktop config, and returns the accepted text, a key derived from
 * the user code, or null. askPassword builds the dialog and blocks in showAndWait. It then returns
 * the result field, which the Kiosk, Accept and Cancel buttons set before hiding the window. A
 * failed check shows a message and keeps the dialog open for another try.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.core.DesktopConfig;
import cl.pelnorex.desktopfx.core.DesktopTask;
import cl.pelnorex.desktopfx.jfx.Dialog;
import cl.pelnorex.desktopfx.util.Base64;
import cl.pelnorex.desktopfx.util.ThreadSHA160;
import cl.pelnorex.netsecurity.i18n.I18n;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javafx.event.ActionEvent;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

final class PasswordDialog extends Stage {

    private final PasswordField newPasswordField;
    private final PasswordField confirmPasswordField;
    private final int minStrength;
    private final int minLength;
    private final DesktopTask task;
    private final String userCode;
    private final Main main;
    /**
     * Stays null unless Kiosk or Accept sets it, so Cancel and closing the window both return
     * null.
     */
    private String result;

    private PasswordDialog(Main main, String userCode) {
        super();

        if (main == null) {
            throw new NullPointerException("main is null");
        }
        this.main = main;
        this.task = main.task;
        // An empty user code is stored as null, which disables the Kiosk button below.
        this.userCode = (userCode == null || userCode.isEmpty() ? null : userCode);

        setResizable(false);
        initOwner(this.task.getStage());
        initStyle(StageStyle.DECORATED);
        // Centring runs when the window is shown, because its width and height are only known
        // then.
        setOnShown((WindowEvent event) -> {
            // center over owner
            centerOnOwner(event);
        });
        setTitle(I18n.translate("Change Password"));
        initModality(Modality.APPLICATION_MODAL);
        getIcons().add(this.task.getImage("window32"));

        // dialog pane
        VBox content;

        content = new VBox(10.0);
        content.setPadding(new Insets(10.0, 10.0, 10.0, 10.0));

        GridPane gp = new GridPane();
        gp.setHgap(5.0);
        gp.setVgap(5.0);

        // new password
        newPasswordField = new PasswordField();
        newPasswordField.setPrefColumnCount(20);
        newPasswordField.setPromptText(I18n.translate("New Password"));
        GridPane.setHgrow(newPasswordField, Priority.ALWAYS);
        gp.add(newPasswordField, 1, 0);
        Label label = new Label(I18n.translate("New Password"));
        label.setLabelFor(newPasswordField);
        GridPane.setHalignment(label, HPos.RIGHT);
        gp.add(label, 0, 0);

        // confirm password
        confirmPasswordField = new PasswordField();
        confirmPasswordField.setPrefColumnCount(20);
        confirmPasswordField.setPromptText(I18n.translate("Confirm Password"));
        GridPane.setHgrow(confirmPasswordField, Priority.ALWAYS);
        gp.add(confirmPasswordField, 1, 1);
        label = new Label(I18n.translate("Confirm Password"));
        label.setLabelFor(confirmPasswordField);
        GridPane.setHalignment(label, HPos.RIGHT);
        gp.add(label, 0, 1);

        content.getChildren().add(gp);

        // buttons
        HBox buttonPanel = new HBox(5.0);
        buttonPanel.setAlignment(Pos.CENTER_RIGHT);
        Button button;
        Region region;

        // kiosk
        button = new Button(I18n.translate("Kiosk"));
        button.setOnAction((ActionEvent event) -> {
            generateKioskKey(event);
        });
        // With no user code the button stays disabled, so generateKioskKey never runs with a null
        // userCode.
        button.setDisable(this.userCode == null);
        button.setMinWidth(70);
        buttonPanel.getChildren().add(button);

        region = new Region();
        HBox.setHgrow(region, Priority.ALWAYS);
        buttonPanel.getChildren().add(region);

        // ok
        button = new Button(I18n.translate("Accept"));
        button.setOnAction((ActionEvent event) -> {
            validateAndAccept(event);
        });
        // Enter triggers Accept and Escape triggers Cancel.
        button.setDefaultButton(true);
        button.setMinWidth(70);
        buttonPanel.getChildren().add(button);

        // cancel
        button = new Button(I18n.translate("Cancel"));
        button.setOnAction((ActionEvent event) -> {
            cancel(event);
        });
        button.setCancelButton(true);
        button.setMinWidth(70);
        buttonPanel.getChildren().add(button);

        content.getChildren().add(buttonPanel);

        // dialog pane
        setScene(new Scene(content));
        sizeToScene();

        DesktopConfig config = this.task.getConfig();
        // Length is at least 1, so 0 or -5 become 1. Strength is clamped to 0..4, matching the
        // four classes counted in validateAndAccept; for example, 7 becomes 4.
        minLength = Math.max(config.getInteger("desktopfx.min.password.length", 1), 1);
        minStrength = Math.min(Math.max(config.getInteger("desktopfx.min.password.strength", 0), 0), 4);
    }

    private void centerOnOwner(WindowEvent event) {
        Window owner = getOwner();
        setX(owner.getX() + (owner.getWidth() - getWidth()) / 2.0);
        setY(owner.getY() + (owner.getHeight() - getHeight()) / 2.0);
    }

    /**
     * Hashes the UTF-8 user code between two fixed bytes, Base64-encodes the digest and keeps its
     * first 20 characters as the result. On any error it shows the error and leaves the dialog
     * open.
     */
    private void generateKioskKey(ActionEvent event) {
        try {
            // digest
            MessageDigest digest = ThreadSHA160.getInstance();
            digest.update((byte) 0x0A);
            digest.update(userCode.getBytes(StandardCharsets.UTF_8));
            digest.update((byte) 0x0C);

            // key
            result = Base64.encodeBasic(digest.digest()).substring(0, 20);

            hide();

        } catch (Throwable throwable) {

            main.showError(event, throwable);
        }
    }

    private void validateAndAccept(ActionEvent event) {
        try {
            // new password cannot be empty
            String newPassword = SecurityUtils.trimOrEmpty(newPasswordField.getText());
            if (newPassword == null || newPassword.isEmpty()) {
                Dialog.showMessage(this, I18n.translate("Your must supply a new password"));
                newPasswordField.requestFocus();
                return;
            }

            // password length
            if (newPassword.length() < minLength) {
                Dialog.showMessage(this, I18n.translate("The password must have a minimum length of %d characters", minLength));
                newPasswordField.requestFocus();
                return;
            }

            // password strength
            int upperCount;
            int lowerCount;
            int digitCount;
            int symbolCount;
            int strength;

            upperCount = 0;
            lowerCount = 0;
            digitCount = 0;
            symbolCount = 0;
            // Each character counts in at most one class, checked in this order. Characters
            // outside all four, such as inner spaces or accented symbols, add nothing.
            for (char ch : newPassword.toCharArray()) {
                if (Character.isUpperCase(ch)) {
                    ++upperCount;

                } else if (Character.isLowerCase(ch)) {
                    ++lowerCount;

                } else if (Character.isDigit(ch)) {
                    ++digitCount;

                } else if ("!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~".indexOf(ch) >= 0) {
                    ++symbolCount;
                }
            }

            // Strength is the number of classes present, from 0 to 4. "Abc123" has upper, lower
            // and digit, giving 3, which passes only when minStrength is 3 or less.
            strength = 0;
            if (upperCount > 0) {
                ++strength;
            }
            if (lowerCount > 0) {
                ++strength;
            }
            if (digitCount > 0) {
                ++strength;
            }
            if (symbolCount > 0) {
                ++strength;
            }
            if (strength < minStrength) {
                Dialog.showMessage(this, I18n.translate("The password must include uppercase, lowercase, numbers and special characters"));
                newPasswordField.requestFocus();
                return;
            }

            // cannot be the same username
            if (newPassword.equalsIgnoreCase(userCode)) {
                Dialog.showMessage(this, I18n.translate("The supplied password is invalid"));
                newPasswordField.requestFocus();
                return;
            }

            // confirm password cannot be empty
            String confirmPassword = SecurityUtils.trimOrEmpty(confirmPasswordField.getText());
            if (confirmPassword == null || confirmPassword.isEmpty()) {
                Dialog.showMessage(this, I18n.translate("Your must supply a password confirmation"));
                confirmPasswordField.requestFocus();
                return;
            }

            // confirm password must match
            if (!confirmPassword.equals(newPassword)) {
                Dialog.showMessage(this, I18n.translate("The new password and the confirmation do not match"));
                // On a mismatch, focus returns to the new password field, not the confirmation.
                newPasswordField.requestFocus();
                return;
            }

            result = newPassword;
            hide();

        } catch (Throwable throwable) {

            main.showError(event, throwable);
        }
    }

    private void cancel(ActionEvent event) {
        result = null;
        hide();
    }

    static String askPassword(Main main, String userCode) {
        PasswordDialog dialog;
        dialog = new PasswordDialog(main, userCode);
        dialog.showAndWait();
        return dialog.result;
    }
}
// end of class PasswordDialog
