/*
 * Callback interface with three hooks: onPrepare, onSuccess receiving a Music, and onFail with no
 * arguments.
 */
package com.music.kuxuanmusic.listener;

import com.music.kuxuanmusic.model.Music;

public interface PrepareMusicListener {

    void onPrepare();

    void onSuccess(Music music);

    void onFail();
}
