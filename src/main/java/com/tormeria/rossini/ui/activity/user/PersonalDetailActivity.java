/*
 * Lets the user view and edit a personal profile: sex, wearing hand, age, height, weight, step
 * length, target steps, units, sleep window, warning ranges, blood-pressure reference,
 * auto-measure interval and spinner choice. onCreate sets the layout, injects views and runs init.
 * init loads the first stored UserModel through LitePal or makes a new one, copies it and several
 * SPUtils preferences into fields, and paints them with freshUI. Taps, wheel dialogs and segment
 * toggles then change those fields and mUserModel in memory only. Only the top-bar Save writes the
 * model to the database and pushes it through CommandManager; the Next variant hands mUserModel to
 * PersonalTargetActivity instead.
 */
package com.tormeria.rossini.ui.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.manager.DateManager;
import com.tormeria.rossini.model.UserModel;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.activity.MainActivity;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.ui.widge.ItemLinearLayout;
import com.tormeria.rossini.ui.widge.ItemRelativeLayout;
import com.tormeria.rossini.ui.widge.dialog.AbstractWarnBaseDialog;
import com.tormeria.rossini.ui.widge.dialog.CommonDialog;
import com.tormeria.rossini.ui.widge.dialog.SleepTimeDialog;
import com.tormeria.rossini.ui.widge.dialog.SystolicBPDialog;
import com.tormeria.rossini.util.SPUtils;
import com.tormeria.rossini.util.ToastUtils;
import com.tormeria.rossini.view.SegmentButton;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class PersonalDetailActivity extends BaseActivity
{
    /**
     * Key under which PersonalTargetActivity's result carries the new target step count as a
     * string; onActivityResult reads it only for REQUEST_TARGET_STEP_COUNT.
     */
    public static final String EXTRA_TARGET_STEP_COUNT = "EXTRA_TARGET_STEP_COUNT";
    private static final String TAG = PersonalDetailActivity.class.getSimpleName();
    /**
     * Request code for the target-step screen. The auto-measure screen uses the literal 100, and
     * onActivityResult tells the two apart by these values.
     */
    private static final int REQUEST_TARGET_STEP_COUNT = 1;

    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopbar;
    @InjectView(R.id.item_sex_man)
    TextView mItemSexMan;
    @InjectView(R.id.item_sex_woman)
    TextView mItemSexWoman;
    @InjectView(R.id.item_hands_left)
    TextView mItemHandsLeft;
    @InjectView(R.id.item_hands_right)
    TextView mItemHandsRight;
    @InjectView(R.id.item_userinfo_birthday)
    ItemLinearLayout mItemUserinfoBirthday;
    @InjectView(R.id.item_userinfo_height)
    ItemLinearLayout mItemUserinfoHeight;
    @InjectView(R.id.item_userinfo_weight)
    ItemLinearLayout mItemUserinfoWeight;
    @InjectView(R.id.item_step_length)
    ItemLinearLayout mItemStepLength;
    @InjectView(R.id.item_target_step)
    ItemLinearLayout mItemTargetStep;
    @InjectView(R.id.sb_distance)
    SegmentButton mSbDistance;
    @InjectView(R.id.sb_height)
    SegmentButton mSbHeight;
    @InjectView(R.id.sb_weight)
    SegmentButton mSbWeight;
    @InjectView(R.id.item_fall_asleep_time)
    ItemLinearLayout mItemFallAsleepTime;
    @InjectView(R.id.item_wake_up_time)
    ItemLinearLayout mItemWakeUpTime;
    /**
     * This id is bound to two fields. The injector stores one view in both, so changing either
     * field's view changes the same row; the heart-rate, oxygen, diastolic and ll_bp pairs work
     * the same way.
     */
    @InjectView(R.id.item_systaltic_pressure)
    ItemLinearLayout mItemSystalticPressure;
    @InjectView(R.id.item_systaltic_pressure)
    ItemLinearLayout itemSystalticPressure;
    @InjectView(R.id.item_diastolic_pressure)
    ItemLinearLayout mItemDiastolicPressure;
    @InjectView(R.id.item_diastolic_pressure)
    ItemLinearLayout itemDiastolicPressure;
    @InjectView(R.id.item_hr)
    ItemLinearLayout mItemHR;
    @InjectView(R.id.item_hr)
    ItemLinearLayout itemHr;
    @InjectView(R.id.item_bo)
    ItemLinearLayout mItemBO;
    @InjectView(R.id.item_bo)
    ItemLinearLayout itemBo;
    @InjectView(R.id.tv_common_diliver)
    TextView mTvCommonDiliver;
    @InjectView(R.id.item_sex)
    RelativeLayout mItemSex;
    @InjectView(R.id.item_hands)
    RelativeLayout mItemHands;
    @InjectView(R.id.ir_bloodpress_reference)
    ItemRelativeLayout mIrBloodpressReference;
    @InjectView(R.id.item_userinfo_systaltic_pressure)
    ItemLinearLayout mItemUserinfoSystalticPressure;
    @InjectView(R.id.item_userinfo_diastolic_pressure)
    ItemLinearLayout mItemUserinfoDiastolicPressure;
    @InjectView(R.id.tv_userinfo_tip)
    TextView mTvUserinfoTip;
    @InjectView(R.id.ll_bp)
    LinearLayout mLlBp;
    @InjectView(R.id.ll_bp)
    LinearLayout llBp;
    @InjectView(R.id.personal_img)
    LinearLayout mPersonalImg;
    @InjectView(R.id.item_auto_measure)
    ItemLinearLayout item_auto_measure;
    @InjectView(R.id.measure_warn)
    TextView measureWarn;
    @InjectView(R.id.spinner)
    Spinner spinner;
    @InjectView(R.id.rl_hongwai)
    RelativeLayout rlHongwai;
    /**
     * The same object as this, kept so the anonymous listeners can pass a Context without
     * qualifying it.
     */
    private Context mContext;
    /**
     * Set in init and used by saveUser to send the user info and sleep range. commandManager, set
     * in onCreate by the same getInstance call, serves the spinner.
     */
    private CommandManager mManager;

    /*data*/
    private List<String> mSleepHours = new ArrayList<>();
    private List<String> mSleepMins = new ArrayList<>();
    /**
     * "1" means the first option (man, or left hand for currentHand) and "2" the second. freshUI
     * parses these with Integer.valueOf, so a stored value must be numeric.
     */
    private String currentSex = "1";
    private String currentHand = "1";
    private UserModel mUserModel;

    /**
     * Seed for the birthday picker. ininData overwrites these from a stored model, and initCaledar
     * refreshes them after each pick.
     */
    private int mYear = 1990;
    private int mMonth = 1;    // 1..12, as DateManager takes it
    private int mDay = 1;
    /**
     * Held in the current heightUint. After a unit switch it can hold an unrounded double string
     * such as "28.0", while the model gets the rounded value.
     */
    private String stepLength = "70";    //步长
    /**
     * Display string. saveUser parses it with Integer.parseInt, so it must stay an integer string.
     */
    private String targetStepCount = "8000";
    private String distanceUnit = "km";
    private String heightUint = "cm";
    private String weightUint = "kg";
    private String fall_asleep = "21:00";
    private String wake_up_time = "9:00";
    /**
     * Default warning ranges shown for a new profile; ininData replaces all eight with the stored
     * model's strings when a row exists.
     */
    private String sp_lowest_value = "90";
    private String sp_highest_value = "130";
    private String dp_lowest_value = "60";
    private String dp_highest_value = "90";
    private String hr_lowest_value = "40";
    private String hr_highest_value = "180";
    private String bo_lowest_value = "93";
    private String bo_highest_value = "100";
    /**
     * The height toggle may leave an unrounded double string in height. The weight toggle and
     * weight wheel both store integer strings, and the toggle parses weight with Integer.parseInt.
     */
    private String height;
    private String weight;
    private DateManager mDateManager;
    private Calendar mCalendar;
    private String age;
    /**
     * State of the blood-pressure reference switch: loaded from "is_bp_refrence", flipped by
     * tapping its row and written back by bpSave.
     */
    private boolean isOpenBloodPressurereference;
    /**
     * valueBp is the diastolic reference and valueSp the systolic one, in mmHg. getUserInfo
     * replaces a negative stored value with 65 or 120, and the wheel dialogs update them directly.
     */
    private int valueBp;
    private int valueSp;
    /**
     * The switch image nested inside mIrBloodpressReference, located by child position in init.
     */
    private ImageView mIv_bloodpress_reference;
    /**
     * Minutes as a string, "60" when nothing is stored. It is updated from
     * AutoMeasureTimeActivity's result and saved by both top-bar buttons.
     */
    private String auto_measure_time;
    private CommandManager commandManager;

    /**
     * Spinner entries; the selected position, 0 to 2, is what gets stored under
     * "hongwai_position".
     */
    List<String> hongwaiList = new ArrayList<String>()
    {{
        add("默认");
        add("红外1");
        add("红外2");
    }};

    /**
     * Set to the current activity in init(), cleared in onDestroy().
     */
    public static PersonalDetailActivity instance;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // ButterKnife.inject needs the layout set first, and init needs the injected views, so
        // these three calls must stay in this order.
        setContentView(R.layout.activity_personal_detail);
        ButterKnife.inject(this);
        init();

        setVisibility();
        // The spinner row is shown only when HAS_HONGWAI_SETTING is true, but the spinner is set
        // up either way.
        boolean hasHongwaiSetting = SPUtils.getBoolean(this, SPUtils.HAS_HONGWAI_SETTING,false);
        rlHongwai.setVisibility(hasHongwaiSetting ? View.VISIBLE : View.GONE);

        commandManager = CommandManager.getInstance(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, hongwaiList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Runs on selection changes, including one caused by the setSelection call in onResume, so
        // reopening the screen can call sethongwai again with the stored choice.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int curr = spinner.getSelectedItemPosition();
                Log.i(TAG, "selected: "+curr);
                // Maps position 0 to 15, 1 to 3 and 2 to 8 for sethongwai, and saves the position
                // itself so onResume can restore it. Any other position does nothing.
                switch (curr) {

                    case 1:
                        SPUtils.putInt(PersonalDetailActivity.this, "hongwai_position", 1);
                        commandManager.sethongwai(3);
                        break;
                    case 2:
                        SPUtils.putInt(PersonalDetailActivity.this, "hongwai_position", 2);
                        commandManager.sethongwai(8);
                        break;

                    case 0:
                        SPUtils.putInt(PersonalDetailActivity.this, "hongwai_position", 0);
                        commandManager.sethongwai(15);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        int pos = SPUtils.getInt(this, "hongwai_position", 0);
        spinner.setSelection(pos);
    }

    /**
     * The systolic, diastolic and oxygen rows and the ll_bp block are always hidden here. The
     * heart-rate row and measureWarn show only when both AppApplication.hasContinueHr and
     * AppApplication.showHeartRateWarn are true.
     */
    private void setVisibility()
    {
        mItemSystalticPressure.setVisibility(View.GONE);
        mItemDiastolicPressure.setVisibility(View.GONE);
        mItemBO.setVisibility(View.GONE);
        mLlBp.setVisibility(View.GONE);

        if (AppApplication.hasContinueHr)
        {
            if (AppApplication.showHeartRateWarn)
            {
                mItemHR.setVisibility(View.VISIBLE);
                measureWarn.setVisibility(View.VISIBLE);
            } else {
                mItemHR.setVisibility(View.GONE);
                measureWarn.setVisibility(View.GONE);
            }
        } else {
            mItemHR.setVisibility(View.GONE);
            measureWarn.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onDestroy()
    {
        // reset drops the view fields. The static instance is cleared only if it still points at
        // this activity, so a newer instance set by a later init is left in place.
        super.onDestroy();
        ButterKnife.reset(this);
        if (instance == this)
        {
            instance = null;
        }
    }

    /**
     * The switch image must be found before getUserInfo, whose setApl sets its image. getUserInfo
     * must create mUserModel before freshUI calls setSex and setHands, which write to it. The
     * segment listeners are attached last, after freshUI has set the toggles, so those first
     * setSelected calls cannot trigger a unit conversion.
     */
    private void init()
    {
        mContext = this;
        instance = this;
        mManager = CommandManager.getInstance(this);
        mDateManager = DateManager.getInstance(this);
        // Relies on the row's first child being a RelativeLayout whose second child is the
        // ImageView; a different row layout makes these casts throw.
        mIv_bloodpress_reference = (ImageView) ((RelativeLayout) mIrBloodpressReference.getChildAt(0)).getChildAt(1);
        initTopBar();
        getUserInfo();
        setDatas();
        setSegmentButtonListener();

    }

    /**
     * Called once per activity from init, so each list ends with 24 and 60 entries.
     */
    private void setDatas()
    {
        for (int i = 0; i < 24; i++)
        {
            mSleepHours.add(String.format("%02d", i));
        }
        for (int i = 0; i < 60; i++)
        {
            mSleepMins.add(String.format("%02d", i));
        }

    }

    private void getUserInfo()
    {
        isOpenBloodPressurereference = SPUtils.getBoolean(this, "is_bp_refrence");
        auto_measure_time = SPUtils.getString(this, "AUTO_MEASURE_TIME","60");
        valueSp = SPUtils.getInt(this, "value_sp");
        // A negative stored value is treated as unset and replaced by 120; the diastolic value
        // below gets 65 the same way.
        valueSp = valueSp < 0 ? 120 : valueSp;
        valueBp = SPUtils.getInt(this, "value_bp");
        valueBp = valueBp < 0 ? 65 : valueBp;

        mIv_bloodpress_reference.setImageResource(isOpenBloodPressurereference ? R.drawable.switch_open : R.drawable.switch_close);
        setApl();


        mItemUserinfoSystalticPressure.setRightText(valueSp +"mmHg");
        mItemUserinfoDiastolicPressure.setRightText(valueBp+"mmHg");
        // An empty UserModel table means a first-time profile: a new unsaved model is used and
        // ininData is skipped, so the other fields keep their declared defaults. Otherwise the
        // first stored row is edited in place, and saveUser's save() writes it back.
        int count  = LitePal.count(UserModel.class);
        if(count == 0)
        {
            mUserModel = new UserModel();
            // Show what Save stores: the model's own default height and weight.
            height = mUserModel.getHeight();
            weight = mUserModel.getWeight();
        }
        else {
            mUserModel = LitePal.findFirst(UserModel.class);
            Log.e("lq", "mUserModel:"+count + " " + mUserModel.toString());
            ininData(mUserModel);
        }
        freshUI();
    }

    /**
     * Copies every profile field from the stored model into the activity's fields; the null check
     * returns early when there is no row.
     */
    private void ininData(UserModel mUserModel) {
        if (null == mUserModel) return;

        currentSex = mUserModel.getSex();
        currentHand = mUserModel.getAdornHand();
        age = mUserModel.getAge();
        mYear = mUserModel.getYear();
        mMonth = mUserModel.getMonth();
        mDay = mUserModel.getDay();
        height = mUserModel.getHeight();
        weight = mUserModel.getWeight();
        stepLength = mUserModel.getStepLength();
        targetStepCount = mUserModel.getStep_count();
        // The step count stored under "targetCount" by saveUser replaces the model's own
        // step_count. With nothing stored, this becomes the string form of whatever SPUtils.getInt
        // returns for an absent key.
        targetStepCount = SPUtils.getInt(this, "targetCount") + "";
        distanceUnit = mUserModel.getDistanceUnit();
        heightUint = mUserModel.getHeightUint();
        weightUint = mUserModel.getWeightUint();
        fall_asleep = mUserModel.getFall_asleep();
        wake_up_time = mUserModel.getWake_up_time();
        sp_lowest_value = mUserModel.getSp_lowest_value();
        sp_highest_value = mUserModel.getSp_highest_value();
        dp_lowest_value = mUserModel.getDp_lowest_value();
        dp_highest_value = mUserModel.getDp_highest_value();
        hr_lowest_value = mUserModel.getHr_lowest_value();
        hr_highest_value = mUserModel.getHr_highest_value();
        bo_lowest_value = mUserModel.getBo_lowest_value();
        bo_highest_value = mUserModel.getBo_highest_value();
    }

    /**
     * Paints every row from the fields. setSex and setHands also write sex and hand back into
     * mUserModel, so mUserModel must already exist.
     */
    private void freshUI()
    {
        setSex(Integer.valueOf(currentSex));
        setHands(Integer.valueOf(currentHand));
        // An empty age, height or weight shows a placeholder ("27", "170", "60") on screen only;
        // the fields and the model stay empty.
        mItemUserinfoBirthday.setRightText(TextUtils.isEmpty(age) ? "27" + getString(R.string.year) : age + getString(R.string.year));
        mItemUserinfoHeight.setRightText(TextUtils.isEmpty(height) ? ("170 " + heightUint) : (height + " " + heightUint));
        mItemUserinfoWeight.setRightText(TextUtils.isEmpty(weight) ? ("60 " + weightUint) : (weight + " " + weightUint));
        mItemStepLength.setRightText(stepLength + " " + heightUint);
        mItemTargetStep.setRightText(targetStepCount + " " + getString(R.string.step));
        // A selected toggle means the non-default unit, so anything other than "km", "cm" or "kg"
        // selects it.
        mSbDistance.setSelected("km".equals(distanceUnit) ? false : true);
        mSbHeight.setSelected("cm".equals(heightUint) ? false : true);
        mSbWeight.setSelected("kg".equals(weightUint) ? false : true);
        mItemFallAsleepTime.setRightText(fall_asleep);
        mItemWakeUpTime.setRightText(wake_up_time);
        mItemSystalticPressure.setRightText(sp_lowest_value + " -- " + sp_highest_value);
        mItemDiastolicPressure.setRightText(dp_lowest_value + " -- " + dp_highest_value);
        mItemHR.setRightText(hr_lowest_value + " -- " + hr_highest_value);
        mItemBO.setRightText(bo_lowest_value + " -- " + bo_highest_value);
        item_auto_measure.setRightText(auto_measure_time + " " + getString(R.string.minute));
    }

    /**
     * For each toggle, isLeftSelected true picks mile, in or lb. Only the distance unit is saved
     * to preferences at once. The height and weight units, and the converted values, go into
     * mUserModel and reach storage only through saveUser.
     */
    private void setSegmentButtonListener()
    {
        mSbDistance.setOnSelectedChangeListener(new SegmentButton.OnSelectedChangeListener()
        {
            @Override
            public void onSelectedChange(boolean isLeftSelected)
            {
                distanceUnit = isLeftSelected ? "mile" : "km";
                Log.d("lq", "isLeftSelected:" + isLeftSelected);
                SPUtils.putString(mContext, SPUtils.DISTANCE_UNIT, distanceUnit);
                mUserModel.setDistanceUnit(distanceUnit);
            }
        });
        mSbHeight.setOnSelectedChangeListener(new SegmentButton.OnSelectedChangeListener()
        {
            @Override
            public void onSelectedChange(boolean isLeftSelected)
            {
                heightUint = isLeftSelected ? "in" : "cm";
                Log.d("lq", "isLeftSelected:" + isLeftSelected);
                mUserModel.setHeightUint(heightUint);
                if (!TextUtils.isEmpty(height))
                {
                    // The field keeps the unrounded result, while the model and row get the
                    // rounded one. Example: 170 cm becomes 66.929 in, shown and stored as 67.
                    // Switching back gives 170.0 rather than 67 × 2.54 = 170.18, so a round trip
                    // returns to 170.
                    double temp = isLeftSelected ? Double.parseDouble(height) / (2.54) : Double.parseDouble(height) * (2.54);
                    height = String.valueOf(temp);
                    mUserModel.setHeight(String.valueOf(Math.round(temp)));
                    mItemUserinfoHeight.setRightText(String.valueOf(Math.round(temp)) + " " + heightUint);
                }

                if (!TextUtils.isEmpty(stepLength))
                {
                    // Step length uses a factor of 2.5, not 2.54. 70 becomes 28.0 and converts
                    // back to 70.0, and 28 is one of the inch wheel's multiples of 4.
                    double temp = isLeftSelected ? Double.parseDouble(stepLength) / (2.5) : Double.parseDouble(stepLength) * (2.5);
                    stepLength = String.valueOf(temp);
                    mUserModel.setStepLength(String.valueOf(Math.round(temp)));
                    mItemStepLength.setRightText(String.valueOf(Math.round(temp)) + " " + heightUint);
                }
            }
        });
        mSbWeight.setOnSelectedChangeListener(new SegmentButton.OnSelectedChangeListener()
        {
            @Override
            public void onSelectedChange(boolean isLeftSelected)
            {
                weightUint = isLeftSelected ? "lb" : "kg";
                Log.d("lq", "isLeftSelected:" + isLeftSelected);
                mUserModel.setWeightUint(weightUint);
                if (!TextUtils.isEmpty(weight))
                {
                    // Weight is rounded into the field itself, so it must parse as an integer
                    // here. Example: 60 kg becomes 132 lb, and 132 / 2.2 = 60.0 converts back to
                    // 60.
                    float temp = isLeftSelected ? Integer.parseInt(weight) * (2.2f) : Integer.parseInt(weight) / (2.2f);
                    weight = String.valueOf(Math.round(temp));
                    mUserModel.setWeight(weight);
                    mItemUserinfoWeight.setRightText(weight + " " + weightUint);
                }
            }
        });
    }

    /**
     * Back always opens MainActivity and closes this screen without saving. The right-hand button
     * depends on the "isFast" preference: without it the screen offers Next, with it the screen
     * offers Save.
     */
    private void initTopBar()
    {
        boolean isFast = SPUtils.getBoolean(PersonalDetailActivity.this, "isFast");
        mCommonTopbar.setTitle(getString(R.string.personal_detail));
        mCommonTopbar.setUpLeftImgOption(R.drawable.arrow_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startTargetActivity(mContext, MainActivity.class);
                finish();
            }
        });
        if (!isFast)
        {
            // Hides the target-step row in the Next flow.
            if (View.VISIBLE == mItemTargetStep.getVisibility())
            {
                mItemTargetStep.setVisibility(View.GONE );
            }
            mCommonTopbar.setUpRightTextOption(getString(R.string.next_step), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Next passes the unsaved mUserModel onward in a nested Bundle keyed by this
                    // class's name, so the receiver must read the "bundle" extra with the same
                    // key. This screen stays open, and saveUser is not called here.
                    Intent intent = new Intent(PersonalDetailActivity.this, PersonalTargetActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PersonalDetailActivity.class.getName(), mUserModel);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    bpSave();
                    SPUtils.putString(mContext, "AUTO_MEASURE_TIME",auto_measure_time);
                }
            });
        } else
        {
            //设置目标
            if (View.GONE == mItemTargetStep.getVisibility())
            {
                mItemTargetStep.setVisibility(View.VISIBLE);
            }
            mCommonTopbar.setUpRightTextOption(getString(R.string.save), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Save goes ahead only when the sleep window is valid; otherwise a toast is
                    // shown and nothing is written.
                    if (sleepOk(fall_asleep, wake_up_time))
                    {
                        saveUser();
                        bpSave();
                        SPUtils.putString(mContext, "AUTO_MEASURE_TIME",auto_measure_time);
                        finish();
                    } else
                    {
                        Toast.makeText(PersonalDetailActivity.this, R.string.sleep_over, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Writes the two reference values and the switch state under the same keys getUserInfo reads,
     * then asks CommandManager to send the blood-pressure reference.
     */
    private void bpSave() {
        SPUtils.putInt(this, "value_bp", valueBp);
        SPUtils.putInt(this, "value_sp", valueSp);
        SPUtils.putBoolean(this, "is_bp_refrence", isOpenBloodPressurereference);
        CommandManager.getInstance(PersonalDetailActivity.this).setBloodPressureReference();

    }

    /**
     * Both branches call save() on the same model. In the first, a failed save shows save_fail; in
     * the second, a failure shows nothing. On success each branch copies values to preferences,
     * sends the profile and sleep range through mManager, shows a toast and posts
     * UPDATE_PERSONAL_INFO on the default EventBus.
     */
    private void saveUser()
    {
        if(LitePal.count(UserModel.class) == 0)
        {
            if(mUserModel.save())
            {
                saveSp();
                mManager.setUserInfo(mUserModel);
                mManager.setSleepTimeRange(1, mUserModel);
                ToastUtils.showSingleToast(mContext, getString(R.string.save_succeed));
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UPDATE_PERSONAL_INFO));

            }
            else
            {
                ToastUtils.showSingleToast(mContext, getString(R.string.save_fail));

            }
        }
        else
        {
            if (mUserModel.save())
            {
                saveSp();
                mManager.setUserInfo(mUserModel);
                mManager.setSleepTimeRange(1, mUserModel);
                ToastUtils.showSingleToast(mContext, getString(R.string.save_succeed));
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UPDATE_PERSONAL_INFO));
                Log.e("lq", "save mUserModel:" + mUserModel.toString());
            }
        }
        // Written whether or not the save succeeded, and ininData reads it back as the target
        // count next time. targetStepCount must parse as an integer or this throws.
        SPUtils.putInt(this, "targetCount", Integer.parseInt(targetStepCount));

    }

    /**
     * Returns false when the span from falling asleep to waking is longer than 12 hours, counting
     * across midnight. Both times must be "H:mm" strings with a colon, or the split and parse
     * throw.
     */
    private boolean sleepOk(String fall_asleep, String wake_up_time)
    {

        String[] fall_sleeps = fall_asleep.split(":");
        int falltime_hour = Integer.parseInt(fall_sleeps[0]);
        int falltime_minute = Integer.parseInt(fall_sleeps[1]);
        Log.i(TAG, falltime_hour + "--" + falltime_minute);

        String[] wake_up = wake_up_time.split(":");
        int wakeup_hour = Integer.parseInt(wake_up[0]);
        int wakeup_minute = Integer.parseInt(wake_up[1]);
        Log.i(TAG, wakeup_hour + "--" + wakeup_minute);

        // Minutes from fall_asleep to wake_up_time on the same day; a negative result means the
        // window crosses midnight.
        int res = wakeup_hour * 60 + wakeup_minute - (falltime_hour * 60 + falltime_minute);

        Log.i(TAG, "sleepOk: " + res);

        // Example: 21:00 to 9:00 gives 540 - 1260 = -720, plus 1440 = 720, exactly 12 hours, which
        // passes. 22:00 to 11:00 gives 780 and fails. 1:00 to 14:00 gives 780 without wrapping and
        // fails. Equal times give 0 and pass.
        if (res < 0)
        {
            res = res + 24 * 60;
            if (res > 12 * 60)
            {
                Log.i(TAG, "sleepOk: 睡眠大于12小时");
                return false;
            }
        } else if (res > 12*60) {
            Log.i(TAG, "sleepOk: 睡眠大于12小时");
            return false;
        }

        return true;
    }

    /**
     * Copies the step length and the eight warning bounds into preferences as ints, writing -1
     * where the model holds null.
     */
    private void saveSp()
    {
        if (null != mUserModel.getStepLength())
        {
            // After a unit toggle the model holds a Math.round string, so this parse succeeds even
            // when the stepLength field holds "28.0".
            SPUtils.putInt(this, "step_distance", Integer.parseInt(mUserModel.getStepLength()));
        }
        SPUtils.putString(this, "step_unit", distanceUnit);
        SPUtils.putString(this, "step_unit", heightUint);
        // Each bound is parsed with Integer.parseInt; the lists built for the range dialogs in
        // onClick hold integer strings.
        SPUtils.putInt(this, "sp_lowest_value", mUserModel.getSp_lowest_value() == null ? -1 : Integer.parseInt(mUserModel.getSp_lowest_value()));
        SPUtils.putInt(this, "sp_highest_value", mUserModel.getSp_highest_value() == null ? -1 :Integer.parseInt(mUserModel.getSp_highest_value()));
        SPUtils.putInt(this, "dp_lowest_value", mUserModel.getDp_lowest_value() == null ?-1 :Integer.parseInt(mUserModel.getDp_lowest_value()));
        SPUtils.putInt(this, "dp_highest_value", mUserModel.getDp_highest_value() == null ? -1 :Integer.parseInt(mUserModel.getDp_highest_value()));
        SPUtils.putInt(this, "hr_lowest_value", mUserModel.getHr_lowest_value() == null ? -1 : Integer.parseInt(mUserModel.getHr_lowest_value()));
        SPUtils.putInt(this, "hr_highest_value", mUserModel.getHr_highest_value() == null? -1 :Integer.parseInt(mUserModel.getHr_highest_value()));
        SPUtils.putInt(this, "bo_lowest_value",mUserModel.getBo_lowest_value() == null ? -1: Integer.parseInt(mUserModel.getBo_lowest_value()));
        SPUtils.putInt(this, "bo_highest_value", mUserModel.getBo_highest_value() == null ? -1: Integer.parseInt(mUserModel.getBo_highest_value()));
    }

    /**
     * One click handler for every editable row: the injector sends each bound row's click here,
     * and the handler branches on the view id. Most branches change only the fields and
     * mUserModel; storage waits for Save.
     */
    @Override
    @OnClick({R.id.item_sex_man, R.id.item_sex_woman, R.id.item_hands_left, R.id.item_hands_right,
            R.id.item_userinfo_birthday, R.id.item_userinfo_weight, R.id.item_step_length,R.id.item_wake_up_time,
            R.id.item_target_step, R.id.item_fall_asleep_time, R.id.item_systaltic_pressure, R.id.item_diastolic_pressure,
            R.id.item_hr, R.id.item_bo,R.id.ir_bloodpress_reference,R.id.item_userinfo_systaltic_pressure,
            R.id.item_userinfo_height,R.id.item_auto_measure,R.id.item_userinfo_diastolic_pressure})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.item_sex_man:     //男性
                setSex(1);
                break;

            case R.id.item_sex_woman:
                setSex(2);
                break;

            case R.id.item_hands_left:
                setHands(1);
                break;

            case R.id.item_hands_right:
                setHands(2);
                break;

            case R.id.item_userinfo_birthday:   //生日
                // The month is passed 1-based. DateManager calls back through mDatePickerLister
                // into handleDate.
                mDateManager.showDatePickerDialog(mYear, mMonth, mDay, mDatePickerLister);
                break;

            case R.id.item_userinfo_height:     //身高
                initHeight();
                break;

            case R.id.item_userinfo_weight:     //体重
                initWeight();
                break;

            case R.id.item_step_length:     //步长
                initStepLength();
                break;

            case R.id.item_target_step:     //目标步数
                // Asks for a new target count with the extra "EXTRA_FALG" set to 2; the string
                // result arrives in onActivityResult under REQUEST_TARGET_STEP_COUNT.
                Intent intent = new Intent(mContext, PersonalTargetActivity.class);
                intent.putExtra("EXTRA_FALG", 2);
                startActivityForResult(intent, REQUEST_TARGET_STEP_COUNT);
                break;

            case R.id.item_fall_asleep_time:        //入睡时间
                // A new dialog is built for each tap and preset to the current time split at the
                // colon, or "00", "00" when empty. A value without a colon leaves setCurrentItem
                // uncalled.
                SleepTimeDialog mFallDialog = new SleepTimeDialog(mContext);
                mFallDialog.showTitle(getString(R.string.fall_asleep_time));
                mFallDialog.setData(mSleepHours, mSleepMins);
                if (TextUtils.isEmpty(fall_asleep))
                {
                    mFallDialog.setCurrentItem("00", "00");
                } else
                {
                    String[] split = fall_asleep.split(":");
                    if (split != null && split.length >= 2)
                    {
                        mFallDialog.setCurrentItem(split[0], split[1]);
                    }
                }
                // On save the chosen string goes into the field, the model and the row; sleepOk
                // checks it only when Save is pressed.
                mFallDialog.onSave(new CommonDialog.OnSaveListener()
                {
                    @Override
                    public void onSave(String str)
                    {
                        Log.i(TAG, str);
                        fall_asleep = str;
                        mUserModel.setFall_asleep(fall_asleep);
                        mItemFallAsleepTime.setRightText(str);
                    }
                });
                break;

            case R.id.item_wake_up_time:     //醒来时间
                SleepTimeDialog mWakeDialog = new SleepTimeDialog(mContext);
                mWakeDialog.showTitle(getResources().getString(R.string.wake_up_time));
                mWakeDialog.setData(mSleepHours, mSleepMins);
                if (TextUtils.isEmpty(wake_up_time))
                {
                    mWakeDialog.setCurrentItem("00", "00");
                } else
                {
                    String[] split = this.wake_up_time.split(":");
                    if (split != null && split.length >= 2)
                    {
                        mWakeDialog.setCurrentItem(split[0], split[1]);
                    }
                }
                mWakeDialog.onSave(new CommonDialog.OnSaveListener()
                {
                    @Override
                    public void onSave(String str)
                    {
                        Log.i(TAG, str);
                        wake_up_time = str;
                        mUserModel.setWake_up_time(str);
                        mItemWakeUpTime.setRightText(wake_up_time);
                    }
                });
                break;

            // The systolic dialog offers lows from 80 to 119 and highs from 120 to 159. The two
            // lists do not overlap, so any pick from them keeps the low bound below the high one;
            // the other range dialogs follow the same shape with their own lists.
            case R.id.item_systaltic_pressure:  //收缩压
                List<String> listLow = new ArrayList<>();
                List<String> listHigh = new ArrayList<>();
                for (int i = 80; i < 120; i++)
                {
                    listLow.add(String.valueOf(i));
                }
                for (int i = 120; i < 160; i++)
                {
                    listHigh.add(String.valueOf(i));
                }
                final SystolicBPDialog mSpDialog = new SystolicBPDialog(mContext);
                mSpDialog.showUnit("mmHg");
                mSpDialog.showTitle(getResources().getString(R.string.systaltic_pressure));
                mSpDialog.setData(listLow, listHigh);
                mSpDialog.setCurrentItem(sp_lowest_value, sp_highest_value);
                mSpDialog.onSave(new AbstractWarnBaseDialog.OnSaveListener()
                {
                    @Override
                    public void onSave(String low, String high)
                    {

                        sp_lowest_value = low;
                        sp_highest_value = high;
                        mUserModel.setSp_lowest_value(sp_lowest_value);
                        mUserModel.setSp_highest_value(sp_highest_value);
                        mItemSystalticPressure.setRightText(sp_lowest_value + " -- " + sp_highest_value);
                    }
                });
                break;

            case R.id.item_diastolic_pressure:  //舒张压
                List<String> listLowDp = new ArrayList<>();
                List<String> listHighDp = new ArrayList<>();
                // Diastolic: lows 60 to 89 and highs 90 to 119, 30 entries each.
                for (int i = 60; i < 90; i++)
                {
                    listLowDp.add(String.valueOf(i));
                }
                for (int i = 90; i < 120; i++)
                {
                    listHighDp.add(String.valueOf(i));
                }
                final SystolicBPDialog mDpDialog = new SystolicBPDialog(mContext);
                mDpDialog.showUnit("mmHg");
                mDpDialog.showTitle(getResources().getString(R.string.diastoleblood_pressure));
                mDpDialog.setData(listLowDp, listHighDp);
                mDpDialog.setCurrentItem(dp_lowest_value, dp_highest_value);
                mDpDialog.onSave(new AbstractWarnBaseDialog.OnSaveListener()
                {
                    @Override
                    public void onSave(String low, String high)
                    {
                        dp_lowest_value = low;
                        dp_highest_value = high;
                        mUserModel.setDp_lowest_value(dp_lowest_value);
                        mUserModel.setDp_highest_value(dp_highest_value);
                        mItemDiastolicPressure.setRightText(dp_lowest_value + " -- " + dp_highest_value);
                    }
                });
                break;

            case R.id.item_hr:
                List<String> listLowHR = new ArrayList<>();
                List<String> listHighHR = new ArrayList<>();
                // Heart rate: lows 40 to 80 (41 entries) and highs 81 to 200 (120 entries).
                for (int i = 40; i < 81; i++)
                {
                    listLowHR.add(String.valueOf(i));
                }
                for (int i = 81; i < 201; i++)
                {
                    listHighHR.add(String.valueOf(i));
                }
                final SystolicBPDialog mHrDialog = new SystolicBPDialog(mContext);
                mHrDialog.showUnit(getResources().getString(R.string.heart_rate_unit));
                mHrDialog.showTitle(getResources().getString(R.string.heart_rate));
                mHrDialog.setData(listLowHR, listHighHR);
                mHrDialog.setCurrentItem(hr_lowest_value, hr_highest_value);
                mHrDialog.onSave(new AbstractWarnBaseDialog.OnSaveListener()
                {
                    @Override
                    public void onSave(String low, String high)
                    {
                        hr_lowest_value = low;
                        hr_highest_value = high;
                        mUserModel.setHr_lowest_value(hr_lowest_value);
                        mUserModel.setHr_highest_value(hr_highest_value);
                        mItemHR.setRightText(hr_lowest_value + " -- " + hr_highest_value);
                    }
                });
                break;

            case R.id.item_bo:
                List<String> listLowBO = new ArrayList<>();
                List<String> listHighBO = new ArrayList<>();
                // Oxygen in percent: lows 80 to 94 and highs 95 to 100.
                for (int i = 80; i < 95; i++)
                {
                    listLowBO.add(String.valueOf(i));
                }
                for (int i = 95; i < 101; i++)
                {
                    listHighBO.add(String.valueOf(i));
                }
                final SystolicBPDialog mBoDialog = new SystolicBPDialog(mContext);
                mBoDialog.showUnit("%");
                mBoDialog.showTitle(getResources().getString(R.string.blood_oxygen));
                mBoDialog.setData(listLowBO, listHighBO);
                mBoDialog.setCurrentItem(bo_lowest_value, bo_highest_value);
                mBoDialog.onSave(new AbstractWarnBaseDialog.OnSaveListener()
                {
                    @Override
                    public void onSave(String low, String high)
                    {
                        bo_lowest_value = low;
                        bo_highest_value = high;
                        mUserModel.setBo_lowest_value(bo_lowest_value);
                        mUserModel.setBo_highest_value(bo_highest_value);
                        mItemBO.setRightText(bo_lowest_value + " -- " + bo_highest_value);
                    }
                });
                break;

            case R.id.ir_bloodpress_reference:
                // Flips the switch in memory and repaints it; bpSave, run from either top-bar
                // button, is the only place that stores the new state.
                isOpenBloodPressurereference = !isOpenBloodPressurereference;
                setApl();
                break;

            case R.id.item_userinfo_systaltic_pressure:
                initSPpop();
                break;

            case R.id.item_userinfo_diastolic_pressure:
                initBPpop();
                break;

            case R.id.item_auto_measure:
                // Request code 100 is matched in onActivityResult, which reads the
                // "auto_measure_time" string extra.
                startActivityForResult(new Intent(mContext,AutoMeasureTimeActivity.class),100);
                break;
        }
    }

    /**
     * Shows a wheel of diastolic values from 60 to 150 mmHg in an AlertDialog. valueBp changes as
     * the wheel scrolls; the confirm button only refreshes the row text and closes the dialog.
     */
    private void initBPpop()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_height, null);
        ((TextView)view.findViewById(R.id.tv_title)).setText(getString(R.string.diastoleblood_pressure));
        final WheelView mWhell = (WheelView) view.findViewById(R.id.wv);
        mWhell.setSkin(WheelView.Skin.Holo);
        final List<String> list = new ArrayList<>();
        for(int i = 60; i < 151; i++)
        {
            list.add(""+i);
        }
        mWhell.setWheelData(list);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = getResources().getColor(R.color.black);
        style.selectedTextColor = getResources().getColor(R.color.tab_color);
        style.textSize = 15;
        style.selectedTextSize = 18;
        mWhell.setStyle(style);
        mWhell.setWheelSize(5);
        // Example: valueBp 65 is at index 5 (65 - 60); a value outside 60 to 150 gives indexOf -1.
        mWhell.setSelection(list.indexOf(""+valueBp));
        mWhell.setExtraText("mmHg",getResources().getColor(R.color.tab_color),30,100);
        mWhell.setWheelAdapter(new ArrayWheelAdapter(this));

        mWhell.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                valueBp = Integer.parseInt(list.get(position));
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(PersonalDetailActivity.this).setView(view).show();
        view.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemUserinfoDiastolicPressure.setRightText(valueBp+"mmHg");
                dialog.dismiss();
            }
        });
    }

    /**
     * The same wheel dialog for the systolic reference, with values from 90 to 200; valueSp 120
     * sits at index 30.
     */
    private void initSPpop()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_height, null);
        ((TextView)view.findViewById(R.id.tv_title)).setText(getString(R.string.systaltic_pressure));
        final WheelView mWhell = (WheelView) view.findViewById(R.id.wv);
        mWhell.setSkin(WheelView.Skin.Holo);
        final List<String> list = new ArrayList<>();
        for(int i =90; i< 201;i++)
        {
            list.add(""+i);
        }
        mWhell.setWheelData(list);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = getResources().getColor(R.color.black);
        style.selectedTextColor = getResources().getColor(R.color.tab_color);
        style.textSize = 15;
        style.selectedTextSize = 18;
        mWhell.setStyle(style);
        mWhell.setWheelSize(5);
        mWhell.setSelection(list.indexOf(""+valueSp));
        mWhell.setExtraText("mmHg",getResources().getColor(R.color.tab_color),30,100);
        mWhell.setWheelAdapter(new ArrayWheelAdapter(this));
        mWhell.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                valueSp = Integer.parseInt(list.get(position));
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(PersonalDetailActivity.this).setView(view).show();
        view.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemUserinfoSystalticPressure.setRightText(valueSp+"mmHg");
                dialog.dismiss();
            }
        });
    }

    /**
     * Matches the switch image, the enabled state and colours of both reference rows, and the tip
     * colour to isOpenBloodPressurereference. The rows' setTextColor receives colour resource ids,
     * while the tip TextView gets a resolved colour.
     */
    private void setApl() {
        mIv_bloodpress_reference.setImageResource(isOpenBloodPressurereference ? R.drawable.switch_open : R.drawable.switch_close);
        mItemUserinfoSystalticPressure.setEnabled(isOpenBloodPressurereference);
        mItemUserinfoSystalticPressure.setTextColor(isOpenBloodPressurereference ? R.color.textColor : R.color.textcolor_default_gray);
        mItemUserinfoDiastolicPressure.setEnabled(isOpenBloodPressurereference);
        mItemUserinfoDiastolicPressure.setTextColor(isOpenBloodPressurereference ? R.color.textColor : R.color.textcolor_default_gray);
        mTvUserinfoTip.setTextColor(getResources().getColor(!isOpenBloodPressurereference ? R.color.textcolor_default_gray : R.color.textColor));
    }

    /**
     * Forwards the picked date to handleDate.
     */
    private DateManager.DatePickerLister mDatePickerLister = new DateManager.DatePickerLister()
    {
        @Override
        public void onDatePicker(int year, int month, int day)
        {
            handleDate(year, month, day);
        }
    };

    /**
     * Builds a date from the picked parts, computes the age, and stores year, month, day and age
     * in the model. If parsing or getAge throws, as for a future date, the model keeps its
     * previous date. initCaledar then reloads mYear, mMonth and mDay from the model either way, so
     * the next picker opens on the stored date.
     */
    protected void handleDate(int year, int month, int day)
    {
        Log.i(TAG, year + "--" + month + "--" + day);
        // The single-letter pattern parses an unpadded month and day such as 1 and 5.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        try
        {
            Date date = sdf.parse(year + "-" + month + "-" + day);
            String age = getAge(date);
            mItemUserinfoBirthday.setRightText(age + " " + getApplicationContext().getString(R.string.year));
            mUserModel.setYear(year);
            mUserModel.setMonth(month);
            mUserModel.setDay(day);
            mUserModel.setAge(age);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.i(TAG, "year:" + year + "month:" + month + "day:" + day);
        initCaledar(mUserModel);
    }

    /**
     * Rebuilds mYear, mMonth and mDay from the model's stored date. Calendar.MONTH is zero-based,
     * so the + 1 keeps mMonth in 1 to 12.
     */
    private void initCaledar(UserModel userDataModel)
    {
        String birthday = userDataModel.getYear() + "-" + userDataModel.getMonth() + "-" + userDataModel.getDay();
        if (TextUtils.isEmpty(birthday))
        {
            birthday = "1990-01-01";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try
        {
            date = sdf.parse(birthday);
            mCalendar = Calendar.getInstance();
            mCalendar.setTime(date);
            mYear = mCalendar.get(Calendar.YEAR);
            mMonth = mCalendar.get(Calendar.MONTH) + 1;
            mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        } catch (ParseException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Whole years between birthDay and now, minus one if this year's birthday has not come yet. A
     * birthday after now throws IllegalArgumentException.
     */
    public String getAge(Date birthDay) throws Exception
    {
        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDay))
        {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // Example, born in month 5 on day 10: today in month 5 on day 9 takes one year off, and so
        // does month 4. Month 6, or month 5 on day 10, keeps the plain difference.
        if (monthNow <= monthBirth)
        {
            if (monthNow == monthBirth)
            {
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else
            {
                age--;
            }
        }
        return age + "";
    }

    /**
     * Shows a height wheel in the current unit: 50 to 254 for cm, 20 to 100 for inches. Scrolling
     * sets the height field to the chosen whole-number string, and the confirm button copies it to
     * the model and the row.
     */
    private void initHeight()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_height, null);
        ((TextView)view.findViewById(R.id.tv_title)).setText(getString(R.string.height));
        final WheelView mWhell = (WheelView) view.findViewById(R.id.wv);
        mWhell.setSkin(WheelView.Skin.Holo);
        final List<String> list = new ArrayList<>();
        if ("cm".equals(heightUint))
        {
            for (int i = 50; i < 255; i++)
            {
                list.add(String.valueOf(i));
            }
        } else
        {
            for (int i = 20; i < 101; i++)
            {
                list.add(String.valueOf(i));
            }
        }
        mWhell.setWheelData(list);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = getResources().getColor(R.color.black);
        style.selectedTextColor = getResources().getColor(R.color.tab_color);
        style.textSize = 15;
        style.selectedTextSize = 18;
        mWhell.setStyle(style);
        mWhell.setWheelSize(5);
        // With no height, the wheel starts at index 120 ("170" cm) or 47 ("67" in). Otherwise it
        // starts at the rounded current value, so 66.929 becomes "67".
        if (TextUtils.isEmpty(height))
        {
            if (heightUint.equals("cm"))
            {
                mWhell.setSelection(120);
            } else
            {
                mWhell.setSelection(47);
            }
        } else
        {
            if (heightUint.equals("cm"))
            {
                mWhell.setSelection(list.indexOf(String.valueOf(Math.round(Double.parseDouble(height)))));
            } else
            {
                mWhell.setSelection(list.indexOf(String.valueOf(Math.round(Double.parseDouble(height)))));
            }
        }
        mWhell.setExtraText(heightUint,getResources().getColor(R.color.tab_color),30,100);
        mWhell.setWheelAdapter(new ArrayWheelAdapter(this));

        mWhell.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                height = list.get(position);
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(PersonalDetailActivity.this).setView(view).show();
        view.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserModel.setHeight(height);
                mItemUserinfoHeight.setRightText(height + " " + heightUint);
                dialog.dismiss();
            }
        });
    }
    /**
     * Weight wheel from 20 to 220 for kg and from 44 to 484 for lb, with the same
     * scroll-then-confirm flow as the height wheel.
     */
    private void initWeight()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_height, null);
        ((TextView)view.findViewById(R.id.tv_title)).setText(getString(R.string.weight));
        final WheelView mWhell = (WheelView) view.findViewById(R.id.wv);
        mWhell.setSkin(WheelView.Skin.Holo);
        final List<String> list = new ArrayList<>();
        if ("kg".equals(weightUint))
        {
            for (int i = 20; i < 221; i++)
            {
                list.add(String.valueOf(i));
            }
        } else
        {
            for (int i = 44; i < 485; i++)
            {
                list.add(String.valueOf(i));
            }
        }
        mWhell.setWheelData(list);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = getResources().getColor(R.color.black);
        style.selectedTextColor = getResources().getColor(R.color.tab_color);
        style.textSize = 15;
        style.selectedTextSize = 18;
        // The defaults are index 40 ("60" kg) or 88 ("132" lb). A stored weight is looked up
        // as-is, without rounding, so it must match an entry exactly to be found.
        if (TextUtils.isEmpty(weight))
        {
            if ("kg".equals(weightUint))
            {
                mWhell.setSelection(40);
            } else
            {
                mWhell.setSelection(88);
            }
        } else
        {
            if ("kg".equals(weightUint))
            {
                mWhell.setSelection(list.indexOf(weight));
            } else
            {
                mWhell.setSelection(list.indexOf(weight));
            }
        }
        mWhell.setStyle(style);
        mWhell.setWheelSize(5);
        mWhell.setExtraText(weightUint,getResources().getColor(R.color.tab_color),30,100);
        mWhell.setWheelAdapter(new ArrayWheelAdapter(this));


        mWhell.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                weight = list.get(position);
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(PersonalDetailActivity.this).setView(view).show();
        view.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserModel.setWeight(weight);
                mItemUserinfoWeight.setRightText(weight + " " + weightUint);
                dialog.dismiss();
            }
        });

    }

    /**
     * Step-length wheel: multiples of 10 from 30 to 120 for cm, and multiples of 4 from 12 to 48
     * for inches.
     */
    private void initStepLength()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_height, null);
        ((TextView)view.findViewById(R.id.tv_title)).setText(getString(R.string.step_length));
        final WheelView mWhell = (WheelView) view.findViewById(R.id.wv);
        mWhell.setSkin(WheelView.Skin.Holo);
        final List<String> list = new ArrayList<>();
        if ("cm".equals(heightUint))
        {
            for (int i = 3; i < 13; i++)
            {
                list.add(String.valueOf(i * 10));
            }
        } else
        {
            for (int i = 3; i < 13; i++)
            {
                list.add(String.valueOf(i * 4));
            }
        }
        mWhell.setWheelData(list);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = getResources().getColor(R.color.black);
        style.selectedTextColor = getResources().getColor(R.color.tab_color);
        style.textSize = 15;
        style.selectedTextSize = 18;
        if (TextUtils.isEmpty(stepLength))
        {
            mWhell.setSelection(0);
        } else
        {
            // The current value is rounded before the lookup, so 70 cm is at index 4 and its inch
            // conversion, 28, is also at index 4. A value that is not on the list's step gives
            // indexOf -1.
            mWhell.setSelection(list.indexOf(String.valueOf(Math.round(Double.parseDouble(stepLength)))));
        }
        mWhell.setStyle(style);
        mWhell.setWheelSize(5);
        mWhell.setExtraText(heightUint, getResources().getColor(R.color.tab_color), 30, 100);
        mWhell.setWheelAdapter(new ArrayWheelAdapter(this));


        mWhell.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                stepLength = list.get(position);

            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(PersonalDetailActivity.this).setView(view).show();
        view.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserModel.setStepLength(stepLength);
                mItemStepLength.setRightText(stepLength + " " + heightUint);
                dialog.dismiss();
            }
        });

    }

    /**
     * set sex view action
     *
     * @param sex 1 for man, otherwise woman
     */
    private void setSex(int sex)
    {
        // Swaps the selected and unselected icons and text colours between the two options, then
        // writes the choice to currentSex and to the model.
        if (sex == 1)
        {
            Drawable drawable_m = getResources().getDrawable(R.drawable.man_selected);
            drawable_m.setBounds(0, 0, drawable_m.getIntrinsicWidth(), drawable_m.getIntrinsicHeight());
            mItemSexMan.setCompoundDrawables(drawable_m, null, null, null);

            Drawable drawable_w = getResources().getDrawable(R.drawable.women_unselected);
            drawable_w.setBounds(0, 0, drawable_w.getIntrinsicWidth(), drawable_w.getIntrinsicHeight());
            mItemSexWoman.setCompoundDrawables(drawable_w, null, null, null);

            mItemSexMan.setTextColor(0xFF4893FF);
            mItemSexWoman.setTextColor(0x8A000000);
            currentSex = "1";
        } else
        {
            Drawable drawable_m = getResources().getDrawable(R.drawable.man_unselected);
            drawable_m.setBounds(0, 0, drawable_m.getIntrinsicWidth(), drawable_m.getIntrinsicHeight());
            mItemSexMan.setCompoundDrawables(drawable_m, null, null, null);
            Drawable drawable_w = getResources().getDrawable(R.drawable.women_selected);
            drawable_w.setBounds(0, 0, drawable_w.getIntrinsicWidth(), drawable_w.getIntrinsicHeight());
            mItemSexWoman.setCompoundDrawables(drawable_w, null, null, null);

            mItemSexMan.setTextColor(0x8A000000);
            mItemSexWoman.setTextColor(0xFF4893FF);
            currentSex = "2";
        }
        mUserModel.setSex(currentSex);
    }

    /**
     * set hands view action
     *
     * @param handId 1 for left hand, otherwise right hand
     */
    private void setHands(int handId)
    {
        // The same pattern for the wearing hand, except the icons are forced to 32 by 32 pixels
        // instead of their intrinsic size.
        if (handId == 1)
        {
            Drawable drawable_l = getResources().getDrawable(R.drawable.left_hand_checked);
            drawable_l.setBounds(0, 0, 32, 32);
            mItemHandsLeft.setCompoundDrawables(drawable_l, null, null, null);
            Drawable drawable_r = getResources().getDrawable(R.drawable.right_hand_unchecked);
            drawable_r.setBounds(0, 0, 32, 32);
            mItemHandsRight.setCompoundDrawables(drawable_r, null, null, null);

            mItemHandsLeft.setTextColor(0xFF52A3B5);
            mItemHandsRight.setTextColor(0x8A000000);
            currentHand = "1";
        } else
        {
            Drawable drawable_l = getResources().getDrawable(R.drawable.left_hand_unchecked);
            drawable_l.setBounds(0, 0, 32, 32);
            mItemHandsLeft.setCompoundDrawables(drawable_l, null, null, null);
            Drawable drawable_r = getResources().getDrawable(R.drawable.right_hand_checked);
            drawable_r.setBounds(0, 0, 32, 32);
            mItemHandsRight.setCompoundDrawables(drawable_r, null, null, null);

            mItemHandsLeft.setTextColor(0x8A000000);
            mItemHandsRight.setTextColor(0xFF52A3B5);
            currentHand = "2";
        }
        mUserModel.setAdornHand(currentHand);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Branches on the request code and needs only a non-null data Intent; a null one leaves
        // the values unchanged.
        if (requestCode == REQUEST_TARGET_STEP_COUNT)
        {
            if (data != null)
            {
                // The count goes into the field, the row and the model; preferences get it later,
                // in saveUser.
                targetStepCount = data.getStringExtra(EXTRA_TARGET_STEP_COUNT);
                mItemTargetStep.setRightText(targetStepCount + " " + getString(R.string.step));
                mUserModel.setStep_count(targetStepCount);
            }
        } else if (requestCode == 100)
        {
            if(data != null)
            {
                // Only the field and the row change here; either top-bar button later writes the
                // interval to "AUTO_MEASURE_TIME".
                auto_measure_time = data.getStringExtra("auto_measure_time");
                item_auto_measure.setRightText(auto_measure_time + " " + getString(R.string.minute));
            }

        }
    }


}
