package cl.pelnorex.netsecurity;

import cl.pelnorex.netsecurity.capacity.CapacityState;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Capacity.
 */
public final class Capacity {

    /**
     * Capacity code property.
     */
    private final StringProperty codeProp = new SimpleStringProperty(this, "code", null);

    /**
     * Capacity name property.
     */
    private final StringProperty nameProp = new SimpleStringProperty(this, "name", null);

    /**
     * Capacity type property.
     */
    private final IntegerProperty typeProp = new SimpleIntegerProperty(this, "type", 0);

    /**
     * Capacity value property.
     */
    private final StringProperty valueProp = new SimpleStringProperty(this, "value", null);

    /**
     * Capacity state property.
     */
    private final ObjectProperty<CapacityState> stateProp = new SimpleObjectProperty<>(this, "state", null);

    /**
     * Creates the capacity.
     */
    public Capacity() {
    }

    /**
     * Returns the capacity code property.
     * @return                     Capacity code property
     */
    public final StringProperty codeProperty() {
        // The live property, not a copy. Table columns bind to it, so setCode updates the visible
        // cell.
        return this.codeProp;
    }

    /**
     * Returns the capacity code.
     * @return                     Capacity code
     */
    public final String getCode() {
        return this.codeProp.get();
    }

    /**
     * Sets the capacity code.
     * @param  code                Capacity code
     */
    public final void setCode(final String code) {
        this.codeProp.set(code);
    }

    /**
     * Returns the capacity name property.
     * @return                     Capacity name property
     */
    public final StringProperty nameProperty() {
        return this.nameProp;
    }

    /**
     * Returns the capacity name.
     * @return                     Capacity name
     */
    public final String getName() {
        return this.nameProp.get();
    }

    /**
     * Sets the capacity name.
     * @param  name                Capacity name
     */
    public final void setName(final String name) {
        this.nameProp.set(name);
    }

    /**
     * Returns the capacity type property.
     * @return                     Capacity type property
     */
    public final IntegerProperty typeProperty() {
        // An IntegerProperty, which is why the table column that shows it is typed Number.
        return this.typeProp;
    }

    /**
     * Returns the capacity type.
     * @return                     Capacity type
     */
    public final int getType() {
        // Never null. The type is 0 until set.
        return this.typeProp.get();
    }

    /**
     * Sets the capacity type.
     * @param  type                Capacity type
     */
    public final void setType(final int type) {
        this.typeProp.set(type);
    }

    /**
     * Returns the capacity value property.
     * @return                     Capacity value property
     */
    public final StringProperty valueProperty() {
        return this.valueProp;
    }

    /**
     * Returns the capacity value.
     * @return                     Capacity value
     */
    public final String getValue() {
        // Null until set. CapacityTable does not fill this or the state.
        return this.valueProp.get();
    }

    /**
     * Sets the capacity value.
     * @param  value               Capacity value
     */
    public final void setValue(final String value) {
        this.valueProp.set(value);
    }

    /**
     * Returns the capacity state property.
     * @return                     Capacity state property
     */
    public final ObjectProperty<CapacityState> stateProperty() {
        return this.stateProp;
    }

    /**
     * Returns the capacity state.
     * @return                     Capacity state
     */
    public final CapacityState getState() {
        // Null until set.
        return this.stateProp.get();
    }

    /**
     * Sets the capacity state.
     * @param  state               Capacity state
     */
    public final void setState(final CapacityState state) {
        this.stateProp.set(state);
    }
}
