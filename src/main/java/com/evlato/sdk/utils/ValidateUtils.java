package com.evlato.sdk.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input rules of the login, register and bind pages, and masking of account names for display.
 */
public class ValidateUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    // letters and numbers, 6 to 15 of them
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,15}$");
    /**
     * Empty text fails because at least one character is required.
     */
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_]+$");
    /**
     * Only http or https are accepted. The first host character may not be a space, slash, $, dot,
     * ? or #.
     */
    private static final Pattern URL = Pattern.compile("^https?://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);

    public static boolean isEmail(String text) {
        // Text is trimmed first, so surrounding spaces pass here. Passwords and accounts are
        // matched untrimmed.
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isValidEmail(String text) {
        return isEmail(text);
    }

    public static boolean isValidPassword(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }

    /** Letters, digits and underscores only; the length is checked by the caller. */
    public static boolean isValidAccount(String text) {
        return text != null && ACCOUNT.matcher(text).matches();
    }

    public static boolean isValidUrl(String text) {
        return text != null && URL.matcher(text.trim()).matches();
    }

    public static String maskName(String name) {
        return maskAccount(name);
    }

    /**
     * Keeps the first and last character and hides the middle; for an e-mail only the part
     * before the @ is masked, e.g. "alice@mail.com" becomes "a***e@mail.com".
     */
    public static String maskAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return account;
        }
        int at = account.indexOf('@');
        // With no @, or an @ in first position, the whole text is masked as a name.
        String name = at > 0 ? account.substring(0, at) : account;
        String domain = at > 0 ? account.substring(at) : "";
        String masked;
        if (name.length() <= 2) {
            masked = name.charAt(0) + "*";
        } else {
            // The star count is always three, so the length is hidden, e.g. "alexander" becomes
            // "a***r".
            masked = name.charAt(0) + "***" + name.charAt(name.length() - 1);
        }
        return masked + domain;
    }
}
