/*
 * Exercises the app's push receiver under Robolectric: each case sends a broadcast, runs the main
 * looper, then reads notification 1 from the shadow NotificationManager and follows its content
 * intent. The message screen is built from that saved intent, so what it shows comes only from
 * what the receiver put in the intent.
 */
package com.music.kuxuanmusic.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.music.kuxuanmusic.activity.UserNotifyActivity;
import com.music.kuxuanmusic.receiver.MyPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bmob.push.PushConstants;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A push broadcast becomes notification 1, whose tap opens the message screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /** An HTML alert shows styled in the notification and on the screen it opens; plain text as it is; other actions nothing. */
    @Test
    public void pushMessage() {
        Notification notification = push(new Intent(PushConstants.ACTION_MESSAGE).putExtra("msg", "{\"alert\":\"<b>新歌</b>上线\"}"));
        Spanned text = (Spanned) notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        assertBold(text);
        // getSavedIntent returns the intent that the PendingIntent wraps, so the test can check
        // where it points and launch it directly.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UserNotifyActivity.class.getName(), open.getComponent().getClassName());
        UserNotifyActivity screen = Robolectric.buildActivity(UserNotifyActivity.class, open).setup().get();
        // The cast needs the view the activity sets as its content to be the TextView itself,
        // since it is the first child of the content frame.
        TextView shown = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertBold((Spanned) shown.getText());
        notification = push(new Intent(PushConstants.ACTION_MESSAGE).putExtra("msg", "你好"));
        assertEquals("你好", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("你好", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("msg"));
        // Without this, notification 1 from the previous push would still be found and the null
        // check below could not pass.
        manager.cancelAll();
        assertNull(push(new Intent("other").putExtra("msg", "你好").setClassName(app, MyPushMessageReceiver.class.getName())));
    }

    private Notification push(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery, so the main looper is idled to run the receiver
        // before the notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getNotification(1);
    }

    private static void assertBold(Spanned text) {
        assertEquals("新歌上线", text.toString());
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(0, text.getSpanStart(bold));
        assertEquals(2, text.getSpanEnd(bold));
    }
}
