/*
 * Shows the songs of one album, fetched by album ID, in a list with a banner-ad header. Tapping a
 * song queues the whole album in the play service and starts playback at that song. A per-song
 * menu offers share, ringtone and, depending on which menu array is shown, download. The caller
 * passes the album ID and title as extras through startActivity, and onCreate reads them back.
 * initData then fills the adapter from one HTTP request. Playback, download and ringtone setting
 * each also try to load an interstitial ad, one time in three.
 */
package com.music.kuxuanmusic.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.adapter.MusicListByNAAdapter;
import com.music.kuxuanmusic.adapter.OnMoreClickListener;
import com.music.kuxuanmusic.dialog.ShareDialog;
import com.music.kuxuanmusic.executor.DownloadSongNewMusic;
import com.music.kuxuanmusic.http.HttpCallback;
import com.music.kuxuanmusic.http.HttpClient;
import com.music.kuxuanmusic.listener.CheckNetListener;
import com.music.kuxuanmusic.model.Album;
import com.music.kuxuanmusic.model.DownloadInfo;
import com.music.kuxuanmusic.model.Music;
import com.music.kuxuanmusic.utils.FileUtils;
import com.music.kuxuanmusic.utils.MusicUtils;
import com.music.kuxuanmusic.utils.NetworkUtils;
import com.music.kuxuanmusic.utils.ToastUtils;
import com.music.kuxuanmusic.utils.binding.Bind;
import com.music.kuxuanmusic.widget.AutoLoadListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicNewDetailActivity extends BaseActivity implements AutoLoadListView.OnLoadListener {
    /**
     * Puts the album ID and title under the keys "albumId" and "title", which onCreate reads back
     * with the same keys.
     */
    public static void startActivity(Context act, String albumId, String title) {
        Intent intent = new Intent(act, MusicNewDetailActivity.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("title", title);
        act.startActivity(intent);
    }

    /**
     * Used only by initData to request this album's songs; it stays null if the activity was
     * started without the extra.
     */
    private String albumId;
    private String title;
    /**
     * Single interstitial set up once by MusicUtils.adUtil in onCreate, then reused by every
     * random ad load in this class.
     */
    private InterstitialAd mInterstitialAd;

    @Bind(R.id.lv_music)
    private AutoLoadListView lvMusic;
    /**
     * Index into adapter.getSongs() of the last tapped song. It is written on the UI thread before
     * the background task reads it to choose where playback starts.
     */
    private int currentPosition;
    private View headView;
    /**
     * Shared by the random ad rolls made while the activity is running; nextInt(3) returns 0, 1 or
     * 2, so a result of 1 gives a one-in-three chance.
     */
    private Random random = new Random();
    /**
     * Used only by download, shown in onPrepare and cancelled on success or failure.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Matched in onActivityResult to recognise the return from the write-settings screen that
     * setRingtone opens.
     */
    private static final int REQUEST_WRITE_SETTINGS = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list_by_sl);
        title = getIntent().getStringExtra("title");
        albumId = getIntent().getStringExtra("albumId");
        setTitle(title);
        mInterstitialAd = new InterstitialAd(this);
        MusicUtils.adUtil(MusicNewDetailActivity.this, mInterstitialAd);

        mProgressDialog = new ProgressDialog(MusicNewDetailActivity.this);
        mProgressDialog.setMessage(getString(R.string.loading));
        lvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has a header view that is not selectable, so list position 1 is the first
                // song: tapping it gives currentPosition = 0.
                currentPosition = position;
                if (position > 0) {
                    currentPosition = position - 1;
                }
                // Playback only begins if the network check calls next(); otherwise the tap plays
                // nothing, though the ad roll below still runs.
                NetworkUtils.checkWifiAndMobile(MusicNewDetailActivity.this, new CheckNetListener() {
                    @Override
                    public void next() {

                        // The list is disabled from onPreExecute to onPostExecute, so a second tap
                        // cannot start a competing queue rebuild while one is still running.
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                lvMusic.setEnabled(false);
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                lvMusic.setEnabled(true);
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                List<Music> musicList = new ArrayList<Music>();
                                // The whole album becomes the queue, in adapter order, so
                                // currentPosition indexes the same song in queue and list.
                                for (int i = 0; i < adapter.getSongs().size(); i++) {
                                    Album.Song song = adapter.getSongs().get(i);
                                    Music music = new Music();
                                    music.setType(Music.Type.ONLINE);
                                    // The song ID arrives as a string and is stored on the Music
                                    // object as an int.
                                    music.setSong_id(Integer.parseInt(song.getSong_id()));
                                    music.setArtist(song.getAuthor());
                                    music.setTitle(song.getTitle());
                                    musicList.add(music);
                                }
                                // The queue is replaced before play is called, so currentPosition
                                // is resolved against the new album list and not the previous
                                // queue.
                                getPlayService().setMusicList(musicList);
                                getPlayService().play(currentPosition);
                                return null;
                            }
                        }.execute();


                    }
                });
                // Posting with zero delay runs the ad roll after this click handler returns rather
                // than inside it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 随机
                        if (random.nextInt(3) == 1) {
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    }
                }, 0);
            }
        });
        // The list reports load-more requests to onLoad, which ends them at once.
        lvMusic.setOnLoadListener(this);

        // The adapter is created before initData so the HTTP callback always has a target; the
        // field itself is declared further down.
        adapter = new MusicListByNAAdapter(MusicNewDetailActivity.this);
        adapter.setOnMoreClickListener(new OnMoreClickListener() {
            @Override
            public void onMoreClick(int position) {
                final Album.Song song = adapter.getItem(position);
                AlertDialog.Builder dialog = new AlertDialog.Builder(MusicNewDetailActivity.this);
                dialog.setTitle(song.getTitle());
                // Builds the path a downloaded copy of this song would have, named from its author
                // and title; whether that file exists decides which menu array is shown.
                String path = FileUtils.getMusicDir() + FileUtils.getMp3FileName(song.getAuthor(), song.getTitle());
                File file = new File(path);
                // Menu positions map to share (0), ringtone (1) and download (2); the array chosen
                // decides how many of these entries appear.
                dialog.setItems(file.exists() ? R.array.search_music_dialog_no_download : R.array.search_music_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                share(song);
                                break;
                            case 1:
                                setRingtone(song);
                                break;
                            case 2:
                                download(song);
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show();
            }
        });
        initData();
        // 随机
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 随机
                if (random.nextInt(3) == 1) {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        }, 0);
        // The header is inflated against lvMusic without being attached, so its list layout params
        // apply. It is then added as a non-selectable header, which shifts song positions up by
        // one.
        headView = LayoutInflater.from(MusicNewDetailActivity.this).inflate(R.layout.header_search_list, lvMusic, false);
        final AdView mAdView = (AdView) headView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Only onAdLoaded changes the view, making the banner visible; the other callbacks just
        // log.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("okhttp", "adload");
                // Code to be executed when an ad finishes loading.
                // 广告加载完成后执行的代码。
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                // 当广告请求失败时被执行的代码。
                Log.d("okhttp", "onAdFailedToLoad" + errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                // 广告出现遮盖屏幕现象时被执行的代码。
                Log.d("okhttp", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                // 当用户离开应用时被执行的代码。
                Log.d("okhttp", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.d("okhttp", "onAdClosed");
            }
        });
        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        lvMusic.addHeaderView(headView, null, false);
        lvMusic.setAdapter(adapter);
    }

    private MusicListByNAAdapter adapter;

    /**
     * Requests the whole album in one call. A non-empty song list replaces the adapter contents
     * and ends the list's loading state. A null or empty result, or a failure, leaves the list as
     * it was.
     */
    private void initData() {
        HttpClient.getSongListByAlbumId(albumId, new HttpCallback<Album>() {
            @Override
            public void onSuccess(Album album) {
                if (album != null && album.getSonglist() != null && album.getSonglist().size() > 0) {
                    adapter.clear();
                    adapter.addAll(album.getSonglist());
                    lvMusic.onLoadComplete();
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * DownloadSongNewMusic does the work. This subclass only ties the shared progress dialog and a
     * toast to its prepare, success and failure hooks, then rolls for an ad.
     */
    private void download(final Album.Song song) {
        new DownloadSongNewMusic(MusicNewDetailActivity.this, song) {
            @Override
            public void onPrepare() {
                mProgressDialog.show();
            }

            @Override
            public void onExecuteSuccess(Void aVoid) {
                mProgressDialog.cancel();
                ToastUtils.show(getString(R.string.now_download, song.getTitle()));
            }

            @Override
            public void onExecuteFail(Exception e) {
                mProgressDialog.cancel();
                ToastUtils.show(R.string.unable_to_download);
            }
        }.execute();
        // 随机
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 随机
                if (new Random().nextInt(3) == 1) {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        }, 0);
    }

    /**
     * Shares the song's title and artist, a thumbnail, and its file link. With no bitrate info,
     * onFail runs, which says the share failed, so no dialog appears.
     */
    private void share(Album.Song song) {
        HttpClient.getMusicDownloadInfo(song.getSong_id(), new HttpCallback<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo response) {
                String thumb = "";
                String title = "";
                String author = "";
                if (response != null && response.getSonginfo() != null) {
                    if (!TextUtils.isEmpty(response.getSonginfo().getPic_radio())) {
                        thumb = response.getSonginfo().getPic_radio();
                    } else {
                        thumb = "http://cdn.example/images/share_thumb.png";
                    }
                    title = response.getSonginfo().getTitle();
                    author = response.getSonginfo().getAuthor();
                }
                if (response == null || response.getBitrate() == null) {
                    onFail(null);
                } else {
                    String musicUrl = response.getBitrate().getFile_link();
                    ShareDialog dialog = ShareDialog.newInstance(author + " - " + title, "华语音乐，一款免费下载的在线音乐app", "https://play.google.com/store/apps/details?id=com.example.musicapp", thumb, musicUrl);
                    dialog.show(getSupportFragmentManager(), "share");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show("分享失败");
            }
        });
    }

    /**
     * Sets a ringtone in two network steps: fetch the song's download info, then download the file
     * into the sound directory and pass it to MusicUtils.setRinger. The dialog is dismissed on
     * success and on either failure.
     */
    private void setRingtone(final Album.Song mSong) {
        // 下面是版本判断，如果版本高于M,那么就必须要请求权限。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(MusicNewDetailActivity.this)) {
                ToastUtils.show("没有权限，无法设置铃声，请授予权限");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
                return;
            }
        }
        // The horizontal dialog runs from 0 to 100 and cannot be cancelled, so it stays up until
        // one of the callbacks dismisses it.
        final ProgressDialog dialog = new ProgressDialog(MusicNewDetailActivity.this);
        dialog.setTitle("先下载到本地然后设置...");
        dialog.setProgress(0);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();
        // 先删除该文件夹下的所有文件
        File file = new File(FileUtils.getSoundDir());
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].exists()) {
                files[i].delete();//删除文件
            }
        }
        HttpClient.getMusicDownloadInfo(mSong.getSong_id(), new HttpCallback<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo response) {
                if (response == null || response.getBitrate() == null) {
                    onFail(null);
                } else {
                    String songUrl = response.getBitrate().getFile_link();
                    // The downloaded file name is a fixed prefix plus the song title.
                    HttpClient.downloadFile(songUrl, FileUtils.getSoundDir(), "华语音乐铃声_" + mSong.getTitle(), new HttpCallback<File>() {
                        @Override
                        public void onSuccess(File file) {
                            dialog.dismiss();
                            MusicUtils.setRinger(MusicNewDetailActivity.this, file);
                        }

                        @Override
                        public void onProgress(float progress) {
                            // With the dialog max at 100, a fractional progress of 0.42 becomes
                            // 42.
                            dialog.setProgress((int) (progress * 100));
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("设置失败");
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show("设置失败");
                dialog.dismiss();
            }
        });
        // 随机
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 随机
                if (new Random().nextInt(3) == 1) {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        }, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE_SETTINGS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 在这里再次调用了Settings.System.canWrite()方法来判断是否赋予了修改系统的权限
            if (Settings.System.canWrite(MusicNewDetailActivity.this)) {
                ToastUtils.show("授权成功，请在再次操作以设置铃声");
            }
        }
    }

    @Override
    public void onLoad() {
        lvMusic.onLoadComplete();
    }
}
