// Stand-in for the desktop framework's translation base, written for this project: the
// ResourceBundle of the base name beside the subclass, for the current default locale. A key
// with no entry, or no bundle, shows the key itself; arguments go through String.format.
package cl.pelnorex.desktopfx.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class I18nBase {

    private final Class<?> owner;
    private final String baseName;

    protected I18nBase(Class<?> owner, String baseName) {
        this.owner = owner;
        this.baseName = owner.getPackageName() + "." + baseName;
    }

    protected final String tr(String key, Object... args) {
        String text = key;
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(baseName, Locale.getDefault(), owner.getClassLoader());
            if (bundle.containsKey(key)) text = bundle.getString(key);
        } catch (MissingResourceException ex) {
            // no bundle for this locale: the key is the text
        }
        return args == null || args.length == 0 ? text : String.format(text, args);
    }
}
