package com.bridenor.islamicdua.Data;

/**
 * One dua topic (topic table), optionally with the category it was listed under.
 */
public class TopicData {
    private int topic_id;
    private String topic_Name;
    private int cat_id;

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_Name() {
        return topic_Name;
    }

    public void setTopic_Name(String topic_Name) {
        this.topic_Name = topic_Name;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }
}
