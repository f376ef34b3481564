/*
 * Shows one song list fetched by its listId, plays a tapped song, and offers share, ringtone and
 * download actions for each row, with banner and interstitial ads around them. onCreate reads the
 * intent extras, wires the tap and more-button listeners, starts initData, then adds the ad header
 * before attaching the adapter. A tap copies every adapter row into Music objects off the UI
 * thread, hands that list to the play service and plays the tapped index. The per-row menu routes
 * to share, setRingtone or download: the first two look up download info through HttpClient, while
 * download hands the row to DownloadSLMusic, and each reports its outcome with a toast.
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
import com.music.kuxuanmusic.adapter.MusicListBySLAdapter;
import com.music.kuxuanmusic.adapter.OnMoreClickListener;
import com.music.kuxuanmusic.dialog.ShareDialog;
import com.music.kuxuanmusic.executor.DownloadSLMusic;
import com.music.kuxuanmusic.http.HttpCallback;
import com.music.kuxuanmusic.http.HttpClient;
import com.music.kuxuanmusic.listener.CheckNetListener;
import com.music.kuxuanmusic.model.DownloadInfo;
import com.music.kuxuanmusic.model.Music;
import com.music.kuxuanmusic.model.MusicBySl;
import com.music.kuxuanmusic.utils.FileUtils;
import com.music.kuxuanmusic.utils.MusicUtils;
import com.music.kuxuanmusic.utils.NetworkUtils;
import com.music.kuxuanmusic.utils.ToastUtils;
import com.music.kuxuanmusic.utils.binding.Bind;
import com.music.kuxuanmusic.widget.AutoLoadListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Also serves as the list's auto-load listener, but the whole list arrives in one request, so
 * onLoad has nothing more to fetch.
 */
public class MusicListBySLActivity extends BaseActivity implements AutoLoadListView.OnLoadListener {

    @Bind(R.id.lv_music)
    private AutoLoadListView lvMusic;

