/*
 * Broadcasts push custom messages to the app's receiver and reads back the notification it posts
 * under id 100. It then fires that notification's content intent to see which note screen opens.
 * push and open are used as a pair: push returns the notification, and open sends its
 * PendingIntent and takes the activity start that caused.
 */
package com.jallario.heartrate.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jallario.heartrate.activity.LinkNoteActivity;
import com.jallario.heartrate.activity.TextNoteActivity;
import com.jallario.heartrate.mvp.model.PushMsgModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a custom message the way the push service broadcasts it; returns the notification. */
    private Notification push(String json) {
        // setPackage limits delivery to this app's own receivers. The JSON travels in the extra
        // that the receiver reads the message from.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.MESSAGE", json));
        // Runs the queued onReceive on the main looper before the notification is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(100);
    }

    private Intent open(Notification notification) throws Exception {
        notification.contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachPushedMessageIsNotifiedAndOpensItsNoteScreen() throws Exception {
        Notification text = push("{\"messageTitle\":\"Checkup\",\"messageContent\":\"Measure today\"}");
        assertEquals("Checkup", text.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Measure today", text.extras.getString(Notification.EXTRA_TEXT));
        Intent opened = open(text);
        assertEquals(TextNoteActivity.class.getName(), opened.getComponent().getClassName());
        PushMsgModel sent = opened.getBundleExtra("bundle").getParcelable("pushMsg");
        assertEquals("Measure today", sent.getMessageContent());

        // This posts under the same id 100, so it replaces the first notification. A messageLink
        // in place of messageContent sends it to LinkNoteActivity.
        Notification link = push("{\"messageTitle\":\"News\",\"messageLink\":\"http://example.com/a\"}");
        assertEquals("News", link.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(LinkNoteActivity.class.getName(), open(link).getComponent().getClassName());
    }
}
