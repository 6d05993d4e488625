// Stand-in for the desktop host, written for this project: it signs in the user named by
// -Dhost.user from stubs/host.properties, opens the task window with Main in it, and on close
// asks the task for its state and keeps it in target/task-state.properties for the next start.
package cl.pelnorex.desktopfx.host;

import cl.pelnorex.desktopfx.core.DesktopConfig;
import cl.pelnorex.desktopfx.core.DesktopTask;
import cl.pelnorex.desktopfx.core.DesktopUser;
import cl.pelnorex.desktopfx.core.TaskSettings;
import cl.pelnorex.desktopfx.netserver.InMemoryNetServer;
import cl.pelnorex.netsecurity.Main;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.stage.Stage;

public final class Launcher {

    private static final Path SETTINGS = Paths.get("stubs", "host.properties");
    static final Path STATE = Paths.get("target", "task-state.properties");

    private Launcher() {
    }

    public static void main(String[] args) {
        String user = System.getProperty("host.user", "admin");
        Platform.startup(() -> {
            try {
                Stage stage = new Stage();
                Main main = open(stage, user);
                stage.setOnCloseRequest(event -> keepState(main.task));
                stage.show();
            } catch (Exception ex) {
                ex.printStackTrace();
                Platform.exit();
            }
        });
    }

    /** Signs the user in and builds Main in the stage, as the desktop does. */
    public static Main open(Stage stage, String user) throws Exception {
        Properties settings = load(SETTINGS);
        String code = settings.getProperty(user + ".code");
        if (code == null) throw new IllegalArgumentException("No user " + user + " in " + SETTINGS);
        Set<Integer> privileges = new HashSet<>();
        for (String privilege : settings.getProperty(user + ".privileges", "").split(","))
            if (!privilege.isBlank()) privileges.add(Integer.valueOf(privilege.trim()));
        Map<String, String> capacities = new HashMap<>();
        for (String capacity : settings.getProperty(user + ".capacities", "").split(","))
            if (!capacity.isBlank()) capacities.put(capacity.split("=")[0].trim(), capacity.contains("=") ? capacity.split("=", 2)[1].trim() : "");
        int profile = Integer.parseInt(settings.getProperty(user + ".profile"));
        DesktopUser desktopUser = new DesktopUser(code, profile, Integer.parseInt(settings.getProperty(user + ".group")),
                Integer.parseInt(settings.getProperty(user + ".office")), settings.getProperty(user + ".realm"),
                privileges, capacities);
        String terminal = settings.getProperty(user + ".terminal");
        Properties taskSettings = Files.exists(STATE) ? load(STATE) : section(settings, "task.");
        stage.setTitle(settings.getProperty("title"));
        DesktopTask task = new DesktopTask(stage, desktopUser, new TaskSettings(taskSettings),
                new DesktopConfig(section(settings, "config.")), new InMemoryNetServer(code, profile, terminal));
        Main main = new Main(task);
        stage.setScene(new Scene(main));
        main.onTaskWindowChanged(task.getWindow());
        return main;
    }

    /** Asks the task for its state and keeps what it hands over. */
    public static TaskSettings keepState(DesktopTask task) {
        TaskSettings state = task.requestTaskState();
        try {
            Files.createDirectories(STATE.getParent());
            try (Writer writer = Files.newBufferedWriter(STATE, StandardCharsets.UTF_8)) {
                state.getProperties().store(writer, "task state kept by the host stand-in");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return state;
    }

    private static Properties load(Path path) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    private static Properties section(Properties settings, String prefix) {
        Properties section = new Properties();
        for (String name : settings.stringPropertyNames())
            if (name.startsWith(prefix)) section.setProperty(name.substring(prefix.length()), settings.getProperty(name));
        return section;
    }
}
