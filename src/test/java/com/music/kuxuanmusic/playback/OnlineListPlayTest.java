/*
 * Checks what a tap on an online song list, album or today's picks hands to the service under each
 * network state. Each test builds a Host with a network type and opens the screen either from an
 * intent or in a bare FragmentActivity. It then waits for the rows to load, taps one, and checks
 * both the song now playing and the whole list given to the service.
 */
package com.music.kuxuanmusic.playback;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.TestSupport;
import com.music.kuxuanmusic.activity.MusicListBySLActivity;
import com.music.kuxuanmusic.activity.MusicNewDetailActivity;
import com.music.kuxuanmusic.fragment.TodayRecommendFragment;
import com.music.kuxuanmusic.model.Music;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** A tap on an online list plays the whole list from the tapped song, as the network allows. */
@RunWith(RobolectricTestRunner.class)
public class OnlineListPlayTest {

    @After
    public void stop() {
        TestSupport.stopHost();
    }

    private static ListView rows(View view, int count) throws Exception {
        ListView list = (ListView) view;
        // Waits until the loaded rows, header included, reach the expected count, so the tap lands
        // on a filled list.
        TestSupport.waitUntil(() -> list.getCount() == count);
        return list;
    }

    private static void assertList(Host host, Integer... ids) {
        List<Integer> played = new ArrayList<>();
        for (Music music : host.service.getMusicList()) {
            played.add(music.getSong_id());
        }
        // Compares the ids in order, so both the songs and their order must match.
        assertEquals(Arrays.asList(ids), played);
    }

    /** On Wi-Fi a tap on a song list row (after the header) plays that row at once. */
    @Test
    public void songListPlaysOnWifi() throws Exception {
        Host host = new Host(ConnectivityManager.TYPE_WIFI);
        // Song list 3002 loads a header and five songs, six rows in all.
        ListView list = rows(Robolectric.buildActivity(MusicListBySLActivity.class, new Intent().putExtra("listId", "3002"))
                .setup().get().findViewById(R.id.lv_music), 6);
        // Position 3 is the third song, 1007, because position 0 is the header; the service still
        // gets all five songs.
        list.performItemClick(null, 3, 3);
        host.waitPlaying(1007, Host.LINK);
        assertList(host, 1005, 1006, 1007, 1008, 1009);
    }

    /** On mobile data an album row plays only after the user says yes. */
    @Test
    public void albumAsksOnMobile() throws Exception {
        Host host = new Host(ConnectivityManager.TYPE_MOBILE);
        ListView list = rows(Robolectric.buildActivity(MusicNewDetailActivity.class, new Intent().putExtra("albumId", "2003"))
                .setup().get().findViewById(R.id.lv_music), 5);
        // Position 2 is the second album song, 1004.
        list.performItemClick(null, 2, 2);
        Host.idle();
        // On mobile data the tap only shows a dialog; nothing plays yet.
        assertNull(host.service.getPlayingMusic());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitPlaying(1004, Host.LINK);
        assertList(host, 1003, 1004, 1005, 1006);
    }

    /** Without a network today's picks say so and play nothing; on Wi-Fi the tapped row (no header) plays. */
    @Test
    public void todayNeedsNetwork() throws Exception {
        Host host = new Host(null);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow adds the fragment at once, so its list view exists before rows() looks it up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TodayRecommendFragment()).commitNow();
        ListView list = rows(activity.findViewById(R.id.lv_music), 20);
        // With no header here, position 4 is the fifth pick.
        list.performItemClick(null, 4, 4);
        Host.idle();
        assertEquals("当前没有网络连接，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(host.service.getPlayingMusic());
        // Once the network is Wi-Fi, the same tap on the same list now plays.
        Host.network(ConnectivityManager.TYPE_WIFI);
        list.performItemClick(null, 4, 4);
        host.waitPlaying(1005, Host.LINK);
        // Only the 20 loaded picks go to the service.
        assertEquals(20, host.service.getMusicList().size());
    }
}
