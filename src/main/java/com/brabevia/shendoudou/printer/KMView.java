/*
 * Finds a view by id, under a root view or in an activity, and sets its click listener or
 * visibility. When the layout has no view with that id, it does nothing, so one caller can serve
 * layouts that differ.
 */
package com.brabevia.shendoudou.printer;

import android.app.Activity;
import android.view.View;

/**
 * Look-ups by id that skip views the layout does not have.
 */
public class KMView {
    public static void setOnclicker(View root, int id, View.OnClickListener listener) {
        View v = root.findViewById(id);
        if (v != null) v.setOnClickListener(listener);
    }

    public static void setOnclicker(Activity activity, int id, View.OnClickListener listener) {
        View v = activity.findViewById(id);
        if (v != null) v.setOnClickListener(listener);
    }

    public static void setVisibility(Activity activity, int id, int visibility) {
        View v = activity.findViewById(id);
        if (v != null) v.setVisibility(visibility);
    }
}
