/*
 * Data record for a song stored as a Bmob cloud object. It holds text fields for title, album,
 * play time and artist, an int type, a uId string, a listen counter, a selection flag, and three
 * BmobFile references: pic, music_link and lrc_link. Every member beyond the fields is a plain
 * getter or setter with no checks, and the method names keep the underscores of the field names.
 */
package com.music.kuxuanmusic.model;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class BmobMusic extends BmobObject {

    private String title;

    private String album_title;

    private String playTime;

    private String artist_name;

    /**
     * Primitive int, so a type that was never set reads as 0.
     */
    private int type;

    private String uId;

    // 点击数累计播放
    private Integer listen_count;

    /**
     * Starts false and changes only through setSelect; its getter is isSelect().
     */
    private boolean isSelect = false;

    private BmobFile pic;

    private BmobFile music_link;

    private BmobFile lrc_link;

    public BmobFile getPic() {
        return pic;
    }

    public void setPic(BmobFile pic) {
        this.pic = pic;
    }

    public BmobFile getMusic_link() {
        return music_link;
    }

    public void setMusic_link(BmobFile music_link) {
        this.music_link = music_link;
    }

    public BmobFile getLrc_link() {
        return lrc_link;
    }

    public void setLrc_link(BmobFile lrc_link) {
        this.lrc_link = lrc_link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setAlbum_title(String album_title) {
        this.album_title = album_title;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public Integer getListen_count() {
        return listen_count;
    }

    public void setListen_count(Integer  listen_count) {
        this.listen_count = listen_count;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }
}
