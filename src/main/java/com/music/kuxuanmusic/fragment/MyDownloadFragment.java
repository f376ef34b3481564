/*
 * Lists downloaded songs by scanning two folders on disk, and lets the user play one through the
 * play service or delete it along with its cover and lyric files. onCreateView runs the first scan
 * and registers a receiver for the "intent.refresh" broadcast, which rescans; onDestroy
 * unregisters it. Each scan clears the adapter and rebuilds Music entries from the file names.
 * Tapping a song that still exists hands the adapter's list to the play service and, one time in
 * three, loads an interstitial ad.
 */
package com.music.kuxuanmusic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.adapter.MyDownAdapter;
import com.music.kuxuanmusic.model.Music;
import com.music.kuxuanmusic.utils.FileUtils;
import com.music.kuxuanmusic.utils.MusicUtils;
import com.music.kuxuanmusic.utils.OnItemClickListener;
import com.music.kuxuanmusic.utils.ToastUtils;
import com.music.kuxuanmusic.utils.binding.Bind;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyDownloadFragment extends BaseFragment implements OnItemClickListener<Music>, AdapterView.OnItemClickListener {

    @Bind(R.id.lv_down)
    private ListView lvDown;
    /**
     * The adapter holds the list the user sees and plays from; musics is scratch storage refilled
     * for each folder.
     */
    private MyDownAdapter adapter;
    private List<Music> musics = new ArrayList<>();
    /**
     * Created with the fragment so the same instance is registered in onCreateView and
     * unregistered in onDestroy.
     */
    private RefreshDownloadListBroadcastReceiver broadcastReceiver = new RefreshDownloadListBroadcastReceiver();
    private InterstitialAd mInterstitialAd;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // getMusics uses adapter, which is assigned only in init, so init must already have run by
        // this point.
        getMusics();
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("intent.refresh"));
        //广告
        mInterstitialAd = new InterstitialAd(getContext());
        MusicUtils.adUtil(getContext(),mInterstitialAd);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void init() {
        adapter = new MyDownAdapter(getActivity());
        adapter.setListener(this);
        lvDown.setAdapter(adapter);
    }
    private void getMusics() {
        // Clearing first makes every scan, including one triggered by the refresh broadcast,
        // replace the list instead of appending to it.
        adapter.clear();
        // First folder: each title keeps its file extension, and the cover is a file with the same
        // name in the sibling Album folder.
        File file = new File("/data/user/0/com.zyl.BTSou/files/OnlineMusic/Music");
        if (file.exists()) {
            File[] files = file.listFiles();
            musics.clear();
            for (int fileIndex = 0; fileIndex < files.length; fileIndex++) {
                Music music = new Music();
                String fileName = files[fileIndex].getName();
                music.setFileName(fileName);
                // File names are expected as "artist - title"; a name without " - " is both.
                String[] fileNames = fileName.split(" - ");
                // Example: "Artist - Song.mp3" gives artist "Artist" and title "Song.mp3", because
                // this loop strips no extension.
                music.setArtist(fileNames[0]);
                music.setTitle(fileNames[fileNames.length - 1]);
                music.setPath(files[fileIndex].getPath());
                File albumFile = new File("/data/user/0/com.zyl.BTSou/files/OnlineMusic/Album/" + files[fileIndex].getName());
                if (albumFile.exists()) {
                    music.setCoverPath(albumFile.getPath());
                }
                music.setType(Music.Type.LOCAL);
                musics.add(music);
            }
            adapter.addAll(musics);
        }
        // The second folder is scanned after the first, so its entries follow the first folder's
        // in the adapter.
        File file2 = new File(FileUtils.getMusicDir());
        if (file2.exists()) {
            File[] files = file2.listFiles();
            musics.clear();
            for (int fileIndex = 0; fileIndex < files.length; fileIndex++) {
                Music music = new Music();
                String fileName = files[fileIndex].getName();
                music.setFileName(fileName);
                String[] fileNames = fileName.split(" - ");
                music.setArtist(fileNames[0]);
                // Only from the first ".mp3" onward is cut: "Artist - Song.mp3" gives artist
                // "Artist" and title "Song", while "Song.mp3" gives artist "Song.mp3" and title
                // "Song".
                int index = fileNames[fileNames.length - 1].indexOf(".mp3");
                String title = fileNames[fileNames.length - 1];
                if (index != -1) {
                    title = title.substring(0, index);
                }
                music.setTitle(title);
                music.setPath(files[fileIndex].getPath());
                // 封面文件名为去掉.mp3后缀的文件名加.png
                String baseName = files[fileIndex].getName();
                int extIndex = baseName.indexOf(".mp3");
                if (extIndex != -1) {
                    baseName = baseName.substring(0, extIndex);
                }
                // The album directory string is joined without a separator, so its value has to
                // end with one.
                File albumFile = new File(FileUtils.getAlbumDir() + baseName + ".png");
                if (albumFile.exists()) {
                    music.setCoverPath(albumFile.getPath());
                }
                music.setType(Music.Type.LOCAL);
                musics.add(music);
            }
            // This appends, because the adapter is not cleared between the two folder loops.
            adapter.addAll(musics);
        }

    }

    @Override
    protected void setListener() {
        lvDown.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_my_download_list;
    }

    @Override
    public void onItemClick(Music data, int position) {

    }

    @Override
    public void onSubItemClick(final Music music, final int position, int resId) {
        // Only the more icon opens a menu; its items come from the download_music_dialog array,
        // and only entry 0, delete, does anything.
        if (resId == R.id.iv_more) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(music.getTitle());
            dialog.setItems(R.array.download_music_dialog, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            deleteMusic(music, position);
                            break;
                        default:
                            break;
                    }
                }
            });
            dialog.show();
        }
    }
    /**
     * Asks for confirmation with the song title in the message; cancelling deletes nothing.
     */
    private void deleteMusic(final Music music, final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        String title = music.getTitle();
        String msg = getString(R.string.delete_music, title);
        dialog.setMessage(msg);
        dialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File file = new File(music.getPath());
                if (file.exists()) {
                    // The list row is removed only when the audio file existed; the cover is the
                    // one the row was listed with, and lyric removal uses the full file name.
                    file.delete();
                    adapter.remove(position);
                    // Removed by value: musics holds only the last scanned folder's entries, so the
                    // adapter position can point elsewhere in it.
                    musics.remove(music);
                }
                // The cover and lyric files are removed even when the audio file was already gone.
                if (music.getCoverPath() != null) {
                    new File(music.getCoverPath()).delete();
                }
                File lrcFile = new File(FileUtils.getLrcDir() + music.getFileName());
                if (lrcFile.exists()) {
                    lrcFile.delete();
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView position indexes straight into the adapter's list.
        File file = new File(adapter.getMusics().get(position).getPath());
        if (!file.exists()) {
            ToastUtils.show("mp3文件不存在");
            return;
        } else {
            // The play service receives the whole adapter list and starts at the tapped position.
            getPlayService().setMusicList(adapter.getMusics());
            getPlayService().play(position);
            MobclickAgent.onEvent(getActivity(), "music_type_download");
            //广告
            Random random = new Random();
            // nextInt(3) returns 0, 1 or 2, so an ad load is requested on about one tap in three.
            if(random.nextInt(3) == 1){
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, keeping the receiver active from view
        // creation until the fragment is destroyed.
        getActivity().unregisterReceiver(broadcastReceiver);

    }


    /**
     * An inner, non-static class, so onReceive can call the fragment's getMusics.
     */
    class RefreshDownloadListBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getMusics();
        }
    }

    /**
     * Request code checked in onActivityResult.
     */
    private static final int REQUEST_WRITE_SETTINGS = 1;

    /**
     * 接受授权返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // canWrite exists only from API 23; the toast appears only when permission was granted,
        // and nothing is shown otherwise.
        if (requestCode == REQUEST_WRITE_SETTINGS) { // 请求可写入系统的权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getContext())) {
                    ToastUtils.show("授权成功，请在再次操作以设置铃声");
                }
            }
        }
    }
}
