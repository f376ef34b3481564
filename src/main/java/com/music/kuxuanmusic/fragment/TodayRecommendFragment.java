/*
 * Shows recommended songs in an auto-loading list and offers actions for each song. The first page
 * is fetched when the view is created, and each later page uses the adapter's page number. Tapping
 * a row passes a network check, converts the adapter's whole list into online Music entries, hands
 * the list to the play service and plays the tapped position. The row's "more" button opens a
 * dialog that leads to sharing, setting a ringtone or downloading. Tapping a row, downloading and
 * setting a ringtone each may also load an interstitial ad.
 */
package com.music.kuxuanmusic.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.adapter.OnMoreClickListener;
import com.music.kuxuanmusic.adapter.TodayMusicAdapter;
import com.music.kuxuanmusic.application.AppCache;
import com.music.kuxuanmusic.dialog.ShareDialog;
import com.music.kuxuanmusic.executor.DownloadTodayMusic;
import com.music.kuxuanmusic.http.HttpCallback;
import com.music.kuxuanmusic.http.HttpClient;
import com.music.kuxuanmusic.listener.CheckNetListener;
import com.music.kuxuanmusic.model.DownloadInfo;
import com.music.kuxuanmusic.model.Music;
import com.music.kuxuanmusic.model.TodayMusic;
import com.music.kuxuanmusic.utils.FileUtils;
import com.music.kuxuanmusic.utils.MusicUtils;
import com.music.kuxuanmusic.utils.NetworkUtils;
import com.music.kuxuanmusic.utils.ToastUtils;
import com.music.kuxuanmusic.widget.AutoLoadListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TodayRecommendFragment extends Fragment implements AutoLoadListView.OnLoadListener, OnMoreClickListener {

    /**
     * Request code that setRingtone passes to startActivityForResult for the write-settings
     * screen, and that onActivityResult matches.
     */
    private static final int REQUEST_WRITE_SETTINGS = 1;
    private AutoLoadListView lvMusic;
    private TodayMusicAdapter adapter;
    /**
     * Used only by download: shown in onPrepare and cancelled on either outcome, so one dialog
     * serves every download.
     */
    private ProgressDialog mProgressDialog;
    private Random random = new Random();
    /**
     * Set up once in onCreateView and loaded later by the row-tap, download and ringtone paths.
     */
    private InterstitialAd mInterstitialAd;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today_recommend, container, false);
        lvMusic = (AutoLoadListView) view.findViewById(R.id.lv_music);
        // The adapter's TodayMusic list is the single source for the play queue, the next page
        // number and the items behind the "more" dialog.
        adapter = new TodayMusicAdapter(getActivity());
        adapter.setOnMoreClickListener(this);
        lvMusic.setAdapter(adapter);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading));
        mInterstitialAd = new InterstitialAd(getContext());
        MusicUtils.adUtil(getContext(), mInterstitialAd);
        lvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Playback only starts if the network check calls next(); the ad and analytics
                // steps below run whatever the check decides.
                NetworkUtils.checkWifiAndMobile(getActivity(), new CheckNetListener() {

                    @Override
                    public void next() {
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // The list stays disabled while the queue is rebuilt and is
                                // enabled again only in onPostExecute.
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
                                // Each TodayMusic becomes an ONLINE Music in the same order, so
                                // the song ids must be decimal integer strings for
                                // Integer.parseInt.
                                for (int i = 0; i < adapter.getMusicList().size(); i++) {
                                    TodayMusic todayMusic = adapter.getMusicList().get(i);
                                    Music music = new Music();
                                    music.setType(Music.Type.ONLINE);
                                    music.setSong_id(Integer.parseInt(todayMusic.getSong_id()));
                                    music.setArtist(todayMusic.getAuthor());
                                    music.setTitle(todayMusic.getTitle());
                                    musicList.add(music);
                                }
                                // The queue is replaced before play(position), so position indexes
                                // the same order the list shows; tapping row 3 of 20 plays the
                                // fourth entry of the new 20-entry queue.
                                AppCache.getPlayService().setMusicList(musicList);
                                AppCache.getPlayService().play(position);
                                return null;
                            }
                        }.execute();
                    }
                });
                // A zero delay still defers the ad request to a later turn of the main looper;
                // nextInt(3) yields 0, 1 or 2, so about one tap in three loads an ad.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (random.nextInt(3) == 1)
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }, 0);

                // Records an analytics event for every row tap, even when the network check stops
                // playback.
                MobclickAgent.onEvent(getActivity(), "music_type_today");
            }

        });
        lvMusic.setOnLoadListener(this);
        // Requests page one as soon as the view exists; results arrive asynchronously through the
        // adapter.
        getData();
        return view;
    }

    private void getData() {
        // Fetches page 1 with 20 items and replaces the rows only when the result is non-empty, so
        // an empty or failed refresh keeps what is shown; onLoadComplete runs on both paths so the
        // list can request more again.
        HttpClient.getTodayRecommendList(1, 20, new HttpCallback<List<TodayMusic>>() {
            @Override
            public void onSuccess(List<TodayMusic> todayMusics) {
                if (todayMusics != null && todayMusics.size() > 0) {
                    adapter.clear();
                    adapter.addPage(todayMusics);
                }
                lvMusic.onLoadComplete();
            }

            @Override
            public void onFail(Exception e) {
                lvMusic.onLoadComplete();
            }
        });
    }

    @Override
    public void onLoad() {
        // Appends the adapter's current page of 20; an empty result adds nothing but still ends
        // the loading state.
        HttpClient.getTodayRecommendList(adapter.getPageNo(), 20, new HttpCallback<List<TodayMusic>>() {
            @Override
            public void onSuccess(List<TodayMusic> todayMusics) {
                if (todayMusics != null && todayMusics.size() > 0) {
                    adapter.addPage(todayMusics);
                }
                lvMusic.onLoadComplete();
            }

            @Override
            public void onFail(Exception e) {
                lvMusic.onLoadComplete();
            }
        });
    }

    @Override
    public void onMoreClick(final int position) {
        final TodayMusic song = adapter.getItem(position);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(song.getTitle());
        // The expected local file path comes from author and title; if that file exists, the
        // dialog uses the item list without a download entry.
        String path = FileUtils.getMusicDir() + FileUtils.getMp3FileName(song.getAuthor(), song.getTitle());
        File file = new File(path);
        dialog.setItems(file.exists() ? R.array.search_music_dialog_no_download : R.array.search_music_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped item's position: 0 shares, 1 sets a ringtone and 2
                // downloads, so case 2 acts only when the shown list has a third item.
                switch (which) {
                    case 0:
                        share(song);
                        break;
                    case 2:
                        download(song);
                        break;
                    case 1:
                        setRingtone(song);
                        break;

                }
            }
        });

        dialog.show();
    }


    private void download(final TodayMusic song) {
        // The download task drives the shared progress dialog through its callbacks and reports
        // the outcome with a toast.
        new DownloadTodayMusic(getActivity(), song) {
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
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (new Random().nextInt(3) == 1)
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }, 0);

    }


    private void share(TodayMusic song) {
        // Share data comes from the download info: the thumbnail prefers a non-empty pic_radio and
        // falls back to the song's pic_big, while title and author stay empty strings when
        // songinfo is missing.
        HttpClient.getMusicDownloadInfo(song.getSong_id(), new HttpCallback<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo response) {
                String thumb = "";
                String title = "";
                String author = "";
                if (response != null && response.getSonginfo() != null) {
                    if (!TextUtils.isEmpty(response.getSonginfo().getPic_radio()))
                        thumb = response.getSonginfo().getPic_radio();
                    else
                        thumb = song.getPic_big();
                    title = response.getSonginfo().getTitle();
                    author = response.getSonginfo().getAuthor();
                }
                // A missing bitrate means there is no file link to share. That case goes to the
                // failure path, which says so.
                if (response != null && response.getBitrate() != null) {
                    String musicUrl = response.getBitrate().getFile_link();
                    // The label is "author - title", for example "A - B", and the shared link is
                    // the bitrate's file link.
                    ShareDialog dialog = ShareDialog.newInstance(author + " - " + title, "华语音乐，一款免费下载的在线音乐app", "https://play.google.com/store/apps/details?id=com.example.musicplayer", thumb, musicUrl);
                    dialog.show(getActivity().getSupportFragmentManager(), "share");
                } else {
                    // Calling this callback's own onFail(null) reuses the failure toast for a
                    // response without a bitrate.
                    onFail(null);
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show("分享失败");
            }
        });

    }


    private void setRingtone(final TodayMusic mSong) {
        // From API 23 on, writing system settings needs a separate user grant, so the ringtone
        // step is checked first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permission = Settings.System.canWrite(getActivity());
            if (!permission) {
                ToastUtils.show("没有权限，无法设置铃声，请授予权限");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                // Returns before anything is downloaded; onActivityResult only confirms the grant,
                // so the user must choose the action again.
                startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
                return;
            }
        }
        // A local horizontal dialog from 0 to 100 that cannot be cancelled stays up until a
        // download or lookup callback dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle("先下载到本地然后设置...");
        dialog.setProgress(0);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();


        //删除下载文件夹下的所有文件
        File file = new File(FileUtils.getSoundDir());
        // Every file in the sound directory is deleted first, so the folder holds only the
        // ringtone about to be fetched.
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].exists()) {
                files[i].delete();
            }
        }

        HttpClient.getMusicDownloadInfo(mSong.getSong_id(), new HttpCallback<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo response) {
                if (response != null && response.getBitrate() != null) {
                    final String songUrl = response.getBitrate().getFile_link();
                    // The file is saved in the sound directory under a fixed prefix followed by
                    // the song title, then passed to MusicUtils.setRinger on success.
                    HttpClient.downloadFile(songUrl, FileUtils.getSoundDir(), "华语音乐铃声_" + mSong.getTitle(), new HttpCallback<File>() {
                        @Override
                        public void onSuccess(File file) {
                            dialog.dismiss();
                            MusicUtils.setRinger(getActivity(), file);
                        }

                        @Override
                        public void onProgress(float progress) {

                            // progress is a fraction; 0.42 becomes 42 on the dialog's 0–100 scale.
                            dialog.setProgress((int) (progress * 100));
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("设置失败");
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Routes a missing bitrate to the same failure toast and dismissal.
                    onFail(null);
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show("设置失败");
                dialog.dismiss();
            }
        });
        // Same one-in-three chance of loading an interstitial ad as the row-tap path.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (new Random().nextInt(3) == 1)
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }, 0);
    }

    /**
     * Only reports success after the settings screen closes; a refused grant shows nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE_SETTINGS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean permission = Settings.System.canWrite(getActivity());
                if (permission) {
                    ToastUtils.show("授权成功，请在再次操作以设置铃声");
                }
            }
        }
    }

}
