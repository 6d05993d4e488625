/*
 * Drives the Users list and the user editor through the screen helpers of TaskTestBase, and checks
 * what the editor shows and what the server returns. Some tests seed users and capacities directly
 * with NetServerMessage calls on main. Others create them through the editor before it needs them.
 * Saving and reopening is the common path: save presses the button and dismisses the expected
 * message, and openUser goes back, lists again and displays a row. capacityTable switches to the
 * Capacities tab before any capacity lookup, so editValue and capacities depend on it.
 */
package cl.pelnorex.netsecurity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cl.pelnorex.desktopfx.netserver.NetServerMessage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;

/** The Users tab and the user editor's tabs. */
class UsersTabTest extends TaskTestBase {

    /** Opens a new user with its code and names typed in. */
    private void newUser(String code) {
        // Only the code and the two names are filled, and no user exists yet: callers fill the
        // other tabs before the _Create save.
        list("Users");
        press("_Create");
        fill("Code", code);
        fill("Names", "John");
        fill("Father Name", "Doe");
    }

    /**
     * The dialog must match exactly, or the assertion fails while the dialog is still open; OK
     * only dismisses it.
     */
    private void save(String buttonText, String expectedMessage) {
        press(buttonText);
        assertEquals(expectedMessage, dialogText());
        answer(null, "OK");
    }

    /**
     * Going _Back and listing again makes later assertions check the user as displayed from the
     * list, not the form that was just saved.
     */
    private void openUser(int row) {
        press("_Back");
        ListPane<UserRow> list = list("Users");
        press("_List");
        display(list, row);
    }

    @SuppressWarnings("unchecked")
    private TableView<Capacity> capacityTable() {
        // The tab is switched first so that the first shown TableView found is the capacity table;
        // the cast is unchecked because lookup yields an untyped node.
        tab("Capacities");
        return lookup((Node node) -> node instanceof TableView && shown(node)).query();
    }

    /** Edits the capacity's value in the table, as typing it in the cell and pressing Enter does. */
    private void editValue(int row, String value) {
        TableView<Capacity> table = capacityTable();
        // Column index 2, the third column, is the one this test edits as the capacity value.
        interact(() -> table.edit(row, table.getColumns().get(2)));
        // The cell editor is told apart from the form's own text fields by its parent's table-cell
        // style class.
        TextField editor = lookup((Node node) -> node instanceof TextField && node.getParent() != null
                && node.getParent().getStyleClass().contains("table-cell")).query();
        // Setting the text and firing an ActionEvent on the editor commits the edit, as Enter
        // would.
        interact(() -> {
            editor.setText(value);
            editor.fireEvent(new ActionEvent());
        });
    }

    private String capacities() {
        // Gives each row as code=value followed by its state, separated by spaces. A null value or
        // state prints as "null", which some assertions strip; C2 with value two and state M gives
        // C2=twoM.
        return capacityTable().getItems().stream().map(capacity -> capacity.getCode() + "=" + capacity.getValue() + capacity.getState())
                .collect(Collectors.joining(" "));
    }

    @Test
    void aUserIsCreatedThroughAllTabsAndOpenedAgain() {
        // The profile and the REPORTS capacity must exist before the editor can add them by code.
        createProfile("Tellers");
        list("Capacities");
        createCapacity("REPORTS", "Reports");
        newUser("JDOE");
        fill("To", "12/31/2030");
        tab("Contact");
        fill("E-mail", "jdoe@example.com");
        tab("Profiles");
        press("Add Profile");
        // Profile code 1 is the code this test expects the newly created Tellers profile to have.
        answer("1", "OK");
        tab("Capacities");
        press("Add Capacity");
        // Lower-case input is accepted, and the capacities test shows the entered code
        // upper-cased.
        answer("reports", "OK");
        editValue(0, "monthly");
        tab("Authentication");
        // The checkbox is found by the start of its text, and fire toggles it.
        interact(() -> lookup((Node node) -> node instanceof CheckBox && shown(node)
                && ((CheckBox) node).getText().startsWith("The password must"))
                .queryAs(CheckBox.class).fire());
        // An empty label picks the unlabelled field on the Authentication tab, and the same empty
        // label reads it back after reopening.
        fill("", "60");
        tab("Billing");
        fill("Billing Code", "B-7");
        save("_Create", "User JDOE created");
        // The second save uses _Update, so after a create the editor stays on the same user.
        save("_Update", "User JDOE updated");

        openUser(0);
        assertEquals("John", field("Names").getText());
        assertEquals("12/31/2030", field("To").getText());
        tab("Contact");
        assertEquals("jdoe@example.com", field("E-mail").getText());
        tab("Billing");
        assertEquals("B-7", field("Billing Code").getText());
        // Billing Type is never chosen here, so this checks the value the reopened user shows
        // without a choice.
        assertEquals("Company Officer", comboText("Billing Type"));
        tab("Authentication");
        assertEquals("60", field("").getText());
        // No "null" is stripped here, so a reloaded capacity's state must print as empty.
        assertEquals("REPORTS=monthly", capacities());
    }

