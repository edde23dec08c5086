package com.norverio.two.pics.one.word.integration;

import android.app.Activity;

/**
 * Facebook game requests to friends; the menu only makes it, and no request is sent yet.
 */
public class GameRequest {

    /**
     * Keeps nothing from the activity, so making one has no effect.
     */
    public GameRequest(Activity activity) {
    }
}
