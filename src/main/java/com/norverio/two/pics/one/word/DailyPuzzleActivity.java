/*
 * Runs one daily two-picture word puzzle. The word and its two asset images arrive as a WordData
 * extra, and setupGame turns them into answer tiles and a shuffled 16-key letter keyboard. Key
 * taps move a letter into the first empty tile through refreshAnswerViews, and tapping a tile
 * gives its letter back. Every full row is checked by checkIfPuzzleComplete. Hints, key removal
 * and word reveals spend a coin balance held in txtCoins and mirrored to the "coins" preference.
 * The purchase dialog tops that balance up through IabHelper or a rewarded video.
 */
package com.norverio.two.pics.one.word;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norverio.two.pics.one.word.beans.Alphabet;
import com.norverio.two.pics.one.word.beans.WordData;
import com.norverio.two.pics.one.word.prefs.Preferences;
import com.norverio.two.pics.one.word.util_purchase.IabHelper;
import com.norverio.two.pics.one.word.util_purchase.IabResult;
import com.norverio.two.pics.one.word.util_purchase.Inventory;
import com.norverio.two.pics.one.word.util_purchase.Purchase;
import com.norverio.two.pics.one.word.utils.AdsManager;
import com.norverio.two.pics.one.word.utils.PlayMusic;
import com.norverio.two.pics.one.word.utils.SpacingDecoration;
import com.norverio.two.pics.one.word.utils.VideoAdsManager;
import com.google.android.gms.ads.reward.RewardItem;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Handles every button, picture and answer-tile click in one switch. Answer tiles are told apart
 * by the ids 0..n-1 given to them in setupGame.
 */
