package com.belvotia.cunli.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times (milliseconds since the epoch, passed as text), ages and distances,
 * and encodes text for addresses.
 */
public class Tools {

    /**
     * The long literal keeps the products in long; DAY is 86,400,000.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Time of a post or comment: "刚刚", "N分钟前", "N小时前", "N天前" within a week, then
     * "MM-dd HH:mm" in the current year and "yyyy-MM-dd" before. Text that is no number is
     * returned as it is ("" for "null").
     */
    public static String formatTime(String millis) {
        Long time = parse(millis);
        if (time == null) {
            return blank(millis);
        }
        // A time in the future gives a negative diff and so "刚刚".
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division truncates: 119 seconds gives "1分钟前".
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            // 6.9 days gives "6天前"; from 7 days on a date is shown.
            return diff / DAY + "天前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Compares calendar years, so an old post from last December shows the full year.
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd", time);
    }

    /**
     * @return "yyyy-MM-dd" of the time
     */
    public static String formatTimeYMD(String millis) {
        Long time = parse(millis);
        return time == null ? blank(millis) : format("yyyy-MM-dd", time);
    }

    /**
     * @return "MM月dd日" of the time
     */
    public static String formatTimeM(String millis) {
        Long time = parse(millis);
        return time == null ? blank(millis) : format("MM月dd日", time);
    }

    /**
     * @return "yyyy-MM-dd HH:mm" of the time
     */
    public static String getDate(String millis) {
        Long time = parse(millis);
        return time == null ? blank(millis) : format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * @return the birthday as "yyyy-MM-dd", or "" when it is not set
     */
    public static String getBirthday(String millis) {
        Long time = parse(millis);
        // Unlike formatTime, text that is not a number gives "" here, not the text itself.
        return time == null ? "" : format("yyyy-MM-dd", time);
    }

    /**
     * @return the age in whole years of someone born at the time, or "" when it is not set
     */
    public static String getage(String millis) {
        Long time = parse(millis);
        if (time == null) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // One year less when this year's birthday is still to come.
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        // A birth time in the future gives "0", not a negative age.
        return String.valueOf(Math.max(age, 0));
    }

    /**
     * @return a distance in metres as "850m" or "1.2km"
     */
    public static String distance(Double metres) {
        if (metres == null) {
            return "";
        }
        // Rounded to whole metres, so 999.6 gives "1000m".
        if (metres < 1000) {
            return Math.round(metres) + "m";
        }
        // Locale.CHINA fixes "." as the decimal sign; 1234 gives "1.2km".
        return String.format(Locale.CHINA, "%.1fkm", metres / 1000);
    }

    /**
     * @return the text encoded for use in an address (UTF-8)
     */
    public static String urlEncoder(String text) {
        try {
            // Form encoding: a space becomes "+", not "%20".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected.
            return text;
        }
    }

    public static boolean StringHasContent(String text) {
        // Text of only whitespace counts as empty.
        return text != null && text.trim().length() > 0;
    }

    private static Long parse(String millis) {
        if (millis == null) {
            return null;
        }
        try {
            // Trimmed first, so " 1700000000000 " parses.
            return Long.parseLong(millis.trim());
        } catch (NumberFormatException e) {
            try {
                // Accepts forms such as "1.7E12" or "1700000000000.0"; any fraction of a
                // millisecond is dropped.
                return (long) Double.parseDouble(millis.trim());
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    private static String blank(String text) {
        // The text "null" is treated as empty.
        return text == null || "null".equals(text) ? "" : text;
    }

    private static String format(String pattern, long time) {
        // A new formatter each call, since SimpleDateFormat is not thread-safe; the device's time
        // zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
