package com.norverio.two.pics.one.word;

import android.os.Bundle;
import android.widget.TextView;

import com.norverio.two.pics.one.word.prefs.Preferences;

/**
 * Plays the level the menu shows, on the daily puzzle's board; solving it unlocks the next level.
 */
public class GameActivity extends DailyPuzzleActivity {
    private int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The first run has no stored count, so play starts at level 1.
        level = Preferences.getInt(this, MainActivity.UNLOCK_COUNT, 1);
        // Put before super.onCreate so the board is built from this level's word and not the daily
        // one.
        getIntent().putExtra("DAILY_WORD_DATA", MainActivity.wordOfLevel(MainActivity.readWordData(getAssets()), level));
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.txtLevel)).setText(String.valueOf(level));
    }

    @Override
    protected void onPuzzleSolved() {
        // Unlocks only the level after the one played; the menu reads it back as the next level.
        Preferences.putInt(this, MainActivity.UNLOCK_COUNT, level + 1);
        onBackPressed();
    }
}
