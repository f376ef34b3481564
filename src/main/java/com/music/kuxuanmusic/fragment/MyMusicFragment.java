/*
 * Lists the device's music from MediaStore and marks the row the service is playing. A tap hands
 * this list to the service and plays the tapped index. Reloads also re-mark the playing row.
 */
package com.music.kuxuanmusic.fragment;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.adapter.PlaylistAdapter;
import com.music.kuxuanmusic.model.Music;
import com.music.kuxuanmusic.utils.binding.Bind;

import java.util.ArrayList;
import java.util.List;

/**
 * The music on the device (MediaStore audio); a tap plays that list from the tapped row.
 */
public class MyMusicFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.lv_music)
    private ListView lvMusic;
    private PlaylistAdapter adapter;

    @Override
    protected void init() {
        adapter = new PlaylistAdapter(getActivity());
        lvMusic.setAdapter(adapter);
        // The first load runs as soon as the adapter exists.
        onMusicListUpdate();
    }

    @Override
    protected void setListener() {
        lvMusic.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_music_list;
    }

    /**
     * Reloads the device's music.
     */
    public void onMusicListUpdate() {
        // Returns quietly when called before init has made the adapter.
        if (adapter == null) {
            return;
        }
        List<Music> musics = new ArrayList<>();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        // The query can return null, and then the list is cleared to empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Music music = new Music();
                music.setType(Music.Type.LOCAL);
                music.setTitle(cursor.getString(0));
                music.setArtist(cursor.getString(1));
                music.setPath(cursor.getString(2));
                musics.add(music);
            }
            cursor.close();
        }
        adapter.setMusics(musics);
        // Re-marks the playing row, since the row indexes may have moved.
        onItemPlay();
    }

    /**
     * Marks the row whose file plays now.
     */
    public void onItemPlay() {
        // Nothing is marked when no view exists yet, no service is bound, or nothing is playing.
        if (adapter == null || getPlayService() == null || getPlayService().getPlayingMusic() == null) {
            return;
        }
        String path = getPlayService().getPlayingMusic().getPath();
        int playing = -1;
        // The loop does not stop at a match, so if two rows share a path the last one is marked;
        // if none matches, -1 clears the mark.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getPath().equals(path)) {
                playing = i;
            }
        }
        adapter.setPlayingPosition(playing);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's list is passed, so position indexes the same list in the service.
        getPlayService().setMusicList(adapter.getMusics());
        getPlayService().play(position);
    }
}
