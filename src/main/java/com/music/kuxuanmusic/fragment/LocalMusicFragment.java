/*
 * Hosts two pages, local music and downloads, in a ViewPager with fixed tabs, and forwards
 * list-update and item-play notices to the local music page. init builds the pages and titles in
 * matching order, so page 0 is MyMusicFragment and page 1 is MyDownloadFragment. onPageSelected
 * logs an analytics event keyed to those two positions.
 */
package com.music.kuxuanmusic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.adapter.FragmentPagerAdapter;
import com.music.kuxuanmusic.utils.binding.Bind;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @Bind(R.id.tab)
    private TabLayout tab;
    @Bind(R.id.vp)
    private ViewPager vp;
    /**
     * fragments and titles are filled in the same order, and the adapter pairs them by index.
     */
    private FragmentPagerAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private MyMusicFragment myMusicFragment;
    private MyDownloadFragment myDownloadFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void init() {
        vp.addOnPageChangeListener(this);
        titles.add(getResources().getString(R.string.my_music));
        titles.add(getResources().getString(R.string.my_down));
        myMusicFragment = new MyMusicFragment();
        fragments.add(myMusicFragment);
        myDownloadFragment = new MyDownloadFragment();
        fragments.add(myDownloadFragment);
        tab.setTabMode(TabLayout.MODE_FIXED);
        // Uses the child fragment manager, so the two pages are nested in this fragment rather
        // than in the activity.
        adapter = new FragmentPagerAdapter(getChildFragmentManager());
        adapter.addAll(fragments);
        adapter.addTitles(titles);
        vp.setAdapter(adapter);
        tab.setupWithViewPager(vp);
        tab.setTabsFromPagerAdapter(adapter);
        // Forwards an item-play notice to the local page right after it is created.
        onItemPlay();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_local_music_parent;
    }

    /**
     * 更新本地音乐列表
     */
    public void onMusicListUpdate() {
        // Before init runs, myMusicFragment is null, so this method and onItemPlay do nothing; the
        // downloads page is never notified here.
        if (myMusicFragment != null) {
            myMusicFragment.onMusicListUpdate();
        }
    }

    /**
     * 当列表中的Item播放音乐时调用
     */
    public void onItemPlay() {
        if (myMusicFragment != null) {
            myMusicFragment.onItemPlay();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // These positions follow the order in which init added the pages.
        if(position == 0){
            MobclickAgent.onEvent(getActivity(), "tab_local");
        }else if(position == 1){
            MobclickAgent.onEvent(getActivity(), "tab_download");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
