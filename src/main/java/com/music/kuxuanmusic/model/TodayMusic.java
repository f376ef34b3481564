package com.music.kuxuanmusic.model;

/**
 * A song of today's recommendations; field names are the JSON keys.
 */
public class TodayMusic {

    /**
     * Numeric text, e.g. "1001".
     */
    private String song_id;

    private String title;

    private String author;

    /**
     * The cover picture's URL.
     */
    private String pic_big;

    public String getSong_id() {
        return song_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPic_big() {
        return pic_big;
    }
}
