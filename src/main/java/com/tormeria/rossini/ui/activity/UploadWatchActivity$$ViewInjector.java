/*
 * Binds the five views of UploadWatchActivity: inject looks up each one by resource id through the
 * Finder, casts it to the field's type and stores it on the target, and reset clears the same
 * fields. findRequiredView gets the field name so that the failure it raises for an absent view
 * names the field.
 */
package com.tormeria.rossini.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.view.CommonTitleLayout;

public class UploadWatchActivity$$ViewInjector {
    /**
     * Each cast must match the widget type declared in the layout for that id; a mismatch throws
     * ClassCastException here.
     */
    public static void inject(ButterKnife.Finder finder, final com.tormeria.rossini.ui.activity.UploadWatchActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.watch_bg_iv, "field 'watchBgIv'");
        target.watchBgIv = (ImageView) view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (CommonTitleLayout) view;
        view = finder.findRequiredView(source, R.id.select, "field 'select'");
        target.select = (Button) view;
        view = finder.findRequiredView(source, R.id.re_select, "field 'reSelect'");
        target.reSelect = (Button) view;
        view = finder.findRequiredView(source, R.id.send, "field 'send'");
        target.send = (Button) view;
    }

    public static void reset(com.tormeria.rossini.ui.activity.UploadWatchActivity target) {
        target.watchBgIv = null;
        target.title = null;
        target.select = null;
        target.reSelect = null;
        target.send = null;
    }
}
