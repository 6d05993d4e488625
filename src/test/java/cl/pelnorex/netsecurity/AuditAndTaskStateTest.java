/*
 * Makes changes on other tabs and then runs the Audit tab's search dialog to check that each
 * change is logged as an entry with its user, profile, terminal, event and message. The search can
 * be narrowed by event, user, profile, terminal and date, and Max Items caps how many entries come
 * back. The test also checks that SecurityUtils reads and writes the 26-character timestamp text
 * symmetrically. Last, it checks that Launcher.keepState restores the window title and saves the
 * task's settings. Every test starts from the empty store prepared by TaskTestBase.
 */
package cl.pelnorex.netsecurity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cl.pelnorex.desktopfx.core.TaskSettings;
import cl.pelnorex.desktopfx.host.Launcher;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.DatePicker;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** The Audit tab and the task's state. */
class AuditAndTaskStateTest extends TaskTestBase {

    /** Opens the Search Audit dialog, types the criteria given (label, text, ...) and accepts them. */
    private ListPane<LogEntry> search(String... labelsAndTexts) {
        // Selecting the tab comes before _List opens the dialog. Criteria come in label and text
        // pairs, and an odd count throws when it reaches the last pair.
        ListPane<LogEntry> list = list("Audit");
        press("_List");
        for (int i = 0; i < labelsAndTexts.length; i += 2) fill(labelsAndTexts[i], labelsAndTexts[i + 1]);
        press("Accept");
        return list;
    }

    @Test
    void aChangeShowsInTheAuditListAndItsDetail() {
        list("Capacities");
        createCapacity("REPORTS", "Reports");
        // So far only the capacity creation has been audited. One entry is therefore expected:
        // event 4, from ADMIN with profile 0 on terminal ADMTERM.
        ListPane<LogEntry> list = search();
        assertEquals(1, list.items.size());
        LogEntry entry = list.items.get(0);
        assertEquals(List.of("ADMIN", 0, "ADMTERM", 4, "ACA-CAP-INS: Capacity REPORTS created"),
                List.of(entry.getUser(), entry.getProfile(), entry.getTerminal(), entry.getEvent(), entry.getMessage()));
        display(list, 0);
        assertEquals("ACA-CAP-INS: Capacity REPORTS created", field("Message").getText());
        // The date must carry six fractional digits, the same precision that formatTimestamp
        // keeps.
        assertTrue(field("Date").getText().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{6}"));
        press("_Back");
        assertTrue(button("_List").isVisible());
    }

    @Test
    void theCriteriaFilterTheEntries() {
        list("Capacities");
        createCapacity("REPORTS", "Reports");
        list("Domains");
        press("_Create");
        fill("Name", "NORTH");
        press("_Create");
        answer(null, "OK");
        press("_Back");
        assertEquals(List.of("ACA-CAP-INS: Capacity REPORTS created"), messages(search("Event", "4")));
        // Clearing Event widens the search again. Both the capacity entry and the domain entry
        // then match the user, profile and terminal given.
        assertEquals(2, search("Event", "", "Terminal", "ADMTERM", "Profile", "0", "User", "ADMIN").items.size());
        assertEquals(List.of(), messages(search("User", "OTHER")));
        ListPane<LogEntry> list = list("Audit");
        press("_List");
        fill("User", "");
        // Every date picker the lookup finds is moved to tomorrow, so no entry written today falls
        // in the range.
        interact(() -> lookup((Node node) -> node instanceof DatePicker).queryAll()
                .forEach(picker -> ((DatePicker) picker).setValue(LocalDate.now().plusDays(1))));
        press("Accept");
        assertTrue(list.items.isEmpty());
    }

    private static List<String> messages(ListPane<LogEntry> list) {
        return list.items.stream().map(LogEntry::getMessage).collect(Collectors.toList());
    }

    @Test
    void aProfileThatIsNotANumberKeepsTheDialogOpenAndCancelKeepsTheRows() {
        list("Capacities");
        createCapacity("REPORTS", "Reports");
        ListPane<LogEntry> list = search();
        press("_List");
        fill("Profile", "abc");
        press("Accept");
        // The profile criterion is parsed as an integer, and the dialog shows the parse error
        // text. The search dialog stays open afterwards, and Cancel must close it while leaving
        // the listed row in place.
        assertEquals("For input string: \"abc\"", dialogText());
        answer(null, "OK");
        press("Cancel");
        assertEquals(1, list.items.size());
    }

    @Test
    void pagingStopsAtMaxItems() {
        list("Capacities");
        for (int i = 1; i <= 7; i++) createCapacity("CAP" + i, "Capacity " + i);
        list("Audit");
        // Max Items is read from the tab when the search runs. Seven entries are stored, so 6
        // returns six of them and 100 returns all seven.
        fill("Max Items", "6");
        assertEquals(6, search().items.size());
        fill("Max Items", "100");
        assertEquals(7, search().items.size());
    }

    @Test
    void timestampsKeepTheirTwentySixCharacters() {
        // The text joins date and time with a colon and keeps six fractional digits. A nano value
        // of 123456789 is written as 123456, and a text with no fraction throws
        // IllegalArgumentException.
        String text = "2026-12-17:10:15:30.123456";
        assertEquals(text, SecurityUtils.formatTimestamp(SecurityUtils.parseTimestamp(text)));
        assertEquals(123456000, SecurityUtils.parseTimestamp(text).getNano());
        assertEquals(text, SecurityUtils.formatTimestamp(LocalDateTime.of(2026, 12, 17, 10, 15, 30, 123456789)));
        assertThrows(IllegalArgumentException.class, () -> SecurityUtils.parseTimestamp("2026-12-17:10:15:30"));
    }

    @Test
    void theHostKeepsTheStateThatMainHandsOver() throws Exception {
        list("Capacities");
        press("_Create");
        Stage stage = main.task.getStage();
        assertEquals("Security - Capacity", stage.getTitle());
        // keepState runs on the JavaFX thread. Afterwards the stage title drops its " - Capacity"
        // suffix, the returned settings hold the channel name, and the state file under target
        // holds the execute timeout.
        TaskSettings state = fx(() -> Launcher.keepState(main.task));
        assertEquals("Security", stage.getTitle());
        assertEquals("NetServer", state.getString("channel.name", null));
        assertTrue(Files.readString(Paths.get("target", "task-state.properties")).contains("execute.timeout=3000"));
    }
}
