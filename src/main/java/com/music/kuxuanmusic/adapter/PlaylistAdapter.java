/*
 * List adapter that shows song rows from its own copy of a list and marks at most one row as
 * playing. Both setters refresh the list.
 */
package com.music.kuxuanmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.model.Music;
import com.music.kuxuanmusic.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of songs to play, with the playing row marked.
 */
public class PlaylistAdapter extends BaseAdapter {
    private Context context;
    private List<Music> musics = new ArrayList<>();
    /**
     * -1 matches no position, so no row is marked until a real index is set.
     */
    private int playingPosition = -1;

    public PlaylistAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own copy; MyMusicFragment passes it to the service, so row indexes and
     * play indexes match.
     */
    public List<Music> getMusics() {
        return musics;
    }

    public void setMusics(List<Music> musics) {
        // The copy keeps later changes to the caller's list from changing rows behind the
        // adapter's back.
        this.musics = new ArrayList<>(musics);
        notifyDataSetChanged();
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
        notifyDataSetChanged();
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    @Override
    public int getCount() {
        return musics.size();
    }

    @Override
    public Music getItem(int position) {
        return musics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation happens only when no recycled row is given; iv_more is hidden here once,
            // and a recycled row keeps it hidden.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_music_hot, parent, false);
            convertView.findViewById(R.id.iv_more).setVisibility(View.GONE);
        }
        Music music = musics.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(music.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_personName)).setText(music.getArtist());
        BitmapUtils.displayImage((ImageView) convertView.findViewById(R.id.iv_pic), music.getCoverPath());
        // Both cases are set on every call because a recycled row may carry the mark of another
        // position; INVISIBLE keeps the marker's space, so rows stay aligned.
        convertView.findViewById(R.id.v_playing).setVisibility(position == playingPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
