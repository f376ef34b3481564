/*
 * Loads a cover image from a URL into an ImageView through Glide, bound to the application
 * context, with the default cover shown both while loading and when loading fails.
 */
package com.music.kuxuanmusic.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.application.MusicApplication;

public class BitmapUtils {

    public static void displayImage(ImageView ivImage, String picUrl) {
        String url = picUrl;
        // A null URL is replaced by an empty string so load always receives a non-null string.
        if (url == null) {
            url = "";
        }
        Glide.with(MusicApplication.CONTEXT)
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.default_cover).error(R.drawable.default_cover))
                .into(ivImage);
    }
}
