/*
 * Static helpers built on Joda-Time for formatting the current time, turning ISO-8601 timestamps
 * without milliseconds into display patterns, computing month boundaries and producing
 * human-readable relative times. Both parseDateTime overloads read the same ISO no-millis format,
 * and the String overload of friendlyTime parses through it before delegating to the DateTime
 * overload. friendlyTime chooses between string resources for today, yesterday and the day before,
 * and falls back to a month-day layout for older or future dates. No state is kept between calls.
 */
package com.talvarel.qiyunonline.utils;

import android.content.Context;

import com.talvarel.qiyunonline.R;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDate;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class TimeUtils {

    public static String getNowDate(String pattern) {
        DateTime dateTime = new DateTime();
        return dateTime.toString(pattern, Locale.getDefault());
    }
    /**
     * If parsing fails, the stack trace is printed and the input comes back unchanged, so "abc"
     * returns "abc" rather than throwing.
     */
    public static String parseDateTime(String dateString, String pattern) {
        try {
            DateTimeFormatter dtf = ISODateTimeFormat.dateTimeNoMillis();
            DateTime dateTime = dtf.parseDateTime(dateString);
            dateString = dateTime.toString(pattern, Locale.getDefault());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Works in the default time zone because it starts from now. The month must be 1 to 12, or
     * Joda throws. The ZZ pattern prints the offset with a colon, such as +08:00.
     */
    public static String getFirstDayOfMonth(int year, int month) {
        DateTime dateTime = new DateTime();
        dateTime = dateTime.withYear(year).withMonthOfYear(month).withDayOfMonth(1).withTimeAtStartOfDay();
        return dateTime.toString("yyyy-MM-dd'T'HH:mm:ssZZ");
    }

    public static String getLastDayOfMonth(int year, int month) {
        DateTime dateTime = new DateTime();
        dateTime = dateTime.withYear(year).withMonthOfYear(month);
        DateTime begin = dateTime.withDayOfMonth(1).withTimeAtStartOfDay();
        // Takes the start of the next month minus one millisecond, which handles 28, 29, 30 and 31
        // day months alike. Because the pattern drops millis, the result prints as 23:59:59 on the
        // month's last day.
        DateTime end = begin.plusMonths(1).minusMillis(1);
        return end.toString("yyyy-MM-dd'T'HH:mm:ssZZ");
    }

    public static DateTimeFormatter defaultDateTimeParser() {
        return ISODateTimeFormat.dateTimeNoMillis();
    }

    /**
     * Throws IllegalArgumentException on malformed input, unlike the two-argument overload, which
     * swallows the error.
     */
    public static DateTime parseDateTime(String dateTime) {
        return defaultDateTimeParser().parseDateTime(dateTime);
    }

    public static String friendlyTime(Context context, DateTime dateTime) {
        DateTime now = DateTime.now();
        LocalDate date = dateTime.toLocalDate();
        LocalDate today = now.toLocalDate();
        String result;
        if (date.isEqual(today)) {
            // Uses second-of-day, which is only comparable because both times share a date. A
            // later time today gives a negative value, which falls into the under-60 branch and
            // shows as 1 second. For example, 3725 seconds gives 62 minutes and then 1 hour.
            int second = now.getSecondOfDay() - dateTime.getSecondOfDay();
            // Clamps 0, 1 and negative values to 1 so the text never says zero seconds.
            if (second < 60) {
                result = context.getString(
                        R.string.x_second_ago, second > 1 ? second : 1
                );
            } else {
                int minute = second / 60;
                if (minute < 60) {
                    result = context.getString(R.string.x_minute_ago, minute);
                } else {
                    int hour = minute / 60;
                    result = context.getString(R.string.x_hour_ago, hour);
                }
            }
        } else if (today.minusDays(1).isEqual(date)) {
            result = context.getString(R.string.x_hour_of_yesterday, dateTime.getHourOfDay());
        } else if (today.minusDays(2).isEqual(date)) {
            result = context.getString(R.string.x_hour_of_the_day_before_yesterday, dateTime.getHourOfDay());
        } else {
            // Reached for anything older than two days and for any future date.
            if (dateTime.getYear() == now.getYear()) {
                result = dateTime.toString("M月d日 HH:mm");
            } else {
                result = dateTime.toString("yyyy年M月d日 HH:mm");
            }
        }
        return result;
    }

    public static String friendlyTime(Context context, String dateTimeString) {
        DateTime dateTime = parseDateTime(dateTimeString);
        return friendlyTime(context, dateTime);
    }

    /**
     * Joda counts whole units and truncates, so the largest nonzero unit wins. For example, 1 day
     * 5 hours gives "1天" and 50 minutes gives "50分钟". If end precedes begin, every count is
     * negative and the negative minutes are returned.
     */
    public static String friendlyTimeBetween(DateTime begin, DateTime end) {
        int days = Days.daysBetween(begin, end).getDays();
        int hours = Hours.hoursBetween(begin, end).getHours();
        int minutes = Minutes.minutesBetween(begin, end).getMinutes();
        if (days > 0) {
            return days + "天";
        } else if (hours > 0) {
            return hours + "小时";
        } else {
            return minutes + "分钟";
        }
    }


    /**
     * Year 1 midnight UTC, written in the same no-millis ISO form that parseDateTime accepts.
     */
    public static final String INDEFINITE_TIME = "0001-01-01T00:00:00Z";
}
