/*
 * Shows the measuring intervals, in minutes, as a single-choice list. The value stored under
 * SPUtils.AUTO_MEASURE_TIME (or "60" if none is stored) is checked when the list opens. A tap on a
 * row returns the chosen string to the caller and closes the screen without storing anything
 * itself.
 */
package com.tormeria.rossini.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.util.SPUtils;

/**
 * Interval of the band's automatic measuring, in minutes. A tap on a row gives it back to the
 * profile as the String extra "auto_measure_time"; the profile stores it on Save or Next.
 */
public class AutoMeasureTimeActivity extends BaseActivity
{
    /**
     * The values are kept as strings so they can be compared with the stored string and returned
     * unchanged; the array order is the row order.
     */
    private static final String[] MINUTES = {"10", "20", "30", "60", "120"};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_measure_time);
        CommonTopBar topBar = (CommonTopBar) findViewById(R.id.common_topbar);
        topBar.setTitle(getString(R.string.auto_measure_time));
        topBar.setUpLeftImgOption(R.drawable.arrow_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.lv_measure_time);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, MINUTES));
        // If the stored value is not in MINUTES, no row is checked.
        String current = SPUtils.getString(this, SPUtils.AUTO_MEASURE_TIME, "60");
        for (int i = 0; i < MINUTES.length; i++)
        {
            if (MINUTES[i].equals(current))
            {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent data = new Intent();
                data.putExtra("auto_measure_time", MINUTES[position]);
                // A result is only set on a tap; leaving through the back arrow sets none, so the
                // caller receives RESULT_CANCELED.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
