package com.bridenor.islamicdua.prayer;

import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.Locale;

/**
 * Reference for the tests, apart from the app's calculator: the sun's declination and equation of
 * time from Meeus' low-precision formulas (as NOAA's solar calculator), and the clock times at which
 * the sun stands at a given altitude.
 */
final class Sun {

    private Sun() {
    }

    /** {declination in degrees, equation of time in minutes} at Julian day jd. */
    private static double[] position(double jd) {
        double t = (jd - 2451545) / 36525;
        double l0 = Math.toRadians((280.46646 + t * (36000.76983 + t * 0.0003032)) % 360);
        double m = Math.toRadians(357.52911 + t * (35999.05029 - 0.0001537 * t));
        double e = 0.016708634 - t * (0.000042037 + 0.0000001267 * t);
        double c = Math.sin(m) * (1.914602 - t * (0.004817 + 0.000014 * t)) + Math.sin(2 * m) * (0.019993 - 0.000101 * t)
                + Math.sin(3 * m) * 0.000289;
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = Math.toRadians(Math.toDegrees(l0) + c - 0.00569 - 0.00478 * Math.sin(omega));
        double eps = Math.toRadians(23 + (26 + (21.448 - t * (46.815 + t * (0.00059 - t * 0.001813))) / 60) / 60
                + 0.00256 * Math.cos(omega));
        double y = Math.pow(Math.tan(eps / 2), 2);
        double eqt = 4 * Math.toDegrees(y * Math.sin(2 * l0) - 2 * e * Math.sin(m) + 4 * e * y * Math.sin(m) * Math.cos(2 * l0)
                - 0.5 * y * y * Math.sin(4 * l0) - 1.25 * e * e * Math.sin(2 * m));
        return new double[]{Math.toDegrees(Math.asin(Math.sin(eps) * Math.sin(lambda))), eqt};
    }

    private static double[] at(LocalDate day, double clock, double tz) {
        return position(day.toEpochDay() + 2440587.5 + (clock - tz) / 24);
    }

    /** Clock hours of the sun's transit. */
    static double noon(LocalDate day, double lng, double tz) {
        double t = 12;
        for (int k = 0; k < 3; k++) t = 12 + tz - lng / 15 - at(day, t, tz)[1] / 60;
        return t;
    }

    /** Clock hours when the sun is at altitude alt (degrees, negative below the horizon), morning or evening. */
    static double at(LocalDate day, double lat, double lng, double tz, double alt, boolean morning) {
        double t = morning ? 6 : 18;
        for (int k = 0; k < 4; k++) {
            double[] s = at(day, t, tz);
            double h = hourAngle(lat, s[0], alt);
            t = 12 + tz - lng / 15 - s[1] / 60 + (morning ? -h : h);
        }
        return t;
    }

    /** Clock hours of Asr: a shadow of factor times the object's length plus its noon shadow. */
    static double asr(LocalDate day, double lat, double lng, double tz, int factor) {
        double t = 15;
        for (int k = 0; k < 4; k++) {
            double[] s = at(day, t, tz);
            double alt = Math.toDegrees(Math.atan(1 / (factor + Math.tan(Math.toRadians(Math.abs(lat - s[0]))))));
            t = 12 + tz - lng / 15 - s[1] / 60 + hourAngle(lat, s[0], alt);
        }
        return t;
    }

    private static double hourAngle(double lat, double decl, double alt) {
        double p = Math.toRadians(lat), d = Math.toRadians(decl);
        return Math.toDegrees(Math.acos((Math.sin(Math.toRadians(alt)) - Math.sin(p) * Math.sin(d))
                / (Math.cos(p) * Math.cos(d)))) / 15;
    }

    /**
     * The shown time ("HH:mm", "hh:mm am|pm" in either case, or decimal hours) is within a minute of
     * the expected clock hours.
     */
    static void assertNear(String what, double expected, String shown) {
        assertTrue(what + ": shown " + shown + ", expected " + String.format(Locale.ENGLISH, "%.2f h", expected), near(expected, shown));
    }

    static boolean near(double expected, String shown) {
        String s = shown.trim().toLowerCase(Locale.ROOT);
        double hours;
        if (!s.contains(":")) {
            hours = Double.parseDouble(s);
        } else {
            String[] hm = s.substring(0, 5).split(":");
            hours = Integer.parseInt(hm[0]) + Integer.parseInt(hm[1]) / 60.0;
            if (s.endsWith("am") || s.endsWith("pm")) hours = hours % 12 + (s.endsWith("pm") ? 12 : 0);
        }
        double diff = ((hours - expected) % 24 + 24) % 24;
        return Math.min(diff, 24 - diff) * 60 <= 1;
    }
}
