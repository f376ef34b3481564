/*
 * Checks the song-list tab against the stub catalog: the first page, a pull-down batch placed
 * above it, a pull-up page below it, and the detail screen a tapped row opens. Expected titles
 * come from rotation() over the whole songlists section, keyed to the adapter's page index.
 */
package com.music.kuxuanmusic.online;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.activity.MusicListBySLActivity;
import com.music.kuxuanmusic.adapter.SongListAdapter;
import com.music.kuxuanmusic.fragment.SongListFragment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The song lists tab and the song-list detail screen. */
public class SongListTest extends OnlineTest {

    /** Two columns; pull-down puts a batch on top, tells its size and marks its last list; pull-up appends the next page. */
    @Test
    public void pullDownPutsBatchOnTopPullUpAppends() throws Exception {
        SongListFragment fragment = page(3, SongListFragment.class);
        RecyclerView grid = grid(fragment);
        SongListAdapter adapter = (SongListAdapter) grid.getAdapter();
        List<JsonObject> lists = catalog("songlists", null, null);
        // getIndex() is the next page to load, so the page on screen is index - 1.
        List<String> first = rotation(lists, adapter.getIndex() - 1);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(first, titles(grid));
        pullDown(fragment);
        // The grid holds the batch, the 20 first rows and one footer, so itemCount - 21 is the
        // batch size; for example, 31 items mean a batch of 10.
        int batch = adapter.getItemCount() - 21;
        assertEquals(first, titles(grid).subList(batch, batch + 20));
        assertEquals("华语音乐推荐引擎有" + batch + "条更新", snack());
        // Row batch - 1, the last row of the new batch, carries the refresh marker.
        assertEquals(View.VISIBLE, row(grid, batch - 1).findViewById(R.id.txt_refresh).getVisibility());
        int next = adapter.getIndex();
        pullUp(grid);
        assertEquals(rotation(lists, next), titles(grid).subList(batch + 20, batch + 40));
        // Each pull-up advances the page index by one.
        assertEquals(next + 1, adapter.getIndex());
    }

    /** Tapping a song list opens its songs under its title. */
    @Test
    public void tappingAListOpensItsSongs() throws Exception {
        RecyclerView grid = grid(page(3, SongListFragment.class));
        List<JsonObject> lists = catalog("songlists", null, null);
        // Row 0 of page index - 1 is catalog entry (index - 1) * 20 mod size, the first entry
        // rotation() gives for that page.
        JsonObject list = lists.get((((SongListAdapter) grid.getAdapter()).getIndex() - 1) * 20 % lists.size());
        row(grid, 0).performClick();
        assertDetail(MusicListBySLActivity.class, list);
    }
}
