/*
 * Holds one profile row for the profile list table as JavaFX properties, so each table column
 * binds to a property such as codeProperty or nameProperty and shows later changes. The code
 * starts at 0, and the other values start as null until set.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.netsecurity.profile.ProfileType;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public final class Profile
{

    private final IntegerProperty code = new SimpleIntegerProperty(this, "code", 0);

    private final StringProperty name = new SimpleStringProperty(this, "name", null);

    /**
     * Package-visible and without a setter; ProfileListPanel assigns it through type.set.
     */
    final ObjectProperty<ProfileType> type = new SimpleObjectProperty<>(this, "type", null);

    private final StringProperty menu = new SimpleStringProperty(this, "menu", null);

    private final StringProperty domain = new SimpleStringProperty(this, "domain", null);
    
    /**
     * The table column binds to this property object itself; the field is final, so each profile
     * keeps one instance.
     */
    public final IntegerProperty codeProperty()
    {
        return this.code;
    }

    public final int getCode()
    {
        return this.code.get();
    }

    public final void setCode(int code)
    {
        this.code.set(code);
    }

    public final StringProperty nameProperty()
    {
        return this.name;
    }

    public final String getName()
    {
        return this.name.get();
    }

    public final void setName(String name)
    {
        this.name.set(name);
    }

    public final ObjectProperty<ProfileType> typeProperty()
    {
        return this.type;
    }

    public final ProfileType getType()
    {
        return this.type.get();
    }

    public final StringProperty menuProperty()
    {
        return this.menu;
    }

    public final String getMenu()
    {
        return this.menu.get();
    }

    public final void setMenu(String menu)
    {
        this.menu.set(menu);
    }

    public final StringProperty domainProperty()
    {
        return this.domain;
    }

    public final String getDomain()
    {
        return this.domain.get();
    }

    public final void setDomain(String domain)
    {
        this.domain.set(domain);
    }
    
}
