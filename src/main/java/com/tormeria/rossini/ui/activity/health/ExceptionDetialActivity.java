package com.tormeria.rossini.ui.activity.health;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.bean.ExceptionModel;
import com.tormeria.rossini.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

/**
 * The stored abnormal heart-rate readings, newest first.
 */
public class ExceptionDetialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_detial);
        ListView listView = (ListView) findViewById(R.id.lv_exception);
        listView.setEmptyView(findViewById(R.id.tv_exception_empty));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        List<String> rows = new ArrayList<>();
        for (ExceptionModel model : LitePal.where().order("timeInMillis desc").find(ExceptionModel.class)) {
            rows.add(sdf.format(model.getTimeInMillis()) + "    " + getString(R.string.health_exception_value, model.getValue()));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
