/*
 * Base recycler adapter: subclasses make row holders, and this class adds one optional footer
 * after the data rows. The footer takes the full width in a staggered grid. It also holds a page
 * counter for callers that load pages: it starts at 1, goes up by one with each addPage, and is
 * changed otherwise only by setIndex.
 */
package com.music.kuxuanmusic.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.music.kuxuanmusic.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of T with an optional footer as the last row, spanning the whole grid. Keeps the page index
 * of the next page to load: addPage moves it on, clear leaves it.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Subclass rows always report type 0, so -1 marks only the footer.
     */
    private static final int TYPE_FOOTER = -1;

    protected List<T> data = new ArrayList<>();
    protected OnItemClickListener<T> listener;
    public View footerView;
    private int index = 1;

    public void setListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void addFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addPage(List<T> page) {
        data.addAll(page);
        // Example: starting at 1, after the first addPage, getIndex gives 2, the next page to ask
        // for.
        index++;
        notifyDataSetChanged();
    }

    /**
     * Rows added at the top do not move the page counter.
     */
    public void addTops(List<T> rows) {
        data.addAll(0, rows);
        notifyDataSetChanged();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int type);

    @Override
    public int getItemViewType(int position) {
        // The footer sits just after the last row. With 3 rows, positions 0 to 2 are rows and 3 is
        // the footer.
        return footerView != null && position == data.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Full-span staggered params make the footer cross all columns. The same footer view
            // is reused by every footer holder.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            footerView.setLayoutParams(params);
            return new BaseViewHolder(footerView);
        }
        // The capitalized abstract method is the subclass hook for data rows.
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The footer has no item in data, so binding stops before data.get would run past the end.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        final T item = data.get(position);
        holder.setData(item, position);
        // The click reports the item and the position as they were at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size() + (footerView != null ? 1 : 0);
    }
}
