/*
 * Holds one log record in seven observable JavaFX properties, each exposed through a property
 * accessor plus a getter and setter that read and write that same property. Anything bound to or
 * listening on an accessor's result sees every change made through the setter. Each property is
 * built with this object as bean and its field name, so getBean and getName report where it
 * belongs.
 */
package cl.pelnorex.netsecurity;

import java.time.LocalDateTime;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * A class that holds a log entry and feeds the view data in the GUI.
 * 
 */
public final class LogEntry
{
    /** @see #getDate() */
    private final ObjectProperty<LocalDateTime> date = new SimpleObjectProperty<>(this, "date");
    /**
     * Starts unset, so getDate returns null until setDate is called.
     */
    public final ObjectProperty<LocalDateTime> dateProperty() { return this.date; }
    public final LocalDateTime getDate() { return this.date.get(); }
    public final void setDate(final LocalDateTime date) { this.date.set(date); }

    /** @see #getUser() */
    private final StringProperty user = new SimpleStringProperty(this, "user");
    /**
     * A SimpleStringProperty built without an initial value holds null, not an empty string, so
     * getUser, and likewise getTerminal and getMessage, return null until set.
     */
    public final StringProperty userProperty() { return this.user; }
    public final String getUser() { return this.user.get(); }
    public final void setUser(final String user) { this.user.set(user); }

    /** @see #getProfile() */
    private final ObjectProperty<Integer> profile = new SimpleObjectProperty<>(this, "profile");
    /**
     * Being an object property of Integer rather than an IntegerProperty, profile can hold null;
     * getProfile then returns null, and unboxing that into an int throws NullPointerException.
     */
    public final ObjectProperty<Integer> profileProperty() { return this.profile; }
    public final Integer getProfile() { return this.profile.get(); }
    public final void setProfile(final Integer profile) { this.profile.set(profile); }

    /** @see #getTerminal() */
    private final StringProperty terminal = new SimpleStringProperty(this, "terminal");
    public final StringProperty terminalProperty() { return this.terminal; }
    public final String getTerminal() { return this.terminal.get(); }
    public final void setTerminal(final String terminal) { this.terminal.set(terminal); }

    /** @see #getEvent() */
    private final ObjectProperty<Integer> event = new SimpleObjectProperty<>(this, "event");
    /**
     * Like profile, event is a nullable Integer that starts as null.
     */
    public final ObjectProperty<Integer> eventProperty() { return this.event; }
    public final Integer getEvent() { return this.event.get(); }
    public final void setEvent(final Integer event) { this.event.set(event); }

    /** @see #getMessage() */
    private final StringProperty message = new SimpleStringProperty(this, "message");
    public final StringProperty messageProperty() { return this.message; }
    public final String getMessage() { return this.message.get(); }
    public final void setMessage(final String message) { this.message.set(message); }

    /** @see #getToDate() */
    private final ObjectProperty<LocalDateTime> toDate = new SimpleObjectProperty<>(this, "toDate");
    /**
     * A separate date-time property starting at null; nothing here compares it with date or keeps
     * it after it.
     */
    public final ObjectProperty<LocalDateTime> toDateProperty() { return this.toDate; }
    public final LocalDateTime getToDate() { return this.toDate.get(); }
    public final void setToDate(final LocalDateTime toDate) { this.toDate.set(toDate); }
}
