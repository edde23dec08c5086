/*
 * Runs the game's home menu: it sets up Facebook login, wires the music and sound toggles,
 * previews the two pictures of the current level from assets, and offers Play, the daily puzzle
 * and the daily coin reward. Login state, the Facebook user and the friends list are shared
 * through the PlayMusic application object, while levels, coins and toggles are kept as
 * Preferences keys. onLoginStateChanged compares old and new tokens to ask for permissions or
 * notice new grants, and fetchUserInformationAndLogin fills the application object with an async
 * Graph batch. The permission code stored by requestFriendsPermission tells onUserFriendsGranted
 * what to do once the friends permission arrives. Back presses go through the rate dialog first
 * and then a press-twice-to-exit toast.
 */
package com.norverio.two.pics.one.word;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norverio.two.pics.one.word.beans.WordData;
import com.norverio.two.pics.one.word.integration.FacebookLogin;
import com.norverio.two.pics.one.word.integration.FacebookLoginPermission;
import com.norverio.two.pics.one.word.integration.FriendSmashEventsLogger;
import com.norverio.two.pics.one.word.integration.GameRequest;
import com.norverio.two.pics.one.word.integration.GraphAPICall;
import com.norverio.two.pics.one.word.integration.GraphAPICallback;
import com.norverio.two.pics.one.word.prefs.Preferences;
import com.norverio.two.pics.one.word.receivers.MessagingService;
import com.norverio.two.pics.one.word.util_purchase.IabHelper;
import com.norverio.two.pics.one.word.utils.AdsManager;
import com.norverio.two.pics.one.word.utils.PermissionHelper;
import com.norverio.two.pics.one.word.utils.PlayMusic;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.widget.LoginButton;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a click listener only on the Facebook view; every other button uses its own
 * anonymous listener.
 */
public class MainActivity extends AppCompatActivity implements OnClickListener {
    /**
     * Exposed through getFacebookLogin and replaced by a new instance in each onCreate, so it
     * belongs to the most recently created menu screen.
     */
    private static FacebookLogin facebookLogin;
    /**
     * Highest level; the level label never shows more than this even when UNLOCK_COUNT is larger.
     */
    public static final int TOTAL_LEVEL = 100;
    public static final String MUSIC = "MUSIC";
    /**
     * Preferences key for the highest unlocked level, always read with default 1, so a new player
     * starts at level 1.
     */
    public static final String UNLOCK_COUNT = "UNLOCK_COUNT";
    static String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * These codes are kept in latestPermissionRequestCode rather than sent to Android; they pick
     * what onUserFriendsGranted does after the friends permission is granted.
     */
    private static final int FRIENDS_PLAY_PERMISSION_REQUEST_CODE = 101;
    private static final int FRIENDS_LEADERBOARD_PERMISSION_REQUEST_CODE = 102;
    private ImageButton pauseMusic, playMusic;
    private SharedPreferences mypref;
    private PlayMusic application;
    private MediaPlayer mediaBtnPress;
    private Dialog coindialog;
    private Handler uiHandler;
    private WordData wordData;
    ImageButton facebookView;
    /**
     * Every level read from assets; it is also the pool the daily puzzle word is drawn from.
     */
    private List<WordData> wordDataList = new ArrayList<>();
    private AssetManager assetManager;
    /**
     * Ids of the two picture views, matched by index to the urls of a WordData.
     */
    private int[] resArray = {R.id.image1,R.id.image2};
    private ImageView[] imageArray;
    private WindowManager.LayoutParams lp;
    private Toast toast;
    private FriendSmashEventsLogger eventsLogger;
    private CallbackManager callbackManager;
    private List<String> requiredPermissions;
    private Button dailyPuzzle;
    private String payload = "";
    private GameRequest gameRequest;

    /**
     * Set by requestFriendsPermission and reset to 0 by onUserFriendsGranted, so each grant is
     * acted on once per request.
     */
    private int latestPermissionRequestCode;

    private IabHelper mHelper;

    /**
     * Static so other screens can reach the login helper of the latest menu screen; it is null
     * before the first onCreate.
     */
    public static FacebookLogin getFacebookLogin() {
        return facebookLogin;
    }

