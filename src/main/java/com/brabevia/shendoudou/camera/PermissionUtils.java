/*
 * Requests runtime permissions through AndPermission and reports the outcome to a
 * PermissionListener. Both overloads follow the same path. On API 23 and up they check the
 * permissions and start a runtime request only when some are missing, calling onSuccess or
 * onFailed from the library's callbacks. Otherwise they call onSuccess at once.
 */
package com.brabevia.shendoudou.camera;

import android.content.Context;
import android.os.Build;

import com.yanzhenjie.permission.AndPermission;

public class PermissionUtils {
    public interface PermissionListener {
        void onSuccess(Context context);
        void onFailed(Context context);
    }

    /**
     * Each array is a permission group. Permissions are requested from API 23 up; below API 23 this
     * reports success without asking.
     */
    public static void applicationPermissions(Context mContext, PermissionListener listener, String[]... permissions) {
        // LOLLIPOP_MR1 is API 22, so this branch covers API 23 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!AndPermission.hasPermissions(mContext, permissions)) {
                // The rationale step continues the request at once, so no explanation is shown
                // before the system prompt; both outcomes pass the caller's context, not the one
                // the library supplies.
                AndPermission.with(mContext)
                        .runtime()
                        .permission(permissions)
                        .rationale((context, data, executor)-> executor.execute())
                        .onGranted(data -> listener.onSuccess(mContext))
                        .onDenied(data -> listener.onFailed(mContext))
                        .start();
            } else {
                listener.onSuccess(mContext);
            }
        } else {
            listener.onSuccess(mContext);
        }

    }

    /**
     * Same flow as the overload above, but for a flat list of single permissions instead of
     * groups.
     */
    public static void applicationPermissions(Context mContext, PermissionListener listener, String... permissions) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!AndPermission.hasPermissions(mContext, permissions)) {
                AndPermission.with(mContext)
                        .runtime()
                        .permission(permissions)
                        .rationale((context, data, executor)-> executor.execute())
                        .onGranted(data -> listener.onSuccess(mContext))
                        .onDenied(data -> listener.onFailed(mContext))
                        .start();
            } else {
                listener.onSuccess(mContext);
            }
        } else {
            listener.onSuccess(mContext);
        }

    }
}
