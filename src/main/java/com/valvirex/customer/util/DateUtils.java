package com.valvirex.customer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Today as "yyyy-MM-dd"; the day the popup advert was last shown is stored in this form.
     */
    public static String getToday() {
        return new SimpleDateFormat(DAY, Locale.US).format(new Date());
    }

    /**
     * Seconds from start to end, both "yyyy-MM-dd HH:mm:ss"; 0 when either can't be read.
     */
    public static long getSecondsBetween(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(TIME, Locale.US);
        try {
            return (format.parse(end).getTime() - format.parse(start).getTime()) / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
