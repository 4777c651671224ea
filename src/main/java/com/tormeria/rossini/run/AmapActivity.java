/*
 * Records one run on a map: the map asks for location through the LocationSource callbacks, and
 * each accepted GPS fix moves the camera, extends the drawn orange track, is stored in a RunRecord
 * and is pushed as distance and speed to a listener. Pause and resume callbacks from
 * SportStatusListener drop incoming fixes and add up the paused time. Stopping saves the track to
 * the local database, then uploads it when the user is logged in and a network is up. Every path
 * that gets past a successful save opens RecordShowActivity with flag 1 and closes this screen.
 */
package com.tormeria.rossini.run;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.WakeupService;
import com.tormeria.rossini.bean.RunDataBean;
import com.tormeria.rossini.bean.RunRecord;
import com.tormeria.rossini.db.RunDataHelper;
import com.tormeria.rossini.listener.SportStatusListener;
import com.tormeria.rossini.util.SPUtils;
import com.tormeria.rossini.util.ScreenUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AmapActivity extends Activity implements LocationSource,
    AMapLocationListener, SportStatusListener{
    @InjectView(R.id.switch_map)
    ImageView switchMap; @InjectView(R.id.location)
    ImageView location;
    private AMap mAmap;
    private MapView mMapView;
    /**
     * Supplied by the map in activate and cleared in deactivate; while it is null, fixes from the
     * client are ignored.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private int gpsAccuracyStatus;
    /**
     * Gathers the same filtered points as runRecord, so the drawn line and the saved path match.
     */
    private PolylineOptions mPolyoptions;
    private Polyline mpolyline;
    /**
     * Last successful fix of any type, used by the location button to recenter; it stays null
     * until the first fix.
     */
    private LatLng mylocation;
    private RunRecord runRecord;
    /**
     * Set once in onCreate, so the run's duration counts from when the screen opens, not from the
     * first fix.
     */
    private long mStartTime;
  private long mEndTime;
  // time spent paused, left out of the run's duration and average speed
  private long mPausedTime;
  /**
   * Start of the current pause; onRunResume and onRunStop read it to add that interval to
   * mPausedTime.
   */
  private long mPauseStart;
    private MyLocationStyle myLocationStyle;
    private RunDataFragment runDataFragment;
    /**
     * MapView.onCreate has to get the saved state before init calls getMap, and the fragment is
     * added to map_container so it can be shown over the map later.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);setContentView(R.layout.activity_amap);
    ButterKnife.inject(this);
        runDataFragment = RunDataFragment.newInstance();
        getFragmentManager().beginTransaction().add(R.id.map_container,runDataFragment).commit();
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        init();
    initpolyline();
    runRecord = new RunRecord();
    mStartTime = System.currentTimeMillis();
    runRecord.setDate(getCurrentDate(mStartTime));
        Log.i(TAG, "isPause:"+isPause);
        wakeupService = AppApplication.retrofit.create(WakeupService.class);
    }
  /**
   * Minute precision; the string becomes the record's date for both the database row and the
   * upload.
   */
  private String getCurrentDate(long time) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    return sdf.format(time);
  }

  /**
   * The null check keeps setUpMap from running twice for the same map.
   */
  private void init() {
        if (mAmap == null) {
            mAmap = mMapView.getMap();
            setUpMap();
        }
    }
  /**
   * Width is 8dp turned into pixels, so the line looks the same thickness on every screen density.
   */
  private void initpolyline() {
    mPolyoptions = new PolylineOptions();
    mPolyoptions.width(ScreenUtils.dip2px(this,8));
    mPolyoptions.color(0xfffd6c14);
  }
  /**
   * setLocationSource(this) with setMyLocationEnabled(true) makes the map call activate, which
   * starts the location client; the accuracy circle is made transparent so only the dot icon
   * shows.
   */
  private void setUpMap() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.dot));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        mAmap.setMyLocationStyle(myLocationStyle);
        mAmap.setLocationSource(this);
        mAmap.getUiSettings().setMyLocationButtonEnabled(true);
        mAmap.getUiSettings().setZoomControlsEnabled(false);
        mAmap.getUiSettings().setMyLocationButtonEnabled(false);
        mAmap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
      mAmap.setMyLocationEnabled(true);
      mAmap.setMyLocationStyle(myLocationStyle.myLocationType(5));
        mAmap.moveCamera(CameraUpdateFactory.zoomTo(16));
    }
  /**
   * Called by the map once my-location is enabled; keeps the map's callback and starts updates.
   */
  @Override public void activate(OnLocationChangedListener onLocationChangedListener) {
    mListener = onLocationChangedListener;
    startlocation();
  }
  /**
   * Builds the client only once: a fix every 2000 ms in high-accuracy mode with GPS preferred, and
   * this activity receives the results.
   */
  private void startlocation() {
    if (mLocationClient == null) {
      mLocationClient = new AMapLocationClient(this);
      mLocationOption = new AMapLocationClientOption();
      mLocationClient.setLocationListener(this);
      mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
      mLocationOption.setInterval(2000);
      mLocationOption.setGpsFirst(true);
      mLocationClient.setLocationOption(mLocationOption);
      mLocationClient.startLocation();
    }
  }
  /**
   * Destroys the client and sets it to null, so a later activate builds a new one instead of
   * reusing a stopped client.
   */
  @Override public void deactivate() {
    mListener = null;
    if (mLocationClient != null) {
      mLocationClient.stopLocation();
      mLocationClient.onDestroy();
    }
    mLocationClient = null;
  }

  /**
   * MapView follows the activity lifecycle only through these forwarded calls.
   */
  @Override protected void onResume() {
        super.onResume();
    if (mMapView != null) {
      mMapView.onResume();
        }
    }
  @Override protected void onPause() {
        super.onPause();
    if (mMapView != null) {
      mMapView.onPause();
        }
    }
  @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    if (mMapView != null) {
      mMapView.onSaveInstanceState(outState);
        }
    }
  @Override protected void onDestroy() {
        super.onDestroy();
    // the location client goes with the screen, whatever the map view does with its source
    deactivate();
    if (mMapView != null) {
      mMapView.onDestroy();
        }
    }
  /**
   * Set by onRunPause and cleared by onRunResume; while it is true, fixes neither move the map nor
   * extend the track.
   */
  private boolean isPause;
  private float accuracy;
  /**
   * A fix is dropped if the map has deactivated, the run is paused or the error code is not
   * success. A successful fix of any type moves the dot and the camera, but only a GPS fix with
   * known accuracy status and accuracy under 200 is added to the line and the record; for example,
   * a network fix with accuracy 30 moves the camera but adds no point.
   */
  @Override public void onLocationChanged(AMapLocation amapLocation) {
    if (mListener != null && amapLocation != null) {
      if (!isPause) {
        if (amapLocation != null) {
          if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            mylocation = new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());
            mAmap.moveCamera(CameraUpdateFactory.changeLatLng(mylocation));
            // only GPS fixes with usable accuracy extend the track
            if (amapLocation.getLocationType() == AMapLocation.LOCATION_TYPE_GPS && amapLocation.getGpsAccuracyStatus() != AMapLocation.GPS_ACCURACY_UNKNOWN && amapLocation.getAccuracy() < 200) {
              mPolyoptions.add(mylocation);
              redrawline();
              runRecord.addPoint(amapLocation);
              // The distance is recomputed from the whole stored path on every accepted fix.
              setCurrentSportData(runRecord.getPathLinePoints(),amapLocation.getSpeed(),amapLocation.getAccuracy(),amapLocation.getLocationType());
            }
          }
        }
      }
    }
  }
  /**
   * A polyline needs at least two points; the first call creates it, and later calls replace its
   * points with the full list instead of adding a new overlay.
   */
  private void redrawline() {
    if (mPolyoptions.getPoints().size() > 1) {
      if (mpolyline != null) {
        mpolyline.setPoints(mPolyoptions.getPoints());
      } else {
        mpolyline = mAmap.addPolyline(mPolyoptions);
      }
    }
  }

  /**
   * Handles clicks from both injected buttons: switch_map shows the data fragment again, and
   * location recenters on the last fix, doing nothing before the first one.
   */
  @OnClick({R.id.switch_map,R.id.location})
  public void OnClick(View v){
    switch (v.getId()){
      case R.id.switch_map:
        if(runDataFragment != null){
          getFragmentManager().beginTransaction().show(runDataFragment).commit();
        }
        break;
      case R.id.location:
        if(mylocation != null){
          mAmap.moveCamera(CameraUpdateFactory.changeLatLng(mylocation));
        }
        break;
    }
  }
  /**
   * Passes 0 as the distance for an empty path. onDataRefreshListener is called without a null
   * check, so it must be set before the first accepted fix.
   */
  private void setCurrentSportData(List<AMapLocation> pathLinePoints, float speed, float accuracy,int locationType) {
    float distance = 0;
    if (pathLinePoints != null && pathLinePoints.size() > 0) {
      distance = getDistance(pathLinePoints);
    }
    onDataRefreshListener.onDataRefresh(distance,speed,accuracy,locationType);
  }
  private WakeupService wakeupService;
  private onDataRefreshListener onDataRefreshListener;
  /**
   * Returns -2 when there are no points or the summed distance is 0, so nothing is written;
   * otherwise it returns the database helper's insert result, which onRunStop reads as failure
   * when it is -1. Duration and average depend on mEndTime, so this has to run after onRunStop has
   * set it.
   */
  private long saveRecord(List<AMapLocation> pathline, String time) {
    long id = -2;
    if (pathline != null && pathline.size() > 0) {
      String duration = getDuration();
      float distance = getDistance(pathline);
      String average = getAverage(distance);
      String pathlineSring = getPathLineString(pathline);
      AMapLocation firstLocaiton = pathline.get(0);
      AMapLocation lastLocaiton = pathline.get(pathline.size() - 1);
      String startpoint = amapLocationToString(firstLocaiton);
      String endpoint = amapLocationToString(lastLocaiton);
      if (distance != 0) {
         RunDataHelper runDataHelper = RunDataHelper.getInstance(this);
         id = runDataHelper.insertRunPathData(startpoint, endpoint,pathlineSring, distance, duration, average, time);
      }else {
        return -2;
      }
    }
    return id;
  }

  /**
   * Joins the points as "lat,lng,speed,address" entries separated by ';'; an empty or null list
   * gives "".
   */
  private String getPathLineString(List<AMapLocation> pathLinePoints) {
    if(pathLinePoints == null || pathLinePoints.size() == 0){
      return "";
    }
      StringBuffer stringBuffer = new StringBuffer();
      for(int i = 0; i < pathLinePoints.size(); i++){
        stringBuffer.append(amapLocationToString(pathLinePoints.get(i)));
        stringBuffer.append(";");
      }
      String pathLineString = stringBuffer.toString();
      // Removes the ';' after the last point, so two points become "A;B" and not "A;B;".
      return pathLineString.substring(0,pathLineString.length() - 1);
  }
  private String amapLocationToString(AMapLocation location){
    StringBuffer locationBuffer = new StringBuffer();
    locationBuffer.append(location.getLatitude()).append(",").append(location.getLongitude())
    .append(",").append(location.getSpeed()).append(",").append(
      amapLocationToAddress(location));
    return locationBuffer.toString();
  }

  /**
   * City, district and POI name are joined with no separator between them.
   */
  private String amapLocationToAddress(AMapLocation location) {
    return location.getCity() + location.getDistrict() + location.getPoiName();
  }
  /**
   * Wall-clock seconds minus paused time; with 600000 ms elapsed and 60000 ms paused, the result
   * is "540.0".
   */
  private String getDuration() {
    float duration;
    duration = (mEndTime - mStartTime - mPausedTime) / 1000.0f;
    return String.valueOf(duration);
  }
  /**
   * Average in distance units per second, for example 1350 / 540 = "2.5". A zero duration does not
   * throw, because float division gives Infinity.
   */
  private String getAverage(float distance) {
    float average;
    float duration;
    duration = (mEndTime - mStartTime - mPausedTime) / 1000.0f;
    average = distance / duration;
    return String.valueOf(average);
  }

  /**
   * Adds up the straight-line distance of each pair of neighbouring points, so a path with a
   * single point gives 0 because the loop never runs.
   */
  private float getDistance(List<AMapLocation> pathlines) {
    if (pathlines == null || pathlines.size() == 0) {
      return 0;
    }
    float distance = 0;
    for (int i = 0; i < pathlines.size() - 1; i++) {
      AMapLocation firstpoint = pathlines.get(i);
      AMapLocation secondpoint = pathlines.get(i + 1);
      LatLng firstLatLng = new LatLng(firstpoint.getLatitude(), firstpoint.getLongitude());
      LatLng secondLatLng = new LatLng(secondpoint.getLatitude(), secondpoint.getLongitude());
      double betweenDis = AMapUtils.calculateLineDistance(firstLatLng, secondLatLng);
      distance = (float) (distance + betweenDis);
    }
    return distance;
  }
  private static final String TAG = "AmapActivity";
  /**
   * The time is noted here so that onRunResume or onRunStop can measure the pause.
   */
  @Override public void onRunPause() {
    Log.i(TAG, "onRunPause");
    isPause = true;
    mPauseStart = System.currentTimeMillis();
  }

  /**
   * Relies on onRunPause having set mPauseStart; each pause and resume pair adds one interval.
   */
  @Override public void onRunResume() {
    Log.i(TAG, "onRunResume");
    isPause = false;
    mPausedTime += System.currentTimeMillis() - mPauseStart;
  }

  /**
   * mEndTime has to be set first, because saveRecord and uploadData read it through getDuration
   * and getAverage.
   */
  @Override public void onRunStop() {
    Log.i(TAG, "onRunStop");
    mEndTime = System.currentTimeMillis();
    // A run stopped while paused still has an open pause, which is closed here so it is not
    // counted as running time.
    if (isPause) {
      mPausedTime += mEndTime - mPauseStart;
    }
    Log.i(TAG, "点的个数 : " +runRecord.getPathLinePoints().size()+"---"+runRecord.getDate());
    long id = saveRecord(runRecord.getPathLinePoints(),runRecord.getDate());
      Log.i(TAG, "insert: "+id);
    // -2 means nothing was saved and -1 means the insert failed; both close the screen without
    // uploading.
    if(id == -2){
      Toast.makeText(this, R.string.no_path, Toast.LENGTH_SHORT).show();
      finish();
    }else if(id == -1){
      Toast.makeText(this, R.string.save_fail, Toast.LENGTH_SHORT).show();
      finish();
    }else {
      if(isNetworkAvailable()){
        uploadData(runRecord.getPathLinePoints(),runRecord.getDate());
      }else {
        Toast.makeText(this, R.string.check_net, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(AmapActivity.this, RecordShowActivity.class);
        intent.putExtra("flag", 1);
        startActivity(intent);
        finish();
      }
    }
  }

  /**
   * Checks only that an active network is connected, not that the server can be reached.
   */
  private boolean isNetworkAvailable() {
    ConnectivityManager connectivity = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = connectivity.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
  /**
   * Sends the same values that saveRecord stored, plus the stored uid as sid and a calorie figure,
   * as a multipart form POST. The request is only made when a uid is stored.
   */
  private void uploadData(List<AMapLocation> pathline, String time) {
    if (pathline != null && pathline.size() > 0) {
      String duration = getDuration();
      float distance = getDistance(pathline);
      String average = getAverage(distance);
      String pathlineSring = getPathLineString(pathline);
      AMapLocation firstLocaiton = pathline.get(0);
      AMapLocation lastLocaiton = pathline.get(pathline.size() - 1);
      String startpoint = amapLocationToString(firstLocaiton);
      String endpoint = amapLocationToString(lastLocaiton);
      // Rounded HALF_UP to two places: a distance of 1400 gives 1400 / 0.7 * 0.040545 = 81.09,
      // sent as "81.09".
      String preCalorie = new BigDecimal(distance/0.7*0.040545)
          .setScale(2,RoundingMode.HALF_UP).toString();
      String sid  = SPUtils.getString(this,"uid","");
      if(!"".equals(sid)){
      OkHttpClient client = new OkHttpClient();
        MultipartBody body = new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("sid",sid)
            .addFormDataPart("startpoint",startpoint)
            .addFormDataPart("endpoint",endpoint)
            .addFormDataPart("pathline",pathlineSring)
            .addFormDataPart("distance",String.valueOf(distance))
            .addFormDataPart("duration", duration)
            .addFormDataPart("averagespeed",average)
            .addFormDataPart("date",time)
            .addFormDataPart("calorie",preCalorie)
            .build();
        Request request = new Request.Builder()
            .url("https://www.runsync.example/app.php/Running/addrunning")
            .post(body)
            .build();
      // OkHttp runs these callbacks on its own worker thread. Each outcome, success or failure,
      // opens the record screen with flag 1 and finishes.
      client.newCall(request).enqueue(new Callback() {
        @Override public void onFailure(Call call, IOException e) {
          Log.e(TAG, String.valueOf(e.getMessage()));
          Log.i(TAG, "上传失败"+"message: "+e.getMessage());
          Intent intent = new Intent(AmapActivity.this, RecordShowActivity.class);
          intent.putExtra("flag", 1);
          startActivity(intent);
          finish();
        }

        @Override public void onResponse(Call call, Response response) throws IOException {
          String s = response.body().string();
          Log.i(TAG, s);
          if(s !=null){
            Gson gson = new Gson();
            RunDataBean runDataBean = null;
            try {
              // A parse error is only logged and leaves runDataBean null, which falls into the
              // failure branch.
              runDataBean = gson.fromJson(s, RunDataBean.class);
            } catch (JsonParseException e) {
              Log.e(TAG, String.valueOf(e.getMessage()));
            }
            Log.i(TAG, String.valueOf(runDataBean));
            // A bool of 1 counts as a successful upload; either way the run is already saved
            // locally, so the same screen opens.
            if(runDataBean != null && runDataBean.getBool() == 1){
              Intent intent = new Intent(AmapActivity.this, RecordShowActivity.class);
              intent.putExtra("flag", 1);
              startActivity(intent);
              finish();
            }else {
              Log.i(TAG, "上传失败"+" answer: "+runDataBean);
              Intent intent = new Intent(AmapActivity.this, RecordShowActivity.class);
              intent.putExtra("flag", 1);
              startActivity(intent);
              finish();
            }
          }else {
            Log.i(TAG, "上传失败"+" s == null");
            finish();
            Intent intent = new Intent(AmapActivity.this, RecordShowActivity.class);
            intent.putExtra("flag", 1);
            startActivity(intent);
            finish();
          }
        }
      });
      }else {
        Toast.makeText(this, R.string.un_login, Toast.LENGTH_SHORT).show();
        // the run is saved: show it, as every other end of a run does
        Intent intent = new Intent(AmapActivity.this, RecordShowActivity.class);
        intent.putExtra("flag", 1);
        startActivity(intent);
        finish();
      }

    }
  }

  private float speed;
  private int locationType;

  /**
   * The fragment showing live data has to register here; setCurrentSportData calls it without
   * checking.
   */
  public void setOnDataRefreshListener(onDataRefreshListener onDataRefreshListener) {
    this.onDataRefreshListener = onDataRefreshListener;
  }
  /**
   * Receives the total distance, speed, accuracy and location type of each accepted GPS fix.
   */
  interface onDataRefreshListener{
    void onDataRefresh(float distance, float speed, float accuracy, int locationType);
  }

    /**
     * Only the first Back key event goes to onBackPressed; repeated events from a held key go to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            Log.d("CDA", "onKeyDown Called");
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back moves the task to the background instead of finishing, so the activity, and the run it
     * is recording, is not finished.
     */
    @Override
    public void onBackPressed()
    {
        Log.d("CDA", "onBackPressed Called");
        moveTaskToBack(true);
    }
}
