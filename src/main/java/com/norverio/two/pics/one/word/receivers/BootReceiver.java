package com.norverio.two.pics.one.word.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

/**
 * Restarts MessagingService whenever this receiver fires, so the daily timer resumes after a
 * reboot.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver may not start a plain service from the background on API 26 and later; the
        // service goes foreground in onCreate.
        ContextCompat.startForegroundService(context, new Intent(context, MessagingService.class));
    }
}
