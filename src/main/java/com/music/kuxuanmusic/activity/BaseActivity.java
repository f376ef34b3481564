package com.music.kuxuanmusic.activity;

import android.support.v7.app.ActionBarActivity;

import com.music.kuxuanmusic.application.AppCache;
import com.music.kuxuanmusic.service.PlayService;
import com.music.kuxuanmusic.utils.binding.ViewBinder;

/**
 * Base of the app's screens: fills the @Bind fields once the content view is set.
 */
public class BaseActivity extends ActionBarActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewBinder.bind(this, getWindow().getDecorView());
    }

    public PlayService getPlayService() {
        return AppCache.getPlayService();
    }
}
