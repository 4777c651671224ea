/*
 * Shows the stored fatigue records for the saved device and runs a timed fatigue measurement.
 * onCreate binds the views, and initData then reads records in a background task and shows the
 * newest 50 in the pinned-header list, with further pages of 50 added on pull-up. The measure
 * button, reached directly or through the top-bar dialog, starts a once-per-second Handler
 * countdown. The countdown derives a value from the hour and today's average steps, saves and
 * uploads it once, then reloads the list and opens the result screen. handlerCountDown being
 * non-null is the shared sign that a measurement is running, which exit and the dialog check.
 */
package com.tormeria.rossini.ui.activity.fatigue;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.bean.FatigueBean;
import com.tormeria.rossini.model.DBModel;
import com.tormeria.rossini.model.RetrofitModel;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.fragment.fatiguefragment.FatigueFragmentActivity;
import com.tormeria.rossini.ui.view.SweepGradientCircleProgressBar;
import com.tormeria.rossini.ui.view.xlistview.ScrollableLayout;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.util.DateUtils;
import com.tormeria.rossini.util.DialogMeasure;
import com.tormeria.rossini.util.SPUtils;
import com.tormeria.rossini.util.ToastUtils;
import com.tormeria.rossini.view.FAPinnedHeaderListView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.litepal.LitePal;

/**
 * 疲劳页面
 */

