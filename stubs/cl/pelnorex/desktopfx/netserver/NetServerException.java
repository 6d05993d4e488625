// Stand-in for the desktop framework's NetServer error, written for this project.
package cl.pelnorex.desktopfx.netserver;

public class NetServerException extends Exception {

    private static final long serialVersionUID = 1L;

    public NetServerException(String message) {
        super(message);
    }
}
