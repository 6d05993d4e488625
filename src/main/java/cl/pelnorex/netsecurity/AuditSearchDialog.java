package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.core.DesktopTask;
import cl.pelnorex.desktopfx.jfx.Dialog;
import cl.pelnorex.netsecurity.i18n.I18n;

import java.time.LocalDate;

import javafx.event.ActionEvent;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.DateCell;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

/**
 * Audit search dialog.
 */
final class AuditSearchDialog extends Stage implements Callback<DatePicker, DateCell> {

    /**
     * Package-private so the day cell factory in call can read the chosen start date and disable
     * earlier end dates.
     */
    final DatePicker fromDatePicker;

    private final DatePicker toDatePicker;

    private final TextField userField;

    private final TextField profileField;

    private final TextField terminalField;

    private final TextField eventField;


    /**
     * Caller-owned search criteria. They fill the fields when the dialog opens and are written
     * back only from onAccept. The same object is reused on the next search.
     */
    private final LogEntry auditData;
    
    /**
     * Cancelled flag, {@code false} once the search has been accepted.
     */
    private boolean cancelled;

    /**
     * Creates the panel.
     * @param  task               Desktop task
     * @param  auditData          Audit data
     */
    private AuditSearchDialog(final DesktopTask task,
                              final LogEntry auditData) {
        super();

        if (task == null) {
           throw new NullPointerException("task is null");
        }
        if (auditData == null) {
            throw new NullPointerException("auditData is null");
        }

        // Starts true so that closing the window from its title bar, without pressing a button,
        // counts as a cancel.
        this.cancelled = true;
        this.auditData = auditData;

        this.setResizable(false);
        // Must run before the stage is shown. centerOnOwner reads the owner and would fail without
        // one.
        this.initOwner(task.getStage());
        this.initStyle(StageStyle.DECORATED);
        // Centering waits until the window is shown, because its width and height are only known
        // once the scene is laid out.
        this.setOnShown(this::centerOnOwner);

        // Window title
        this.setTitle(I18n.translate("Search Audit"));

        // Modality must also be set before showing. It blocks input to every window of the
        // application until the dialog is hidden.
        this.initModality(Modality.APPLICATION_MODAL);

        // Window icon
        this.getIcons().add(task.getImage("window32"));

        // Main panel
        final VBox mainPanel = new VBox(10.0d);
        mainPanel.setPadding(new Insets(10.0d, 10.0d, 10.0d, 10.0d));

        // Grid pane
        final GridPane gridPane = new GridPane();
        gridPane.setHgap(5.0d);
        gridPane.setVgap(5.0d);

        // From date picker
        final DatePicker fromDatePicker = new DatePicker();

        this.fromDatePicker = fromDatePicker;
        // getDate and getToDate must not be null here, or opening the dialog fails.
        fromDatePicker.setValue(auditData.getDate().toLocalDate());
        fromDatePicker.setMaxWidth(Double.MAX_VALUE);
        fromDatePicker.setPromptText(I18n.translate("From Date"));

        GridPane.setHgrow(fromDatePicker, Priority.ALWAYS);
        gridPane.add(fromDatePicker, 1, 0);

        final Label fromDateLabel = new Label(I18n.translate("From Date"));

        fromDateLabel.setLabelFor(fromDatePicker);

        GridPane.setHalignment(fromDateLabel, HPos.RIGHT);
        gridPane.add(fromDateLabel, 0, 0);

        // To date picker
        final DatePicker toDatePicker = new DatePicker();

        this.toDatePicker = toDatePicker;
        toDatePicker.setValue(auditData.getToDate().toLocalDate());
        toDatePicker.setMaxWidth(Double.MAX_VALUE);
        toDatePicker.setPromptText(I18n.translate("To Date"));
        // Cells in the end-date popup are built by call, which disables days before the start
        // date.
        toDatePicker.setDayCellFactory(this);

        GridPane.setHgrow(toDatePicker, Priority.ALWAYS);
        gridPane.add(toDatePicker, 1, 1);

        final Label toDateLabel = new Label(I18n.translate("To Date"));

        toDateLabel.setLabelFor(toDatePicker);

        GridPane.setHalignment(toDateLabel, HPos.RIGHT);
        gridPane.add(toDateLabel, 0, 1);

        // User field
        final TextField userField = new TextField(auditData.getUser());

        this.userField = userField;
        userField.setPrefColumnCount(20);
        userField.setPromptText(I18n.translate("User"));

        GridPane.setHgrow(userField, Priority.ALWAYS);
        gridPane.add(userField, 1, 2);

        final Label userLabel = new Label(I18n.translate("User"));

        userLabel.setLabelFor(userField);

        GridPane.setHalignment(userLabel, HPos.RIGHT);
        gridPane.add(userLabel, 0, 2);

        // Profile field
        final TextField profileField = new TextField(integerToString(auditData.getProfile()));

        this.profileField = profileField;
        profileField.setPrefColumnCount(20);
        profileField.setPromptText(I18n.translate("Profile"));

        GridPane.setHgrow(profileField, Priority.ALWAYS);
        gridPane.add(profileField, 1, 3);

        final Label profileLabel = new Label(I18n.translate("Profile"));

        profileLabel.setLabelFor(profileField);

        GridPane.setHalignment(profileLabel, HPos.RIGHT);
        gridPane.add(profileLabel, 0, 3);

        // Terminal field
        final TextField terminalField = new TextField(auditData.getTerminal());

        this.terminalField = terminalField;
        terminalField.setPrefColumnCount(20);
        terminalField.setPromptText(I18n.translate("Terminal"));

        GridPane.setHgrow(terminalField, Priority.ALWAYS);
        gridPane.add(terminalField, 1, 4);

        final Label terminalLabel = new Label(I18n.translate("Terminal"));

        terminalLabel.setLabelFor(terminalField);

        GridPane.setHalignment(terminalLabel, HPos.RIGHT);
        gridPane.add(terminalLabel, 0, 4);

        // Event field
        final TextField eventField = new TextField(integerToString(auditData.getEvent()));

        this.eventField = eventField;
        eventField.setPrefColumnCount(20);
        eventField.setPromptText(I18n.translate("Event"));

        GridPane.setHgrow(eventField, Priority.ALWAYS);
        gridPane.add(eventField, 1, 5);

        final Label eventLabel = new Label(I18n.translate("Event"));

        eventLabel.setLabelFor(eventField);

        GridPane.setHalignment(eventLabel, HPos.RIGHT);
        gridPane.add(eventLabel, 0, 5);

        mainPanel.getChildren().add(gridPane);

        // Button box
        final HBox buttonBox = new HBox(5.0d);

        buttonBox.setAlignment(Pos.CENTER_RIGHT);

        // Accept button
        final Button acceptButton = new Button(I18n.translate("Accept"));

        acceptButton.setOnAction((e) -> this.onAccept(e));
        acceptButton.setDefaultButton(true);
        acceptButton.setMinWidth(70.0d);

        buttonBox.getChildren().add(acceptButton);

        // Cancel button
        final Button cancelButton = new Button(I18n.translate("Cancel"));

        cancelButton.setOnAction((e) -> this.onCancel(e));
        cancelButton.setCancelButton(true);
        cancelButton.setMinWidth(70.0d);

        buttonBox.getChildren().add(cancelButton);

        mainPanel.getChildren().add(buttonBox);

        this.setScene(new Scene(mainPanel));
        this.sizeToScene();
    }

