/*
 * Keeps a once-a-day timer alive in a long-running service. Each Handler message broadcasts the
 * free-coin action to an AlarmReceiver that this service registers itself, then queues the next
 * message. The next due time is stored in Preferences under HANDLER_MSG_TIME, so a recreated
 * service resumes the countdown instead of starting it over. On API 26 and later the service runs
 * in the foreground and creates the channel that AlarmReceiver posts to. It starts itself again
 * when destroyed or when its task is removed.
 */
package com.norverio.two.pics.one.word.receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.norverio.two.pics.one.word.prefs.Preferences;

public class MessagingService extends Service {


    /**
     * One day in milliseconds: 1000*60*60*24 = 86,400,000, well under the int maximum of about 2.1
     * billion; added to currentTimeMillis the sum is a long.
     */
    public static final int INTERVAL_DELAY = 1000 * 60 * 60 * 24;
    public static final int MSG_NOTIFICATION = 100;
    public static final String ACTION_FREE_COIN_RECEIVED = "com.norverio.four.ACTION_FREE_COIN_RECEIVED";
    private static final String HANDLER_MSG_TIME = "HANDLER_MSG_TIME";
    private AlarmReceiver alarmReceiver;
    private Handler handler = new Handler() {
        // Each tick broadcasts first, then stores the next due time, then queues the matching
        // delayed message, so a restart between ticks resumes from the same moment; a tick at time
        // T stores T + 86,400,000.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LocalBroadcastManager.getInstance(MessagingService.this).sendBroadcast(new Intent(ACTION_FREE_COIN_RECEIVED));
            Preferences.putLong(MessagingService.this, HANDLER_MSG_TIME, System.currentTimeMillis() + INTERVAL_DELAY);
            sendEmptyMessageDelayed(MSG_NOTIFICATION, INTERVAL_DELAY);
        }
    };
    private Notification notification;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_01";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);

            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);

            final Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("").setContentText("").build();

            // This call must follow the channel creation because the notification names that
            // channel; a service launched through startForegroundService has to call
            // startForeground promptly, or the system raises an error.
            startForeground(1, notification);
        }
        System.out.println("onCreate");
        alarmReceiver = new AlarmReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_FREE_COIN_RECEIVED);
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, intentFilter);
        // First run: there is no stored due time yet, so a full day is stored and scheduled. On
        // later runs, a due time 3 hours ahead gives a delay of 10,800,000 ms.
        if (!Preferences.hasKey(this, HANDLER_MSG_TIME)) {
            Preferences.putLong(this, HANDLER_MSG_TIME, System.currentTimeMillis() + INTERVAL_DELAY);
            handler.sendEmptyMessageDelayed(MSG_NOTIFICATION, INTERVAL_DELAY);
        } else {
            // The stored value is the absolute due time; the gap to now gives the delay, and an
            // overdue time fires at once.
            long delay = Math.max(0, Preferences.getLong(this,
                    HANDLER_MSG_TIME, System.currentTimeMillis() + INTERVAL_DELAY) - System.currentTimeMillis());
            handler.sendEmptyMessageDelayed(MSG_NOTIFICATION, delay);
            System.out.println("Delay : " + delay);
        }
    }

    /**
     * The sticky result makes the system recreate the service and run onCreate again. Further
     * start calls to a live instance arrive only here, so they never queue a second timer.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
        // The restarted service schedules its own tick from the stored due time.
        handler.removeCallbacksAndMessages(null);
        Intent i = new Intent(this, MessagingService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(this, i);
        } else {
            startService(i);
        }
    }

    /**
     * Swiping the app away from recents lands here, and the service starts a fresh instance of
     * itself.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Intent i = new Intent(this, MessagingService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(this, i);
        } else {
            startService(i);
        }
    }
}
