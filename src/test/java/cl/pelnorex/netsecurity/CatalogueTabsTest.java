/*
 * Runs the Capacities, Terminals and Domains tabs through their full cycle of create, list,
 * display, update and delete, using the TaskTestBase helpers. Each dialog is answered by clicking
 * its button text. The tests cover the item filter used as a starting code, the Max Items limit
 * and the defaults of a new terminal. They also cover the refusal of an empty name with its own
 * message and a delete answered No that leaves the row stored.
 */
package cl.pelnorex.netsecurity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** The Capacities, Terminals and Domains tabs. */
class CatalogueTabsTest extends TaskTestBase {

    @Test
    void capacitiesAreCreatedFoundUpdatedAndDeleted() {
        ListPane<Capacity> list = list("Capacities");
        createCapacity("REPORTS", "Reports");
        createCapacity("AUDIT", "Audit trail");
        // The filter works as a starting code, not as a substring. AUDIT sorts before B and is
        // skipped, while REPORTS sorts after it and is listed.
        fill("Item Filter", "B");
        press("_List");
        assertEquals(List.of("REPORTS"), list.items.stream().map(Capacity::getCode).collect(Collectors.toList()));

        display(list, 0);
        assertEquals("Reports", field("Description").getText());
        fill("Description", "Monthly reports");
        press("_Update");
        answer(null, "OK");
        // The capacity still displayed after the update is the one deleted. With Yes confirmed and
        // the filter cleared, only AUDIT remains.
        press("_Delete");
        answer(null, "Yes");
        fill("Item Filter", "");
        press("_List");
        assertEquals(List.of("AUDIT"), list.items.stream().map(Capacity::getCode).collect(Collectors.toList()));
    }

    @Test
    void terminalsStartFromTheDefaultsAndChangeOnBothTabs() {
        ListPane<Terminal> list = list("Terminals");
        press("_Create");
        assertEquals("Direct Operator", comboText("Type"));
        assertEquals("Passive", comboText("Group"));
        fill("Name", "T100");
        fill("Location", "Hall");
        tab("Advanced");
        // These are the defaults a new terminal shows on the Advanced tab, checked before anything
        // is typed there.
        assertEquals("2001", field("Circuit Number").getText());
        assertEquals("0.0.0.0", field("TCP/IP Address").getText());
        assertEquals("N/A", field("Primary Server").getText());
        press("_Create");
        answer(null, "OK");
        press("_Back");
        press("_List");
        assertEquals("Hall", list.items.get(0).getLocation());

        display(list, 0);
        tab("Advanced");
        // Edits made on both tabs go out with a single Update. Reopening the terminal proves that
        // the values from both tabs were saved.
        fill("Circuit Number", "2002");
        tab("General");
        fill("Location", "Office");
        press("_Update");
        answer(null, "OK");
        press("_Back");
        display(list, 0);
        assertEquals("Office", field("Location").getText());
        tab("Advanced");
        assertEquals("2002", field("Circuit Number").getText());
        press("_Delete");
        answer(null, "Yes");
        press("_List");
        assertTrue(list.items.isEmpty());
    }

    @Test
    void domainsKeepTheirNotesAndASecondSaveUpdates() {
        ListPane<DomainRow> list = list("Domains");
        press("_Create");
        fill("Name", "NORTH");
        fill("Notes", "first line\nsecond line");
        press("_Create");
        assertEquals("Domain NORTH created", dialogText());
        answer(null, "OK");
        // After the first Create the editor keeps the same domain open. The second save is
        // therefore sent as an update, as its message confirms.
        fill("Location", "Antofagasta");
        press("_Update");
        assertEquals("Domain NORTH updated", dialogText());
        answer(null, "OK");
        press("_Back");
        press("_List");
        display(list, 0);
        assertEquals("Antofagasta", field("Location").getText());
        // The notes come back with two extra line breaks after the typed text, and this assertion
        // pins that stored form.
        assertEquals("first line\nsecond line\n\n", field("Notes").getText());
        press("_Delete");
        answer(null, "Yes");
        press("_List");
        assertTrue(list.items.isEmpty());
    }

    @Test
    void anEmptyNameIsRefusedWithItsMessage() {
        String[][] cases = {{"Capacities", "Capacity code is missing"}, {"Terminals", "Terminal name is missing"},
            {"Domains", "Domain name is missing"}};
        for (String[] tabAndMessage : cases) {
            list(tabAndMessage[0]);
            press("_Create");
            // The first _Create opens an empty editor, and the second submits it without a name.
            press("_Create");
            assertEquals(tabAndMessage[1], dialogText());
            // The message dialog is titled after the refused action, Create.
            assertEquals("Create", ((Stage) lookup(".dialog-pane").query().getScene().getWindow()).getTitle());
            answer(null, "OK");
            press("_Back");
            press("_List");
            // Nothing was stored for a refused name, so the list for that tab stays empty.
            assertTrue(list(tabAndMessage[0]).items.isEmpty());
        }
    }

    @Test
    void pagingStopsAtMaxItems() {
        list("Capacities");
        for (int i = 1; i <= 7; i++) {
            createCapacity("CAP" + i, "Capacity " + i);
        }
        ListPane<Capacity> list = list("Capacities");
        // Seven capacities are stored. Max Items 6 cuts the listing to six, and raising it to 100
        // shows all seven.
        fill("Max Items", "6");
        press("_List");
        assertEquals(6, list.items.size());
        fill("Max Items", "100");
        press("_List");
        assertEquals(7, list.items.size());
    }

    @Test
    void aDeleteThatIsNotConfirmedSendsNothing() {
        ListPane<DomainRow> list = list("Domains");
        press("_Create");
        fill("Name", "SOUTH");
        press("_Create");
        answer(null, "OK");
        press("_Delete");
        // Answering No must send no delete, so SOUTH is still listed after reloading.
        answer(null, "No");
        press("_Back");
        press("_List");
        assertEquals("SOUTH", list.items.get(0).getName());
    }
}
