package cl.pelnorex.netsecurity.user;

import cl.pelnorex.netsecurity.i18n.I18n;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * State of a user account.
 * The code is what the server stores, toString translates the display name, and any other
 * code is UNKNOWN.
 */
public enum UserState {
    UNKNOWN("", "Unknown"),
    ENABLED("HA", "Enabled"),
    DISABLED("DE", "Disabled");

    public final String label;
    private final String textKey;

    private UserState(final String label, final String textKey) {
        this.label = label;
        this.textKey = textKey;
    }

    public static ObservableList<UserState> items() {
        return FXCollections.observableArrayList(values());
    }

    public static UserState fromLabel(final String label) {
        for (final UserState value : values()) {
            if (value.label.equals(label)) {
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
