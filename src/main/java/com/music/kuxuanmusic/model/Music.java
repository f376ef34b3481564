package com.music.kuxuanmusic.model;

/**
 * A track the player can play: an online song (found by song_id) or a file on the device (path).
 */
public class Music {

    public enum Type {
        ONLINE,
        LOCAL
    }

    private Type type;

    private int song_id;

    private String title;

    private String artist;

    /**
     * The file on the device; set for LOCAL music only.
     */
    private String path;

    private String fileName;

    private String coverPath;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getSong_id() {
        return song_id;
    }

    public void setSong_id(int song_id) {
        this.song_id = song_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
