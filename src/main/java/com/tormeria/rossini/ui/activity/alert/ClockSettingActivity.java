/*
 * Edits one alarm's time and repeat choice, saves it for the current device, and then resends the
 * device's full alarm list. An "id" extra selects an existing LitePal row to edit; without it the
 * default of -1 means a new Alarm is created on save. The wheels and the four repeat rows keep the
 * hour, minute and type fields up to date, and the save handler in the top bar reads them. A
 * custom repeat comes from the "custom_alarm" string in SPUtils, which onCreate fills from the
 * stored row when editing.
 */
package com.tormeria.rossini.ui.activity.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.rossini.R;
import com.tormeria.rossini.bean.Alarm;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.activity.CustomAlarmActivity;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.ui.widge.ItemRelativeLayout;
import com.tormeria.rossini.ui.widge.dialog.CommPrompDialog;
import com.tormeria.rossini.ui.widge.pickerview.LoopListener;
import com.tormeria.rossini.ui.widge.pickerview.LoopView;
import com.tormeria.rossini.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class ClockSettingActivity extends BaseActivity {

    private ArrayList<String> stringsh;
    private ArrayList<String> stringsm;
    /**
     * Hour 0-23 and minute 0-59, kept in step with the wheels by their listeners; both stay 0 for
     * a new alarm until a wheel is moved.
     */
    private int hour;
    private int minute;
    @InjectView(R.id.loopView_hour2)
    LoopView loopView_hour2;
    @InjectView(R.id.loopView_min2)
    LoopView loopView_min2;
    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.ir_only_once_noti)
    ItemRelativeLayout ir_only_once_noti;
    @InjectView(R.id.ir_every)
    ItemRelativeLayout ir_every;
    @InjectView(R.id.ir_monday_to_friday)
    ItemRelativeLayout ir_monday_to_friday;
    @InjectView(R.id.il_custom)
    ItemRelativeLayout ir_custom;
    private ImageView iv_checked_only;
    private ImageView iv_checked_every;
    private ImageView iv_checked_monToFri;
    private ImageView iv_checked_custom;
    private ImageView[] ivs;
    private CommPrompDialog.Builder mBuilder;
    /**
     * Index into ivs and the repeat choice: 0 once, 1 every day, 2 Monday to Friday, 3 custom. It
     * starts at 2 for a new alarm.
     */
    private int type = 2;
    private static final String TAG = ClockSettingActivity.class.getSimpleName();
    /**
     * Row id of the alarm being edited, or -1 for a new one.
     */
    private int id;
    public static void startClockSettingActivity(Context context) {
        context.startActivity(new Intent(context, ClockSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_setting);
        ButterKnife.inject(this);
        // -1 is what ClockAlertActivity's add button leads to, since it sends no extra.
        id = getIntent().getIntExtra("id", -1);
        Log.i(TAG, "id"+id);
        // Editing starts from the stored alarm's time and repeat; a custom repeat is put where
        // CustomAlarmActivity and the save read it.
        if (id != -1) {
            Alarm stored = LitePal.find(Alarm.class, id);
            hour = stored.getHour();
            minute = stored.getMinute();
            type = stored.getMode();
            if (type == 3) {
                SPUtils.putString(this, "custom_alarm", stored.getRepeat());
            }
        }
        // initView needs the injected views, and it marks the current type as checked.
        initView();
        intiTimeLoop();
        initTitleBar();
    }


    private void intiTimeLoop() {


        // Labels are zero-padded to two digits and each one's index equals its value, so index 7
        // is "07" and parses back to 7; this is what lets setCurrentItem take hour and minute
        // directly.
        stringsh = new ArrayList<String>();
        stringsm = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                stringsh.add("0" + i);
            } else {
                stringsh.add("" + i);
            }
        }

        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                stringsm.add("0" + i);
            } else {
                stringsm.add("" + i);
            }
        }
        loopView_hour2.setList(stringsh);
        loopView_min2.setList(stringsm);
        // The wheels start at the edited alarm's time, or at 00:00 for a new one.
        loopView_hour2.setCurrentItem(hour);
        loopView_min2.setCurrentItem(minute);
        loopView_hour2.setNotLoop();
        loopView_min2.setNotLoop();

        loopView_hour2.setListener(new LoopListener() {


            @Override
            public void onItemSelect(int item) {
                hour = Integer.valueOf(stringsh.get(item));
            }
        });
        loopView_min2.setListener(new LoopListener() {

            @Override
            public void onItemSelect(int item) {

                minute = Integer.valueOf(stringsm.get(item));
            }
        });

    }

    private void initTitleBar() {


        mCommonTopBar.setUpLeftImgNavigateMode();
        mCommonTopBar.setTitle(getResources().getString(R.string.clock_setting));
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.bg_common_green));
        mCommonTopBar.setUpTextOption(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "save");
                String macAddress = SPUtils.getString(ClockSettingActivity.this, SPUtils.DEVICE_ADDRESS, "");
                // Without a selected device nothing is saved and the screen stays open.
                if (TextUtils.isEmpty(macAddress)){
                    return;
                }
                Log.i(TAG, "hour"+hour);
                Log.i(TAG, "minute"+minute);
                final Alarm alarm;
                if(id!=-1){
                     alarm = LitePal.find(Alarm.class,id);
                }else {
                     alarm = new Alarm();
                }
                // Saving always switches the alarm on, including an edited one that was off.
                alarm.setControl(1);
                alarm.setHour(hour);
                alarm.setMinute(minute);
                alarm.setMacAddress(macAddress);
                // Each fixed choice writes a fixed eight-digit repeat string and a mode equal to
                // type, and onCreate reads that mode back as type when editing.
                if (type == 0) {
                    alarm.setRepeat("10000000");
                    alarm.setMode(0);
                    alarm.save();

                } else if (type == 1) {
                    alarm.setRepeat("01111111");
                    alarm.setMode(1);
                    alarm.save();
                } else if (type == 2) {
                    alarm.setRepeat("00011111");
                    alarm.setMode(2);
                    alarm.save();

                } else if (type == 3) {
                    // If no custom pattern is stored, the handler returns before saving, so the
                    // screen stays open and nothing is sent.
                    String custom_alarm = SPUtils.getString(ClockSettingActivity.this, "custom_alarm", "");
                    if (TextUtils.isEmpty(custom_alarm)){
                        return;
                    }
                    alarm.setRepeat(custom_alarm);
                    alarm.setMode(3);
                    alarm.save();
                }
                // Every alarm of the device is sent again with its position as the slot index; the
                // repeat string is read base 2, so "01111111" is sent as 127 and "10000000" as
                // 128.
                List<Alarm> alarms = LitePal.where("macAddress = ?",macAddress).find(Alarm.class);
                Log.i(TAG, "所有闹钟"+alarms.toString());
                if (alarms.isEmpty()){
                    return;
                }
                for (int i = 0; i<alarms.size();i++){
                    Log.i(TAG, alarms.get(i).toString());
                    CommandManager.getInstance(ClockSettingActivity.this).setAlarmClock(i,alarms.get(i).getControl(),alarms.get(i).getHour(),alarms.get(i).getMinute(),Integer.parseInt(alarms.get(i).getRepeat(),2));
                }
                // The screen closes only after the commands are sent; the early returns above
                // leave it open.
                ClockSettingActivity.this.finish();
            }
        });
    }


    private void initView(){
        // Each row's check image is taken as the second child of its first child RelativeLayout,
        // so the row layout must keep that structure or these casts fail.
        iv_checked_only = (ImageView) ((RelativeLayout) ir_only_once_noti.getChildAt(0)).getChildAt(1);
        iv_checked_every = (ImageView) ((RelativeLayout) ir_every.getChildAt(0)).getChildAt(1);
        iv_checked_monToFri = (ImageView) ((RelativeLayout)  ir_monday_to_friday.getChildAt(0)).getChildAt(1);
        iv_checked_custom = (ImageView) ((RelativeLayout)  ir_custom.getChildAt(0)).getChildAt(1);
        // Array order matches the type values 0 to 3, so setItemState can index it by type.
        ivs = new ImageView[]{iv_checked_only, iv_checked_every, iv_checked_monToFri, iv_checked_custom};
        setItemState(ivs,type);
    }

    @OnClick({R.id.ir_only_once_noti, R.id.ir_every, R.id.ir_monday_to_friday, R.id.il_custom})
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ir_only_once_noti) {
            type = 0;
        } else if (viewId == R.id.ir_every) {
            type = 1;
        } else if (viewId == R.id.ir_monday_to_friday) {
            type = 2;
        } else if (viewId == R.id.il_custom) {
            type = 3;
            // type is set to 3 before CustomAlarmActivity opens, so a later save takes the custom
            // path and reads whatever string is then stored under custom_alarm.
            startActivity(new Intent(mContext, CustomAlarmActivity.class));
        }
        setItemState(ivs, type);
    }


    /**
     * Shows the check image only at index type and clears the others; a type outside 0 to 3 leaves
     * every row unchecked.
     */
    private void setItemState(ImageView ivs[], int type) {
        for (int i = 0; i < ivs.length; i++) {
            if (i == type) {
                ivs[i].setImageResource(R.drawable.week_checked);
            } else {
                ivs[i].setImageDrawable(null);
            }
        }
    }


}
