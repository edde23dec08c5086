/*
 * Connects MainActivity to the Facebook SDK. init makes the callback manager that login results go
 * through. activate swaps the shared static tracker so that token changes reach this activity's
 * onLoginStateChanged. The remaining methods start a login for one permission's Facebook name or
 * read the current token. init and activate must both run before login results or token changes
 * can be handled.
 */
package com.norverio.two.pics.one.word.integration;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.norverio.two.pics.one.word.MainActivity;

import java.util.Collections;

/**
 * The menu's Facebook login: the callback manager for login results, the token checks and the
 * tracker that hands every access token change to MainActivity.onLoginStateChanged.
 */
public class FacebookLogin {
    /**
     * Static so that only the latest menu to resume hears the token changes.
     */
    private static AccessTokenTracker accessTokenTracker;
    private final MainActivity activity;
    private CallbackManager callbackManager;

    public FacebookLogin(MainActivity activity) {
        this.activity = activity;
    }

    public void init() {
        callbackManager = CallbackManager.Factory.create();
    }

    public void activate() {
        // Stop the tracker a previous menu started; otherwise it would keep calling that older
        // activity alongside the new one.
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                activity.onLoginStateChanged(oldAccessToken, currentAccessToken);
            }
        };
        accessTokenTracker.startTracking();
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * No token means nobody is logged in; an expired token also counts as logged out.
     */
    public boolean isAccessTokenValid() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    public void requestPermission(FacebookLoginPermission permission) {
        // The login asks for just this one permission, by the name the enum gives it, for example
        // "user_friends" for USER_FRIENDS.
        LoginManager.getInstance().logIn(activity, Collections.singletonList(permission.permission));
    }

    public static boolean isPermissionGranted(FacebookLoginPermission permission) {
        return testTokenHasPermission(AccessToken.getCurrentAccessToken(), permission);
    }

    /**
     * A null token, as when nobody is logged in, counts as lacking every permission instead of
     * throwing.
     */
    public static boolean testTokenHasPermission(AccessToken token, FacebookLoginPermission permission) {
        return token != null && token.getPermissions().contains(permission.permission);
    }
}
