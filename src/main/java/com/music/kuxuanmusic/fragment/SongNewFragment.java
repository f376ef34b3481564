/*
 * Shows albums for one title in a two-column staggered grid, loading only the first 20 from
 * getMusicNewList. The title travels in the arguments set by newInstance and is read in onCreate,
 * so the fragment must be created through that factory. Pull-down reloads the same first page.
 * Pull-up fetches nothing and only reports that there is no more data, and the base-class onOther
 * hook opens NewSongsActivity.
 */
package com.music.kuxuanmusic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.kuxuanmusic.activity.MusicNewDetailActivity;
import com.music.kuxuanmusic.activity.NewSongsActivity;
import com.music.kuxuanmusic.adapter.SongNewAdapter;
import com.music.kuxuanmusic.http.HttpCallback;
import com.music.kuxuanmusic.http.HttpClient;
import com.music.kuxuanmusic.model.Album;
import com.music.kuxuanmusic.utils.OnItemClickListener;

import java.util.List;
import java.util.Random;

public class SongNewFragment extends BaseStaggeredFragment implements OnItemClickListener<Album> {
    private SongNewAdapter adapter;
    private Random random = new Random();
    private int offset = 0;

    private String title;

    public SongNewFragment() {
    }

    public static SongNewFragment newInstance(String title) {
        SongNewFragment songNewFragment = new SongNewFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        songNewFragment.setArguments(args);
        return songNewFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when newInstance built the fragment.
        title = getArguments().getString("title");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This is set before initData, so the custom label is in place when the first load
        // finishes.
        setNoMoreDataText("获取更多最新专辑");
        initData();
        return view;
    }

    private void initData() {
        // The offset always restarts at 0 here, and onPullUp never reads it, so every load fetches
        // the same first page.
        adapter.setOffset(0);
        HttpClient.getMusicNewList(adapter.getOffset(), 20, title, new HttpCallback<List<Album>>() {
            @Override
            public void onSuccess(List<Album> albums) {
                if (albums != null && albums.size() > 0) {
                    // A reply of 20 or more items passes true; a shorter reply passes false, and
                    // so does a null or empty one.
                    if (albums.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                    // Clearing before addPage makes a reload replace the grid instead of growing
                    // it.
                    adapter.clear();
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
        initData();
    }

    protected void onPullUp() {
        // No request is made; the base class is told there is no more data and the spinner stops
        // at once.
        onRefreshFinish(false);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void onOther() {
        startActivity(new Intent(getActivity(), NewSongsActivity.class));
    }

    public void onItemClick(Album data, int position) {
        // Opens the album detail with its id and title.
        MusicNewDetailActivity.startActivity(getActivity(), data.getAlbum_id(), data.getTitle());
    }

    public void onSubItemClick(Album data, int position, int resId) {

    }
}
