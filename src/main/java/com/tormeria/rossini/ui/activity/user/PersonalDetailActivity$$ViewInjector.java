/*
 * Binds PersonalDetailActivity's view fields to the views of its inflated layout, and sends taps
 * on the editable rows to the activity's single onClick method. inject looks up each id through
 * the ButterKnife finder, casts the result to the field's declared type and stores it. reset
 * clears the same fields, so the activity holds no views after it is destroyed. inject must run
 * after the layout is set, because every lookup is required. The activity calls it from onCreate
 * right after setContentView, and calls reset from onDestroy.
 */
package com.tormeria.rossini.ui.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.ui.widge.ItemLinearLayout;
import com.tormeria.rossini.ui.widge.ItemRelativeLayout;
import com.tormeria.rossini.view.SegmentButton;

/**
 * Holds only static methods; ButterKnife.inject(activity) and ButterKnife.reset(activity) reach
 * them for PersonalDetailActivity.
 */
public class  PersonalDetailActivity$$ViewInjector
{
  /**
   * source is what the finder searches; for ButterKnife.inject(this) on an activity, it is the
   * activity itself. Each lookup is required, and the quoted third argument names the fields and
   * method being bound, which is the text used if the view is missing. Views are bound in a fixed
   * order, so a missing id stops injection there, with the earlier fields already set.
   */
  public static void inject(ButterKnife.Finder finder, final PersonalDetailActivity target, Object source) {
    // The top bar is bound without a click listener, because the activity wires its buttons itself
    // in initTopBar.
    target.mCommonTopbar = (CommonTopBar)finder.findRequiredView(source, R.id.common_topbar, "field 'mCommonTopbar'");
    // One local is reused for every clickable view, so the same object can be stored in the field
    // and also given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.item_sex_man, "field 'mItemSexMan' and method 'onClick'");
    target.mItemSexMan = (TextView)view;
    // Each listener is a new anonymous instance that only forwards the tapped view; the activity
    // tells the rows apart by view.getId() in onClick.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_sex_woman, "field 'mItemSexWoman' and method 'onClick'");
    target.mItemSexWoman = (TextView)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_hands_left, "field 'mItemHandsLeft' and method 'onClick'");
    target.mItemHandsLeft = (TextView)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_hands_right, "field 'mItemHandsRight' and method 'onClick'");
    target.mItemHandsRight = (TextView)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_userinfo_birthday, "field 'mItemUserinfoBirthday' and method 'onClick'");
    target.mItemUserinfoBirthday = (ItemLinearLayout)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_userinfo_height, "field 'mItemUserinfoHeight' and method 'onClick'");
    target.mItemUserinfoHeight = (ItemLinearLayout)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_userinfo_weight, "field 'mItemUserinfoWeight' and method 'onClick'");
    target.mItemUserinfoWeight = (ItemLinearLayout)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_step_length, "field 'mItemStepLength' and method 'onClick'");
    target.mItemStepLength = (ItemLinearLayout)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_target_step, "field 'mItemTargetStep' and method 'onClick'");
    target.mItemTargetStep = (ItemLinearLayout)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The three unit toggles get no click listener here; the activity attaches selection-change
    // listeners to them in setSegmentButtonListener.
    target.mSbDistance = (SegmentButton)finder.findRequiredView(source, R.id.sb_distance, "field 'mSbDistance'");
    target.mSbHeight = (SegmentButton)finder.findRequiredView(source, R.id.sb_height, "field 'mSbHeight'");
    target.mSbWeight = (SegmentButton)finder.findRequiredView(source, R.id.sb_weight, "field 'mSbWeight'");
    view = finder.findRequiredView(source, R.id.item_fall_asleep_time, "field 'mItemFallAsleepTime' and method 'onClick'");
    target.mItemFallAsleepTime = (ItemLinearLayout)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_wake_up_time, "field 'mItemWakeUpTime' and method 'onClick'");
    target.mItemWakeUpTime = (ItemLinearLayout)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // This id feeds two fields. The chained assignment below stores the same view object in both,
    // so either name refers to one row.
    view = finder.findRequiredView(source, R.id.item_systaltic_pressure, "field 'mItemSystalticPressure', field 'itemSystalticPressure', and method 'onClick'");
    target.itemSystalticPressure = target.mItemSystalticPressure = (ItemLinearLayout)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_diastolic_pressure, "field 'mItemDiastolicPressure', field 'itemDiastolicPressure', and method 'onClick'");
    target.itemDiastolicPressure = target.mItemDiastolicPressure = (ItemLinearLayout)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_hr, "field 'mItemHR', field 'itemHr', and method 'onClick'");
    target.itemHr = target.mItemHR = (ItemLinearLayout)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_bo, "field 'mItemBO', field 'itemBo', and method 'onClick'");
    target.itemBo = target.mItemBO = (ItemLinearLayout)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // These container rows and the label get no listener here; the activity only reads them or
    // changes their look.
    target.mItemSex = (RelativeLayout)finder.findRequiredView(source, R.id.item_sex, "field 'mItemSex'");
    target.mTvCommonDiliver = (TextView)finder.findRequiredView(source, R.id.tv_common_diliver, "field 'mTvCommonDiliver'");
    target.mItemHands = (RelativeLayout)finder.findRequiredView(source, R.id.item_hands, "field 'mItemHands'");
    // The whole reference switch row is clickable; the activity finds the switch image inside it
    // by child position.
    view = finder.findRequiredView(source, R.id.ir_bloodpress_reference, "field 'mIrBloodpressReference' and method 'onClick'");
    target.mIrBloodpressReference = (ItemRelativeLayout)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_userinfo_systaltic_pressure, "field 'mItemUserinfoSystalticPressure' and method 'onClick'");
    target.mItemUserinfoSystalticPressure = (ItemLinearLayout)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_userinfo_diastolic_pressure, "field 'mItemUserinfoDiastolicPressure' and method 'onClick'");
    target.mItemUserinfoDiastolicPressure = (ItemLinearLayout)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mTvUserinfoTip = (TextView)finder.findRequiredView(source, R.id.tv_userinfo_tip, "field 'mTvUserinfoTip'");
    // The same two-field pattern for a layout container: mLlBp and llBp end up holding one
    // LinearLayout.
    target.llBp = target.mLlBp = (LinearLayout)finder.findRequiredView(source, R.id.ll_bp, "field 'mLlBp' and field 'llBp'");
    target.mPersonalImg = (LinearLayout)finder.findRequiredView(source, R.id.personal_img, "field 'mPersonalImg'");
    // This field has no m prefix, but it is bound and forwarded to onClick exactly like the rows
    // above.
    view = finder.findRequiredView(source, R.id.item_auto_measure, "field 'item_auto_measure' and method 'onClick'");
    target.item_auto_measure = (ItemLinearLayout)view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // These last three views are plain fields. The activity sets rlHongwai's visibility, and the
    // spinner's adapter and selection listener, after injection.
    target.measureWarn = (TextView)finder.findRequiredView(source, R.id.measure_warn, "field 'measureWarn'");
    target.spinner = (Spinner)finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.rlHongwai = (RelativeLayout)finder.findRequiredView(source, R.id.rl_hongwai, "field 'rlHongwai'");
  }

  /**
   * Nulls every field that inject set, including both names of each shared view, so the activity
   * keeps no reference to its old view tree. Listeners attached by inject are not touched here;
   * they stay on the views and hold the activity through the captured target.
   */
  public static void reset(PersonalDetailActivity target) {
    target.mCommonTopbar = null;
    target.mItemSexMan = null;
    target.mItemSexWoman = null;
    target.mItemHandsLeft = null;
    target.mItemHandsRight = null;
    target.mItemUserinfoBirthday = null;
    target.mItemUserinfoHeight = null;
    target.mItemUserinfoWeight = null;
    target.mItemStepLength = null;
    target.mItemTargetStep = null;
    target.mSbDistance = null;
    target.mSbHeight = null;
    target.mSbWeight = null;
    target.mItemFallAsleepTime = null;
    target.mItemWakeUpTime = null;
    // Each shared view is cleared twice, once per field name, matching the chained assignments in
    // inject.
    target.mItemSystalticPressure = null;
    target.itemSystalticPressure = null;
    target.mItemDiastolicPressure = null;
    target.itemDiastolicPressure = null;
    target.mItemHR = null;
    target.itemHr = null;
    target.mItemBO = null;
    target.itemBo = null;
    target.mItemSex = null;
    target.mTvCommonDiliver = null;
    target.mItemHands = null;
    target.mIrBloodpressReference = null;
    target.mItemUserinfoSystalticPressure = null;
    target.mItemUserinfoDiastolicPressure = null;
    target.mTvUserinfoTip = null;
    target.mLlBp = null;
    target.llBp = null;
    target.mPersonalImg = null;
    target.item_auto_measure = null;
    target.measureWarn = null;
    target.spinner = null;
    target.rlHongwai = null;
  }
}
