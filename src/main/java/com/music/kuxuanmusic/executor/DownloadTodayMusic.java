/*
 * Starts a download from a recommended song by passing its id, author and title to the shared
 * download flow.
 */
package com.music.kuxuanmusic.executor;

import android.app.Activity;

import com.music.kuxuanmusic.model.TodayMusic;

/**
 * Downloads a song of today's recommendations.
 */
public abstract class DownloadTodayMusic extends DownloadOnlineMusic {

    public DownloadTodayMusic(Activity activity, TodayMusic song) {
        super(activity, song.getSong_id(), song.getAuthor(), song.getTitle());
    }
}
