/*
 * Sets up the playback tests: the constructor starts the stub server, creates a PlayService,
 * registers this object as its listener and sets the network. Every onChange call is appended to
 * changes, and waitPlaying() uses the last of them to check that the service announced the song it
 * plays; the other listener calls are ignored.
 */
package com.music.kuxuanmusic.playback;

import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.TestSupport;
import com.music.kuxuanmusic.model.Music;
import com.music.kuxuanmusic.service.OnPlayerEventListener;
import com.music.kuxuanmusic.service.PlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Playback tests' host: server, play service, network, and a listener recording the songs it is told of. */
class Host implements OnPlayerEventListener {
    /**
     * The file URL on the stub server that online songs are expected to play from; tests compare
     * the player's data source to it.
     */
    static final String LINK = RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "files/song.wav";
    final PlayService service;
    final List<Music> changes = new ArrayList<>();

    Host(Integer network) throws Exception {
        TestSupport.startHost();
        service = Robolectric.buildService(PlayService.class).create().get();
        service.addOnPlayEventListener(this);
        network(network);
    }

    static void network(Integer type) {
        // null clears the active network, meaning no connection; otherwise the active network is a
        // connected one of the given ConnectivityManager type, such as TYPE_WIFI or TYPE_MOBILE.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    ShadowMediaPlayer player() {
        // Reads the service's private mPlayer field by reflection, so it depends on that exact
        // field name.
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(service, "mPlayer"));
    }

    void waitPlaying(int songId, String source) throws Exception {
        // Waits for both playing and the expected id, so neither a song that is still loading nor
        // a previous song passes.
        TestSupport.waitUntil(() -> service.isPlaying() && service.getPlayingMusic().getSong_id() == songId);
        assertEquals(DataSource.toDataSource(source), player().getDataSource());
        // The last change event must be the song now playing; with no events yet, get(-1) throws.
        assertEquals(service.getPlayingMusic(), changes.get(changes.size() - 1));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Music song(int id) {
        Music music = new Music();
        music.setType(Music.Type.ONLINE);
        music.setSong_id(id);
        // Only the type and id are set, so the LINK data source the tests expect has to come from
        // the service's own lookup.
        return music;
    }

    public void onChange(Music music) { changes.add(music); }
    public void onPlayerPause() { }
    public void onPlayerResume() { }
    public void onPublish(int progress) { }
    public void onBufferingUpdate(int percent) { }
    public void onTimer(long remain) { }
    public void onMusicListUpdate() { }
}
