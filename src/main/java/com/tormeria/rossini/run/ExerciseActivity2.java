/*
 * Entry screen for running: it sets up the top bar, and, when a network is up and a uid is stored,
 * asks the service for the user's total distance and shows it in kilometres. Service code 1 shows
 * the total, 3 shows a no-data message, and 0 clears the stored login data and posts a
 * LOGIN_CHANGE event. The run button starts RunStartActivity2 only when the GPS provider is
 * enabled, and otherwise offers to open the location settings. The history button passes the
 * loaded total to ExerciseHisActivity.
 */
package com.tormeria.rossini.run;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.WakeupService;
import com.tormeria.rossini.bean.TotalRunBean;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.util.SPUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExerciseActivity2 extends Activity {
    @InjectView(R.id.common_topbar)
    CommonTopBar commonTopbar; @InjectView(R.id.total_km)
    TextView totalKm; @InjectView(R.id.run_bt)
    Button runBt;
    private LocationManager locationManager;
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);setContentView(R.layout.activity_exercise2);
        ButterKnife.inject(this);
        commonTopbar.setUpLeftImgOption(R.drawable.blue_back, new View.OnClickListener() {
          @Override public void onClick(View v) {
            finish();
          }
        });
        // totalDistance is still null when the request has not returned, failed or was never made,
        // and that null is what gets passed.
        commonTopbar.setUpRightImgOneOption(R.drawable.his_record, new View.OnClickListener() {
          @Override public void onClick(View v) {
            Intent intent = new Intent(ExerciseActivity2.this,ExerciseHisActivity.class);
            intent.putExtra("total", totalDistance );
            startActivity(intent);
          }
        });
        commonTopbar.setTitle(getString(R.string.exercise));
        commonTopbar.setTitleColor(R.color.black);
        commonTopbar.setBackground(getResources().getColor(R.color.white));
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        wakeupService = AppApplication.retrofit.create(WakeupService.class);
        // An empty uid means the user is not logged in, so no request is sent and no message is
        // shown.
        sid = SPUtils.getString(this,"uid","");
      // Connectivity is checked only once, here; the total is not fetched again later.
      if(isNetworkAvailable()){
        if(!"".equals(sid))
        wakeupService.totalRun(sid).enqueue(new Callback<TotalRunBean>() {
          @Override
          public void onResponse(Call<TotalRunBean> call, Response<TotalRunBean> response) {
            TotalRunBean totalRunBean = response.body();
            if(totalRunBean == null){
              Log.e(TAG, "totalRunBean==null" );
              return;
            }
            Log.i(TAG, totalRunBean.toString());
            if(totalRunBean.getBool() == 1){
              // The data is expected to be a numeric string in metres; a non-numeric value makes
              // parseFloat throw inside the callback.
              String data = (String) totalRunBean.getData();
              float distance = Float.parseFloat(data);
              Log.i(TAG, "distance: "+distance);
              // Metres to kilometres, two places, HALF_UP: "2500" becomes 2.5 and is shown as
              // "2.50".
              BigDecimal bigDecimal = new BigDecimal(distance/1000).setScale(2, RoundingMode.HALF_UP);
              totalDistance = bigDecimal.toString();
              totalKm.setText(totalDistance);
            }else if(totalRunBean.getBool() == 3){
              Toast.makeText(ExerciseActivity2.this, R.string.no_data, Toast.LENGTH_SHORT).show();
            }else if(totalRunBean.getBool() == 0){
                Toast.makeText(ExerciseActivity2.this, R.string.un_login, Toast.LENGTH_SHORT).show();
              //置空用户id
              SPUtils.putString(ExerciseActivity2.this,"uid","");
              SPUtils.putString(ExerciseActivity2.this,"profile_image_url","");
              SPUtils.putString(ExerciseActivity2.this,"screen_name","");
              SPUtils.putString(ExerciseActivity2.this,"openid","");
              SPUtils.putBoolean(ExerciseActivity2.this,"isLogin",false);
              AppApplication.isLogin = false;
              EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.LOGIN_CHANGE));

            }
          }

          // A failure is only logged; the total text keeps whatever the layout set.
          @Override public void onFailure(Call<TotalRunBean> call, Throwable t) {
            Log.e(TAG, "onFailure" + t.getMessage());
          }
        });
      }else {
        Toast.makeText(this, R.string.check_net, Toast.LENGTH_SHORT).show();
      }
    }
  /**
   * Reports whether an active network is connected.
   */
  private boolean isNetworkAvailable() {
    ConnectivityManager connectivity = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = connectivity.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /**
   * Holds the formatted kilometre string once code 1 has been received.
   */
  private String totalDistance;
    private WakeupService wakeupService;
    private static final String TAG = "ExerciseActivity2";
    private String sid;
    /**
     * Reads the GPS provider's state on every tap, so turning GPS on in settings and coming back
     * lets the next tap start the run.
     */
    @OnClick(R.id.run_bt)
    public void OnClick(View view){
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(!enabled){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(getString(R.string.pls_open_gps))
              .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    // Opens the system location settings; the run does not start from here, so the
                    // user has to tap again.
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    dialog.dismiss();

                }
            })
              .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });
            final AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        }
        else{
          startActivity(new Intent(this,RunStartActivity2.class));
        }
    }
}
