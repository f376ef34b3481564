/*
 * Fires OnLoadListener.onLoad when the last row scrolls into view, and blocks further calls until
 * the owner calls onLoadComplete.
 */
package com.music.kuxuanmusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for more rows once it is scrolled to its end: onLoad() is called once, and not
 * again until onLoadComplete().
 */
public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadListener mListener;
    private boolean isLoading = false;

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own scroll listener, and a ListView has only one, so setOnScrollListener
        // elsewhere would stop loading.
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    public void onLoadComplete() {
        // Must be called after each load, failed ones too, or onLoad never fires again.
        isLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, 10 rows with the first 10 visible give 0+10 >= 10 and fire. An empty list
        // (0 rows) never fires.
        if (mListener != null && !isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            isLoading = true;
            mListener.onLoad();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
