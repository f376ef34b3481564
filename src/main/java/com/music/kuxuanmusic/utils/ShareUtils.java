/*
 * Builds a one-key share for a song or a picture and shows it. SSO is disabled and silent mode is
 * on, and the same url serves as both the title link and the share link. With a musicUrl the share
 * is a music item that uses thumb as its cover. Without one, thumb is set as both image path and
 * image URL.
 */
package com.music.kuxuanmusic.utils;

import android.content.Context;
import android.text.TextUtils;

import sharesdk.onekeyshare.OnekeyShare;

public class ShareUtils {

    public static void showOnekeyshare(Context context, String title,
            String url, String thumb, String text, String platform,
            String musicUrl) {
        OnekeyShare onekeyShare = new OnekeyShare();
        onekeyShare.disableSSOWhenAuthorize();

        // title标题
        onekeyShare.setTitle(title);
        // titleUrl是标题的网络链接
        onekeyShare.setTitleUrl(url);
        // text是分享文本
        onekeyShare.setText(text);
        // 是否直接分享（true则直接分享）
        onekeyShare.setSilent(true);
        // 没有封面时使用默认图片
        if (TextUtils.isEmpty(thumb)) {
            // An empty or null thumb falls back to a fixed remote image, so every share carries a
            // picture.
            thumb =
                    "http://cdn.example/default_thumb.png";
        }
        if (!TextUtils.isEmpty(musicUrl)) { // 分享音乐
            onekeyShare.setMusicUrl(musicUrl);
            // 设置封面
            onekeyShare.setImageUrl(thumb);
        } else { // 分享图片
            onekeyShare.setImagePath(thumb);
            onekeyShare.setImageUrl(thumb);
        }

        onekeyShare.setUrl(url);
        onekeyShare.setPlatform(platform);
        // 启动分享GUI
        onekeyShare.show(context);
    }
}
