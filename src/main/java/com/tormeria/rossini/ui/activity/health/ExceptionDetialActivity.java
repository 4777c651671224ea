/*
 * Loads every ExceptionModel row from LitePal, ordered by timeInMillis descending. Each row is
 * formatted as a date and time followed by a value string for its type, and the rows are shown in
 * a plain ListView.
 */
package com.tormeria.rossini.ui.activity.health;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.bean.ExceptionModel;
import com.tormeria.rossini.ble.WearfitReceiver;
import com.tormeria.rossini.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

/**
 * The stored abnormal readings (heart rate, blood pressure, blood oxygen), newest first.
 */
public class ExceptionDetialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_detial);
        ListView listView = (ListView) findViewById(R.id.lv_exception);
        // When there are no rows the adapter is empty, and the ListView shows this view instead.
        listView.setEmptyView(findViewById(R.id.tv_exception_empty));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        List<String> rows = new ArrayList<>();
        for (ExceptionModel model : LitePal.where().order("timeInMillis desc").find(ExceptionModel.class)) {
            // The type selects the format string; any type other than EXCEPTION_BLOOD or
            // EXCEPTION_OXYGEN is shown with the heart rate format.
            int unit = model.getType() == WearfitReceiver.EXCEPTION_BLOOD ? R.string.health_exception_blood
                    : model.getType() == WearfitReceiver.EXCEPTION_OXYGEN ? R.string.health_exception_oxygen : R.string.health_exception_heart;
            // The reading's value is passed as the format argument of the chosen string resource.
            rows.add(sdf.format(model.getTimeInMillis()) + "    " + getString(unit, model.getValue()));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
