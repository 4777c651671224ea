/*
 * Shows one fatigue measurement passed in as a FatigueBean extra. It displays the value with a
 * custom font and a scale animation, a colored bar marked at 30, 50 and 120, a grade text, and a
 * top bar whose right icon shares the root layout. onCreate sets the layout, injects the views,
 * and then configures the top bar, font, data and animation, each of which needs the injected
 * fields. Tapping the day, week or month label opens FatigueFragmentActivity on that period and
 * closes this screen.
 */
package com.tormeria.rossini.ui.activity.fatigue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.bean.FatigueBean;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.fragment.fatiguefragment.FatigueFragmentActivity;
import com.tormeria.rossini.ui.view.ProgressColorValueView;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.util.ShareUtils;

public class FatigueMeasureResultActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.root)
    RelativeLayout root;
    @InjectView(R.id.average_state)
    TextView average_state;
    @InjectView(R.id.average_value)
    TextView average_value;
    @InjectView(R.id.progressColorValueView)
    ProgressColorValueView progressColorValueView;

    @InjectView(R.id.analysis_result_state)
    TextView analysis_result_state;
    @InjectView(R.id.radio_day)
    TextView radio_day;
    @InjectView(R.id.radio_week)
    TextView radio_week;
    @InjectView(R.id.radio_month)
    TextView radio_month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatigue_measure_result);
        ButterKnife.inject(this);
        initTopBar();
        initText();
        initData();
        initAnimation(average_value);
    }

    private void initText() {
        // Loads the font from the app's assets on each call and applies it only to the value text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        average_value.setTypeface(typeface);
    }

    public void initAnimation(View widght) {
        // Scales from 7x down to 1x around the view's centre over 500 ms, so the number shrinks
        // into place.
        final ScaleAnimation animation = new ScaleAnimation(7, 1, 7, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        widght.startAnimation(animation);
    }

    private void initData() {
        // Registers this activity as the click handler, so all three labels are routed through
        // onClick below.
        radio_day.setOnClickListener(this);
        radio_week.setOnClickListener(this);
        radio_month.setOnClickListener(this);
        Intent intent = getIntent();

        // The sender must use FatigueBean's fully qualified class name as the extra key.
        FatigueBean bean = (FatigueBean) intent.getSerializableExtra(FatigueBean.class.getName());
        average_value.setText("" + bean.getTiredValue());
        // Each row pairs an upper bound with a bar color, and the bounds match the top labels and
        // the maximum of 120.
        progressColorValueView.setColors(new int[][]{
                {30, Color.parseColor("#FFAD6C")},
                {50, Color.parseColor("#83C84B")},
                {120, Color.parseColor("#F0786A")}
        });
        progressColorValueView.setMaxValue(120f);
        progressColorValueView.setTextColor(Color.parseColor("#fe832e"));
        progressColorValueView.setBottomTriangleColor(Color.parseColor("#FFAD6C"));
        progressColorValueView.setBottomLineColor(Color.parseColor("#FFAD6C"));
        progressColorValueView.setTopStrings(new String[]{"30", "50", "120"});
        // Moves the bar's marker to the measured value on the 0 to 120 scale.
        progressColorValueView.setMove(bean.getTiredValue());


        // Because 30 is caught here first, the next branch only admits values above 30. So 30
        // gives no_tired, 40 gives mild_tired, and 50 or more, including values above 120, gives
        // need_rest.
        if (bean.getTiredValue() <= 30) {
            average_state.setText(getString(R.string.no_tired));
            // The analysis sentence repeats the chosen grade between two fixed strings and joins
            // them with a full-width comma.
            analysis_result_state.setText(getString(R.string.fatigue_pressure_analysis0) + getString(R.string.no_tired)
                    + "，" + getString(R.string.fatigue_analysis1)
            );
        } else if (bean.getTiredValue() >= 30 && bean.getTiredValue() < 50) {
            average_state.setText(getString(R.string.mild_tired));
            analysis_result_state.setText(getString(R.string.fatigue_pressure_analysis0) + getString(R.string.mild_tired)
                    + "，" + getString(R.string.fatigue_analysis1));
        } else if (bean.getTiredValue() >= 50) {
            average_state.setText(getString(R.string.need_rest));
            analysis_result_state.setText(getString(R.string.fatigue_pressure_analysis0) + getString(R.string.need_rest)
                    + "，" + getString(R.string.fatigue_analysis1)
            );
        }


    }

    private void initTopBar() {
        // The left icon closes the screen; the right icon shares a capture of the root layout
        // through ShareUtils.
        mCommonTopBar.setUpLeftImgOption(R.drawable.fa_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTopBar.setTitleColor(R.color.textcolor);
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.bg_color_5f));
        mCommonTopBar.setTitle(getString(R.string.measure_result));
        mCommonTopBar.setUpRightImgOneOption(R.drawable.share_fa, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(FatigueMeasureResultActivity.this, root);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One intent and bundle are built for every click, and the "fragment" entry alone tells
        // the target which period to open.
        Intent intent = new Intent(this, FatigueFragmentActivity.class);
        Bundle bundle = new Bundle();
        // YE is always set to "HR", whichever period is chosen.
        bundle.putString(FatigueFragmentActivity.YE, "HR");
        if (v == radio_day) {
            bundle.putInt("fragment", FatigueActivity.DAY);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == radio_week) {
            bundle.putInt("fragment", FatigueActivity.WEEK);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == radio_month) {
            bundle.putInt("fragment", FatigueActivity.MONTH);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Runs for any view routed here, so this screen closes right after the period screen is
        // started.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields once the activity is torn down.
        ButterKnife.reset(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
