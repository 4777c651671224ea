/*
 * Shows step statistics for a day, week or month page inside one frame, chosen by a radio group.
 * Views are injected in onCreate, but the top bar, day page and group listener are set up again in
 * every onResume. The listener turns the checked button's position into flag (0 day, 1 week, 2
 * month) and swaps pages through showAndHide. showAndHide adds each page once under its class name
 * as tag and afterwards only shows or hides it. The share button reads flag to choose which static
 * object to share.
 */
package com.tormeria.rossini.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.socialize.UMShareAPI;
import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.fragment.stepFragment.StepDayFragment;
import com.tormeria.rossini.ui.fragment.stepFragment.StepMounthFragment;
import com.tormeria.rossini.ui.fragment.stepFragment.StepWeekFragment;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class StepAcitivity extends BaseActivity {


    @InjectView(R.id.rb_1)
    RadioButton mRb1;
    @InjectView(R.id.rb_2)
    RadioButton mRb2;
    @InjectView(R.id.rb_3)
    RadioButton mRb3;
    @InjectView(R.id.step_rg)
    RadioGroup mStepRg;
    @InjectView(R.id.step_fragment)
    FrameLayout mStepFragment;
    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopbar;
    @InjectView(R.id.rl_step)
    RelativeLayout mRlStep;
    private List<Fragment> mFragments;
    private FragmentManager mFragmentManager;

    private Fragment mCurrentFragment;
    /**
     * Position of the checked button in mStepRg; it starts at 0 to match the day page shown on
     * resume.
     */
    private int flag = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);
        ButterKnife.inject(this);



    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Recreated: the restored page is the current one, so onResume hides it for the day tab.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            if (fragment.getId() == R.id.step_fragment && !fragment.isHidden())
                mCurrentFragment = fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the top bar options are set again each time the screen returns.
        initTab();
        initFragment(flag);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initTab() {

        // Shares the static object exposed by the page that flag names; a flag outside 0 to 2
        // shares nothing.
        mCommonTopbar.setUpRightImgOneOption(R.drawable.fx, new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(flag==0)
                {
                    ShareUtils.share(StepAcitivity.this,StepDayFragment.mOs);
                }
                else if(flag==1)
                {
                    ShareUtils.share(StepAcitivity.this,StepWeekFragment.mOsWeek);
                }
                else if(flag==2)
                {
                    ShareUtils.share(StepAcitivity.this,StepMounthFragment.mOsmonth);
                }

            }
        });
        mCommonTopbar.setUpLeftImgOption(R.drawable.blue_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        mCommonTopbar.setTitle(getResources().getString(R.string.step_title));
        mCommonTopbar.setBackground(getResources().getColor(R.color.white));
        mCommonTopbar.setTitleColor(R.color.black);
    }

    /**
     * Because this runs from onResume, each return to the screen brings back the day page.
     * showAndHide makes the day page current before mRb1 is checked. On later resumes, if another
     * button was checked, the listener already attached sees index 0, sets flag back to 0 and
     * finds day current. On the first resume the listener is attached only after setChecked, so it
     * is not called there.
     */
    private void initFragment(int flag) {
        mFragments = new ArrayList<>();
        mFragmentManager = getSupportFragmentManager();
        showAndHide(R.id.step_fragment, StepDayFragment.class);
        mRb1.setChecked(true);
        mStepRg.setOnCheckedChangeListener(mRadioGroupListener);

    }

    /**
     * flag comes from the child position, so the buttons must be direct children of mStepRg in
     * day, week, month order. A child at any other index changes flag without switching the page.
     */
    private RadioGroup.OnCheckedChangeListener mRadioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

            View radioButton =  radioGroup.findViewById(checkedId);
            int index = radioGroup.indexOfChild(radioButton);


            flag = index;
            Log.i("flag",""+flag);
            if(flag==0)
            {
                showAndHide(R.id.step_fragment, StepDayFragment.class);
            }
            else if(flag==1)
            {
                showAndHide(R.id.step_fragment, StepWeekFragment.class);
            }
            else if(flag==2)
            {
                showAndHide(R.id.step_fragment, StepMounthFragment.class);
            }
        }
    };


    /**
     * Shows the page of class cl and hides the current one in one transaction. A page tagged with
     * cl's simple name is reused if the fragment manager has it; otherwise one is created with
     * cl.newInstance and added under that tag. Example: day to month the first time adds a month
     * page and hides day; month back to day only shows day and hides month.
     */
    private void showAndHide(int frameLayoutId, Class<? extends Fragment> cl) {

        // Asking for the page already shown returns without a transaction, which makes the
        // re-check of mRb1 in initFragment harmless.
        if (mCurrentFragment != null && mCurrentFragment.getClass().getSimpleName().equals(cl.getSimpleName()))
            return;

        //事物
        FragmentTransaction ft = mFragmentManager.beginTransaction();

        /**
         * 1. 如果当前的fragment为空，需要add
         * 2. 如果之前add过，只需要show
         * 3. 隐藏当前的fragment，显示需要显示的fragment
         */
        try {
            Fragment fragment = mFragmentManager.findFragmentByTag(cl.getSimpleName());
            if (fragment != null) {
                //之前已经添加过当前的fragment ,直接显示
                ft.show(fragment);
                if (mCurrentFragment != null) {
                    ft.hide(mCurrentFragment);
                }
                mCurrentFragment = fragment;
            } else {
                //之前没添加过,
                Fragment newFragment = cl.newInstance();
                ft.add(frameLayoutId, newFragment, cl.getSimpleName());
                //如果当前的fragment不为空（如果为空这说明第一次添加）
                if (mCurrentFragment != null) {
                    ft.hide(mCurrentFragment);
                }
                mCurrentFragment = newFragment;
            }
            ft.commit();

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what UMShareAPI holds for this activity.
        UMShareAPI.get(this).release();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so a share launched from the top bar can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
