// Stand-in for the desktop framework's task window, written for this project: the host's Stage.
package cl.pelnorex.desktopfx.core;

import javafx.stage.Stage;

public final class TaskWindow {

    private final Stage stage;

    public TaskWindow(Stage stage) {
        this.stage = stage;
    }

    public String getTitle() {
        return stage.getTitle();
    }

    public void setTitle(String title) {
        stage.setTitle(title);
    }
}
