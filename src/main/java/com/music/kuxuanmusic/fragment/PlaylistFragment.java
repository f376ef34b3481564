/*
 * Shows the play service's current list and follows it as a player listener. It re-reads the list
 * on list updates and marks the service's playing index on song changes. A tap plays that index.
 * The listener is added in init and removed in onDestroyView.
 */
package com.music.kuxuanmusic.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.adapter.PlaylistAdapter;
import com.music.kuxuanmusic.model.Music;
import com.music.kuxuanmusic.service.OnPlayerEventListener;
import com.music.kuxuanmusic.utils.binding.Bind;

/**
 * The play service's current play list; a tap plays that row. It follows the list and the playing
 * song as the service tells them.
 */
public class PlaylistFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnPlayerEventListener {

    @Bind(R.id.lv_music)
    private ListView lvMusic;
    private PlaylistAdapter adapter;

    @Override
    protected void init() {
        adapter = new PlaylistAdapter(getActivity());
        lvMusic.setAdapter(adapter);
        // Registers before the first sync, so a change that comes during init is not missed.
        getPlayService().addOnPlayEventListener(this);
        onMusicListUpdate();
        // Marks the song already playing, since no onChange comes for it.
        if (getPlayService().getPlayingMusic() != null) {
            onChange(getPlayService().getPlayingMusic());
        }
    }

    @Override
    protected void setListener() {
        lvMusic.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_music_list;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in init, which runs from onCreateView.
        getPlayService().removeOnPlayEventListener(this);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows come from the service's own list, so the row position is the service's play index.
        getPlayService().play(position);
    }

    @Override
    public void onChange(Music music) {
        // The service's index is used rather than the music argument, so it matches the rows even
        // if the song appears twice.
        adapter.setPlayingPosition(getPlayService().getPlayingPosition());
    }

    /**
     * A new list: none of its rows plays until the service says so.
     */
    @Override
    public void onMusicListUpdate() {
        adapter.setMusics(getPlayService().getMusicList());
        adapter.setPlayingPosition(-1);
    }

    @Override
    public void onPlayerPause() {
    }

    @Override
    public void onPlayerResume() {
    }

    @Override
    public void onPublish(int progress) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onTimer(long remain) {
    }
}
