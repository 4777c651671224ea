package com.tormeria.rossini.ui.widge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tormeria.rossini.R;

/**
 * Base of the picker dialogs: a title, a body given by the subclass, and Cancel / Save buttons.
 * {@link #onSave(OnSaveListener)} shows the dialog; Save hands {@link #getSaveValue()} to the
 * listener and closes it.
 */
public class CommonDialog extends Dialog {

    public interface OnSaveListener {
        void onSave(String str);
    }

    private TextView mTitle;
    private FrameLayout mBody;
    private OnSaveListener mOnSaveListener;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.widget_common_dialog);
        mTitle = (TextView) findViewById(R.id.common_dialog_title);
        mBody = (FrameLayout) findViewById(R.id.common_dialog_body);
        findViewById(R.id.common_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.common_dialog_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSaveListener != null) {
                    mOnSaveListener.onSave(getSaveValue());
                }
                dismiss();
            }
        });
    }

    public void showTitle(String title) {
        mTitle.setText(title);
    }

    /** Puts the subclass's view in the body of the dialog. */
    public void setBody(View view) {
        mBody.removeAllViews();
        mBody.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows the dialog; Save hands the chosen value to the listener. */
    public void onSave(OnSaveListener listener) {
        mOnSaveListener = listener;
        show();
    }

    /** The value that Save hands on; subclasses return what was chosen. */
    protected String getSaveValue() {
        return "";
    }
}
