/*
 * Drives the game screen the way a player reaches it, through the main menu's Play button. It then
 * checks the level number and first picture shown against the stored unlock count, and checks that
 * a typed word raises that count only when it is the right one. Preferences act as the shared
 * state: the tests write them to pick a level and read them back to see the outcome, and a menu
 * started from the solved game's intent shows the new level.
 */
package com.norverio.two.pics.one.word;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.norverio.two.pics.one.word.prefs.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.norverio.two.pics.one.word.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The menu is started and its Play button tapped, and the intent that tap recorded is the one
     * used to build GameActivity, so the game receives exactly what the menu sent.
     */
    private static GameActivity play() {
        MainActivity menu = start(MainActivity.class, null);
        tap(menu, R.id.btnPlay);
        return start(GameActivity.class, nextStarted(menu));
    }

    private void assertPlays(GameActivity game, String level, String picture) throws Exception {
        assertEquals(level, ((TextView) game.findViewById(R.id.txtLevel)).getText().toString());
        ImageView shown = game.findViewById(R.id.transitional_image1);
        // The asset the screen should load is decoded again and compared pixel by pixel with
        // sameAs, so the test passes only if the shown bitmap has the same pixels as that asset
        // file.
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(
                android.graphics.BitmapFactory.decodeStream(context.getAssets().open("pics/" + picture))));
    }

    @Test
    public void playsTheUnlockedLevel() throws Exception {
        assertPlays(play(), "1", "sun.png");
        Preferences.putInt(context, MainActivity.UNLOCK_COUNT, 5);
        assertPlays(play(), "5", "butter.png");
    }

    @Test
    public void theRightWordUnlocksTheNextLevelAndAWrongOneIsRefused() {
        GameActivity game = play();
        // The right letters in the wrong order: the count must stay at 1 and the game must not
        // finish.
        type(game, "flowersun");
        assertEquals(1, Preferences.getInt(context, MainActivity.UNLOCK_COUNT, 1));
        assertFalse(game.isFinishing());
        game = play();
        type(game, "sunflower");
        assertEquals(2, Preferences.getInt(context, MainActivity.UNLOCK_COUNT, 1));
        assertFalse(Preferences.getBoolean(context, "IS_PUZZLE_COMPLETED", true));
        // The menu is built from the intent the solved game started and must read level 2 from the
        // raised count.
        MainActivity menu = start(MainActivity.class, nextStarted(game));
        assertEquals("2", ((TextView) menu.findViewById(R.id.leveltext)).getText().toString());
    }
}
