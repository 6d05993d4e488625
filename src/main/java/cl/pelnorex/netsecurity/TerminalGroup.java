package cl.pelnorex.netsecurity;

import cl.pelnorex.netsecurity.i18n.I18n;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Dynamic group of a terminal.
 * The code is what the server stores, toString translates the display name, and any other
 * code is UNKNOWN.
 */
public enum TerminalGroup {
    UNKNOWN("", "Unknown"),
    ADMINISTRATOR("ADM", "Administrator"),
    BROKER("COR", "Broker"),
    DEVELOPER("DES", "Developer"),
    NETSERVER("NET", "NetServer"),
    OPERATOR("OPE", "Operator"),
    PASSIVE("PAS", "Passive");

    public final String code;
    private final String textKey;

    private TerminalGroup(final String code, final String textKey) {
        this.code = code;
        this.textKey = textKey;
    }

    public static ObservableList<TerminalGroup> items() {
        return FXCollections.observableArrayList(values());
    }

    public static TerminalGroup fromCode(final String code) {
        for (final TerminalGroup value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    @Override
    public final String toString() {
        return I18n.translate(this.textKey);
    }
}
