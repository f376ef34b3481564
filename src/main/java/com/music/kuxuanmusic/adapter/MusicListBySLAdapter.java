/*
 * Feeds a ListView with MusicBySl entries shown as title and author rows in the adapter_sl_music
 * layout. Views are recycled through a ViewHolder kept in each row's tag. pageNo tracks paged
 * loading: addPage appends a page and increments it, and clear empties the data and sets it back
 * to 1. Taps on the more icon go to an OnMoreClickListener as the row position.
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
import com.music.kuxuanmusic.model.MusicBySl;

import java.util.ArrayList;
import java.util.List;

public class MusicListBySLAdapter extends BaseAdapter {
    private Context context;
    private OnMoreClickListener mListener;
    private List<MusicBySl> musicBySls = new ArrayList<>();
    /**
     * The count of the next page. It begins at 1, for example it is 2 after one addPage, and clear
     * resets it.
     */
    private int pageNo = 1;

    public MusicListBySLAdapter(Context context) {
        this.context = context;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener){
        this.mListener = listener;
    }

    /**
     * Returns the adapter's own list, so changes made to it skip notifyDataSetChanged.
     */
    public List<MusicBySl> getMusicBySls() {
        return musicBySls;
    }

    public void addAll(List<MusicBySl> musics){
        musicBySls.addAll(musics);
        notifyDataSetChanged();
    }
    /**
     * Only resets the data and page count. The view refreshes on the next call that notifies.
     */
    public void clear(){
        musicBySls.clear();
        this.pageNo = 1;
    }
    /**
     * Notifies before incrementing pageNo, so the page counter moves only after the rows are
     * published.
     */
    public void addPage(List<MusicBySl> musicBySls){
        this.musicBySls.addAll(musicBySls);
        notifyDataSetChanged();
        this.pageNo++;
    }

    @Override
    public int getCount() {
        return musicBySls.size();
    }

    @Override
    public MusicBySl getItem(int position) {
        return musicBySls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MusicBySl musicBySl = musicBySls.get(position);
        ViewHolder viewHolder;
        // Inflates and caches the child views only for brand-new rows. Recycled rows take their
        // holder from the tag.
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
        viewHolder.tvTitle.setText(musicBySl.getTitle());
        viewHolder.tvAuthor.setText(musicBySl.getAuthor());
        // Rebinding the click on every call keeps a recycled icon pointed at the current position.
        // A null listener makes the tap do nothing.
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
