/*
 * Starts a download from an album song by passing its id, author and title to the shared download
 * flow.
 */
package com.music.kuxuanmusic.executor;

import android.app.Activity;

import com.music.kuxuanmusic.model.Album;

/**
 * Downloads a song of a new album.
 */
public abstract class DownloadSongNewMusic extends DownloadOnlineMusic {

    public DownloadSongNewMusic(Activity activity, Album.Song song) {
        super(activity, song.getSong_id(), song.getAuthor(), song.getTitle());
    }
}
