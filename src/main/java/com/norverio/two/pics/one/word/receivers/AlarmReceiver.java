/*
 * Reacts to the local free-coin broadcast by setting a daily-coins flag in preferences, posting
 * two notifications, and playing the default notification sound. Both notifications come from
 * getBuilder, which supplies the shared title, icons, tap action and timestamp; each caller then
 * adds only its own text. MessagingService and MessagingService2 register this receiver for their
 * action string, so it runs once per daily tick of their timer.
 */
package com.norverio.two.pics.one.word.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.norverio.two.pics.one.word.MainActivity;
import com.norverio.two.pics.one.word.R;
import com.norverio.two.pics.one.word.prefs.Preferences;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Preference key that onReceive sets to true on every broadcast, marking that the coin reward
     * has been announced.
     */
    public static final String IS_SHOWING_DAILY_COINS = "IS_SHOWING_DAILY_COINS";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Daily coins and new level notifications
        Preferences.putBoolean(context, IS_SHOWING_DAILY_COINS, true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder coinBuilder = getBuilder(context)
                .setContentText("You got 50 coins. Click here to collect.");
        NotificationCompat.Builder levelBuilder = getBuilder(context)
                .setContentText("New daily puzzle unlocked, Click here to solve.");
        // Ids come from the truncated clock, one apart, so the second notification does not
        // replace the first.
        manager.notify((int) System.currentTimeMillis(), coinBuilder.build());
        manager.notify((int) System.currentTimeMillis() + 1, levelBuilder.build());
        // Looks up the user's default notification sound and plays it once, after both
        // notifications have been posted.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(context, notification);
        r.play();
    }

    /**
     * Both notifications get the same PendingIntent: the same request code 100 and the same intent
     * make FLAG_UPDATE_CURRENT reuse one entry, so a tap on either one opens MainActivity.
     */
    private NotificationCompat.Builder getBuilder(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // The messaging services create this channel before they register this receiver.
        return new NotificationCompat.Builder(context, "my_channel_01")
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis());
    }
}
