package cl.pelnorex.netsecurity;

import cl.pelnorex.netsecurity.i18n.I18n;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;

/**
 * An abstract JavaFX {@link BorderPane} for the user interface used to display
 * a list or table of entities or items with similar fields.
 * 
 */
public abstract class ListPane<T> extends BorderPane {

    // ==================== PROTECTED METHODS ====================

    /**
     * Displays the selected item.
     * 
     * @throws Exception if any error happens
     */
    protected void onDisplay() throws Exception {
    }

    /**
     * Creates a new item.
     * 
     * @throws Exception if any error happens
     */
    protected void onCreate() throws Exception {
    }

    /**
     * Searches for items that match the current filters.
     * 
     * @throws Exception if any error happens
     */
    protected void onSearch() throws Exception {
    }

    // ==================== PRIVATE FIELDS ====================

    /** The text field used to filter results. */
    private final TextField filterField;

    /** The text field with the maximum number of items to show. */
    private final TextField maxItemsField;

    // ==================== FIELDS ====================

    /** The backed observable list of items. */
    public final ObservableList<T> items;

    /** The main window instance. */
    public final Main main;

    /** The table view containing the items. */
    public final TableView<T> table;

    // ==================== CONSTRUCTOR ====================

    /**
     * Creates a new instance of this class with required arguments.
     * 
     * @param main the main window instance
     * @param entityName the entity or item name to use by this list pane
     */
    public ListPane(final Main main, final String entityName) {

        // main is required. entityName is only used in the create and display labels.
        if (main == null) {
            throw new NullPointerException("main is null");
        }

        this.main = main;

        this.table = new TableView<T>();
        // Column widths are shared to fit the table width instead of allowing horizontal
        // scrolling.
        this.table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        this.table.setOnMouseClicked(event-> {
            try {
                // Single clicks only select a row. A double or later click calls onDisplay, the
                // same as the display button.
                if (event.getClickCount() < 2) {
                    return;
                }

                this.onDisplay();

            } catch (Throwable thrown) {
                main.showError(event, thrown);
            }
        });
        // Subclasses fill this list, and the table shows every change because it is the table's
        // own item list.
        this.items = FXCollections.observableArrayList();
        this.table.setItems(this.items);
        this.setCenter(this.table);

        final HBox buttonBox = new HBox(5.0);
        buttonBox.setPadding(new Insets(5.0, 10.0, 5.0, 10.0));

        final Button createButton = new Button(I18n.translate("_Create", entityName));
        createButton.setOnAction(event-> {
            try {
                this.onCreate();
            } catch (Throwable thrown) {
                main.showError(event, thrown);
            }
        });
        createButton.setPrefWidth(160.0);
        // Only create depends on main.editable. Display and search are always enabled.
        createButton.setDisable(!main.editable);
        buttonBox.getChildren().add(createButton);

        final Button displayButton = new Button(I18n.translate("_Display", entityName));
        displayButton.setOnAction(event-> {
            try {
                this.onDisplay();
            } catch (Throwable thrown) {
                main.showError(event, thrown);
            }
        });
        displayButton.setPrefWidth(160.0);
        buttonBox.getChildren().add(displayButton);

        final Region spaceRegion = new Region();
        HBox.setHgrow(spaceRegion, Priority.ALWAYS);
        buttonBox.getChildren().add(spaceRegion);

        this.filterField = new TextField();
        this.filterField.setPrefColumnCount(7);
        this.filterField.setAlignment(Pos.CENTER);
        this.filterField.setPromptText(I18n.translate("Item Filter"));
        this.filterField.setTooltip(new Tooltip(I18n.translate("Item Filter")));
        buttonBox.getChildren().add(this.filterField);

        // The initial 100 matches the fallback used by getMaxItems.
        this.maxItemsField = new TextField("100");
        this.maxItemsField.setAlignment(Pos.CENTER);
        this.maxItemsField.setPrefColumnCount(3);
        this.maxItemsField.setPromptText(I18n.translate("Max Items"));
        this.maxItemsField.setTooltip(new Tooltip(I18n.translate("Max Items")));
        buttonBox.getChildren().add(this.maxItemsField);

        final Button searchButton = new Button(I18n.translate("_List"));
        searchButton.setOnAction(event-> {
            try {
                this.onSearch();
            } catch (Throwable thrown) {
                main.showError(event, thrown);
            }
        });
        searchButton.setPrefWidth(160.0);
        buttonBox.getChildren().add(searchButton);

        this.setBottom(buttonBox);
    }

    // ==================== OTHER METHODS ====================

    /** @inheritDoc */
    @Override
    public final void requestFocus() {
        this.table.requestFocus();
    }

    /** @return the current filter text as processed by {@link SecurityUtils#trimOrEmpty} */
    protected final String getFilter() {
        // Unlike getFilterNumber, this returns the trimmed text and never changes the field.
        return SecurityUtils.trimOrEmpty(this.filterField.getText());
    }

    /** @return the filter used as a number, defaulting to zero (0) */
    protected final int getFilterNumber() {
        try {
            final String filterString = this.filterField.getText();
            // Null or empty text gives 0 and leaves the field empty.
            if ((filterString == null) || filterString.isEmpty()) {
                return 0;
            }
            // parseInt does not trim, so " 12" fails and resets the field to "0". Negative numbers
            // are returned as typed.
            return Integer.parseInt(filterString);

        } catch (Throwable thrown) {
            // Unparseable text is replaced by "0", so the field shows the value actually used.
            this.filterField.setText("0");
            return 0;
        }
    }

    /**
     * Returns the maximum number of items to show.
     * 
     * @return the maximum number of items to show
     */
    protected final int getMaxItems() {
        try {
            final String maxItemsString = this.maxItemsField.getText();
            // Null or empty text gives 100 and leaves the field empty.
            if ((maxItemsString == null) || maxItemsString.isEmpty()) {
                return 100;
            }
            // Any parseable int is returned, including 0 or negative values. Text such as "abc",
            // or an out-of-range "99999999999", falls to the catch and resets the field to "100".
            return Integer.parseInt(maxItemsString);

        } catch (Throwable thrown) {
            final int defaultMaxItems = 100;
            this.maxItemsField.setText(Integer.toString(defaultMaxItems));
            return defaultMaxItems;
        }
    }
}
