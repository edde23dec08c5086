/*
 * Tests the menu's Facebook flow with no Facebook app or server. Login and Graph calls end in log
 * lines under the tags "LoginManager" and "GraphRequest", which the tests read back in order.
 * Setting a token with AccessToken.setCurrentAccessToken plays a login or logout, which the menu's
 * token tracker hears. The token is static, so each test clears it afterwards to start the next
 * one logged out.
 */
package com.norverio.two.pics.one.word;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.facebook.AccessToken;
import com.norverio.two.pics.one.word.prefs.Preferences;
import com.norverio.two.pics.one.word.utils.PlayMusic;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.norverio.two.pics.one.word.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    private static List<String> logged(String tag) {
        // Only the messages under the tag, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(java.util.stream.Collectors.toList());
    }

    private static void logIn(String... permissions) {
        // An expiry of Long.MAX_VALUE never passes, so the token stays valid; it holds exactly the
        // permissions given.
        AccessToken.setCurrentAccessToken(new AccessToken("token", Arrays.asList(permissions), new Date(Long.MAX_VALUE)));
        // Lets the token-change handling posted to the main looper run before the test checks its
        // effects.
        idle();
    }

    @After
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void theFacebookImageAsksForALoginThatEndsWithoutAToken() {
        MainActivity menu = start(MainActivity.class, null);
        // The Facebook image asks for public_profile only; without a token the image stays
        // visible.
        tap(menu, R.id.fb);
        assertEquals(Collections.singletonList("login asked for [public_profile]: no Facebook here, no token"), logged("LoginManager"));
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.fb).getVisibility());
    }

    @Test
    public void aNewTokenAsksForPermissionsAndFetchesTheUser() {
        // The controller is kept so the menu can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity menu = controller.get();
        // A token with no permissions makes the menu fetch friends, the user and scores, in that
        // order.
        logIn();
        assertEquals(Arrays.asList("me/friends: no Facebook server here", "me: no Facebook server here",
                "me/scores: no Facebook server here"), logged("GraphRequest"));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.fb).getVisibility());
        // Accepting "Save Score" asks for publish_actions.
        press("Save Score", Dialog.BUTTON_POSITIVE);
        assertEquals("login asked for [publish_actions]: no Facebook here, no token", logged("LoginManager").get(0));
        assertEquals(13, Preferences.getInt(menu, "count", 0));
        // The image hides only after a pause and resume, so its visibility follows the valid token
        // when the menu resumes.
        controller.pause().resume();
        assertEquals(View.GONE, menu.findViewById(R.id.fb).getVisibility());
    }

    @Test
    public void aGrantedFriendsPermissionLoadsTheFriends() {
        MainActivity menu = start(MainActivity.class, null);
        logIn();
        // Accepting "Social LeaderBoard" asks for user_friends.
        press("Social LeaderBoard", Dialog.BUTTON_POSITIVE);
        assertEquals("login asked for [user_friends]: no Facebook here, no token", logged("LoginManager").get(0));
        PlayMusic.getInstance().setLoggedIn(true);
        // Clears earlier logs so that only the Graph calls of the next token change are checked.
        ShadowLog.reset();
        // Once logged in, a token granting user_friends loads only the friends.
        logIn("user_friends");
        assertEquals(Collections.singletonList("me/friends: no Facebook server here"), logged("GraphRequest"));
    }

    @Test
    public void aRecreatedMenuKeepsTheLogin() throws Exception {
        PlayMusic app = PlayMusic.getInstance();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        app.setLoggedIn(true);
        app.setCurrentFBUser(new JSONObject("{\"first_name\": \"Ann\"}"));
        app.setFriends(new JSONArray("[{\"name\": \"Bo\"}, {\"name\": \"Cy\"}]"));
        Bundle saved = new Bundle();
        // Saved while logged in with a user and friends; the app values are then cleared, and a
        // menu built from this bundle must restore them.
        controller.saveInstanceState(saved);
        app.setLoggedIn(false);
        app.setCurrentFBUser(null);
        app.setFriends(null);
        Robolectric.buildActivity(MainActivity.class).setup(saved);
        assertTrue(app.isLoggedIn());
        assertEquals("Ann", app.getCurrentFBUser().getString("first_name"));
        assertEquals("Cy", app.getFriends().getJSONObject(1).getString("name"));
    }
}
