/*
 * Checks that DateUtils.daysBetween counts whole days across a year change and a leap February,
 * with the sign following argument order.
 */
package free.rm.dorrilio.app;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void daysBetweenCountsAcrossYearsBothWays() {
        // GregorianCalendar months are zero-based. The span is 1 + 31 + 29 = 61 days, and swapping
        // the arguments negates it.
        GregorianCalendar newYearsEve = new GregorianCalendar(2023, 11, 31);
        GregorianCalendar leapDayYear = new GregorianCalendar(2024, 2, 1);
        assertEquals(61, DateUtils.daysBetween(newYearsEve.getTime(), leapDayYear.getTime()));
        assertEquals(-61, DateUtils.daysBetween(leapDayYear.getTime(), newYearsEve.getTime()));
    }
}
