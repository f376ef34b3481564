package com.music.kuxuanmusic.dialog;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * A short message shown over the given view.
 */
public class MyToast {

    public static void showToast(Activity activity, String msg, View view) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }
}
