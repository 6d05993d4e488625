/*
 * Holds the code, name and state of one user row as JavaFX properties, so the list table's columns
 * bind to them through the property accessors and show later changes.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.netsecurity.user.UserState;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Displayable user entry shown in the user list table.
 */
public final class UserRow {
    /**
     * Each property names this row as its bean and starts as null, so a row shows blank cells
     * until its setters are called.
     */
    private final javafx.beans.property.StringProperty code =
        new SimpleStringProperty(this, "code", null);
    public final javafx.beans.property.StringProperty codeProperty() {return code;}
    public final String getCode() {return code.get();}
    public final void setCode(String code) {this.code.set(code);}
    
    private final javafx.beans.property.StringProperty name =
        new SimpleStringProperty(this, "name", null);
    public final javafx.beans.property.StringProperty nameProperty() {return name;}
    public final String getName() {return name.get();}
    public final void setName(String name) {this.name.set(name);}
    
    private final javafx.beans.property.ObjectProperty<UserState> state =
        new SimpleObjectProperty<>(this, "state", null);
    public final javafx.beans.property.ObjectProperty<UserState> stateProperty() {return state;}
    public final UserState getState() {return state.get();}
    public final void setState(UserState state) {this.state.set(state);}
    
}
