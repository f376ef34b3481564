/*
 * Hosts the online music pages in a ViewPager with a scrollable tab strip: today's picks, new
 * songs, play list, song lists and MV. init adds titles and pages in the same order, so tab i
 * shows page i. onPageSelected logs an analytics event for four of those positions.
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

public class OnlineMusicFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @Bind(R.id.tab)
    private TabLayout tab;
    @Bind(R.id.vp)
    private ViewPager vp;
    private FragmentPagerAdapter adapter;
    /**
     * Parallel to titles; the adapter pairs each fragment with the title at the same index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();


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
        // The title order must match the fragment order below, or the tabs are mislabelled.
        titles.add("今日推荐");
        titles.add("新歌速递");
        titles.add(getResources().getString(R.string.play_list));
        titles.add("歌单");
        titles.add("音悦MV");
        fragments.add(new TodayRecommendFragment());
        // The new-songs page is the only one built through a factory method with an argument.
        SongNewFragment songNewFragment = SongNewFragment.newInstance("推荐");
        fragments.add(songNewFragment);
        fragments.add(new PlaylistFragment());
        fragments.add(new SongListFragment());
        fragments.add(new YinYueMVFragment());
        // Scrollable mode lets the five tabs run wider than the screen instead of squeezing them.
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        adapter = new FragmentPagerAdapter(getChildFragmentManager());
        adapter.addAll(fragments);
        adapter.addTitles(titles);
        vp.setAdapter(adapter);
        // setupWithViewPager links tab taps and page swipes, so each one selects the other.
        tab.setupWithViewPager(vp);
        tab.setTabsFromPagerAdapter(adapter);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_online_music;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each event follows its page; position 1, new songs, logs nothing.
        if (position == 0) {
            MobclickAgent.onEvent(getActivity(), "tab_today");
        } else if (position == 2) {
            MobclickAgent.onEvent(getActivity(), "tab_play_list");
        } else if (position == 3) {
            MobclickAgent.onEvent(getActivity(), "tab_song_list");
        } else if (position == 4) {
            MobclickAgent.onEvent(getActivity(), "tab_mv");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
