/*
 * Shared base for the online tab tests: each test gets a fresh stub server from TestSupport and a
 * MusicActivity that page() builds on its first call, and expected values are read straight from
 * the stub's catalog.json. page() selects a tab and returns its child fragment once that
 * fragment's view exists. settle() waits for every OkHttp call to finish, and the grid helpers
 * scroll rows into existence before reading their text. catalog(), albums() and rotation() rebuild
 * from the catalog the rows a page is expected to show.
 */
package com.music.kuxuanmusic.online;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.TestSupport;
import com.music.kuxuanmusic.activity.MusicActivity;
import com.music.kuxuanmusic.adapter.base.BaseRecyclerAdapter;
import com.music.kuxuanmusic.fragment.BaseStaggeredFragment;
import com.music.kuxuanmusic.fragment.OnlineMusicFragment;
import com.music.kuxuanmusic.service.PlayService;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Host and helpers for the online tests: server, online tab pages, catalog. */
@RunWith(RobolectricTestRunner.class)
public abstract class OnlineTest {

    /**
     * Shared by all the static helpers. It is reset to null before each test so the first page()
     * call builds a new activity, and later calls in the same test reuse it.
     */
    static MusicActivity activity;

    @Before
    public void startHost() throws Exception {
        activity = null;
        TestSupport.startHost();
    }

    @After
    public void stopHost() {
        TestSupport.stopHost();
    }

    static <F extends Fragment> F page(int tab, Class<F> type) throws Exception {
        if (activity == null) {
            // Creates a PlayService first, then the activity; setup() runs the activity through
            // create, start and resume.
            Robolectric.buildService(PlayService.class).create();
            activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        }
        List<F> found = new ArrayList<>();
        // Each pass re-selects the tab and collects the matching child fragments whose views
        // exist, so a page that only appears after selection is picked up on a later pass.
        TestSupport.waitUntil(() -> {
            for (Fragment online : activity.getSupportFragmentManager().getFragments()) {
                if (online instanceof OnlineMusicFragment && online.getView() != null) {
                    ((TabLayout) online.getView().findViewById(R.id.tab)).getTabAt(tab).select();
                    for (Fragment f : online.getChildFragmentManager().getFragments()) {
                        if (type.isInstance(f) && f.getView() != null) {
                            found.add(type.cast(f));
                        }
                    }
                }
            }
            return !found.isEmpty();
        });
        settle();
        // found is not cleared between passes, but the wait ends on the first non-empty pass, so
        // everything in it comes from that pass and index 0 is its first match.
        return found.get(0);
    }

    static void settle() throws Exception {
        Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        // Waits until the shared OkHttp client has no running and no queued call.
        TestSupport.waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Runs waitUntil once more after the dispatcher drains; its condition is already true, so
        // it adds only whatever a single waitUntil pass does.
        TestSupport.waitUntil(() -> true);
    }

    static JsonArray section(String name) throws Exception {
        // Reads the file relative to the working directory on every call; a section name that is
        // absent gives null.
        return JsonParser.parseReader(new FileReader("stubs/musicapi/data/catalog.json")).getAsJsonObject().getAsJsonArray(name);
    }

    static List<JsonObject> catalog(String section, String key, String value) throws Exception {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : section(section)) {
            // A null key keeps every item; otherwise an item is kept when its key field, as a
            // string, equals value. An item lacking the key throws a NullPointerException here.
            if (key == null || item.getAsJsonObject().get(key).getAsString().equals(value)) {
                items.add(item.getAsJsonObject());
            }
        }
        return items;
    }

    static String song(JsonElement id) throws Exception {
        // Title of the first song whose song_id matches; get(0) throws if no song matches.
        return catalog("songs", "song_id", id.getAsString()).get(0).get("title").getAsString();
    }

    static List<String> albums(String category, String key) throws Exception {
        List<String> texts = new ArrayList<>();
        for (JsonObject album : catalog("albums", "category", category)) {
            // With no key each text is "author - title", the form the album grid shows; otherwise
            // it is the raw field, such as publishtime.
            texts.add(key != null ? album.get(key).getAsString() : album.get("author").getAsString() + " - " + album.get("title").getAsString());
        }
        return texts;
    }

    static List<String> rotation(List<JsonObject> items, int pageNo) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Page pageNo holds 20 rows cycling through items. With 6 items, page 1 takes indices
            // 20 to 39 mod 6, so it runs 2, 3, 4, 5, 0, 1 and so on. An empty items list divides
            // by zero.
            titles.add(items.get((pageNo * 20 + i) % items.size()).get("title").getAsString());
        }
        return titles;
    }

    static void assertDetail(Class<? extends Activity> type, JsonObject owner) throws Exception {
        // Builds the detail screen from the intent the main activity last started, so a row must
        // have been tapped first.
        Activity detail = Robolectric.buildActivity(type, shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(owner.get("title").getAsString(), detail.getTitle());
        ListView list = (ListView) detail.findViewById(R.id.lv_music);
        JsonArray songs = owner.getAsJsonArray("songs");
        // Position 0 is a header, so the count is songs + 1 and song i sits at position i + 1.
        assertEquals(songs.size() + 1, list.getCount());
        for (int i = 0; i < songs.size(); i++) {
            assertEquals(song(songs.get(i)), text(list.getAdapter().getView(i + 1, null, list), R.id.tv_title));
        }
    }

    static RecyclerView grid(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.recyclerview);
    }

    static View row(RecyclerView grid, int position) {
        // A RecyclerView binds holders only for laid-out positions, so the grid scrolls there and
        // the main looper runs the layout before the holder is looked up.
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static View footer(RecyclerView grid, int id) {
        // The footer is held in BaseRecyclerAdapter's footerView, apart from the rows that texts()
        // reads.
        return ((BaseRecyclerAdapter) grid.getAdapter()).footerView.findViewById(id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String snack() {
        // Reads the first snackbar text view found under the decor view.
        return text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
    }

    static List<String> texts(RecyclerView grid, int id) {
        List<String> texts = new ArrayList<>();
        // The last adapter item is the footer, so it is left out; a grid holding only the footer
        // yields an empty list.
        for (int i = 0; i < grid.getAdapter().getItemCount() - 1; i++) {
            texts.add(text(row(grid, i), id));
        }
        return texts;
    }

    static List<String> titles(RecyclerView grid) {
        return texts(grid, R.id.tv_title);
    }

    static void pullDown(BaseStaggeredFragment fragment) throws Exception {
        // Turns the spinner on the way a user's pull would, so tests can check that the fragment
        // turns it off again.
        fragment.swipeRefresh.setRefreshing(true);
        fragment.onPullDownToRefresh();
        settle();
    }

    static void pullUp(RecyclerView grid) throws Exception {
        // Binds row 0 first so the grid has been laid out, then scrolls far past the end to reach
        // the footer and load the next page.
        row(grid, 0);
        grid.scrollBy(0, 100000);
        settle();
    }
}
