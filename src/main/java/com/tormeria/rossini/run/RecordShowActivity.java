/*
 * Reads one run from one of two sources, formats its figures as text and draws its path on an AMap
 * MapView. A serialized history entry in the intent takes priority; otherwise flag 1 loads every
 * saved record and uses the last one. With neither source, or with no saved records, onCreate
 * returns before filling any text. Every lifecycle override forwards to the MapView.
 */
package com.tormeria.rossini.run;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.tormeria.rossini.R;
import com.tormeria.rossini.bean.RunDataBean;
import com.tormeria.rossini.bean.RunRecord;
import com.tormeria.rossini.db.RunDataHelper;
import com.tormeria.rossini.util.ScreenUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

/**
 * The result of one run: its track on the map, date, distance, time, average speed and calories. Shows the run just
 * saved by the run map (extra "flag" 1: the newest run of RunDataHelper) or a run of the history (extra "dataBean").
 */
public class RecordShowActivity extends Activity {

    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_show);
        mMapView = (MapView) findViewById(R.id.record_map);
        // The MapView must get onCreate with the saved state before showTrack calls getMap.
        mMapView.onCreate(savedInstanceState);
        findViewById(R.id.record_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each branch below either fills all six strings or returns. Distance, duration and speed
        // are then parsed as floats: distance 1234 shows as 1.23 (divided by 1000, half-up),
        // duration 3725 as 1:02:05 because formatElapsedTime takes seconds, and speed 2.5 as 9.00
        // (times 3.6). A string that is not a float throws NumberFormatException.
        String pathline, distance, duration, averagespeed, calorie, date;
        RunDataBean.DataBean dataBean = (RunDataBean.DataBean) getIntent().getSerializableExtra("dataBean");
        if (dataBean != null) {
            pathline = dataBean.getPathline();
            distance = dataBean.getDistance();
            duration = dataBean.getDuration();
            averagespeed = dataBean.getAveragespeed();
            calorie = dataBean.getCalorie();
            date = dataBean.getDate();
        } else if (getIntent().getIntExtra("flag", 0) == 1) {
            List<RunRecord> records = RunDataHelper.getInstance(this).queryRecordAll();
            if (records.isEmpty()) {
                // Returning here leaves the layout's own texts and an empty map.
                return;
            }
            // The last element of the list is the one shown.
            RunRecord record = records.get(records.size() - 1);
            pathline = record.getPathline();
            distance = record.getDistance();
            duration = record.getDuration();
            // A history entry brings its own calorie string; here it is computed below from
            // distance, e.g. 1400 / 0.7 * 0.040545 = 81.09 after half-up rounding to two places.
            averagespeed = record.getAveragespeed();
            // as the run map reckons it when uploading
            calorie = new BigDecimal(Float.parseFloat(distance) / 0.7 * 0.040545)
                    .setScale(2, RoundingMode.HALF_UP).toString();
            date = record.getDate();
        } else {
            return;
        }

        ((TextView) findViewById(R.id.record_date)).setText(date);
        ((TextView) findViewById(R.id.record_distance)).setText(
                new BigDecimal(Float.parseFloat(distance) / 1000).setScale(2, RoundingMode.HALF_UP).toString());
        ((TextView) findViewById(R.id.record_duration)).setText(
                DateUtils.formatElapsedTime((long) Float.parseFloat(duration)));
        ((TextView) findViewById(R.id.record_speed)).setText(
                String.format(Locale.US, "%.2f", Float.parseFloat(averagespeed) * 3.6f));
        ((TextView) findViewById(R.id.record_calorie)).setText(calorie);
        // Runs after all the text is set, so a run without a path still shows its figures.
        showTrack(pathline);
    }

    /** Draws the track: points "lat,lng,speed,address" joined by ";". */
    private void showTrack(String pathline) {
        if (pathline == null || pathline.isEmpty()) {
            return;
        }
        PolylineOptions options = new PolylineOptions().width(ScreenUtils.dip2px(this, 8)).color(0xfffd6c14);
        // Only the first two comma parts of each point are read, so speed and address are ignored.
        // A point with fewer than two parts throws ArrayIndexOutOfBoundsException.
        for (String point : pathline.split(";")) {
            String[] parts = point.split(",");
            options.add(new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])));
        }
        AMap map = mMapView.getMap();
        map.addPolyline(options);
        map.moveCamera(CameraUpdateFactory.zoomTo(16));
        // Centres on the first point of the track at zoom 16.
        map.moveCamera(CameraUpdateFactory.changeLatLng(options.getPoints().get(0)));
    }

    /**
     * Each lifecycle callback below passes to the MapView, which AMap needs in order to resume,
     * pause, keep and release the map with the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
