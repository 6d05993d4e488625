// Stand-in for the desktop framework's dialog answer, written for this project.
package cl.pelnorex.desktopfx.jfx;

public enum DialogAction {
    YES,
    NO
}
