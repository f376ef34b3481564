/*
 * Binds Album items into adapter_song_list rows of a recycler list, showing the radio cover, an
 * "author - title" line and the publish time in the tag slot. offset tracks paging in steps of 20
 * for callers that load more albums.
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
import com.music.kuxuanmusic.model.Album;
import com.music.kuxuanmusic.utils.BitmapUtils;

public class SongNewAdapter extends BaseRecyclerAdapter<Album> {
    /**
     * Moves in steps of 20 through addOffset. From 0 it goes to 20, then 40, and setOffset can
     * move it back, for example to 0 on reload.
     */
    private int offset = 0;

    public void addOffset(){
        this.offset +=20;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(parent,R.layout.adapter_song_list);
    }

    class ViewHolder extends BaseViewHolder<Album>{

        private ImageView ivPic;
        private TextView tvTitle;
        private TextView tvTag;
        private TextView refreshTxt;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            ivPic = $(R.id.iv_pic);
            tvTitle = $(R.id.tv_title);
            tvTag = $(R.id.tv_tag);
            refreshTxt = $(R.id.txt_refresh);
        }

        @Override
        public void setData(Album data, int position) {
            super.setData(data, position);
            BitmapUtils.displayImage(ivPic,data.getPic_radio());
            // Builds a line such as "Author - Title", with spaces around the hyphen.
            tvTitle.setText(data.getAuthor()+" - "+data.getTitle());
            tvTag.setText(data.getPublishtime());

        }
    }
}
