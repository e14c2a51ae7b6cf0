/*
 * Plain mutable holder for one timetable day: nine String fields and one int, each read and
 * written only through its own getter and setter. Dates and times are kept as ready-made text, so
 * the class does no parsing, formatting or checking, and a caller reads back exactly what was set.
 * equals and hashCode are not overridden, so two rows with the same values still count as
 * different objects.
 */
package com.bridenor.islamicdua.Data;

/**
 * One day of the Ramadan timetable.
 */
public class Ramdan_Timing {
    /**
     * Kept as text rather than a number, so any conversion is left to the code that fills or reads
     * it.
     */
    private String time_stamp;
    /**
     * The only numeric field; it reads 0 until setRamdan_days is called.
     */
    private int ramdan_days;
    private String date_full;
    private String formated_Date;
    private String formated_Date_full;
    private String formated_day;
    private String shuhoor_time;
    private String iftar_time;
    private String hijri_date;
    private String current_year;

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public int getRamdan_days() {
        return ramdan_days;
    }

    public void setRamdan_days(int ramdan_days) {
        this.ramdan_days = ramdan_days;
    }

    public String getDate_full() {
        return date_full;
    }

    public void setDate_full(String date_full) {
        this.date_full = date_full;
    }

    public String getFormated_Date() {
        return formated_Date;
    }

    public void setFormated_Date(String formated_Date) {
        this.formated_Date = formated_Date;
    }

    public String getFormated_Date_full() {
        return formated_Date_full;
    }

    public void setFormated_Date_full(String formated_Date_full) {
        this.formated_Date_full = formated_Date_full;
    }

    public String getFormated_day() {
        return formated_day;
    }

    public void setFormated_day(String formated_day) {
        this.formated_day = formated_day;
    }

    public String getShuhoor_time() {
        return shuhoor_time;
    }

    public void setShuhoor_time(String shuhoor_time) {
        this.shuhoor_time = shuhoor_time;
    }

    public String getIftar_time() {
        return iftar_time;
    }

    public void setIftar_time(String iftar_time) {
        this.iftar_time = iftar_time;
    }

    public String getHijri_date() {
        return hijri_date;
    }

    public void setHijri_date(String hijri_date) {
        this.hijri_date = hijri_date;
    }

    public String getCurrent_year() {
        return current_year;
    }

    public void setCurrent_year(String current_year) {
        this.current_year = current_year;
    }
}
