/*
 * Shows day, week or month oxygen pages inside one container, switched by three radio buttons.
 * onCreate binds the views, opens the page chosen by the "flag" extra and sets up a top bar whose
 * left image finishes the activity and whose right image shares the rlOxygen layout. showAndHide
 * keeps one fragment per page class, tagged with its simple name, and shows the chosen one while
 * hiding the current one, so each page is created once and then reused. The share API gets
 * activity results forwarded to it and is released in onDestroy.
 */
package com.tormeria.rossini.ui.activity.oxygen;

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
import com.tormeria.rossini.ui.fragment.oxygenfragment.OxygenDayFragment;
import com.tormeria.rossini.ui.fragment.oxygenfragment.OxygenMonthFragment;
import com.tormeria.rossini.ui.fragment.oxygenfragment.OxygenWeekFragment;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.util.ShareUtils;

public class OxygenActivity extends BaseActivity {

    @InjectView(R.id.common_topbar)
    CommonTopBar common_topbar;

    @InjectView(R.id.oxygen_day)
    RadioButton oxygenDay;

    @InjectView(R.id.oxygen_week)
    RadioButton oxygenWeek;

    @InjectView(R.id.oxygen_month)
    RadioButton oxygenMonth;

    @InjectView(R.id.oxygen_fragment)
    FrameLayout oxygenFragment;

    @InjectView(R.id.rl_oxygen)
    RelativeLayout rlOxygen;

    /**
     * Each button maps to one page class in the same container; showAndHide returns early when
     * that page is already current.
     */
    @Override
    @OnClick({R.id.oxygen_day,R.id.oxygen_week,R.id.oxygen_month})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.oxygen_day:
                showAndHide(R.id.oxygen_fragment,OxygenDayFragment.class);
                break;
            case R.id.oxygen_week:
                showAndHide(R.id.oxygen_fragment,OxygenWeekFragment.class);
                break;
            case R.id.oxygen_month:
                showAndHide(R.id.oxygen_fragment,OxygenMonthFragment.class);
                break;
        }
    }
    /**
     * mFragmentManager is set in initFragment before the first showAndHide call; mCurrentFragment
     * is the page currently shown, and it is null until the first switch.
     */
    private FragmentManager mFragmentManager;
    private Fragment mCurrentFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_oxygen);
        ButterKnife.inject(this);

        initFragment();
        initTopbar();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Recreated: the restored tab shows its page again, in place of the one shown above.
        onClick(oxygenWeek.isChecked() ? oxygenWeek : oxygenMonth.isChecked() ? oxygenMonth : oxygenDay);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initFragment() {
        mFragmentManager= getSupportFragmentManager();
        // A flag of 0 (also the default when the extra is absent) opens the day page, 1 opens
        // week, and any other value opens month; the matching button is checked so it agrees with
        // the page.
        int flag=getIntent().getIntExtra("flag",0);
        if (flag==0){
            showAndHide(R.id.oxygen_fragment,OxygenDayFragment.class);
            oxygenDay.setChecked(true);
        }else if (flag==1){
            showAndHide(R.id.oxygen_fragment,OxygenWeekFragment.class);
            oxygenWeek.setChecked(true);
        }else{
            showAndHide(R.id.oxygen_fragment,OxygenMonthFragment.class);
            oxygenMonth.setChecked(true);
        }

    }

    private void initTopbar() {
        common_topbar.setTitle(getResources().getString(R.string.oxygen));
        common_topbar.setBackgroundColor(getResources().getColor(R.color.bg_color_5f));
        common_topbar.setTitleColor(R.color.textcolor);
        common_topbar.setUpLeftImgNavigateMode();
        common_topbar.setUpLeftImgOption(R.drawable.left_back,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        common_topbar.setUpRightImgOneOption(R.drawable.red_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.share(OxygenActivity.this,rlOxygen);
            }
        });
    }

    private void showAndHide(int containerId, Class<? extends Fragment> fragmentClass) {
        // Pages are compared by simple class name, the same string used as the fragment tag, so
        // choosing the current page changes nothing.
        if (mCurrentFragment != null && (mCurrentFragment.getClass().getSimpleName().equals(fragmentClass.getSimpleName()))) {
            return;
        }
        FragmentTransaction transaction=mFragmentManager.beginTransaction();

        try {
            // A fragment found by this tag is either one added earlier or one the manager restored
            // after recreation.
            Fragment fragement=mFragmentManager.findFragmentByTag(fragmentClass.getSimpleName());
            if (fragement!=null){
                transaction.show(fragement);
                // After a recreation the restored fragment is found while none is current yet.
                if (mCurrentFragment != null) {
                    transaction.hide(mCurrentFragment);
                }
                mCurrentFragment=fragement;
            }else {
                // newInstance needs an accessible no-argument constructor. If creation fails, the
                // catch below skips commit and leaves mCurrentFragment unchanged.
                fragement=fragmentClass.newInstance();
                transaction.add(containerId,fragement,fragmentClass.getSimpleName());
                if (mCurrentFragment!=null){
                    transaction.hide(mCurrentFragment);
                }
                mCurrentFragment=fragement;
            }
            // commit only schedules the transaction; it runs later on the main thread.
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API instance tied to this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share API receives the results of activities it started from
        // this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
