package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.capacity.CapacityState;
import cl.pelnorex.netsecurity.i18n.I18n;

import javafx.application.Platform;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;

/**
 * An abstract JavaFX {@link GridPane} for the user interface used to maintain
 * a single entity or item.
 * 
 */
public abstract class FormGridPane extends GridPane {

    // ==================== PRIVATE FIELDS ====================

    /** The number of columns used in the grid. */
    private final int columnCount;

    // ==================== FIELDS ====================

    /** The main window instance. */
    public final Main main;

    // ==================== CONSTRUCTOR ====================

    /**
     * Creates a new instance of this class with required arguments.
     * 
     * @param itemPane the related {@link ItemPane} instance
     * @param columnCount the number of columns used in the grid
     */
    public FormGridPane(final ItemPane itemPane, final int columnCount) {

        // itemPane is required because the main window instance is taken from it. A null value
        // fails here before any layout is set.
        if (itemPane == null) {
            throw new NullPointerException("itemPane is null");
        }

        // columnCount must be at least 1. Separators and regions span every column, while a
        // labeled control spans columnCount - 1 columns after its label in column 0. For example,
        // with 3 columns the control spans columns 1 and 2.
        if (columnCount <= 0) {
            throw new IllegalArgumentException("columnCount is invalid");
        }

        // Shares the parent's main window, so server calls and layouts come from the same instance
        // the ItemPane uses.
        this.main = itemPane.main;
        this.columnCount = columnCount;

        this.setHgap(5.0);
        this.setVgap(5.0);
        this.setPadding(new Insets(10.0, 10.0, 0.0, 10.0));

        this.setGridLinesVisible(false);
    }

    // ==================== PUBLIC METHODS ====================

    /** @inheritDoc */
    @Override
    public final void requestFocus() {
        // Focus goes to the child at index 0, which is the first node added, not the top-left
        // cell. The row helpers add the control before its label, so this is the control of the
        // first row added.
        // Set focus on the first child only
        final Node firstChild = this.getChildren().get(0);
        if (firstChild != null) {
            // Do this later on the JavaFX application thread
            Platform.runLater(()-> {
                firstChild.requestFocus();
            });
        }
    }

    // ==================== PROTECTED METHODS ====================

    /**
     * Adds a separator line between rows of the grid layout.
     * 
     * @param row the row index to add the separator on
     */
    protected final void addSeparator(final int row) {
        final Separator separator = new Separator();
        separator.setPadding(new Insets(5.0, 0.0, 5.0, 0.0));
        // Spans every column so the line crosses the full width of the form.
        GridPane.setColumnSpan(separator, this.columnCount);
        GridPane.setHgrow(separator, Priority.ALWAYS);
        this.add(separator, 0, row);
    }

    /**
     * Adds a custom {@link Region} between rows of the grid layout.
     * 
     * @param row the row index to add the region on
     * @param node the JavaFX node representing the region
     */
    protected final void addRegion(final int row, final Region node) {

        if (node == null) {
            throw new NullPointerException("node is null");
        }

        // The region takes the whole row, starting at column 0.
        GridPane.setColumnSpan(node, this.columnCount);
        GridPane.setHgrow(node, Priority.ALWAYS);
        this.add(node, 0, row);
    }

    /**
     * Adds a {@link HBox} that contains one or more controls in a row.
     * 
     * @param row the row to add the {@link HBox}
     * @param textKey the text localization key for this row
     * @param hbox the {@link HBox} to add to the right of the row
     */
    protected final void addLabeledBox(final int row, final String textKey,
            final HBox hbox) {

        // textKey must be non-null and non-empty. A null key also ends in a NullPointerException,
        // from isEmpty.
        if (textKey.isEmpty()) {
            throw new NullPointerException("textKey is null or empty");
        }

        final String text = I18n.translate(textKey);

        GridPane.setColumnSpan(hbox, this.columnCount - 1);
        GridPane.setHgrow(hbox, Priority.ALWAYS);

        this.add(hbox, 1, row);

        final Label label = new Label(text);
        label.setLabelFor(hbox);
        GridPane.setHalignment(label, HPos.RIGHT);
        GridPane.setHgrow(label, Priority.NEVER);

        this.add(label, 0, row);
    }

    /**
     * Adds a {@link ComboBox} at the specified row with the specified text.
     * 
     * @param row the row to add the combo box
     * @param textKey the text localization key for this row
     * @param comboBox the {@link ComboBox} to add
     */
    protected final void addComboBoxRow(final int row, final String textKey,
            final ComboBox<?> comboBox) {

        if (textKey.isEmpty()) {
            throw new NullPointerException("textKey is null or empty");
        }

        if (comboBox == null) {
            throw new NullPointerException("comboBox is null");
        }

        final String text = I18n.translate(textKey);

        // Without an unbounded maximum width the combo box stays at its preferred width instead of
        // filling the spanned columns.
        comboBox.setMaxWidth(Double.MAX_VALUE);
        // The translated label text is reused as the tooltip.
        comboBox.setTooltip(new Tooltip(text));
        GridPane.setColumnSpan(comboBox, this.columnCount - 1);
        GridPane.setHgrow(comboBox, Priority.ALWAYS);

        // The control is added before its label, so it is the earlier child that requestFocus
        // picks when this is the first row added.
        this.add(comboBox, 1, row);

        final Label comboBoxLabel = new Label(text);
        comboBoxLabel.setLabelFor(comboBox);
        GridPane.setHalignment(comboBoxLabel, HPos.RIGHT);
        GridPane.setHgrow(comboBoxLabel, Priority.NEVER);

        this.add(comboBoxLabel, 0, row);
    }

