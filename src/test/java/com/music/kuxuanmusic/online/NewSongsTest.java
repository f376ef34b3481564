/*
 * Tests NewSongsActivity's pager of five category tabs against the server that OnlineTest
 * provides. Each tab's SongNew2Fragment is read from the pager adapter's fragmentList. Its grid is
 * compared with the category's album list from albums(), using settle() to let loads finish.
 * Paging is checked through the loading footer: it shows after a full first page and goes away
 * once a short page arrives, after which a further pull-up changes nothing.
 */
package com.music.kuxuanmusic.online;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.activity.NewSongsActivity;
import com.music.kuxuanmusic.adapter.FragmentPagerAdapter;
import com.music.kuxuanmusic.fragment.SongNew2Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The New Songs screen: five category tabs, paging by offset. */
public class NewSongsTest extends OnlineTest {

    /** Each of the five tabs shows its category's albums. */
    @Test
    public void eachTabShowsItsCategory() throws Exception {
        NewSongsActivity screen = Robolectric.buildActivity(NewSongsActivity.class).setup().get();
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            // Two characters per tab: i=0 gives "推荐", i=1 "华语" and i=4 "热销".
            String category = "推荐华语欧美日韩热销".substring(2 * i, 2 * i + 2);
            assertEquals(category, tabs.getTabAt(i).getText());
            tabs.getTabAt(i).select();
            // Selecting a tab can start its first load, so the test settles before reading the
            // grid.
            settle();
            List<String> albums = albums(category, null);
            // The first page holds at most 20 albums, so a category with fewer shows them all.
            assertEquals(albums.subList(0, Math.min(20, albums.size())), texts(grid(page(screen, i)), R.id.tv_title));
        }
    }

    /** A full page keeps paging on; pull-up loads offset 20; a short or empty page ends paging. */
    @Test
    public void pullUpPagesByOffsetUntilAShortPage() throws Exception {
        SongNew2Fragment fragment = page(Robolectric.buildActivity(NewSongsActivity.class).setup().get(), 0);
        RecyclerView grid = grid(fragment);
        settle();
        // A visible footer after the first page means that page was full and more may follow.
        assertEquals(View.VISIBLE, footer(grid, R.id.loading_more).getVisibility());
        pullUp(grid);
        // After one pull-up the grid holds every 推荐 album, so the page at offset 20 was short and
        // ended paging.
        assertEquals(albums("推荐", null), titles(grid));
        assertEquals(View.GONE, footer(grid, R.id.loading_more).getVisibility());
        // Calling the pull-up handler directly after the end must load nothing and leave the
        // footer hidden.
        fragment.onPullUpToRefresh();
        settle();
        assertEquals(albums("推荐", null), titles(grid));
        assertEquals(View.GONE, footer(grid, R.id.loading_more).getVisibility());
    }

    /**
     * Pages are taken by tab index from the adapter's fragment list, which is only valid once the
     * pager has created them.
     */
    private static SongNew2Fragment page(NewSongsActivity screen, int tab) {
        return (SongNew2Fragment) ((FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.vp)).getAdapter()).fragmentList.get(tab);
    }
}
