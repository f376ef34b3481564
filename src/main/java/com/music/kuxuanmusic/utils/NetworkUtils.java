/*
 * Checks the connection type before network work, and calls listener.next() at once or after the
 * user agrees.
 */
package com.music.kuxuanmusic.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.music.kuxuanmusic.listener.CheckNetListener;

public class NetworkUtils {

    /**
     * On Wi-Fi goes on at once; on mobile data asks first; with no network says so and stops.
     */
    public static void checkWifiAndMobile(Context context, final CheckNetListener listener) {
        // With no network the listener is never called; the user sees only a toast.
        if (!DeviceUtil.isNetworkAvailable()) {
            ToastUtils.show("当前没有网络连接，请检查网络");
        } else if (DeviceUtil.isWifi()) {
            listener.next();
        } else {
            // On mobile data, listener.next() runs only when the positive button is tapped; the
            // negative button just closes the dialog.
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("当前为移动网络，继续播放会消耗流量，是否继续？")
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.next();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
