/*
 * Static helpers that format dates with SimpleDateFormat, convert one date pattern into another,
 * measure the time from now to a parsed date, turn a millisecond span into a
 * day/hour/minute/second text, compare two date strings and count the days in a month. Each call
 * builds its own SimpleDateFormat, so no formatter is shared between threads. Parse failures are
 * printed and become a neutral result, "" or 0, instead of an exception.
 */
package com.cy.lorry.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String format(long time, String pattern) {
        // A negative time or an empty pattern gives "". Locale.CHINA fixes the language of any
        // month or weekday names in the output.
        if (time < 0 || TextUtils.isEmpty(pattern)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date(time));
    }

    public static String format(String time, String formatInPattern, String formatOutPattern) {
        // Example: "08:30:15" parsed with "HH:mm:ss" and written with "HH:mm" gives "08:30".
        // Unparseable input gives "".
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(formatOutPattern)) {
            return "";
        }
        SimpleDateFormat formatIn = new SimpleDateFormat(formatInPattern, Locale.CHINA);
        SimpleDateFormat formatOut = new SimpleDateFormat(formatOutPattern, Locale.CHINA);
        try {
            return formatOut.format(formatIn.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    //date 目标时间  pattern目标时间的格式
    public static long getIntervalTime(String date, String pattern) {
        // Locale.ENGLISH is used here, unlike the other methods, so English month and day names
        // parse. The result is positive for a future target and negative for a past one. The 0
        // returned on a parse failure cannot be told apart from "now".
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        try {
            //目标时间
            Date target = format.parse(date);
            //距离现在的时间
            return target.getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * All four units are in milliseconds; the int products fit because 86,400,000 is below
     * Integer.MAX_VALUE.
     */
    private static final long ONE_DAY = 1000 * 60 * 60 * 24;
    private static final long ONE_HOUR = 1000 * 60 * 60;
    private static final long ONE_MINUTE = 1000 * 60;
    private static final long ONE_SECOND = 1000;

    public static String calculateTimeBySec(long currentTime) {
        StringBuilder timeBuilder = new StringBuilder();
        if (currentTime < 0) {
            return null;
        }
        // The input is in milliseconds. Example: 3,725,000 gives 0 days and 1 hour, with 125,000
        // left; that makes 2 minutes with 5,000 left, which is 5 seconds. The result is "1小时2分5秒",
        // and leftover milliseconds are dropped.
        long temp = currentTime / ONE_DAY;
        int day = (int) temp;

        long temp2 = currentTime - ONE_DAY * day;
        temp = temp2 / ONE_HOUR;
        int hour = (int) temp;

        long temp3 = temp2 - ONE_HOUR * hour;
        temp = temp3 / ONE_MINUTE;
        int minute = (int) temp;

        long temp4 = temp3 - ONE_MINUTE * minute;
        temp = temp4 / ONE_SECOND;
        int second = (int) temp;

        // Leading zero units are left out, but once a larger unit appears every smaller one
        // follows, even when zero: exactly one day gives "1天0小时0分0秒".
        if (day < 1) {
            if (hour < 1) {
                if (minute < 1) {
                    timeBuilder.append(second);
                    timeBuilder.append("秒");
                } else {
                    timeBuilder.append(minute);
                    timeBuilder.append("分");
                    timeBuilder.append(second);
                    timeBuilder.append("秒");
                }
            } else {
                timeBuilder.append(hour);
                timeBuilder.append("小时");
                timeBuilder.append(minute);
                timeBuilder.append("分");
                timeBuilder.append(second);
                timeBuilder.append("秒");
            }
        } else {
            timeBuilder.append(day);
            timeBuilder.append("天");
            timeBuilder.append(hour);
            timeBuilder.append("小时");
            timeBuilder.append(minute);
            timeBuilder.append("分");
            timeBuilder.append(second);
            timeBuilder.append("秒");
        }
        return timeBuilder.toString();
    }

    /**
     * 比较日期
     *
     * @param date1    日期1
     * @param formate1 日期1的格式
     * @param date2    日期2
     * @param formate2 日期2的格式
     * @return 大于返回值为1，小于返回值为-1，等于返回0
     */
    public static int compareDates(String date1, String formate1, String date2, String formate2) {
        // Empty input returns 0, the same as equal dates. A parse failure lands on the 0 below.
        if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2) || TextUtils.isEmpty(formate1)
                || TextUtils.isEmpty(formate2)) {
            return 0;
        }
        try {
            SimpleDateFormat s1 = new SimpleDateFormat(formate1, Locale.CHINA);
            SimpleDateFormat s2 = new SimpleDateFormat(formate2, Locale.CHINA);
            Date dt1 = s1.parse(date1);
            Date dt2 = s2.parse(date2);
            if (dt1.after(dt2)) {
                return 1;
            } else if (dt1.before(dt2)) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
        }
        return 0;
    }

    public static int getMonthDays(String date, String formate) {
        Date time = null;
        // Uses the default locale, unlike the other methods. The result is the month's length, for
        // example 29 for February in a leap year, or 0 when parsing fails.
        SimpleDateFormat s1 = new SimpleDateFormat(formate);
        try {
            time = s1.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(time);
            return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getMonthDays(long time) {
        // The month is taken from the instant in the device's default time zone.
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        return ca.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
