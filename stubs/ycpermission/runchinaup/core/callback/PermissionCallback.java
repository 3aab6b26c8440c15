// Stands in for the ycpermission library's callback (not served by any registry).
package ycpermission.runchinaup.core.callback;

import java.util.List;

public interface PermissionCallback {
    void onGetAllPermission();

    void onPermissionsGranted(int requestCode, List<String> permissions);

    void onPermissionsDenied(int requestCode, List<String> permissions);
}