    /** Stores users through the task's own client, as the editor's save does. */
    private void storeUsers(String... codes) throws Exception {
        for (String code : codes) {
            // The message is built on the ACA-USU layout, and initFields gives every field its
            // initial value before the code and state are set.
            NetServerMessage user = new NetServerMessage();
            user.setLayout(main.getLayout("ACA-USU"));
            user.initFields();
            user.setString("CODIGO_ADI", code);
            // State DE is what the list later shows as Disabled.
            user.setString("USU_ESTADO", "DE");
            // Reply code 35 is the result this test requires from each insert.
            assertEquals(35, main.execute("ACASER.ACA-USU-I", user).getReplyCode());
        }
    }

    @Test
    void searchStartsAtTheFilterAndPagesUpToMaxItems() throws Exception {
        // Seven users are stored, so a page of five must stop short of the last ones.
        storeUsers("U1", "U2", "U3", "U4", "U5", "U6", "U7");
        ListPane<UserRow> list = list("Users");
        fill("Item Filter", "U2");
        fill("Max Items", "5");
        press("_List");
        // Filter U2 with at most 5 items gives U2 to U6: the listing starts at the filter code and
        // stops after five rows.
        assertEquals(List.of("U2", "U3", "U4", "U5", "U6"), list.items.stream().map(UserRow::getCode).collect(Collectors.toList()));
        // With an empty filter and a maximum above seven, every stored user is listed.
        fill("Item Filter", "");
        fill("Max Items", "100");
        press("_List");
        assertEquals(7, list.items.size());
        assertEquals("Disabled", list.items.get(0).getState().toString());
    }

    @Test
    void anOpenedUserIsChangedSavedAndDeleted() throws Exception {
        storeUsers("JDOE");
        ListPane<UserRow> list = list("Users");
        press("_List");
        display(list, 0);
        fill("Names", "Jane");
        // Selects the second entry of the first shown ComboBox; the assertions after the save
        // expect this to turn the state from Disabled to Enabled.
        interact(() -> lookup((Node node) -> node instanceof ComboBox && shown(node)).queryComboBox().getSelectionModel().select(1));
        save("_Update", "User JDOE updated");
        // Listing again after _Back reloads the rows, so they reflect the saved name and state.
        press("_Back");
        press("_List");
        assertEquals("Jane", list.items.get(0).getName());
        assertEquals("Enabled", list.items.get(0).getState().toString());
        display(list, 0);
        press("_Delete");
        assertEquals("Confirm delete user JDOE?", dialogText());
        answer(null, "Yes");
        // After the confirmed delete, a new listing must be empty.
        press("_List");
        assertTrue(list.items.isEmpty());
    }

    @Test
    void profilesAreAddedByAnExistingCodeAndRemoved() {
        createProfile("Tellers");
        newUser("JDOE");
        tab("Profiles");
        press("Add Profile");
        // Non-numeric input fails with one message, and the numeric code 2 fails with another
        // because only one profile was created.
        answer("abc", "OK");
        assertEquals("Invalid profile code: abc", dialogText());
        answer(null, "OK");
        press("Add Profile");
        answer("2", "OK");
        assertEquals("Profile 2 does not exist", dialogText());
        answer(null, "OK");
        press("Add Profile");
        answer("1", "OK");
        // Reopening after the save checks that the added profile was stored with the user.
        save("_Create", "User JDOE created");
        openUser(0);
        tab("Profiles");
        TableView<?> profiles = lookup((Node node) -> node instanceof TableView && shown(node)).query();
        assertEquals(1, profiles.getItems().size());
        // A row must be selected before Remove Profile acts on it.
        interact(() -> profiles.getSelectionModel().select(0));
        press("Remove Profile");
        assertEquals("Confirm remove profile 1?", dialogText());
        answer(null, "Yes");
        // The removal is checked only after the update and a reopen.
        save("_Update", "User JDOE updated");
        openUser(0);
        tab("Profiles");
        assertTrue(lookup((Node node) -> node instanceof TableView && shown(node)).queryTableView().getItems().isEmpty());
    }

