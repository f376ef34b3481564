/*
 * Fills a ListView with TodayMusic items using the adapter_music_hot row layout. Each row shows a
 * title, an author and a large cover. Rows are recycled through a ViewHolder stored in the tag.
 * pageNo follows paged loading: addPage appends and increments it, and clear empties the list and
 * resets it to 1. Taps on the more icon reach an OnMoreClickListener as the row position.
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
import com.music.kuxuanmusic.model.TodayMusic;
import com.music.kuxuanmusic.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class TodayMusicAdapter extends BaseAdapter {
    private Context context;
    private OnMoreClickListener mListener;
    private List<TodayMusic> musicList = new ArrayList<>();
    /**
     * Begins at 1 and goes up once per addPage, so after three pages it reads 4. clear sets it
     * back to 1.
     */
    private int pageNo = 1;

    public TodayMusicAdapter(Context context) {
        this.context = context;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener){
        this.mListener = listener;
    }

    public List<TodayMusic> getMusicList() {
        return musicList;
    }

    /**
     * Appends without counting a page, so pageNo stays the same.
     */
    public void addAll(List<TodayMusic> musics){
        musicList.addAll(musics);
        notifyDataSetChanged();
    }
    /**
     * Resets data and paging but does not notify. The old rows stay drawn until the next add.
     */
    public void clear(){
        musicList.clear();
        this.pageNo = 1;
    }
    public void addPage(List<TodayMusic> musics){
        musicList.addAll(musics);
        notifyDataSetChanged();
        this.pageNo++;
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public TodayMusic getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id means it is not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TodayMusic todayMusic = musicList.get(position);
        ViewHolder viewHolder;
        // Only a new row inflates the layout and looks up its four views. A recycled row reuses
        // the holder from its tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_music_hot,null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_personName);
            viewHolder.ivMore = (ImageView) convertView.findViewById(R.id.iv_more);
            viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(todayMusic.getTitle());
        viewHolder.tvAuthor.setText(todayMusic.getAuthor());
        // The large picture URL is handed to the image helper on every bind, so recycled rows
        // always get this item's cover.
        BitmapUtils.displayImage(viewHolder.ivPic,todayMusic.getPic_big());
        // A new listener per bind keeps the recycled icon tied to this position. Nothing happens
        // while no listener is registered.
        viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onMoreClick(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder{
        ImageView ivPic;
        TextView tvTitle;
        TextView tvAuthor;
        ImageView ivMore;
    }
}
