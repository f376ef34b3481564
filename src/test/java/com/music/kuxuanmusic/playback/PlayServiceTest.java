/*
 * Drives PlayService through its broadcast entry points: media key events go to
 * RemoteControlReceiver, and any service intent the receiver starts is passed to onStartCommand by
 * hand. The Host records what plays and from which data source. The second test plays songs whose
 * link lookup fails and checks that the player stays idle and the service can still move on.
 */
package com.music.kuxuanmusic.playback;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.music.kuxuanmusic.TestSupport;
import com.music.kuxuanmusic.receiver.RemoteControlReceiver;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The play service as media buttons, noisy audio and unplayable songs drive it. */
@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;

    @After
    public void stop() {
        TestSupport.stopHost();
    }

    private void press(int key) {
        // A key press counts on release by default.
        press(ACTION_UP, key);
    }

    private void press(int action, int key) {
        // Calls the receiver directly with a media button intent that carries the key event.
        new RemoteControlReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, key)));
        deliver();
    }

    private void deliver() {
        // Robolectric only records a started service intent, so the test hands it to the live
        // service itself; when there is no intent, the receiver started nothing.
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent != null) {
            host.service.onStartCommand(intent, 0, 1);
        }
    }

    /** Play/pause toggles, next and previous move along and wrap at the ends, noisy audio pauses; a key press down or an empty list does nothing. */
    @Test
    public void mediaButtonsAndNoisyAudio() throws Exception {
        host = new Host(ConnectivityManager.TYPE_WIFI);
        press(KEYCODE_MEDIA_PLAY_PAUSE);
        // With an empty list, play/pause has nothing to play.
        assertNull(host.service.getPlayingMusic());
        host.service.setMusicList(Arrays.asList(Host.song(1001), Host.song(1002), Host.song(1003)));
        // A key-down on its own does nothing.
        press(ACTION_DOWN, KEYCODE_HEADSETHOOK);
        assertNull(host.service.getPlayingMusic());
        press(KEYCODE_HEADSETHOOK);
        host.waitPlaying(1001, Host.LINK);
        press(KEYCODE_MEDIA_PREVIOUS);
        // Previous from the first song wraps to the last, 1003; the next press then wraps back to
        // 1001.
        host.waitPlaying(1003, Host.LINK);
        press(KEYCODE_MEDIA_NEXT);
        host.waitPlaying(1001, Host.LINK);
        press(KEYCODE_MEDIA_NEXT);
        host.waitPlaying(1002, Host.LINK);
        press(KEYCODE_MEDIA_PAUSE);
        assertFalse(host.service.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, host.player().getState());
        press(KEYCODE_MEDIA_PLAY);
        assertEquals(ShadowMediaPlayer.State.STARTED, host.player().getState());
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Idling lets the broadcast reach its receivers, and deliver() then passes on any service
        // intent they started.
        Host.idle();
        deliver();
        assertEquals(ShadowMediaPlayer.State.PAUSED, host.player().getState());
        // Pausing keeps the current song.
        assertEquals(1002, host.service.getPlayingMusic().getSong_id());
    }

    /** A song whose file link cannot be had (no bitrate, unknown id) plays nothing, and the next song still plays. */
    @Test
    public void songWithoutLinkPlaysNothing() throws Exception {
        host = new Host(ConnectivityManager.TYPE_WIFI);
        // The songs at indices 0 and 1 fail their link lookup; 1004 plays normally.
        host.service.setMusicList(Arrays.asList(Host.song(1030), Host.song(9999), Host.song(1004)));
        for (int i = 0; i < 2; i++) {
            host.service.play(i);
            // Waits for the link request to finish, then idles so its callback runs before the
            // checks.
            TestSupport.waitUntil(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
            Host.idle();
            assertFalse(host.service.isPlaying());
            assertEquals(ShadowMediaPlayer.State.IDLE, host.player().getState());
        }
        // From index 1, next() moves to 1004, which plays.
        host.service.next();
        host.waitPlaying(1004, Host.LINK);
    }
}
