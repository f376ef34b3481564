/*
 * Checks that the online lists survive a dead server and that JsonCallback turns bodies it cannot
 * map into a null result. The first test records the rows, stops the stub server, pulls both tabs
 * and compares; the second fires two raw requests and collects what each callback gives.
 */
package com.music.kuxuanmusic.online;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.TestSupport;
import com.music.kuxuanmusic.fragment.SongListFragment;
import com.music.kuxuanmusic.fragment.YinYueMVFragment;
import com.music.kuxuanmusic.http.JsonCallback;
import com.music.kuxuanmusic.model.Album;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Rules under the online lists: failed requests, unexpected bodies. */
public class RulesTest extends OnlineTest {

    /** Failed pull-downs and pull-ups leave the rows and stop the spinner. */
    @Test
    public void failedRequestsLeaveTheRows() throws Exception {
        SongListFragment lists = page(3, SongListFragment.class);
        List<String> listRows = titles(grid(lists));
        YinYueMVFragment mvs = page(4, YinYueMVFragment.class);
        List<String> mvRows = titles(grid(mvs));
        // From here on every request fails.
        TestSupport.stopHost();
        pullDown(lists);
        pullUp(grid(lists));
        pullDown(mvs);
        assertEquals(listRows, titles(grid(lists)));
        assertEquals(mvRows, titles(grid(mvs)));
        assertFalse(lists.swipeRefresh.isRefreshing() || mvs.swipeRefresh.isRefreshing());
        // The snackbar text shown once the requests have failed.
        assertEquals("暂无更新，休息一会", snack());
    }

    /** JsonCallback gives null for a non-JSON body and for JSON of another shape. */
    @Test
    public void unexpectedBodiesGiveNull() throws Exception {
        String base = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        List<Object> answers = new ArrayList<>();
        // One body is an image rather than JSON; the other is JSON whose shape does not map onto
        // Album.
        for (String path : Arrays.asList("files/cover1.png", "today?page_no=1&page_size=2")) {
            OkHttpUtils.get().url(base + path).build().execute(new JsonCallback<Album>(Album.class) {
                @Override
                public void onResponse(Album response, int id) {
                    answers.add(response);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // An error is recorded as its exception, so any onError call makes the list
                    // differ from two nulls.
                    answers.add(e);
                }
            });
        }
        settle();
        // Both requests must end in onResponse with a null album.
        assertEquals(Arrays.asList(null, null), answers);
    }
}
