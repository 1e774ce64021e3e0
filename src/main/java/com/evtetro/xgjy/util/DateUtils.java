/*
 * Computes millisecond differences between date-time strings, or between one string and the
 * current time. Each method parses with its own new SimpleDateFormat in the default time zone and
 * wraps a ParseException in IllegalArgumentException.
 */
package com.evtetro.xgjy.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * Returns end minus start in milliseconds, to minute precision. For example, inputs ending
     * 10:00 and 10:30 on the same day give 1800000, and the reverse order gives -1800000.
     */
    public static long differentSecond(String addDateTime, String endDateTime) {
        SimpleDateFormat nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date now = null;
        Date date = null;
        try {
            now = nowDate.parse(addDateTime);
            date = nowDate.parse(endDateTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        long l = now.getTime();
        long ex = date.getTime();
        return ex - l;
    }

    /**
     * The pattern includes seconds. The result is positive while endDate is still ahead of the
     * current time.
     */
    public static long differentMillis(String endDate) {
        SimpleDateFormat nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = null;
        Date date = null;
        try {
            now = new Date();
            date = nowDate.parse(endDate);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        long l = now.getTime();
        long ex = date.getTime();
        return ex - l;
    }

    /**
     * Same as differentMillis, but the pattern stops at minutes, so beginDate carries no seconds.
     */
    public static long differentMilli(String beginDate) {
        SimpleDateFormat nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date now = null;
        Date date = null;
        try {
            now = new Date();
            date = nowDate.parse(beginDate);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        long l = now.getTime();
        long ex = date.getTime();
        return ex - l;
    }
}
