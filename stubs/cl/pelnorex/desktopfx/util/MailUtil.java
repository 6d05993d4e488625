// Stand-in for the desktop framework's mail helper, written for this project: hands on to
// commons-validator.
package cl.pelnorex.desktopfx.util;

import org.apache.commons.validator.routines.EmailValidator;

public final class MailUtil {

    private MailUtil() {
    }

    public static boolean checkMailAddress(String address) {
        return EmailValidator.getInstance().isValid(address);
    }
}
