/*
 * Checks the window as it opens. The six main tabs appear in a fixed order, and the signed-in user
 * decides whether the buttons and tables can edit. The texts follow the default locale at the
 * moment the window is built, in Spanish or in English.
 */
package cl.pelnorex.netsecurity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.Test;

class MainTest extends TaskTestBase {

    @Test
    void startShowsSixTabsEditableForAnAdministrator() {
        // The centre of main is the TabPane that holds the six tabs.
        List<String> tabs = ((TabPane) main.getCenter()).getTabs().stream().map(Tab::getText).collect(Collectors.toList());
        assertEquals(List.of("Users", "Profiles", "Capacities", "Terminals", "Domains", "Audit"), tabs);
        assertTrue(main.editable);
        assertFalse(button("_Create").isDisabled());
    }

    @Test
    void operatorWithoutAdminRightsGetsTheTaskReadOnlyOnWhatTheAdministratorStored() throws Exception {
        // JDOE is stored directly through a NetServer call before the window is reopened as
        // operator, so the read-only Users list has a row to display.
        NetServerMessage user = new NetServerMessage();
        user.setLayout(main.getLayout("ACA-USU"));
        user.initFields();
        user.setString("CODIGO_ADI", "JDOE");
        main.execute("ACASER.ACA-USU-I", user);
        openAs("operator");
        // Without admin rights, Create, Update and Delete stay disabled and the visible table
        // cannot be edited.
        assertFalse(main.editable);
        assertTrue(button("_Create").isDisabled());
        ListPane<UserRow> list = list("Users");
        press("_List");
        display(list, 0);
        assertTrue(button("_Update").isDisabled());
        assertTrue(button("_Delete").isDisabled());
        tab("Capacities");
        assertFalse(lookup((Node node) -> node instanceof TableView && shown(node)).queryTableView().isEditable());
    }

    @Test
    void textsReadInSpanishUnderASpanishLocaleAndInEnglishOtherwise() throws Exception {
        list("Users");
        press("_Create");
        assertEquals("Father Name", field("Father Name").getPromptText());
        assertEquals("Confirm delete user JDOE?", I18n.translate("Confirm delete user %s?", "JDOE"));
        // The locale is set before the window is reopened, so its tab and field texts are built in
        // Spanish. The finally block restores US so that later tests read English.
        Locale.setDefault(new Locale("es"));
        try {
            openAs("admin");
            assertEquals("Usuarios", ((TabPane) main.getCenter()).getTabs().get(0).getText());
            press("_Crear");
            assertEquals("Paterno", field("Paterno").getPromptText());
            assertEquals("¿Confirma borrar usuario JDOE?", I18n.translate("Confirm delete user %s?", "JDOE"));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }
}
