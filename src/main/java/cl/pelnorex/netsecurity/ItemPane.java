package cl.pelnorex.netsecurity;

import cl.pelnorex.netsecurity.i18n.I18n;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;

/**
 * An abstract JavaFX {@link BorderPane} for the user interface used to maintain
 * a single entity or item.
 * 
 */
public abstract class ItemPane extends BorderPane {

    // ==================== CONNECTION METHODS ====================

    /**
     * Creates or updates the current item; called by the "create" button.
     * 
     * @throws Exception if any error happens
     */
    protected void create() throws Exception {
    }

    /**
     * Deletes the current item; called by the "delete" button.
     * 
     * @throws Exception if any error happens
     */
    protected void delete() throws Exception {
    }

    // ==================== PRIVATE FIELDS ====================

    /** The "add" button in the lower pane. */
    private final Button addButton;

    /** The "remove" button in the lower pane. */
    private final Button removeButton;

    /** The "delete" button in the lower pane. */
    private final Button deleteButton;

    /** The "create" button in the lower pane. */
    private final Button createButton;

    /** The "back" button in the lower pane. */
    private final Button backButton;

    /** The tab pane in the user interface. */
    private final TabPane tabPane;

    /** The entity or item name used by this pane. */
    private final String entityName;

    /** Local flag to set/indicate the maintenance mode being used. */
    private boolean editing;

    // ==================== FIELDS ====================

    /** The main window instance. */
    public final Main main;

    // ==================== CONSTRUCTOR ====================

    /**
     * Creates a new instance of this class with required arguments.
     * 
     * @param main the main window instance
     * @param entityName the entity or item name to use by this item pane
     */
    public ItemPane(final Main main, final String entityName) {

        // main is required. entityName is not checked and is only used to build button labels.
        if (main == null) {
            throw new NullPointerException("main is null");
        }

        this.main = main;
        this.entityName = entityName;

        this.tabPane = new TabPane();
        this.tabPane.setFocusTraversable(false);
        // Tabs cannot be closed by the user, so every FormGridPane added stays reachable.
        this.tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);

        this.setCenter(this.tabPane);

        final HBox buttonBox = new HBox(5.0);
        buttonBox.setPadding(new Insets(5.0, 10.0, 5.0, 10.0));

        this.createButton = new Button(I18n.translate("_Create", entityName));
        this.createButton.setOnAction(event-> {
            this.handleCreate(event);
        });
        this.createButton.setPrefWidth(160.0);
        // Create, delete, add and remove are disabled when main is not editable. Back is always
        // enabled.
        this.createButton.setDisable(!main.editable);
        buttonBox.getChildren().add(this.createButton);

        this.deleteButton = new Button(I18n.translate("_Delete", entityName));
        this.deleteButton.setOnAction(event-> {
            this.handleDelete(event);
        });
        this.deleteButton.setPrefWidth(160.0);
        // Delete starts enabled whenever main is editable, and stays that way until
        // setEditing(false) disables it.
        this.deleteButton.setDisable(!main.editable);
        buttonBox.getChildren().add(this.deleteButton);

        // Both spacers grow, so the order is create, delete, then add and remove between the
        // spacers, then back at the right edge.
        final Region leftSpace = new Region();
        HBox.setHgrow(leftSpace, Priority.ALWAYS);
        buttonBox.getChildren().add(leftSpace);

        this.addButton = new Button(I18n.translate("Add"));
        this.addButton.setOnAction(event-> {
            this.handleAdd(event);
        });
        this.addButton.setPrefWidth(160.0);            
        // Hidden until the selected tab's form supplies non-empty text.
        this.addButton.setVisible(false);
        this.addButton.setDisable(!main.editable);
        buttonBox.getChildren().add(this.addButton);

        this.removeButton = new Button(I18n.translate("Remove"));
        this.removeButton.setOnAction(event-> {
            this.handleRemove(event);
        });
        this.removeButton.setPrefWidth(160.0);            
        this.removeButton.setVisible(false);
        this.removeButton.setDisable(!main.editable);
        buttonBox.getChildren().add(this.removeButton);

        // Runs on every tab selection change. Any failure, including content that is not a
        // FormGridPane, is shown through main.showError rather than propagated.
        this.tabPane.getSelectionModel().selectedItemProperty().addListener((observable, oldTab, newTab)-> {
            try {
                final FormGridPane formGridPane = (FormGridPane) newTab.getContent();

                final String addText = formGridPane.getAddText();
                // Null or empty text hides the button and clears its text, so a label from the
                // previous tab never remains.
                if ((addText == null) || addText.isEmpty()) {
                    this.addButton.setVisible(false);
                    this.addButton.setText(null);
                } else {
                    this.addButton.setVisible(true);
                    this.addButton.setText(addText);
                }

                final String removeText = formGridPane.getRemoveText();
                if ((removeText == null) || removeText.isEmpty()) {
                    this.removeButton.setVisible(false);
                    this.removeButton.setText(null);
                } else {
                    this.removeButton.setVisible(true);
                    this.removeButton.setText(removeText);
                }

            } catch (Throwable thrown) {
                // There is no action event for a selection change, so null is passed.
                this.main.showError(null, thrown);
            }
        });

        final Region rightSpace = new Region();
        HBox.setHgrow(rightSpace, Priority.ALWAYS);
        buttonBox.getChildren().add(rightSpace);