    /**
     * Centers the window on its owner.
     * @param  event               Window event
     */
    private void centerOnOwner(final WindowEvent event) {
        final Window owner = this.getOwner();

        // Centers on the owner. For example, an owner at x=100 with width 800 and a dialog width
        // of 300 gives 100 + (800 - 300) / 2 = 350.
        this.setX(owner.getX() + ((owner.getWidth() - this.getWidth()) / 2.0d));
        this.setY(owner.getY() + ((owner.getHeight() - this.getHeight()) / 2.0d));
    }

    /**
     * Accept button clicked event handler.
     * @param  event               Event
     */
    private void onAccept(final ActionEvent event) {
        // Any failure shows an error and leaves the dialog open with cancelled still true. This
        // includes a non-numeric profile or event, or a cleared date picker. Setters that ran
        // before the failure have already changed auditData.
        try {
            // The start date is widened to midnight, so the time part of the stored date is
            // dropped.
            this.auditData.setDate(this.fromDatePicker.getValue().atStartOfDay());
            this.auditData.setToDate(this.toDatePicker.getValue().atTime(23, 59, 59, 999999000));

            final String user = SecurityUtils.trimOrEmpty(this.userField.getText());

            this.auditData.setUser(nullIfEmpty(user));

            final String profile = SecurityUtils.trimOrEmpty(this.profileField.getText());

            this.auditData.setProfile(parseInteger(profile));

            final String terminal = SecurityUtils.trimOrEmpty(this.terminalField.getText());

            this.auditData.setTerminal(nullIfEmpty(terminal));

            final String eventText = SecurityUtils.trimOrEmpty(this.eventField.getText());

            this.auditData.setEvent(parseInteger(eventText));

            // Cleared only after every field has been stored without error.
            this.cancelled = false;

            this.hide();
        }
        catch (Throwable exception) {
            Dialog.showError(this, exception);
        }
    }