public class DailyPuzzleActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Keyboard size: the answer letters plus random fillers up to this count, so 2 full rows of
     * the 8-column grid.
     */
    private static final int MAX_LENGTH = 16;
    private TextView txtword1, txtword2;
    private ImageButton plusBtn;
    private Dialog purchaseDialog, winDialog, revealOneDialog, revealTwoDialog;
    private LinearLayout linearLay, imageLay;
    /**
     * Scratch window params, refilled from each dialog's window attributes just before that dialog
     * is shown.
     */
    private WindowManager.LayoutParams lp;
    private RecyclerView rvKeyboard;
    private FlowLayout answerContainer;
    private MediaPlayer mediaPlayerans;
    private AssetManager assetManager;
    private String word1, word2;
    private String[] parts1, parts2;
    private TextView txtCoins, txtLevel;
    /**
     * Coin amount credited by mPurchaseFinishedListener; each purchase button sets it together
     * with ITEM_SKU_AD just before launching its flow.
     */
    private int addCoins;
    private String doubleText;
    /**
     * SKU of the purchase in progress; it starts as "pack6" and is reassigned by each purchase
     * button. The inventory and purchase listeners both compare against whatever it holds when
     * they run.
     */
    String ITEM_SKU_AD = "pack6";
    static  String base64EncodedPublicKey= "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    private IabHelper mHelper;
    String ITEM_SKU_AD1="pack1";
    String ITEM_SKU_AD2="pack2";
    String ITEM_SKU_AD3="pack3";
    String ITEM_SKU_AD4="pack4";
    String ITEM_SKU_AD5="pack5";
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isSuccess()){

            }
        }
    };

    /**
     * Runs after every inventory query. If the current SKU is owned, it consumes that purchase so
     * the same pack can be bought again.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if (result.isFailure()){
                System.out.println("mGotInventory not consume");
            }
            else if (inv.hasPurchase(ITEM_SKU_AD)){
                // Consumption is asynchronous; mConsumeFinishedListener receives the result.
                mHelper.consumeAsync(inv.getPurchase(ITEM_SKU_AD),mConsumeFinishedListener);
                System.out.println("mGotInventory consume");
                Toast.makeText(getApplicationContext(),"consume succeed",Toast.LENGTH_SHORT).show();
            }
        }
    };
    private String payload = "";

    /**
     * The two picture views, in the same order as resPicsIds; index 0 and 1 are used directly by
     * the picture-toggle clicks.
     */
    private ImageView ivPicsArray[];
    private int resPicsIds[] = {R.id.transitional_image1, R.id.transitional_image2};

    /**
     * One tile per letter of wordToGuess, created in setupGame after layout. Each tile's id is its
     * index, which onClick's default branch relies on.
     */
    private TextView[] txtAnswerViews;
    /**
     * Keyboard model: the item at position p has index p after the shuffle. The adapter binds
     * these same objects, so changing an entry's letter changes what the key shows once it is
     * rebound.
     */
    private List<Alphabet> alphabetList = new ArrayList<>();
    /**
     * Alphabet per answer tile, pre-sized with nulls to the word length. A tile counts as empty by
     * its text, not by its entry here.
     */
    private List<Alphabet> answerList = new ArrayList<>();
    private WordData wordData;
    private List<WordData> wordDataList = new ArrayList<>();
    /**
     * The answer, compared case-insensitively with the tiles' combined text.
     */
    private String wordToGuess;
    private MediaPlayer wrongWordPlayer;
    /**
     * Combined tile text from the last completeness check. The keyboard accepts letters only while
     * it is shorter than the word, and a tile tap resets it to "" to unlock typing.
     */
    private String finalWord = "";

    /**
     * Wires the views, starts billing setup, then builds the puzzle from the "DAILY_WORD_DATA"
     * extra. Without that extra, it offers to leave through onBackPressed instead.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_puzzle);

        // Billing setup is asynchronous: the inventory query only starts once setup reports back,
        // and it runs even when the setup result is not a success.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                }

                if (mHelper == null) return;
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });

        txtword1 = findViewById(R.id.txtword1);
        txtword2 = findViewById(R.id.txtword2);

        lp = new WindowManager.LayoutParams();
        linearLay = findViewById(R.id.linearlayout);

        // Each picture is squared after its first layout pass, when getWidth is known. For
        // example, a 400 px wide view becomes 400×400 with a 3 px margin on each side.
        ivPicsArray = new ImageView[resPicsIds.length];
        for (int i = 0; i < resPicsIds.length; i++) {
            ivPicsArray[i] = findViewById(resPicsIds[i]);
            ivPicsArray[i].setOnClickListener(this);

            final int finalI = i;
            ivPicsArray[i].post(new Runnable() {
                @Override
                public void run() {
                    int width = ivPicsArray[finalI].getWidth();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                    int margin = 3;
                    params.setMargins(margin, margin, margin, margin);
                    ivPicsArray[finalI].setLayoutParams(params);
                }
            });
        }

        findViewById(R.id.btnHint).setOnClickListener(this);
        findViewById(R.id.btnDelete).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.revealOne).setOnClickListener(this);
        findViewById(R.id.revealTwo).setOnClickListener(this);

        plusBtn = findViewById(R.id.plusbtn);
        txtLevel = findViewById(R.id.txtLevel);
        txtCoins = findViewById(R.id.txtCoins);
        imageLay = findViewById(R.id.imageLayout);
        rvKeyboard = findViewById(R.id.rvKeyboard);
        // 8 columns match the key width of 10% of the screen set in KeyHolder.
        rvKeyboard.setLayoutManager(new GridLayoutManager(this, 8));
        rvKeyboard.addItemDecoration(new SpacingDecoration(5));
        rvKeyboard.setAdapter(new KeyboardAdapter());
        // The stored balance, 400 when never saved, is copied into txtCoins. From then on the text
        // is parsed as the working balance and written back after each change.
        txtCoins.setText(String.valueOf(Preferences.getInt(this, "coins", 400)));
        txtCoins.setOnClickListener(this);
        answerContainer = findViewById(R.id.answerContainer);

        assetManager = getAssets();

        // click sound for the toolbar buttons, available before any answer tile is tapped
        mediaPlayerans = MediaPlayer.create(getApplicationContext(), R.raw.answerclk);
        mediaPlayerans.setLooping(false);

        if (getIntent().hasExtra("DAILY_WORD_DATA")) {
            wordData = getIntent().getParcelableExtra("DAILY_WORD_DATA");
            setupGame();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Error")
                    .setMessage("Unable to get word data.\n\nFinish?")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onBackPressed();
                        }
                    }).show();
        }
    }

    /**
     * Loads both pictures and derives the two per-picture words. It then builds the answer tiles
     * and the keyboard in a post runnable, because tile size needs the container's measured width.
     */
    private void setupGame() {

        String[] urls = wordData.getUrls();
        wordToGuess = wordData.getWordName();

        // One null slot per letter, so answerList.set(i, …) works for every tile index.
        for (int i = 0; i < wordToGuess.length(); i++) {
            answerList.add(null);
        }

        // Each per-picture word is the image name up to its first dot with all digits removed. For
        // example, "apple12.jpg" splits to "apple12" and becomes "apple".
        parts1 = wordData.getImageUrl1().split("\\.");
        parts2 = wordData.getImageUrl2().split("\\.");
        word1 = parts1[0];
        word2 = parts2[0];
        word1 = word1.replaceAll("[0-9]", "");
        word2 = word2.replaceAll("[0-9]", "");

        // Image i is read from assets "pics/" + urls[i]. An IOException is printed and leaves that
        // view without a bitmap, and later images still load.
        for (int i = 0; i < ivPicsArray.length; i++) {
            try {
                InputStream inputStream = assetManager.open("pics/" + urls[i], AssetManager.ACCESS_BUFFER);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                ivPicsArray[i].setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        answerContainer.removeAllViews();
        answerContainer.post(new Runnable() {
            @Override
            public void run() {
                int width = answerContainer.getWidth(), i;
                txtAnswerViews = new TextView[wordToGuess.length()];

                // Tiles are square at 9% of the container width; a 1000 px container gives 90 px
                // tiles. The margin is 2 dp in pixels, 6 px at density 3.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * 0.09f), (int) (width * 0.09f));
                int margin = (int) (2 * getResources().getDisplayMetrics().density);
                params.setMargins(margin, margin, margin, margin);

                for (i = 0; i < wordToGuess.length(); i++) {
                    txtAnswerViews[i] = (TextView) View.inflate(DailyPuzzleActivity.this, R.layout.item_answer_view, null);
                    txtAnswerViews[i].setLayoutParams(params);
                    txtAnswerViews[i].setId(i);
                    txtAnswerViews[i].setText("");

                    // The keyboard is only filled when no preference key equals the word. With
                    // such a key present, alphabetList stays empty and so does the keyboard.
                    if (!Preferences.hasKey(DailyPuzzleActivity.this, wordToGuess)) {
                        // Letters of the answer are flagged true; the hint and delete code treat
                        // true as a letter that belongs to the word.
                        alphabetList.add(new Alphabet(String.valueOf(wordToGuess.charAt(i)).toUpperCase(), true));
                    }

                    answerContainer.addView(txtAnswerViews[i]);
                }

                if (!Preferences.hasKey(DailyPuzzleActivity.this, wordToGuess)) {
                    Random r = new Random();
                    // Fillers bring the keyboard up to MAX_LENGTH: a 5-letter word gets 11 random
                    // letters from nextInt(26)+'a', uppercased. A word of 16 or more letters gets
                    // none.
                    for (i = alphabetList.size(); i < MAX_LENGTH; i++) {
                        String randomAlphabet = String.valueOf((char) (r.nextInt(26) + 'a')).toUpperCase();
                        alphabetList.add(new Alphabet(randomAlphabet, false));
                    }

                    // Shuffling mixes answer letters with fillers. Re-indexing afterwards makes
                    // each Alphabet's index equal its list and adapter position, which key taps
                    // and tile taps use to find it again.
                    Collections.shuffle(alphabetList);
                    for (i = 0; i < alphabetList.size(); i++) {
                        alphabetList.get(i).setIndex(i);
                    }

                    // This also refreshes the adapter, which held no items until now.
                    runLayoutAnimation(rvKeyboard);
                }

                System.out.println(alphabetList);
            }
        });
    }

    /**
     * Plays the fall-down layout animation over the keyboard's current items.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {

        final Context context = recyclerView.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);
        // The data change comes before scheduling, so the animation covers the freshly bound keys.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Gives purchase results from the 10001 request code to IabHelper so launchPurchaseFlow can
     * finish and call mPurchaseFinishedListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper != null){
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Always opens MainActivity and finishes this one instead of only popping back. The solved and
     * error dialogs leave through here too.
     */
    @Override
    public void onBackPressed() {
        Intent back = new Intent(this, MainActivity.class);
        startActivity(back);
        finish();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.btnHint:
                // The "sound" preference defaults to true; when it is off, the shared click player
                // is paused instead of started.
                if (Preferences.getBoolean(this, "sound", true))
                    mediaPlayerans.start();
                else
                    mediaPlayerans.pause();

                hintDialog();
                break;

            case R.id.btnDelete:
                if (Preferences.getBoolean(this, "sound", true))
                    mediaPlayerans.start();
                else
                    mediaPlayerans.pause();

                deleteDialog();
                break;

            case R.id.btnBack:
                Intent back = new Intent(this, MainActivity.class);
                startActivity(back);
                finish();
                break;

            case R.id.revealOne:
                if (Preferences.getBoolean(this, "sound", true))
                    mediaPlayerans.start();
                else
                    mediaPlayerans.pause();

                revealOneDialog();
                break;

            case R.id.revealTwo:
                if (Preferences.getBoolean(this, "sound", true))
                    mediaPlayerans.start();
                else
                    mediaPlayerans.pause();

                revealTwoDialog();
                break;

            // Toggles a zoomed view of picture 1. When both pictures and the plus button show,
            // picture 1 takes the image area's full size and the others are hidden. Otherwise it
            // shrinks to picture 2's current size and both come back.
            case R.id.transitional_image1:
                if (ivPicsArray[1].getVisibility() == View.VISIBLE && plusBtn.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageLay.getWidth(), imageLay.getHeight());
                    params.setMargins(5, 5, 5, 5);
                    ivPicsArray[0].setLayoutParams(params);
                    ivPicsArray[1].setVisibility(View.GONE);
                    plusBtn.setVisibility(View.GONE);
                } else {
                    ivPicsArray[0].setLayoutParams(new LinearLayout.LayoutParams(ivPicsArray[1].getWidth(), ivPicsArray[1].getHeight()));
                    ivPicsArray[1].setVisibility(View.VISIBLE);
                    plusBtn.setVisibility(View.VISIBLE);
                }
                break;

            // Mirror of the picture 1 case with the roles of the two pictures swapped.
            case R.id.transitional_image2:
                if (ivPicsArray[0].getVisibility() == View.VISIBLE && plusBtn.getVisibility() == View.VISIBLE) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageLay.getWidth(), imageLay.getHeight());
                    params.setMargins(5, 5, 5, 5);
                    ivPicsArray[1].setLayoutParams(params);
                    ivPicsArray[0].setVisibility(View.GONE);
                    plusBtn.setVisibility(View.GONE);
                } else {
                    ivPicsArray[1].setLayoutParams(new LinearLayout.LayoutParams(ivPicsArray[0].getWidth(), ivPicsArray[0].getHeight()));
                    ivPicsArray[0].setVisibility(View.VISIBLE);
                    plusBtn.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.txtCoins:
                purchaseDialog();
                break;

            default:
                // an answer tile was tapped: give its letter back to the keyboard
                txtAnswerViews[id].setOnClickListener(null);
                // The letter goes back to the key that supplied it, found through the tile's
                // stored Alphabet index. The tile's own text is the letter source, because that
                // key's Alphabet had its letter cleared when it was typed.
                alphabetList.get(answerList.get(id).getIndex()).setAlphabet(txtAnswerViews[id].getText().toString().trim());
                rvKeyboard.getAdapter().notifyItemChanged(answerList.get(id).getIndex());
                txtAnswerViews[id].setText("");

                // Clears the red colour and blinking left by a wrong full guess on every tile.
                for (int i = 0; i < wordToGuess.length(); i++) {
                    txtAnswerViews[i].clearAnimation();
                    txtAnswerViews[i].setTextColor(Color.WHITE);
                }

                // The click player is rebuilt on each tile tap, so the sound restarts from the
                // beginning.
                mediaPlayerans.release();
                mediaPlayerans = MediaPlayer.create(getApplicationContext(), R.raw.answerclk);
                mediaPlayerans.setLooping(false);

                if (Preferences.getBoolean(this, "sound", true))
                    mediaPlayerans.start();
                else
                    mediaPlayerans.pause();

                // Reopens the keyboard: its guard compares finalWord's length with the word, and a
                // full wrong row would otherwise keep it blocked.
                finalWord = "";
                break;
        }
    }

    /**
     * Offers one revealed letter for 20 coins. A too-small balance, including 0, opens the
     * purchase dialog instead, and the hint dialog closes in every case.
     */
    private void hintDialog() {
        final Dialog hintdialog = new Dialog(this, R.style.DialogSlideAnim);
        hintdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        hintdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hintdialog.setCancelable(false);
        hintdialog.setContentView(R.layout.hint_dialog);

        TextView msgText = hintdialog.findViewById(R.id.msgtext);
        Typeface font = Typeface.createFromAsset(getAssets(), "Painted.ttf");
        msgText.setTypeface(font);

        hintdialog.findViewById(R.id.okbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Two checks cover the price: a balance of 15 passes the first and fails the
                // second, so both paths end at purchaseDialog.
                if (Integer.parseInt(txtCoins.getText().toString()) > 0) {
                    int coins = Integer.parseInt(txtCoins.getText().toString());

                    if (coins >= 20) {
                        txtCoins.setText(String.valueOf(coins - 20));
                        Preferences.putInt(DailyPuzzleActivity.this, "coins", Integer.parseInt(txtCoins.getText().toString()));

                        // Candidate tiles are those whose text is empty after trimming; clearing
                        // animations here also stops any wrong-guess blinking.
                        List<Integer> indexToHint = new ArrayList<>();
                        int i;

                        for (i = 0; i < answerList.size(); i++) {
                            txtAnswerViews[i].clearAnimation();
                            if (txtAnswerViews[i].getText().toString().trim().isEmpty()) {
                                indexToHint.add(i);
                            }
                        }

                        if (indexToHint.size() > 0) {
                            // With one candidate, index 0 is used directly; otherwise a random
                            // candidate is chosen. For candidates [1, 3, 4], nextInt(3)=2 picks
                            // tile 4.
                            int hintIndex = indexToHint.get(indexToHint.size() > 1 ? new Random().nextInt(indexToHint.size()) : 0);
                            // The hinted slot gets its own Alphabet with the correct letter. Its
                            // listener is removed below, so a hinted tile can't be tapped back to
                            // the keyboard.
                            answerList.set(hintIndex, new Alphabet(hintIndex, String.valueOf(wordToGuess.charAt(hintIndex)).toUpperCase(), true, false));
                            txtAnswerViews[hintIndex].setText(String.valueOf(wordToGuess.charAt(hintIndex)).toUpperCase());
                            txtAnswerViews[hintIndex].setTextColor(ContextCompat.getColor(DailyPuzzleActivity.this, R.color.Green));
                            txtAnswerViews[hintIndex].setBackgroundColor(ContextCompat.getColor(DailyPuzzleActivity.this, R.color.Transparent));
                            txtAnswerViews[hintIndex].setOnClickListener(null);

                            // The first key that belongs to the word and shows the same letter is
                            // blanked. This keeps the keyboard from offering a copy of the letter
                            // just revealed.
                            for (i = 0; i < alphabetList.size(); i++) {
                                Alphabet alphabet = alphabetList.get(i);
                                if (alphabet.isImportant() && alphabet.getAlphabet().equalsIgnoreCase(txtAnswerViews[hintIndex].getText().toString().trim())) {
                                    alphabetList.get(i).setAlphabet("");
                                    rvKeyboard.getAdapter().notifyItemChanged(i);
                                    break;
                                }
                            }

                            // A hint can fill the last empty tile, so it may finish or fail the
                            // puzzle just like a typed letter.
                            checkIfPuzzleComplete();
                        } else {
                            MDToast mdToast = MDToast.makeText(DailyPuzzleActivity.this, "No space to show hint.", MDToast.LENGTH_SHORT, 2);
                            mdToast.show();
                        }
                    } else
                        purchaseDialog();
                } else
                    purchaseDialog();

                hintdialog.dismiss();
            }
        });

        hintdialog.findViewById(R.id.cancelbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintdialog.dismiss();
            }
        });

        lp.copyFrom(hintdialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        hintdialog.show();
    }

    /**
     * Reveals the first picture's word for 50 coins and disables its button, so it can be bought
     * only once per screen.
     */
    private void revealOneDialog() {
        revealOneDialog = new Dialog(this, R.style.DialogSlideAnim);
        revealOneDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        revealOneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        revealOneDialog.setCancelable(false);
        revealOneDialog.setContentView(R.layout.reveal_one);

        TextView msgText = revealOneDialog.findViewById(R.id.msgtext);
        Typeface font = Typeface.createFromAsset(getAssets(), "Painted.ttf");
        msgText.setTypeface(font);

        revealOneDialog.findViewById(R.id.okbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Integer.parseInt(txtCoins.getText().toString()) > 0) {
                    int coins = Integer.parseInt(txtCoins.getText().toString());

                    // A balance between 1 and 49 opens the purchase dialog; nothing is deducted.
                    if (coins >= 50) {
                        txtCoins.setText(String.valueOf(coins - 50));
                        Preferences.putInt(DailyPuzzleActivity.this, "coins", Integer.parseInt(txtCoins.getText().toString()));
                        txtword1.setTypeface(Typeface.createFromAsset(getAssets(), "VictoriaCAT.ttf"), Typeface.BOLD);
                        txtword1.setText(word1.toUpperCase());
                        // The revealOne view is looked up on the activity, not on the dialog.
                        findViewById(R.id.revealOne).setEnabled(false);
                    } else
                        purchaseDialog();
                } else
                    purchaseDialog();

                revealOneDialog.dismiss();
            }
        });

        revealOneDialog.findViewById(R.id.cancelbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                revealOneDialog.dismiss();
            }
        });

        lp.copyFrom(revealOneDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        revealOneDialog.show();
    }

    /**
     * Same flow as revealOneDialog, for the second picture's word and the revealTwo button.
     */
    private void revealTwoDialog() {
        revealTwoDialog = new Dialog(this, R.style.DialogSlideAnim);
        revealTwoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        revealTwoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        revealTwoDialog.setCancelable(false);
        revealTwoDialog.setContentView(R.layout.reveal_two);

        TextView msgText = revealTwoDialog.findViewById(R.id.msgtext);
        Typeface font = Typeface.createFromAsset(getAssets(), "Painted.ttf");
        msgText.setTypeface(font);

        revealTwoDialog.findViewById(R.id.okbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Integer.parseInt(txtCoins.getText().toString()) > 0) {
                    int coins = Integer.parseInt(txtCoins.getText().toString());

                    if (coins >= 50) {
                        txtCoins.setText(String.valueOf(coins - 50));
                        Preferences.putInt(DailyPuzzleActivity.this, "coins", Integer.parseInt(txtCoins.getText().toString()));
                        txtword2.setTypeface(Typeface.createFromAsset(getAssets(), "VictoriaCAT.ttf"), Typeface.BOLD);
                        txtword2.setText(word2.toUpperCase());
                        findViewById(R.id.revealTwo).setEnabled(false);
                    } else
                        purchaseDialog();
                } else
                    purchaseDialog();

                revealTwoDialog.dismiss();
            }
        });

        revealTwoDialog.findViewById(R.id.cancelbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                revealTwoDialog.dismiss();
            }
        });

        lp.copyFrom(revealTwoDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        revealTwoDialog.show();
    }

    /**
     * Offers to blank up to 5 filler keys for 60 coins. Which keys is decided when the dialog
     * opens, and the dialog only appears if fillers are left and the balance is above 0.
     */
    private void deleteDialog() {

        int i;
        final List<Integer> indexToDelete = new ArrayList<>();

        for (i = 0; i < answerList.size(); i++) {
            txtAnswerViews[i].clearAnimation();
        }

        // Only keys flagged as not part of the word and still showing a letter are removable;
        // their stored index is their adapter position.
        for (Alphabet alphabet : alphabetList) {
            if (!alphabet.isImportant() && !alphabet.getAlphabet().isEmpty()) {
                indexToDelete.add(alphabet.getIndex());
            }
        }

        // Shuffling before taking the first blockToDelete entries makes the removed fillers
        // random.
        Collections.shuffle(indexToDelete);
        int blockToDelete = 5;

        // The count is capped by what exists: with 3 fillers left, 3 are removed.
        if (blockToDelete > indexToDelete.size()) {
            blockToDelete = indexToDelete.size();
        }

        // An empty balance goes straight to purchasing without the dialog; an empty candidate list
        // only shows a toast.
        if (Integer.parseInt(txtCoins.getText().toString()) > 0) {
            if (indexToDelete.size() != 0) {
                final Dialog deleteDialog = new Dialog(this, R.style.DialogSlideAnim);
                deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                deleteDialog.setCancelable(false);
                deleteDialog.setContentView(R.layout.delete_dialog);

                TextView msgText = deleteDialog.findViewById(R.id.msgtext);
                Typeface font = Typeface.createFromAsset(getAssets(), "Painted.ttf");
                msgText.setTypeface(font);

                final int finalBlockToDelete = blockToDelete;
                deleteDialog.findViewById(R.id.okbtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int coins = Integer.parseInt(txtCoins.getText().toString());

                        // The 60-coin price is checked only on confirm, so a balance of 30 sees
                        // the dialog and is then sent to purchaseDialog.
                        if (coins >= 60) {
                            txtCoins.setText(String.valueOf(coins - 60));
                            Preferences.putInt(DailyPuzzleActivity.this, "coins", Integer.parseInt(txtCoins.getText().toString()));

                            for (int i = 0; i < finalBlockToDelete; i++) {
                                alphabetList.get(indexToDelete.get(i)).setAlphabet("");
                            }

                            rvKeyboard.getAdapter().notifyDataSetChanged();
                        } else
                            purchaseDialog();

                        deleteDialog.dismiss();
                    }
                });

                deleteDialog.findViewById(R.id.cancelbtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });

                lp.copyFrom(deleteDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                deleteDialog.show();
            } else {
                MDToast mdToast = MDToast.makeText(this, "No words to delete!", MDToast.LENGTH_SHORT, 3);
                mdToast.show();
            }
        } else
            purchaseDialog();
    }

    /**
     * Rewarded-video callback. It only acts while a purchase dialog exists, closes it, and adds
     * 300 coins once when the "doublecoins" flag is set, clearing the flag so it is not paid
     * twice.
     */
    public void updateTextCoins() {
        if (purchaseDialog != null) {
            purchaseDialog.dismiss();
            if (Preferences.getBoolean(this, "doublecoins", false)) {
                int coins = Integer.parseInt(txtCoins.getText().toString());
                txtCoins.setText(String.valueOf(coins + 300));
                Preferences.putInt(this, "coins", Integer.parseInt(txtCoins.getText().toString()));
                Preferences.putBoolean(this, "doublecoins", false);
            }
        }
    }

    /**
     * Builds a fullscreen store dialog and keeps it in purchaseDialog, which updateTextCoins later
     * dismisses. Its five pack buttons each fix the SKU and coin amount before launching billing.
     */
    private void purchaseDialog() {
        purchaseDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        purchaseDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        purchaseDialog.setCancelable(true);
        purchaseDialog.setContentView(R.layout.purchase_dialog2);

        // The toast about ads appears only when the "REMOVEADS" flag is unset.
        if (!Preferences.getBoolean(this, "REMOVEADS", false)) {
            MDToast mdToast = MDToast.makeText(this, "Ads will remove on any of these purchase", MDToast.LENGTH_LONG, 0);
            mdToast.show();
        }

        // Loads a rewarded video; the reward goes to updateTextCoins, which is where any coins are
        // added.
        purchaseDialog.findViewById(R.id.watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoAdsManager.loadAd(DailyPuzzleActivity.this, new VideoAdsManager.VideoAdsListener() {
                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        updateTextCoins();
                    }
                });
            }
        });

        purchaseDialog.findViewById(R.id.purchase1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ITEM_SKU_AD and addCoins must be set before the launch: the finish listener
                // matches the purchase against ITEM_SKU_AD and credits addCoins.
                ITEM_SKU_AD = ITEM_SKU_AD1;
                addCoins=100;
                mHelper.launchPurchaseFlow(DailyPuzzleActivity.this, ITEM_SKU_AD, 10001, mPurchaseFinishedListener, payload);
            }
        });

        purchaseDialog.findViewById(R.id.purchase2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ITEM_SKU_AD = ITEM_SKU_AD2;
                addCoins=600;
                mHelper.launchPurchaseFlow(DailyPuzzleActivity.this, ITEM_SKU_AD, 10001, mPurchaseFinishedListener, payload);
            }
        });

        purchaseDialog.findViewById(R.id.purchase3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ITEM_SKU_AD = ITEM_SKU_AD3;
                addCoins=1300;
                mHelper.launchPurchaseFlow(DailyPuzzleActivity.this, ITEM_SKU_AD, 10001, mPurchaseFinishedListener, payload);
            }
        });

        purchaseDialog.findViewById(R.id.purchase4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ITEM_SKU_AD = ITEM_SKU_AD4;
                addCoins=5000;
                mHelper.launchPurchaseFlow(DailyPuzzleActivity.this, ITEM_SKU_AD, 10001, mPurchaseFinishedListener, payload);
            }
        });

        purchaseDialog.findViewById(R.id.purchase5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ITEM_SKU_AD = ITEM_SKU_AD5;
                addCoins=11000;
                mHelper.launchPurchaseFlow(DailyPuzzleActivity.this, ITEM_SKU_AD, 10001, mPurchaseFinishedListener, payload);
            }
        });

        purchaseDialog.show();
    }

    /**
     * Draws linearLay as it is now into an ARGB_8888 bitmap of the same size. The layout must
     * already be measured, because a zero width or height makes createBitmap throw.
     */
    private Bitmap generateBitmap() {
        Bitmap generatedBitmap = Bitmap.createBitmap(linearLay.getWidth(), linearLay.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(generatedBitmap);
        linearLay.draw(canvas);
        return generatedBitmap;
    }

    /**
     * Puts a typed key's Alphabet into the first empty tile, left to right, and shows its letter.
     * The tile becomes tappable only if that Alphabet is deletable, and a full check follows each
     * placement.
     */
    private void refreshAnswerViews(Alphabet alphabet) {
        for (int i = 0; i < txtAnswerViews.length; i++) {
            TextView txtAnswerView = txtAnswerViews[i];
            // Emptiness comes from the tile text, so a slot whose letter was tapped back counts as
            // empty again even though answerList still holds the old entry.
            if (txtAnswerView.getText().toString().trim().isEmpty()) {
                answerList.set(i, alphabet);
                // The text is read here, before the key handler clears the same Alphabet's letter,
                // so the tile gets the real letter.
                txtAnswerView.setText(answerList.get(i).getAlphabet());
                if (answerList.get(i).isDeletable())
                    txtAnswerView.setOnClickListener(this);
                break;
            }
        }

        checkIfPuzzleComplete();
    }

    /**
     * Joins all tile texts and judges the row once it is full. Empty tiles add nothing, so the
     * length matches the word only when every tile holds a letter; a 5-letter word with 4 filled
     * tiles gives length 4 and no verdict.
     */
    private void checkIfPuzzleComplete() {
        finalWord = "";
        for (TextView txtAnswerView : txtAnswerViews) {
            finalWord = finalWord + txtAnswerView.getText().toString().trim();
        }

        System.out.println("Final Word : " + finalWord);

        if (finalWord.length() == wordToGuess.length()) {
            if (!finalWord.equalsIgnoreCase(wordToGuess)) {

                // For a wrong full row, every tile turns red, vibrates and blinks. Alpha goes 0 to
                // 1 over 100 ms after a 50 ms offset, and REVERSE with 5 repeats gives 6 passes
                // per tile.
                for (int i = 0; i < wordToGuess.length(); i++) {
                    txtAnswerViews[i].setTextColor(Color.RED);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(500);
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(100); //You can manage the blinking time with this parameter
                    anim.setStartOffset(50);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(5);
                    txtAnswerViews[i].startAnimation(anim);
                }

                // The previous wrong-word player is released before a new one is created, so
                // repeated wrong guesses don't build up players.
                if (wrongWordPlayer != null)
                    wrongWordPlayer.release();
                wrongWordPlayer = MediaPlayer.create(getApplicationContext(), R.raw.wrongword);
                wrongWordPlayer.setLooping(false);

                if (Preferences.getBoolean(getApplicationContext(), "sound", true))
                    wrongWordPlayer.start();
                else
                    wrongWordPlayer.pause();

                MDToast mdToast = MDToast.makeText(this, "You guess wrong word.", MDToast.LENGTH_SHORT, 3);
                mdToast.show();
            } else if (finalWord.equalsIgnoreCase(wordToGuess)) {
                // The word matched, ignoring case.
                onPuzzleSolved();
            }
        }
    }

    /**
     * The right word was typed: the daily puzzle is done for today.
     */
    protected void onPuzzleSolved() {
        // The "IS_PUZZLE_COMPLETED" flag is stored before the dialog, so it is saved even if the
        // dialog is never closed.
        Preferences.putBoolean(this, "IS_PUZZLE_COMPLETED", true);

        new AlertDialog.Builder(this)
                .setTitle("Congrats")
                .setMessage("You have solved daily puzzle, wait for next to unlock new puzzle.")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onBackPressed();
                    }
                }).show();
    }

    /**
     * Handles the end of every purchase flow launched with request code 10001. It credits coins
     * only when the purchased SKU equals the current ITEM_SKU_AD, and ignores results once mHelper
     * is null.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            if (mHelper == null) return;

            if (result.isFailure()) {
                System.out.println("succ_ 1");
                Toast.makeText(getApplicationContext(),"purchase not succeed",Toast.LENGTH_SHORT).show();
            } else if (purchase.getSku().equals(ITEM_SKU_AD)) {

                // Success also stores the "DIALOGGONE" flag.
                Toast.makeText(getApplicationContext(),"purchase succeed",Toast.LENGTH_SHORT).show();
                Preferences.putBoolean(DailyPuzzleActivity.this, "DIALOGGONE", true);

                // The addCoins set by the button that launched this flow is added: buying the
                // 600-coin pack with 150 coins shown gives 750, which is saved.
                int coins = Integer.parseInt(txtCoins.getText().toString());
                txtCoins.setText(String.valueOf(addCoins + coins));
                Preferences.putInt(DailyPuzzleActivity.this, "coins", Integer.parseInt(txtCoins.getText().toString()));

                // Queries inventory again so mGotInventoryListener consumes the just-bought SKU
                // and it can be bought again.
                mHelper.queryInventoryAsync(mGotInventoryListener);

            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Banner ads resume only when the "REMOVEADS" flag is unset.
        if (!Preferences.getBoolean(this, "REMOVEADS", false)) {
            AdsManager.onResumeAd(this, R.id.adView);
        }

        // The background music player is a shared singleton; it is created on each resume, then
        // played or paused by the MUSIC preference, which defaults to on.
        PlayMusic.getInstance().createPlayer();

        if (Preferences.getBoolean(this, MainActivity.MUSIC, true)) {
            PlayMusic.getInstance().playPlayer();
        } else {
            PlayMusic.getInstance().pausePlayer();
        }
    }

    /**
     * Music is paused whenever this screen leaves the foreground, whatever the MUSIC setting.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PlayMusic.getInstance().pausePlayer();
    }

    /**
     * Shows alphabetList as keys. A blank key text means the key is used or removed, and the click
     * handler ignores blank keys.
     */
    private class KeyboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * One click player shared by all keys; each tap releases the previous one before creating
         * a new one.
         */
        private MediaPlayer keyClickPlayer = null;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new KeyHolder(LayoutInflater.from(DailyPuzzleActivity.this).inflate(R.layout.item_key_board, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((KeyHolder) holder).bindKey(alphabetList.get(position));
        }

        @Override
        public int getItemCount() {
            // Zero until setupGame fills alphabetList, which is why the layout animation triggers
            // a data refresh.
            return alphabetList.size();
        }

        class KeyHolder extends RecyclerView.ViewHolder {

            private final TextView txtKeyString;

            /**
             * Each key is a square 10% of the screen width, so 8 columns of the grid fit across
             * with room for the spacing decoration.
             */
            KeyHolder(View itemView) {
                super(itemView);
                int width = getResources().getDisplayMetrics().widthPixels;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * 0.10f), (int) (width * 0.10));
                itemView.setLayoutParams(params);
                txtKeyString = itemView.findViewById(R.id.txtKeyString);
            }

            /**
             * The click listener captures this exact Alphabet object, which is also the entry at
             * its index in alphabetList.
             */
            void bindKey(final Alphabet alphabet) {
                txtKeyString.setText(alphabet.getAlphabet());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (keyClickPlayer != null)
                            keyClickPlayer.release();
                        keyClickPlayer = MediaPlayer.create(getApplicationContext(), R.raw.btnclk);
                        keyClickPlayer.setLooping(false);

                        // A tap does nothing for a blank key, or while finalWord already has the
                        // word's length after a full row. A tile tap resets finalWord to make room
                        // again.
                        if (!txtKeyString.getText().toString().trim().isEmpty() && finalWord.length() < wordToGuess.length()) {

                            if (Preferences.getBoolean(getApplicationContext(), "sound", true))
                                keyClickPlayer.start();
                            else
                                keyClickPlayer.pause();

                            // Clears the red colour of a previous wrong guess before the new
                            // letter is placed.
                            for (int i = 0; i < wordToGuess.length(); i++) {
                                txtAnswerViews[i].setTextColor(Color.WHITE);
                            }

                            txtKeyString.setText("");
                            // Must run before the next line: refreshAnswerViews copies the letter
                            // from this Alphabet into the tile, and the next line blanks that same
                            // object's letter.
                            refreshAnswerViews(alphabet);
                            // Blanking the model's letter keeps the key empty when it is rebound.
                            // A later tile tap restores it through this same index.
                            alphabetList.get(alphabet.getIndex()).setAlphabet("");
                        }
                    }
                });
            }
        }
    }
}
