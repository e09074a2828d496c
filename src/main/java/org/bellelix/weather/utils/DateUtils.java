/*
 * Converts timestamps in the "yyyy-MM-dd HH:mm:ss" form, the same form getCurrentDateTime
 * produces, into display strings and elapsed-time numbers. It also decides whether the forecast
 * cache is still fresh. Each method builds its own SimpleDateFormat objects in the default time
 * zone with the US locale, so calls share no formatter state. The parsing methods catch only
 * ParseException: they print the trace and return the input unchanged, or 0 or false for the
 * numeric and boolean ones.
 */
package org.bellelix.weather.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getCurrentDateTime() {
        Date presentTime = Calendar.getInstance().getTime();
        // Local time to the second. This is the string setLastCached stores and isCacheValid later
        // parses back.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return df.format(presentTime);
    }

    public static boolean isToday(String dateTime) {
        try {

            // Get current date
            Date presentTime = Calendar.getInstance().getTime();

            // Get date of time provided
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date selectedDate = df.parse(dateTime);

            // Compare if the day are the same
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Compares calendar days by formatting both as "yyyy-MM-dd", so any time on the
            // current local day matches and the time of day is ignored.
            return sdf.format(presentTime).equals(sdf.format(selectedDate));

        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static String getDayLabel(String dateTime) {
        try {

            // An unparseable input makes isToday return false. The parse below then fails too, and
            // the input comes back unchanged.
            if (isToday(dateTime)) {
                return "Today";
            }

            // Get date of time provided
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date selectedDate = df.parse(dateTime);

            // Return the date in format
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
            // "EEEE" gives the full English weekday name, such as "Monday", for every day other
            // than today, past or future.
            return sdf.format(selectedDate);

        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return dateTime;
    }

    public static String getDayFormat(String dateTime) {
        try {

            // Get date of time provided
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date selectedDate = df.parse(dateTime);

            // Return the date in format
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Keeps only the date part and drops the time of day.
            return sdf.format(selectedDate);

        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return dateTime;
    }

    public static String getShortDate(String dateTime) {
        try {

            // Get date of time provided
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date selectedDate = df.parse(dateTime);

            // Return the date in format
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM d", Locale.US);
            // "MMMM d" gives the full English month name and the day, with no leading zero and no
            // year.
            return sdf.format(selectedDate);

        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return dateTime;
    }

    public static String getShortTime(String dateTime) {
        try {
            // Get date of time provided
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date selectedDate = df.parse(dateTime);

            // Return the date in format
            SimpleDateFormat sdf = new SimpleDateFormat("ha", Locale.US);
            // "ha" gives a 12-hour hour with no minutes: 14:05:00 becomes "2PM" and 00:30:00
            // becomes "12AM".
            return sdf.format(selectedDate);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return dateTime;
    }

    public static String getLongTime(String dateTime) {
        try {
            // Get date of time provided
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date selectedDate = df.parse(dateTime);

            // Return the date in format
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.US);
            // "h:mm a" turns 14:05:00 into "2:05 PM".
            return sdf.format(selectedDate);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return dateTime;
    }

    public static String getForecastHour() {
        // The minutes are the literal "00", so at 14:37 this returns "2:00PM", the current hour in
        // getShortTime's style.
        SimpleDateFormat df = new SimpleDateFormat("h:00a", Locale.US);
        Date presentTime = Calendar.getInstance().getTime();

        return df.format(presentTime);
    }

    public static String getTime(String dateTime) {
        try {
            // Get date of time provided
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date selectedDate = df.parse(dateTime);

            // Return the date in format
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm", Locale.US);
            // "hh:mm" is 12-hour with a leading zero and no marker, so 14:05:00 becomes "02:05"
            // and getAMPM supplies the "PM".
            return sdf.format(selectedDate);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return dateTime;
    }

    public static String getAMPM(String dateTime) {
        try {
            // Get date of time provided
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date selectedDate = df.parse(dateTime);

            // Return the date in format
            SimpleDateFormat sdf = new SimpleDateFormat("a", Locale.US);
            return sdf.format(selectedDate);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return dateTime;
    }

    public static int getHour(String dateTime) {
        try {
            // Get date of time provided
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date selectedDate = df.parse(dateTime);

            // Return the date in format
            SimpleDateFormat sdf = new SimpleDateFormat("H", Locale.US);
            // "H" is the hour from 0 to 23. A parse failure also returns 0, so callers cannot tell
            // a bad input from midnight.
            return Integer.parseInt(sdf.format(selectedDate));
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static int getHoursDiff(String startDateTime, String endDateTime) {
        try {
            // Parse dates
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date startDate = df.parse(startDateTime);
            Date endDate = df.parse(endDateTime);

            long diffInMillis = endDate.getTime() - startDate.getTime();
            // The long division truncates toward zero before rounding. A 90-minute or 119-minute
            // gap gives 1, and an end before the start gives a negative count.
            return Math.round(diffInMillis / (1000 * 60 * 60));

        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static int getMinutesAgo(String dateTime) {
        try {

            // Get current date
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date currentDate = Calendar.getInstance().getTime();

            // Get date of time provided
            Date selectedDate = df.parse(dateTime);

            long diffInMillis = currentDate.getTime() - selectedDate.getTime();
            // The same truncation applies in minutes: 150 seconds ago gives 2, and a time in the
            // future gives a negative value.
            return Math.round(diffInMillis / (1000 * 60));

        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static boolean isCacheValid(Context context) {
        try {
            String lastCached = PrefUtils.getLastCached(context);
            // A missing or empty timestamp means nothing has been cached yet, so the cache counts
            // as stale.
            if (TextUtils.isEmpty(lastCached)) return false;

            // Get current date
            Date currentDate = Calendar.getInstance().getTime();
            // Get date of time provided
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date selectedDate = df.parse(lastCached);
            // Get the time difference
            long different = currentDate.getTime() - selectedDate.getTime();
            // Convert to hour
            long hoursInMilli = 1000 * 60 * 60;
            long elapsedHours = different / hoursInMilli;
            // Hours are whole by truncating division, so the cache is valid for 59 min 59 s after
            // the stored time and stale from 60 min on. A stored time ahead of the clock also
            // counts as valid.
            return elapsedHours < 1;

        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return false;
    }
}
