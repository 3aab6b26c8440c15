// Stands in for the ycpermission library's requester (not served by any registry): checks and
// requests through the platform and reports to the callback.
package ycpermission.runchinaup.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import ycpermission.runchinaup.core.callback.PermissionCallback;

public class YCPermissionRequester {
    private static final int REQUEST_CODE = 0x5943;
    private final RequestPermissionInfo permissionInfo;

    public YCPermissionRequester(RequestPermissionInfo permissionInfo) {
        this.permissionInfo = permissionInfo;
    }

    public RequestPermissionInfo getPermissionInfo() {
        return permissionInfo;
    }

    /** Reports onGetAllPermission when all are granted, otherwise asks for the missing ones. */
    public void requestPermission(Activity activity, PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissionInfo.getPermissionArr()) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGetAllPermission();
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
        }
        // An interrupted request hands back empty arrays: nothing is granted.
        if (denied.isEmpty() && !granted.isEmpty()) {
            callback.onGetAllPermission();
        } else {
            callback.onPermissionsDenied(requestCode, denied);
        }
    }

    /**
     * A denied permission whose request the platform will no longer show leads to the "again"
     * dialog, which opens the app's settings page.
     */
    public void checkDeniedPermissionsNeverAskAgain(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                new AlertDialog.Builder(activity)
                        .setTitle(permissionInfo.getPermissionTitle())
                        .setMessage(permissionInfo.getAgainPermissionMessage())
                        .setPositiveButton(permissionInfo.getAgainPermissionSureText(), (d, w) -> activity.startActivity(
                                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                        .setNegativeButton(permissionInfo.getAgainPermissionCancelText(), null)
                        .show();
                return;
            }
        }
    }
}
