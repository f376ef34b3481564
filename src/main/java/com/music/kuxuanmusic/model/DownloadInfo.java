package com.music.kuxuanmusic.model;

/**
 * A song's details and file link; field names are the JSON keys. bitrate is null when the song
 * has no file to download.
 */
public class DownloadInfo {

    private SongInfo songinfo;

    private Bitrate bitrate;

    public SongInfo getSonginfo() {
        return songinfo;
    }

    public Bitrate getBitrate() {
        return bitrate;
    }

    public static class SongInfo {

        private String title;

        private String author;

        /**
         * The cover picture's URL; may be empty.
         */
        private String pic_radio;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getPic_radio() {
            return pic_radio;
        }
    }

    public static class Bitrate {

        /**
         * The URL of the song's file.
         */
        private String file_link;

        public String getFile_link() {
            return file_link;
        }
    }
}
