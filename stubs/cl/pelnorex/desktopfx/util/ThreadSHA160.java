// Stand-in for the desktop framework's digest helper, written for this project: one SHA-1
// MessageDigest per thread, reset for each caller.
package cl.pelnorex.desktopfx.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ThreadSHA160 {

    private static final ThreadLocal<MessageDigest> DIGESTS = ThreadLocal.withInitial(() -> {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    });

    private ThreadSHA160() {
    }

    public static MessageDigest getInstance() {
        MessageDigest digest = DIGESTS.get();
        digest.reset();
        return digest;
    }
}
