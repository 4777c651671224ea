/*
 * Shows live run figures that AmapActivity pushes through onDataRefresh, and turns button taps
 * into calls on the hosting activity. onAttach casts the host to both SportStatusListener and
 * AmapActivity, so any other host throws ClassCastException. The Chronometer starts when the view
 * is created, and on resume its base shifts forward so paused time is not counted.
 */
package com.tormeria.rossini.run;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.tormeria.rossini.R;
import com.tormeria.rossini.listener.SportStatusListener;

import java.util.Locale;

/**
 * The panel over the run map: distance, speed, GPS quality and running time, with pause/resume and stop, which it
 * hands to the map screen as a SportStatusListener, and a button that hides the panel to show the map.
 */
public class RunDataFragment extends Fragment implements AmapActivity.onDataRefreshListener, View.OnClickListener {

    private TextView tvDistance;
    private TextView tvSpeed;
    private TextView tvGps;
    private Chronometer chronometer;
    private Button btPause;
    private SportStatusListener sportStatusListener;
    /**
     * False while running; flipped after each tap on the pause button.
     */
    private boolean isPause;
    /**
     * The elapsedRealtime of the last pause. It only has meaning while isPause is true.
     */
    private long pausedAt;

    public static RunDataFragment newInstance() {
        return new RunDataFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        sportStatusListener = (SportStatusListener) activity;
        // registered before the map screen's first fix reaches onDataRefresh
        ((AmapActivity) activity).setOnDataRefreshListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_run_data, container, false);
        tvDistance = (TextView) view.findViewById(R.id.run_distance);
        tvSpeed = (TextView) view.findViewById(R.id.run_speed);
        tvGps = (TextView) view.findViewById(R.id.run_gps);
        chronometer = (Chronometer) view.findViewById(R.id.run_time);
        btPause = (Button) view.findViewById(R.id.run_pause);
        btPause.setOnClickListener(this);
        view.findViewById(R.id.run_stop).setOnClickListener(this);
        view.findViewById(R.id.run_show_map).setOnClickListener(this);
        // The base is set to now, so the timer counts from the moment this view is created.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        return view;
    }

    @Override
    public void onDataRefresh(float distance, float speed, float accuracy, int locationType) {
        // Example: distance 1534 shows as 1.53, and speed 3.0 shows as 10.8 after multiplying by
        // 3.6.
        tvDistance.setText(String.format(Locale.US, "%.2f", distance / 1000));
        tvSpeed.setText(String.format(Locale.US, "%.1f", speed * 3.6f));
        int quality;
        // Any fix not from GPS shows no signal, whatever its accuracy. For GPS, accuracy 25 is
        // strong, 80 medium and 150 weak, with 30 and 100 counted in the better band.
        if (locationType != AMapLocation.LOCATION_TYPE_GPS) {
            quality = R.string.gps_none;
        } else if (accuracy <= 30) {
            quality = R.string.gps_strong;
        } else if (accuracy <= 100) {
            quality = R.string.gps_medium;
        } else {
            quality = R.string.gps_weak;
        }
        tvGps.setText(quality);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.run_pause:
                if (isPause) {
                    // Moves the base forward by the paused span. Paused at 100000 and resumed at
                    // 130000, the base moves 30000 ms later, so the shown time leaves out the 30 s
                    // pause.
                    chronometer.setBase(chronometer.getBase() + SystemClock.elapsedRealtime() - pausedAt);
                    chronometer.start();
                    btPause.setText(R.string.run_pause);
                    sportStatusListener.onRunResume();
                } else {
                    pausedAt = SystemClock.elapsedRealtime();
                    chronometer.stop();
                    btPause.setText(R.string.run_resume);
                    sportStatusListener.onRunPause();
                }
                isPause = !isPause;
                break;
            case R.id.run_stop:
                chronometer.stop();
                // Calls onRunStop whether or not the run is paused, and leaves isPause and the
                // button text as they are.
                sportStatusListener.onRunStop();
                break;
            case R.id.run_show_map:
                // Only hides this panel; nothing in this class shows it again.
                getFragmentManager().beginTransaction().hide(this).commit();
                break;
        }
    }
}
