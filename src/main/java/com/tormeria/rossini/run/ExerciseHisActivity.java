/*
 * Shows the signed-in user's run records fetched page by page from the server, and lets the user
 * open one record, delete all of them, or leave. onCreate reads the stored uid into sid and
 * requests page 1, which also supplies the total count; onScroll asks for later pages when the
 * list bottom is reached. page, count and flag_loading are the state shared between onScroll,
 * addItems and the response callbacks, and every page that arrives is appended to the adapter's
 * list. A status of 0 in the first response signs the user out locally and posts a login-change
 * event. Delete-all clears the shown list only after the server reports success.
 */
package com.tormeria.rossini.run;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.WakeupService;
import com.tormeria.rossini.bean.RunBean;
import com.tormeria.rossini.bean.RunDataBean;
import com.tormeria.rossini.bean.RunRecord;
import com.tormeria.rossini.db.RunDataHelper;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.util.SPUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own scroll listener so that onScroll can start next-page loads.
 */
public class ExerciseHisActivity extends Activity implements AbsListView.OnScrollListener {

    public static final String TAG = "ExerciseHisActivity";

    @InjectView(R.id.exerciseHisListView)
    ListView exerciseHisListView;

    @InjectView(R.id.his_data_tv)
    TextView hisDataTv;

    /**
     * Replaced wholesale from the local database in onCreate and only logged there.
     */
    private List<RunRecord> mAllRecord = new ArrayList<>();

    private RunDataHelper runDataHelper;
    private MyExerciseHisAdapter myExerciseHisAdapter;

    private WakeupService wakeupService;

    /**
     * Stored uid; when it is the empty string, no server call is made.
     */
    private String sid;

    /**
     * 1-based number of the last page asked for; it is incremented before a next-page request and
     * decremented when that page does not arrive.
     */
    private int page = 1;

    /**
     * Total record count taken from a successful first-page response; it stays 0 otherwise, so no
     * further page is requested.
     */
    private int count;

    /**
     * Bottom-of-list guard: while true, further scroll events neither increment page nor send a
     * request. It is cleared when the next-page request ends or can't be sent; if no page came,
     * page is stepped back so the next scroll asks for it again.
     */
    private boolean flag_loading;

