package cl.pelnorex.netsecurity;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Holds a selectable row
 * with a type and a name.
 */
public final class SelectableItem {

    // Private data
    private final BooleanProperty selectedProp;
    private final StringProperty typeProp;
    private final StringProperty nameProp;
    
    // Construction methods
    /**
     * Instantiates all the common fields.
     */
    public SelectableItem() {
        // All three properties have this item as their bean and a fixed name. Selected starts
        // false; type and name start null.
        selectedProp = new SimpleBooleanProperty(
                this, "selected", false);
        typeProp = new SimpleStringProperty(
                this, "type", null);
        nameProp = new SimpleStringProperty(
                this, "name", null);
    }
    
    // Properties
    /**
     * Returns the associated selected property.
     * @return The requested property.
     */
    public final BooleanProperty selectedProperty() {
        // The same property instance is returned on every call, so a bound control sees
        // setSelected changes and its edits reach isSelected.
        return selectedProp;
    }
    
    /**
     * Returns the saved selected status.
     * @return The requested status.
     */
    public final boolean isSelected() {
        // Getters and setters go through the properties so listeners and bound cells are notified.
        return selectedProperty().get();
    }
    
    /**
     * Sets the saved selected value 
     * to the specified part.
     * @param state The new value.
     */
    public final void setSelected(boolean state) {
        selectedProperty().set(state);
    }
    
    /**
     * Returns the associated type property.
     * @return The requested property.
     */
    public final StringProperty typeProperty() {
        return typeProp;
    }
    
    /**
     * Returns the saved type text.
     * @return The requested text.
     */
    public final String getType() {
        return typeProperty().get();
    }
    
    /**
     * Sets the saved type text
     * to the specified part.
     * @param value The new text.
     */
    public final void setType(String value) {
        typeProperty().set(value);
    }
    
    /**
     * Returns the properties associated name.
     * @return The name property.
     */
    public final StringProperty nameProperty() {
        return nameProp;
    }
    
    /**
     * Returns the properties stored name value.
     * @return The requested value.
     */
    public final String getName() {
        return nameProperty().get();
    }
    
    /**
     * Sets the properties stored name value.
     * @param value The new value.
     */
    public final void setName(String value) {
        nameProperty().set(value);
    }
}
