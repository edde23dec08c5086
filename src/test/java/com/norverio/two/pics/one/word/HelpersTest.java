/*
 * Exercises the helpers the screens lean on: ads, saving and sharing a picture, density-based
 * sizes, runtime permissions, the Alphabet JSON form and the PlayALLActivity layout. Each test
 * starts a real activity through Screens.start and judges the helper by what Robolectric's shadows
 * record (log lines, toasts, content resolver inserts, started intents, dialogs). It does not read
 * the helper's own fields. Network state, permissions and the media provider are changed through
 * those shadows to reach the failure paths.
 */
package com.norverio.two.pics.one.word;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.norverio.two.pics.one.word.beans.Alphabet;
import com.norverio.two.pics.one.word.utils.AdsManager;
import com.norverio.two.pics.one.word.utils.MyMethods;
import com.norverio.two.pics.one.word.utils.PermissionHelper;
import com.norverio.two.pics.one.word.utils.ScreenDensity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.norverio.two.pics.one.word.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * True when any line logged under the tag has exactly this message; ShadowLog keeps lines
     * until reset, so earlier starts in the same test still count.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void theBannerLoadsOnlyWithANetworkAndTheInterstitialShowsOnceLoaded() {
        MainActivity menu = start(MainActivity.class, null);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.adView).getVisibility());
        assertTrue(logged("AdView", "banner loaded"));
        // The interstitial is requested directly on the menu; idle then advances the main looper
        // so the load and show it queues can run before the log is read.
        AdsManager.onCreateAd(menu);
        idle();
        assertTrue(logged("InterstitialAd", "interstitial interstitial-unit shown"));

        // Clearing the log keeps the first menu's banner line from passing the no-network check
        // below.
        ShadowLog.reset();
        // With no active network the next menu's banner is expected to be GONE and never to log a
        // load.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu = start(MainActivity.class, null);
        assertEquals(View.GONE, menu.findViewById(R.id.adView).getVisibility());
        assertFalse(logged("AdView", "banner loaded"));
    }

    @Test
    public void saveWritesTheTrimmedPictureAndRegistersIt() throws Exception {
        PlayALLActivity activity = start(PlayALLActivity.class, null);
        Bitmap picture = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A 10x10 bitmap starts fully transparent; red fills columns 2 to 5 and rows 3 to 7, so a
        // trim to the drawn pixels gives 4 wide (5-2+1) by 5 tall (7-3+1), and pixel (3,4) of the
        // result maps back to (5,7), the block's far corner.
        for (int x = 2; x <= 5; x++) {
            for (int y = 3; y <= 7; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        // Any AsyncTask the save starts then runs its background part on the calling thread, so
        // only its posted result is left for idle to run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new MyMethods().save(activity, picture, 0);
        idle();
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "pictures/Two Pics One Word").listFiles();
        Bitmap trimmed = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(4, trimmed.getWidth());
        assertEquals(5, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(3, 4));
        // The content resolver's first insert must carry the saved file's absolute path in its
        // _data column, which is how the picture gets registered.
        assertEquals(saved[0].getAbsolutePath(), shadowOf(context.getContentResolver()).getInsertStatements().get(0).getContentValues().get("_data"));

        // a file stands where the folder should be, so nothing can be written
        saved[0].delete();
        // The file is deleted first because File.delete does not remove a directory that still has
        // entries.
        saved[0].getParentFile().delete();
        assertTrue(saved[0].getParentFile().createNewFile());
        new MyMethods().save(activity, picture, 0);
        idle();
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsThePictureWithTheText() {
        PlayALLActivity activity = start(PlayALLActivity.class, null);
        // Sharing is expected to start an ACTION_SEND intent carrying the picture as a stream
        // extra and the puzzle text.
        new MyMethods().share(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Intent sent = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi friends i am stuck on this puzzle"));

        // without the storage permission the media store refuses the picture
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            // An insert that returns null is what refuses the picture; the other methods only fill
            // out the ContentProvider contract.
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        new MyMethods().share(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // With the insert refused, no activity may be started, and a failure toast is expected
        // instead.
        assertNull(nextStarted(activity));
        assertEquals("Share failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-hdpi")
    public void sizesFollowTheHighDensityBucket() {
        PlayALLActivity activity = start(PlayALLActivity.class, null);
        // hdpi means a density of 1.5: the window is 320dp by 480dp, so the expected width and
        // height are 480 and 720 pixels; the text and image sizes for an input of 10 are the
        // values asserted for this bucket.
        assertEquals(25, ScreenDensity.getDensityText(10, activity), 0);
        assertEquals(40, ScreenDensity.getDensityImage(10, activity), 0);
        assertEquals(480, ScreenDensity.getWidth(activity));
        assertEquals(720, ScreenDensity.Height(activity));
    }

    @Test
    @Config(qualifiers = "560dpi")
    public void aDensityBetweenBucketsTakesTheNextBucketUp() {
        PlayALLActivity activity = start(PlayALLActivity.class, null);
        assertEquals(40, ScreenDensity.getDensityText(10, activity), 0);
        assertEquals(55, ScreenDensity.getDensityImage(10, activity), 0);
    }

    @Test
    public void permissionsNotGrantedAreListedAndTheErrorDialogCloses() {
        PlayALLActivity activity = start(PlayALLActivity.class, null);
        PermissionHelper helper = PermissionHelper.getInstance(activity);
        List<String> manifest = Arrays.asList(helper.getManifestPermissions());
        assertTrue(manifest.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Before any grant every manifest permission is expected back as denied, and assertEquals
        // on lists also demands the manifest order.
        assertEquals(manifest, helper.showRuntimePermissionIfDenied());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(manifest.toArray(new String[0]));
        assertTrue(helper.showRuntimePermissionIfDenied().isEmpty());
        helper.showErrorDialog();
        // The error dialog is picked out by its title, and its positive button is expected to
        // finish the activity.
        press("Error", android.app.Dialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTileRoundTripsThroughJson() {
        // The tile goes through toJSON and back through fromJSON, and the two tiles are compared
        // by toString, so only what toString prints is checked.
        Alphabet tile = Alphabet.fromJSON(Alphabet.toJSON(new Alphabet(3, "Q", true, false)));
        assertEquals(new Alphabet(3, "Q", true, false).toString(), tile.toString());
    }

    @Test
    public void playAllOpensOnItsLayout() {
        PlayALLActivity activity = start(PlayALLActivity.class, null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The layout's root, the first child of the content frame, must have a plain color
        // background equal to the app's background color.
        assertEquals(context.getColor(R.color.background), ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
    }
}
