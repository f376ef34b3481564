package com.music.kuxuanmusic.model;

/**
 * A music video; field names are the JSON keys.
 */
public class YinYueMV {

    private String videoId;

    private String title;

    /**
     * The poster picture's URL, shown in the video's row.
     */
    private String posterPic;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterPic() {
        return posterPic;
    }
}
