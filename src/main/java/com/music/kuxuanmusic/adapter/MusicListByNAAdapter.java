/*
 * Feeds a ListView with Album.Song rows using the adapter_sl_music layout, one title and author
 * per row. The rows are recycled through a tag-held ViewHolder. pageNo counts the pages loaded so
 * far for paging: addPage appends a page and advances it, and clear empties the list and resets it
 * to 1. A tap on a row's more icon reaches an OnMoreClickListener as the row position.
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
import com.music.kuxuanmusic.model.Album;

import java.util.ArrayList;
import java.util.List;

public class MusicListByNAAdapter extends BaseAdapter {
    private Context context;
    private OnMoreClickListener mListener;
    private List<Album.Song> songs = new ArrayList<>();
    /**
     * Starts at 1 and is raised by one on each addPage. After two pages it is 3, which is the next
     * page a caller can request.
     */
    private int pageNo = 1;

    public MusicListByNAAdapter(Context context) {
        this.context = context;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener){
        this.mListener = listener;
    }

    public List<Album.Song> getSongs() {
        return songs;
    }

    /**
     * Appends without touching pageNo, unlike addPage.
     */
    public void addAll(List<Album.Song> musics){
        songs.addAll(musics);
        notifyDataSetChanged();
    }
    /**
     * Does not call notifyDataSetChanged, so the list keeps drawing the old rows until a later add
     * notifies.
     */
    public void clear(){
        songs.clear();
        this.pageNo = 1;
    }
    public void addPage(List<Album.Song> songs){
        this.songs.addAll(songs);
        notifyDataSetChanged();
        this.pageNo++;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Album.Song getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Album.Song song = songs.get(position);
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // in the tag is reused, which avoids repeating findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sl_music,null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_personName);
            viewHolder.ivMore = (ImageView) convertView.findViewById(R.id.iv_more);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(song.getTitle());
        viewHolder.tvAuthor.setText(song.getAuthor());
        // A fresh listener on each bind ties the recycled icon to this position. Clicks are
        // dropped while no listener is set.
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
        TextView tvTitle;
        TextView tvAuthor;
        ImageView ivMore;
    }
}