    /**
     * Cancel button clicked event handler.
     * @param  event               Event
     */
    private void onCancel(final ActionEvent event) {
        this.cancelled = true;

        this.hide();
    }

    /**
     * Returns the specified string or {@code null} if it is {@code null} or empty.
     * @param  string              String
     * @return                     String or {@code null}
     */
    private static String nullIfEmpty(final String string) {
        return ((string == null) || string.isEmpty()) ? null : string;
    }

    /**
     * Parses the specified string into an integer value or {@code null}
     * if it is {@code null} or empty.
     * @param  string              String
     * @return                     Integer value or {@code null}
     */
    private static Integer parseInteger(final String string) {
        // Integer.valueOf throws NumberFormatException on text that is not an int, such as "abc"
        // or "2147483648". onAccept catches it.
        return ((string == null) || string.isEmpty()) ? null : Integer.valueOf(string);
    }

    /**
     * Returns a string representing the specified integer value.
     * @param  integer             Integer value or {@code null}
     * @return                     String or {@code null}
     */
    private static String integerToString(final Integer integer) {
        return (integer == null) ? null : Integer.toString(integer.intValue());
    }

    /**
     * Shows the dialog and returns whether the search was accepted.
     * @param  task               Desktop task
     * @param  auditData          Audit data
     * @return                    Search accepted flag
     */
    static boolean showAuditSearch(final DesktopTask task,
                                   final LogEntry auditData) {
        final AuditSearchDialog auditSearchDialog = new AuditSearchDialog(task, auditData);

        auditSearchDialog.showAndWait();

        // Returns true only when onAccept finished. Cancel and closing the window both return
        // false.
        return !auditSearchDialog.cancelled;
    }

    /**
     * Calls this callback.
     * @param  source              Source
     * @return                     Date cell
     */
    @Override
    public final DateCell call(final DatePicker source) {
        // One cell per day in the end-date popup. Each update compares the day with the start date
        // as it is at that moment.
        return new DateCell() {
            @Override
            public final void updateItem(final LocalDate item,
                                         final boolean empty) {
                super.updateItem(item, empty);

                // Days before the start date are disabled and tinted, so the popup cannot pick an
                // end date earlier than the start date. An empty cell or a cleared start date
                // disables nothing.
                final LocalDate fromDate = AuditSearchDialog.this.fromDatePicker.getValue();

                if ((item != null) && (fromDate != null) && item.isBefore(fromDate)) {
                    this.setDisable(true);
                    this.setStyle("-fx-background-color: #ffc0cb;");
                }
            }
        };
    }
}
