/*
 * Shows short toasts through the application context, so code without an Activity can call them.
 */
package com.music.kuxuanmusic.utils;

import android.widget.Toast;

import com.music.kuxuanmusic.application.MusicApplication;

public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(MusicApplication.CONTEXT, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(MusicApplication.CONTEXT.getString(resId));
    }
}
