/*
 * Scales a base text or image size by a factor chosen from the screen's density bucket, and
 * reports the size of the default display. Both sizing methods read densityDpi from the default
 * display and match the standard buckets exactly; any other density goes to nextBucketFactor with
 * that method's own six factors, ordered from low to xxxhigh. The width and height getters all
 * query the default display, two through an activity and two through any context.
 */
package com.norverio.two.pics.one.word.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenDensity {


    public static float getDensityText(int textSize, Activity activity) {
        // The 15 is never returned, because every branch of the switch assigns size.
        float size = 15;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a textSize of 10 at xxhigh (480 dpi) gives 35.
        switch (metrics.densityDpi) {

            // Any density between buckets, such as 420 or 560 dpi, takes the next bucket up.
            case DisplayMetrics.DENSITY_MEDIUM:
                size = textSize * 2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                size =(float) (textSize * 2.5);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                size = (float)(textSize * 3);
                break;
            // TV density uses the same factor as high, and 400 dpi uses the same as xxhigh.
            case DisplayMetrics.DENSITY_TV:
                size = (float)(textSize * 2.5);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                size = (float)(textSize * 3.5);
                break;
            case DisplayMetrics.DENSITY_400:
                size = (float)(textSize * 3.5);
                break;
            case DisplayMetrics.DENSITY_LOW:
                size = (float)(textSize * 1.5);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                size = (textSize * 4);
                break;
            default:
                // Example: 420 dpi is at or below xxhigh's 480, so the factor is 3.5 and a
                // textSize of 10 gives 35; 560 dpi is above 480, so the last factor, 4, is used.
                size = textSize * nextBucketFactor(metrics.densityDpi, 1.5f, 2, 2.5f, 3, 3.5f, 4);
                break;
        }

        return size;
    }
    /**
     * Same bucket lookup as getDensityText but with larger factors; 10 on xhigh gives 45.
     */
    public static float getDensityImage(int imageSize, Activity activity) {
        float size = 15;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        switch (metrics.densityDpi) {

            case DisplayMetrics.DENSITY_MEDIUM:
                size = imageSize*3;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                size = imageSize*4;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                size = (float)(imageSize*4.5);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                size = imageSize*5;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                size = (float)(imageSize*5.5);
                break;
            case DisplayMetrics.DENSITY_400:
                size = imageSize*5;
                break;
            case DisplayMetrics.DENSITY_TV:
                size = imageSize*4;
                break;
            case DisplayMetrics.DENSITY_LOW:
                size = imageSize*2;
                break;
            default:
                // Example: 420 dpi takes xxhigh's factor of 5, so an imageSize of 10 gives 50.
                size = imageSize * nextBucketFactor(metrics.densityDpi, 2, 3, 4, 4.5f, 5, 5.5f);
                break;
        }

        return size;
    }

    /**
     * Picks the factor of the first bucket, low to xxxhigh, at or above the density; past xxxhigh
     * the last one.
     */
    private static float nextBucketFactor(int densityDpi, float... factors) {
        // Must stay in ascending order, with one entry for each factor the callers pass; fewer
        // than six factors would throw at the index lookup.
        int[] buckets = {DisplayMetrics.DENSITY_LOW, DisplayMetrics.DENSITY_MEDIUM, DisplayMetrics.DENSITY_HIGH,
                DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_XXHIGH, DisplayMetrics.DENSITY_XXXHIGH};
        // The loop stops before the last bucket, so any density above xxhigh, including one above
        // 640, falls through to the last factor, and any density at or below 120 gets the first.
        for (int i = 0; i < buckets.length - 1; i++) {
            if (densityDpi <= buckets[i]) {
                return factors[i];
            }
        }
        return factors[buckets.length - 1];
    }


    public static int getWidth(Activity activity) {
        int width = 0;
        Display mDisplay = activity.getWindowManager().getDefaultDisplay();
        // Pixel width of the activity's default display; getHeight below reads the height in the
        // same way.
        width = mDisplay.getWidth();
        return width;
    }

    public static int getHeight(Activity activity) {
        int height = 0;
        Display mDisplay = activity.getWindowManager().getDefaultDisplay();
        height = mDisplay.getHeight();
        return height;
    }

    /**
     * <p>
     * get Device width
     * </p>
     *
     * @param context pass current activity object
     * @return return full screen width
     **/
    public static int Width(Context context) {
        // Returns the same value as getWidth, but looks up the display through the window service,
        // so any context works, not only an activity.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return display.getWidth();
    }

    /**
     * <p>
     * get Device height
     * </p>
     *
     * @param context pass current activity object
     * @return return full screen height
     **/
    public static int Height(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return display.getHeight();

    }

}