        this.backButton = new Button(I18n.translate("_Back"));
        this.backButton.setOnAction(event-> {
            this.handleBack(event);
        });
        this.backButton.setPrefWidth(160.0);

        buttonBox.getChildren().add(this.backButton);

        this.setBottom(buttonBox);
    }

    // ==================== PUBLIC METHODS ====================

    /**
     * Adds a new tab to the top of the parent window.
     * 
     * @param titleKey the title of this tab
     * @param formGridPane the tab content to add
     */
    protected final void addTab(final String titleKey, final FormGridPane formGridPane) {

        // titleKey must be non-null and non-empty.
        if (titleKey.isEmpty()) {
            throw new NullPointerException("titleKey is null or empty");
        }

        final Tab tab = new Tab(I18n.translate(titleKey));
        tab.setContent(formGridPane);
        // Adding the first tab selects it, which fires the selection listener and sets up the add
        // and remove buttons for that tab.
        this.tabPane.getTabs().add(tab);
    }

    /** @inheritDoc */
    @Override
    public final void requestFocus() {
        // Set focus on the selected tab only
        Tab firstTab = this.tabPane.getSelectionModel().getSelectedItem();
        // When no tab is selected, focus is left unchanged.
        if (firstTab != null) {
            firstTab.getContent().requestFocus();
        }
    }

    // ==================== PRIVATE METHODS ====================

    /**
     * Handles both the creation and the updating of an object.
     * 
     * @param actionEvent the event triggered by the user
     */
    private void handleCreate(final ActionEvent actionEvent) {
        // Every failure from the subclass is reported through main.showError, and none escapes the
        // button handler.
        try {
            this.create();

        } catch (Throwable thrown) {
            this.main.showError(actionEvent, thrown);
        }
    }

    /**
     * Handles the deletion of an object.
     * 
     * @param actionEvent the event triggered by the user
     */
    private void handleDelete(final ActionEvent actionEvent) {
        try {
            this.delete();

        } catch (Throwable thrown) {
            this.main.showError(actionEvent, thrown);
        }
    }

    /**
     * Handles the request to add an object to a parent.
     * 
     * @param actionEvent the event triggered by the user
     */
    private void handleAdd(final ActionEvent actionEvent) {
        try {
            // Add and remove always act on the form of the currently selected tab.
            final Tab firstTab = this.tabPane.getSelectionModel().getSelectedItem();
            final FormGridPane formGridPane = (FormGridPane) firstTab.getContent();
            formGridPane.onAdd();
        } catch (Throwable thrown) {
            this.main.showError(actionEvent, thrown);
        }
    }

    /**
     * Handles the request to remove an object from a parent.
     * 
     * @param actionEvent the event triggered by the user
     */
    private void handleRemove(final ActionEvent actionEvent) {
        try {
            final Tab firstTab = this.tabPane.getSelectionModel().getSelectedItem();
            final FormGridPane formGridPane = (FormGridPane) firstTab.getContent();
            formGridPane.onRemove();
        } catch (Throwable thrown) {
            this.main.showError(actionEvent, thrown);
        }
    }

    /**
     * Handles the request to stop displaying this item pane.
     * 
     * @param actionEvent the event triggered by the user
     */
    private void handleBack(final ActionEvent actionEvent) {
        try {
            // Going back only asks main to refresh; this pane's state is not reset here.
            this.main.refresh();
        } catch (Throwable thrown) {
            this.main.showError(actionEvent, thrown);
        }
    }

    /**
     * Returns true if this item pane is maintaining an existing entity or item
     * rather than creating a new one. In such a case it will enable the
     * delete button and set a proper "update" text instead of "create".
     * 
     * @return true for existing entities, false when creating a new one
     */
    protected final boolean isEditing() {
        return this.editing;
    }

    /**
     * Sets if this item pane is maintaining an existing entity or item rather
     * than creating a new one. In such a case it will enable the delete button
     * and set a proper "update" text instead of "create".
     * 
     * @param editing true for existing entities, false when creating a new one
     */
    public void setEditing(final boolean editing) {

        // When editing, delete follows main.editable and the create button reads "update".
        // Otherwise delete is always disabled and the button reads "create".
        if (editing) {
            this.deleteButton.setDisable(!this.main.editable);
            final String updateLabel = I18n.translate("_Update", this.entityName);
            this.createButton.setText(updateLabel);
        } else {
            this.deleteButton.setDisable(true);
            final String createLabel = I18n.translate("_Create", this.entityName);
            this.createButton.setText(createLabel);
        }

        // The flag is stored after the buttons are updated.
        this.editing = editing;
    }

    /**
     * Appends text to the default window title.
     * 
     * @param titleSuffix the text to append to the default title or null
     */
    protected final void setTitleSuffix(final String titleSuffix) {

        // A null or empty suffix restores the plain title. Otherwise the result is title, " - ",
        // suffix; for example "T" with "S" gives "T - S".
        if ((titleSuffix == null) || titleSuffix.isEmpty()) {
            this.main.task.getWindow().setTitle(this.main.title);
        } else {
            final String appendedTitle = new StringBuilder().append(this.main.title).append(" - ")
                    .append(titleSuffix).toString();
            this.main.task.getWindow().setTitle(appendedTitle);
        }
    }
}
