/*
 * Tests the daily puzzle screen. It covers the pictures and keyboard built from the word, tiles
 * filled by keys and emptied by taps, and solving or missing the word. It also covers the coin
 * prices of hint, delete and the two reveals, the purchase dialog, picture enlarging and the way
 * back to the menu. Most tests build the puzzle from "sun" and "flower", a nine-letter word on a
 * 16-key keyboard. Coins start at 400, which the purchase test checks before spending any.
 */
package com.norverio.two.pics.one.word;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norverio.two.pics.one.word.beans.WordData;
import com.norverio.two.pics.one.word.prefs.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.norverio.two.pics.one.word.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyPuzzleTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Keys with empty text are left out, so the list holds only letters still offered; a placed or
     * deleted letter drops out.
     */
    private static List<String> keys(DailyPuzzleActivity puzzle) {
        RecyclerView keyboard = puzzle.findViewById(R.id.rvKeyboard);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            String key = ((TextView) keyboard.getChildAt(i)).getText().toString();
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    private static String coins(DailyPuzzleActivity puzzle) {
        return ((TextView) puzzle.findViewById(R.id.txtCoins)).getText().toString();
    }

    @Test
    public void showsPicturesOneTileALetterAndTheWordOnTheKeyboard() {
        DailyPuzzleActivity puzzle = puzzle("sun", "flower");
        ImageView picture = puzzle.findViewById(R.id.transitional_image2);
        assertEquals(96, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        // Nine underscores, one empty tile for each letter of SUNFLOWER.
        assertEquals("_________", tiles(puzzle));
        List<String> keys = keys(puzzle);
        // 16 keys hold the nine letters of the word; remove takes one match each, so the other 7
        // are extra letters.
        assertEquals(16, keys.size());
        for (char letter : "SUNFLOWER".toCharArray()) {
            assertTrue(keys.remove(String.valueOf(letter)));
        }
    }

    @Test
    public void withoutWordDataTheErrorDialogGoesBackToTheMenu() {
        // Without an intent there is no word data, so the error dialog appears.
        DailyPuzzleActivity puzzle = start(DailyPuzzleActivity.class, null);
        assertEquals("Error: Unable to get word data.\n\nFinish?", alertText());
        press(Dialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), nextStarted(puzzle).getComponent().getClassName());
    }

    @Test
    public void keysFillTilesATileGivesItsLetterBackAndTheRightWordSolvesThePuzzle() throws Exception {
        MainActivity menu = start(MainActivity.class, null);
        // Dismisses the dialog the menu shows on start, then reaches the puzzle the real way so
        // the word comes from the menu's extra.
        tap(dialog(), R.id.posBtn);
        tap(menu, R.id.btnDailyPuzzle);
        Intent daily = nextStarted(menu);
        // Uppercased because tiles and keys show capital letters.
        String word = daily.<WordData>getParcelableExtra("DAILY_WORD_DATA").getWordName().toUpperCase();
        DailyPuzzleActivity puzzle = start(DailyPuzzleActivity.class, daily);
        type(puzzle, word.substring(0, 1));
        // Reads the adapter's private click player after the first key.
        MediaPlayer click = field(((RecyclerView) puzzle.findViewById(R.id.rvKeyboard)).getAdapter(), "keyClickPlayer");
        type(puzzle, word.substring(1, 2));
        // By the time the second key clicks, the first click's player has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(click).getState());
        assertEquals(word.substring(0, 2), tiles(puzzle).substring(0, 2));
        // The tiles have ids starting at 0, so this taps the first tile, which gives its letter
        // back.
        tap(puzzle, 0);
        assertEquals("_" + word.charAt(1), tiles(puzzle).substring(0, 2));
        assertTrue(keys(puzzle).contains(word.substring(0, 1)));
        // Retypes the first letter, then the rest, to complete the word in order.
        type(puzzle, word.charAt(0) + word.substring(2));
        assertEquals(word, tiles(puzzle));
        assertTrue(Preferences.getBoolean(context, "IS_PUZZLE_COMPLETED", false));
        assertTrue(alertText().startsWith("Congrats: "));
        press(Dialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), nextStarted(puzzle).getComponent().getClassName());
        // A new menu after solving shows the daily puzzle button disabled.
        assertFalse(start(MainActivity.class, null).findViewById(R.id.btnDailyPuzzle).isEnabled());
    }

    @Test
    public void aWrongWordTurnsRedAndVibrates() {
        DailyPuzzleActivity puzzle = puzzle("sun", "flower");
        // All nine letters, but in the wrong order, so the word fails.
        type(puzzle, "flowersun");
        TextView tile = puzzle.findViewById(0);
        assertEquals(Color.RED, tile.getCurrentTextColor());
        assertEquals("You guess wrong word.", ShadowToast.getTextOfLatestToast());
        assertEquals(500, shadowOf((android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertFalse(Preferences.getBoolean(context, "IS_PUZZLE_COMPLETED", false));
    }

    @Test
    public void hintDeleteAndRevealsTakeTheirCoins() {
        DailyPuzzleActivity puzzle = puzzle("sun", "flower");
        tap(puzzle, R.id.btnHint);
        tap(dialog(), R.id.okbtn);
        // The hint costs 20: 400 becomes 380, both on screen and in the store.
        assertEquals("380", coins(puzzle));
        assertEquals(380, Preferences.getInt(context, "coins", 0));
        String tiles = tiles(puzzle);
        // Exactly one tile is filled by the hint.
        assertEquals(8, tiles.replaceAll("[^_]", "").length());
        // Each remaining '_' becomes the regex '.', so the hinted letter must sit at its right
        // place in the word.
        assertTrue("SUNFLOWER".matches(tiles.replace('_', '.')));

        tap(puzzle, R.id.btnDelete);
        tap(dialog(), R.id.okbtn);
        // Delete costs 60: 380 becomes 320.
        assertEquals("320", coins(puzzle));
        // Of 16 keys, the hinted letter and 5 deleted keys are gone, leaving 10.
        assertEquals(16 - 1 - 5, keys(puzzle).size());

        tap(puzzle, R.id.revealOne);
        tap(dialog(), R.id.okbtn);
        tap(puzzle, R.id.revealTwo);
        tap(dialog(), R.id.okbtn);
        assertEquals("SUN", ((TextView) puzzle.findViewById(R.id.txtword1)).getText().toString());
        assertEquals("FLOWER", ((TextView) puzzle.findViewById(R.id.txtword2)).getText().toString());
        // The two reveals cost 50 each: 320 becomes 220.
        assertEquals("220", coins(puzzle));
        assertEquals(220, Preferences.getInt(context, "coins", 0));
    }

    @Test
    public void tooFewCoinsOpenThePurchaseDialog() {
        // 10 coins are fewer than any price, so every paid action fails.
        Preferences.putInt(context, "coins", 10);
        DailyPuzzleActivity puzzle = puzzle("sun", "flower");
        tap(puzzle, R.id.btnHint);
        tap(dialog(), R.id.okbtn);
        assertEquals("10", coins(puzzle));
        assertEquals("_________", tiles(puzzle));
        assertNotNull(dialog().findViewById(R.id.watch));
        // Each reveal attempt opens the purchase dialog and leaves its button enabled; the old
        // dialog is dismissed first so dialog() finds the new one.
        for (int reveal : new int[]{R.id.revealOne, R.id.revealTwo}) {
            dialog().dismiss();
            tap(puzzle, reveal);
            tap(dialog(), R.id.okbtn);
            assertNotNull(dialog().findViewById(R.id.watch));
            assertTrue(puzzle.findViewById(reveal).isEnabled());
        }
        assertEquals("", ((TextView) puzzle.findViewById(R.id.txtword1)).getText().toString());
    }

    @Test
    public void tappingAPictureEnlargesItAndTappingAgainBringsTheOtherBack() {
        DailyPuzzleActivity puzzle = puzzle("sun", "flower");
        tap(puzzle, R.id.transitional_image1);
        // Tapping the first picture hides the second one and the plus sign.
        assertEquals(View.GONE, puzzle.findViewById(R.id.transitional_image2).getVisibility());
        assertEquals(View.GONE, puzzle.findViewById(R.id.plusbtn).getVisibility());
        tap(puzzle, R.id.transitional_image1);
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.transitional_image2).getVisibility());
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.plusbtn).getVisibility());
    }

    @Test
    public void watchingTheVideoGives300CoinsAndPacksAreNotPaid() {
        DailyPuzzleActivity puzzle = puzzle("sun", "flower");
        tap(puzzle, R.id.txtCoins);
        Dialog purchase = dialog();
        for (int pack : new int[]{R.id.purchase1, R.id.purchase2, R.id.purchase3, R.id.purchase4, R.id.purchase5}) {
            // Clearing the toasts makes sure the checked text belongs to this pack's tap.
            ShadowToast.reset();
            tap(purchase, pack);
            assertEquals("purchase not succeed", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("400", coins(puzzle));
        // The video adds 300: 400 becomes 700, stored, and the dialog closes.
        tap(purchase, R.id.watch);
        assertEquals("700", coins(puzzle));
        assertEquals(700, Preferences.getInt(context, "coins", 0));
        assertFalse(purchase.isShowing());
    }

    @Test
    public void withoutANetworkTheVideoIsTriedThreeTimesThenTheUserIsTold() {
        DailyPuzzleActivity puzzle = puzzle("sun", "flower");
        tap(puzzle, R.id.txtCoins);
        // No active network, so the video cannot load.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(dialog(), R.id.watch);
        // Three seconds cover the three tries before the user is told; the coins stay at 400.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("No video available now, try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());
        assertEquals("400", coins(puzzle));
    }

    @Test
    public void backAndTheBackButtonReturnToTheMenu() {
        DailyPuzzleActivity puzzle = puzzle("sun", "flower");
        // Both the system back and the screen's back button start the menu and finish the puzzle.
        puzzle.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(puzzle).getComponent().getClassName());
        assertTrue(puzzle.isFinishing());
        puzzle = puzzle("sun", "flower");
        tap(puzzle, R.id.btnBack);
        assertEquals(MainActivity.class.getName(), nextStarted(puzzle).getComponent().getClassName());
        assertTrue(puzzle.isFinishing());
    }
}
