// Stand-in for AndPermission's runtime request: reports granted at once when every permission is
// held, else (after the rationale) asks through PermissionActivity and reports its answer.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest implements RequestExecutor {
    private final Context context;
    private final String[] permissions;
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            finish();
        } else if (rationale != null) {
            rationale.showRationale(context, missing, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        PermissionActivity.pending = this;
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(PermissionActivity.KEY_PERMISSIONS, missing().toArray(new String[0]));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void cancel() {
        if (denied != null) {
            denied.onAction(missing());
        }
    }

    /** Called when the request is answered: granted when nothing is missing, else denied. */
    void finish() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }

    private List<String> missing() {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (!AndPermission.hasPermissions(context, permission)) {
                list.add(permission);
            }
        }
        return list;
    }
}
