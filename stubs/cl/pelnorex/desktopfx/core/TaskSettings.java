// Stand-in for the desktop framework's task settings, written for this project: named texts
// that the host gives the task and takes back as the task's state.
package cl.pelnorex.desktopfx.core;

import java.util.Properties;

public final class TaskSettings {

    private final Properties properties;

    public TaskSettings(Properties properties) {
        this.properties = properties;
    }

    public String getString(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    public Properties getProperties() {
        return properties;
    }
}
