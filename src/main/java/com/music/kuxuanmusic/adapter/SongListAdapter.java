/*
 * Binds SongList entries into adapter_song_list rows of a recycler list: cover, a trimmed title
 * and an optional tag. setLastSeeId marks one list by its id. Only the row whose listid matches
 * that id shows a refresh text wired to the supplied click handler, and all other rows hide it.
 */
package com.music.kuxuanmusic.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.adapter.base.BaseRecyclerAdapter;
import com.music.kuxuanmusic.adapter.base.BaseViewHolder;
import com.music.kuxuanmusic.model.SongList;
import com.music.kuxuanmusic.utils.BitmapUtils;

public class SongListAdapter extends BaseRecyclerAdapter<SongList> {
    private String lastSeeId;
    private View.OnClickListener refreshClick;

    /**
     * Only stores the values. Rows already on screen change only when they are bound again.
     */
    public void setLastSeeId(String lastSeeId,View.OnClickListener refreshClick) {
        this.lastSeeId = lastSeeId;
        this.refreshClick = refreshClick;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(parent,R.layout.adapter_song_list);
    }

    class ViewHolder extends BaseViewHolder<SongList>{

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
        public void setData(SongList data, int position) {
            super.setData(data, position);
            BitmapUtils.displayImage(ivPic,data.getPic_300());
            // Strips a fixed substring wherever it appears in the title before showing it.
            tvTitle.setText(data.getTitle().replace("百度","") );
            // An empty or null tag hides the label with INVISIBLE, keeping its space so titles
            // line up.
            if(!TextUtils.isEmpty(data.getTag())){
                tvTag.setText(data.getTag());
                tvTag.setVisibility(View.VISIBLE);
            }else{
                tvTag.setVisibility(View.INVISIBLE);
            }

            // With no id set, every row hides the refresh text. GONE removes its space entirely.
            if(!TextUtils.isEmpty(lastSeeId)){
                // The numeric listid is turned into text for the comparison, so a listid of 123
                // matches "123".
                if (TextUtils.equals("" + data.getListid(), lastSeeId)) {
                    refreshTxt.setVisibility(View.VISIBLE);
                    refreshTxt.setOnClickListener(refreshClick);
                } else {
                    refreshTxt.setVisibility(View.GONE);
                }
            } else {
                refreshTxt.setVisibility(View.GONE);
            }
        }
    }
}
