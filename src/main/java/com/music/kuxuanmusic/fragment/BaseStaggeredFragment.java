/*
 * Base for list screens that show a RecyclerView inside a pull-to-refresh layout, with a footer
 * row that holds either a loading indicator or a tappable end-of-list message. Subclasses supply
 * the adapter and the layout manager, and onCreateView routes pull-down to onPullDown and
 * near-bottom scrolling to onPullUp. The isLoading flag blocks repeat onPullUp calls from
 * scrolling until the subclass reports back through onRefreshFinish, which also decides which part
 * of the footer is visible. Linear and staggered-grid layout managers each get their own
 * near-bottom threshold.
 */
package com.music.kuxuanmusic.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.adapter.base.BaseRecyclerAdapter;

public abstract class BaseStaggeredFragment extends BaseFragment {

    /**
     * Public so subclasses and callers can drive the refresh spinner; it is assigned only in
     * onCreateView.
     */
    public SwipeRefreshLayout swipeRefresh;

    protected LinearLayout mListContent;
    protected RecyclerView recyclerView;

    /**
     * Footer row added to the adapter; of its two children, loadMore and noMoreData, at most one
     * is visible at a time.
     */
    private View footer;

    private View loadMore;
    private TextView noMoreData;// 可点击重新加载

    private BaseRecyclerAdapter baseRecyclerAdapter;
    /**
     * Set when scrolling triggers onPullUp and cleared only by onRefreshFinish(true); after
     * onRefreshFinish(false) it stays set, so scrolling requests no more pages.
     */
    private boolean isLoading = false;// 是否在加载中,防止上拉多次进入加载
    /**
     * noMoreData exists only after onCreateView, so calling this earlier throws
     * NullPointerException. Any text other than the exact default no-more-data string makes a tap
     * call onOther instead of retrying.
     */
    public void setNoMoreDataText(String value) {
        this.noMoreData.setText(value);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_staggered, container, false);

        mListContent = (LinearLayout) view.findViewById(R.id.list_content);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullDownToRefresh();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        // Scroll handling below reacts only when this returns a LinearLayoutManager or a
        // StaggeredGridLayoutManager.
        recyclerView.setLayoutManager(createLayoutManager());

        // 底部加载更多
        footer = LayoutInflater.from(getActivity()).inflate(R.layout.con_list_footer, null);
        noMoreData = (TextView) footer.findViewById(R.id.no_more_data);
        loadMore = footer.findViewById(R.id.loading_more);

        // 默认是正在加载更多
        loadMore.setVisibility(View.VISIBLE);
        noMoreData.setVisibility(View.GONE);

        noMoreData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only when the text is exactly the default string; it shows the
                // spinner and calls onPullUp directly, without checking or setting isLoading.
                if ("没有更多数据".equals(noMoreData.getText().toString())) {
                    noMoreData.setVisibility(View.GONE);
                    loadMore.setVisibility(View.VISIBLE);
                    onPullUp();
                } else {
                    onOther();
                }
            }
        });
        // The cast requires createAdapter to return a BaseRecyclerAdapter, otherwise
        // ClassCastException is thrown; every loading check below also requires the adapter's
        // footerView to be non-null.
        baseRecyclerAdapter = (BaseRecyclerAdapter) createAdapter();
        baseRecyclerAdapter.addFooterView(footer);
        recyclerView.setAdapter(baseRecyclerAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                if (mLayoutManager instanceof LinearLayoutManager) {
                    // 线性布局
                    int lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition();// 最后一条完全可见项的position
                    int totalItemCount = mLayoutManager.getItemCount();// 列表项数,position从0开始
                    // Example: with 20 items the threshold is 18, so a downward scroll (dy > 0)
                    // with position 18 or 19 fully visible calls onPullUp once, and later scrolls
                    // are ignored while isLoading is set.
                    if (lastVisibleItem >= totalItemCount - 2 && dy > 0 && baseRecyclerAdapter.footerView != null && isLoading == false) {
                        isLoading = true;
                        onPullUp();
                    } else if (lastVisibleItem >= totalItemCount - 2 && dy > 0 && baseRecyclerAdapter.footerView != null && isLoading == true) {

                    }
                } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                    // 瀑布流，任一列接近底部即加载更多
                    int[] lastVisibleItem = ((StaggeredGridLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPositions(null);
                    int[] firstVisibleItem = ((StaggeredGridLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPositions(null);
                    // Reads the first two column entries, so the grid needs at least two spans;
                    // with 30 items, either column reaching position 26 qualifies.
                    if (lastVisibleItem[0] >= mLayoutManager.getItemCount() - 4 || lastVisibleItem[1] >= mLayoutManager.getItemCount() - 4) {
                        if (dy > 0 && baseRecyclerAdapter.footerView != null && isLoading == false) {
                            isLoading = true;
                            onPullUp();
                        } else if (dy > 0 && baseRecyclerAdapter.footerView != null && isLoading == true) {

                        }
                    }
                }
                // Runs on every scroll event after the load check, whether or not a load started.
                moreScrolled(dx, dy);
            }
        });
        return view;
    }

    /**
     * Called by the refresh listener; it does not touch isLoading or the footer.
     */
    public void onPullDownToRefresh() {
        onPullDown();
    }

    /**
     * Requests the next page without the scroll check or the isLoading guard.
     */
    public void onPullUpToRefresh() {
        onPullUp();
    }

    protected abstract void onPullDown();

    protected abstract void onPullUp();

    protected void onOther() {

    }

    protected void moreScrolled(int dx, int dy) {
    }

    /**
     * 刷新完成
     *
     * @param haveData 是否还有更多数据
     */
    public void onRefreshFinish(boolean haveData) {
        // A true result re-enables scroll loads and shows the spinner; both branches do nothing
        // when the adapter holds no footer.
        if (haveData) {
            if (baseRecyclerAdapter.footerView != null) {
                isLoading = false;
                loadMore.setVisibility(View.VISIBLE);
                noMoreData.setVisibility(View.GONE);
            }
        } else {
            if (baseRecyclerAdapter.footerView != null) {
                // With the default text both parts are hidden, leaving an empty footer; custom
                // text from setNoMoreDataText is shown instead, and tapping it calls onOther.
                if ("没有更多数据".equals(noMoreData.getText().toString())) {
                    loadMore.setVisibility(View.GONE);
                    noMoreData.setVisibility(View.GONE);
                } else {
                    loadMore.setVisibility(View.GONE);
                    noMoreData.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 返回Adapter
     *
     * @return Adapter
     */
    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();
}
