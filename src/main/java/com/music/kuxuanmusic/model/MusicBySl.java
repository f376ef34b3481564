package com.music.kuxuanmusic.model;

/**
 * One song of a song list; field names are the JSON keys.
 */
public class MusicBySl {

    /**
     * Numeric text, e.g. "1001".
     */
    private String song_id;

    private String title;

    private String author;

    public String getSong_id() {
        return song_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }
}
