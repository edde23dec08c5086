/*
 * Runs the same daily free-coin timer as MessagingService, but as a scheduled job. onStartJob does
 * the channel, foreground, receiver and scheduling setup, and onStopJob tears it down and hands
 * the timer to MessagingService. Both classes use the same HANDLER_MSG_TIME key and action string,
 * so whichever one runs continues the single stored countdown.
 */
package com.norverio.two.pics.one.word.receivers;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.norverio.two.pics.one.word.prefs.Preferences;

/**
 * Marks the code for API 27 so lint stops warning about the O-only calls; it adds no runtime
 * check, so the SDK test inside is still needed.
 */
@TargetApi(Build.VERSION_CODES.O_MR1)
public class MessagingService2 extends JobService {


    public static final int INTERVAL_DELAY = 1000 * 60 * 60 * 24;
    public static final int MSG_NOTIFICATION = 100;
    public static final String ACTION_FREE_COIN_RECEIVED = "com.norverio.four.ACTION_FREE_COIN_RECEIVED";
    private static final String HANDLER_MSG_TIME = "HANDLER_MSG_TIME";
    private AlarmReceiver alarmReceiver;
    /**
     * Ticks run on the main thread: broadcast, store now + 86,400,000 as the next due time, then
     * queue the next tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LocalBroadcastManager.getInstance(MessagingService2.this).sendBroadcast(new Intent(ACTION_FREE_COIN_RECEIVED));
            Preferences.putLong(MessagingService2.this, HANDLER_MSG_TIME, System.currentTimeMillis() + INTERVAL_DELAY);
            sendEmptyMessageDelayed(MSG_NOTIFICATION, INTERVAL_DELAY);
        }
    };
    private Notification notification;


    /**
     * The setup that MessagingService does in onCreate happens here, once per job start; returning
     * true tells the scheduler the work goes on after this method returns.
     */
    @Override
    public boolean onStartJob(JobParameters params) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_01";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);

            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);

            final Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("").setContentText("").build();

            startForeground(1, notification);
        }
        System.out.println("onCreate");
        alarmReceiver = new AlarmReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_FREE_COIN_RECEIVED);
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, intentFilter);
        // With no stored due time, a full day is scheduled; otherwise the remaining gap is used,
        // clamped at 0, so a due time 30 minutes in the past gives a delay of 0 and fires at once.
        if (!Preferences.hasKey(this, HANDLER_MSG_TIME)) {
            Preferences.putLong(this, HANDLER_MSG_TIME, System.currentTimeMillis() + INTERVAL_DELAY);
            handler.sendEmptyMessageDelayed(MSG_NOTIFICATION, INTERVAL_DELAY);
        } else {
            long delay = Math.max(0, Preferences.getLong(this,
                    HANDLER_MSG_TIME, System.currentTimeMillis() + INTERVAL_DELAY) - System.currentTimeMillis());
            handler.sendEmptyMessageDelayed(MSG_NOTIFICATION, delay);
            System.out.println("Delay : " + delay);
        }
        return true;

    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // The receiver is unregistered and messages are cleared first, so no tick from this job
        // fires after the hand-off.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
        handler.removeCallbacksAndMessages(null);
        // Hands off to MessagingService so the timer survives the stopped job, and false asks for
        // no reschedule, so only one timer runs.
        Intent i = new Intent(this, MessagingService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(this, i);
        } else {
            startService(i);
        }
        return false;
    }
}
