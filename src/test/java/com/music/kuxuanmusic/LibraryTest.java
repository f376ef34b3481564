/*
 * Robolectric unit tests for library helpers and adapters, run at the hdpi qualifier, so the
 * display density is 1.5. The DeviceUtil tests check its conversions against that density and its
 * network checks against a shadowed ConnectivityManager. The adapter tests build only what each
 * adapter needs. That is a RecyclerView laid out by hand, a ViewPager inside AboutActivity, or an
 * adapter with no view at all. Each test builds its own activity and views, so no state carries
 * from one test to the next.
 */
package com.music.kuxuanmusic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.kuxuanmusic.activity.AboutActivity;
import com.music.kuxuanmusic.adapter.FragmentPagerAdapter;
import com.music.kuxuanmusic.adapter.MusicHotAdapter;
import com.music.kuxuanmusic.adapter.MusicListByNAAdapter;
import com.music.kuxuanmusic.model.Album;
import com.music.kuxuanmusic.model.BmobMusic;
import com.music.kuxuanmusic.utils.DeviceUtil;
import com.music.kuxuanmusic.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library calls no screen makes yet: DeviceUtil, TimeUtils, MusicHotAdapter.select, FragmentPagerAdapter.remove, MusicListByNAAdapter.addPage. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class LibraryTest {

    /** Conversions round to nearest at density 1.5; the action bar height comes from the laid-out bar. */
    @Test
    public void deviceUtilMeasures() {
        // 5 dp × 1.5 = 7.5, which rounds to 8.
        assertEquals(8, DeviceUtil.dpToPx(5));
        // 3.0 dp × 1.5 = 4.5, which rounds to 5, so halves round up on the double overload as
        // well.
        assertEquals(5, DeviceUtil.dpToPx(3.0));
        // The reverse conversion divides: 1080 px / 1.5 = 720 dp.
        assertEquals(720, DeviceUtil.pxTodp(1080));
        // visible() is needed so the window is attached and laid out; without it the action bar
        // height would still be 0 and the next assertion would fail.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().visible().get();
        int barHeight = activity.getSupportActionBar().getHeight();
        assertTrue(barHeight > 0);
        assertEquals(barHeight, DeviceUtil.getActionBarHeight(activity));
    }

    /** Wi-Fi, mobile data and no network as the connectivity service reports them. */
    @Test
    public void deviceUtilNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the network type, subtype 0, isAvailable true and
        // the coarse state. A connected Wi-Fi network is the case where both checks pass.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(DeviceUtil.isNetworkAvailable() && DeviceUtil.isWifi());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(DeviceUtil.isNetworkAvailable());
        assertFalse(DeviceUtil.isWifi());
        // A null active network stands for no connection at all, so both checks must return false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(DeviceUtil.isNetworkAvailable() || DeviceUtil.isWifi());
    }

    /** "mm:ss" gives milliseconds; a value without ':' or with letters gives 0. */
    @Test
    public void timeToMillisecond() {
        // 3 minutes × 60000 ms + 25 s × 1000 ms = 205000 ms.
        assertEquals(205000, TimeUtils.timeToMillisecond("03:25"));
        assertEquals(0, TimeUtils.timeToMillisecond("0325"));
        assertEquals(0, TimeUtils.timeToMillisecond("ab:cd"));
    }

    /** Only the chosen row shows its playing mark. */
    @Test
    public void musicHotAdapterSelect() {
        // The activity serves only as the context and host for the RecyclerView built below.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        MusicHotAdapter adapter = new MusicHotAdapter();
        List<BmobMusic> musics = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            musics.add(new BmobMusic());
        }
        // Rows are added before the adapter is attached, so the first layout binds all three.
        adapter.addPage(musics);
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // Selecting 1 and then 2 checks that the second call clears the first row's mark instead
        // of adding a second one.
        adapter.select(1);
        adapter.select(2);
        // Measure and layout are done by hand at 480×800 so that view holders exist for all three
        // positions; without them findViewHolderForAdapterPosition would return null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        for (int i = 0; i < 3; i++) {
            View playing = recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.v_playing);
            assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE, playing.getVisibility());
        }
    }

    /** After remove(), the page that left the pager's window is hidden, and the ones shown stay shown. */
    @Test
    public void fragmentPagerAdapterRemove() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().visible().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(activity.getSupportFragmentManager());
        for (int i = 0; i < 5; i++) {
            adapter.add(new Page());
        }
        pager.setAdapter(adapter);
        // With ViewPager's default offscreen limit of 1, showing item 2 keeps pages 1 to 3
        // attached.
        pager.setCurrentItem(2, false);
        // Idling the main looper runs the fragment transactions the pager posted, so the pages
        // exist before one is removed.
        shadowOf(Looper.getMainLooper()).idle();
        // After removal the list holds the former pages 1 to 4 at indices 0 to 3. The loop expects
        // only the new index 0 to be hidden.
        adapter.remove(0);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 4; i++) {
            // fragmentList is read directly, so these are the adapter's own fragment instances.
            assertEquals(i == 0, adapter.fragmentList.get(i).isHidden());
        }
    }

    /**
     * A public static Fragment with a bare View, so the fragment manager can create and show it
     * without a layout resource.
     */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }
    }

    /** A loaded page is appended to the rows and moves the page number on. */
    @Test
    public void musicListByNAAdapterAddPage() {
        // The adapter takes only a Context and is never attached to a view; only its count and
        // page number are checked.
        MusicListByNAAdapter adapter = new MusicListByNAAdapter(RuntimeEnvironment.getApplication());
        adapter.addPage(Arrays.asList(new Album.Song(), new Album.Song()));
        assertEquals(2, adapter.getCount());
        // A single addPage call leaves the page number at 2.
        assertEquals(2, adapter.getPageNo());
    }
}
