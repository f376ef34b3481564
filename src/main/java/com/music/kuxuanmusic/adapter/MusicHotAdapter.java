/*
 * Binds BmobMusic items into adapter_music_hot rows of a recycler list. Each row shows the title,
 * an artist-album line and a cover. The more icon reports clicks through the base adapter's
 * listener, and a marker appears only on the item flagged as selected.
 */
package com.music.kuxuanmusic.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.adapter.base.BaseRecyclerAdapter;
import com.music.kuxuanmusic.adapter.base.BaseViewHolder;
import com.music.kuxuanmusic.model.BmobMusic;
import com.music.kuxuanmusic.utils.BitmapUtils;

public class MusicHotAdapter extends BaseRecyclerAdapter<BmobMusic> {

    /**
     * Clears the select flag on every item, then sets it on one. With 5 items, select(2) leaves
     * only item 2 marked, and the whole list is redrawn.
     */
    public void select(int position){
        for (int i = 0; i < data.size(); i ++) {
            data.get(i).setSelect(false);
        }
        data.get(position).setSelect(true);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(parent,R.layout.adapter_music_hot);
    }

    public class ViewHolder extends BaseViewHolder<BmobMusic>{

        private TextView tvTitle;
        private TextView tvPersonName;
        private ImageView ivPic;
        private ImageView ivMore;
        private View v_playing;


        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up the row views once, when the holder is created, so setData only fills them in.
         */
        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            tvTitle = $(R.id.tv_title);
            tvPersonName = $(R.id.tv_personName);
            ivPic = $(R.id.iv_pic);
            ivMore = $(R.id.iv_more);
            v_playing = $(R.id.v_playing);
        }

        @Override
        public void setData(final BmobMusic data, final int position) {
            super.setData(data, position);
            tvTitle.setText(data.getTitle());
            // Joins artist and album with a hyphen, for example "Artist-Album".
            tvPersonName.setText(data.getArtist_name() + "-" + data.getAlbum_title());
            // With no picture, the default cover replaces whatever a recycled row last showed.
            if(data.getPic() != null){
                BitmapUtils.displayImage(ivPic,data.getPic().getUrl());
            }else{
                BitmapUtils.displayImage(ivPic,null);
            }
            // The listener is set again on every bind, so a recycled row reports its current item
            // and position together with the iv_more id.
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSubItemClick(data,position,R.id.iv_more);
                }
            });
            // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or
            // not they are selected.
            if(data.isSelect()){
                v_playing.setVisibility(View.VISIBLE);
            }else{
                v_playing.setVisibility(View.INVISIBLE);
            }
        }
    }

}
