/*
 * Shows one stored ECG record full screen in landscape. The record arrives as the serializable
 * "point" extra, and each sample becomes a point spaced dex_x pixels apart. The list of points
 * goes to PathView4 for drawing. The screen also shows the measure duration and the timestamp, and
 * wires a back button and a button that passes the rl_pdf layout to SharePdfUtils. The title and
 * fullscreen window settings must come before setContentView, and ButterKnife.inject must come
 * after it so the injected fields are set.
 */
package com.tormeria.rossini.ui.activity.ecg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.bean.EcgBean2;
import com.tormeria.rossini.bean.PointBean;
import com.tormeria.rossini.util.SharePdfUtils;
import com.tormeria.rossini.view.PathView4;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LandscapeActivity2 extends Activity {
    private static final String TAG = LandscapeActivity2.class.getSimpleName();
    @InjectView(R.id.path_view4)
    PathView4 mPathView4;
    @InjectView(R.id.tv_play_time)
    TextView mTvPlayTime;
    @InjectView(R.id.rl_pdf)
    RelativeLayout mRlPdf;
    @InjectView(R.id.back)
    ImageView mBack;
    @InjectView(R.id.bt_create_pdf)
    Button mBtCreatePdf;
    @InjectView(R.id.time)
    TextView mTime;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
    private EcgBean2 ecgBean2;
    private Bitmap mBitmap;
    private BitmapDrawable mBitmapDrawable;
    private List<PointBean> pointBeanList;
    private float width;
    /**
     * Horizontal spacing in pixels between neighbouring samples; it sets both the point x
     * positions and pointNum.
     */
    private float dex_x = 4.5f;
    /**
     * Number of samples that fit across the screen, for example 1080 / 4.5 = 240; it is only
     * logged here.
     */
    private int pointNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_landscape2);
        ButterKnife.inject(this);
        width = getWindowManager().getDefaultDisplay().getWidth();
        pointNum = (int) (width / dex_x);
        Log.i(TAG, "width: - " + width);
        Log.i(TAG, "pointNum: - " + pointNum);
        Intent intent = getIntent();
        if (intent != null) {
            // The list is created only when an intent exists, so it stays null otherwise and the
            // block below is skipped.
            pointBeanList = new ArrayList<>();
            ecgBean2 = (EcgBean2) intent.getSerializableExtra("point");
            List<Integer> ecgData = ecgBean2.getEcgData();
            for (int i = 0; i < ecgData.size(); i++) {
                PointBean pointBean = new PointBean();
                // Sample i is placed at x = i * 4.5, so 100 samples span x from 0 to 445.5, and y
                // is the raw sample value.
                pointBean.setX(i * dex_x);
                pointBean.setY(ecgData.get(i));
                pointBeanList.add(pointBean);
            }


        }
        if (pointBeanList != null) {
            Log.i(TAG, "pointBeanList: size - " + pointBeanList.size());
            mPathView4.setData(pointBeanList);
        }
        // Refers to the rl_pdf view, which mRlPdf also holds; it is captured as final so the
        // listener can pass it to SharePdfUtils.
        final RelativeLayout mPdf = (RelativeLayout) findViewById(R.id.rl_pdf);
        findViewById(R.id.bt_create_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePdfUtils.share(LandscapeActivity2.this, mPdf);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Divides the measure time by 1000 and shows it with an "s" suffix after the localized
        // label.
        mTvPlayTime.setText(getString(R.string.measure_time) + ":" + ecgBean2.getMeasureTime() / 1000 + "s");
        // Formats the record's time in milliseconds with the pattern above, which has two spaces
        // between the date and the time.
        mTime.setText(sdf.format(ecgBean2.getTimeMillis()));
    }
}