    /**
     * Holds the rows from initData; the tap handler and the more menu both read songs back from it
     * by index.
     */
    private MusicListBySLAdapter adapter;
    /**
     * Id of the song list to fetch, taken from the "listId" extra set by startActivity.
     */
    private String listId;
    private String title;
    /**
     * Shared by every download call: shown in onPrepare and cancelled on both success and failure.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Request code that onActivityResult matches to know the user is returning from the
     * write-settings screen.
     */
    private static final int REQUEST_WRITE_SETTINGS = 1;
    /**
     * Written by the tap handler on the UI thread and read later in doInBackground as the index to
     * play in the rebuilt list.
     */
    private int currentPosition;
    private View headView;
    private InterstitialAd mInterstitialAd;
    /**
     * Shared by the ad checks in onCreate and in the tap handler; download and setRingtone make
     * their own Random instead.
     */
    private Random random=new Random();
    /**
     * Callers open this screen through here so the "listId" and "title" extras onCreate reads are
     * always set.
     */
    public static void startActivity(Context context, String listId, String title) {
        Intent intent = new Intent(context, MusicListBySLActivity.class);
        intent.putExtra("listId", listId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list_by_sl);
        title = getIntent().getStringExtra("title");
        listId = getIntent().getStringExtra("listId");
        setTitle(title);
        mInterstitialAd = new InterstitialAd(this);

        MusicUtils.adUtil(this,mInterstitialAd);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));


        // A tap plays the whole list from the tapped song, so previous and next in the player
        // follow this list's order.
        lvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Shift past the header view
                currentPosition = position;
                // The header view takes list position 0 and is not selectable, so song rows start at
                // 1 and are shifted down to adapter indexes.
                if (position > 0) {
                    currentPosition = position - 1;
                }
                // The playback work is built inside next(), so it runs only if the network check
                // calls that listener back.
                NetworkUtils.checkWifiAndMobile(MusicListBySLActivity.this, new CheckNetListener() {
                    @Override
                    public void next() {
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // Disabling the list until the task ends stops a second tap from
                                // rebuilding the play list while the first rebuild is still
                                // running.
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
                                for (int i = 0; i < adapter.getMusicBySls().size(); i++) {
                                    MusicBySl musicBySl = adapter.getMusicBySls().get(i);
                                    Music music = new Music();
                                    music.setType(Music.Type.ONLINE);
                                    music.setSong_id(Integer.parseInt(musicBySl.getSong_id()));
                                    music.setArtist(musicBySl.getAuthor());
                                    music.setTitle(musicBySl.getTitle());
                                    musicList.add(music);
                                }
                                // The new list is set before play is called so currentPosition
                                // indexes it: tapping list position 3 gives currentPosition 2,
                                // which plays the third song.
                                getPlayService().setMusicList(musicList);
                                getPlayService().play(currentPosition);
                                return null;
                            }
                        }.execute();
                    }
                });
                // A zero delay still posts the ad check to the main thread's queue, so it runs
                // after this click handling returns.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Show an interstitial ad roughly one time in three
                        if (random.nextInt(3)==1) {
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    }
                }, 0);
                // Records the tap as an analytics event under the key "music_type_songlist".
                MobclickAgent.onEvent(MusicListBySLActivity.this, "music_type_songlist");
            }
        });


        lvMusic.setOnLoadListener(this);

        adapter = new MusicListBySLAdapter(this);
        adapter.setOnMoreClickListener(new OnMoreClickListener() {
            @Override
            public void onMoreClick(int position) {
                final MusicBySl musicBySl = adapter.getItem(position);
                AlertDialog.Builder dialog = new AlertDialog.Builder(MusicListBySLActivity.this);
                dialog.setTitle(musicBySl.getTitle());
                // Expected path of this song's saved MP3; if it already exists, the menu uses the
                // array without the download entry.
                String path = FileUtils.getMusicDir() + FileUtils.getMp3FileName(musicBySl.getAuthor(), musicBySl.getTitle
                        ());
                File file = new File(path);
                dialog.setItems(file.exists() ? R.array.search_music_dialog_no_download : R.array.search_music_dialog, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the chosen item in whichever array was
                                // shown: 0 shares, 1 sets a ringtone and 2 downloads.
                                switch (which) {
                                    case 0:
                                        share(musicBySl);
                                        break;
                                    case 1:
                                        setRingtone(musicBySl);

                                        break;
                                    case 2:
                                        download(musicBySl);

                                        break;
                                }
                            }
                        });
                dialog.show();
            }
        });

        // Started before the header and adapter are attached; the adapter already exists here, so
        // the callback can fill it whenever it returns.
        initData();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Show an interstitial ad roughly one time in three
                if (random.nextInt(3)==1) {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        }, 0);

        // Inflating with lvMusic as parent but without attaching gives the header the list's
        // layout params; addHeaderView attaches it later.
        headView = LayoutInflater.from(this).inflate(R.layout.header_search_list, lvMusic, false);
        AdView mAdView = (AdView) headView.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("okhttp", "adload");
                // The banner is shown only once an ad has actually loaded; on failure it keeps its
                // layout visibility.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d("okhttp", "onAdFailedToLoad" + errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.d("okhttp", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("okhttp", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.d("okhttp", "onAdClosed");
            }
        });
        // The header is added before setAdapter, since older Android versions reject headers added
        // afterwards; passing false as isSelectable keeps it from counting as a song, which is why
        // taps subtract one.
        lvMusic.addHeaderView(headView, null, false);
        lvMusic.setAdapter(adapter);
    }

    /**
     * Replaces the adapter rows only when the request returns a non-empty list; a null or empty
     * result or a failure keeps the current rows. Both paths end the list's loading state.
     */
    private void initData() {
        HttpClient.getMusicListBySL(listId, new HttpCallback<List<MusicBySl>>() {
            @Override
            public void onSuccess(List<MusicBySl> musicBySls) {
                if (musicBySls != null && musicBySls.size() > 0) {
                    adapter.clear();
                    adapter.addAll(musicBySls);
                }
                lvMusic.onLoadComplete();
            }

            @Override
            public void onFail(Exception e) {
                lvMusic.onLoadComplete();
            }
        });
    }

    /**
     * DownloadSLMusic drives the callbacks below: the shared progress dialog opens in onPrepare
     * and closes on success or failure, followed by a toast.
     */
    private void download(final MusicBySl song) {
        new DownloadSLMusic(this, song) {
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
        // The ad check runs right after the download starts, not after it finishes.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Show an interstitial ad roughly one time in three
                Random random = new Random();
                if (random.nextInt(3) == 1) {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        }, 0);
    }

    private void share(final MusicBySl song) {
        HttpClient.getMusicDownloadInfo(song.getSong_id(), new HttpCallback<DownloadInfo>() {

            @Override
            public void onSuccess(DownloadInfo response) {
                // These stay empty when no song info comes back, so the share title then reads
                // just " - ".
                String thumb = "";
                String title = "";
                String author = "";
                if (response != null && response.getSonginfo() != null) {
                    if (!TextUtils.isEmpty(response.getSonginfo().getPic_radio())) {
                        thumb = response.getSonginfo().getPic_radio();
                    } else {
                        // Fallback thumbnail used when the song info carries no radio picture.
                        thumb = "http://cdn.example/share_thumb.png";
                    }
                    title = response.getSonginfo().getTitle();
                    author = response.getSonginfo().getAuthor();
                }
                // Without bitrate info there is no file link to share. The request then goes to
                // onFail, which says so.
                if (response != null && response.getBitrate() != null) {
                    String musicUrl = response.getBitrate().getFile_link();
                    // Share text is "author - title", with the fixed app description, store link,
                    // thumbnail and the song's file link.
                    ShareDialog dialog = ShareDialog.newInstance(author + " - " + title, "华语音乐，一款免费下载的在线音乐app", "https://play.google.com/store/apps/details?id=com.example.musicapp", thumb, musicUrl);
                    dialog.show(getSupportFragmentManager(), "share");
                } else {
                    // onFail ignores its argument, so passing null here still shows the
                    // share-failed toast.
                    onFail(null);
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show("分享失败");
            }
        });
    }

    private void setRingtone(final MusicBySl mSong) {
        // On Android 6.0 and later, writing the ringtone needs the write-settings permission.
        // Without it, the user is sent to the system screen and this call ends; they must pick the
        // action again afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                ToastUtils.show("没有权限，无法设置铃声，请授予权限");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
                return;
            }
        }
        // A non-cancellable horizontal bar from 0 to 100 tracks the download; every success and
        // failure path below dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("先下载到本地然后设置...");
        dialog.setProgress(0);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();
        // Empties the sound folder first, so only the ringtone about to be downloaded is left in
        // it.
        File file = new File(FileUtils.getSoundDir());
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].exists()) {
                files[i].delete();
            }
        }
        // Fetch the download link, then save the song as a ringtone
        HttpClient.getMusicDownloadInfo(mSong.getSong_id(), new HttpCallback<DownloadInfo>() {

            @Override
            public void onSuccess(DownloadInfo response) {
                if (response != null && response.getBitrate() != null) {
                    String songUrl = response.getBitrate().getFile_link();
                    // Saved into the sound folder under a fixed prefix plus the song title, then
                    // handed to MusicUtils.setRinger once complete.
                    HttpClient.downloadFile(songUrl, FileUtils.getSoundDir(), "华语音乐铃声_" + mSong.getTitle(), new HttpCallback
                            <File>() {

                        @Override
                        public void onSuccess(File file) {
                            dialog.dismiss();
                            MusicUtils.setRinger(MusicListBySLActivity.this, file);
                        }

                        @Override
                        public void onProgress(float progress) {
                            // Progress arrives as a fraction, so 0.42 becomes 42 on the 0 to 100
                            // bar.
                            dialog.setProgress((int) (progress * 100));
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("设置失败");
                            dialog.dismiss();
                        }
                    });
                } else {
                    // A reply without bitrate info has no file link, so it goes down the same
                    // failure path as a failed request.
                    onFail(null);
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show("设置失败");
                dialog.dismiss();
            }
        });
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Random random = new Random();
                if (random.nextInt(3) == 1) {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        }, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirms the grant with a toast; the ringtone is not set until the user chooses the
        // action again.
        if (requestCode == REQUEST_WRITE_SETTINGS) {
            // 6.0才用的上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    ToastUtils.show("授权成功，请在再次操作以设置铃声");
                }
            }
        }
    }

    @Override
    public void onLoad() {
        // Ends the loading footer at once without fetching more, because initData already loaded
        // the whole list.
        lvMusic.onLoadComplete();
    }

}
