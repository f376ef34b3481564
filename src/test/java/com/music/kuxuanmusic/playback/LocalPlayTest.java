/*
 * Drives the launcher's local tabs against real files and a fake media store. Device answers the
 * queries for my music, the music directory holds the downloads, and the service's list feeds the
 * play-list tab. open() builds the Host on Wi-Fi and then the activity, and tab() digs the wanted
 * ListView out of a parent fragment's children. Each test taps rows and checks, through
 * Host.waitPlaying, what plays and which row the adapter marks as playing.
 */
package com.music.kuxuanmusic.playback;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.TestSupport;
import com.music.kuxuanmusic.activity.MusicActivity;
import com.music.kuxuanmusic.adapter.PlaylistAdapter;
import com.music.kuxuanmusic.fragment.*;
import com.music.kuxuanmusic.model.Music;
import com.music.kuxuanmusic.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The launcher's tabs that play local files or the play list: my music, downloads, play list. */
@RunWith(RobolectricTestRunner.class)
public class LocalPlayTest {
    private Host host;
    private MusicActivity activity;

    /** The device's music store: a fresh cursor of the titles for each query. */
    public static class Device extends ContentProvider {
        /**
         * Mutable, so a test can change what later queries return.
         */
        String[] titles = {"a", "b"};

        public boolean onCreate() { return true; }
        /**
         * Registered under the media authority, so it answers queries to media store content URIs.
         * Values fill the requested columns by position (title, then artist, then file path), so
         * the caller must ask for exactly three columns in that order, or MatrixCursor rejects the
         * row.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String title : titles) {
                cursor.addRow(new Object[]{title, "歌手", "/sdcard/" + title + ".mp3"});
            }
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @After
    public void stop() {
        TestSupport.stopHost();
    }

    private void open() throws Exception {
        // The Host comes first so the server and the service exist before the activity starts.
        host = new Host(ConnectivityManager.TYPE_WIFI);
        activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        Host.idle();
    }

    /**
     * Returns the first fragment of the type, or fails the test with the type as the message when
     * there is none.
     */
    private static Fragment child(List<Fragment> fragments, Class<?> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type);
    }

    private ListView tab(Class<?> parent, Class<?> type) {
        // The child fragment's root view is itself the ListView.
        return (ListView) child(child(activity.getSupportFragmentManager().getFragments(), parent).getChildFragmentManager().getFragments(), type).getView();
    }

    /** My music lists the device's music, a tap plays it from that row and marks the row, and a list update reloads it. */
    @Test
    public void myMusicPlaysDeviceMusic() throws Exception {
        // The provider is set up before open() so the first query reaches it.
        Device device = Robolectric.setupContentProvider(Device.class, "media");
        open();
        ListView list = tab(LocalMusicFragment.class, MyMusicFragment.class);
        assertEquals(2, list.getCount());
        // Changed after the first load; the later count of 3 shows the list was queried again.
        device.titles = new String[]{"a", "b", "c"};
        list.performItemClick(null, 1, 1);
        // Local files play with song id 0 and the row's path as the data source.
        host.waitPlaying(0, "/sdcard/b.mp3");
        // The service got the two-row list as it was when the tab loaded, not the three rows now
        // in the store.
        assertEquals(2, host.service.getMusicList().size());
        assertEquals(3, list.getCount());
        assertEquals(1, ((PlaylistAdapter) list.getAdapter()).getPlayingPosition());
    }

    /** The play list tab shows the service's list, plays the tapped row and follows list changes. */
    @Test
    public void playlistTabPlaysRow() throws Exception {
        open();
        host.service.setMusicList(Arrays.asList(Host.song(1001), Host.song(1002), Host.song(1003)));
        Fragment online = child(activity.getSupportFragmentManager().getFragments(), OnlineMusicFragment.class);
        ((ViewPager) online.getView().findViewById(R.id.vp)).setCurrentItem(2);
        Host.idle();
        ListView list = tab(OnlineMusicFragment.class, PlaylistFragment.class);
        assertEquals(3, list.getCount());
        list.performItemClick(null, 2, 2);
        host.waitPlaying(1003, Host.LINK);
        assertEquals(2, ((PlaylistAdapter) list.getAdapter()).getPlayingPosition());
        // A new list without the playing song leaves no row marked, so the position is -1.
        host.service.setMusicList(Arrays.asList(Host.song(1004)));
        assertEquals(1, list.getCount());
        assertEquals(-1, ((PlaylistAdapter) list.getAdapter()).getPlayingPosition());
    }

    /** A tap on a downloaded file plays the download list from it; a missing file says so. */
    @Test
    public void downloadPlaysFile() throws Exception {
        // Two empty files named in the artist - title form; the download tab lists what it finds
        // in the music directory.
        new File(FileUtils.getMusicDir(), "歌手 - 甲.mp3").createNewFile();
        new File(FileUtils.getMusicDir(), "歌手 - 乙.mp3").createNewFile();
        open();
        ListView list = tab(LocalMusicFragment.class, MyDownloadFragment.class);
        String path = ((Music) list.getItemAtPosition(1)).getPath();
        list.performItemClick(null, 1, 1);
        host.waitPlaying(0, path);
        assertEquals(2, host.service.getMusicList().size());
        // Deletes the file behind row 0 after the list was built, so the row stays but its file is
        // gone.
        new File(((Music) list.getItemAtPosition(0)).getPath()).delete();
        list.performItemClick(null, 0, 0);
        assertEquals("mp3文件不存在", ShadowToast.getTextOfLatestToast());
        // The failed tap leaves the earlier song playing.
        assertEquals(path, host.service.getPlayingMusic().getPath());
    }
}
