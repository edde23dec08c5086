package com.norverio.two.pics.one.word;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norverio.two.pics.one.word.prefs.Preferences;
import com.norverio.two.pics.one.word.receivers.BootReceiver;
import com.norverio.two.pics.one.word.receivers.MessagingService;
import com.norverio.two.pics.one.word.receivers.MessagingService2;
import com.norverio.two.pics.one.word.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

import static com.norverio.two.pics.one.word.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyCoinsTimerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void claimTheFirstDay() {
        // stands for the device's media decoder, which also gives the notification sound
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        context.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit().putBoolean("isfirstrun", false).commit();
        Preferences.putBoolean(context, "IS_PUZZLE_COMPLETED", true);
    }

    private static void waitFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private boolean coinsDue() {
        return Preferences.getBoolean(context, "IS_SHOWING_DAILY_COINS", false);
    }

    @Test
    public void aDayAfterTheMenuStartsTheServiceTheCoinsAreAnnounced() {
        MainActivity menu = start(MainActivity.class, null);
        assertFalse(menu.findViewById(R.id.btnDailyPuzzle).isEnabled());
        Intent service = shadowOf(menu).getNextStartedService();
        assertEquals(MessagingService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MessagingService.class, service).create().startCommand(0, 1);
        waitFor(Duration.ofHours(23));
        assertFalse(coinsDue());
        waitFor(Duration.ofHours(1));
        assertTrue(coinsDue());
        List<Notification> notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2 + 1, notifications.size());
        Intent opens = shadowOf(notifications.get(notifications.size() - 1).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        menu = start(MainActivity.class, opens);
        assertTrue(dialog().isShowing());
        assertTrue(menu.findViewById(R.id.btnDailyPuzzle).isEnabled());
    }
}
