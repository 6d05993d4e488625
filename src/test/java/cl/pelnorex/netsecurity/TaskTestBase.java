package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.host.Launcher;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextInputControl;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;

/**
 * Opens the task window as the host launcher does, signed in as the administrator, and drives it
 * by its buttons.
 */
abstract class TaskTestBase extends FxRobot {

    Main main;

    @BeforeEach
    void open() throws Exception {
        openAs("admin");
    }

    /** Signs this user in, in a new task window with a new NetServer. */
    void openAs(String user) throws Exception {
        Stage stage = FxToolkit.registerPrimaryStage();
        FxToolkit.setupFixture(() -> {
            main = Launcher.open(stage, user);
            stage.show();
            return null;
        });
    }

    @AfterEach
    void close() throws Exception {
        FxToolkit.cleanupStages();
    }

    /** Selects the main tab with this text. */
    void tab(String text) {
        interact(() -> {
            TabPane tabs = (TabPane) main.getCenter();
            tabs.getTabs().stream().filter(tab -> tab.getText().equals(text)).forEach(tab -> tabs.getSelectionModel().select(tab));
        });
    }

    /** The visible button with this text, in any window. */
    Button button(String text) {
        return lookup((Node node) -> node instanceof Button && node.isVisible() && text.equals(((Button) node).getText()))
                .queryButton();
    }

    void press(String text) {
        clickOn(button(text));
    }

    /** Answers the open dialog with the button of this text, after typing the input if one is given. */
    void answer(String input, String buttonText) {
        if (input != null) interact(() -> lookup(".dialog-pane .text-field").queryTextInputControl().setText(input));
        press(buttonText);
    }

    /** The text of the open dialog's message. */
    String dialogText() {
        return lookup(".dialog-pane .content").queryLabeled().getText();
    }

    void type(TextInputControl field, String text) {
        interact(() -> field.setText(text));
    }
}
