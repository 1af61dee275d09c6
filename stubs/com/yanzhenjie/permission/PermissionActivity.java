// Stand-in for AndPermission's invisible request screen: asks for the permissions it is given and
// hands the answer back to the pending PermissionRequest.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

public class PermissionActivity extends Activity {
    static final String KEY_PERMISSIONS = "permissions";
    static PermissionRequest pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(KEY_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequest request = pending;
        pending = null;
        finish();
        if (request != null) {
            request.finish();
        }
    }
}
