/*
 * Models one table row as a fixed label and an editable terminal name, both held as string
 * properties so table cells can bind to them and cell edits write back into the name.
 */
package cl.pelnorex.netsecurity;

import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

@SuppressWarnings("javadoc")
public final class TerminalRow {
	
	private final StringProperty index;
	private final StringProperty name;
	
	
	public TerminalRow(final String index) {
		this.index = new SimpleStringProperty(this, "index", index);
		// The name starts out null until readTerminals or an edit sets it.
		this.name  = new SimpleStringProperty(this, "name", null);
	}
	
	/**
	 * The read-only return type leaves callers no setter for the label.
	 */
	public final ReadOnlyStringProperty indexProperty() {
		return index;
	}
	
	/**
	 * Returns the index label given to the constructor.
	 */
	public final String getIndex() {
		return indexProperty().get();
	}
	
	public final StringProperty nameProperty() {
		return name;
	}
	
	public final String getName() {
		return nameProperty().get();
	}
	
	public final void setName(final String name) {
		nameProperty().set(name);
	}
}
