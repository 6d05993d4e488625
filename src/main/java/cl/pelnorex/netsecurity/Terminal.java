/*
 * Holds one row of the terminal list as four JavaFX properties (name, type, function and
 * location), each with a property accessor, a getter and a setter. TerminalTable binds its columns
 * to the property accessors, so a setter called after the row is shown updates the matching cell.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.netsecurity.terminal.TerminalType;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public final class Terminal
{
    private final StringProperty name;
    private final ObjectProperty<TerminalType> type;
    private final StringProperty function;
    private final StringProperty location;

////////////////////////////////////////////////////////////////////////////////
    public Terminal()
    {
        // Each property records this object as its bean and its own name, so listeners can tell
        // which terminal and which attribute changed. All values start null.
        this.name=new SimpleStringProperty(this, "name");
        this.type=new SimpleObjectProperty<TerminalType>(this, "type");
        this.function=new SimpleStringProperty(this, "function");
        this.location=new SimpleStringProperty(this, "location");
    }

////////////////////////////////////////////////////////////////////////////////
    public final StringProperty nameProperty()
    {
        // Returns the property itself, so anything bound to it follows later setName calls.
        return this.name;
    }

    public final String getName()
    {
        return this.name.get();
    }

    public final void setName(final String name)
    {
        this.name.set(name);
    }

////////////////////////////////////////////////////////////////////////////////
    public final ObjectProperty<TerminalType> typeProperty()
    {
        return this.type;
    }

    public final TerminalType getType()
    {
        return this.type.get();
    }

    public final void setType(final TerminalType type)
    {
        this.type.set(type);
    }

////////////////////////////////////////////////////////////////////////////////
    public final StringProperty functionProperty()
    {
        return this.function;
    }

    public final String getFunction()
    {
        return this.function.get();
    }

    public final void setFunction(final String function)
    {
        this.function.set(function);
    }

////////////////////////////////////////////////////////////////////////////////
    public final StringProperty locationProperty()
    {
        return this.location;
    }

    public final String getLocation()
    {
        return this.location.get();
    }

    public final void setLocation(final String location)
    {
        this.location.set(location);
    }
}
