/*
 * Checks the main menu: the level and two pictures shown for the stored unlock count, the one-time
 * daily coins dialog, the music and sound switches and their stored flags, the daily puzzle and
 * Play buttons, the back-key rate dialog and the permission request. Each test writes Preferences
 * before starting MainActivity and reads the outcome from views, Preferences, started intents and
 * Robolectric's dialog, toast and permission shadows. Music checks reach into PlayMusic's
 * singleton player, which outlives each menu, so a restart is seen on the same MediaPlayer.
 */
package com.norverio.two.pics.one.word;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norverio.two.pics.one.word.beans.WordData;
import com.norverio.two.pics.one.word.prefs.Preferences;
import com.norverio.two.pics.one.word.utils.PlayMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.norverio.two.pics.one.word.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void assertShows(MainActivity menu, String level, String word) throws Exception {
        assertEquals(level, ((TextView) menu.findViewById(R.id.leveltext)).getText().toString());
        // The expected pictures come from the same word data the menu reads, looked up by word
        // name; get() fails the test if no word matches.
        String[] pictures = MainActivity.readWordData(context.getAssets()).stream()
                .filter(w -> w.getWordName().equals(word)).findFirst().get().getUrls();
        int[] views = {R.id.image1, R.id.image2};
        for (int i = 0; i < 2; i++) {
            Bitmap expected = BitmapFactory.decodeStream(context.getAssets().open("pics/" + pictures[i]));
            Bitmap shown = ((BitmapDrawable) ((ImageView) menu.findViewById(views[i])).getDrawable()).getBitmap();
            // The picture's file name is the failure message, so a mismatch says which image
            // differs.
            assertTrue(pictures[i], expected.sameAs(shown));
        }
    }

    @Test
    public void showsTheUnlockedLevelAndItsPictures() throws Exception {
        assertShows(start(MainActivity.class, null), "1", "sunflower");
        Preferences.putInt(context, MainActivity.UNLOCK_COUNT, 5);
        assertShows(start(MainActivity.class, null), "5", "butterfly");
        // With a count of 101 the test expects level 100 and drumstick, so the shown level stops
        // at 100 instead of following the count.
        Preferences.putInt(context, MainActivity.UNLOCK_COUNT, 101);
        assertShows(start(MainActivity.class, null), "100", "drumstick");
    }

    @Test
    public void theFirstRunGivesDailyCoinsOnce() {
        MainActivity menu = start(MainActivity.class, null);
        // The first start is expected to put up the coins dialog at once.
        Dialog coins = dialog();
        assertTrue(coins.isShowing());
        tap(coins, R.id.posBtn);
        assertFalse(coins.isShowing());
        // One tap of the dialog's positive button must store 150 coins, clear the showing flag and
        // leave the daily puzzle button enabled.
        assertEquals(150, Preferences.getInt(context, "coins", 0));
        assertFalse(Preferences.getBoolean(context, "IS_SHOWING_DAILY_COINS", true));
        assertTrue(menu.findViewById(R.id.btnDailyPuzzle).isEnabled());
        start(MainActivity.class, null);
        // After another start the latest dialog is still the first one, so no second coins dialog
        // was shown.
        assertSame(coins, dialog());
    }

    @Test
    public void musicAndSoundButtonsSwitchAndAreKept() throws Exception {
        MainActivity menu = start(MainActivity.class, null);
        // Tapping musicpause must start the tune, swap which of the two buttons is visible and
        // store MUSIC as true; tapping musicplay must undo all three.
        tap(menu, R.id.musicpause);
        // The player is read by reflection from the PlayMusic singleton and kept, so later checks
        // see whether the same MediaPlayer resumes.
        MediaPlayer tune = field(PlayMusic.getInstance(), "player");
        assertTrue(tune.isPlaying());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.musicplay).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.musicpause).getVisibility());
        assertTrue(Preferences.getBoolean(context, MainActivity.MUSIC, false));
        tap(menu, R.id.musicplay);
        assertFalse(tune.isPlaying());
        assertFalse(Preferences.getBoolean(context, MainActivity.MUSIC, true));
        // MUSIC is set directly so that the new menu resumes the tune from the stored flag alone.
        Preferences.putBoolean(context, MainActivity.MUSIC, true);
        menu = start(MainActivity.class, null);
        assertTrue(tune.isPlaying());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.musicplay).getVisibility());

        tap(menu, R.id.soundplay);
        assertFalse(Preferences.getBoolean(context, "sound", true));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.soundpause).getVisibility());
        tap(menu, R.id.btnPlay);
        // With sound off, the button press player must stay silent after Play; with sound back on,
        // the same tap must start it.
        assertFalse(Screens.<MediaPlayer>field(menu, "mediaBtnPress").isPlaying());
        menu = start(MainActivity.class, null);
        assertEquals(View.GONE, menu.findViewById(R.id.soundplay).getVisibility());
        tap(menu, R.id.soundpause);
        assertTrue(Preferences.getBoolean(context, "sound", false));
        tap(menu, R.id.btnPlay);
        assertTrue(Screens.<MediaPlayer>field(menu, "mediaBtnPress").isPlaying());
    }

    @Test
    public void dailyPuzzleButtonKeepsAnOpenPuzzleAndIsOffOnceSolved() {
        Preferences.putBoolean(context, "IS_PUZZLE_COMPLETED", false);
        Preferences.putInt(context, "PUZZLE_INDEX", 7);
        // This flag lives in a second preferences file named Preference and is written through the
        // platform API, not through the Preferences helper.
        context.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit().putBoolean("isfirstrun", false).commit();
        MainActivity menu = start(MainActivity.class, null);
        tap(menu, R.id.btnDailyPuzzle);
        Intent daily = nextStarted(menu);
        assertEquals(DailyPuzzleActivity.class.getName(), daily.getComponent().getClassName());
        // A stored index of 7 must pick snowman, and opening the puzzle must leave the index
        // unchanged and close the menu.
        assertEquals("snowman", daily.<WordData>getParcelableExtra("DAILY_WORD_DATA").getWordName());
        assertEquals(7, Preferences.getInt(context, "PUZZLE_INDEX", 0));
        assertTrue(menu.isFinishing());
        Preferences.putBoolean(context, "IS_PUZZLE_COMPLETED", true);
        // Once the stored puzzle is marked completed, a fresh menu must have the daily puzzle
        // button disabled.
        assertFalse(start(MainActivity.class, null).findViewById(R.id.btnDailyPuzzle).isEnabled());
    }

    @Test
    public void playStartsTheGameAndClosesTheMenu() {
        MainActivity menu = start(MainActivity.class, null);
        tap(menu, R.id.btnPlay);
        assertEquals(GameActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backShowsTheRateDialogUntilRated() throws Exception {
        MainActivity menu = start(MainActivity.class, null);
        menu.onBackPressed();
        assertEquals("Rate Us: Rate Us 5 Star To serve you better !!", alertText());
        // Negative leaves the menu open; on the next back press, neutral finishes it.
        press(Dialog.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        press(Dialog.BUTTON_NEUTRAL);
        assertTrue(menu.isFinishing());

        menu = start(MainActivity.class, null);
        menu.onBackPressed();
        press(Dialog.BUTTON_POSITIVE);
        Intent rate = nextStarted(menu);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Positive must open the app's store page with ACTION_VIEW, built from the package name.
        assertEquals("market://details?id=" + context.getPackageName(), rate.getDataString());
        Dialog rateDialog = dialog();
        // A device gives a text toast its view at this target; Robolectric's toasts have none.
        Screens.<Toast>field(menu, "toast").setView(new View(context));
        // Once rated, back must show no new dialog (the latest is still the rate dialog) and put
        // up the exit toast instead.
        menu.onBackPressed();
        assertSame(rateDialog, dialog());
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asksForTheDangerousPermissionsNotGranted() {
        MainActivity menu = start(MainActivity.class, null);
        List<String> asked = Arrays.asList(shadowOf(menu).getLastRequestedPermission().requestedPermissions);
        // containsAll, so the menu may ask for more than these two.
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)));
        shadowOf(menu.getApplication()).grantPermissions(asked.toArray(new String[0]));
        // Once every asked permission is granted, a new menu must request none, so no request is
        // recorded.
        assertNull(shadowOf(start(MainActivity.class, null)).getLastRequestedPermission());
    }
}
