/*
 * Recycler adapter for MV rows. Each row shows the poster and title. The row whose video id equals
 * the stored last-seen id shows a refresh label wired to a given click handler.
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
import com.music.kuxuanmusic.model.YinYueMV;
import com.music.kuxuanmusic.utils.BitmapUtils;

/**
 * MV rows: the picture and the title; the last-seen MV carries the refresh marker.
 */
public class YinYueMVAdapter extends BaseRecyclerAdapter<YinYueMV> {
    /**
     * Compared with each row's video id when it is bound.
     */
    private String lastSeeId;
    private View.OnClickListener refreshClick;

    /**
     * No refresh is requested here; the new id and handler apply as rows are next bound.
     */
    public void setLastSeeId(String lastSeeId, View.OnClickListener refreshClick) {
        this.lastSeeId = lastSeeId;
        this.refreshClick = refreshClick;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(parent, R.layout.adapter_song_list);
    }

    class ViewHolder extends BaseViewHolder<YinYueMV> {

        private ImageView ivPic;
        private TextView tvTitle;
        private TextView refreshTxt;

        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            ivPic = $(R.id.iv_pic);
            tvTitle = $(R.id.tv_title);
            refreshTxt = $(R.id.txt_refresh);
            // The shared row layout's tag view is not used for MVs.
            $(R.id.tv_tag).setVisibility(View.GONE);
        }

        @Override
        public void setData(YinYueMV data, int position) {
            super.setData(data, position);
            BitmapUtils.displayImage(ivPic, data.getPosterPic());
            tvTitle.setText(data.getTitle());
            // TextUtils.equals treats two nulls as equal, so with no last-seen id set, a row with
            // a null video id also shows the label.
            refreshTxt.setVisibility(TextUtils.equals(data.getVideoId(), lastSeeId) ? View.VISIBLE : View.GONE);
            // Set on each bind because recycled holders may come from other rows.
            refreshTxt.setOnClickListener(refreshClick);
        }
    }
}
