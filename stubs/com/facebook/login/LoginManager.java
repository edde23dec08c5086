// Stand-in for the Facebook SDK (a sign-in service not served here); no Facebook app or server is reached.
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import java.util.Collection;

/**
 * Asks Facebook for a login with the given permissions; with no Facebook here, every login ends at
 * once without a token.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        // Logs only; the SDK opens login.
        Log.i("LoginManager", "login asked for " + permissions + ": no Facebook here, no token");
    }
}
