/*
 * Base for the app's fragments. It inflates the layout the subclass names and fills its @Bind
 * fields from that view. It then calls init and setListener in that order and returns the view.
 */
package com.music.kuxuanmusic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.kuxuanmusic.application.AppCache;
import com.music.kuxuanmusic.service.PlayService;
import com.music.kuxuanmusic.utils.binding.ViewBinder;

/**
 * Inflates getLayoutID(), fills the @Bind fields from that view, then runs init() and
 * setListener().
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        // Binding comes before init, so init and setListener can use the bound views.
        ViewBinder.bind(this, view);
        init();
        setListener();
        return view;
    }

    protected abstract void init();

    protected abstract void setListener();

    protected abstract int getLayoutID();

    public PlayService getPlayService() {
        return AppCache.getPlayService();
    }
}
