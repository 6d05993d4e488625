// Stand-in for the desktop framework's configuration, written for this project.
package cl.pelnorex.desktopfx.core;

import java.util.Properties;

public final class DesktopConfig {

    private final Properties properties;

    public DesktopConfig(Properties properties) {
        this.properties = properties;
    }

    public int getInteger(String name, int defaultValue) {
        String value = properties.getProperty(name);
        return value != null ? Integer.parseInt(value.trim()) : defaultValue;
    }
}