    @Test
    void capacityChangesGoToTheServerInBatchesWhenTheUserIsSaved() throws Exception {
        // Six capacities are inserted straight through ACA-CAP-INS so that the editor can find
        // them by code.
        for (String code : List.of("C1", "C2", "C3", "C4", "C5", "C6")) {
            NetServerMessage capacity = new NetServerMessage();
            capacity.setLayout(main.getLayout("ACA-CAP"));
            capacity.initFields();
            capacity.setString("CAP_CODIGO", code);
            assertEquals(35, main.execute("ACASER.ACA-CAP-INS", capacity).getReplyCode());
        }
        newUser("JDOE");
        tab("Capacities");
        press("Add Capacity");
        answer("nope", "OK");
        assertEquals("Capacity 'NOPE' is not defined", dialogText());
        answer(null, "OK");
        // They are added from C6 down to C1, yet the assertion below expects the table in
        // ascending code order.
        for (int i = 6; i >= 1; i--) {
            press("Add Capacity");
            answer("c" + i, "OK");
        }
        // Before the create, each new row has state A and no value; "null" is stripped so that
        // missing values compare as empty.
        assertEquals("C1=A C2=A C3=A C4=A C5=A C6=A", capacities().replace("null", ""));
        save("_Create", "User JDOE created");
        // After the create, every row's state is cleared.
        assertEquals("C1= C2= C3= C4= C5= C6=", capacities().replace("null", ""));

        // Row 1 is C2, and editing its value marks it M.
        editValue(1, "two");
        // Row 4 is C5: after the confirmation it stays in the table marked R until the save.
        interact(() -> capacityTable().getSelectionModel().select(4));
        press("Remove Capacity");
        assertEquals("Confirm remove capacity 'C5'?", dialogText());
        answer(null, "Yes");
        assertEquals("C1= C2=twoM C3= C4= C5=R C6=", capacities().replace("null", ""));
        save("_Update", "User JDOE updated");
        openUser(0);
        // After the reload, C5 is gone and C2 keeps its value.
        assertEquals("C1= C2=two C3= C4= C6=", capacities());
    }

    @Test
    void theUserIsNotSavedWithAnEmptyCodeABadEmailOrABadDate() {
        // Each case gives the label to fill, the text to put in it and the exact error message
        // expected.
        String[][] cases = {{"Code", "", "User code is missing"}, {"To", "31.12.2030", "Invalid date: [31.12.2030]"},
            {"E-mail", "jdoe@", "Invalid e-mail: [jdoe@]"}};
        for (String[] labelTextAndMessage : cases) {
            newUser("JDOE");
            // E-mail is on the Contact tab and the other two fields are on General.
            tab(labelTextAndMessage[0].equals("E-mail") ? "Contact" : "General");
            fill(labelTextAndMessage[0], labelTextAndMessage[1]);
            press("_Create");
            assertEquals(labelTextAndMessage[2], dialogText());
            answer(null, "OK");
            press("_Back");
            press("_List");
            // The rejected create must leave no stored user, whichever field failed.
            assertTrue(list("Users").items.isEmpty());
        }
    }

    /** Types the new password and its confirmation in the open dialog and accepts them. */
    private String accept(String password, String confirmation) {
        fill("New Password", password);
        fill("Confirm Password", confirmation);
        press("Accept");
        String message = dialogText();
        answer(null, "OK");
        return message;
    }

    @Test
    void thePasswordDialogChecksTheNewPasswordAndKeepsItForTheSave() throws Exception {
        storeUsers("Agent.07");
        ListPane<UserRow> list = list("Users");
        press("_List");
        display(list, 0);
        tab("Authentication");
        press("Change User Password");
        // Each try gets past the check that the one before it failed, so the messages show the
        // order of the dialog's checks.
        assertEquals("Your must supply a new password", accept("", ""));
        assertEquals("The password must have a minimum length of 8 characters", accept("Ab1!", ""));
        assertEquals("The password must include uppercase, lowercase, numbers and special characters", accept("abcdefgh", ""));
        assertEquals("The supplied password is invalid", accept("AGENT.07", ""));
        assertEquals("Your must supply a password confirmation", accept("Secret.2026", ""));
        assertEquals("The new password and the confirmation do not match", accept("Secret.2026", "Secret.2027"));
        // Only the confirmation is typed; the new password from the last try is still in its
        // field.
        fill("Confirm Password", "Secret.2026");
        press("Accept");
        save("_Update", "User Agent.07 updated");
        openUser(0);
        // Reading the user back through ACA-USU-G shows the password stored as typed.
        assertEquals("Secret.2026", main.execute("ACASER.ACA-USU-G", userKey("Agent.07")).getString("PASSWORD"));

        tab("Authentication");
        press("Change User Password");
        // Kiosk gives the user a password derived from its code, and the expected value is
        // computed below.
        press("Kiosk");
        save("_Update", "User Agent.07 updated");
        // SHA-1 over one byte, the code's UTF-8 bytes and another byte, Base64-encoded and cut to
        // its first 20 characters.
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        digest.update((byte) 0x0A);
        digest.update("Agent.07".getBytes(StandardCharsets.UTF_8));
        digest.update((byte) 0x0C);
        assertEquals(Base64.getEncoder().encodeToString(digest.digest()).substring(0, 20),
                main.execute("ACASER.ACA-USU-G", userKey("Agent.07")).getString("PASSWORD"));
    }

    private NetServerMessage userKey(String code) throws Exception {
        // Unlike storeUsers, this key is not initialised with initFields: only the code is set
        // before ACA-USU-G reads the user.
        NetServerMessage key = new NetServerMessage();
        key.setLayout(main.getLayout("ACA-USUGET"));
        key.setString("CODIGO_ADI", code);
        return key;
    }
}
