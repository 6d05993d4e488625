// Stand-in for the desktop framework's task event, written for this project: the host fires
// TASK_STATE_REQUEST and reads back the state the task sets.
package cl.pelnorex.desktopfx.core;

import javafx.event.Event;
import javafx.event.EventType;

public final class TaskEvent extends Event {

    private static final long serialVersionUID = 1L;

    public static final EventType<TaskEvent> TASK_STATE_REQUEST = new EventType<>(Event.ANY, "TASK_STATE_REQUEST");

    private transient TaskSettings taskState;

    public TaskEvent(EventType<TaskEvent> eventType) {
        super(eventType);
    }

    public TaskSettings getTaskState() {
        return taskState;
    }

    public void setTaskState(TaskSettings taskState) {
        this.taskState = taskState;
    }
}
