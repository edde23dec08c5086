package com.norverio.two.pics.one.word.integration;

import android.content.Context;

/**
 * Logger of the game's Facebook app events; the menu only makes it, and no event is logged yet.
 */
public class FriendSmashEventsLogger {

    /**
     * Keeps nothing from the context, so making one has no effect.
     */
    public FriendSmashEventsLogger(Context context) {
    }
}
