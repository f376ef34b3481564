/*
 * Checks paging of today's picks: the rows are the stub's today ids mapped to song titles, page 1
 * holds 20, and a scroll to the end loads the rest. The failure case shows that a failed page does
 * not leave the list stuck in loading.
 */
package com.music.kuxuanmusic.online;

import android.widget.ListView;

import com.google.gson.JsonElement;
import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.TestSupport;
import com.music.kuxuanmusic.fragment.TodayRecommendFragment;
import com.music.kuxuanmusic.model.TodayMusic;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Today's picks on the online tab. */
public class TodayRecommendTest extends OnlineTest {

    /** Page 1 shows the first 20 picks; scrolling to the end appends page 2 (the last 5). */
    @Test
    public void scrollingToTheEndAppendsPage2() throws Exception {
        ListView list = list();
        assertEquals(picks(20), titles(list));
        // Selecting the last of the 20 rows brings the end into view and starts page 2.
        list.setSelection(19);
        settle();
        assertEquals(picks(25), titles(list));
    }

    /** A failed page keeps the rows and ends loading, so the next scroll loads again. */
    @Test
    public void failedPageEndsLoading() throws Exception {
        ListView list = list();
        TestSupport.stopHost();
        list.setSelection(19);
        settle();
        assertEquals(picks(20), titles(list));
        TestSupport.startHost();
        // A second scroll near the end; it can append page 2 only if the failed load has ended.
        list.setSelection(18);
        settle();
        assertEquals(picks(25), titles(list));
    }

    private static ListView list() throws Exception {
        return (ListView) page(0, TodayRecommendFragment.class).getView().findViewById(R.id.lv_music);
    }

    private static List<String> picks(int count) throws Exception {
        List<String> titles = new ArrayList<>();
        // The today section lists song ids in order; each one is mapped to its title through the
        // songs section.
        for (JsonElement id : section("today")) {
            titles.add(song(id));
        }
        return titles.subList(0, count);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Reads the model item at each position, taking every item to be a TodayMusic.
            titles.add(((TodayMusic) list.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }
}
