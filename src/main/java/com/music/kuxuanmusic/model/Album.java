package com.music.kuxuanmusic.model;

import java.util.List;

/**
 * A new album; field names are the JSON keys. The album list leaves songlist out, so it is null
 * there and filled only when one album is asked for by id.
 */
public class Album {

    private String album_id;

    private String title;

    private String author;

    private String publishtime;

    private String pic_radio;

    private List<Song> songlist;

    public String getAlbum_id() {
        return album_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getPic_radio() {
        return pic_radio;
    }

    public List<Song> getSonglist() {
        return songlist;
    }

    /**
     * One song of the album.
     */
    public static class Song {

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
}
