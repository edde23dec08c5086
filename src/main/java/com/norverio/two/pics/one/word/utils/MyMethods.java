/*
 * Saves a bitmap as a PNG in a folder named after the app on external storage and adds it to the
 * gallery, or sends it out through a share intent. save runs a background task: a progress dialog
 * opens first, the worker crops away transparent borders, writes the file and inserts a MediaStore
 * row, and the UI thread then shows the result in a toast and closes the dialog. share puts the
 * bitmap into the system image store and sends the returned URI, together with a text message,
 * through an ACTION_SEND intent.
 */
package com.norverio.two.pics.one.word.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.norverio.two.pics.one.word.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MyMethods {
    private Activity activity;
    private Bitmap myBitmap;

    private int type;
    /**
     * Kept in a field so onPostExecute can dismiss it; each save call replaces it.
     */
    private ProgressDialog save;

    public void save(final Activity activity, Bitmap myBitmap, int type) {
        this.activity = activity;
        this.myBitmap = myBitmap;
        this.type = type;
        new AsyncTask<Void, Void, Void>() {
            // Starts false and is set only after the file is closed. Any exception before that
            // point reports failure, while a failure in the later gallery insert still reports
            // success.
            private boolean saved;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the UI thread before doInBackground, and the dialog cannot
                // be cancelled, so it stays up until onPostExecute dismisses it.
                save = new ProgressDialog(activity);
                save.setCancelable(false);
                save.setMessage("Saving");
                save.setCanceledOnTouchOutside(false);
                save.show();
            }

            // Finds the smallest rectangle holding every pixel whose value is not
            // Color.TRANSPARENT. Four scans each move in from one edge, and the labelled break
            // stops at the first column or row that holds such a pixel. Example: a 10×10 bitmap
            // with such pixels only in columns 2 to 5 and rows 3 to 4 is cropped at (2, 3) to a
            // size of 4×2. In the worst case every scan reads the whole bitmap through getPixel.
            public Bitmap TrimBitmap(Bitmap bmp) {

                int imgHeight = bmp.getHeight();
                int imgWidth = bmp.getWidth();

                // If every pixel is transparent these stay 0 and a single pixel is kept.
                int smallX = 0;
                int largeX = 0;
                int smallY = 0;
                int largeY = 0;


                //FIND X START POINT
                imgLoop:
                for (int x = 0; x < imgWidth; x++) {
                    for (int y = 0; y < imgHeight; y++) {

                        if (bmp.getPixel(x, y) != Color.TRANSPARENT) {

                            smallX = x;

                            break imgLoop;
                        }
                    }
                }


                //FIND X END POINT
                imgLoop:
                for (int x = imgWidth - 1; x >= 0; x--) {
                    for (int y = 0; y < imgHeight; y++) {
                        if (bmp.getPixel(x, y) != Color.TRANSPARENT) {

                            largeX = x;
                            break imgLoop;
                        }

                    }
                }

                //FIND Y START POINT
                imgLoop:
                for (int y = 0; y < imgHeight; y++) {
                    for (int x = 0; x < imgWidth; x++) {
                        if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                            smallY = y;
                            break imgLoop;
                        }
                    }
                }

                //FIND Y END POINT
                imgLoop:
                for (int y = imgHeight - 1; y >= 0; y--) {
                    for (int x = 0; x < imgWidth; x++) {
                        if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                            largeY = y;
                            break imgLoop;

                        }
                    }
                }


                // The last opaque column and row are kept: opaque pixels at x 2 to 5 give a width of 4.
                return Bitmap.createBitmap(bmp, smallX, smallY, (largeX - smallX + 1), (largeY - smallY + 1));
            }


            @Override
            protected Void doInBackground(Void... params) {

                // The picture is trimmed before the file is opened, so a failure in TrimBitmap
                // leaves no empty file in the folder.
                try {
                    // The name carries the time only to the second, so two saves in the same
                    // second get the same name and the later file writes over the earlier one.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pictures/" + activity.getResources().getString(R.string.app_name);
                    File mFolder = new File(path);
                    if (!mFolder.exists()) {
                        // The result of mkdirs is not checked; if the folder still does not exist,
                        // FileOutputStream throws and saved stays false.
                        mFolder.mkdirs();
                    }
                    File file = new File(new File(path), "IMG_" + sdf.format(System.currentTimeMillis()) + ".png");
                    Bitmap bitmap = TrimBitmap(myBitmap);
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 85 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
                    out.flush();
                    out.close();
                    // The picture is saved once its file is written; the gallery entry follows.
                    saved = true;
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.TITLE, activity.getString(R.string.app_name));
                    values.put(MediaStore.Images.ImageColumns.DESCRIPTION, activity.getString(R.string.app_name));
                    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                    // The bucket id is the hash of the lower-cased folder path, so all saves share
                    // one album.
                    values.put(MediaStore.Images.ImageColumns.BUCKET_ID, mFolder.toString().toLowerCase(Locale.US).hashCode());
                    values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, mFolder.getName().toLowerCase(Locale.US));
                    // The "_data" column holds the file's absolute path, which ties the gallery
                    // row to the file just written.
                    values.put("_data", file.getAbsolutePath());
                    ContentResolver cr = activity.getContentResolver();
                    cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                } catch (Throwable e) {
                    e.printStackTrace();

                }
                return null;
            }


            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Toast.makeText(activity, saved ? "Save Successfully" : "Save failed", Toast.LENGTH_SHORT).show();
                if (save != null) {
                    save.dismiss();
                }
            }
        }.execute();
    }

    public void share(Activity editActivity, Bitmap myBitmap) {
        // insertImage adds a copy of the bitmap to the image store and returns its content URI as
        // a string, or null when the insert fails.
        String pathofBmp = MediaStore.Images.Media.insertImage(editActivity.getContentResolver(), myBitmap, "title", null);
        if (pathofBmp == null) {
            Toast.makeText(editActivity, "Share failed", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri bmpUri = Uri.parse(pathofBmp);
        final Intent it = new Intent(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK starts the receiving app in its own task.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra(Intent.EXTRA_STREAM, bmpUri);
        it.putExtra(Intent.EXTRA_TEXT, "Hi friends i am stuck on this puzzle, plz help me to find out!" + "http://www.wordgame.example/app/app.html");
        it.setType("image/png");
        editActivity.startActivity(it);
    }


}
