/*
 * Callbacks for playback state changes; only the methods are declared, so when and on which thread
 * each fires is up to the caller.
 */
package com.music.kuxuanmusic.service;

import com.music.kuxuanmusic.model.Music;

/**
 * 播放状态监听
 */
public interface OnPlayerEventListener {

    void onChange(Music music);

    void onPlayerPause();

    void onPlayerResume();

    void onPublish(int progress);

    void onBufferingUpdate(int percent);

    void onTimer(long remain);

    void onMusicListUpdate();
}
