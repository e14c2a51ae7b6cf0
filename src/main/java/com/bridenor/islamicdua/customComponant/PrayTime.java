package com.bridenor.islamicdua.customComponant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Prayer-time calculator. getPrayerTimes returns seven times in the order of getTimeNames:
 * Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha.
 * <p>
 * Calculation methods (the stored "calculation_Methods" value): 0 Jafari, 1 Karachi, 2 ISNA,
 * 3 Muslim World League, 4 Makkah (Umm al-Qura), 5 Egypt, 6 Custom, 7 Tehran.
 * Asr juristic method: 0 Shafii (shadow factor 1), 1 Hanafi (shadow factor 2).
 * High-latitude adjustment: 0 none, 1 middle of the night, 2 one-seventh of the night,
 * 3 angle-based. Time format: 0 24-hour "HH:mm", 1 12-hour "hh:mm am", 2 12-hour "hh:mm",
 * 3 decimal hours. Setters ignore values outside these ranges.
 */
public class PrayTime {

    private static final String INVALID_TIME = "-----";

    // Per method: {fajr angle, maghrib is minutes (1) or angle (0), maghrib value,
    //              isha is minutes (1) or angle (0), isha value}
    private static final double[][] METHOD_PARAMS = {
            {16, 0, 4, 0, 14},      // 0 Jafari
            {18, 1, 0, 0, 18},      // 1 Karachi
            {15, 1, 0, 0, 15},      // 2 ISNA
            {18, 1, 0, 0, 17},      // 3 Muslim World League
            {18.5, 1, 0, 1, 90},    // 4 Makkah
            {19.5, 1, 0, 0, 17.5},  // 5 Egypt
            {18, 1, 0, 0, 17},      // 6 Custom
            {17.7, 0, 4.5, 0, 14},  // 7 Tehran
    };

    private int calcMethod = 3;
    private int asrJuristic = 0;
    private int adjustHighLats = 3;
    private int timeFormat = 0;
    private int[] offsets = new int[7];

    private double latitude, longitude, timeZone, julianDate;

    public void setCalcMethod(int method) {
        if (method >= 0 && method < METHOD_PARAMS.length) calcMethod = method;
    }

    public void setAsrJuristic(int method) {
        if (method == 0 || method == 1) asrJuristic = method;
    }

    public void setAdjustHighLats(int method) {
        if (method >= 0 && method <= 3) adjustHighLats = method;
    }

    public void setTimeFormat(int format) {
        if (format >= 0 && format <= 3) timeFormat = format;
    }

    /**
     * Minutes added to each time, in getTimeNames order.
     */
    public void tune(int[] offsetTimes) {
        offsets = Arrays.copyOf(offsetTimes, 7);
    }

    /**
     * Device's standard UTC offset in hours, without daylight saving (e.g. 5.5).
     */
    public double getBaseTimeZone() {
        return Constant_Data.getBaseTimeZone();
    }

    /**
     * Daylight-saving amount now in effect in the device zone, in milliseconds (0 if none).
     */
    public double detectDaylightSaving() {
        TimeZone tz = TimeZone.getDefault();
        return tz.inDaylightTime(new Date()) ? tz.getDSTSavings() : 0;
    }

    public ArrayList<String> getTimeNames() {
        return new ArrayList<>(Arrays.asList("Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha"));
    }

