/*
 * Shows short toasts; the resource overload looks up its string and calls the string overload.
 */
package com.brabevia.shendoudou.modules.base;

import android.content.Context;
import android.widget.Toast;

public class KmToast {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
