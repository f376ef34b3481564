/*
 * Turns Bmob push broadcasts into a system notification. On the push message action it reads the
 * msg extra, replaces it with the JSON alert field when parsing succeeds, and uses that text,
 * rendered as HTML, as the notification's content and ticker. Tapping the notification opens
 * UserNotifyActivity with the same text passed in its msg extra.
 */
package com.music.kuxuanmusic.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import cn.bmob.push.PushConstants;

import com.music.kuxuanmusic.R;
import com.music.kuxuanmusic.activity.UserNotifyActivity;
import com.music.kuxuanmusic.application.MusicApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends BroadcastReceiver{

	/**
	 * Both the manager and the builder are built when the receiver is constructed, from the
	 * application-wide context rather than the context passed to onReceive.
	 */
	private NotificationManager manager =  (NotificationManager) MusicApplication.CONTEXT.getSystemService(Context.NOTIFICATION_SERVICE);
	private String msg;
	/**
	 * The builder is created once per receiver instance; getPendingIntent runs here while msg is
	 * still null, so onReceive replaces that intent.
	 */
	private NotificationCompat.Builder mBuilder =  new NotificationCompat.Builder(MusicApplication.CONTEXT)
		.setContentTitle("尊敬的用户您好：")
		.setContentText("")
		.setContentIntent(getPendingIntent())
		.setTicker("")
		.setWhen(System.currentTimeMillis())
		.setPriority(NotificationCompat.PRIORITY_DEFAULT)
		.setOngoing(false)
		.setAutoCancel(true)
		.setDefaults(NotificationCompat.DEFAULT_SOUND)
		.setSmallIcon(R.drawable.logo) ;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(PushConstants.ACTION_MESSAGE)) {
			Log.d("bmob", "客户端收到推送内容："+intent.getStringExtra("msg"));
			msg = intent.getStringExtra("msg");
			// If msg is not JSON or lacks an alert field, the exception is only printed and the
			// raw msg string is shown unchanged.
			try{
				JSONObject jsonObject = new JSONObject(msg);
				msg = jsonObject.getString("alert");
			}catch (JSONException e) {
				e.printStackTrace();
			}
			mBuilder.setContentText(Html.fromHtml(msg));
			mBuilder.setTicker(Html.fromHtml(msg));
			// Rebuilt after msg is updated so the opened activity receives the current text.
			mBuilder.setContentIntent(getPendingIntent());
			// The fixed id 1 makes each new push replace the previous notification instead of
			// adding another one.
			manager.notify(1, mBuilder.build());
		}

	}

	private PendingIntent getPendingIntent() {
		Intent intent = new Intent(MusicApplication.CONTEXT,UserNotifyActivity.class);
		intent.putExtra("msg",msg);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// extras with the latest msg.
		return PendingIntent.getActivity(MusicApplication.CONTEXT, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
