/*
 * Shows a table of sixteen fixed terminal slots, with a read-only label column and an editable
 * name column that are both bound to TerminalRow properties. readTerminals copies the message's
 * indexed "TERM" values into the rows in order. writeTerminals normalizes the names, blanks any
 * duplicates and sorts the names with empty ones last before writing them back under the same key.
 * Editing is allowed only when the inherited main object's editable flag is set.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

@SuppressWarnings("javadoc")
final class TerminalPanel extends FormGridPane {
	
	final TableView<TerminalRow> table;
	
	private final ObservableList<TerminalRow> entries;
	
	TerminalPanel(final ProfileDialog dialog) {
		
		super(dialog, 1);
		
		final String terminalText = I18n.translate("Terminal");
		
		this.entries = FXCollections.observableArrayList();
		
		// The read and write loops both run over entries.size(), so this count of sixteen sets how
		// many TERM slots are exchanged.
		for (int i = 0; i < 16; ++i) {
			// Builds one-based labels, for example the translated word followed by " 1" up to "
			// 16".
			final String label = new StringBuilder(String.valueOf(terminalText)).append(" ").append(i + 1).toString();
			this.entries.add(new TerminalRow(label));
		}
		
		this.table = new TableView<>();
		this.table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
		GridPane.setVgrow(this.table, Priority.ALWAYS);
		this.table.setEditable(this.main.editable);
		
		{
			final TableColumn<TerminalRow, String> column = new TableColumn<>(I18n.translate("Terminal"));
			column.setCellValueFactory((final CellDataFeatures<TerminalRow, String> features) -> features.getValue().indexProperty());
			column.setEditable(false);
			column.setMinWidth(100.0);
			column.setMaxWidth(100.0);
			this.table.getColumns().add(column);
		}
		{
			final TableColumn<TerminalRow, String> column = new TableColumn<>(I18n.translate("Name"));
			column.setCellFactory(TextFieldTableCell.forTableColumn());
			column.setCellValueFactory((final CellDataFeatures<TerminalRow, String> features) -> features.getValue().nameProperty());
			column.setEditable(this.main.editable);
			this.table.getColumns().add(column);
		}
		
		this.table.setItems(this.entries);
		
		this.addRegion(0, this.table);
	}
	
	final void readTerminals(final NetServerMessage message) {
		for (int i = 0; i < this.entries.size(); ++i) {
			final TerminalRow terminal = this.entries.get(i);
			// Row i always receives the i-th TERM value, and reading does no reordering.
			final String name = message.getString("TERM", i);
			terminal.setName(name);
		}
	}
	
	final void writeTerminals(final NetServerMessage message) {
		final List<String> list = new ArrayList<>(this.entries.size());
		for (int i = 0; i < this.entries.size(); ++i) {
			final TerminalRow row = this.entries.get(i);
			// Trimming and upper-casing make the duplicate check ignore case and spacing, so "
			// pos1" and "POS1" both become "POS1".
			String terminal = SecurityUtils.trimOrEmpty(row.getName()).toUpperCase();
			// A repeated name is still added, as an empty string, so the list keeps one entry per
			// row and every TERM slot is overwritten.
			if (list.contains(terminal)) {
				terminal = "";
			}
			list.add(terminal);
		}
		// Sort, empty names last
		Collections.sort(list, (String terminal1, String terminal2) -> {
			// Only the comparator's local copies are replaced. "~" sorts after ASCII letters and
			// digits, so ["", "B", "A"] becomes ["A", "B", ""].
			if (terminal1.isEmpty()) {
				terminal1 = "~";
			}
			if (terminal2.isEmpty()) {
				terminal2 = "~";
			}
			return terminal1.compareTo(terminal2);
		});
		// Write!
		for (int i = 0; i < list.size(); ++i) {
			// Slots are written in sorted order, so a name's position can differ from the row it
			// was typed in.
			message.setString("TERM", i, list.get(i));
		}
	}
}
