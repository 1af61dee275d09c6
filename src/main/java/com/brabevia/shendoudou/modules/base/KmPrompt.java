/*
 * Builds the app's dialogs: a progress dialog that can be shown again with new text, and alert
 * prompts where only the confirm button reaches a PromptCallback. dialog_confirm and
 * dialogPermissionDenied both go through Prompt. The second passes a callback that opens the
 * system page for this app. Each method shows its dialog before returning it.
 */
package com.brabevia.shendoudou.modules.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.brabevia.shendoudou.R;

/**
 * Wait dialog and prompts.
 */
public class KmPrompt {

    public interface PromptCallback {
        void onConfirm(Dialog Prompt);
    }

    /**
     * Shows dlg again with msg, or a new wait dialog when dlg is null.
     */
    public static Dialog showLoadingDialog(Dialog dlg, Activity activity, String msg) {
        // Reuse needs dlg to be a ProgressDialog made here, since it is cast. A null dlg makes a
        // new dialog that the back button cannot close.
        if (dlg == null) {
            dlg = new ProgressDialog(activity);
            dlg.setCancelable(false);
        }
        ((ProgressDialog) dlg).setMessage(msg);
        dlg.show();
        return dlg;
    }

    /**
     * A message with a cancel and a confirm button; only confirm calls back.
     */
    public static Dialog Prompt(Context context, String msg, String cancel, String confirm,
                                final PromptCallback callback, boolean cancelable) {
        // The cancel button gets a null listener, so pressing it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
                .setCancelable(cancelable).setNegativeButton(cancel, null);
        builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null callback, confirm just closes the dialog.
                if (callback != null)
                    callback.onConfirm((Dialog) dialog);
            }
        });
        return builder.show();
    }

    public static Dialog dialog_confirm(Context context, String msg, PromptCallback callback) {
        // Passes null as the cancel label and the platform OK text as the confirm label.
        return Prompt(context, msg, null, context.getString(android.R.string.ok), callback, true);
    }

    /**
     * Tells a permission is denied and offers the app's settings page.
     */
    public static Dialog dialogPermissionDenied(final Activity activity, String msg) {
        return Prompt(activity, msg, activity.getString(android.R.string.cancel), activity.getString(R.string.go_to_settings),
                new PromptCallback() {
                    @Override
                    public void onConfirm(Dialog Prompt) {
                        // Opens the system details page for this app's own package, where its
                        // permissions can be changed.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                }, true);
    }
}
