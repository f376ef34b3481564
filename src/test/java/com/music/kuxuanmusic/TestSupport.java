package com.music.kuxuanmusic;

import android.net.Uri;
import android.os.Looper;

import com.music.kuxuanmusic.application.MusicApplication;
import com.music.kuxuanmusic.musicapi.MusicApiServer;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests: the music API replacement on the port of the app's api_base_url, a
 * media player that knows every source, and a wait that runs the main looper while other threads
 * answer.
 */
public class TestSupport {

    private static MusicApiServer server;

    public static void startHost() throws Exception {
        int port = Uri.parse(MusicApplication.CONTEXT.getString(R.string.api_base_url)).getPort();
        server = MusicApiServer.start(port);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    public static void stopHost() {
        server.stop();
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
