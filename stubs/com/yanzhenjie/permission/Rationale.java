// Stand-in for AndPermission's rationale hook: shown before asking; the executor asks or cancels.
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
