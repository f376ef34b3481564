/*
 * Maps media-button key events from broadcasts onto PlayService commands. The headset hook key and
 * the play, pause and play/pause keys all send the play-pause action, while the next and previous
 * keys send their own actions.
 */
package com.music.kuxuanmusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.music.kuxuanmusic.service.PlayService;

public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Broadcasts that carry no KeyEvent extra are ignored.
        if (event == null) {
            return;
        }
        // Only the key release is acted on, so one press, which also delivers ACTION_DOWN,
        // triggers a single command.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        // Key codes not listed here match no case and do nothing.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                PlayService.startCommand(context, "com.zyl.BTSou.ACTION_MEDIA_PLAY_PAUSE");
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                PlayService.startCommand(context, "com.zyl.BTSou.ACTION_MEDIA_NEXT");
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                PlayService.startCommand(context, "com.zyl.BTSou.ACTION_MEDIA_PREVIOUS");
                break;
        }
    }
}
