/*
 * Plain mutable holder for one dua row: each field is set and read only through its matching
 * getter and setter, with no checks or conversion, so whatever a query puts in comes back
 * unchanged.
 */
package com.bridenor.islamicdua.Data;

/**
 * One dua of a topic: its texts from the dua table and the topic's remark from duaTopic.
 */
public class DuaIdRemarksData {
    /**
     * Stays 0 until setDua_id is called, since an int field defaults to zero.
     */
    private int dua_id;
    /**
     * Like the other String fields, stays null when its setter is never called.
     */
    private String en_remarks;
    private String dua;
    private String transliteration;
    private String en_meaning;
    private String en_reference;

    public int getDua_id() {
        return dua_id;
    }

    public void setDua_id(int dua_id) {
        this.dua_id = dua_id;
    }

    public String getEn_remarks() {
        return en_remarks;
    }

    public void setEn_remarks(String en_remarks) {
        this.en_remarks = en_remarks;
    }

    public String getDua() {
        return dua;
    }

    public void setDua(String dua) {
        this.dua = dua;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }

    public String getEn_meaning() {
        return en_meaning;
    }

    public void setEn_meaning(String en_meaning) {
        this.en_meaning = en_meaning;
    }

    public String getEn_reference() {
        return en_reference;
    }

    public void setEn_reference(String en_reference) {
        this.en_reference = en_reference;
    }
}
