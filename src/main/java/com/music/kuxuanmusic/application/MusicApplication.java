package com.music.kuxuanmusic.application;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context for the helpers that have none of their
 * own (BitmapUtils, DeviceUtil, ToastUtils, FileUtils, HttpClient, MyPushMessageReceiver). It is
 * set as soon as the application has its context, before any receiver is made.
 */
public class MusicApplication extends Application {

    public static Context CONTEXT;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        CONTEXT = this;
    }
}
