package com.music.kuxuanmusic.online;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.TestSupport;
import com.music.kuxuanmusic.activity.MusicNewDetailActivity;
import com.music.kuxuanmusic.activity.NewSongsActivity;
import com.music.kuxuanmusic.fragment.SongNewFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The new albums tab (推荐), its footer and the album detail screen. */
public class SongNewTest extends OnlineTest {

    /** After a failed first load, each pull-down loads offset 0: "author - title" and publish time. */
    @Test
    public void pullDownLoadsTheAlbumGrid() throws Exception {
        TestSupport.stopHost();
        SongNewFragment fragment = page(1, SongNewFragment.class);
        RecyclerView grid = grid(fragment);
        assertEquals(1, grid.getAdapter().getItemCount());
        TestSupport.startHost();
        for (int pull = 0; pull < 2; pull++) {
            pullDown(fragment);
            assertEquals(albums("推荐", null).subList(0, 20), titles(grid));
            assertEquals(albums("推荐", "publishtime").subList(0, 20), texts(grid, R.id.tv_tag));
        }
    }

    /** At the end the footer "获取更多最新专辑" opens the New Songs screen. */
    @Test
    public void footerOpensNewSongs() throws Exception {
        RecyclerView grid = grid(page(1, SongNewFragment.class));
        pullUp(grid);
        View more = footer(grid, R.id.no_more_data);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("获取更多最新专辑", text(more, R.id.no_more_data));
        more.performClick();
        assertEquals(NewSongsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Tapping an album opens its songs under its title. */
    @Test
    public void tappingAnAlbumOpensItsSongs() throws Exception {
        row(grid(page(1, SongNewFragment.class)), 1).performClick();
        assertDetail(MusicNewDetailActivity.class, catalog("albums", "category", "推荐").get(1));
    }
}
