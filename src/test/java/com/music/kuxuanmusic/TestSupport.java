package com.music.kuxuanmusic;

import android.os.Looper;

import com.music.kuxuanmusic.musicapi.MusicApiServer;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.BindException;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests: the music API replacement on the app's port, a media player that
 * knows every source, and a wait that runs the main looper while other threads answer.
 */
public class TestSupport {

    public static void startHost() throws Exception {
        try {
            MusicApiServer.start(8731);
        } catch (BindException alreadyRunning) {
            // Another Robolectric sandbox of this run started it.
        }
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 10 s");
    }
}
