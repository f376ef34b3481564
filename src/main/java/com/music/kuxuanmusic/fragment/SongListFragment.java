/*
 * Shows song lists in a two-column staggered grid, filled from HttpClient.getSongList. Opening the
 * view loads one batch of 20 from a random page number and stores that number in the adapter.
 * Pulling up then requests whatever page the adapter reports, and pulling down puts a random-sized
 * batch from another random page on top. Every callback stops the swipe spinner, and a click opens
 * the chosen list and logs an analytics event.
 */
package com.music.kuxuanmusic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.kuxuanmusic.activity.MusicListBySLActivity;
import com.music.kuxuanmusic.adapter.SongListAdapter;
import com.music.kuxuanmusic.dialog.MyToast;
import com.music.kuxuanmusic.http.HttpCallback;
import com.music.kuxuanmusic.http.HttpClient;
import com.music.kuxuanmusic.model.SongList;
import com.music.kuxuanmusic.utils.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

public class SongListFragment extends BaseStaggeredFragment implements OnItemClickListener<SongList> {
    private SongListAdapter adapter;
    /**
     * Shared by initData and onPullDown; nextInt(400) yields a page number from 0 to 399.
     */
    private Random random = new Random();

    public SongListFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initData reads adapter, which only createAdapter assigns, so it has to run after the
        // base view setup has built the list.
        initData();
        return view;
    }

    private void initData() {
        int pageNo = random.nextInt(400);
        // Stored before the request goes out, so onPullUp continues from this page even if the
        // first load fails.
        adapter.setIndex(pageNo);
        HttpClient.getSongList(pageNo, 20, "全部", new HttpCallback<List<SongList>>() {
            @Override
            public void onSuccess(List<SongList> songLists) {
                if (songLists != null && songLists.size() > 0) {
                    // A full batch of 20 passes true to onRefreshFinish; anything shorter, for
                    // example 12 items, passes false.
                    if (songLists.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                    // Clearing first makes a reload replace the grid instead of appending to it.
                    adapter.clear();
                    adapter.addPage(songLists);
                } else {
                    // A null or empty reply is handled like a short page.
                    onRefreshFinish(false);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Exception e) {
                onRefreshFinish(false);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    protected void init() {

    }

    protected void setListener() {

    }

    protected int getLayoutID() {
        return 0;
    }

    protected RecyclerView.Adapter createAdapter() {
        adapter = new SongListAdapter();
        adapter.setListener(this);
        return adapter;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    protected void onPullDown() {
        // The page and size are both random; the size is at least 1, so a batch is never asked
        // empty.
        int pageNo = random.nextInt(400);
        int pageSize = random.nextInt(20) + 1;
        HttpClient.getSongList(pageNo, pageSize, "全部", new HttpCallback<List<SongList>>() {
            @Override
            public void onSuccess(List<SongList> songLists) {
                if (songLists != null && songLists.size() > 0) {
                    // The last item's id, as a string, goes to the adapter together with a click
                    // handler; tapping it scrolls to the top, shows the spinner and, 500 ms later,
                    // runs onPullDown again.
                    adapter.setLastSeeId("" + songLists.get(songLists.size() - 1).getListid(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recyclerView.smoothScrollToPosition(0);
                            swipeRefresh.setRefreshing(true);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    onPullDown();
                                }
                            }, 500L);
                        }
                    });
                    // New items go on top rather than at the end, and the toast reports the batch
                    // size, for example 7 for a seven-item reply.
                    adapter.addTops(songLists);
                    MyToast.showToast(getActivity(), "华语音乐推荐引擎有" + songLists.size() + "条更新", recyclerView);
                } else {
                    MyToast.showToast(getActivity(), "暂无更新，休息一会", recyclerView);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Exception e) {
                onRefreshFinish(false);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    protected void onPullUp() {
        // Always asks for 20 items from the adapter's current index; any non-empty reply, even a
        // short one, passes true to onRefreshFinish.
        HttpClient.getSongList(adapter.getIndex(), 20, "全部", new HttpCallback<List<SongList>>() {
            @Override
            public void onSuccess(List<SongList> songLists) {
                if (songLists != null && songLists.size() > 0) {
                    onRefreshFinish(true);
                    adapter.addPage(songLists);
                } else {
                    onRefreshFinish(false);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Exception e) {
                onRefreshFinish(false);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    public void onItemClick(SongList data, int position) {
        // Opens the chosen list by id and title, then records the "song_list" event with
        // MobclickAgent.
        MusicListBySLActivity.startActivity(getActivity(), data.getListid(), data.getTitle());
        MobclickAgent.onEvent(getActivity(), "song_list");
    }

    public void onSubItemClick(SongList data, int position, int resId) {

    }
}
