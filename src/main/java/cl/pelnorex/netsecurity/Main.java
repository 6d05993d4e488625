/*
 * Root pane of the task. It builds six fixed tabs (users, profiles, capacities, terminals,
 * domains, audit) and gives them shared services: server calls with a timeout taken from settings,
 * layout lookup, error dialogs, and swapping the centre between the tabs and a single item pane.
 * Write access is decided once, at construction, and exposed as editable. The window title is
 * remembered so that refresh and task-state requests can restore it.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.core.DesktopTask;
import cl.pelnorex.desktopfx.core.TaskEvent;
import cl.pelnorex.desktopfx.core.TaskWindow;
import cl.pelnorex.desktopfx.core.TaskWindowChangeListener;
import cl.pelnorex.desktopfx.jfx.Dialog;
import cl.pelnorex.desktopfx.layout.Layout;
import cl.pelnorex.desktopfx.netserver.NetServerClient;
import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;

import java.nio.channels.InterruptedByTimeoutException;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.control.Labeled;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.BorderPane;

public final class Main extends BorderPane implements TaskWindowChangeListener {

    private final NetServerClient client;
    private final long timeoutMillis;
    public final DesktopTask task;
    public final boolean editable;
    private final TabPane tabs;
    /**
     * Taken from the window at construction; onTaskWindowChanged fills it only while it is still
     * null, so the first title is kept.
     */
    String title;

    public Main(DesktopTask task) throws Exception {
        super();

        if (task == null) {
            throw new NullPointerException("task is null");
        }
        this.task = task;

        // check access rights
        editable = SecurityUtils.hasAdminAccess(task);

        title = task.getWindow().getTitle();

        // Defaults are the "NetServer" channel and a 3000 ms timeout. A non-numeric timeout
        // setting makes Long.parseLong throw, and construction fails.
        client = task.createNetServerClient(getSetting("channel.name", "NetServer"));
        timeoutMillis = Long.parseLong(getSetting("execute.timeout", "3000"));

        tabs = new TabPane();
        tabs.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);

        Tab tab;

        // users
        tab = new Tab(I18n.translate("Users"));
        tab.setContent(new UserListPane(this));
        tabs.getTabs().add(tab);

        // profiles
        tab = new Tab(I18n.translate("Profiles"));
        tab.setContent(new ProfileListPanel(this));
        tabs.getTabs().add(tab);

        // capacities
        tab = new Tab(I18n.translate("Capacities"));
        tab.setContent(new CapacityTable(this));
        tabs.getTabs().add(tab);

        // terminals
        tab = new Tab(I18n.translate("Terminals"));
        tab.setContent(new TerminalTable(this));
        tabs.getTabs().add(tab);

        // domains
        tab = new Tab(I18n.translate("Domains"));
        tab.setContent(new DomainTablePane(this));
        tabs.getTabs().add(tab);

        // audit
        tab = new Tab(I18n.translate("Audit"));
        tab.setContent(new AuditTable(this));
        tabs.getTabs().add(tab);

        setCenter(tabs);

        // set default size
        setPrefSize(650.0, 350.0);

        // add task event handlers
        task.addEventHandler(TaskEvent.TASK_STATE_REQUEST, (TaskEvent event) -> {

            onTaskStateRequest(event);
        });
    }

    @Override
    public final void onTaskWindowChanged(TaskWindow window) {

        if (title == null) {
            title = window.getTitle();
        }
    }

    /**
     * Restores the title before handing the task settings back as its state.
     */
    private void onTaskStateRequest(TaskEvent event) {

        // restore original title
        task.getWindow().setTitle(title);

        // ask for state
        event.setTaskState(task.getSettings());
    }

    /**
     * Brings the tabs back after showPanel has replaced them, then focuses the content of the
     * selected tab, if there is one.
     */
    public final void refresh() {

        // restore original title
        task.getWindow().setTitle(title);

        // show tabs
        setCenter(tabs);

        // focus
        Tab tab = tabs.getSelectionModel().getSelectedItem();
        if (tab != null) {
            tab.getContent().requestFocus();
        }
    }

    public final void showPanel(ItemPane itemPane) {
        this.setCenter(itemPane);
        // Focus is requested after the current event finishes, once the new centre is in place.
        Platform.runLater(() -> {
            itemPane.requestFocus();
        });
    }

    /**
     * Uses the text of the source control as the dialog title, with underscores removed, so
     * "_Save" gives "Save". Any other source, or a null event, gives "Event Error".
     */
    public final void showError(Event event, Throwable throwable) {
        String title = I18n.translate("Event Error");
        Object source = event != null ? event.getSource() : null;
        if (source instanceof Labeled) {
            Labeled labeled = (Labeled) source;
            title = labeled.getText().replace("_", "");
        }
        Dialog.showError(this, null, title, throwable);
    }

    public final Layout getLayout(String name) throws Exception {
        return client.getLayout(name);
    }

    public final NetServerMessage execute(String commandName, Object data) throws InterruptedByTimeoutException, Exception {

        // Every command uses the same client and the configured timeout in milliseconds.
        return client.execute(commandName, data, true, timeoutMillis);
    }

    private String getSetting(String name, String defaultValue) {
        return task.getSettings().getString(name, defaultValue);
    }
}
// end of class Main
