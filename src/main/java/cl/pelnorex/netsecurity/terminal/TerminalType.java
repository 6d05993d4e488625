package cl.pelnorex.netsecurity.terminal;

import cl.pelnorex.netsecurity.i18n.I18n;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Type of a terminal.
 * The code is what the server stores, toString translates the display name, and any other
 * code is UNKNOWN.
 */
public enum TerminalType {
    UNKNOWN("", "Unknown"),
    DIRECT_OPERATOR("P", "Direct Operator"),
    EXTERN("E", "Extern"),
    OFFSHORE_OPERATOR("X", "Offshore Operator");

    public final String code;
    private final String textKey;

    private TerminalType(final String code, final String textKey) {
        this.code = code;
        this.textKey = textKey;
    }

    public static ObservableList<TerminalType> items() {
        return FXCollections.observableArrayList(values());
    }

    public static TerminalType fromCode(final String code) {
        for (final TerminalType value : values()) {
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