    /**
     * Times for the day of date (only its year, month and day are used) at the given place;
     * tZone is the UTC offset in hours.
     */
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double tZone) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeZone = tZone;
        this.julianDate = julianDay(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH)) - longitude / (15 * 24.0);

        double[] times = computeDayTimes();
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            result.add(formatTime(times[i] + offsets[i] / 60.0));
        }
        return result;
    }

    // ---- calculation ----

    private double[] computeDayTimes() {
        double[] p = METHOD_PARAMS[calcMethod];
        // first guesses in hours, refined by computing again from the previous result
        double[] times = {5, 6, 12, 13, 18, 18, 18};
        for (int pass = 0; pass < 2; pass++) {
            double[] t = new double[7];
            t[0] = sunAngleTime(p[0], portion(times[0], 5), true);
            t[1] = sunAngleTime(0.833, portion(times[1], 6), true);
            t[2] = midDay(portion(times[2], 12));
            t[3] = asrTime(asrJuristic == 1 ? 2 : 1, portion(times[3], 13));
            t[4] = sunAngleTime(0.833, portion(times[4], 18), false);
            t[5] = p[1] == 0 ? sunAngleTime(p[2], portion(times[5], 18), false) : Double.NaN;
            t[6] = p[3] == 0 ? sunAngleTime(p[4], portion(times[6], 18), false) : Double.NaN;
            times = t;
        }

        // local solar time -> clock time of the given zone
        for (int i = 0; i < 7; i++) {
            times[i] += timeZone - longitude / 15;
        }
        if (p[1] == 1) times[5] = times[4] + p[2] / 60;
        if (p[3] == 1) times[6] = times[5] + p[4] / 60;

        if (adjustHighLats != 0) {
            double night = fixHour(times[1] - times[4]);
            double portion = nightPortion(p[0]) * night;
            if (Double.isNaN(times[0]) || fixHour(times[1] - times[0]) > portion) {
                times[0] = times[1] - portion;
            }
            if (p[3] == 0) {
                portion = nightPortion(p[4]) * night;
                if (Double.isNaN(times[6]) || fixHour(times[6] - times[4]) > portion) {
                    times[6] = times[4] + portion;
                }
            }
            if (p[1] == 0) {
                portion = nightPortion(p[2]) * night;
                if (Double.isNaN(times[5]) || fixHour(times[5] - times[4]) > portion) {
                    times[5] = times[4] + portion;
                }
            }
        }
        return times;
    }

    /**
     * Day fraction for an estimate in hours, falling back when the estimate is not a number.
     */
    private double portion(double hours, double fallback) {
        return (Double.isNaN(hours) ? fallback : hours) / 24;
    }

    private double nightPortion(double angle) {
        if (adjustHighLats == 1) return 1 / 2.0;
        if (adjustHighLats == 2) return 1 / 7.0;
        return angle / 60;
    }

    /**
     * Local solar time of the sun's transit.
     */
    private double midDay(double dayPortion) {
        double eqt = sunPosition(julianDate + dayPortion)[1];
        return fixHour(12 - eqt);
    }

    /**
     * Time at which the sun is angle degrees below the horizon, before noon when beforeNoon.
     */
    private double sunAngleTime(double angle, double dayPortion, boolean beforeNoon) {
        double decl = sunPosition(julianDate + dayPortion)[0];
        double noon = midDay(dayPortion);
        double cosH = (-dsin(angle) - dsin(decl) * dsin(latitude)) / (dcos(decl) * dcos(latitude));
        double h = darccos(cosH) / 15;
        return noon + (beforeNoon ? -h : h);
    }

    /**
     * Asr: the time a stick's shadow equals factor times its length plus its noon shadow.
     */
    private double asrTime(int factor, double dayPortion) {
        double decl = sunPosition(julianDate + dayPortion)[0];
        double altitude = darccot(factor + dtan(Math.abs(latitude - decl)));
        return sunAngleTime(-altitude, dayPortion, false);
    }

    /**
     * Sun declination (degrees) and equation of time (hours) at a Julian date.
     */
    private double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);       // mean anomaly
        double q = fixAngle(280.459 + 0.98564736 * d);       // mean longitude
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g)); // ecliptic longitude
        double e = 23.439 - 0.00000036 * d;                  // obliquity
        double decl = darcsin(dsin(e) * dsin(l));
        double ra = fixHour(darctan2(dcos(e) * dsin(l), dcos(l)) / 15);
        double eqt = q / 15 - ra;
        if (eqt > 12) eqt -= 24;
        if (eqt < -12) eqt += 24;
        return new double[]{decl, eqt};
    }

    private static double julianDay(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    // ---- formatting ----

    private String formatTime(double time) {
        if (Double.isNaN(time)) return INVALID_TIME;
        if (timeFormat == 3) return String.valueOf(fixHour(time));
        double t = fixHour(time + 0.5 / 60);   // round to the nearest minute
        int hours = (int) Math.floor(t);
        int minutes = (int) Math.floor((t - hours) * 60);
        if (timeFormat == 1 || timeFormat == 2) {
            String suffix = hours < 12 ? " am" : " pm";
            hours = (hours + 11) % 12 + 1;
            return String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes) + (timeFormat == 1 ? suffix : "");
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes);
    }

    // ---- degree maths ----

    private static double dsin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private static double dcos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    private static double dtan(double d) {
        return Math.tan(Math.toRadians(d));
    }

    private static double darcsin(double x) {
        return Math.toDegrees(Math.asin(x));
    }

    private static double darccos(double x) {
        return Math.toDegrees(Math.acos(x));
    }

    private static double darctan2(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    private static double darccot(double x) {
        return Math.toDegrees(Math.atan(1 / x));
    }

    private static double fixAngle(double a) {
        a = a - 360 * Math.floor(a / 360);
        return a < 0 ? a + 360 : a;
    }

    private static double fixHour(double h) {
        h = h - 24 * Math.floor(h / 24);
        return h < 0 ? h + 24 : h;
    }
}
