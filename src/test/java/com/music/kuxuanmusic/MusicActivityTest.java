/*
 * Drives the launcher activity against the local music API replacement. Before each test the
 * server starts on the configured port, and the play service is created, before MusicActivity is
 * set up; after each test the server stops. One test waits on the main looper for the online list
 * to fill from the server. The other follows the About menu item to AboutActivity and inspects its
 * spanned disclaimer text.
 */
package com.music.kuxuanmusic;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.music.kuxuanmusic.activity.AboutActivity;
import com.music.kuxuanmusic.activity.MusicActivity;
import com.music.kuxuanmusic.service.PlayService;
import com.music.kuxuanmusic.widget.AutoLoadListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: its two tabs, the online rows from the music API, and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    /**
     * A new activity is set up in setUp() for each test.
     */
    private MusicActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server must be listening before the activity is built, so that any request the
        // activity makes reaches it.
        TestSupport.startHost();
        // The test creates the play service itself, before the activity is set up.
        Robolectric.buildService(PlayService.class).create();
        activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping frees the fixed port for the next test's startHost().
        TestSupport.stopHost();
    }

    /** Both tabs show, and today's picks show the first page the server answers. */
    @Test
    public void opensWithBothTabsAndOnlineRows() throws Exception {
        // The list view may appear only after the pager's fragment is attached, so the test waits
        // for it instead of finding it at once.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.lv_music) != null);
        TabLayout tab = (TabLayout) activity.findViewById(R.id.tab);
        assertEquals(2, tab.getTabCount());
        assertEquals("本地", tab.getTabAt(0).getText());
        assertEquals("在线", tab.getTabAt(1).getText());
        final AutoLoadListView list = (AutoLoadListView) activity.findViewById(R.id.lv_music);
        // 20 is the row count of the first page the server returns; waitUntil keeps idling the
        // looper while the HTTP answer arrives on another thread.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 20);
        // The adapter can hold rows before any child views exist; children appear only after a
        // layout pass.
        TestSupport.waitUntil(() -> list.getChildCount() > 0);
        // The first visible row must carry the first title from the server's data.
        assertEquals("晚风里的信", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    /** The About item opens AboutActivity, whose disclaimer is styled red text, not markup. */
    @Test
    public void aboutShowsStyledDisclaimer() {
        // The click is sent to the activity's options-menu handling, which should start
        // AboutActivity.
        shadowOf(activity).clickMenuItem(R.id.action_about);
        // Robolectric records the started intent instead of launching it, so the test builds
        // AboutActivity from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        CharSequence text = ((TextView) about.findViewById(R.id.tv_aboat)).getText();
        // The absence of '<' shows that the markup was parsed into spans rather than shown as raw
        // text.
        assertFalse(text.toString().contains("<"));
        Spanned spanned = (Spanned) text;
        ForegroundColorSpan red = spanned.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // 0xFFFF0000 is opaque red in ARGB.
        assertEquals(0xFFFF0000, red.getForegroundColor());
        // The red span must cover exactly the "免责声明：" label and nothing around it.
        assertEquals("免责声明：", text.subSequence(spanned.getSpanStart(red), spanned.getSpanEnd(red)).toString());
    }
}
