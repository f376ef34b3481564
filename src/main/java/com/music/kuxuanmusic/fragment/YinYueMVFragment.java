/*
 * Fills the base class's list with music-video entries fetched page by page and refreshed by swipe
 * gestures. initData fetches the first page from onCreateView before the base view is built,
 * replaces the adapter contents, and reports to onRefreshFinish whether a full page of 20 arrived.
 * A pull-down fetches a random page and passes it to addTops together with a click handler that
 * starts another pull-down. A pull-up appends the page named by the adapter's index. Tapping an
 * entry opens a web page for that video and records an analytics event.
 */
package com.music.kuxuanmusic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.kuxuanmusic.activity.WebActivity;
import com.music.kuxuanmusic.adapter.YinYueMVAdapter;
import com.music.kuxuanmusic.dialog.MyToast;
import com.music.kuxuanmusic.http.HttpCallback;
import com.music.kuxuanmusic.http.HttpClient;
import com.music.kuxuanmusic.model.YinYueMV;
import com.music.kuxuanmusic.utils.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

public class YinYueMVFragment extends BaseStaggeredFragment implements OnItemClickListener<YinYueMV> {

    /**
     * Assigned in createAdapter and used by every fetch callback below.
     */
    private YinYueMVAdapter adapter;
    private Random random = new Random();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fetch starts before super.onCreateView runs, and its callbacks use the adapter that
        // createAdapter assigns.
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutID() {
        return 0;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new YinYueMVAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    private void initData() {
        HttpClient.getYinYueMVList(1, 20, "ML", new HttpCallback<List<YinYueMV>>() {
            @Override
            public void onSuccess(List<YinYueMV> yinYueMVs) {
                if (yinYueMVs != null && yinYueMVs.size() > 0) {
                    adapter.clear();
                    adapter.addPage(yinYueMVs);
                    // A page of at least 20 items reports true and a shorter one false; 12 items
                    // gives onRefreshFinish(false).
                    if (yinYueMVs.size() >= 20)
                        onRefreshFinish(true);
                    else
                        onRefreshFinish(false);
                } else {
                    onRefreshFinish(false);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Exception e) {
                swipeRefresh.setRefreshing(false);
                onRefreshFinish(false);
            }
        });
    }

    @Override
    protected void onPullDown() {
        // A random page from 0 to 99 and a size from 1 to 20, so each pull-down surfaces different
        // items rather than the newest ones.
        int pageNo = random.nextInt(100);
        int pageSize = random.nextInt(20) + 1;
        HttpClient.getYinYueMVList(pageNo, pageSize, "ML", new HttpCallback<List<YinYueMV>>() {
            @Override
            public void onSuccess(List<YinYueMV> yinYueMVs) {
                if (yinYueMVs != null && yinYueMVs.size() > 0) {
                    // The last fetched item's video id is passed to the adapter with a handler
                    // that scrolls to the top, shows the refresh spinner and repeats the pull-down
                    // after 500 ms.
                    adapter.setLastSeeId(yinYueMVs.get(yinYueMVs.size() - 1).getVideoId() + "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recyclerView.smoothScrollToPosition(0);
                            swipeRefresh.setRefreshing(true);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onPullDown();
                                }
                            }, 500);

                        }
                    });
                    // Unlike the paged loads, pull-down results go to addTops and leave
                    // onRefreshFinish untouched; the toast reports how many items came back.
                    adapter.addTops(yinYueMVs);
                    MyToast.showToast(getActivity(), "华语音乐推荐引擎有" + yinYueMVs.size() + "条更新", recyclerView);
                } else {
                    MyToast.showToast(getActivity(), "暂无更新，休息一会", recyclerView);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Exception e) {
                swipeRefresh.setRefreshing(false);
                MyToast.showToast(getActivity(), "暂无更新，休息一会", recyclerView);
            }
        });
    }

    @Override
    protected void onPullUp() {

        // The adapter's index gives the next page number, with 20 items per page.
        HttpClient.getYinYueMVList(adapter.getIndex(), 20, "ML", new HttpCallback<List<YinYueMV>>() {
            @Override
            public void onSuccess(List<YinYueMV> yinYueMVs) {
                if (yinYueMVs != null && yinYueMVs.size() > 0) {
                    adapter.addPage(yinYueMVs);
                    // Any non-empty page reports true here, unlike initData, which needs a full
                    // 20.
                    onRefreshFinish(true);
                } else {
                    onRefreshFinish(false);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Exception e) {
                swipeRefresh.setRefreshing(false);
                onRefreshFinish(false);
            }
        });
    }


    @Override
    public void onItemClick(YinYueMV data, int position) {
        // Opens a web page built from the video id, titled with the entry's title, and records an
        // analytics event.
        WebActivity.startActivity(getActivity(), "http://m2.yinyuetai.com/video.html?id=" + data.getVideoId(), data.getTitle());
        MobclickAgent.onEvent(getActivity(), "MV_list");
    }

    @Override
    public void onSubItemClick(YinYueMV data, int position, int resId) {

    }
}
