package com.norverio.two.pics.one.word.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts MessagingService whenever this receiver fires, so the daily timer resumes after a
 * reboot.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MessagingService.class));
    }
}
