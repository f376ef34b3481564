package com.music.kuxuanmusic.model;

/**
 * A song list (playlist); field names are the JSON keys.
 */
public class SongList {

    private String listid;

    private String title;

    private String tag;

    /**
     * The cover picture's URL.
     */
    private String pic_300;

    public String getListid() {
        return listid;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getPic_300() {
        return pic_300;
    }
}
