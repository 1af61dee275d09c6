/*
 * Asks for the camera permission before ImagePickActivity takes a photo. checkCameraPermission
 * either opens the camera at once or requests the permission, and the activity must pass its
 * permission result to doRequestPermissionsResult, which opens the camera or reports denial.
 */
package com.brabevia.shendoudou.modules.image.v;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper
{
    private static final String[] cameraPermission = new String[]{"android.permission.CAMERA"};
    static void checkCameraPermission(ImagePickActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, cameraPermission)) {
            target.takeCamera();
        } else {
            ActivityCompat.requestPermissions(target, cameraPermission, 49);
        }

    }

    static void doRequestPermissionsResult(ImagePickActivity target, int requestCode, int[] grantResults) {
        // Results with any other request code are ignored, so this code must match the one used in
        // the request above.
        if (requestCode == 49) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.takeCamera();
            } else if (!PermissionUtils.hasSelfPermissions(target, cameraPermission)) {
                target.showCameraPermissionDenied();
            } else {
                target.showCameraPermissionDenied();
            }

        }
    }
}
