/*
 * Asks JobScheduler to run the MessagingService2 component once, between one and three seconds
 * after the call.
 */
package com.norverio.two.pics.one.word.utils;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.norverio.two.pics.one.word.receivers.MessagingService2;

public class Util {
    @TargetApi(Build.VERSION_CODES.O_MR1)
    public static void scheduleJob(Context context) {
        ComponentName serviceComponent = new ComponentName(context, MessagingService2.class);
        // The job id is fixed at 0, so scheduling again replaces any pending job with that id
        // rather than adding a second one.
        JobInfo.Builder builder = new JobInfo.Builder(0, serviceComponent);
        builder.setMinimumLatency(1 * 1000); // wait at least
        builder.setOverrideDeadline(3 * 1000); // maximum delay
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        jobScheduler.schedule(builder.build());
    }
}
