/*
 * Reacts to every broadcast it receives by sending PlayService the ACTION_MEDIA_PLAY_PAUSE command
 * string, without inspecting the intent.
 */
package com.music.kuxuanmusic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.kuxuanmusic.service.PlayService;

public class NoisyAudioStreamReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayService.startCommand(context, "com.zyl.BTSou.ACTION_MEDIA_PLAY_PAUSE");
    }
}
