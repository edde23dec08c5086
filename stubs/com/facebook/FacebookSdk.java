// Stand-in for the Facebook SDK (a sign-in service not served here); no Facebook app or server is reached.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /**
     * Nothing to set up: no Facebook app or server is reached.
     */
    public static void sdkInitialize(Context context) {
    }
}
