/*
 * Lets the user pick days of the week for a custom alarm and keeps the choice in shared
 * preferences under "custom_alarm" as an eight-character string of '0' and '1'. onResume reads the
 * string back into the seven check boxes, and onPause writes them out again, so the stored value
 * is refreshed every time the screen is left.
 */
package com.tormeria.rossini.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.util.SPUtils;
import com.tormeria.rossini.view.CommonTitleLayout;

public class CustomAlarmActivity extends BaseActivity {
    private static final String TAG = CustomAlarmActivity.class.getSimpleName();
    @InjectView(R.id.common_title)
    CommonTitleLayout title;
    @InjectView(R.id.mon)
    CheckBox mon;
    @InjectView(R.id.tue)
    CheckBox tue;
    @InjectView(R.id.wed)
    CheckBox wed;
    @InjectView(R.id.thur)
    CheckBox thur;
    @InjectView(R.id.fri)
    CheckBox fri;
    @InjectView(R.id.sat)
    CheckBox sat;
    @InjectView(R.id.sun)
    CheckBox sun;
    /**
     * Per-day flags, "1" or "0", rebuilt from the check boxes in each onPause just before they are
     * joined into the stored string.
     */
    private String monStr = "0";
    private String tueStr = "0";
    private String wedStr = "0";
    private String thurStr = "0";
    private String friStr = "0";
    private String satStr = "0";
    private String sunStr = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_alarm);
        // Fields must be injected before title is used on the next line.
        ButterKnife.inject(this);
        title.setTitle(getString(R.string.custom));
    }

    @Override
    protected void onResume() {
        super.onResume();
        String str = SPUtils.getString(this, "custom_alarm", "");
        Log.i(TAG, "onResume：" + str);
        // With nothing saved yet, every box keeps its layout default.
        if (TextUtils.isEmpty(str)) {
            return;
        } else {
            // Each day reads one character in the order onPause writes them: index 1 is Sunday
            // through index 7 Monday, and index 0 is never read. The stored string must be at
            // least eight characters long, or substring throws.
            mon.setChecked("1".equals(str.substring(7, 8)));
            tue.setChecked("1".equals(str.substring(6, 7)));
            wed.setChecked("1".equals(str.substring(5, 6)));
            thur.setChecked("1".equals(str.substring(4, 5)));
            fri.setChecked("1".equals(str.substring(3, 4)));
            sat.setChecked("1".equals(str.substring(2, 3)));
            sun.setChecked("1".equals(str.substring(1, 2)));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mon.isChecked()) {
            this.monStr = "1";
        } else {
            this.monStr = "0";
        }
        if (tue.isChecked()) {
            this.tueStr = "1";
        } else {
            this.tueStr = "0";
        }
        if (wed.isChecked()) {
            this.wedStr = "1";
        } else {
            this.wedStr = "0";
        }
        if (thur.isChecked()) {
            this.thurStr = "1";
        } else {
            this.thurStr = "0";
        }
        if (fri.isChecked()) {
            this.friStr = "1";
        } else {
            this.friStr = "0";
        }
        if (sat.isChecked()) {
            this.satStr = "1";
        } else {
            this.satStr = "0";
        }
        if (sun.isChecked()) {
            this.sunStr = "1";
        } else {
            this.sunStr = "0";
        }
        // A leading "0" comes first, then Sunday down to Monday, so with Monday and Friday checked
        // this builds "00100001", with Monday in the last position.
        String str = "0" + this.sunStr + this.satStr + this.friStr + this.thurStr + this.wedStr + this.tueStr + this.monStr;
        Log.i(TAG, "onPause：" + str);
        SPUtils.putString(this, "custom_alarm", str);
    }
}
