/*
 * Drives the Profiles tab and the profile editor's General, Privileges, Terminals and Capacities
 * tabs. The test checks both what the window shows and, through direct NetServer calls, what the
 * server stored. Profiles are seeded either through the editor by createProfile or directly with
 * ACCSER.ACC-INGR, and stored reads one back by group, office and function. A profile code joins
 * group, office and function. For example, 1002003 is group 1, office 2, function 3, and 1000002
 * is group 1, function 2.
 */
package cl.pelnorex.netsecurity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cl.pelnorex.desktopfx.netserver.NetServerMessage;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;

/** The Profiles tab and the profile editor's tabs. */
class ProfilesTabTest extends TaskTestBase {

    @SuppressWarnings("unchecked")
    private <T> List<T> rows(String tabText) {
        tab(tabText);
        // Returns the visible table's items list, not a copy. Setting values on its rows therefore
        // changes what the editor will save. The unchecked cast leaves the row type to the caller.
        return ((TableView<T>) lookup((Node node) -> node instanceof TableView && shown(node)).query()).getItems();
    }

    private void openProfile(int row) {
        ListPane<Profile> list = list("Profiles");
        press("_List");
        display(list, row);
    }

    /**
     * Reads the stored profile record straight from the server with these key numbers, without
     * going through the window.
     */
    private NetServerMessage stored(int group, int office, int function) throws Exception {
        NetServerMessage key = new NetServerMessage();
        key.setLayout(main.getLayout("ACC-QUIEN"));
        key.initFields();
        key.setInteger("GRP", group);
        key.setInteger("OFI", office);
        key.setInteger("FNC", function);
        return main.execute("ACCSER.ACC-GET", key);
    }

    @Test
    void searchStartsAtTheFilterCodeAndPagesUpToMaxItems() throws Exception {
        // Seeds seven Operator profiles in group 1, functions 1 to 7, which gives codes 1000001 to
        // 1000007.
        for (int function = 1; function <= 7; function++) {
            NetServerMessage profile = new NetServerMessage();
            profile.setLayout(main.getLayout("ACC-DEFNUE"));
            profile.initFields();
            profile.setInteger("GRP", 1);
            profile.setInteger("FNC", function);
            profile.setString("TUSUARIO", "O");
            assertEquals(35, main.execute("ACCSER.ACC-INGR", profile).getReplyCode());
        }
        ListPane<Profile> list = list("Profiles");
        fill("Item Filter", "1000002");
        fill("Max Items", "5");
        press("_List");
        // Filter 1000002 starts the list at that code, and Max Items 5 stops it at 1000006. This
        // leaves out 1000001 and 1000007.
        assertEquals(List.of(1000002, 1000003, 1000004, 1000005, 1000006),
                list.items.stream().map(Profile::getCode).collect(Collectors.toList()));
        fill("Item Filter", "");
        fill("Max Items", "100");
        press("_List");
        assertEquals(7, list.items.size());
        assertEquals("Operator", list.items.get(0).getType().toString());
    }

    @Test
    void aNewProfileStartsFromTheDefaultsAndASecondSaveUpdates() {
        list("Capacities");
        createCapacity("REPORTS", "Reports");
        list("Profiles");
        press("_Create");
        // A new profile defaults to group 0, office 0, function 1, which is profile 1.
        assertEquals(List.of("0", "0", "1"), List.of(text("Group"), text("Office"), text("Function")));
        assertEquals("Passive", comboText("Type"));
        assertEquals("DEFAULT", field("Menu").getText());
        assertEquals("CENTRAL", field("Domain").getText());
        // 160 privilege rows and 16 terminal rows are offered before anything is ticked.
        assertEquals(160, rows("Privileges").size());
        assertEquals(16, rows("Terminals").size());
        tab("General");
        interact(() -> {
            // The code fields are found by their tooltips and set on the JavaFX thread, which
            // gives profile 1002003.
            code("Group").setText("1");
            code("Office").setText("2");
            code("Function").setText("3");
        });
        fill("Name", "Tellers");
        tab("Capacities");
        press("Add Capacity");
        // The typed name is reported in upper case. As a result "nope" shows as NOPE, and
        // "reports" matches the REPORTS capacity created above.
        answer("nope", "OK");
        assertEquals("Capacity 'NOPE' is not defined", dialogText());
        answer(null, "OK");
        press("Add Capacity");
        answer("reports", "OK");
        press("_Create");
        assertEquals("Profile 1002003 created", dialogText());
        answer(null, "OK");
        press("_Update");
        assertEquals("Profile 1002003 updated", dialogText());
        answer(null, "OK");
        press("_Back");
        openProfile(0);
        assertEquals(List.of("1", "2", "3"), List.of(text("Group"), text("Office"), text("Function")));
        assertEquals("Tellers", field("Name").getText());
        assertEquals("REPORTS", this.<Capacity>rows("Capacities").get(0).getCode());
    }