    /**
     * Order matters: views must be injected before hisDataTv is set, and sid must be read before
     * the first request checks it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_his);
        ButterKnife.inject(this);

        //retrofit实例化接口
        wakeupService = AppApplication.retrofit.create(WakeupService.class);
        //获取sid
        sid = SPUtils.getString(this, "uid", "");
        Log.i(TAG, "sid: " + sid);

        Intent intent = getIntent();
        if (intent != null) {
            // Optional text supplied by the caller; without it the view keeps its layout text.
            String totalDistance = intent.getStringExtra("total");
            if (totalDistance != null) {
                hisDataTv.setText(totalDistance);
            }
        }

        runDataHelper = RunDataHelper.getInstance(this);
        searchAllRecordFromDB();

        // The adapter owns this mutable list, and every later page is appended to it.
        myExerciseHisAdapter = new MyExerciseHisAdapter(new ArrayList<RunDataBean.DataBean>());
        exerciseHisListView.setAdapter(myExerciseHisAdapter);
        exerciseHisListView.setOnScrollListener(this);
        exerciseHisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击跳转查看历史动态
                RunDataBean.DataBean dataBean = (RunDataBean.DataBean) myExerciseHisAdapter.getItem(position);
                Intent intent = new Intent(ExerciseHisActivity.this, RecordShowActivity.class);
                intent.putExtra("dataBean", dataBean);
                startActivity(intent);
            }
        });

        // No request is made when offline or signed out; only the offline case shows a toast.
        if (isNetworkAvailable()) {
            if (!"".equals(sid)) {
                //获取第一页数据
                wakeupService.getRunData(sid, String.valueOf(page), "3").enqueue(new Callback<RunDataBean>() {
                    @Override
                    public void onResponse(Call<RunDataBean> call, Response<RunDataBean> response) {
                        // A null body, as Retrofit gives for a non-2xx response, ends the handler
                        // without changing the list.
                        RunDataBean runDataBean = response.body();
                        if (runDataBean == null) {
                            Log.i(TAG, "runDataBean==null");
                            return;
                        }
                        Log.i(TAG, runDataBean.toString());
                        // Status 1 is the only branch that sets count or fills the list; any
                        // status other than 0, 1 or 3 is ignored.
                        if (runDataBean.getBool() == 1) {
                            count = runDataBean.getCount();
                            List<RunDataBean.DataBean> data = runDataBean.getData();
                            if (data == null) return;
                            myExerciseHisAdapter.addData(data);
                            myExerciseHisAdapter.notifyDataSetChanged();
                            Log.i(TAG, "data: " + data.toString());
                        } else if (runDataBean.getBool() == 3) {
                            // Status 3 only shows the no-data toast.
                            Toast.makeText(ExerciseHisActivity.this, R.string.no_data, Toast.LENGTH_SHORT).show();
                        } else if (runDataBean.getBool() == 0) {
                            // Status 0 clears the stored login fields and the global login flag,
                            // then notifies EventBus subscribers of the login change.
                            Toast.makeText(ExerciseHisActivity.this, R.string.un_login, Toast.LENGTH_SHORT).show();
                            //退出登录
                            SPUtils.putString(ExerciseHisActivity.this, "uid", "");
                            SPUtils.putString(ExerciseHisActivity.this, "profile_image_url", "");
                            SPUtils.putString(ExerciseHisActivity.this, "screen_name", "");
                            SPUtils.putString(ExerciseHisActivity.this, "openid", "");
                            SPUtils.putBoolean(ExerciseHisActivity.this, "isLogin", false);
                            AppApplication.isLogin = false;
                            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.LOGIN_CHANGE));
                        }
                    }

                    @Override
                    public void onFailure(Call<RunDataBean> call, Throwable t) {
                        // On failure the list stays empty and count stays 0.
                        Log.i(TAG, "onFailure:" + t.getMessage());
                    }
                });
            }
        } else {
            Toast.makeText(this, R.string.check_net, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 上拉加载数据
     */
    private void addItems() {
        // Runs from onScroll after page has been incremented and flag_loading set; the offline
        // path, an empty reply and a failure each step page back and clear the flag, so the same
        // page is retried on the next bottom scroll.
        if (isNetworkAvailable()) {
            if (!"".equals(sid)) {
                //获取下一页数据
                wakeupService.getRunData(sid, String.valueOf(page), "3").enqueue(new Callback<RunDataBean>() {
                    @Override
                    public void onResponse(Call<RunDataBean> call, Response<RunDataBean> response) {
                        RunDataBean runDataBean = response.body();
                        // A missing body or data list counts as no page, e.g. page goes from 3
                        // back to 2, so the next scroll requests page 3 again.
                        if (runDataBean == null || runDataBean.getData() == null) {
                            Log.i(TAG, "no page: " + runDataBean);
                            page--;
                            flag_loading = false;
                            return;
                        }
                        // The status is not checked here; any non-null data list is appended in
                        // the order received.
                        myExerciseHisAdapter.addData(runDataBean.getData());
                        myExerciseHisAdapter.notifyDataSetChanged();
                        flag_loading = false;
                    }

                    @Override
                    public void onFailure(Call<RunDataBean> call, Throwable t) {
                        Log.i(TAG, "onFailure:" + t.getMessage());
                        page--;
                        flag_loading = false;
                    }
                });
            }
        } else {
            Toast.makeText(this, R.string.check_net, Toast.LENGTH_SHORT).show();
            page--;
            flag_loading = false;
        }
    }

