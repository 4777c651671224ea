/*
 * Binds the six annotated view fields of LandscapeActivity2 to views looked up by id through a
 * ButterKnife finder, and clears them again. It must run after the activity's layout is set so
 * that each id resolves.
 */
package com.tormeria.rossini.ui.activity.ecg;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.view.PathView4;

public class LandscapeActivity2$$ViewInjector {
  /**
   * Each lookup is required, so a missing id makes findRequiredView fail, naming the quoted field
   * in its message.
   */
  public static void inject(ButterKnife.Finder finder, final LandscapeActivity2 target, Object source) {
    target.mPathView4 = (PathView4) finder.findRequiredView(source, R.id.path_view4, "field 'mPathView4'");
    target.mTvPlayTime = (TextView) finder.findRequiredView(source, R.id.tv_play_time, "field 'mTvPlayTime'");
    target.mRlPdf = (RelativeLayout) finder.findRequiredView(source, R.id.rl_pdf, "field 'mRlPdf'");
    target.mBack = (ImageView) finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBtCreatePdf = (Button) finder.findRequiredView(source, R.id.bt_create_pdf, "field 'mBtCreatePdf'");
    target.mTime = (TextView) finder.findRequiredView(source, R.id.time, "field 'mTime'");
  }

  /**
   * Nulls the same six fields so the activity stops holding its views.
   */
  public static void reset(LandscapeActivity2 target) {
    target.mPathView4 = null;
    target.mTvPlayTime = null;
    target.mRlPdf = null;
    target.mBack = null;
    target.mBtCreatePdf = null;
    target.mTime = null;
  }
}
