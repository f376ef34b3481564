package com.music.kuxuanmusic.application;

import com.music.kuxuanmusic.service.PlayService;

/**
 * The running play service, set when it is created and cleared when it is destroyed.
 */
public class AppCache {

    private static PlayService sPlayService;

    public static PlayService getPlayService() {
        return sPlayService;
    }

    public static void setPlayService(PlayService playService) {
        sPlayService = playService;
    }
}
