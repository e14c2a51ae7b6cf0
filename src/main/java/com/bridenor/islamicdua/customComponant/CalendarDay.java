package com.bridenor.islamicdua.customComponant;

import org.joda.time.DateTime;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

import java.util.Calendar;

/**
 * A Hijri (Islamic calendar) date; getCalendar gives the same day in the Gregorian calendar.
 */
public class CalendarDay {
    private final int year, month, day;

    /**
     * month is 1 (Muharram) to 12 (Dhu al-Hijjah).
     */
    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public Calendar getCalendar() {
        return new DateTime(year, month, day, 0, 0, IslamicChronology.getInstance())
                .withChronology(ISOChronology.getInstance()).toGregorianCalendar();
    }
}
