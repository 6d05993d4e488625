/*
 * Turns the one-letter profile type code stored on the server into an enum constant through
 * fromCode and gives back the code through the public field. observableValues wraps every constant
 * in a JavaFX observable list. toString translates the display key through I18n each time it is
 * called.
 */
package cl.pelnorex.netsecurity.profile;

import cl.pelnorex.netsecurity.i18n.I18n;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Type of a profile.
 * The code is what the server stores, toString translates the display name, and any other
 * code is UNKNOWN.
 */
public enum ProfileType {
    UNKNOWN("", "Unknown"),
    ADMINISTRATOR("A", "Administrator"),
    BROKER("B", "Broker"),
    DEVELOPER("D", "Developer"),
    NETSERVER("N", "NetServer"),
    OPERATOR("O", "Operator"),
    PASSIVE("P", "Passive");

    public final String code;
    private final String textKey;

    private ProfileType(final String code, final String textKey) {
        this.code = code;
        this.textKey = textKey;
    }

    public static ObservableList<ProfileType> observableValues() {
        return FXCollections.observableArrayList(values());
    }

    /**
     * Scans the seven constants in declaration order. A code that matches none of them, including
     * null, returns UNKNOWN, and the empty code also lands on UNKNOWN by matching it directly.
     */
    public static ProfileType fromCode(final String code) {
        for (final ProfileType value : values()) {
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
