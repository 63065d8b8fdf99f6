package free.rm.dorrilio.app;

import java.util.Calendar;
import java.util.Date;

/**
 * Counts calendar days from year and day-of-year, ignoring time of day, so 23:59 and 00:01 the
 * next day differ by 1.
 */
public class DateUtils {

    /**
     * 计算两个日期之间相差天数，bdate 在 smdate 之后为正数，之前为负数；出错时返回 -1
     */
    public static int daysBetween(Date smdate, Date bdate) {
        try {
            Calendar d1 = Calendar.getInstance();
            if (d1 == null) {
                return 0;
            }
            d1.setTime(smdate);
            Calendar d2 = Calendar.getInstance();
            if (d2 == null) {
                return 0;
            }
            d2.setTime(bdate);

            int day1 = d1.get(Calendar.DAY_OF_YEAR);
            int day2 = d2.get(Calendar.DAY_OF_YEAR);
            int year1 = d1.get(Calendar.YEAR);
            int year2 = d2.get(Calendar.YEAR);
            int count = 0;
            if (year1 != year2) {
                // Adds whole-year lengths using Gregorian leap rules, from year1 up to but not
                // including year2, or subtracts those from year2 up to year1 when bdate lies in an
                // earlier year. For example, 2023-12-31 (day 365) to 2024-01-01 (day 1):
                // 365 + (1 - 365) = 1, and back again: -365 + (365 - 1) = -1.
                int sign = year1 < year2 ? 1 : -1;
                for (int i = Math.min(year1, year2); i < Math.max(year1, year2); i++) {
                    if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0))
                        count += sign * 366;
                    else
                        count += sign * 365;
                }

                return count + (day2 - day1); // 不同年
            } else {
                AppLog.log("判断day2 - day1 : " + (day2 - day1));
                return day2 - day1; // 同年
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when an exception is thrown, such as a null date. A real difference of -1
        // looks the same.
        return -1;
    }
}
