// Stand-in for the desktop framework's listener, written for this project: the host calls it
// when it hands the task its window.
package cl.pelnorex.desktopfx.core;

public interface TaskWindowChangeListener {

    void onTaskWindowChanged(TaskWindow window);
}
