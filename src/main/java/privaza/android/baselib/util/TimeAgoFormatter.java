/*
 * Turns a Unix timestamp in seconds into an English relative-time phrase such as "3 Days Ago" or
 * "Just Now", through one lazily created shared instance; the choice between years, months and
 * smaller units is made by comparing the elapsed days with the current year's and month's lengths.
 */
package privaza.android.baselib.util;

import java.util.Calendar;
import java.util.Date;

public class TimeAgoFormatter {

    private static TimeAgoFormatter instance;

    private TimeAgoFormatter() {

    }

    public static TimeAgoFormatter getInstance() {
        if (instance == null) {
            instance = new TimeAgoFormatter();
        }
        return instance;
    }

    /**
     * Multiplies timeStamp by 1000 because Date expects milliseconds; a non-numeric string throws
     * NumberFormatException.
     */
    public String format(String timeStamp) {
        String timeAgo = "";
        long timeStampValue = Long.parseLong(timeStamp);
        Date nowTime = new Date();
        Date oldTime = new Date(timeStampValue * 1000L);
        long sec = 0l, min = 0l, hours = 0l, days = 0l, weeks = 0l;
        Calendar c1 = Calendar.getInstance();
        c1.setTime(nowTime);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(oldTime);
        long diff = c1.getTimeInMillis() - c2.getTimeInMillis();
        sec = diff / 1000;
        min = sec / 60;
        hours = min / 60;
        days = hours / 24;
        weeks = days / 7;

        // Year and month counts come from calendar fields, not from elapsed days; for example, 400
        // days back from early in a year lands in the previous calendar year and gives "1 Year
        // Ago".
        int month_diff = c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH);
        int year_diff = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
        int daysInMonth = c1.getActualMaximum(Calendar.DAY_OF_MONTH);
        int daysInYear = c1.getActualMaximum(Calendar.DAY_OF_YEAR);

        // Days and weeks stay as totals, while sec, min and hours become remainders; for example,
        // a diff of 90061 s gives 1 day, 1 hour, 1 minute and 1 second, shown as "1 Day Ago".
        sec = sec % 60;
        min = min % 60;
        hours = hours % 24;
        // The year threshold is one less than the current year's length, so 364 or 365 days;
        // daysInMonth is the current month's length, 28 to 31.
        if (days >= daysInYear - 1) {
            if (year_diff > 0) {
                if (year_diff > 1) {
                    timeAgo = year_diff + " Years Ago";
                } else {
                    timeAgo = year_diff + " Year Ago";
                }
            }
        } else if (days >= daysInMonth) {
            if (month_diff > 0) {
                if (month_diff > 1) {
                    timeAgo = month_diff + " Months Ago";
                } else {
                    timeAgo = month_diff + " Month Ago";
                }
            } else {
                // A month index at or below the current one wraps by 12; for example, now March
                // (2) and then November (10) gives 2 - 10 = -8, plus 12 = 4 Months Ago.
                month_diff = 12 + month_diff;
                if (month_diff > 1) {
                    timeAgo = month_diff + " Months Ago";
                } else {
                    timeAgo = month_diff + " Month Ago";
                }
            }
        } else {
            // Below a month, whole weeks take precedence over days, so 10 days gives "1 Week Ago".
            if (weeks > 0) {
                if (weeks > 1) {
                    timeAgo = weeks + " Weeks Ago";
                } else {
                    timeAgo = weeks + " Week Ago";
                }
            } else if (days > 0) {
                if (days > 1) {
                    timeAgo = days + " Days Ago";
                } else {
                    timeAgo = days + " Day Ago";
                }
            } else if (hours > 0) {
                if (hours > 1) {
                    timeAgo = hours + " Hours Ago";
                } else {
                    timeAgo = hours + " Hour Ago";
                }
            } else if (min > 0) {
                if (min > 1) {
                    timeAgo = min + " Minutes Ago";
                } else {
                    timeAgo = min + " Minute Ago";
                }

            } else if (sec > 0) {
                if (sec > 1) {
                    timeAgo = sec + " Seconds Ago";
                } else {
                    timeAgo = sec + " Second Ago";
                }

            } else {
                  // Reached when the diff is zero or negative, so future timestamps also read as
                  // Just Now.
                  timeAgo = "Just Now";

            }
        }
        return timeAgo;
    }
}