    /**
     * Adds a {@link TextInputControl} at the specified row.
     * 
     * @param row the row to add the {@link TextInputControl}
     * @param textKey the text localization key for this row
     * @param textField the {@link TextInputControl} to add
     */
    protected final void addTextFieldRow(final int row, final String textKey,
            final TextInputControl textField) {

        if (textKey.isEmpty()) {
            throw new NullPointerException("textKey is null or empty");
        }

        if (textField == null) {
            throw new NullPointerException("textField is null");
        }

        final String text = I18n.translate(textKey);

        // The translated label text also serves as prompt text while the field is empty.
        textField.setPromptText(text);
        GridPane.setColumnSpan(textField, this.columnCount - 1);
        GridPane.setHgrow(textField, Priority.ALWAYS);

        this.add(textField, 1, row);

        final Label textLabel = new Label(text);
        textLabel.setLabelFor(textField);
        GridPane.setHalignment(textLabel, HPos.RIGHT);
        GridPane.setHgrow(textLabel, Priority.NEVER);

        this.add(textLabel, 0, row);
    }

    /**
     * Adds two {@link TextInputControl} instances with their labels at the specified row: label,
     * field, label, field across four columns.
     * 
     * @param row the row to add the fields
     * @param textKey1 the text localization key for the first field
     * @param textField1 the first {@link TextInputControl} to add
     * @param textKey2 the text localization key for the second field
     * @param textField2 the second {@link TextInputControl} to add
     */
    protected final void addDoubleTextFieldRow(final int row, final String textKey1,
            final TextInputControl textField1, final String textKey2,
            final TextInputControl textField2) {

        final TextInputControl[] textFields = { textField1, textField2 };
        final String[] textKeys = { textKey1, textKey2 };

        for (int i = 0; i < textFields.length; i++) {
            final String text = I18n.translate(textKeys[i]);

            textFields[i].setPromptText(text);
            GridPane.setHgrow(textFields[i], Priority.ALWAYS);
            this.add(textFields[i], 2 * i + 1, row);

            final Label textLabel = new Label(text);
            textLabel.setLabelFor(textFields[i]);
            GridPane.setHalignment(textLabel, HPos.RIGHT);
            GridPane.setHgrow(textLabel, Priority.NEVER);
            this.add(textLabel, 2 * i, row);
        }
    }

    /**
     * Returns the capacity with the given code.
     * 
     * @param capCode the code of the capacity to load
     * @return the capacity loaded or null if not found
     * @throws Exception if any error happens
     */
    protected final Capacity loadCapacity(final String capCode) throws Exception {

        // capCode must be non-null and non-empty; it is sent as CAP_CODIGO.
        if ((capCode == null) || capCode.isEmpty()) {
            throw new NullPointerException("capCode is null or empty");
        }

        final NetServerMessage request = new NetServerMessage();
        request.setLayout(this.main.getLayout("ACA-CAP"));
        request.setString("CAP_CODIGO", capCode);

        // Errors raised by execute propagate to the caller. A reply that comes back is never
        // treated as an error here.
        final NetServerMessage reply = this.main.execute("ACASER.ACA-CAP-GET", request);
        final int replyCode = reply.getReplyCode();

        // Any other reply code means the capacity was not found
        if (replyCode == 35) {
            final Capacity capacity = new Capacity();
            capacity.setCode(reply.getString("CAP_CODIGO"));
            capacity.setName(reply.getString("CAP_NOMBRE"));
            capacity.setType(reply.getInteger("CAP_TIPO"));
            capacity.setValue(reply.getString("CAP_VALOR"));
            // Every capacity returned from here starts in the ADDED state, whatever the server
            // sent.
            capacity.setState(CapacityState.ADDED);
            return capacity;
        }

        return null;
    }

    // ==================== INTERFACE METHODS ====================

    /** @return the text of the "add" button, or null if no "add" button is shown */
    protected String getAddText() {
        // Null or empty text keeps the add button hidden in ItemPane. Subclasses override this to
        // show it for their tab.
        return null;
    }

    /**
     * Called by the parent {@link ItemPane} when the "add" button is clicked.
     * 
     * @throws Exception if any error happens
     */
    protected void onAdd() throws Exception {
    }

    /** @return the text of the "remove" button, or null if no "remove" button is shown */
    protected String getRemoveText() {
        // Null or empty text keeps the remove button hidden in ItemPane. Subclasses override this
        // to show it for their tab.
        return null;
    }

    /**
     * Called by the parent {@link ItemPane} when the "remove" button is clicked.
     * 
     * @throws Exception if any error happens
     */
    protected void onRemove() throws Exception {
    }
}
