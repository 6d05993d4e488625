package cl.pelnorex.netsecurity;

import cl.pelnorex.netsecurity.i18n.I18n;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * State of a user's certificate.
 * The code is what the server stores, toString translates the display name, and any other
 * code is UNKNOWN.
 */
public enum CertState {
    UNKNOWN("", "Unknown"),
    NONE("NT", "None"),
    NEGOTIATION("NE", "Negotiation"),
    EXPIRED("EX", "Expired"),
    INVALID("IN", "Invalid");

    public final String label;
    private final String textKey;

    private CertState(final String label, final String textKey) {
        this.label = label;
        this.textKey = textKey;
    }

    public static ObservableList<CertState> items() {
        return FXCollections.observableArrayList(values());
    }

    public static CertState fromCode(final String label) {
        for (final CertState value : values()) {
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