    /**
     * 检查网络是否可用
     */
    private boolean isNetworkAvailable() {
        // True only when an active network exists and is connected; it says nothing about whether
        // the server can be reached.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 从DB中获取所有的Record
     */
    private void searchAllRecordFromDB() {
        //获取所有的记录
        mAllRecord = runDataHelper.queryRecordAll();
        Log.i(TAG, "DB: " + mAllRecord.toString());
    }

    /**
     * Back simply finishes the activity.
     */
    @OnClick(R.id.his_back)
    public void onClick(View view) {
        finish();
    }

    @OnClick(R.id.his_del)
    public void onViewClicked() {
        //确认后删除服务器上的所有运动数据
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only the OK button contacts the server; cancel just closes the dialog.
        builder.setMessage("确定清除历史运动数据吗？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // When offline, the dialog stays open and a toast is shown; when online,
                        // it is dismissed right after the request is queued, before any reply, and
                        // also when sid is empty.
                        if (isNetworkAvailable()) {
                            if (!"".equals(sid)) {
                                wakeupService.delRunData(sid).enqueue(new Callback<RunBean>() {
                                    @Override
                                    public void onResponse(Call<RunBean> call, Response<RunBean> response) {
                                        //服务器删除结果
                                        RunBean runBean = response.body();
                                        if (runBean == null) {
                                            Log.i(TAG, "runBean==null");
                                            return;
                                        }
                                        Log.i(TAG, runBean.toString());
                                        // Only status 1 clears the shown list; count, page and the
                                        // local records in mAllRecord keep their values.
                                        if (runBean.getBool() == 1) {
                                            myExerciseHisAdapter.data.clear();
                                            myExerciseHisAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<RunBean> call, Throwable t) {
                                        Log.i(TAG, "onFailure:" + t.getMessage());
                                    }
                                });
                            }
                            dialog.dismiss();
                        } else {
                            Toast.makeText(ExerciseHisActivity.this, R.string.check_net, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // Create the AlertDialog object and show it
        builder.create().show();
    }

    /**
     * Loading is driven only by onScroll, so scroll-state changes are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.d(TAG, "onScroll");
        Log.i(TAG, "firstVisibleItem" + firstVisibleItem +
                "\nvisibleItemCount" + visibleItemCount +
                "\ntotalItemCount" + totalItemCount);
        //滚动到列表底部时加载下一页
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount != 0)) {
            Log.i(TAG, "addMore...");
            if (!flag_loading) {
                // The guard and page are set before any request, so repeated callbacks while one
                // is in flight ask for nothing more.
                flag_loading = true;
                page++;
                Log.i(TAG, "size:" + myExerciseHisAdapter.getCount() + "\ncount:" + count);
                // More pages exist only while fewer than count items are shown, e.g. 6 against a
                // count of 8 loads the next page, while 8 of 8 shows the no-more toast.
                if (myExerciseHisAdapter.getCount() < count) {
                    addItems();
                } else {
                    // flag_loading is left true on this branch, so the toast appears once and no
                    // later scroll asks for another page.
                    Toast.makeText(this, R.string.no_more, Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "没有更多");
                }
            }
        }
    }

    /**
     * Adapts the appended list of run records to the ListView; item ids are just positions.
     */
    class MyExerciseHisAdapter extends BaseAdapter {

        private List<RunDataBean.DataBean> data;

        public MyExerciseHisAdapter(List<RunDataBean.DataBean> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated without a parent, so the row root's layout params from XML are not
                // applied.
                convertView = LayoutInflater.from(ExerciseHisActivity.this).inflate(R.layout.run_his_item, null);

                viewHolder.his_item_distance = (TextView) convertView.findViewById(R.id.his_item_distance);//距离
                viewHolder.his_item_date = (TextView) convertView.findViewById(R.id.his_item_date);//日期
                viewHolder.his_item_time = (TextView) convertView.findViewById(R.id.his_item_time);//时间
                viewHolder.his_item_kcal = (TextView) convertView.findViewById(R.id.his_item_kcal);//卡路里

                convertView.setTag(viewHolder);
            } else {
                // A recycled row already carries its holder, which avoids looking the views up
                // again.
                viewHolder = (ViewHolder) convertView.getTag();
            }
            RunDataBean.DataBean dataBean = data.get(position);

            //距离
            String distance = dataBean.getDistance();
            // The distance string is parsed, divided by 1000 and rounded half-up to two places,
            // e.g. "1234" shows 1.23; a null or non-numeric string throws.
            BigDecimal bigDecimal = new BigDecimal(Float.parseFloat(distance) / 1000).setScale(2, RoundingMode.HALF_UP);
            viewHolder.his_item_distance.setText(bigDecimal.toString());

            //日期
            String date = dataBean.getDate();
            if (date != null) {
                // Keeps the characters at indices 5 to 9, so a date string shorter than 10
                // characters throws StringIndexOutOfBoundsException.
                viewHolder.his_item_date.setText(date.substring(5, 10));
            } else {
                viewHolder.his_item_date.setText("");
            }

            //时间
            String duration = dataBean.getDuration();
            // The duration is divided by 60 and rounded half-up to a whole number, e.g. "150"
            // gives 2.5, shown as 3 followed by the min string.
            BigDecimal minutes = new BigDecimal((Float.parseFloat(duration)) / 60).setScale(0, RoundingMode.HALF_UP);
            viewHolder.his_item_time.setText(minutes.toString() + getString(R.string.min));

            //卡路里
            viewHolder.his_item_kcal.setText(data.get(position).getCalorie());
            return convertView;
        }

        public void addData(List<RunDataBean.DataBean> newData) {
            // Appends without removing duplicates; the caller must call notifyDataSetChanged
            // afterwards.
            this.data.addAll(newData);
        }

        /**
         * Holds a row's four text views on the row's tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView his_item_distance;
            TextView his_item_date;
            TextView his_item_time;
            TextView his_item_kcal;
        }
    }
}
