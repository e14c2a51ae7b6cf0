package com.bridenor.islamicdua.Data;

/**
 * The topic id stored on a favourite dua.
 */
public class TopicIdDataFav {
    private int topic_id;

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }
}
