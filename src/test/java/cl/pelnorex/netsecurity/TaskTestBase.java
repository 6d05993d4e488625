package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.host.Launcher;
import cl.pelnorex.desktopfx.netserver.InMemoryNetServer;

import java.nio.file.Files;
import java.util.concurrent.Callable;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextInputControl;
import javafx.stage.Stage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

/**
 * Opens the task window as the host launcher does, signed in as the administrator, and drives it
 * by its buttons.
 */
abstract class TaskTestBase extends FxRobot {

    Main main;

    /** Each test starts from an empty store, whatever an earlier test or run kept. */
    @BeforeEach
    void open() throws Exception {
        Files.deleteIfExists(InMemoryNetServer.STORE);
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

    /** Selects the tab with this text, in the main window or in the item shown. */
    void tab(String text) {
        interact(() -> lookup((Node node) -> node instanceof TabPane && shown(node)).queryAll().forEach(node -> {
            TabPane tabs = (TabPane) node;
            tabs.getTabs().stream().filter(tab -> tab.getText().equals(text)).forEach(tab -> tabs.getSelectionModel().select(tab));
        }));
    }

    /** The visible button with this text, in any window. */
    Button button(String text) {
        return lookup((Node node) -> node instanceof Button && shown(node) && text.equals(((Button) node).getText()))
                .queryButton();
    }

    /** Whether the node and all its parents are visible. */
    static boolean shown(Node node) {
        for (Node parent = node; parent != null; parent = parent.getParent())
            if (!parent.isVisible()) return false;
        return true;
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

    /** The visible text field or area whose prompt is this label text. */
    TextInputControl field(String label) {
        return lookup((Node node) -> node instanceof TextInputControl && shown(node)
                && label.equals(((TextInputControl) node).getPromptText())).queryTextInputControl();
    }

    void fill(String label, String text) {
        interact(() -> field(label).setText(text));
    }

    /** The text shown by the visible combo box of this label. */
    String comboText(String label) {
        return lookup((Node node) -> node instanceof ComboBox && shown(node)
                && label.equals(((ComboBox<?>) node).getTooltip().getText())).queryComboBox().getValue().toString();
    }

    /** Runs the call on the JavaFX thread and returns its result. */
    <T> T fx(Callable<T> call) throws Exception {
        return WaitForAsyncUtils.waitFor(WaitForAsyncUtils.asyncFx(call));
    }

    /** Selects the main tab with this text and returns its list. */
    @SuppressWarnings("unchecked")
    <T> ListPane<T> list(String text) {
        tab(text);
        TabPane tabs = (TabPane) main.getCenter();
        return (ListPane<T>) tabs.getSelectionModel().getSelectedItem().getContent();
    }

    /** Selects the row of the list and opens it with the Display button. */
    void display(ListPane<?> list, int row) {
        interact(() -> list.table.getSelectionModel().select(row));
        press("_Display");
    }

    /** Creates a capacity on the Capacities tab, which must be selected, and goes back. */
    void createCapacity(String code, String description) {
        press("_Create");
        fill("Name", code);
        fill("Description", description);
        fill("Type", "1");
        press("_Create");
        assertEquals("Capacity " + code + " created", dialogText());
        answer(null, "OK");
        press("_Back");
    }

    /** Creates profile 1 (group 0, office 0, function 1) with this name on the Profiles tab. */
    void createProfile(String name) {
        list("Profiles");
        press("_Create");
        fill("Name", name);
        press("_Create");
        answer(null, "OK");
        press("_Back");
    }
}
