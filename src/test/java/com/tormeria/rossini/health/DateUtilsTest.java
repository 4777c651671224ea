/*
 * Checks DateUtils period bounds in local time. getPeriod returns a two-element array holding the
 * period's start and the next period's start in milliseconds, for a day, a week starting on
 * Monday, or a month. getDayStarts lists each midnight between two bounds. Expected values come
 * from t, which parses with the same zone the code under test uses.
 */
package com.tormeria.rossini.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tormeria.rossini.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

/** The period bounds every statistics page rests on. */
public class DateUtilsTest {

    /**
     * The default zone is captured here and restored after each test, because one test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Parses through f, so results follow whatever zone f holds.
     */
    private long t(String s) throws Exception {
        return f.parse(s).getTime();
    }

    @Test
    public void dayWeekAndMonthRunFromTheirStartToTheNextStart() throws Exception {
        Date wed = new Date(t("2026-12-16 15:30"));
        assertArrayEquals(new long[]{t("2026-12-16 00:00"), t("2026-12-17 00:00")}, DateUtils.getPeriod(wed, DateUtils.DAY));
        // A Wednesday afternoon's week starts at the previous Monday's midnight, two days earlier,
        // and ends at the next Monday's midnight.
        assertArrayEquals(new long[]{t("2026-12-14 00:00"), t("2026-12-21 00:00")}, DateUtils.getPeriod(wed, DateUtils.WEEK));
        // A month's end bound is the first midnight of the next month, even across a year change.
        assertArrayEquals(new long[]{t("2026-12-01 00:00"), t("2027-01-01 00:00")}, DateUtils.getPeriod(wed, DateUtils.MONTH));
        assertEquals(t("2026-12-16 00:00"), DateUtils.getStartTimeStampOfDay(wed));
        assertEquals("2026-12-16", DateUtils.getYearDateFromLong(wed.getTime()));
    }

    @Test
    public void sundayBelongsToTheWeekStartedByTheMondayBefore() throws Exception {
        // The last minute of a Sunday and the first instant of the Monday both belong to the week
        // starting that Monday, so the start bound counts as inside the week.
        assertArrayEquals(new long[]{t("2026-12-14 00:00"), t("2026-12-21 00:00")},
                DateUtils.getPeriod(new Date(t("2026-12-20 23:59")), DateUtils.WEEK));
        assertArrayEquals(new long[]{t("2026-12-14 00:00"), t("2026-12-21 00:00")},
                DateUtils.getPeriod(new Date(t("2026-12-14 00:00")), DateUtils.WEEK));
    }

    @Test
    public void daysOfAPeriodFollowTheCalendarAcrossAClockChange() throws Exception {
        // SimpleDateFormat keeps the zone it had when built, so f must be given the new default as
        // well.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        f.setTimeZone(TimeZone.getDefault());
        long[] march = DateUtils.getPeriod(new Date(t("2027-03-10 12:00")), DateUtils.MONTH);
        long[] days = DateUtils.getDayStarts(march[0], march[1]);
        // March's 31 midnights plus its end bound make 32 entries. days[28] falls after Berlin's
        // spring clock change but is still exactly midnight, so stepping by a fixed 24 hours would
        // be an hour off. February of that year gives 28 days plus the bound, which is 29.
        assertEquals(32, days.length);
        assertEquals(t("2027-03-29 00:00"), days[28]);
        assertEquals(march[1], days[31]);
        assertEquals(29, DateUtils.getDayStarts(t("2027-02-01 00:00"), t("2027-03-01 00:00")).length);
    }
}
