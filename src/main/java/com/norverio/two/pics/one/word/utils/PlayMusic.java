package com.norverio.two.pics.one.word.utils;

import android.app.Application;
import android.media.MediaPlayer;

import com.norverio.two.pics.one.word.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The application: owns the looping background tune and keeps the Facebook login state, the
 * current user and the friends list for the screens.
 */
public class PlayMusic extends Application {
    /**
     * Set in onCreate; null until the application has been created.
     */
    private static PlayMusic instance;
    private MediaPlayer player;
    private boolean loggedIn;
    private JSONArray friends;
    private JSONObject currentFBUser;

    public static PlayMusic getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Makes the tune's player once; later calls keep the same one.
     */
    public void createPlayer() {
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.music);
            // Looping, so the tune starts over at its end without another call.
            player.setLooping(true);
        }
    }

    /**
     * Call createPlayer first; until then the player is null.
     */
    public void playPlayer() {
        player.start();
    }

    public void pausePlayer() {
        // Does nothing when no player exists yet or it is already stopped, so any pause may call
        // it.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Held by the application, so every screen sees one login state, user and friends list.
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public JSONArray getFriends() {
        return friends;
    }

    public void setFriends(JSONArray friends) {
        this.friends = friends;
    }

    public JSONObject getCurrentFBUser() {
        return currentFBUser;
    }

    public void setCurrentFBUser(JSONObject currentFBUser) {
        this.currentFBUser = currentFBUser;
    }
}
