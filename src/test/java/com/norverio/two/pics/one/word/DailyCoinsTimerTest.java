/*
 * Tests the daily-coins timer. Starting the menu starts MessagingService, which after a day sets
 * IS_SHOWING_DAILY_COINS and posts notifications that open the menu. A restarted service waits for
 * the due time stored in HANDLER_MSG_TIME. A boot broadcast, and the MessagingService2 job when it
 * stops, both lead back to MessagingService. Time passes by idling the main looper, so handler
 * delays elapse without real waiting. Each test starts with the first run over and the puzzle
 * completed.
 */
package com.norverio.two.pics.one.word;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.norverio.two.pics.one.word.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyCoinsTimerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void claimTheFirstDay() throws Exception {
        // one app process per test: the support library keeps the first test's application in a static
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // Clearing the support library's static instance forces a new LocalBroadcastManager bound
        // to this test's application.
        instance.setAccessible(true);
        instance.set(null, null);
        // stands for the device's media decoder, which also gives the notification sound
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // This writes to the separate file "Preference", not the default store Preferences uses;
        // commit saves it before anything reads it.
        context.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit().putBoolean("isfirstrun", false).commit();
        // With the puzzle marked completed, the menu opens with the daily puzzle button disabled,
        // which the first test checks.
        Preferences.putBoolean(context, "IS_PUZZLE_COMPLETED", true);
    }

    private static void waitFor(Duration duration) {
        // Runs every main-looper message that falls due within the span, in time order.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private boolean coinsDue() {
        // A flag never written counts as not due.
        return Preferences.getBoolean(context, "IS_SHOWING_DAILY_COINS", false);
    }

    /**
     * What the notifications open, one for each that does.
     */
    private List<Intent> announcements() {
        // Collects the intent of each notification that opens something; a notification without
        // one is not counted.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Intent> opened = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (notification.contentIntent != null) {
                // Each announcing notification must name an existing channel, which API 26 and
                // later need before a notification can show.
                assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
                opened.add(shadowOf(notification.contentIntent).getSavedIntent());
            }
        }
        return opened;
    }

    @Test
    public void aDayAfterTheMenuStartsTheServiceTheCoinsAreAnnounced() {
        MainActivity menu = start(MainActivity.class, null);
        assertFalse(menu.findViewById(R.id.btnDailyPuzzle).isEnabled());
        // getNextStartedService takes the first service the menu started, so the menu must start
        // MessagingService before any other service.
        Intent service = shadowOf(menu).getNextStartedService();
        assertEquals(MessagingService.class.getName(), service.getComponent().getClassName());
        // Flags 0 and start id 1, as for a first start by the system.
        Robolectric.buildService(MessagingService.class, service).create().startCommand(0, 1);
        // At 23 hours nothing is due; one more hour makes 24, the moment the coins become due.
        waitFor(Duration.ofHours(23));
        assertFalse(coinsDue());
        waitFor(Duration.ofHours(1));
        assertTrue(coinsDue());
        List<Intent> opened = announcements();
        // Both notifications are expected to open something; the first one must open the menu.
        assertEquals(2, opened.size());
        Intent opens = opened.get(0);
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // Opening the menu from the notification shows a dialog and enables the daily puzzle
        // button.
        menu = start(MainActivity.class, opens);
        assertTrue(dialog().isShowing());
        assertTrue(menu.findViewById(R.id.btnDailyPuzzle).isEnabled());
    }

    @Test
    public void aRestartedServiceWaitsForTheStoredDueTimeAndAnnouncesOnce() {
        // The due time is stored two hours ahead before any service exists.
        Preferences.putLong(context, "HANDLER_MSG_TIME", System.currentTimeMillis() + Duration.ofHours(2).toMillis());
        // Creating and destroying this first service leads to a new start of the service, which
        // the next line picks up and creates.
        Robolectric.buildService(MessagingService.class).create().destroy();
        Robolectric.buildService(MessagingService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        // 119 minutes are not enough and 120 are, so the service waits for the stored time rather
        // than a full day.
        waitFor(Duration.ofMinutes(119));
        assertFalse(coinsDue());
        waitFor(Duration.ofMinutes(1));
        assertTrue(coinsDue());
        assertEquals(2, announcements().size());
    }

    @Test
    public void anOverdueServiceAnnouncesAtOnce() {
        // A due time already two hours past fires within the first second.
        Preferences.putLong(context, "HANDLER_MSG_TIME", System.currentTimeMillis() - Duration.ofHours(2).toMillis());
        Robolectric.buildService(MessagingService.class).create();
        waitFor(Duration.ofSeconds(1));
        assertTrue(coinsDue());
    }

    @Test
    public void bootStartsTheService() {
        // setPackage limits the lookup to this app's receivers.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(boot, 0);
        assertEquals(BootReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // from the background, API 26 and later let a receiver start only a foreground service
        new BootReceiver().onReceive(new ContextWrapper(context) {
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("Not allowed to start service " + service + ": app is in background");
            }
        }, boot);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessagingService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void theScheduledJobKeepsTheTimerAndHandsOverWhenStopped() {
        // After scheduling, the first pending job must run MessagingService2.
        Util.scheduleJob(context);
        List<JobInfo> jobs = context.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(MessagingService2.class.getName(), jobs.get(0).getService().getClassName());
        Preferences.putLong(context, "HANDLER_MSG_TIME", System.currentTimeMillis() - Duration.ofHours(1).toMillis());
        MessagingService2 job = Robolectric.buildService(MessagingService2.class).create().get();
        // Returning true tells JobScheduler the work goes on after onStartJob returns.
        assertTrue(job.onStartJob(null));
        waitFor(Duration.ofSeconds(1));
        assertTrue(coinsDue());
        // After firing, the next due time is stored one day ahead, checked to within one second.
        assertEquals(System.currentTimeMillis() + Duration.ofDays(1).toMillis(), Preferences.getLong(context, "HANDLER_MSG_TIME", 0), 1000);
        // Returning false asks for no reschedule; instead the job has started MessagingService,
        // which the next lines run.
        assertFalse(job.onStopJob(null));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessagingService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MessagingService.class, service).create();
        waitFor(Duration.ofDays(1));
        // Four notifications: two from the job's firing and two more after a day of the service it
        // handed over to.
        assertEquals(4, announcements().size());
    }
}
