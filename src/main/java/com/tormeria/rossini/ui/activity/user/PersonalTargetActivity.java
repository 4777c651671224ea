/*
 * Maps picker indices 0..29 to step goals and back. onCreate builds the labels, preselects the
 * index of the current goal, and sets the right-hand top-bar action from mFlag. That action turns
 * the chosen index back into a step count. With mFlag 2 the count is returned as the activity
 * result; otherwise saveProfile stores it with the profile and passes the profile to the band
 * through CommandManager. mUserModel, read from the "bundle" extra, is the only profile carried
 * from onCreate to saveProfile.
 */
package com.tormeria.rossini.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.tormeria.rossini.R;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.model.UserModel;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.activity.MainActivity;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.util.SPUtils;

import de.greenrobot.event.EventBus;

import org.litepal.LitePal;

/**
 * Step-goal picker. Opened from the profile's target row (EXTRA_FALG 2) it gives the goal back as a
 * String under PersonalDetailActivity.EXTRA_TARGET_STEP_COUNT. Opened by the profile's Next button
 * it gets the edited profile in the "bundle" extra and saves it with the goal, which ends the
 * first-run setup ("isFast").
 */
public class PersonalTargetActivity extends BaseActivity
{
    /**
     * Goals offered: 1000..30000 steps, by 1000.
     */
    private static final int STEP_UNIT = 1000;
    /**
     * Together with STEP_UNIT this gives 30000 / 1000 = 30 picker entries.
     */
    private static final int MAX_STEPS = 30000;

    private CommonTopBar mCommonTopbar;
    private NumberPicker mPicker;
    /**
     * 2 selects the return-a-result path; any other value, including the default 0, selects the
     * save path.
     */
    private int mFlag;
    /**
     * Null when there is no "bundle" extra or it lacks the profile; saveProfile then creates a new
     * UserModel.
     */
    private UserModel mUserModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_target);
        mCommonTopbar = (CommonTopBar) findViewById(R.id.common_topbar);
        mPicker = (NumberPicker) findViewById(R.id.np_target_step);
        mFlag = getIntent().getIntExtra("EXTRA_FALG", 0);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null)
        {
            // The profile is stored in the bundle under PersonalDetailActivity's class name.
            mUserModel = (UserModel) bundle.getSerializable(PersonalDetailActivity.class.getName());
        }

        String[] values = new String[MAX_STEPS / STEP_UNIT];
        for (int i = 0; i < values.length; i++)
        {
            // Index i shows (i + 1) * 1000, so index 7 shows 8000.
            values[i] = String.valueOf((i + 1) * STEP_UNIT);
        }
        mPicker.setMinValue(0);
        mPicker.setMaxValue(values.length - 1);
        mPicker.setDisplayedValues(values);
        mPicker.setWrapSelectorWheel(false);
        // Fallback order for a goal that is not positive: the stored goal, then the profile's
        // step_count string parsed as an int, then 8000.
        int target = SPUtils.getInt(this, SPUtils.TARGET_STEP);
        if (target <= 0 && mUserModel != null)
        {
            target = Integer.parseInt(mUserModel.getStep_count());
        }
        if (target <= 0)
        {
            target = 8000;
        }
        // Converts a goal to an index as target / 1000 - 1, clamped to 0..29. For example, 8000
        // gives 7, 500 gives -1 and is clamped to 0, 45000 gives 44 and is clamped to 29, and 8500
        // rounds down to index 7, which shows 8000.
        mPicker.setValue(Math.max(0, Math.min(values.length - 1, target / STEP_UNIT - 1)));

        mCommonTopbar.setTitle(getString(R.string.target_step));
        mCommonTopbar.setUpLeftImgOption(R.drawable.arrow_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // The top-bar label and the action both follow mFlag: the "sure" label returns the value,
        // and the "save" label stores the profile.
        mCommonTopbar.setUpRightTextOption(getString(mFlag == 2 ? R.string.sure : R.string.save), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The inverse of the index mapping above: index 7 gives "8000".
                String steps = String.valueOf((mPicker.getValue() + 1) * STEP_UNIT);
                if (mFlag == 2)
                {
                    Intent data = new Intent();
                    data.putExtra(PersonalDetailActivity.EXTRA_TARGET_STEP_COUNT, steps);
                    setResult(RESULT_OK, data);
                } else
                {
                    saveProfile(steps);
                }
                finish();
            }
        });
    }

    /**
     * The profile came through a Bundle, which does not carry the row id, so the stored profile is
     * replaced by it rather than saved beside it.
     */
    private void saveProfile(String steps)
    {
        // Without a bundled profile, the new UserModel carries only the step count.
        if (mUserModel == null)
        {
            mUserModel = new UserModel();
        }
        mUserModel.setStep_count(steps);
        // Deleting every row first leaves exactly one stored profile after the save.
        LitePal.deleteAll(UserModel.class);
        mUserModel.save();
        // The goal is also kept in SPUtils, so the next time the picker opens it preselects this
        // value.
        SPUtils.putInt(this, SPUtils.TARGET_STEP, Integer.parseInt(steps));
        SPUtils.putBoolean(this, "isFast", true);
        CommandManager manager = CommandManager.getInstance(this);
        // The band is sent the user info and the sleep time range taken from the profile that was
        // just saved.
        manager.setUserInfo(mUserModel);
        manager.setSleepTimeRange(1, mUserModel);
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UPDATE_PERSONAL_INFO));
        // The static instance may be null; when it is set, that screen is finished so that Back
        // does not return to it after MainActivity opens.
        if (PersonalDetailActivity.instance != null)
        {
            PersonalDetailActivity.instance.finish();
        }
        startTargetActivity(this, MainActivity.class);
    }
}
