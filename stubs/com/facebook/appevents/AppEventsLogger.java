// Stand-in for the Facebook SDK (a sign-in service not served here); no Facebook app or server is reached.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    /**
     * Would report the app's activation to Facebook's analytics; there is none here.
     */
    public static void activateApp(Context context) {
    }
}
