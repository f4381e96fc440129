/*
 * Handles JPush broadcast intents by action. A custom message arrives as a JSON string and is
 * parsed into PushMsgModel. It is then shown as a notification whose tap opens a link or text note
 * screen, and posted on the default EventBus as a NewMsgEvent. Registration ids and notification
 * received or opened events are only logged, and any other action is logged as unhandled.
 * onReceive stores its Context in a field before dispatching, because dealJsonStr and
 * createPIntent read that field instead of taking a parameter.
 */
package com.jallario.heartrate.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.LinkNoteActivity;
import com.jallario.heartrate.activity.TextNoteActivity;
import com.jallario.heartrate.event.NewMsgEvent;
import com.jallario.heartrate.mvp.model.PushMsgModel;
import com.jallario.heartrate.util.DateFormatUtil;
import com.jallario.heartrate.util.PatternUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class JPushReceiver extends BroadcastReceiver {

    /**
     * Fixed request code. With FLAG_UPDATE_CURRENT, a later message aimed at the same activity
     * class overwrites the extras of the pending intent built for an earlier one.
     */
    final int requestCode = 1;
    /**
     * Fixed id, so each notify call replaces the previous message's notification rather than
     * adding a new one.
     */
    final int notificationId = 100;

    final String TAG = getClass().getSimpleName();
    /**
     * Set anew on every onReceive and read by the helpers below, so it only holds the Context of
     * the most recent broadcast.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction());
        // Must happen before dealJsonStr runs, since building the notification and the
        // PendingIntent both use this field.
        this.context = context;
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String id = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + id);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            String json = bundle.getString("cn.jpush.android.MESSAGE");
            dealJsonStr(json);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "收到了通知" + bundle.getString("cn.jpush.android.ALERT"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    void dealJsonStr(String json) {
        PushMsgModel model = new Gson().fromJson(json, PushMsgModel.class);
        PendingIntent pi = createPIntent(model);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.health_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.health_logo))
                .setAutoCancel(true).setShowWhen(true).setContentTitle(
                        model.getMessageTitle()).setContentIntent(pi)
                .setContentText(model.getMessageContent())
                .build();
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        managerCompat.notify(notificationId, notification);
        // Posted after the notification is shown, so any subscriber gets the same parsed model
        // that the tap intent carries.
        EventBus.getDefault().post(new NewMsgEvent(model));
    }

    PendingIntent createPIntent(PushMsgModel model) {
        Intent intent;
        // A message whose link passes PatternUtil.isValidLink opens LinkNoteActivity; every other
        // message, including one with no link, opens TextNoteActivity.
        if (PatternUtil.isValidLink(model.getMessageLink())) {
            intent = LinkNoteActivity.newIntent(model, DateFormatUtil.getMinDate(), true);
            // setClass makes the target component explicit on the intent returned by newIntent.
            intent.setClass(context, LinkNoteActivity.class);
        } else {
            intent = TextNoteActivity.newIntent(model, DateFormatUtil.getMinDate(), true);
            intent.setClass(context, TextNoteActivity.class);
        }

        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
