/*
 * Checks the prayer-time calculator's output for each of its rules against the Sun reference,
 * using Sun's near-match assertion on the returned strings. The times helper turns a LocalDate
 * into a Calendar, and calc builds a PrayTime with a method, an Asr juristic choice and a
 * high-latitude rule, so each test varies one setting. The seven returned times come in the order
 * Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha.
 */
package com.bridenor.islamicdua.prayer;

import static org.junit.Assert.assertEquals;

import com.bridenor.islamicdua.customComponant.PrayTime;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The calculator's rules (methods, Asr factor, high-latitude adjustment, formats), each checked against
 * {@link Sun}, a solar reference written apart from PrayTime (Meeus' low-precision formulas).
 */
public class PrayTimeRulesTest {

    private static final LocalDate DAY = LocalDate.of(2026, 3, 20);
    private static final double LAT = 21.4225, LNG = 39.8262, TZ = 3;

    private static ArrayList<String> times(PrayTime p, LocalDate day, double lat, double lng, double tz) {
        Calendar c = Calendar.getInstance();
        // Calendar months start at zero, hence the minus one.
        c.set(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        return p.getPrayerTimes(c, lat, lng, tz);
    }

    private static PrayTime calc(int method, int asr, int highLats) {
        PrayTime p = new PrayTime();
        p.setCalcMethod(method);
        p.setAsrJuristic(asr);
        p.setAdjustHighLats(highLats);
        return p;
    }

    @Test
    public void eachMethodUsesItsAnglesAndMinutes() {
        // {Fajr angle, Maghrib angle (0 = sunset), Isha angle, or Isha minutes after Maghrib when negative}
        double[][] methods = {{16, 4, 14}, {18, 0, 18}, {15, 0, 15}, {18, 0, 17}, {18.5, 0, -90},
                {19.5, 0, 17.5}, {18, 0, 17}, {17.7, 4.5, 14}};
        for (int m = 0; m < methods.length; m++) {
            ArrayList<String> t = times(calc(m, 0, 0), DAY, LAT, LNG, TZ);
            double[] a = methods[m];
            // A Maghrib angle of 0 means sunset, taken at -0.833 degrees, the usual allowance for
            // refraction and the sun's radius; any other value is the sun's depression below the
            // horizon.
            double maghrib = Sun.at(DAY, LAT, LNG, TZ, a[1] == 0 ? -0.833 : -a[1], false);
            Sun.assertNear("method " + m + " Fajr", Sun.at(DAY, LAT, LNG, TZ, -a[0], true), t.get(0));
            Sun.assertNear("method " + m + " Maghrib", maghrib, t.get(5));
            // A negative Isha entry counts minutes after Maghrib: -90 gives maghrib - (-90)/60,
            // that is Maghrib plus 1.5 hours.
            Sun.assertNear("method " + m + " Isha", a[2] < 0 ? maghrib - a[2] / 60 : Sun.at(DAY, LAT, LNG, TZ, -a[2], false), t.get(6));
        }
    }

    @Test
    public void sunTimesAndAsrShadowFactor() {
        ArrayList<String> shafii = times(calc(3, 0, 0), DAY, LAT, LNG, TZ);
        // Juristic setting 0 is checked against a shadow factor of 1 and setting 1 against a
        // factor of 2.
        ArrayList<String> hanafi = times(calc(3, 1, 0), DAY, LAT, LNG, TZ);
        Sun.assertNear("Sunrise", Sun.at(DAY, LAT, LNG, TZ, -0.833, true), shafii.get(1));
        Sun.assertNear("Dhuhr", Sun.noon(DAY, LNG, TZ), shafii.get(2));
        Sun.assertNear("Sunset", Sun.at(DAY, LAT, LNG, TZ, -0.833, false), shafii.get(4));
        Sun.assertNear("Asr Shafii", Sun.asr(DAY, LAT, LNG, TZ, 1), shafii.get(3));
        Sun.assertNear("Asr Hanafi", Sun.asr(DAY, LAT, LNG, TZ, 2), hanafi.get(3));
    }

    @Test
    public void highLatitudeAdjustmentsBoundFajrAndIsha() {
        // London at midsummer: the sun never gets 17-18 degrees down, so MWL's Fajr and Isha need the rule.
        LocalDate june = LocalDate.of(2026, 6, 21);
        double lat = 51.5074, lng = -0.1278, tz = 1;
        double sunrise = Sun.at(june, lat, lng, tz, -0.833, true), sunset = Sun.at(june, lat, lng, tz, -0.833, false);
        // Night is the part of the 24 hours between sunset and the next sunrise.
        double night = 24 - (sunset - sunrise);
        // With no adjustment, the Fajr angle the sun never reaches yields the placeholder string.
        assertEquals("-----", times(calc(3, 0, 0), june, lat, lng, tz).get(0));
        // Rules 1 to 3 give Fajr and Isha a share of the night: a half, a seventh, or the angle
        // over 60, so 18 and 17 degrees give 0.3 and about 0.283 of the night.
        double[][] portions = {{0.5, 0.5}, {1 / 7.0, 1 / 7.0}, {18 / 60.0, 17 / 60.0}};
        for (int rule = 1; rule <= 3; rule++) {
            ArrayList<String> t = times(calc(3, 0, rule), june, lat, lng, tz);
            Sun.assertNear("rule " + rule + " Fajr", sunrise - portions[rule - 1][0] * night, t.get(0));
            Sun.assertNear("rule " + rule + " Isha", sunset + portions[rule - 1][1] * night, t.get(6));
        }
    }

    @Test
    public void timeFormatsAndTuning() {
        PrayTime p = calc(3, 0, 3);
        // Fajr is tuned 10 minutes earlier, and the other six times are left as computed.
        p.tune(new int[]{-10, 0, 0, 0, 0, 0, 0});
        double fajr = Sun.at(DAY, LAT, LNG, TZ, -18, true) - 10 / 60.0, asr = Sun.asr(DAY, LAT, LNG, TZ, 1);
        // Formats 0 to 3 are 24-hour, 12-hour with am/pm, 12-hour without a suffix, and decimal
        // hours.
        String[] expected = {"\\d\\d:\\d\\d", "\\d\\d:\\d\\d (am|pm)", "\\d\\d:\\d\\d", "\\d+\\.\\d+"};
        for (int format = 0; format <= 3; format++) {
            p.setTimeFormat(format);
            ArrayList<String> t = times(p, DAY, LAT, LNG, TZ);
            for (String s : t) assertEquals(format + ": " + s, true, s.matches(expected[format]));
            // format 2 shows 12-hour times without am/pm: 1..12
            Sun.assertNear("format " + format + " Fajr", format == 2 ? (fajr + 11) % 12 + 1 : fajr, t.get(0));
            // (h + 11) % 12 + 1 maps a time into the 12-hour clock: an Asr at 15.5 becomes 3.5 and
            // a time of 0.5 becomes 12.5.
            Sun.assertNear("format " + format + " Asr", format == 2 ? (asr + 11) % 12 + 1 : asr, t.get(3));
        }
        p.setTimeFormat(1);
        ArrayList<String> t = times(p, DAY, LAT, LNG, TZ);
        // In 12-hour form Fajr must be in the morning, while Dhuhr and Isha are in the afternoon
        // at this place.
        assertEquals(true, t.get(0).endsWith(" am") && t.get(2).endsWith(" pm") && t.get(6).endsWith(" pm"));
    }
}
