/*
 * Every action here ends with idle, so whatever a start, tap or press queued on the main looper
 * has run when the helper returns and the test can assert at once. Dialogs are found through
 * Robolectric's dialog shadows, by latest or by title. The keyboard, answer tiles and private
 * fields are read by view id or field name.
 */
package com.norverio.two.pics.one.word;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norverio.two.pics.one.word.beans.WordData;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do on the screens: start them, let the main looper run, tap dialogs and keys.
 */
final class Screens {

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // stands for the device's media decoder
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // setup() drives the activity through create, start, post-create, resume and visible; idle
        // then runs what those steps posted.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static DailyPuzzleActivity puzzle(String word1, String word2) {
        // The two pictures are each word plus .png and the answer is both joined: puzzle("snow",
        // "man") gives snow.png, man.png and snowman.
        Intent intent = new Intent().putExtra("DAILY_WORD_DATA", new WordData(word1 + ".png", word2 + ".png", word1 + word2));
        return start(DailyPuzzleActivity.class, intent);
    }

    static void idle() {
        // Advances the paused main looper's clock by 500 ms and runs every task due in that span;
        // tasks delayed longer stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static Dialog dialog() {
        // Robolectric's latest shown dialog; it stays the same object until another dialog is
        // shown, which the tests check with assertSame.
        return ShadowDialog.getLatestDialog();
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Presses a button (Dialog.BUTTON_POSITIVE and the like) of the latest alert dialog.
     */
    static void press(int button) {
        press(ShadowAlertDialog.getLatestAlertDialog(), button);
    }

    /**
     * Presses a button of the shown alert dialog with that title.
     */
    static void press(String title, int button) {
        // The first AlertDialog whose title matches exactly is pressed; AssertionError is thrown
        // when none matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && title.equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
                press((AlertDialog) dialog, button);
                return;
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static String alertText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle() + ": " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so each call yields the next started one, and
        // null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Types the word on the letter keyboard, one key a letter.
     */
    static void type(Activity activity, String word) {
        RecyclerView keyboard = activity.findViewById(R.id.rvKeyboard);
        // Letters are uppercased to match the key labels, and idle after each tap lets the game
        // take one letter before the next.
        for (char letter : word.toUpperCase().toCharArray()) {
            key(keyboard, String.valueOf(letter)).performClick();
            idle();
        }
    }

    static View key(RecyclerView keyboard, String letter) {
        // Only keys the RecyclerView has laid out as children are searched, so one not laid out is
        // reported as missing.
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            View key = keyboard.getChildAt(i);
            if (((TextView) key.findViewById(R.id.txtKeyString)).getText().toString().equals(letter)) {
                return key;
            }
        }
        throw new AssertionError("no key " + letter);
    }

    static String tiles(Activity activity) {
        StringBuilder word = new StringBuilder();
        android.view.ViewGroup answer = activity.findViewById(R.id.answerContainer);
        for (int i = 0; i < answer.getChildCount(); i++) {
            // An empty tile shows as an underscore, so two filled tiles of five read like SU___.
            word.append(((TextView) answer.getChildAt(i)).getText().length() == 0 ? "_" : ((TextView) answer.getChildAt(i)).getText());
        }
        return word.toString();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object object, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass is not found; the unchecked cast fails at the caller if T is wrong.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(object);
    }
}
