package cl.pelnorex.netsecurity;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Includes information about a single domain entry.
 */
public final class DomainRow {

    // Top-level items
    private final StringProperty nameValue;
    private final StringProperty functionValue;
    private final StringProperty locationValue;

    // Public methods
    /**
     * Initializes this class with default values.
     */
    public DomainRow() {
        // Initialize top-level items
        nameValue = new SimpleStringProperty(
                this, "name", null);
        // Each property has this row as its bean and a fixed name. All three start null until set.
        functionValue = new SimpleStringProperty(
                this, "function", null);
        locationValue = new SimpleStringProperty(
                this, "location", null);
    }

    /**
     * Returns the 'name' property.
     * @return The property.
     */
    public final StringProperty nameProperty() {
        // The same property instance is returned on every call, so table cells bound to it see
        // later setName calls.
        return nameValue;
    }

    /**
     * Returns the domain name.
     * @return The name text.
     */
    public final String getName() {
        // Getters and setters go through the property so bound cells and listeners are notified.
        return nameProperty().get();
    }

    /**
     * Sets the domain name.
     * @param value The name text.
     */
    public final void setName(String value) {
        // Null is accepted; DomainTablePane stores the FAMILIA value here as received.
        nameProperty().set(value);
    }

    /**
     * Returns the 'function' property.
     * @return The property.
     */
    public final StringProperty functionProperty() {
        return functionValue;
    }

    /**
     * Returns the domain function.
     * @return The function text.
     */
    public final String getFunction() {
        return functionProperty().get();
    }

    /**
     * Sets the domain function.
     * @param value The function text.
     */
    public final void setFunction(String value) {
        functionProperty().set(value);
    }

    /**
     * Returns the 'location' property.
     * @return The property.
     */
    public final StringProperty locationProperty() {
        return locationValue;
    }

    /**
     * Returns the domain location.
     * @return The location text.
     */
    public final String getLocation() {
        return locationProperty().get();
    }

    /**
     * Sets the domain location.
     * @param value The location text.
     */
    public final void setLocation(String value) {
        locationProperty().set(value);
    }
}
