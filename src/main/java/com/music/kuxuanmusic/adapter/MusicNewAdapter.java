/*
 * Binds BmobMusic items into a recycler list that reuses the adapter_music_hot row layout, filling
 * only the title, an artist-album line and the cover. The layout's more icon and playing marker
 * get no binding here.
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

public class MusicNewAdapter extends BaseRecyclerAdapter<BmobMusic> {

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(parent,R.layout.adapter_music_hot);
    }

    public class ViewHolder extends BaseViewHolder<BmobMusic>{

        private TextView tvTitle;
        private TextView tvPersonName;
        private ImageView ivPic;


        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Finds the three bound views once per holder, leaving setData only to fill them.
         */
        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            tvTitle = $(R.id.tv_title);
            tvPersonName = $(R.id.tv_personName);
            ivPic = $(R.id.iv_pic);
        }

        @Override
        public void setData(final BmobMusic data, final int position) {
            super.setData(data, position);
            tvTitle.setText(data.getTitle());
            // The line reads artist, then a hyphen, then album title, for example "Artist-Album".
            tvPersonName.setText(data.getArtist_name() + "-" + data.getAlbum_title());
            // Without a picture, the default cover replaces a recycled view's previous image.
            if(data.getPic() != null){
                BitmapUtils.displayImage(ivPic,data.getPic().getUrl());
            }else{
                BitmapUtils.displayImage(ivPic,null);
            }
        }
    }

}
