package com.music.kuxuanmusic.http;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.application.MusicApplication;
import com.music.kuxuanmusic.model.Album;
import com.music.kuxuanmusic.model.DownloadInfo;
import com.music.kuxuanmusic.model.MusicBySl;
import com.music.kuxuanmusic.model.SongList;
import com.music.kuxuanmusic.model.TodayMusic;
import com.music.kuxuanmusic.model.YinYueMV;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * Calls of the music API. Each answers on the main thread: onSuccess (with null when the body
 * could not be parsed) or onFail, then onFinish.
 */
public class HttpClient {

    /**
     * The API's base address, ending in "/".
     */
    private static String getBaseUrl() {
        return MusicApplication.CONTEXT.getString(R.string.api_base_url);
    }

    /**
     * Song lists of the tag ("全部" for all).
     */
    public static void getSongList(int pageNo, int pageSize, String tag, HttpCallback<List<SongList>> callback) {
        GetBuilder builder = OkHttpUtils.get().url(getBaseUrl() + "songlists")
                .addParams("page_no", String.valueOf(pageNo))
                .addParams("page_size", String.valueOf(pageSize))
                .addParams("tag", tag);
        executeList(builder, SongList[].class, callback);
    }

    /**
     * The songs of one song list.
     */
    public static void getMusicListBySL(String listId, HttpCallback<List<MusicBySl>> callback) {
        GetBuilder builder = OkHttpUtils.get().url(getBaseUrl() + "songlist")
                .addParams("listid", listId);
        executeList(builder, MusicBySl[].class, callback);
    }

    /**
     * New albums of a category ("推荐", "华语", "欧美", "日韩", "热销"), without their songs.
     */
    public static void getMusicNewList(int offset, int limit, String title, HttpCallback<List<Album>> callback) {
        GetBuilder builder = OkHttpUtils.get().url(getBaseUrl() + "albums")
                .addParams("offset", String.valueOf(offset))
                .addParams("limit", String.valueOf(limit))
                .addParams("title", title);
        executeList(builder, Album[].class, callback);
    }

    /**
     * One album with its songs.
     */
    public static void getSongListByAlbumId(String albumId, HttpCallback<Album> callback) {
        GetBuilder builder = OkHttpUtils.get().url(getBaseUrl() + "album")
                .addParams("album_id", albumId);
        execute(builder, Album.class, callback);
    }

    /**
     * Today's recommended songs; pageNo starts at 1.
     */
    public static void getTodayRecommendList(int pageNo, int pageSize, HttpCallback<List<TodayMusic>> callback) {
        GetBuilder builder = OkHttpUtils.get().url(getBaseUrl() + "today")
                .addParams("page_no", String.valueOf(pageNo))
                .addParams("page_size", String.valueOf(pageSize));
        executeList(builder, TodayMusic[].class, callback);
    }

    /**
     * Music videos of an area (e.g. "ML").
     */
    public static void getYinYueMVList(int pageNo, int pageSize, String area, HttpCallback<List<YinYueMV>> callback) {
        GetBuilder builder = OkHttpUtils.get().url(getBaseUrl() + "mvs")
                .addParams("page_no", String.valueOf(pageNo))
                .addParams("page_size", String.valueOf(pageSize))
                .addParams("area", area);
        executeList(builder, YinYueMV[].class, callback);
    }

    /**
     * A song's details and file link; the bitrate is null when the song has no file.
     */
    public static void getMusicDownloadInfo(String songId, HttpCallback<DownloadInfo> callback) {
        GetBuilder builder = OkHttpUtils.get().url(getBaseUrl() + "song")
                .addParams("song_id", songId);
        execute(builder, DownloadInfo.class, callback);
    }

    /**
     * Saves the file at url as dir/fileName, with any '/' in fileName (from a title) made '_' so
     * the file stays in dir; onProgress gets the fraction done (0 to 1).
     */
    public static void downloadFile(String url, String dir, String fileName, final HttpCallback<File> callback) {
        OkHttpUtils.get().url(url).build()
                .execute(new FileCallBack(dir, fileName.replace('/', '_')) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        callback.onProgress(progress);
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        callback.onSuccess(file);
                        callback.onFinish();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onFail(e);
                        callback.onFinish();
                    }
                });
    }

    private static <T> void execute(GetBuilder builder, Class<T> cl, final HttpCallback<T> callback) {
        builder.build().execute(new JsonCallback<T>(cl) {
            @Override
            public void onResponse(T response, int id) {
                callback.onSuccess(response);
                callback.onFinish();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFail(e);
                callback.onFinish();
            }
        });
    }

    /**
     * Parses a JSON array and hands on a list that can be changed.
     */
    private static <T> void executeList(GetBuilder builder, Class<T[]> cl, final HttpCallback<List<T>> callback) {
        execute(builder, cl, new HttpCallback<T[]>() {
            @Override
            public void onSuccess(T[] array) {
                callback.onSuccess(array == null ? null : new ArrayList<>(Arrays.asList(array)));
            }

            @Override
            public void onFail(Exception ex) {
                callback.onFail(ex);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }
}
