/*
 * Runs one MediaPlayer over a play list in a background service, driven by play(position) and by
 * the actions that startCommand sends to onStartCommand. play picks the song on the main thread,
 * resets the player and tells listeners onChange. It then prepares a LOCAL path at once, or for an
 * ONLINE song first fetches its file link by id. The state goes IDLE to PREPARING in prepare,
 * PREPARING to PLAYING in onPrepared, PLAYING and PAUSE back and forth in pause and resume, and
 * back to IDLE in stopPlayer; the noisy-audio receiver is registered only while PLAYING. A
 * finished song plays the next one, and AppCache holds the service from onCreate to onDestroy.
 */
package com.music.kuxuanmusic.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.music.kuxuanmusic.application.AppCache;
import com.music.kuxuanmusic.http.HttpCallback;
import com.music.kuxuanmusic.http.HttpClient;
import com.music.kuxuanmusic.model.DownloadInfo;
import com.music.kuxuanmusic.model.Music;
import com.music.kuxuanmusic.receiver.NoisyAudioStreamReceiver;
import com.music.kuxuanmusic.receiver.RemoteControlReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the play list in the background. A LOCAL song plays its path; an ONLINE song first gets
 * its file link by song id. Every change is told to the listeners on the main thread.
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "PlayService";
    /**
     * Actions that onStartCommand maps to playPause, next and prev; startCommand sends them.
     */
    public static final String ACTION_MEDIA_PLAY_PAUSE = "com.zyl.BTSou.ACTION_MEDIA_PLAY_PAUSE";
    public static final String ACTION_MEDIA_NEXT = "com.zyl.BTSou.ACTION_MEDIA_NEXT";
    public static final String ACTION_MEDIA_PREVIOUS = "com.zyl.BTSou.ACTION_MEDIA_PREVIOUS";

    /**
     * The player's state, read by playPause, isPlaying and stopPlayer.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    /**
     * Replaced whole by setMusicList on the main thread; play indexes into it.
     */
    private final List<Music> musicList = new ArrayList<>();
    /**
     * Each notifying loop iterates a copy of this list, so a listener may add or remove listeners
     * from inside its callback.
     */
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper; runOnMain posts work here from other threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NoisyAudioStreamReceiver noisyReceiver = new NoisyAudioStreamReceiver();
    private final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private MediaPlayer mPlayer;
    private AudioManager mAudioManager;
    private ComponentName mediaButtonReceiver;
    /**
     * The song play last chose, kept even when it fails to prepare.
     */
    private Music playingMusic;
    /**
     * Index of playingMusic in musicList; next and prev step from it, and playPause in IDLE
     * replays it.
     */
    private int playingPosition = 0;
    private int state = STATE_IDLE;

    /**
     * Starts this service, creating it if needed, with an action for onStartCommand, e.g.
     * ACTION_MEDIA_NEXT to skip a song.
     */
    public static void startCommand(Context context, String action) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One player for the service's whole life; each song reuses it after the reset in
        // stopPlayer.
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnErrorListener(this);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mediaButtonReceiver = new ComponentName(getPackageName(), RemoteControlReceiver.class.getName());
        // onDestroy unregisters the same component.
        mAudioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
        // Publishes the service so other code can reach it through AppCache; onDestroy clears it
        // again.
        AppCache.setPlayService(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without an action, does nothing; unknown actions fall through the
        // switch.
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case ACTION_MEDIA_PLAY_PAUSE:
                    playPause();
                    break;
                case ACTION_MEDIA_NEXT:
                    next();
                    break;
                case ACTION_MEDIA_PREVIOUS:
                    prev();
                    break;
            }
        }
        // If the process is killed, the system does not recreate the service until another
        // startService call.
        return START_NOT_STICKY;
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.add(listener);
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Callers may be on a background thread: the list is replaced on the main thread, before any
     * play() that follows.
     */
    public void setMusicList(final List<Music> list) {
        // Copied on the caller's thread, so changes the caller makes to its own list afterwards
        // don't reach the play list.
        final List<Music> copy = new ArrayList<>(list);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                musicList.clear();
                musicList.addAll(copy);
                for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
                    listener.onMusicListUpdate();
                }
            }
        });
    }

    public List<Music> getMusicList() {
        // The live list, not a copy, so it reflects every later setMusicList.
        return musicList;
    }

    /**
     * Plays the song at that position of the play list; past either end it wraps round.
     */
    public void play(final int position) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (musicList.isEmpty()) {
                    return;
                }
                // Wraps one round either way: with 5 songs, -1 gives (-1+5)%5 = 4 and 5 gives 10%5
                // = 0. A position below -size would leave the index negative.
                playingPosition = (position + musicList.size()) % musicList.size();
                final Music music = musicList.get(playingPosition);
                playingMusic = music;
                // Reset first so that setDataSource in prepare finds the player idle; this also
                // drops the noisy receiver if a song was PLAYING.
                stopPlayer();
                // Listeners learn of the new song before it is prepared, and even when no link
                // ever arrives.
                for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
                    listener.onChange(music);
                }
                if (music.getType() == Music.Type.LOCAL) {
                    prepare(music.getPath());
                    return;
                }
                // ONLINE songs keep the id as an int and are looked up by its text, e.g. 1001 as
                // "1001".
                HttpClient.getMusicDownloadInfo(String.valueOf(music.getSong_id()), new HttpCallback<DownloadInfo>() {
                    @Override
                    public void onSuccess(DownloadInfo response) {
                        // A later play() may have chosen another song while this link was asked for.
                        if (music != playingMusic || response == null || response.getBitrate() == null) {
                            // With no file (bitrate null), nothing is prepared and the state stays
                            // IDLE, so a later playPause asks for this position again.
                            return;
                        }
                        // The link is stored as the song's path. Because the song is still ONLINE,
                        // the next play of it asks for the link again.
                        music.setPath(response.getBitrate().getFile_link());
                        prepare(music.getPath());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only logged; the state stays IDLE, as it does for a response without a
                        // file.
                        Log.e(TAG, "no file link for song " + music.getSong_id(), e);
                    }
                });
            }
        });
    }

    /**
     * A tap while PREPARING is ignored. In IDLE (before the first song, or after a failure or an
     * error) it plays playingPosition again.
     */
    public void playPause() {
        if (state == STATE_PLAYING) {
            pause();
        } else if (state == STATE_PAUSE) {
            resume();
        } else if (state == STATE_IDLE) {
            play(playingPosition);
        }
    }

    /**
     * Goes past the last song to the first through play's modulo.
     */
    public void next() {
        play(playingPosition + 1);
    }

    public void prev() {
        play(playingPosition - 1);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public Music getPlayingMusic() {
        return playingMusic;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * Expects a reset player. The state turns PREPARING only after prepareAsync returns, and
     * onPrepared makes it PLAYING.
     */
    private void prepare(String path) {
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
            state = STATE_PREPARING;
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + path, e);
            // A bad path or data source leaves the player reset and IDLE rather than half set up.
            stopPlayer();
        }
    }

    /**
     * Reached only from playPause in PLAYING, the one state in which the noisy receiver is
     * registered.
     */
    private void pause() {
        mPlayer.pause();
        state = STATE_PAUSE;
        unregisterReceiver(noisyReceiver);
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerPause();
        }
    }

    /**
     * Reached only from PAUSE; registers the noisy receiver again to keep it paired with PLAYING.
     */
    private void resume() {
        mPlayer.start();
        state = STATE_PLAYING;
        registerReceiver(noisyReceiver, noisyFilter);
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerResume();
        }
    }

    /**
     * Unregisters only in PLAYING, because PAUSE, PREPARING and IDLE have no registration; reset
     * readies the player for the next setDataSource.
     */
    private void stopPlayer() {
        if (state == STATE_PLAYING) {
            unregisterReceiver(noisyReceiver);
        }
        mPlayer.reset();
        state = STATE_IDLE;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts here and not in prepare, since prepareAsync returns before the data is
        // ready.
        mp.start();
        state = STATE_PLAYING;
        registerReceiver(noisyReceiver, noisyFilter);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Moves on by itself; after the last song comes the first, so the list loops.
        next();
    }

    /**
     * A song that cannot be played stops here, instead of going on to the next as a completion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Back to IDLE, which also drops the noisy receiver if the error came while PLAYING.
        stopPlayer();
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is how much of the stream has buffered, 0 to 100, passed on unchanged.
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onDestroy() {
        // Reset comes before release because a released player can't be reset; it also drops the
        // noisy receiver if a song is PLAYING.
        stopPlayer();
        mPlayer.release();
        mAudioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        // Cleared so that nothing reaches the destroyed service through AppCache.
        AppCache.setPlayService(null);
        super.onDestroy();
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once. From other threads it is posted to one queue,
        // so setMusicList followed by play keeps its order either way.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
