// Stand-in for the desktop framework's task, written for this project: what the host hands the
// Security task (user, window, settings, config) and its NetServer, the in-process stand-in.
package cl.pelnorex.desktopfx.core;

import cl.pelnorex.desktopfx.netserver.InMemoryNetServer;
import cl.pelnorex.desktopfx.netserver.NetServerClient;

import java.util.ArrayList;
import java.util.List;

import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;
import javafx.stage.Stage;

public final class DesktopTask {

    private final Stage stage;
    private final TaskWindow window;
    private final DesktopUser user;
    private final TaskSettings settings;
    private final DesktopConfig config;
    private final InMemoryNetServer server;
    private final List<EventHandler<? super TaskEvent>> stateHandlers = new ArrayList<>();

    public DesktopTask(Stage stage, DesktopUser user, TaskSettings settings, DesktopConfig config, InMemoryNetServer server) {
        this.stage = stage;
        this.window = new TaskWindow(stage);
        this.user = user;
        this.settings = settings;
        this.config = config;
        this.server = server;
    }

    public DesktopUser getUser() {
        return user;
    }

    public TaskWindow getWindow() {
        return window;
    }

    public Stage getStage() {
        return stage;
    }

    public TaskSettings getSettings() {
        return settings;
    }

    public DesktopConfig getConfig() {
        return config;
    }

    /** The host has no icons: every image is a blank one. */
    public Image getImage(String name) {
        return new WritableImage(32, 32);
    }

    public NetServerClient createNetServerClient(String channelName) {
        return new NetServerClient(server);
    }

    public void addEventHandler(EventType<TaskEvent> type, EventHandler<? super TaskEvent> handler) {
        if (type == TaskEvent.TASK_STATE_REQUEST) stateHandlers.add(handler);
    }

    /** Asks the task for its state, as the host does when the task closes. */
    public TaskSettings requestTaskState() {
        TaskEvent event = new TaskEvent(TaskEvent.TASK_STATE_REQUEST);
        for (EventHandler<? super TaskEvent> handler : stateHandlers) handler.handle(event);
        return event.getTaskState();
    }
}
