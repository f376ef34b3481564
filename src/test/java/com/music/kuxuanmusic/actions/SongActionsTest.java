/*
 * Opens MusicListBySLActivity for a song list served by the local API replacement. The tests drive
 * the per-song menu, where item 0 is share, item 1 is ringtone and item 2 is download. The server
 * starts before each test and stops after it. open() sets the screen field that menu() and the
 * assertions read. Results are checked through toasts, dialogs, started intents, the share
 * fragment and the FileUtils folders.
 */
package com.music.kuxuanmusic.actions;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.TestSupport;
import com.music.kuxuanmusic.activity.MusicListBySLActivity;
import com.music.kuxuanmusic.fragment.MyDownloadFragment;
import com.music.kuxuanmusic.utils.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The song menu of a song list screen: download, ringtone and share against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SongActionsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(); every test must call open() before menu().
     */
    private MusicListBySLActivity screen;

    @Before
    public void start() throws Exception {
        TestSupport.startHost();
    }

    @After
    public void stop() {
        TestSupport.stopHost();
    }

    /** Download saves song and cover, the downloads tab shows it, the menu drops download; the banner stays hidden. */
    @Test
    public void download() throws Exception {
        // The downloads fragment is attached before downloading so its list can show the new file
        // once it is saved.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyDownloadFragment()).commitNow();
        ListView downloads = (ListView) host.findViewById(R.id.lv_down);
        open("3001");
        ListView menu = menu(0);
        // Three items before downloading, with download at index 2.
        assertEquals(3, menu.getAdapter().getCount());
        menu.performItemClick(null, 2, 2);
        TestSupport.waitUntil(() -> "正在下载：晚风里的信".equals(ShadowToast.getTextOfLatestToast()));
        // The wait covers both the downloads row and a cover file with data, since the song and
        // its cover are saved separately.
        TestSupport.waitUntil(() -> downloads.getAdapter().getCount() == 1
                && new File(FileUtils.getAlbumDir() + "林晓风 - 晚风里的信.png").length() > 0);
        assertTrue(new File(FileUtils.getMusicDir() + "林晓风 - 晚风里的信.mp3").length() > 0);
        // Once the song is on disk, its menu drops the download item and keeps two entries.
        assertEquals(2, menu(0).getAdapter().getCount());
        assertFalse(screen.findViewById(R.id.adView).isShown());
    }

    /** A song without a file link shares nothing and downloads nothing. */
    @Test
    public void songWithoutFile() throws Exception {
        // In list 3008, the song in row 3 has no file link.
        open("3008");
        menu(3).performItemClick(null, 0, 0);
        menu(3).performItemClick(null, 2, 2);
        // The test waits for the toast and also for OkHttp to have no running calls, so no request
        // is still underway when the folder is checked.
        TestSupport.waitUntil(() -> ShadowToast.showedToast("无法下载")
                && OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // One more idle pass runs anything those calls posted back.
        TestSupport.waitUntil(() -> true);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("share"));
        // The music folder must be empty: nothing was downloaded.
        assertEquals(0, new File(FileUtils.getMusicDir()).list().length);
    }

    /** With the grant the song is downloaded into the emptied sound folder and becomes the default ringtone. */
    @Test
    public void ringtone() throws Exception {
        // A file left in the sound folder beforehand shows that the ringtone step empties the
        // folder before saving.
        File old = new File(FileUtils.getSoundDir() + "old");
        assertTrue(old.createNewFile());
        open("3001");
        menu(0).performItemClick(null, 1, 1);
        // A progress dialog is showing while the ringtone downloads; it must close by the time the
        // success toast appears.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestSupport.waitUntil(() -> "设置铃声成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        // The folder ends up with exactly one file, named "华语音乐铃声_" plus the song title, and "old"
        // is gone.
        assertArrayEquals(new String[]{"华语音乐铃声_晚风里的信"}, new File(FileUtils.getSoundDir()).list());
        // The test expects the default ringtone URI to point at media row 1.
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).toString().endsWith("/media/1"));
    }

    /** Without the grant the app says so and opens the write-settings screen; the return only reports the grant. */
    @Test
    public void ringtoneWithoutGrant() throws Exception {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_ERRORED denies the write-settings op, so the app sees no grant.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        open("3001");
        menu(0).performItemClick(null, 1, 1);
        assertEquals("没有权限，无法设置铃声，请授予权限", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own package URI.
        assertEquals("package:com.music.kuxuanmusic", settings.getDataString());
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The result code 0 is delivered after the grant is set. The app reports the grant but
        // does not go on to set the ringtone.
        shadowOf(screen).receiveResult(settings, 0, null);
        assertEquals("授权成功，请在再次操作以设置铃声", ShadowToast.getTextOfLatestToast());
        // The sound folder stays empty, because no download was started.
        assertEquals(0, new File(FileUtils.getSoundDir()).list().length);
    }

    /** Share opens the platform grid; a pick hands title, text, url and music url to that platform. */
    @Test
    public void share() throws Exception {
        open("3001");
        menu(0).performItemClick(null, 0, 0);
        // The share dialog is a DialogFragment tagged "share" that appears after the menu closes,
        // so the test waits for it.
        TestSupport.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("share") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("share");
        GridView grid = (GridView) dialog.getView().findViewById(R.id.gv_share);
        assertEquals("朋友圈", grid.getAdapter().getItem(1));
        grid.performItemClick(null, 1, 1);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser's title carries the platform's internal name, here "WechatMoments" for 朋友圈.
        assertEquals("WechatMoments", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("林晓风 - 晚风里的信", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the app slogan, a store link and the song's file URL, which is relative to
        // the configured API base, each on its own line.
        assertEquals("华语音乐，一款免费下载的在线音乐app\nhttps://play.google.com/store/apps/details?id=com.example.musicapp\n"
                + app.getString(R.string.api_base_url) + "files/song.wav", send.getStringExtra(Intent.EXTRA_TEXT));
        // After a platform is picked, the share dialog removes itself.
        TestSupport.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("share") == null);
    }

    /**
     * listId selects which list the server returns. The wait for more than four children makes
     * sure rows up to menu(3) are laid out.
     */
    private void open(String listId) throws Exception {
        Intent intent = new Intent(app, MusicListBySLActivity.class).putExtra("listId", listId);
        screen = Robolectric.buildActivity(MusicListBySLActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_music);
        TestSupport.waitUntil(() -> list.getChildCount() > 4);
    }

    /**
     * row + 1 skips the list's first child, so row 0 is the first song row after it. Children are
     * counted among views on screen, so only visible rows can be reached this way.
     */
    private ListView menu(int row) {
        ((ListView) screen.findViewById(R.id.lv_music)).getChildAt(row + 1).findViewById(R.id.iv_more).performClick();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }
}
