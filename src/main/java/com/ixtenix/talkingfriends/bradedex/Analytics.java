package com.ixtenix.talkingfriends.bradedex;

/**
 * Tracking of the limit screens and the time and birthday helpers the limits use.
 */
public class Analytics {

    public enum TrackEvent {
        CHILD_TIME_LIMIT_SHOW, CHANGE_CHILD_FORBID_SHOW, CHILD_STATEMENT, CHILD_STATEMENT_NOT, GUIDIAN_REAL,
        GUIDIAN_REAL_SUCCESS, GUIDIAN_REAL_FAILE, CHANGE_CHIDL_PRIVACE_SHOW, REALNAME, REALNAME_SUBMIT,
        CHANGE_REAL_NAME_SHOW, CHANGE_GUADIAN_REAL_SHOW
    }

    /**
     * The screen events have no event id of the SDK's event reports (LimitUtils sends its own, 187 to
     * 190, through the China facade), so they go to the log.
     */
    public static void track(TrackEvent event) {
        Logger.info("LIBADS_LimitUtils", "track:" + event);
    }

    public static void trackEvent(TrackEvent event) {
        track(event);
    }

    /**
     * "HH:mm:ss" to "HH:mm" for display; other text is returned as given.
     */
    public static String formatTime(String time) {
        // Only two-digit hours match. "9:30" is returned unchanged.
        if (time != null && time.matches("\\d{2}:\\d{2}(:\\d{2})?")) {
            return time.substring(0, 5);
        }
        return time;
    }

    /**
     * "HH:mm:ss" (or "HH:mm") to seconds after midnight; -1 when the text is no time of day.
     */
    public static int parseSeconds(String time) {
        // Unlike formatTime, one-digit hours are accepted here.
        if (time == null || !time.matches("\\d{1,2}:\\d{2}(:\\d{2})?")) {
            return -1;
        }
        String[] parts = time.split(":");
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);
        int second = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
        // Hour 24 is let through, so "24:00" gives 86400, the end of the day. "08:30:15" gives
        // 8*3600 + 30*60 + 15 = 30615.
        if (hour > 24 || minute > 59 || second > 59) {
            return -1;
        }
        return hour * 3600 + minute * 60 + second;
    }

    /**
     * Birthday "yyyyMMdd" of an 18-digit ID (characters 7-14) or a 15-digit one (yyMMdd of the
     * 1900s at 7-12); null for other text.
     */
    public static String getBirthday(String idCard) {
        if (idCard == null) {
            return null;
        }
        String id = idCard.trim();
        // The text is trimmed first. The birth characters must be digits, but they are not checked
        // as a real date.
        if (id.length() == 18 && id.substring(6, 14).matches("\\d{8}")) {
            return id.substring(6, 14);
        }
        if (id.length() == 15 && id.substring(6, 12).matches("\\d{6}")) {
            // The six digits get "19" put in front to make yyyyMMdd.
            return "19" + id.substring(6, 12);
        }
        return null;
    }
}
