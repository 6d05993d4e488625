/*
 * Static helpers shared by the security screens: an admin-access check, numeric and timestamp
 * parsing and formatting, packing of four fixed-width text lines, and the arithmetic that packs a
 * group, office and function into one profile code and splits it again.
 */
package cl.pelnorex.netsecurity;

import cl.pelnorex.desktopfx.core.DesktopTask;
import cl.pelnorex.desktopfx.core.DesktopUser;
import cl.pelnorex.desktopfx.netserver.NetServerMessage;
import cl.pelnorex.netsecurity.i18n.I18n;

import java.time.LocalDateTime;

/**
 * Utils for the NetSecurity application.
 */
public final class SecurityUtils {
    
    /**
     * Grants access when the user's profile code is 0, or when the user has privilege 1 or either
     * admin capacity. Any failure while reading the user, including a null task, denies access.
     */
    public static boolean hasAdminAccess(DesktopTask task) {
        try {
            final DesktopUser user = task.getUser();
            if (user.getProfileCode() != 0) {
                if (!user.hasPrivilege(1))
                    if (user.getCapacity("SYSTEM_ADMIN") == null)
                        if (user.getCapacity("SECURITY_ADMIN") == null)
                            return false;
            }
            return true;
        } catch (Throwable ex) {
            return false;
        }
    }
    
    /**
     * Accepts only decimal text whose value lies in the inclusive range 0 to max; missing,
     * non-numeric and out-of-range input each raise IllegalArgumentException with a translated
     * message.
     */
    public static int parseBoundedInt(String text, int max) {
        if (text == null || text.isEmpty()) throw new IllegalArgumentException(I18n.translate("Missing numeric text"));
        final int value;
        try {
            value = Integer.parseInt(text);
        } catch (Throwable ex) {throw new IllegalArgumentException(I18n.translate("Invalid numeric text: [%s]", text), ex);}
        if (value < 0 || value > max)
            throw new IllegalArgumentException(I18n.translate("Value must be between 0 and %d", max));
        return value;
    }
    
    public static String trimOrEmpty(String text) {
        return text != null? text.trim() : "";
    }
    
    /**
     * Joins the four text fields of a message into one string. Each field is cut to at most 40
     * characters, and the fields are separated by newlines with none after the last. A null field
     * becomes an empty line, and the builder is sized for four full lines.
     */
    public static String buildTextLines(NetServerMessage message) {
        final String[] lines = {
            message.getString("TEXTO1"),
            message.getString("TEXTO2"),
            message.getString("TEXTO3"),
            message.getString("TEXTO4")
        };
        final StringBuilder sb = new StringBuilder(160);
        sb.append(truncateTo40(lines[0])).append('\n');
        sb.append(truncateTo40(lines[1])).append('\n');
        sb.append(truncateTo40(lines[2])).append('\n');
        sb.append(truncateTo40(lines[3]));
        return sb.toString();
    }
    
    /**
     * Reverse of buildTextLines: it returns exactly four lines of at most 40 characters each,
     * fills missing lines with empty strings and drops any beyond the fourth. The text must not be
     * null.
     */
    public static String[] splitTextLines(String text) {
        final String[] lines = text.split("\n");
        final String[] result = {"", "", "", ""};
        for (int i = 0; i < result.length && i < lines.length; i++)
            result[i] = truncateTo40(lines[i]);
        return result;
    }
    
    private static String truncateTo40(String text) {
        if (text == null) return "";
        if (text.length() <= 40) return text;
        return text.substring(0, 40);
    }
    
    public static char toCharOrSpace(Character ch) {
        return ch != null? ch.charValue() : ' ';
    }
    
    private static final java.time.format.DateTimeFormatter timestampFormatter =
        java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd:HH:mm:ss.SSSSSS");
    
    public static LocalDateTime parseTimestamp(String text) {
        // The pattern always yields 26 characters (10 for the date, a colon, 8 for the time, a dot
        // and 6 fraction digits), so any other length is rejected before parsing.
        if (text == null || text.length() != 26) throw new IllegalArgumentException("Invalid timestamp: "+ text);
        return LocalDateTime.parse(text, timestampFormatter);
    }
    
    public static String formatTimestamp(LocalDateTime localDate) {
        if (localDate == null) throw new NullPointerException("localDate is null");
        return timestampFormatter.format(localDate);
    }
    
    public static java.util.Date farFutureDate() {
        // Calendar months are zero-based, so 11 is the last month of the year. Only the date
        // fields change, so the result keeps the current time of day and the default time zone.
        final java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(2999, 11, 31);
        return cal.getTime();
    }
    
    /**
     * Returns null for null or non-numeric text instead of throwing, so callers can report the bad
     * input themselves.
     */
    public static Integer parseIntOrNull(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            return null;
        }
    }
    
    public static int packCode(int group, int office, int function) {
        // Three decimal digits are reserved for office and three for function; for example group
        // 2, office 15 and function 7 pack to 2015007. The getters below return the same parts
        // only when office and function are within 0 to 999.
        return ((group * 1000) + office) * 1000 + function;
    }
    
    public static int getGroup(int code) {
        return code / 1000000;
    }
    
    /**
     * Takes the middle three digits: 2015007 / 1000 is 2015, and 2015 % 1000 is 15.
     */
    public static int getOffice(int code) {
        return (code / 1000) % 1000;
    }
    
    public static int getFunction(int code) {
        return code % 1000;
    }
}
