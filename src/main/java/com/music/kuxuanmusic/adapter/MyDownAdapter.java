/*
 * Lists Music items in a ListView using the adapter_my_download layout. Each row shows the title,
 * artist, path and cover. Rows are recycled through a ViewHolder kept in the view tag. A tap on
 * the more icon goes to an OnItemClickListener with the item, its position and the iv_more id.
 * Items can be removed by object or by index, and each removal redraws the list.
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
import com.music.kuxuanmusic.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyDownAdapter extends BaseAdapter {
    private Context context;
    private OnItemClickListener<Music> listener;
    /**
     * getMusics hands out this same list, so outside edits skip the notify calls made by addAll
     * and remove.
     */
    private List<Music> musics = new ArrayList<>();



    public MyDownAdapter(Context context) {
        this.context = context;

    }

    public List<Music> getMusics() {
        return musics;
    }

    public void setListener(OnItemClickListener<Music> listener){
        this.listener  = listener;
    }

    public void addAll(List<Music> musics){
        this.musics.addAll(musics);
        notifyDataSetChanged();
    }
    /**
     * Empties the list without notifying, so the view updates on the next addAll or remove.
     */
    public void clear(){
        this.musics.clear();
    }

    /**
     * Removes by equals, so the first matching item is dropped. If nothing matches, the list is
     * unchanged but still redrawn.
     */
    public void remove(Music music){
        musics.remove(music);
        notifyDataSetChanged();
    }
    /**
     * Removes by index. An int argument picks this overload over remove(Music).
     */
    public void remove(int index){
        musics.remove(index);
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Music music = musics.get(position);
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_download,null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvPath = (TextView) convertView.findViewById(R.id.tv_path);
            viewHolder.tv_artist = (TextView) convertView.findViewById(R.id.tv_artist);
            viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.ivMore = (ImageView) convertView.findViewById(R.id.iv_more);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_artist.setText(music.getArtist());
        viewHolder.tvTitle.setText(music.getTitle());
        viewHolder.tvPath.setText(music.getPath());
        // The cover path is passed even when it is null, so the image helper decides what a
        // recycled row shows.
        BitmapUtils.displayImage(viewHolder.ivPic,music.getCoverPath());
        // Rebound on each getView so a recycled icon reports this row's Music and position. Clicks
        // are ignored until setListener is called.
        viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onSubItemClick(music,position,R.id.iv_more);
                }
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView tvTitle;
        TextView tvPath;
        TextView tv_artist;
        ImageView ivPic;
        ImageView ivMore;

    }
}
