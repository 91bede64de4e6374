/*
 * Splits address strings of the form local@domain/resource and normalizes phone-number text; every
 * method returns null for null input.
 */
package net.renvolia.android.utils;

public final class JidUtils {

    private JidUtils() {
    }

    public static String getLocalpart(String jid) {
        if (jid == null) {
            return null;
        }
        // Example: "alice@host/phone" gives "alice"; "@host" gives "" because the at sign must not
        // come first, and "host/a@b" gives "" because the slash comes before the at sign.
        int at = jid.indexOf('@');
        if (at <= 0) {
            return "";
        }
        int slash = jid.indexOf('/');
        return slash >= 0 && slash < at ? "" : jid.substring(0, at);
    }

    public static String getLocalPart(String jid) {
        return getLocalpart(jid);
    }

    public static String getBareJid(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        // Cuts at the first slash, so "a@h/r" becomes "a@h".
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    public static String toBareJid(String jid) {
        return getBareJid(jid);
    }

    public static String getResource(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        return slash < 0 ? "" : jid.substring(slash + 1);
    }

    public static String normalizePhone(String phone) {
        if (phone == null) {
            return null;
        }
        // Text with any other characters, such as letters, is returned as is.
        if (!phone.matches("[0-9+()./ -]+")) {
            return phone;
        }
        String digits = phone.replaceAll("[^0-9+]", "");
        // Example: "0049 (151) 234" is reduced to "0049151234" and then becomes "+49151234".
        return digits.startsWith("00") ? "+" + digits.substring(2) : digits;
    }
}
