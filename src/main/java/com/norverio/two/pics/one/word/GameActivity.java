package com.norverio.two.pics.one.word;

import android.os.Bundle;
import android.widget.TextView;

import com.norverio.two.pics.one.word.beans.WordData;
import com.norverio.two.pics.one.word.prefs.Preferences;

import java.util.List;

/**
 * Plays the level the menu shows, on the daily puzzle's board; solving it unlocks the next level.
 */
public class GameActivity extends DailyPuzzleActivity {
    private int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        level = Preferences.getInt(this, MainActivity.UNLOCK_COUNT, 1);
        // Past the last word, index 99 is played, as the menu's preview shows.
        List<WordData> wordDataList = MainActivity.readWordData(getAssets());
        getIntent().putExtra("DAILY_WORD_DATA", wordDataList.get(level - 1 < wordDataList.size() ? level - 1 : 99));
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.txtLevel)).setText(String.valueOf(level));
    }

    @Override
    protected void onPuzzleSolved() {
        Preferences.putInt(this, MainActivity.UNLOCK_COUNT, level + 1);
        onBackPressed();
    }
}
