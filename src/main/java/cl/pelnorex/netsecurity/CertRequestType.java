package cl.pelnorex.netsecurity;

import cl.pelnorex.netsecurity.i18n.I18n;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * State of a user's certificate request.
 * The code is what the server stores, toString translates the display name, and any other
 * code is UNKNOWN.
 */
public enum CertRequestType {
    UNKNOWN("", "Unknown"),
    PROCESSING("P", "Processing"),
    UNNECESSARY("I", "Unnecessary"),
    SUSPENDED("S", "Suspended"),
    COMPLETED("C", "Completed");

    public final String label;
    private final String textKey;

    private CertRequestType(final String label, final String textKey) {
        this.label = label;
        this.textKey = textKey;
    }

    public static ObservableList<CertRequestType> items() {
        return FXCollections.observableArrayList(values());
    }

    public static CertRequestType fromCode(final String label) {
        for (final CertRequestType value : values()) {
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
