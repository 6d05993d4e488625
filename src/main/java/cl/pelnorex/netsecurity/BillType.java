package cl.pelnorex.netsecurity;

import cl.pelnorex.netsecurity.i18n.I18n;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Billing type of a user.
 * The code is what the server stores, toString translates the display name, and any other
 * code is UNKNOWN.
 */
public enum BillType {
    UNKNOWN("", "Unknown"),
    MONTHLY_RENT("A", "Monthly Rent"),
    COMPANY_OFFICER("B", "Company Officer"),
    SPECIAL_AGREEMENT("C", "Special Agreement or Bailment"),
    DEMONSTRATION("D", "Demonstration");

    public final String label;
    private final String textKey;

    private BillType(final String label, final String textKey) {
        this.label = label;
        this.textKey = textKey;
    }

    public static ObservableList<BillType> items() {
        return FXCollections.observableArrayList(values());
    }

    public static BillType fromCode(final String label) {
        for (final BillType value : values()) {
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
