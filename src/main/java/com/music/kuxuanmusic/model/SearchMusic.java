/*
 * Gson data model for a nested search response. The top object holds result, whose song_info holds
 * song_list, a list of Song entries. @SerializedName maps JSON keys onto Java fields with other
 * names, while album_title and versions match their keys directly. Gson leaves a field null when
 * its key is absent, so any level of the chain getResult, getSongInfo, getSongList may be null.
 */
package com.music.kuxuanmusic.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchMusic {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {

        /**
         * Reads the JSON key song_info; without the annotation Gson would look for a key named
         * songInfo.
         */
        @SerializedName("song_info")
        private SongInfo songInfo;

        public SongInfo getSongInfo() {
            return songInfo;
        }

        public void setSongInfo(SongInfo songInfo) {
            this.songInfo = songInfo;
        }
    }

    public static class SongInfo {

        /**
         * Reads the JSON key song_list into a list of Song.
         */
        @SerializedName("song_list")
        private List<Song> songList;

        public List<Song> getSongList() {
            return songList;
        }

        public void setSongList(List<Song> songList) {
            this.songList = songList;
        }

    }

    /**
     * One search hit; all its fields are Strings and each accessor only returns or stores its
     * field.
     */
    public static class Song {

        private String album_title;

        /**
         * The JSON author key fills artistname, so getArtistname returns the author value.
         */
        @SerializedName("author")
        private String artistname;

        private String versions;

        /**
         * Filled from the pic_small key, so getSongPic returns that value.
         */
        @SerializedName("pic_small")
        private String songPic;

        /**
         * Filled from the song_id key and kept as a String, not a number.
         */
        @SerializedName("song_id")
        private String songid;

        /**
         * Filled from the JSON title key, so getSongname returns the song's title text.
         */
        @SerializedName("title")
        private String songname;

        public String getSongname() {
			return songname;
		}

		public void setSongname(String songname) {
			this.songname = songname;
		}

		public String getArtistname() {
			return artistname;
		}

		public String getVersions() {
            return versions;
        }

        public void setVersions(String versions) {
            this.versions = versions;
        }

        public String getAlbum_title() {
            return album_title;
        }

        public void setAlbum_title(String album_title) {
            this.album_title = album_title;
        }

        public void setArtistname(String artistname) {
            this.artistname = artistname;
        }

        public String getSongid() {
            return songid;
        }

        public String getSongPic() {
            return songPic;
        }

        public void setSongPic(String songPic) {
            this.songPic = songPic;
        }

        public void setSongid(String songid) {
            this.songid = songid;
        }

    }
}
