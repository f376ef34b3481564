package com.music.kuxuanmusic.executor;

import android.app.Activity;

import com.music.kuxuanmusic.model.MusicBySl;

/**
 * Downloads a song of a song list.
 */
public abstract class DownloadSLMusic extends DownloadOnlineMusic {

    public DownloadSLMusic(Activity activity, MusicBySl song) {
        super(activity, song.getSong_id(), song.getAuthor(), song.getTitle());
    }
}
