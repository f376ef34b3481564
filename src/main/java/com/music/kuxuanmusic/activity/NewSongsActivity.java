/*
 * Hosts five new-song category pages, each a SongNew2Fragment created with its category label, in
 * a ViewPager linked to a TabLayout. Titles and fragments are added in the same order because the
 * pager adapter pairs them by index to label the tabs. The activity registers itself as the
 * page-change listener, but its callbacks do nothing.
 */
package com.music.kuxuanmusic.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.adapter.FragmentPagerAdapter;
import com.music.kuxuanmusic.fragment.SongNew2Fragment;
import com.music.kuxuanmusic.utils.binding.Bind;

import java.util.ArrayList;
import java.util.List;

public class NewSongsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @Bind(R.id.tab)
    private TabLayout tab;
    @Bind(R.id.vp)
    private ViewPager vp;
    /**
     * Parallel to titles: entry i in each list describes the same page, so adding or reordering a
     * category must change both lists together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private FragmentPagerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_songs);
        vp.addOnPageChangeListener(this);
        titles.add("推荐");
        titles.add("华语");
        titles.add("欧美");
        titles.add("日韩");
        titles.add("热销");
        fragments.add(SongNew2Fragment.newInstance("推荐"));
        fragments.add(SongNew2Fragment.newInstance("华语"));
        fragments.add(SongNew2Fragment.newInstance("欧美"));
        fragments.add(SongNew2Fragment.newInstance("日韩"));
        fragments.add(SongNew2Fragment.newInstance("热销"));
        // Fixed mode gives all five tabs equal width with no scrolling.
        tab.setTabMode(TabLayout.MODE_FIXED);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager());
        adapter.addAll(fragments);
        adapter.addTitles(titles);
        vp.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's titles; the next call fills them
        // from the same adapter again.
        tab.setupWithViewPager(vp);
        tab.setTabsFromPagerAdapter(adapter);
    }

    /**
     * Empty, as are the two callbacks below; registering the activity as listener has no effect on
     * paging.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
