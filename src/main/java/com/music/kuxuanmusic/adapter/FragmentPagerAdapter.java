/*
 * Supplies a ViewPager with the fragments held in fragmentList. Each fragment is added to the
 * pager's container the first time it is shown, and after that it is only hidden and shown again,
 * never removed by the pager itself. add, addAll, remove and clear change the list and then call
 * notifyDataSetChanged. remove and clear also take fragments that are already added out of the
 * FragmentManager. Every transaction is committed with commitAllowingStateLoss. Page titles live
 * in a separate list and are used only when its size matches the fragment count.
 */
package com.music.kuxuanmusic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapter extends PagerAdapter {

    /**
     * Public and mutable, so callers that change it directly bypass notifyDataSetChanged and the
     * FragmentManager cleanup done by remove and clear.
     */
    public List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Runs every add, show, hide and remove transaction. It should be the manager that owns the
     * pager's container.
     */
    FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public void add(Fragment fragment){
        fragmentList.add(fragment);
        notifyDataSetChanged();
    }

    public void addAll(List<Fragment> list){
        fragmentList.addAll(list);
        notifyDataSetChanged();
    }

    public void addTitles(List<String> titles){
        this.titles.addAll(titles);
    }
    public void addTitle(String title){
        this.titles.add(title);
    }

    /**
     * Positions at or past the end are ignored. A fragment that was never added is only dropped
     * from the list, because there is no transaction to undo.
     */
    public void remove(int position){
        if(position < fragmentList.size()){
            Fragment fragment = fragmentList.get(position);
            if(fragment.isAdded()) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
            fragmentList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The pager's key object is the Fragment itself, so a page view matches once that fragment
        // has created its root view.
        return view == ((Fragment)object).getView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragmentList.get(position);
        FragmentTransaction transaction = manager.beginTransaction();
        // The first display adds the fragment into the container's id. Later displays only show it
        // again, because destroyItem hides the fragment instead of removing it.
        if(!fragment.isAdded()){
            transaction.add(container.getId(),fragment);
        }else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        return fragment;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Hides the page the pager passes in, since after remove() the list may hold another page
        // at this position. Positions past the end of a shrunken list are skipped.
        if(position < getCount()) {
            Fragment fragment = (Fragment) object;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * All added fragments are removed in a single transaction before the list is emptied, so
     * nothing stays attached in the container.
     */
    public void clear(){
        FragmentTransaction transaction = manager.beginTransaction();
        for(Fragment fragment : fragmentList){
            if(fragment.isAdded()){
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        fragmentList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE, every notifyDataSetChanged makes the pager re-create all its pages,
        // so a removal or insertion never leaves a stale page in its old slot.
        return POSITION_NONE;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // With 3 fragments and only 2 titles, every page falls back to the base PagerAdapter
        // title.
        return titles.size() > 0 && titles.size() == fragmentList.size() ? titles.get(position) : super.getPageTitle(position);
    }
}
