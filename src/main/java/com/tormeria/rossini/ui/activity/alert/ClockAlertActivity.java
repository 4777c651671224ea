/*
 * Shows the alarms stored in LitePal for the device whose address is in SPUtils DEVICE_ADDRESS,
 * and lets the user add, edit, toggle or clear them. findAll reloads the rows into the alarms
 * field and hands that same list to the adapter, so positions from item and switch callbacks index
 * alarms directly. Adding or editing opens ClockSettingActivity, and onRestart reloads the list on
 * return. Toggling or clearing changes the database first, then reloads, then sends commands to
 * the device through CommandManager.
 */
package com.tormeria.rossini.ui.activity.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.rossini.R;
import com.tormeria.rossini.adapter.ClockAlertAdapter;
import com.tormeria.rossini.bean.Alarm;
import com.tormeria.rossini.callback.ClockSwitchLisener;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.model.ClockAlertModel;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class ClockAlertActivity extends BaseActivity implements AdapterView.OnItemClickListener, ClockSwitchLisener {
    private List<ClockAlertModel> alertModels = new ArrayList<>();
    private ClockAlertAdapter alertAdapter;
    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.lv_clock)
    ListView lv_clock;
    @InjectView(R.id.tv_add_clock)
    TextView tv_add_clock;
    private CommandManager mManager;
    /**
     * Replaced on every findAll, and it must stay the list the adapter shows so that list
     * positions match its indexes.
     */
    private List<Alarm> alarms = new ArrayList<>();
    private static final String TAG = ClockAlertActivity.class.getSimpleName();
    public static int count = 0;
    public static void startClockAlertActivity(Context context) {
        context.startActivity(new Intent(context,ClockAlertActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_alert);
        ButterKnife.inject(this);
        mManager = CommandManager.getInstance(this);


        initTitleBar();
        // The adapter starts with the empty list; findAll, which needs the adapter to exist
        // already, then fills it.
        alertAdapter = new ClockAlertAdapter(this, alarms);
        alertAdapter.setListener(this);
        lv_clock.setAdapter(alertAdapter);
        lv_clock.setOnItemClickListener(this);
        findAll();



    }

    /**
     * The add-alarm hint is shown only when the device has no stored alarms.
     */
    private void upUI() {
        if (alarms != null && alarms.size() > 0) {
            tv_add_clock.setVisibility(View.GONE);
        } else {
            tv_add_clock.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {


        mCommonTopBar.setUpLeftImgNavigateMode();
        mCommonTopBar.setTitle(getResources().getString(R.string.clock_alert));
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.bg_common_green));
        mCommonTopBar.setUpRightTextOption(getResources().getString(R.string.clear_clock), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the current device's alarms, then reloads so the list shows empty before
                // the device is told to clear.
                LitePal.deleteAll(Alarm.class, "macAddress = ?", SPUtils.getString(ClockAlertActivity.this, SPUtils.DEVICE_ADDRESS, ""));
                findAll();
                mManager.deleteClock();

            }
        });

    }

    @OnClick({R.id.iv_add_clock})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add_clock) {
            // The limit of 8 counts the current device's stored alarms.
            if(LitePal.where("macAddress = ?",SPUtils.getString(this, SPUtils.DEVICE_ADDRESS, "")).find(Alarm.class).size()>=8){
                Toast.makeText(this,R.string.clock_setting_message,Toast.LENGTH_SHORT).show();
            }else {
                // No "id" extra is sent here, so ClockSettingActivity reads its default of -1 and
                // creates a new alarm on save.
                ClockSettingActivity.startClockSettingActivity(mContext);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       Intent intent = new Intent(this,ClockSettingActivity.class);
        // The database id, not the list position, is passed so ClockSettingActivity can load and
        // update that row.
        intent.putExtra("id",alarms.get(position).getId());
        startActivity(intent);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the activity comes back to the foreground, so alarms saved or changed
        // in ClockSettingActivity appear.
        findAll();
    }

    private void findAll(){
        String macAddress = SPUtils.getString(this, SPUtils.DEVICE_ADDRESS, "");

        alarms = LitePal.where("macAddress = ?",macAddress).find(Alarm.class);
        Log.i(TAG, "所有闹钟"+alarms.toString());
        alertAdapter.setAlertModels(alarms);
        upUI();
    }

    @Override
    public void onSwitchClick(int position) {
        Log.i(TAG, "position:"+position);
       // The current control is read from the in-memory copy and the flipped value is written to a
       // freshly loaded row: 0 becomes 1 and 1 becomes 0, while any other value is saved
       // unchanged.
       Alarm alarm = alarms.get(position);
       int id =  alarm.getId();
       int control = alarm.getControl();
       Alarm storedAlarm = LitePal.find(Alarm.class,id);

        if (control == 0){
           storedAlarm.setControl(1);
        }else if (control == 1){
            storedAlarm.setControl(0);
        }
        storedAlarm.save();
        findAll();
        // With no alarms left for the device, no command is sent.
        if (alarms.isEmpty()){
            return;
        }
        // Resend every alarm of this device; repeat is a binary day mask
        for (int i = 0; i<alarms.size();i++){
            Log.i(TAG, alarms.get(i).toString());
            CommandManager.getInstance(this).setAlarmClock(i,alarms.get(i).getControl(),alarms.get(i).getHour(),alarms.get(i).getMinute(),Integer.parseInt(alarms.get(i).getRepeat(),2));
        }
    }
}
