/*
 * Builds a CommPrompDialog, shows it at once and returns it so the caller can still dismiss it
 * later.
 */
package com.tormeria.rossini.ui.widge.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows the app's confirm dialog (CommPrompDialog).
 */
public class PromptUtil {

    public static CommPrompDialog showPromptDialog(Context context, String title, String message,
                                                   String positive, DialogInterface.OnClickListener listener) {
        // Passing null as the negative text means no negative button, and the dialog stays
        // cancelable.
        return showPromptDialog(context, title, message, positive, null, true, listener);
    }

    public static CommPrompDialog showPromptDialog(Context context, String title, String message,
                                                   String positive, String negative, boolean cancelable,
                                                   DialogInterface.OnClickListener listener) {
        CommPrompDialog dialog = new CommPrompDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, listener).setNegativeButton(negative)
                .setCancelable(cancelable).create();
        // The dialog is shown before it is returned, so the caller receives one already on screen.
        dialog.show();
        return dialog;
    }
}
