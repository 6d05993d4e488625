// Stand-in for the desktop framework's Base64 helper, written for this project: hands on to
// java.util.Base64.
package cl.pelnorex.desktopfx.util;

public final class Base64 {

    private Base64() {
    }

    public static String encodeBasic(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
