/*
 * Holds an integer code and a string name as JavaFX properties, so they can be bound or shown in
 * table cells. The getters and setters read and write those same properties.
 */
package cl.pelnorex.netsecurity;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public final class CodeName {

    private final IntegerProperty code;
    private final StringProperty name;

    {
        // The code starts at 0 and the name at null; each property records this object and its own
        // name.
        code = new SimpleIntegerProperty(this, "code", 0);
        name = new SimpleStringProperty(this, "name", null);
    }

    public CodeName() {
        super();
    }

    public final IntegerProperty codeProperty() {
        return code;
    }

    public final int getCode() {
        return code.get();
    }

    public final void setCode(int code) {
        this.code.set(code);
    }

    public final StringProperty nameProperty() {
        return name;
    }

    public final String getName() {
        return name.get();
    }

    public final void setName(String name) {
        this.name.set(name);
    }
}
// end of class CodeName