    /** The group, office or function field of the profile code. */
    private TextField code(String tooltip) {
        // Only a visible TextField whose tooltip text equals the one given is matched. A field
        // without a tooltip is skipped instead of failing.
        return lookup((Node node) -> node instanceof TextField && shown(node) && ((TextField) node).getTooltip() != null
                && tooltip.equals(((TextField) node).getTooltip().getText())).query();
    }

    private String text(String tooltip) {
        return code(tooltip).getText();
    }

    @Test
    void privilegesAndTerminalNamesComeBackAsSaved() throws Exception {
        createProfile("Tellers");
        openProfile(0);
        List<SelectableItem> privileges = rows("Privileges");
        // menu 1 and 32; variable 1 both flags of L; variable 16 second flag of M; register 3 first flag of M
        int[] ticked = {0, 31, 32, 48, 32 + 48 + 15, 96 + 32 + 2};
        // The indices follow this layout: menus use 0 to 31 and variables 32 to 95. The variables
        // split into L first flag, L second flag, M first flag and M second flag, 16 each.
        // Registers start at 96 in the same order, so 96 + 32 + 2 is register 3 on the first M
        // flag.
        interact(() -> IntStream.of(ticked).forEach(i -> privileges.get(i).setSelected(true)));
        List<TerminalRow> terminals = rows("Terminals");
        interact(() -> {
            // The names are given out of order, with spaces, mixed case and a repeat. They come
            // back trimmed, upper-cased, without the duplicate A, sorted and packed to the front.
            terminals.get(0).setName("b");
            terminals.get(1).setName(" a ");
            terminals.get(3).setName("A");
            terminals.get(4).setName("c");
        });
        press("_Update");
        answer(null, "OK");
        press("_Back");
        NetServerMessage profile = stored(0, 0, 1);
        // Reads the stored flag characters: S for both ticked menus, 3 for variable 1 with both L
        // flags, 2 for variable 16 with only the second M flag, and S for register 3.
        assertEquals("S S 3 2 S", profile.getField("PRIV_MEN").getChar(profile, 0) + " " + profile.getField("PRIV_MEN").getChar(profile, 31)
                + " " + profile.getField("PRIV_VARL").getChar(profile, 0) + " " + profile.getField("PRIV_VARM").getChar(profile, 15)
                + " " + profile.getField("PRIV_REGM").getChar(profile, 2));
        openProfile(0);
        // After reopening, exactly the same six indices must be ticked and no others.
        assertEquals(IntStream.of(ticked).boxed().collect(Collectors.toList()),
                IntStream.range(0, 160).filter(i -> this.<SelectableItem>rows("Privileges").get(i).isSelected()).boxed().collect(Collectors.toList()));
        assertEquals(List.of("A", "B", "C", "", ""),
                this.<TerminalRow>rows("Terminals").subList(0, 5).stream().map(TerminalRow::getName).collect(Collectors.toList()));
    }

    @Test
    void aProfileIsDeletedAfterTheConfirmation() {
        createProfile("Tellers");
        openProfile(0);
        press("_Delete");
        // createProfile keeps the editor defaults, so the profile deleted is code 1.
        assertEquals("Confirm delete profile 1?", dialogText());
        answer(null, "Yes");
        press("_List");
        assertTrue(list("Profiles").items.isEmpty());
    }

    @Test
    void aCodeThatIsNotANumberShowsAnErrorAndSendsNothing() {
        list("Profiles");
        press("_Create");
        interact(() -> field("Name").setText("Tellers"));
        // A group that is not a number fails parsing before any request is sent, so the list stays
        // empty.
        interact(() -> code("Group").setText("x"));
        press("_Create");
        assertEquals("For input string: \"x\"", dialogText());
        answer(null, "OK");
        press("_Back");
        press("_List");
        assertTrue(list("Profiles").items.isEmpty());
    }
}
