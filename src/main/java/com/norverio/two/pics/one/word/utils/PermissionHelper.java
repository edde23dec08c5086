/*
 * Lists the permissions declared in the app manifest that are not yet granted, and shows a dialog
 * that closes the current activity. A single instance is created on the first getInstance call;
 * later calls only swap the static activity reference, so every method acts on the activity passed
 * most recently. getManifestPermissions reads the requested list from the package info, and
 * showRuntimePermissionIfDenied checks each entry except SYSTEM_ALERT_WINDOW against its grant
 * state.
 */
package com.norverio.two.pics.one.word.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public static final int REQUEST_GRANT_PERMISSION = 1;
    public static final int REQUEST_GRANT_OVERLAY_PERMISSION = 2;
    /**
     * Static, so the reference is shared by all callers and changes whenever getInstance is given
     * another activity.
     */
    private static Activity mActivity;
    private static PermissionHelper mPermissionHelper;

    private PermissionHelper(Activity mActivity) {
        PermissionHelper.mActivity = mActivity;
    }

    public static synchronized PermissionHelper getInstance(Activity activity) {
        if (mPermissionHelper == null) {
            mPermissionHelper = new PermissionHelper(activity);
        } else {
            setCurrentActivity(activity);
        }
        return mPermissionHelper;
    }

    private static void setCurrentActivity(Activity activity) {
        mActivity = activity;
    }

    public boolean isMarshmallowOrUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public String[] getManifestPermissions() {
        PackageInfo info = null;
        String[] requestedPermissions = null;
        try {
            // Without GET_PERMISSIONS, requestedPermissions is not filled in. The method returns
            // null if the app declares no permissions or if the lookup throws.
            info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
            requestedPermissions = info.requestedPermissions;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestedPermissions;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public List<String> showRuntimePermissionIfDenied() {
        List<String> requiredPermissions = new ArrayList<>();
        try {
            String[] totalPermissions = getManifestPermissions();
            // A null array from getManifestPermissions throws here, and the catch below then
            // returns an empty list.
            for (String permission : totalPermissions) {
                // SYSTEM_ALERT_WINDOW is left out; Android grants it from a settings screen, not
                // through the runtime check used below.
                if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                } else {
                    if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                        requiredPermissions.add(permission);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requiredPermissions;
    }

    public boolean showErrorDialog() {
        new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setTitle("Error")
                .setMessage("You have to allow all the permission to access this application.")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // mActivity is read when the button is pressed, so this finishes whichever
                        // activity was passed to getInstance last, which may not be the one that
                        // opened the dialog.
                        mActivity.finish();
                    }
                })
                .show();
        // Always returns true once the dialog is shown.
        return true;

    }


}
