/*
 * TimeAgoFormatter turns a Unix-seconds string into relative English text. Each test builds its
 * timestamp as the current time minus a known number of seconds.
 */
package privaza.android.baselib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeAgoFormatterTest {

    private static String ago(long seconds) {
        // Current time in whole seconds since the epoch, the same unit the formatter parses.
        long now = System.currentTimeMillis() / 1000L;
        return TimeAgoFormatter.getInstance().format(String.valueOf(now - seconds));
    }

    @Test
    public void picksTheLargestWholeUnitBelowAMonth() {
        assertEquals("Just Now", ago(0));
        assertEquals("1 Minute Ago", ago(61));
        // 3 × 3600 + 20 = 10820 seconds, which shows as 3 hours; the extra 20 seconds are dropped.
        assertEquals("3 Hours Ago", ago(3 * 3600 + 20));
        // one day and three hours keeps only the days
        assertEquals("1 Day Ago", ago(27 * 3600));
        // weeks are checked before days
        assertEquals("1 Week Ago", ago(8 * 86400));
        // 15 days is two whole weeks plus a day, so it shows as 2 weeks.
        assertEquals("2 Weeks Ago", ago(15 * 86400));
    }

    @Test
    public void futureTimesShowJustNow() {
        // A time one hour ahead gives negative elapsed seconds, which show as Just Now.
        assertEquals("Just Now", ago(-3600));
    }

    @Test(expected = NumberFormatException.class)
    public void rejectsTextThatIsNoNumber() {
        TimeAgoFormatter.getInstance().format("yesterday");
    }
}
