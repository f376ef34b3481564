/*
 * Shows album entries for one title in a two-column staggered grid, paged by an offset that the
 * adapter holds. The title comes from the arguments set by newInstance and is sent with every
 * getMusicNewList request. Opening the view or pulling down resets the offset and replaces the
 * grid with the first 20 entries, while pulling up appends the next 20. A successful non-empty
 * page advances the offset, and a click opens that album's detail.
 */
package com.music.kuxuanmusic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.kuxuanmusic.activity.MusicNewDetailActivity;
import com.music.kuxuanmusic.adapter.SongNewAdapter;
import com.music.kuxuanmusic.http.HttpCallback;
import com.music.kuxuanmusic.http.HttpClient;
import com.music.kuxuanmusic.model.Album;
import com.music.kuxuanmusic.utils.OnItemClickListener;

import java.util.List;
import java.util.Random;

public class SongNew2Fragment extends BaseStaggeredFragment implements OnItemClickListener<Album> {
    private SongNewAdapter adapter;
    private Random random = new Random();
    private int offset = 0;

    private String title;

    public SongNew2Fragment() {
    }

    /**
     * The fragment must be created through this factory, because onCreate reads the title from the
     * arguments with no null check.
     */
    public static SongNew2Fragment newInstance(String title) {
        SongNew2Fragment songNew2Fragment = new SongNew2Fragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        songNew2Fragment.setArguments(args);
        return songNew2Fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so title is set by the time initData sends it.
        title = getArguments().getString("title");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This step needs adapter, which only createAdapter assigns, so it must come after the
        // base view setup.
        initData();
        return view;
    }

    private void initData() {
        // Resetting the offset to 0 makes every reload start from the first page, whatever was
        // loaded before.
        adapter.setOffset(0);
        HttpClient.getMusicNewList(adapter.getOffset(), 20, title, new HttpCallback<List<Album>>() {
            @Override
            public void onSuccess(List<Album> albums) {
                if (albums != null && albums.size() > 0) {
                    if (albums.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                    // clear comes before addPage so that a reload replaces the list.
                    adapter.clear();
                    adapter.addPage(albums);
                    // The offset advances only after a non-empty page; on an empty or failed reply
                    // it stays put, so the next pull-up retries the same offset.
                    adapter.addOffset();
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

    protected void init() {

    }

    protected void setListener() {

    }

    protected int getLayoutID() {
        return 0;
    }

    protected RecyclerView.Adapter createAdapter() {
        adapter = new SongNewAdapter();
        adapter.setListener(this);
        return adapter;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    protected void onPullDown() {
        // A pull-down is a full reload from offset 0.
        initData();
    }

    protected void onPullUp() {
        // Pages are handled as in initData, but with no reset or clear, so results are appended; a
        // reply with fewer than 20 items, for example 5, passes false to onRefreshFinish.
        HttpClient.getMusicNewList(adapter.getOffset(), 20, title, new HttpCallback<List<Album>>() {
            @Override
            public void onSuccess(List<Album> albums) {
                if (albums != null && albums.size() > 0) {
                    if (albums.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                    adapter.addPage(albums);
                    adapter.addOffset();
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

    public void onItemClick(Album data, int position) {
        // Opens the detail screen with the album's id and title.
        MusicNewDetailActivity.startActivity(getActivity(), data.getAlbum_id(), data.getTitle());
    }

    public void onSubItemClick(Album data, int position, int resId) {

    }
}
