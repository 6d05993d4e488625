package cl.pelnorex.netsecurity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import org.junit.jupiter.api.Test;

class MainTest extends TaskTestBase {

    @Test
    void startShowsSixTabsEditableForAnAdministrator() {
        List<String> tabs = ((TabPane) main.getCenter()).getTabs().stream().map(Tab::getText).collect(Collectors.toList());
        assertEquals(List.of("Users", "Profiles", "Capacities", "Terminals", "Domains", "Audit"), tabs);
        assertTrue(main.editable);
        assertFalse(button("_Create").isDisabled());
    }

    @Test
    void operatorWithoutAdminRightsGetsTheTaskReadOnly() throws Exception {
        openAs("operator");
        assertFalse(main.editable);
        assertTrue(button("_Create").isDisabled());
    }
}
