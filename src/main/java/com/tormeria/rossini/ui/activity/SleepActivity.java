/*
 * Shows sleep statistics for a day, week or month, with one fragment per period in a single frame,
 * switched by three radio buttons. onCreate injects the views, shows the day page and sets up the
 * top bar. After that, onClick swaps pages through showAndHide, which adds each page once under
 * its class name as tag and later only shows or hides it. flag records the visible page so the
 * share button can pick the matching static object from that page's class. Share results and
 * cleanup are forwarded to UMShareAPI.
 */
package com.tormeria.rossini.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.fragment.sleepfragment.SleepDayFragment;
import com.tormeria.rossini.ui.fragment.sleepfragment.SleepMonthFragment;
import com.tormeria.rossini.ui.fragment.sleepfragment.SleepWeekFragment;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.util.ShareUtils;

public class SleepActivity extends BaseActivity {
    @InjectView(R.id.common_topbar)
    CommonTopBar common_topbar;
    @InjectView(R.id.sleep_day)
    RadioButton sleepDay;
    @InjectView(R.id.sleep_week)
    RadioButton sleepWeek;
    @InjectView(R.id.sleep_month)
    RadioButton sleepMonth;
    @InjectView(R.id.rl_sleep)
    RelativeLayout rlSleep;
    @InjectView(R.id.sleep_fragment)
    FrameLayout sleep_fragment;
    /**
     * 1, 2 or 3 for the day, week or month page; the share button sends nothing for any other
     * value.
     */
    private int flag;
    private FragmentManager mFragmentManager;
    /**
     * The page currently shown in sleep_fragment; it stays null until the first showAndHide.
     */
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);
        // Injection must come first, because initFragment and initTopbar use the bound views.
        ButterKnife.inject(this);
        initFragment();
        initTopbar();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Recreated: the restored tab shows its page again, in place of the day page shown above.
        onClick(sleepWeek.isChecked() ? sleepWeek : sleepMonth.isChecked() ? sleepMonth : sleepDay);
    }

    private void initTopbar() {
        common_topbar.setBackground(getResources().getColor(R.color.white));
        common_topbar.setTitle(getString(R.string.sleep));
        common_topbar.setTitleColor(R.color.black);
        common_topbar.setUpLeftImgOption(R.drawable.sleep_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Shares the static object exposed by the page that flag names.
        common_topbar.setUpRightImgOneOption(R.drawable.sleep_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag == 1) {
                    ShareUtils.share(SleepActivity.this, SleepDayFragment.osSleepDay);

                } else if (flag == 2) {
                    ShareUtils.share(SleepActivity.this, SleepWeekFragment.osSleepWeek);

                } else if (flag == 3) {
                    ShareUtils.share(SleepActivity.this, SleepMonthFragment.osSleepMonth);

                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Opens on the day page with its button checked and flag set to 1, the same state onClick
     * produces for sleep_day.
     */
    private void initFragment() {
        mFragmentManager = getSupportFragmentManager();
        showAndHide(R.id.sleep_fragment, SleepDayFragment.class);
        flag = 1;
        sleepDay.setChecked(true);
    }

    @Override
    @OnClick({R.id.sleep_day, R.id.sleep_month, R.id.sleep_week})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sleep_day:
                showAndHide(R.id.sleep_fragment, SleepDayFragment.class);
                flag = 1;
                break;
            case R.id.sleep_week:
                showAndHide(R.id.sleep_fragment, SleepWeekFragment.class);
                flag = 2;
                break;
            case R.id.sleep_month:
                showAndHide(R.id.sleep_fragment, SleepMonthFragment.class);
                flag = 3;
                break;
        }
    }

    /**
     * Shows the page of class cl in frameLayoutId and hides the previous one in a single
     * transaction. A page already known under cl's simple name as tag is shown again. Otherwise a
     * new one is made with cl.newInstance, which needs a public no-argument constructor, and added
     * under that tag. Example: going from day to week the first time adds a week page and hides
     * day; going back from week to day only shows day and hides week.
     */
    private void showAndHide(int frameLayoutId, Class<? extends Fragment> cl) {

        // Selecting the page already shown does nothing, so repeated clicks build no transactions.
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
        // Passes activity results on to UMShareAPI so a share started from the top bar can receive
        // its outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
