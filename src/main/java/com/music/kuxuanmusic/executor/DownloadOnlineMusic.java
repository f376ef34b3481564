package com.music.kuxuanmusic.executor;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.music.kuxuanmusic.http.HttpCallback;
import com.music.kuxuanmusic.http.HttpClient;
import com.music.kuxuanmusic.model.DownloadInfo;
import com.music.kuxuanmusic.utils.FileUtils;

import java.io.File;

/**
 * Downloads an online song into the music folder and its cover into the album folder. onPrepare
 * comes first; onExecuteSuccess once the download has started, onExecuteFail when the song has no
 * file link. When the song is saved, an "intent.refresh" broadcast tells the download list.
 */
public abstract class DownloadOnlineMusic {

    private Activity mActivity;

    private String mSongId;

    private String mAuthor;

    private String mTitle;

    public DownloadOnlineMusic(Activity activity, String songId, String author, String title) {
        mActivity = activity;
        mSongId = songId;
        mAuthor = author;
        mTitle = title;
    }

    public void execute() {
        onPrepare();
        HttpClient.getMusicDownloadInfo(mSongId, new HttpCallback<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo response) {
                if (response == null || response.getBitrate() == null) {
                    onExecuteFail(null);
                    return;
                }
                download(response);
                onExecuteSuccess(null);
            }

            @Override
            public void onFail(Exception e) {
                onExecuteFail(e);
            }
        });
    }

    private void download(DownloadInfo info) {
        // The cover is asked for first, so it is usually saved before the song.
        if (info.getSonginfo() != null && !TextUtils.isEmpty(info.getSonginfo().getPic_radio())) {
            HttpClient.downloadFile(info.getSonginfo().getPic_radio(), FileUtils.getAlbumDir(), mAuthor + " - " + mTitle + ".png", new HttpCallback<File>() {
                @Override
                public void onSuccess(File file) {
                }

                @Override
                public void onFail(Exception e) {
                }
            });
        }
        HttpClient.downloadFile(info.getBitrate().getFile_link(), FileUtils.getMusicDir(), FileUtils.getMp3FileName(mAuthor, mTitle), new HttpCallback<File>() {
            @Override
            public void onSuccess(File file) {
                mActivity.sendBroadcast(new Intent("intent.refresh"));
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    public abstract void onPrepare();

    public abstract void onExecuteSuccess(Void aVoid);

    public abstract void onExecuteFail(Exception e);
}
