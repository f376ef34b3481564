/*
 * Tests the downloads tab by hosting MyDownloadFragment in a bare FragmentActivity and placing
 * files straight into the music and album folders from FileUtils. The rows come from those files.
 * Deletion goes through the row's more-menu and a confirmation dialog, which is checked once with
 * cancel and once with confirm. The downloads() helper waits until exactly one row is shown, so
 * each test creates exactly one music file first.
 */
package com.music.kuxuanmusic.actions;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.TestSupport;
import com.music.kuxuanmusic.fragment.MyDownloadFragment;
import com.music.kuxuanmusic.model.Music;
import com.music.kuxuanmusic.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.*;

/** The downloads tab: the music folder's files as rows, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTabTest {

    /** Lists artist, title and cover; delete asks, cancel keeps the file, confirm removes file, cover and row. */
    @Test
    public void listsAndDeletes() throws Exception {
        // The file name follows "artist - title.mp3"; the cover has the same base name with .png
        // in the album folder.
        File song = new File(FileUtils.getMusicDir() + "歌手 - 歌名.mp3");
        File cover = new File(FileUtils.getAlbumDir() + "歌手 - 歌名.png");
        // createNewFile returns false if the file already exists, so this also checks that the
        // folders start without these files.
        assertTrue(song.createNewFile() && cover.createNewFile());
        ListView list = downloads();
        View row = list.getChildAt(0);
        assertEquals("歌名", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("歌手", ((TextView) row.findViewById(R.id.tv_artist)).getText().toString());
        // The cover path is found by matching the song's base name in the album folder.
        assertEquals(cover.getPath(), ((Music) list.getAdapter().getItem(0)).getCoverPath());
        // Cancel runs first and confirm second on the same row. In the other order the files would
        // already be gone when cancel is checked.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            // The more icon opens the song menu; item 0 of that menu then opens the delete
            // confirmation.
            row.findViewById(R.id.iv_more).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            // The confirmation replaces the menu as the latest dialog.
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("确定删除「歌名」吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            ask.getButton(button).performClick();
            // The test waits for the dialog to close before it checks the files, so any work the
            // button starts has run.
            TestSupport.waitUntil(() -> !ask.isShowing());
            // Negative (cancel) must keep the song, its cover and the row; positive must remove
            // all three.
            boolean kept = button == DialogInterface.BUTTON_NEGATIVE;
            assertEquals(kept, song.exists());
            assertEquals(kept, cover.exists());
            assertEquals(kept ? 1 : 0, list.getAdapter().getCount());
        }
    }

    /** A file named without " - " is listed with its name, less ".mp3", as title. */
    @Test
    public void listsNameWithoutSeparator() throws Exception {
        // With no " - " in the name, the title is the whole name without ".mp3".
        assertTrue(new File(FileUtils.getMusicDir() + "纯音乐.mp3").createNewFile());
        assertEquals("纯音乐", ((TextView) downloads().getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * commitNow attaches the fragment at once, so its list exists when it is looked up. The wait
     * lasts until one row is laid out, which covers loading the folder off the main thread.
     */
    private static ListView downloads() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyDownloadFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.lv_down);
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        return list;
    }
}
