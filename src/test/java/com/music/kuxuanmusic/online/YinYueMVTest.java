/*
 * Checks the MV tab against the ML area of the stub catalog: page 1 on open, a pull-down batch
 * above it, the adapter's next page below it, and the web page a tapped MV loads.
 */
package com.music.kuxuanmusic.online;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.activity.WebActivity;
import com.music.kuxuanmusic.adapter.YinYueMVAdapter;
import com.music.kuxuanmusic.fragment.YinYueMVFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The MV tab and the web page an MV opens. */
public class YinYueMVTest extends OnlineTest {

    /** Page 1 shows; pull-down prepends; pull-up appends the adapter's next page. */
    @Test
    public void pullDownPrependsPullUpAppends() throws Exception {
        YinYueMVFragment fragment = page(4, YinYueMVFragment.class);
        RecyclerView grid = grid(fragment);
        YinYueMVAdapter adapter = (YinYueMVAdapter) grid.getAdapter();
        List<JsonObject> mvs = catalog("mvs", "area", "ML");
        // The tab opens on page 1 of the ML rotation, not page 0.
        assertEquals(rotation(mvs, 1), titles(grid));
        pullDown(fragment);
        // Batch size is worked out as in the song-list test: the grid holds the batch, 20 rows and
        // a footer.
        int batch = adapter.getItemCount() - 21;
        assertEquals(rotation(mvs, 1), titles(grid).subList(batch, batch + 20));
        int next = adapter.getIndex();
        pullUp(grid);
        assertEquals(rotation(mvs, next), titles(grid).subList(batch + 20, batch + 40));
        assertEquals(next + 1, adapter.getIndex());
    }

    /** Tapping an MV opens its page in WebActivity, titled with the MV title. */
    @Test
    public void tappingAnMvOpensItsPage() throws Exception {
        row(grid(page(4, YinYueMVFragment.class)), 0).performClick();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Row 0 of page 1 is index 20 % size in rotation(); for a six-entry ML area that is 20 % 6
        // = 2.
        JsonObject mv = catalog("mvs", "area", "ML").get(20 % 6);
        assertEquals(mv.get("title").getAsString(), web.getTitle());
        // The WebView is read as the first child of the activity's content frame.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The loaded URL is the fixed mobile video page with the MV's videoId appended.
        assertEquals("http://m2.yinyuetai.com/video.html?id=" + mv.get("videoId").getAsString(), shadowOf(page).getLastLoadedUrl());
    }
}
