package com.bridenor.islamicdua.Data;

import java.util.Calendar;

/**
 * One scheduled prayer alarm. Lists of these are stored as JSON (Gson) under the preference
 * "Pending_Intent", so the field names are part of the stored form.
 */
public class PrayerTimeData {
    private int id;
    private String prayer_name;
    private String prayer_time;
    private Calendar cal_date;
    private int notify_id;
    private int current_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrayer_name() {
        return prayer_name;
    }

    public void setPrayer_name(String prayer_name) {
        this.prayer_name = prayer_name;
    }

    public String getPrayer_time() {
        return prayer_time;
    }

    public void setPrayer_time(String prayer_time) {
        this.prayer_time = prayer_time;
    }

    public Calendar getCal_date() {
        return cal_date;
    }

    public void setCal_date(Calendar cal_date) {
        this.cal_date = cal_date;
    }

    public int getNotify_id() {
        return notify_id;
    }

    public void setNotify_id(int notify_id) {
        this.notify_id = notify_id;
    }

    public int getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(int current_time) {
        this.current_time = current_time;
    }
}
