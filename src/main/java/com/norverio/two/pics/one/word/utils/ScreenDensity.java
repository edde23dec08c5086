package com.norverio.two.pics.one.word.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenDensity {


    /**
     * Returns the text size scaled by a fixed factor per density bucket; 10 on a high density
     * screen gives 25.
     */
    public static float getDensityText(int TexSize, Activity Act) {
        float Tsize = 15;
        DisplayMetrics metrics = new DisplayMetrics();
        Act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        switch (metrics.densityDpi) {

            // Any density between buckets, such as 420 or 560 dpi, takes the next bucket up.
            case DisplayMetrics.DENSITY_MEDIUM:
                Tsize = TexSize * 2;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                Tsize =(float) (TexSize * 2.5);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                Tsize = (float)(TexSize * 3);
                break;
            case DisplayMetrics.DENSITY_TV:
                Tsize = (float)(TexSize * 2.5);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                Tsize = (float)(TexSize * 3.5);
                break;
            case DisplayMetrics.DENSITY_400:
                Tsize = (float)(TexSize * 3.5);
                break;
            case DisplayMetrics.DENSITY_LOW:
                Tsize = (float)(TexSize * 1.5);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                Tsize = (TexSize * 4);
                break;
            default:
                Tsize = TexSize * nextBucketFactor(metrics.densityDpi, 1.5f, 2, 2.5f, 3, 3.5f, 4);
                break;
        }

        return Tsize;
    }
    /**
     * Same bucket lookup as getDensityText but with larger factors; 10 on xhigh gives 45.
     */
    public static float getDensityImage(int ImageSize, Activity A) {
        float ISize = 15;
        DisplayMetrics metrics = new DisplayMetrics();
        A.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        switch (metrics.densityDpi) {

            case DisplayMetrics.DENSITY_MEDIUM:
                ISize = ImageSize*3;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                ISize = ImageSize*4;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                ISize = (float)(ImageSize*4.5);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                ISize = ImageSize*5;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                ISize = (float)(ImageSize*5.5);
                break;
            case DisplayMetrics.DENSITY_400:
                ISize = ImageSize*5;
                break;
            case DisplayMetrics.DENSITY_TV:
                ISize = ImageSize*4;
                break;
            case DisplayMetrics.DENSITY_LOW:
                ISize = ImageSize*2;
                break;
            default:
                ISize = ImageSize * nextBucketFactor(metrics.densityDpi, 2, 3, 4, 4.5f, 5, 5.5f);
                break;
        }

        return ISize;
    }

    /**
     * Picks the factor of the first bucket, low to xxxhigh, at or above the density; past xxxhigh
     * the last one.
     */
    private static float nextBucketFactor(int densityDpi, float... factors) {
        int[] buckets = {DisplayMetrics.DENSITY_LOW, DisplayMetrics.DENSITY_MEDIUM, DisplayMetrics.DENSITY_HIGH,
                DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_XXHIGH, DisplayMetrics.DENSITY_XXXHIGH};
        for (int i = 0; i < buckets.length - 1; i++) {
            if (densityDpi <= buckets[i]) {
                return factors[i];
            }
        }
        return factors[buckets.length - 1];
    }


    /**
     * Uses the deprecated Display size, which can exclude system bars, not the full physical
     * screen.
     */
    public static int getWidth(Activity A) {
        int width = 0;
        Display mDisplay = A.getWindowManager().getDefaultDisplay();
        width = mDisplay.getWidth();
        return width;
    }

    public static int getHeight(Activity A) {
        int height = 0;
        Display mDisplay = A.getWindowManager().getDefaultDisplay();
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
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The metrics are filled but unused; the size comes from the Display itself.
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
