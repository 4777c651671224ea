/*
 * Wraps AlertDialog in a builder. The Builder collects the texts, the positive listener and
 * cancelability, and create() applies them to a new dialog without showing it, so the caller must
 * call show().
 */
package com.tormeria.rossini.ui.widge.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * The app's confirm dialog: an optional title, a message, a positive button that runs the
 * caller's listener, and an optional negative button that only closes it.
 */
public class CommPrompDialog extends AlertDialog {

    protected CommPrompDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title, message, positive, negative;
        /**
         * Dialogs can be cancelled by the user unless setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positive = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negative = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommPrompDialog create() {
            CommPrompDialog dialog = new CommPrompDialog(context);
            // The title is applied only when given, so a null title leaves the dialog without one.
            if (title != null)
                dialog.setTitle(title);
            dialog.setMessage(message);
            // The positive button is always added, with whatever text and listener the builder
            // holds.
            dialog.setButton(BUTTON_POSITIVE, positive, positiveListener);
            // The negative button exists only when a text was given; its handler just dismisses
            // the dialog and calls nothing of the caller's.
            if (negative != null)
                dialog.setButton(BUTTON_NEGATIVE, negative, (d, which) -> d.dismiss());
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