public class FatigueActivity extends BaseActivity implements FAPinnedHeaderListView.OnLoadMoreListener {


    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.radio_day)
    TextView radio_day;
    @InjectView(R.id.radio_week)
    TextView radio_week;
    @InjectView(R.id.radio_month)
    TextView radio_month;
    @InjectView(R.id.rl_fatigue)
    RelativeLayout rlFatigue;
    @InjectView(R.id.fatigue_listview)
    FAPinnedHeaderListView fatigueListview;
    @InjectView(R.id.tv_once_measure)
    TextView tv_once_measure;    //一键测量
    @InjectView(R.id.tv_tired_value)
    TextView tv_tired_value;
    @InjectView(R.id.tv_remaining_time)
    TextView tv_remaining_time;
    @InjectView(R.id.fatigueTopView)
    SweepGradientCircleProgressBar circleValueView;    //圆形进度控件
    @InjectView(R.id.ll_time)
    LinearLayout mLlTime;
    @InjectView(R.id.sl)
    ScrollableLayout mSl;
    @InjectView(R.id.show_ecg_line_relative)
    RelativeLayout mShowEcgLineRelative;
    @InjectView(R.id.show_message_linearlayout)
    LinearLayout mShowMessageLinearlayout;

    /**
     * A new handler is created on each pull-up and delays the page append by 2 s. onDestroy clears
     * its pending messages.
     */
    private Handler mLoadHandler;

    @InjectView(R.id.animation_view)
    ImageView mAnimationView;
    @InjectView(R.id.tv)
    TextView mTv;
    @InjectView(R.id.is_no_data)
    LinearLayout mIsNoData;
    @InjectView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    /**
     * Full copy of every record read, taken before the first page is cut. The load-more runnable
     * slices its pages from this copy.
     */
    private List<FatigueBean> mFatigueBeen;

    /**
     * Period indices sent as the "fragment" extra to FatigueFragmentActivity by the day, week and
     * month buttons.
     */
    public static final int DAY = 0;
    public static final int WEEK = 1;
    public static final int MONTH = 2;

    private String sharedPreferen = "FatigueSharedPreferen";
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
    Handler handlerOnceMeasure;
    /**
     * Non-null only while a measurement countdown runs. offTimer sets it back to null, and exit
     * and the measure dialog read it as the running flag.
     */
    Handler handlerCountDown;
    /**
     * Today's mean step count per stored record, filled by countDown and passed to tired().
     */
    int avegerStep = 0;
    /**
     * Length of a measurement in seconds. It is also the dial's maximum, so the progress equals
     * the seconds elapsed.
     */
    int measureTime = 20;
    /**
     * Record built on the latest countdown tick. The final tick reads it to decide between the
     * fail toast and the result screen.
     */
    DBModel dbModel = null;
    /**
     * Time of the last "measuring" toast shown by exit, used for the 2-second second-press window.
     */
    private long exitTime = 0;
    /**
     * Device address read in initData. It filters the records that are read and tags each record
     * that is saved.
     */
    String address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.inject, because the injector looks views up
        // in the inflated layout. The three init calls use the injected fields, so they must
        // follow inject.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatigue);
        page = 1;
        ButterKnife.inject(this);
        initTopBar();
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Runs at start and again at the end of every measurement, so the list is re-read with the new
     * record. It empties the paging state, starts a fresh read task and puts the dial and measure
     * controls back to idle. set is created before execute, since onPostExecute uses it.
     */
    private void initData() {
        set = new HashSet<>();
        page = 1;
        address = SPUtils.getString(this, SPUtils.DEVICE_ADDRESS_GET_DATA);
        mReadDbTask = new ReadDbTask();
        mReadDbTask.execute();
        // Five equal colours give the arc one solid colour.
        circleValueView.setArcColors(new int[]{Color.parseColor("#47DFFB"), Color.parseColor("#47DFFB"), Color.parseColor("#47DFFB"), Color.parseColor("#47DFFB"), Color.parseColor("#47DFFB")});
        circleValueView.setMax(measureTime);
        circleValueView.setProgress(0);
        mLlTime.setVisibility(View.GONE);
        tv_once_measure.setVisibility(View.VISIBLE);
        tv_tired_value.setText("0");
        tv_remaining_time.setVisibility(View.GONE);
    }

    /**
     * True between onResume and onStop. A finished countdown opens the result screen only while it
     * is true.
     */
    boolean isCurrentView = true;

    @Override
    protected void onResume() {
        super.onResume();
        isCurrentView = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isCurrentView = false;
    }

    /**
     * The left image runs the same exit path as the back key. The right image opens the measure
     * dialog.
     */
    private void initTopBar() {
        mCommonTopBar.setTitle(this.getResources().getString(R.string.tired));
        mCommonTopBar.setTitleColor(R.color.textcolor);
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.bg_color_5f));
        mCommonTopBar.setUpLeftImgOption(R.drawable.fa_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });

        mCommonTopBar.setUpRightImgOneOption(R.drawable.fa_way, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                initMeasureWay();
            }
        });
    }

    /**
     * Shows DialogMeasure with only its measure button visible. A click is routed through
     * onClick(tv_once_measure), so both ways of starting share one code path, including its own
     * connection check.
     */
    private void initMeasureWay() {
        final DialogMeasure dialogMeasure = new DialogMeasure(this);
        dialogMeasure.show();
        dialogMeasure.setBtnColor(this.getResources().getColor(R.color.topbar_tired));
        dialogMeasure.getTv_once_measure().setVisibility(View.GONE);
        dialogMeasure.getTv_real_time_measure().setVisibility(View.GONE);
        dialogMeasure.getTvMeasure().setVisibility(View.VISIBLE);
        dialogMeasure.getTvMeasure().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMeasure.dismiss();
                // A measurement already running goes on; the measure button is hidden meanwhile.
                if (handlerCountDown != null) return;
                if (!AppApplication.isConnected) {
                    ToastUtils.showSingleToast(FatigueActivity.this, FatigueActivity.this.getResources().getString(R.string.please_connect_band));
                    return;
                }
                FatigueActivity.this.onClick(tv_once_measure);
            }
        });
    }

    /**
     * The activity itself handles the period buttons and the measure button in onClick. The list
     * is made the current scrollable container of the ScrollableLayout's helper.
     */
    public void initView() {
        radio_day.setOnClickListener(this);
        radio_week.setOnClickListener(this);
        radio_month.setOnClickListener(this);
        tv_once_measure.setOnClickListener(this);

        mSl.getHelper().setCurrentScrollableContainer(fatigueListview);
        fatigueListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against taps on an empty list. The position counts the list's date rows and
                // the pages added by load-more, so the row is taken from the list view itself.
                if (list.size() == 0) return;
                Intent intent = new Intent(FatigueActivity.this, FatigueMeasureResultActivity.class);
                intent.putExtra(FatigueBean.class.getName(), (Serializable) parent.getItemAtPosition(position));
                startActivity(intent);
            }

        });

    }

    @Override
    public void onClick(View v) {
        // A period button opens FatigueFragmentActivity with its index. Example: radio_week puts
        // "fragment"=1.
        Intent intent = new Intent(this, FatigueFragmentActivity.class);
        Bundle bundle = new Bundle();
        if (v == radio_day) {
            bundle.putInt("fragment", DAY);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == radio_week) {
            bundle.putInt("fragment", WEEK);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == radio_month) {
            bundle.putInt("fragment", MONTH);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == tv_once_measure) {
            //一键测量
            if (!AppApplication.isConnected) {
                ToastUtils.showSingleToast(this, getResources().getString(R.string.please_connect_band));
                return;
            }
            // Swaps the button for the timer row. initData swaps them back when the countdown
            // ends.
            mLlTime.setVisibility(View.VISIBLE);
            tv_once_measure.setVisibility(View.GONE);

            countDown();

        }
    }

    public void countDown() {
        tv_remaining_time.setVisibility(View.VISIBLE);
        // Drops any earlier countdown's handler and runnable before new ones are made, so two tick
        // loops never run at once.
        offTimer();

        long time = DateUtils.getStartTimeStampOfDay(new Date());
        // Today's window runs from the start of the day to 86,400,000 ms later. This value fits in
        // an int before it is added to the long time. The query is not filtered by device address.
        List<DBModel> models = LitePal.where("timeInMillis between ? and ?  and tiredValue!=0", String.valueOf(time), String.valueOf(time + 1000 * 3600 * 24)).order("timeInMillis desc").find(DBModel.class);
        avegerStep = 0;
        for (int i = 0; i < models.size(); i++) {
            avegerStep += models.get(i).getStepCount();
        }
        // Avoids dividing by zero when nothing was recorded today.
        if (models.size() > 0) {
            // Integer mean. Example: 300, 500 and 1000 steps give 1800 / 3 = 600.
            avegerStep = avegerStep / models.size();
        }
        // Each message is one tick. tempTime and isSave belong to this handler instance, so every
        // new countdown starts them again at 0 and false.
        handlerCountDown = new Handler() {
            int tempTime = 0;
            boolean isSave = false;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                try {
                    // The remaining time is shown before the increment. Over ticks 1 to 21 it
                    // reads 20s down to 0s.
                    tv_remaining_time.setText(getResources().getString(R.string.remain_time) + (measureTime - tempTime) + "s");
                    tempTime++;
                    // The next tick is posted before the rest of the work, so the loop goes on
                    // until offTimer removes it.
                    handlerCountDown.postDelayed(runnableCountDown, 1000);

                    //前四分之一时间只走进度，不出值也不保存
                    if (tempTime > measureTime / 4) {
                        // From tempTime 18 the exact value is shown. Before that, 0 to 4 is added
                        // to the int before it becomes text. Example: 20 shows as 20 to 24.
                        if (tempTime >= measureTime - 2) {
                            tv_tired_value.setText(tired(avegerStep) + "");
                        } else {
                            tv_tired_value.setText(tired(avegerStep) + (int) (Math.random() * 5) + "");
                        }


                        dbModel = new DBModel();

                        dbModel.setTiredValue(tired(avegerStep));
                        dbModel.setMacAddress(address);
                        dbModel.setTimeInMillis(System.currentTimeMillis());
                        // Only the first successful save sets isSave, so at most one record is
                        // stored and uploaded per countdown. A failed save is tried again on the
                        // next tick. Later ticks only rebuild dbModel.
                        if (!isSave) {
                            isSave = dbModel.save();
                            if (isSave) {
                                new RetrofitModel().uploadFatiguedata(address, String.valueOf(dbModel.getTiredValue()), String.valueOf(dbModel.getTimeInMillis()), -1);
                            }
                        }
                    }

                    circleValueView.setProgress(tempTime);
                    // True on the 21st tick, about 20 s after the immediate first tick. initData
                    // resets the controls and reloads the list. offTimer then removes the tick
                    // just posted and nulls handlerCountDown, marking the activity idle.
                    if (tempTime > measureTime) {
                        initData();
                        offTimer();
                        tv_remaining_time.setVisibility(View.GONE);
                        if (dbModel == null || dbModel.getTiredValue() == 0) {
                            ToastUtils.showSingleToast(FatigueActivity.this, getString(R.string.measure_fail));

                            return;
                        }

                        //通知测量完成
                        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.ONE_KEY_MEASURE));

                        if (!isCurrentView) return;
                        // The result screen gets a bean carrying only the tired value.
                        FatigueBean bean = new FatigueBean();
                        bean.setTiredValue(dbModel.getTiredValue());
                        Intent intent = new Intent(FatigueActivity.this, FatigueMeasureResultActivity.class);
                        intent.putExtra(FatigueBean.class.getName(), bean);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // An exception is printed and ends that tick's work.
                    e.printStackTrace();
                }


            }
        };
        runnableCountDown = new Runnable() {
            @Override
            public void run() {
                // handlerCountDown is read when the runnable runs, not when it is created.
                handlerCountDown.sendEmptyMessage(0);
            }
        };
        // A zero delay makes the first tick run at once.
        handlerCountDown.postDelayed(runnableCountDown, 0);

    }


    Runnable runnableOnceMeasure;
    Runnable runnableCountDown;

    /**
     * The result is a base set by the local hour plus floor(sqrt(steps) / 2). Hours 0-5 give 30,
     * 6-10 give 5, 11-17 give 10 and 18-23 give 20. Example: 400 steps at 14:00 gives 10 + 20 / 2
     * = 20.
     */
    public int tired(int avegPedometer) {
        int fatigueRemind5 = 5;//menganggur ringan
        int fatigueRemind6 = 10;//bekerja ringan
        int fatigueRemind7 = 20;//bekerja keras
        int fatigueRemind8 = 30;//olahraga berat
        Date now = new Date();
        int tiredType = 5;
        int hour = now.getHours();
        if (hour >= 0 && hour < 6) {
            tiredType = fatigueRemind8;
        } else if (hour >= 6 && hour < 11) {
            tiredType = fatigueRemind5;
        } else if (hour >= 11 && hour < 18) {
            tiredType = fatigueRemind6;
        } else if (hour >= 18 && hour < 24) {
            tiredType = fatigueRemind7;
        }
        int mTired = (int) (Math.sqrt(avegPedometer) / 2);

        return tiredType + mTired;
    }

    /**
     * -----------------------------------
     ***********************
     * 上拉加载更多的回调方法
     */
    private int listSize = 50;
    /**
     * Scratch set that drops beans equal under FatigueBean's equals and hashCode before a page is
     * sorted. It is emptied after each use.
     */
    private Set<FatigueBean> set;
    /**
     * Number of pages shown so far. onPostExecute fills page 1, and each pull-up raises the count
     * before slicing.
     */
    private int page = 1;

    /**
     * Appends the next page from mFatigueBeen. Example with 120 records: page 2 takes items 50-99,
     * and page 3 takes items 100-119. At page 4 the check 120 <= 150 gives the no-more toast. page
     * still grows on each later pull-up.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // fatigueListview is null once ButterKnife.reset has run in onDestroy.
            if (fatigueListview == null) return;
            List<FatigueBean> oldList = new ArrayList<FatigueBean>();

            oldList.clear();
            // mFatigueBeen is set in onPostExecute before the load-more listener is registered, so
            // it exists whenever this runs.
            Iterator it = mFatigueBeen.iterator();
            while (it.hasNext()) {
                FatigueBean bean = (FatigueBean) it.next();
                oldList.add(bean);
            }

            page++;
            // 判断是否还有未加载的数据
            if (oldList.size() <= (listSize * (page - 1))) {
                ToastUtils.showSingleToast(FatigueActivity.this, FatigueActivity.this.getResources().getString(R.string.no_more));
            } else if (oldList.size() <= (listSize * page)) {
                List<FatigueBean> longList = oldList.subList(listSize * (page - 1), oldList.size());
                List<FatigueBean> lastList = new ArrayList<FatigueBean>();
                Iterator itLast = longList.iterator();
                while (itLast.hasNext()) {
                    FatigueBean bean = (FatigueBean) itLast.next();
                    lastList.add(bean);
                }
                // Drops duplicates, then sorts newest first, because the set returns items in no
                // fixed order.
                set.addAll(lastList);
                lastList.clear();
                lastList.addAll(set);
                set.clear();

                //按照时间排序
                Collections.sort(lastList, new Comparator<FatigueBean>() {
                    @Override
                    public int compare(FatigueBean o1, FatigueBean o2) {
                        return Long.compare(o2.getTimeInMillis(), o1.getTimeInMillis());
                    }
                });
                fatigueListview.addData(lastList);
            } else {
                List<FatigueBean> longList = oldList.subList(listSize * (page - 1), listSize * (page));
                List<FatigueBean> lastList = new ArrayList<FatigueBean>();
                Iterator itLast = longList.iterator();
                while (itLast.hasNext()) {
                    FatigueBean bean = (FatigueBean) itLast.next();
                    lastList.add(bean);
                }
                set.addAll(lastList);
                lastList.clear();
                lastList.addAll(set);
                set.clear();
                //按照时间排序
                Collections.sort(lastList, new Comparator<FatigueBean>() {
                    @Override
                    public int compare(FatigueBean o1, FatigueBean o2) {
                        return Long.compare(o2.getTimeInMillis(), o1.getTimeInMillis());
                    }
                });
                fatigueListview.addData(lastList);
            }

            // Ends the list's loading state in all three branches, including the no-more case.
            if (fatigueListview != null)
                fatigueListview.setLoadCompleted();
        }
    };

    @Override
    public void onloadMore() {
        mLoadHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                FatigueActivity.this.runOnUiThread(runnable);
            }
        };
        mLoadHandler.sendEmptyMessageDelayed(0, 2000L);
    }


    /**
     * 关闭倒计时定时器
     */
    public void offTimer() {
        if (handlerOnceMeasure != null) {
            handlerOnceMeasure.removeCallbacks(runnableOnceMeasure);
            handlerOnceMeasure.removeCallbacksAndMessages(null);
            runnableOnceMeasure = null;
            handlerOnceMeasure = null;
        }
        if (handlerCountDown != null) {
            handlerCountDown.removeCallbacks(runnableCountDown);
            handlerCountDown.removeCallbacksAndMessages(null);
            runnableCountDown = null;
            handlerCountDown = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and any pending load-more first. reset then nulls the view fields,
        // which the later-running code checks. A cancelled AsyncTask gets onCancelled instead of
        // onPostExecute, so the list is not filled after this point.
        offTimer();
        if (mLoadHandler != null) {
            mLoadHandler.removeCallbacksAndMessages(null);
        }
        ButterKnife.reset(this);
        if (mReadDbTask != null) {
            mReadDbTask.cancel(true);
        }
    }

    //按退出键弹出提示框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called for the back key, so exit alone decides whether the
        // activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // While a measurement runs, the first press shows a toast and records the time, and a
        // second press within 2 s finishes the activity. Example: a press at t+1500 finishes it,
        // while a press at t+2500 shows the toast again. When idle, the activity finishes at once.
        if ((System.currentTimeMillis() - exitTime) > 2000 && handlerCountDown != null) {
            Toast.makeText(this, R.string.measureing_exit, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


    /**
     * Beans from the last read. onPostExecute cuts them to the first page and hands them to the
     * list. The item-click guard checks its size.
     */
    private List<FatigueBean> list;
    private ReadDbTask mReadDbTask;

    private class ReadDbTask extends AsyncTask<Void, Void, List<DBModel>> {

        @Override
        protected List<DBModel> doInBackground(Void... voids) {
            // Filled aside, so a tap on the list meanwhile reads the list shown, not a half-read one.
            List<FatigueBean> read = new ArrayList<>();
            // Records for this device, earlier than now and with a nonzero value, newest first.
            List<DBModel> mModels = LitePal.where("macAddress = ? and timeInMillis < ? and tiredValue!=0", address, String.valueOf(System.currentTimeMillis())).order("timeInMillis desc").find(DBModel.class);
            for (DBModel dbModel : mModels) {
                FatigueBean bean = new FatigueBean();
                bean.setTimeInMillis(dbModel.getTimeInMillis());
                bean.setTiredValue(dbModel.getTiredValue());
                bean.setTiredType(dbModel.getTiredType());
                bean.setType(dbModel.getType());
                bean.setDate(DateUtils.getYearDateFromLong(dbModel.getTimeInMillis()));//获得年月日
                read.add(bean);
            }
            // Assigned only when the loop is done, so a reader of list never sees a half-filled
            // one.
            list = read;
            // onPostExecute works from the list field, not from this return value.
            return mModels;
        }

        @Override
        protected void onPostExecute(List<DBModel> dbModels) {
            super.onPostExecute(dbModels);
            if (fatigueListview == null) return;
            // With no records, the no-data views replace the list, and no load-more listener is
            // set, so paging never starts.
            if (list == null || list.size() == 0) {
                mIsNoData.setVisibility(View.VISIBLE);
                mAnimationView.setVisibility(View.VISIBLE);
                mTv.setVisibility(View.VISIBLE);
                fatigueListview.setVisibility(View.GONE);
            } else {
                fatigueListview.setOnLoadMoreListener(FatigueActivity.this);//使界面能够上拉加载更多
                fatigueListview.setVisibility(View.VISIBLE);
                mIsNoData.setVisibility(View.GONE);
                mTv.setVisibility(View.GONE);
                mAnimationView.setVisibility(View.GONE);

            }
            // The full copy is taken before truncation. Clearing list below leaves this copy as it
            // was.
            mFatigueBeen = new ArrayList<>();
            mFatigueBeen.addAll(list);

            //本页面只显示最新的50条数据，超过50条需要上拉加载更多
            if (list != null && list.size() >= listSize) {
                // subList is a view of the first 50 items, so the clear below removes them from
                // the read list in place.
                list = list.subList(0, listSize);
            }

            set.addAll(list);
            list.clear();
            list.addAll(set);
            set.clear();

            //按照时间排序
            Collections.sort(list, new Comparator<FatigueBean>() {
                @Override
                public int compare(FatigueBean o1, FatigueBean o2) {
                    return Long.compare(o2.getTimeInMillis(), o1.getTimeInMillis());
                }
            });

            fatigueListview.setData(list);
        }
    }
}