    @Override
    public void onClick(View view) {
        // The tap on the Facebook view is forwarded to loginButton so the SDK's login flow runs.
        switch (view.getId()) {
            case R.id.fb:
                loginButton.performClick();
                break;
        }
    }

    public FriendSmashEventsLogger getEventsLogger() {
        return eventsLogger;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        facebookLogin = new FacebookLogin(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        facebookLogin.init();
        this.eventsLogger = new FriendSmashEventsLogger(getApplicationContext());
        application = (PlayMusic) getApplication();
        uiHandler = new Handler();

        // Status bar colouring exists only from Lollipop, and setStatusBarColor takes effect only
        // when the window draws system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.statusBar));
        }

        // requestWindowFeature has to come before setContentView; Android rejects it once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.content_main);
        gameRequest = new GameRequest(this);

        // loginButton must be set here, before any tap on the fb view can reach onClick; until then
        // it is null.
        loginButton = findViewById(R.id.loginButton);
        loginButton.setBackgroundResource(R.mipmap.facebook);
        dailyPuzzle = findViewById(R.id.btnDailyPuzzle);
        dailyPuzzle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_from_right));
        facebookView = findViewById(R.id.fb);
        // A user already marked as logged in on the application object never sees the Facebook
        // button.
        if (application.isLoggedIn()) {
            facebookView.setVisibility(View.GONE);
        }
        facebookView.setOnClickListener(this);
        this.callbackManager = CallbackManager.Factory.create();
        List<String> ownerRequiredExtendedPermissions = Arrays.asList("publish_actions");


        // On recreation the login flag comes back from the Bundle filled in onSaveInstanceState.
        // The user and friends are rebuilt only when the application object has lost one of them,
        // so data it still holds is not overwritten.
        if (savedInstanceState != null) {
            boolean loggedInState = savedInstanceState.getBoolean("logged_in", false);
            application.setLoggedIn(loggedInState);
            if (application.isLoggedIn()) {
                if (application.getFriends() == null || application.getCurrentFBUser() == null) {
                    try {
                        String currentFBUserJSONString = savedInstanceState.getString("current_fb_user");
                        if (currentFBUserJSONString != null) {
                            JSONObject currentFBUser = new JSONObject(currentFBUserJSONString);
                            application.setCurrentFBUser(currentFBUser);
                        }

                        // Friends were saved as one JSON string per element, and each is parsed
                        // back into an object; a parse error here leaves the user restored but not
                        // the friends.
                        ArrayList<String> friendsJSONStringArrayList = savedInstanceState.getStringArrayList("friends");

                        if (friendsJSONStringArrayList != null) {
                            JSONArray friends = new JSONArray();
                            for (String friendJSONStringArrayListItem : friendsJSONStringArrayList) {
                                friends.put(new JSONObject(friendJSONStringArrayListItem));
                            }
                            application.setFriends(friends);
                        }
                    } catch (JSONException ex) {
                        Log.e("FriendSmash", ex.toString());
                    }
                }
            }
        }else {

            // On a fresh start with a token that is still valid, the profile is fetched without
            // waiting for a login change.
            if(facebookLogin.isAccessTokenValid()){
                fetchUserInformationAndLogin();
            }
        }

        playMusic = findViewById(R.id.musicplay);
        pauseMusic = findViewById(R.id.musicpause);
        SharedPreferences prefs = getSharedPreferences(
                "Preference", MODE_PRIVATE);
        // isfirstrun lives in its own "Preference" file. On the first launch it flips to false and
        // queues the daily coin dialog below, and commit writes it synchronously before onCreate
        // goes on.
        boolean isFirstRun = prefs.getBoolean("isfirstrun", true);

        if (isFirstRun) {
            Preferences.putBoolean(this, "IS_SHOWING_DAILY_COINS", true);
            SharedPreferences.Editor e = getSharedPreferences("Preference", MODE_PRIVATE).edit();
            e.putBoolean("isfirstrun", false);
            e.commit();

        }
        // MUSIC defaults to false, so music stays off until it is turned on. The visible button
        // shows the current state (playMusic while playing, pauseMusic while paused), and tapping
        // either one flips both the player and the stored flag.
        if (Preferences.getBoolean(this, MUSIC, false)) {
            playMusic.setVisibility(View.VISIBLE);
            pauseMusic.setVisibility(View.GONE);
            PlayMusic.getInstance().createPlayer();
            PlayMusic.getInstance().playPlayer();
        } else {
            playMusic.setVisibility(View.GONE);
            pauseMusic.setVisibility(View.VISIBLE);
            PlayMusic.getInstance().pausePlayer();
        }

        playMusic.setOnClickListener(  new OnClickListener() {
            @Override
            public void onClick(View v) {
                playMusic.setVisibility(View.GONE);
                pauseMusic.setVisibility(View.VISIBLE);
                PlayMusic.getInstance().pausePlayer();
                Preferences.putBoolean(MainActivity.this, MUSIC, false);
            }
        });
        pauseMusic.setOnClickListener(  new OnClickListener() {
            @Override
            public void onClick(View v) {
                playMusic.setVisibility(View.VISIBLE);
                pauseMusic.setVisibility(View.GONE);
                PlayMusic.getInstance().createPlayer();
                PlayMusic.getInstance().playPlayer();
                Preferences.putBoolean(MainActivity.this, MUSIC, true);
            }
        });

        final ImageButton playSound = findViewById(R.id.soundplay);
        final ImageButton pauseSound = findViewById(R.id.soundpause);
        // Sound defaults to on; these buttons only store the flag, which the Play button reads at
        // the moment it is tapped.
        if (Preferences.getBoolean(this, "sound", true)) {
            playSound.setVisibility(View.VISIBLE);
            pauseSound.setVisibility(View.GONE);
        }
        else {
            playSound.setVisibility(View.GONE);
            pauseSound.setVisibility(View.VISIBLE);
        }
        playSound.setOnClickListener(  new OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound.setVisibility(View.GONE);
                pauseSound.setVisibility(View.VISIBLE);
                Preferences.putBoolean(MainActivity.this, "sound", false);
            }
        });
        pauseSound.setOnClickListener(  new OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound.setVisibility(View.VISIBLE);
                pauseSound.setVisibility(View.GONE);
                Preferences.putBoolean(MainActivity.this, "sound", true);
            }
        });




        lp = new WindowManager.LayoutParams();
        // Kept in a field so onBackPressed can check whether this same toast is still on screen.
        toast = Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT);
        RelativeLayout imageLayout = findViewById(R.id.imgLayout);
        imageLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_from_right));
        Button playBtn = findViewById(R.id.btnPlay);
        playBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_from_left));
        playBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new MediaPlayer is made on every tap and is released in onDestroy.
                mediaBtnPress = MediaPlayer.create(getApplicationContext(), R.raw.btnclk);
                mediaBtnPress.setLooping(false);
                // With sound off the player is still created, but it is never started.
                if (Preferences.getBoolean(getApplicationContext(), "sound", true)) {
                    mediaBtnPress.start();
                }
                else {
                    mediaBtnPress.pause();

                }
                // The menu finishes itself, so the game screen replaces it rather than sitting
                // above it.
                startActivity(new Intent(MainActivity.this, GameActivity.class));
                finish();
            }
        });
        ((TextView) findViewById(R.id.leveltext)).setText((Preferences.getInt(this, UNLOCK_COUNT, 1) < TOTAL_LEVEL) ? String.valueOf(Preferences.getInt(this, UNLOCK_COUNT, 1)) : String.valueOf(TOTAL_LEVEL));
        assetManager = getAssets();
        wordDataList = readWordData(assetManager);
        // Previews the current level; with UNLOCK_COUNT 5, wordOfLevel returns the fifth entry.
        wordData = wordOfLevel(wordDataList, Preferences.getInt(this, UNLOCK_COUNT, 1));
        String[] urls = wordData.getUrls();
        imageArray = new ImageView[resArray.length];


        // resArray holds two ids, so urls[0] and urls[1] are decoded from assets/pics into image1
        // and image2; a file that cannot be opened leaves its view unchanged.
        for(int i = 0; i < imageArray.length; i++) {
            imageArray[i] = findViewById(resArray[i]);
            try {
                InputStream stream = assetManager.open("pics/" + urls[i], AssetManager.ACCESS_BUFFER);
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                imageArray[i].setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        startService(new Intent(this, MessagingService.class));
        // When daily coins are pending, the app's notifications are cleared, the coin dialog is
        // shown, and the daily puzzle is reopened by setting IS_PUZZLE_COMPLETED to false.
        if (Preferences.getBoolean(this, "IS_SHOWING_DAILY_COINS", false)) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            coindialog();
            Preferences.putBoolean(this, "IS_PUZZLE_COMPLETED", false);
        }
        // IS_PUZZLE_COMPLETED defaults to true, so the button stays disabled until a daily coin
        // grant has reset it.
        dailyPuzzle.setEnabled(!Preferences.getBoolean(this, "IS_PUZZLE_COMPLETED", true));
        dailyPuzzle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int index;

                Random random = new Random();
                // A completed puzzle draws a fresh index from 0 to 98. Otherwise the stored
                // PUZZLE_INDEX is reused so reopening gives the same word, with a random default
                // if none was stored. The chosen index is saved in both cases.
                if(Preferences.getBoolean(MainActivity.this, "IS_PUZZLE_COMPLETED", true)) {
                    index = random.nextInt(99);
                } else {
                    index = Preferences.getInt(MainActivity.this, "PUZZLE_INDEX", random.nextInt(99));
                }
                Preferences.putInt(MainActivity.this, "PUZZLE_INDEX", index);
                Intent intent = new Intent(MainActivity.this, DailyPuzzleActivity.class);
                // The index is at most 98, so the list has to hold at least 99 words for this
                // lookup.
                intent.putExtra("DAILY_WORD_DATA", wordDataList.get(index));
                startActivity(intent);
                finish();
            }
        });
        // Returns the permissions still denied; on Marshmallow and up they are all requested
        // together under request code 1.
        requiredPermissions = PermissionHelper.getInstance(this).showRuntimePermissionIfDenied();

        // If run time permission is required to be asked.
        if (PermissionHelper.getInstance(this).isMarshmallowOrUp() &&
                (requiredPermissions.size() > 0)) {
            ActivityCompat.requestPermissions(this,
                    requiredPermissions.toArray(new String[requiredPermissions.size()]),
                    1);
        }
    }


    /**
     * The word of a level, as the menu shows it and GameActivity plays it.
     */
    static WordData wordOfLevel(List<WordData> wordDataList, int level) {
        // Levels are 1-based, so level 5 reads index 4. A level past the list size reads index 99,
        // the hundredth entry, so the list is expected to hold at least TOTAL_LEVEL words.
        int pos = level - 1;
        if(pos < wordDataList.size()) {
            return wordDataList.get(pos);
        } else {
            return wordDataList.get(99);
        }
    }

    /**
     * Reads the levels of assets/word_details; a read or parse failure is only printed and keeps
     * the entries read so far.
     */
    static List<WordData> readWordData(AssetManager assetManager) {
        // The asset is read line by line and joined without line breaks, then parsed as one JSON
        // object whose "wordData" member holds one object per level.
        List<WordData> wordDataList = new ArrayList<>();
        try {
            InputStream is = assetManager.open("word_details", AssetManager.ACCESS_BUFFER);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder jsonData = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                jsonData.append(line);
            }
            JSONObject jsonObject = new JSONObject(jsonData.toString());
            JSONObject wordDataObject = jsonObject.getJSONObject("wordData");
            Iterator<?> keys = wordDataObject.keys();

            // List order follows the key order of wordDataObject. Members that are not objects are
            // skipped, and an entry missing imageUrl1, imageUrl2 or wordName throws and ends the
            // loop.
            while (keys.hasNext()) {
                String key = (String) keys.next();
                if (wordDataObject.get(key) instanceof JSONObject) {
                    JSONObject obj = wordDataObject.getJSONObject(key);
                    wordDataList.add(new WordData(obj.getString("imageUrl1"), obj.getString("imageUrl2"), obj.getString("wordName")));
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wordDataList;
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way to close it.
     */
    private void coindialog() {
        coindialog = new Dialog(this, R.style.DialogSlideAnim);
        coindialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        coindialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coindialog.setCancelable(false);
        coindialog.setContentView(R.layout.coinsdialog);
        TextView msgText = coindialog.findViewById(R.id.msgtext);
        msgText.setText(Html.fromHtml("<font color=#008000><i>Congrats! you get 50 Coins.</i></font> Come back tomorrow and get 50 more coins"));
        ImageButton imageButton=coindialog.findViewById(R.id.posBtn);
        imageButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag keeps the dialog from coming back on the next onCreate. Coins
                // default to 100, so a first collection stores 150.
                Preferences.putBoolean(MainActivity.this, "IS_SHOWING_DAILY_COINS", false);
                Preferences.putInt(MainActivity.this, "coins", Preferences.getInt(MainActivity.this, "coins", 100) + 50);
                MDToast.makeText(MainActivity.this, "Free coins collected.", MDToast.LENGTH_SHORT, 1).show();
                coindialog.dismiss();
            }
        });
        lp.copyFrom(coindialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity=Gravity.CENTER;
        coindialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the Facebook login and permission screens go to the helper's
        // CallbackManager, which completes those flows.
        facebookLogin.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the login state, the user and the friends of PlayMusic for onCreate to restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back.
        outState.putBoolean("logged_in", application.isLoggedIn());
        if (application.getCurrentFBUser() != null) {
            outState.putString("current_fb_user", application.getCurrentFBUser().toString());
        }
        JSONArray friends = application.getFriends();
        if (friends != null) {
            ArrayList<String> friendsJSONStringArrayList = new ArrayList<>();
            // A Bundle cannot hold a JSONArray, so each friend is stored as its JSON text;
            // optString gives an object element's text form.
            for (int i = 0; i < friends.length(); i++) {
                friendsJSONStringArrayList.add(friends.optString(i));
            }
            outState.putStringArrayList("friends", friendsJSONStringArrayList);
        }
    }

    @Override
    public void onBackPressed() {
        // rateDialog sets mypref, so it must run before mypref is read below. Until the user picks
        // Rate Us, every back press shows the rate dialog; after that, a first back press shows
        // the toast and a second one while the toast is still showing closes the screen.
        rateDialog();
        if (mypref.getBoolean("hide", false)) {
            if (toast.getView().getWindowVisibility() != View.VISIBLE) {
                toast.show();
            } else {
                finish();
            }
        }
    }

    /**
     * Reloads mypref on each call and shows the dialog only while "hide" is false. Rate Us stores
     * hide as true and opens the store listing, NO only closes the dialog, and Exit finishes the
     * screen.
     */
    public void rateDialog() {

        mypref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        if (!mypref.getBoolean("hide", false)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            final SharedPreferences.Editor editor = mypref.edit();

            alertDialog.setTitle("Rate Us");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Rate Us 5 Star To serve you better !!");
            alertDialog.setPositiveButton("Rate Us",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            editor.putBoolean("hide", true);
                            editor.commit();

                            String url = "market://details?id=" + getPackageName();
                            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                            rateIntent.setData(Uri.parse(url));
                            startActivity(rateIntent);

                        }
                    });

            alertDialog.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.setNeutralButton("Exit",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();

                        }
                    });
            alertDialog.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logs an app activation event for Facebook app analytics.
        AppEventsLogger.activateApp(this);
        facebookLogin.activate();
        // A token that became valid after onCreate also hides the Facebook button here.
        boolean isAccValid = facebookLogin.isAccessTokenValid();
        if (isAccValid) {
            facebookView.setVisibility(View.GONE);
        }

        // Ads are loaded unless REMOVEADS has been set.
        if (!Preferences.getBoolean(this, "REMOVEADS", false))
            AdsManager.onResumeAd(MainActivity.this, R.id.adView);
        // onPause always pauses the shared player, so it is restarted here when MUSIC is on.
        if (Preferences.getBoolean(this, MUSIC, false)) {
            PlayMusic.getInstance().createPlayer();
            PlayMusic.getInstance().playPlayer();
        } else {
            PlayMusic.getInstance().pausePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayMusic.getInstance().pausePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the click-sound player if a Play tap created one.
        if (mediaBtnPress != null) {
            mediaBtnPress.release();
        }

    }
    public void showError(String str){

    }

    /**
     * Hands RESULT_CANCELED back to the caller with the message under "error", then closes the
     * screen.
     */
    private void closeAndShowError(String msgId) {
        Bundle bundle = new Bundle();
        bundle.putString("error", msgId);
        Intent i = new Intent();
        i.putExtras(bundle);
        setResult(Activity.RESULT_CANCELED, i);
        finish();
    }

    /**
     * A first valid token for a user not yet logged in asks for any missing friends and publish
     * permissions, then fetches the profile. Otherwise, when the token is valid or nobody is
     * logged in, old and new tokens are compared to find a permission that was just granted. Only
     * one is acted on, with friends checked before publish.
     */
    public void onLoginStateChanged(AccessToken oldToken, AccessToken newToken) {
        System.out.println("onstate");
        boolean isAlreadyLoggedIn = application.isLoggedIn();

        if (facebookLogin.isAccessTokenValid() && !isAlreadyLoggedIn) {


            if ( !FacebookLogin.isPermissionGranted(FacebookLoginPermission.USER_FRIENDS) ) askForFriendsForLeaderboard();
            if ( !FacebookLogin.isPermissionGranted(FacebookLoginPermission.PUBLISH_ACTIONS) ) askForPublishActionsForScores();


            fetchUserInformationAndLogin();
        }
        else if ( facebookLogin.isAccessTokenValid() || !isAlreadyLoggedIn ) {


            if ( FacebookLogin.testTokenHasPermission(newToken, FacebookLoginPermission.USER_FRIENDS) &&
                    !FacebookLogin.testTokenHasPermission(oldToken, FacebookLoginPermission.USER_FRIENDS) ) {


                this.onUserFriendsGranted();
            }

            else if ( FacebookLogin.testTokenHasPermission(newToken, FacebookLoginPermission.PUBLISH_ACTIONS) &&
                    !FacebookLogin.testTokenHasPermission(oldToken, FacebookLoginPermission.PUBLISH_ACTIONS) ) {

                this.onPublishActionsGranted();
            }
        }
    }

    /**
     * Yes requests user_friends under the leaderboard code, so onUserFriendsGranted will reload
     * friends and recreate the screen; No does nothing.
     */
    private void askForFriendsForLeaderboard() {
        new AlertDialog.Builder(this)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        requestFriendsPermission(FRIENDS_LEADERBOARD_PERMISSION_REQUEST_CODE);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setTitle("Social LeaderBoard")
                .setMessage("This game needs access to your friends list to show their scores.")
                .show();
    }

    /**
     * Yes requests publish_actions; No closes the menu screen.
     */
    private void askForPublishActionsForScores() {
        new AlertDialog.Builder(this)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        requestPublishPermissions();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MainActivity.this.finish();
                    }
                })
                .setTitle("Save Score")
                .setMessage("Do You Want to Save Your Score to Facebook?")
                .show();
    }

    private void requestFriendsPermission(int reqCode) {
        Log.d("FriendSmash", "Requesting friends permissions.");
        this.latestPermissionRequestCode = reqCode;
        MainActivity.getFacebookLogin().requestPermission(FacebookLoginPermission.USER_FRIENDS);
    }

    private void requestPublishPermissions() {
        Log.d("FriendSmash", "Requesting publish permissions.");
        MainActivity.getFacebookLogin().requestPermission(FacebookLoginPermission.PUBLISH_ACTIONS);
        // Adds 10 to "count" when the request is made, not when it is granted; with no stored
        // value the result is 13.
        Preferences.putInt(MainActivity.this, "count", Preferences.getInt(MainActivity.this, "count", 3) + 10);
    }

    /**
     * Without a valid token nothing is requested. Otherwise three calls (friends, the user, the
     * user's scores) run as one async batch, and each success stores its result on the application
     * object while each error goes to showError.
     */
    private void fetchUserInformationAndLogin() {
        if (facebookLogin.isAccessTokenValid()) {

            GraphAPICall getFriendsRequest =  GraphAPICall.callMeFriends("name,first_name", new GraphAPICallback() {
                public void handleResponse(GraphResponse response) {
                    JSONArray friends = GraphAPICall.getDataFromResponse(response);
                    application.setFriends(friends);

                }
                public void handleError(FacebookRequestError error) {
                    showError(error.toString());
                }
            });

            GraphAPICall getMeRequest = GraphAPICall.callMe("first_name", new GraphAPICallback() {
                public void handleResponse(GraphResponse response) {

                    JSONObject user = response.getJSONObject();

                    application.setCurrentFBUser(user);

                }
                public void handleError(FacebookRequestError error) {
                    showError(error.toString());
                }
            });

            GraphAPICall getMyScoresRequest = GraphAPICall.callMeScores( new GraphAPICallback() {
                public void handleResponse(GraphResponse response){
                    JSONArray scoresJSONArray = GraphAPICall.getDataFromResponse(response);

                    JSONObject myScore =  scoresJSONArray.optJSONObject(0);

                }
                public void handleError(FacebookRequestError error) { showError(error.toString()); }
            });



            GraphRequestBatch batchRequest = GraphAPICall.createRequestBatch(getFriendsRequest, getMeRequest, getMyScoresRequest);

            batchRequest.addCallback(new GraphRequestBatch.Callback(){
                @Override
                public void onBatchCompleted(GraphRequestBatch batch) {
                    // hide the Facebook button once the user profile has been fetched
                    if (application.getCurrentFBUser() != null) {

                        facebookView.setVisibility(View.GONE);
                    }
                    else {
                        showError("error_fetching_profile");
                    }
                }
            });

            batchRequest.executeAsync();

        }
    }

    public void onUserFriendsGranted() {

        // Both branches clear the code before acting, so a later token change carrying the same
        // permission does nothing. The play code only reloads friends, while the leaderboard code
        // reloads them and then recreates the screen.
        if (this.latestPermissionRequestCode == FRIENDS_PLAY_PERMISSION_REQUEST_CODE) {
            this.latestPermissionRequestCode = 0;
            if (FacebookLogin.isPermissionGranted(FacebookLoginPermission.USER_FRIENDS)) {

                this.loadFriendsFromFacebook(new MainActivity.FriendsLoadedCallback() {
                    public void afterFriendsLoaded() {
                        // don't do anything but be happy that we can read the friends list

                    }
                });

            }
        }
        else if (this.latestPermissionRequestCode == FRIENDS_LEADERBOARD_PERMISSION_REQUEST_CODE) {
            this.latestPermissionRequestCode = 0;
            if (FacebookLogin.isPermissionGranted(FacebookLoginPermission.USER_FRIENDS)) {
                this.loadFriendsFromFacebook(new MainActivity.FriendsLoadedCallback() {
                    public void afterFriendsLoaded() {

                        // The friends were just stored on the application object, so the recreated
                        // screen finds them.
                        MainActivity.this.recreate();
                    }
                });
            }

        }
    }

    /**
     * The friends list is stored on the application object, and then the callback passed in is
     * called.
     */
    private void loadFriendsFromFacebook(final FriendsLoadedCallback callback) {
        // Makes a single async call; on error, showError runs and the callback passed in is never
        // called.
        GraphAPICall myFriendsCall = GraphAPICall.callMeFriends("name,first_name", new GraphAPICallback() {
            public void handleResponse(GraphResponse response) {


                JSONArray friends = GraphAPICall.getDataFromResponse(response);

                application.setFriends(friends);
                callback.afterFriendsLoaded();
            }

            public void handleError(FacebookRequestError error) {
                Log.e("FriendSmash", error.toString());
                showError(error.toString());
            }
        });

        myFriendsCall.executeAsync();
    }

    /**
     * Called once the friends list has been stored on the application object.
     */
    interface FriendsLoadedCallback {
        void afterFriendsLoaded();
    }

    public void onPublishActionsGranted() {

    }

    /**
     * Assigned in onCreate from R.id.loginButton and clicked from onClick.
     */
    LoginButton loginButton;
}
