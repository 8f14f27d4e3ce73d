/*
 * Static helpers for the current date, month offsets and clock strings. Date strings are split on
 * a caller-given regex and read as year, month, day. Time strings are split on colons and read as
 * hour, then minute, with an optional am/pm suffix after a space.
 */
package in.taldenor.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static final String AM = "am";
    private static final String PM = "pm";

    public static Date getCurrentDate() {
        return Calendar.getInstance().getTime();
    }

    public static String getCurrentDate(String formate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(formate, Locale.getDefault());
        return dateFormat.format(getCurrentDate());
    }

    /**
     * A negative month moves back in time, and Calendar clamps the day, so day 31 plus one month
     * lands on the last day of a shorter month.
     */
    public static Date addMonthIntoCurrentDate(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, month);

        return calendar.getTime();
    }

    @SuppressLint("SimpleDateFormat")
    public static String addMonthIntoCurrentDate(int month, String formate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(formate);
        return dateFormat.format(DateUtil.addMonthIntoCurrentDate(month));
    }

    /**
     * Drops anything after the minutes, so "14:30:00" becomes "14:30". An input without a colon
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String getTimeInHoureAndMiniute(String time) {
        String[] timeSplit = time.split(":");

        return timeSplit[0] + ":" + timeSplit[1];
    }

    /**
     * Converts a 24-hour string to 12-hour form: "14:30" gives "2:30 pm", "12:05" gives "12:05
     * pm", "00:15" gives "12:15 am", and "09:05" gives "9:05 am" because parsing drops the leading
     * zero.
     */
    public static String getTimeIn12HourFormate(String time) {
        String[] splittime = time.split(":");
        int hourOfDay = Integer.parseInt(splittime[0]);
        String timeFormate = DateUtil.AM;

        if (hourOfDay > 12) {
            hourOfDay -= 12;
            timeFormate = DateUtil.PM;

        }

        if (hourOfDay == 12) {
            timeFormate = DateUtil.PM;
        }

        if (hourOfDay == 0) {
            hourOfDay = 12;
            timeFormate = DateUtil.AM;
        }

        return hourOfDay + ":" + splittime[1] + " " + timeFormate;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getOneDayBeforeDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return dateFormat.format(cal.getTime());
    }

    /**
     * Both Calendars carry the current time of day, and the parsed one is created first, so
     * today's date would test as before now. The isCurrentDate check removes that case, leaving
     * true only for earlier days.
     */
    public static boolean isBeforDate(String date, String reg) {
        String splitDate[] = date.split(reg);
        boolean isBefordate = false;
        Calendar calenderDate = Calendar.getInstance();
        calenderDate.set(Integer.parseInt(splitDate[0]), Integer.parseInt(splitDate[1]) - 1,
                Integer.parseInt(splitDate[2]));

        Calendar currentDate = Calendar.getInstance();

        if (calenderDate.before(currentDate) && !isCurrentDate(date, reg)) {
            isBefordate = true;
        }

        return isBefordate;
    }

    /**
     * Compares the parsed year, month and day with today's fields; the parsed month is reduced by
     * one because Calendar months start at zero.
     */
    public static boolean isCurrentDate(String date, String reg) {
        String splitDate[] = date.split(reg);
        boolean isCurrentdate = false;
        Calendar calenderDate = Calendar.getInstance();
        int day = calenderDate.get(Calendar.DATE);
        int month = calenderDate.get(Calendar.MONTH);
        int year = calenderDate.get(Calendar.YEAR);

        if ((day == Integer.parseInt(splitDate[2])) && (month == Integer.parseInt(splitDate[1]) - 1) && (year ==
                Integer.parseInt(splitDate[0]))) {
            isCurrentdate = true;
        }

        return isCurrentdate;
    }

    /**
     * Converts "h:mm am|pm" to 24-hour form (hour % 12, plus 12 for pm; any other suffix counts as
     * am). It returns true while now is at least two hours earlier. For "3:30 pm" the limit is 13
     * * 60 + 30 = 810 minutes. For "12:15 am" the limit is -105, so the result is always false.
     */
    public static boolean isTimeTwoHourBefore(String time) {
        boolean isTwoHourBefore = false;
        String timeSplit[] = time.split(" ");
        String formate = timeSplit[1];
        String convertedTime;
        timeSplit = timeSplit[0].split(":");

        if (formate.equals("pm")) {
            convertedTime = (String.valueOf((Integer.parseInt(timeSplit[0]) % 12 + 12))) + ":" + timeSplit[1];
        } else {
            convertedTime = (Integer.parseInt(timeSplit[0]) % 12) + ":" + timeSplit[1];
        }

        timeSplit = convertedTime.split(":");
        Calendar currentTime = Calendar.getInstance();
        int houre = currentTime.get(Calendar.HOUR_OF_DAY);
        int min = currentTime.get(Calendar.MINUTE);

        if (houre * 60 + min <= (Integer.parseInt(timeSplit[0]) - 2) * 60 + Integer.parseInt(timeSplit[1])) {
            isTwoHourBefore = true;
        }

        return isTwoHourBefore;
    }

    /**
     * Throws ParseException when the text does not match the pattern.
     */
    public static Date getDateFromString(String date, String formate) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(formate);
        return dateFormat.parse(date);
    }
}
