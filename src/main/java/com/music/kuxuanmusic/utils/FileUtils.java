package com.music.kuxuanmusic.utils;

import com.music.kuxuanmusic.application.MusicApplication;

import java.io.File;

/**
 * The app's folders, under ".../OnlineMusic/" in the app's external files folder (or its internal
 * one when there is no external storage). Each folder is created when asked for, and each path
 * ends in "/".
 */
public class FileUtils {

    private static String getAppDir() {
        File root = MusicApplication.CONTEXT.getExternalFilesDir(null);
        if (root == null) {
            root = MusicApplication.CONTEXT.getFilesDir();
        }
        return root.getAbsolutePath() + "/OnlineMusic/";
    }

    private static String mkdirs(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /** 下载的歌曲. */
    public static String getMusicDir() {
        return mkdirs(getAppDir() + "Music/");
    }

    /** 歌曲封面, named like the song without ".mp3" plus ".png". */
    public static String getAlbumDir() {
        return mkdirs(getAppDir() + "Album/");
    }

    /** 歌词. */
    public static String getLrcDir() {
        return mkdirs(getAppDir() + "Lyric/");
    }

    /** 铃声. */
    public static String getSoundDir() {
        return mkdirs(getAppDir() + "Sound/");
    }

    /**
     * "artist - title.mp3", named as downloadFile saves it ('/' made '_'); the download list
     * splits the name on " - " to read both back.
     */
    public static String getMp3FileName(String artist, String title) {
        return (artist + " - " + title + ".mp3").replace('/', '_');
    }
}
