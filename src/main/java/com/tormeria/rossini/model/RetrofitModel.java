/*
 * Wraps the WakeupService Retrofit interface so that each public method enqueues one asynchronous
 * call. Except for logout and the uploads, each method handles a non-null reply by casting the
 * Activity or Fragment given at construction to OnDataCompletedListener inside the callback. The
 * host must therefore implement that interface and must be the kind the method uses. The upload
 * methods use neither host. They save a failed fresh reading as an UploadFailedBean row, and they
 * delete a resent row by id when the server answers with bool 1 or 3. In the other methods,
 * failures and empty bodies reach no listener.
 */
package com.tormeria.rossini.model;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.WakeupService;
import com.tormeria.rossini.bean.CommentBean;
import com.tormeria.rossini.bean.FindBean;
import com.tormeria.rossini.bean.GetCommentBean;
import com.tormeria.rossini.bean.LoginBean;
import com.tormeria.rossini.bean.LogoutBean;
import com.tormeria.rossini.bean.NewsBean;
import com.tormeria.rossini.bean.UploadDataBean;
import com.tormeria.rossini.bean.UploadFailedBean;
import com.tormeria.rossini.callback.OnDataCompletedListener;
import com.tormeria.rossini.model.event.CommentModel;
import com.tormeria.rossini.util.SPUtils;

import java.util.List;

import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//网络实现
public class RetrofitModel {

    /**
     * Host for the methods that report through OnDataCompleted, onLoadMoreDataCompleted or
     * onPostCommentSuccess, and the context login uses for SPUtils. Only the Activity constructor
     * sets it; otherwise it stays null.
     */
    private Activity activity;
    /**
     * Host for getFindCotent and getMoreNews2. Only the Fragment constructor sets it.
     */
    private Fragment fragment;
    /**
     * Not set at construction. Each callback reassigns it from activity or fragment just before
     * use, so it holds whatever the latest callback cast.
     */
    private OnDataCompletedListener mListener;

    /**
     * Built once per instance from the shared AppApplication.retrofit, so that static must be
     * initialised before any RetrofitModel is created.
     */
    private WakeupService wakeupService = AppApplication.retrofit.create(WakeupService.class);

    public RetrofitModel(Fragment fragment) {
        this.fragment = fragment;
    }

    public RetrofitModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * Suits logout and the upload methods, which touch neither host. With no host, the other
     * methods cast null and the listener call throws NullPointerException inside the callback.
     */
    public RetrofitModel() {
    }

    /**
     * Reports the FindBean response through the fragment's OnDataCompleted, so it needs the
     * Fragment constructor.
     */
    public void getFindCotent() {
        wakeupService.getFindCotent().enqueue(new Callback<FindBean>() {
            @Override
            public void onResponse(Call<FindBean> call, Response<FindBean> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status, so only a parsed
                // successful reply reaches the listener.
                FindBean findBean = response.body();
                if (findBean!=null){
                    Log.i("zgy",findBean.toString());
                    // The cast happens here rather than in the constructor, so a host that does
                    // not implement OnDataCompletedListener fails with ClassCastException only
                    // when the first reply arrives.
                    mListener = (OnDataCompletedListener) fragment;
                    // The whole Response is passed on, not the FindBean; the listener reads body()
                    // itself.
                    mListener.OnDataCompleted(response);
                }
            }

            @Override
            public void onFailure(Call<FindBean> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the first page of news for a class id and reports it through the activity's
     * OnDataCompleted. getMoreNews delivers the same NewsBean type through onLoadMoreDataCompleted
     * instead, which is how the listener tells a fresh load from an appended page.
     */
    public void getClassNews(int id){
        wakeupService.getClassNews(id).enqueue(new Callback<NewsBean>() {
            @Override
            public void onResponse(Call<NewsBean> call, Response<NewsBean> response) {
                NewsBean newsBean = response.body();
                if (newsBean!=null){
                    Log.i("zgy",newsBean.toString());
                    mListener = (OnDataCompletedListener) activity;
                    mListener.OnDataCompleted(response);

                }
            }

            @Override
            public void onFailure(Call<NewsBean> call, Throwable t) {

            }
        });
    }


    /**
     * Loads pages after the first, passing page and classId to the service in that order. Needs
     * the Activity constructor.
     */
    public void getMoreNews(int page,int classId){
        wakeupService.getMoreNews(page,classId).enqueue(new Callback<NewsBean>() {
            @Override
            public void onResponse(Call<NewsBean> call, Response<NewsBean> response) {
                NewsBean newsBean = response.body();
                if (newsBean!=null){
                    Log.i("zgy",newsBean.toString());
                    mListener = (OnDataCompletedListener) activity;
                    mListener.onLoadMoreDataCompleted(response);

                }
            }

            @Override
            public void onFailure(Call<NewsBean> call, Throwable t) {

            }
        });
    }


    /**
     * Fragment counterpart of getMoreNews: the reply is a FindBean.HotBean and goes to the
     * fragment's onLoadMoreDataCompleted, so the Fragment constructor is required.
     */
    public void getMoreNews2(int page,int classId){
        wakeupService.getMoreNews2(page,classId).enqueue(new Callback<FindBean.HotBean>() {
            @Override
            public void onResponse(Call<FindBean.HotBean> call, Response<FindBean.HotBean> response) {
                FindBean.HotBean hotBean = response.body();
                if (hotBean!=null){
                    Log.i("zgy",hotBean.toString());
                    mListener = (OnDataCompletedListener) fragment;
                    mListener.onLoadMoreDataCompleted(response);

                }
            }

            @Override
            public void onFailure(Call<FindBean.HotBean> call, Throwable t) {

            }
        });
    }


    /**
     * Needs the Activity constructor, because activity is the context for SPUtils and gets the
     * answer through OnDataCompleted.
     */
    public void login(String username,String openid,String headimg,String platform){
        wakeupService.login(username,openid,headimg,platform).enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                // This is null when the HTTP status is unsuccessful; in that case no session id is
                // stored and the activity is not told.
                LoginBean loginBean = response.body();
                if (loginBean!=null){
                    Log.i("zgy",loginBean.toString());
                    // The PHPSESSID from the reply is stored under the key "uid" before the
                    // listener runs.
                    SPUtils.putString(activity, "uid", loginBean.getPHPSESSID());
                    mListener = (OnDataCompletedListener) activity;
                    mListener.OnDataCompleted(response);
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {

            }
        });
    }


    /**
     * Only logs the LogoutBean: it calls no listener and stores nothing, so it works with the
     * no-argument constructor.
     */
    public void logout(String uid){
        wakeupService.logout(uid).enqueue(new Callback<LogoutBean>() {
            @Override
            public void onResponse(Call<LogoutBean> call, Response<LogoutBean> response) {
                LogoutBean logoutBean = response.body();
                if (logoutBean!=null){
                    Log.i("zgy",logoutBean.toString());
                }
            }

            @Override
            public void onFailure(Call<LogoutBean> call, Throwable t) {

            }
        });
    }


    /**
     * Posts content for aid together with sid. On a non-null reply it calls onPostCommentSuccess
     * without the response, so the activity learns only that a body came back.
     */
    public void commentt(String aid,String content,String sid){
        wakeupService.commentt(aid,content,sid).enqueue(new Callback<CommentBean>() {
            @Override
            public void onResponse(Call<CommentBean> call, Response<CommentBean> response) {
                CommentBean commentBean = response.body();
                if (commentBean!=null){
                    Log.i("zgy","commentBean:"+commentBean.toString());
                    mListener = (OnDataCompletedListener) activity;
                    mListener.onPostCommentSuccess();
                }
            }

            @Override
            public void onFailure(Call<CommentBean> call, Throwable t) {

            }
        });
    }


    /**
     * Loads the comment list for nid. An empty list is still non-null, so it is passed to
     * OnDataCompleted like any other.
     */
    public void getComment(String nid){
        wakeupService.getComment(nid).enqueue(new Callback<List<GetCommentBean>>() {
            @Override
            public void onResponse(Call<List<GetCommentBean>> call, Response<List<GetCommentBean>> response) {
                List<GetCommentBean> commentBeans = response.body();
                if (commentBeans!=null){
                    Log.i("zgy",commentBeans.toString());
                    mListener = (OnDataCompletedListener) activity;
                    mListener.OnDataCompleted(response);
                }
            }

            @Override
            public void onFailure(Call<List<GetCommentBean>> call, Throwable t) {

            }
        });
    }

    /**
     * Searches by keyWord for uid and hands the FridenListModel reply to the activity's
     * OnDataCompleted.
     */
    public void getFindResult(String keyWord,String uid ){
        wakeupService.getFindResult(keyWord,uid).enqueue(new Callback<FridenListModel>() {
            @Override
            public void onResponse(Call<FridenListModel> call, Response<FridenListModel> response) {
                FridenListModel fridenListModel = response.body();
                if (fridenListModel!=null){
                    Log.i("zgy",fridenListModel.toString());
                    mListener = (OnDataCompletedListener) activity;
                    mListener.OnDataCompleted(response);
                }
            }

            @Override
            public void onFailure(Call<FridenListModel> call, Throwable t) {

            }
        });
    }

    /**
     * Hands the CommentModel reply to the activity's OnDataCompleted.
     */
    public void addFriend(String fid,String uid){
        wakeupService.addFriend(uid,fid).enqueue(new Callback<CommentModel>() {
            @Override
            public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {
                CommentModel commentModel = response.body();
                if (commentModel!=null){
                    Log.i("zgy",commentModel.toString());
                    mListener = (OnDataCompletedListener) activity;
                    mListener.OnDataCompleted(response);
                }
            }
            @Override
            public void onFailure(Call<CommentModel> call, Throwable t) {
            }
        });
    }


    /**
     * Fetches the MyFriendModbel reply for uid and reports it through OnDataCompleted. Several
     * methods share that one callback, so an activity that calls more than one must tell them
     * apart by the Response's body type.
     */
    public void getFriendList(String uid){
        wakeupService.getFriendList(uid).enqueue(new Callback<MyFriendModbel>() {
            @Override
            public void onResponse(Call<MyFriendModbel> call, Response<MyFriendModbel> response) {
                MyFriendModbel myFriendModbel = response.body();
                if (myFriendModbel!=null){
                    Log.i("zgy",myFriendModbel.toString());
                    mListener = (OnDataCompletedListener) activity;
                    mListener.OnDataCompleted(response);
                }
            }
            @Override
            public void onFailure(Call<MyFriendModbel> call, Throwable t) {
            }
        });
    }

    /**
     * id is the row id of an UploadFailedBean being resent, or -1 for a fresh reading. The row is
     * deleted only when the response's getBool() is 1 or 3. Any other value, a null body or a
     * failure leaves the row in place; a failed fresh reading is saved as a new row.
     */
    public void uploadStepData(String macAddress, String stepData, String timeInMillis,long id){
        wakeupService.uploadStepData(macAddress,stepData,timeInMillis).enqueue(new Callback<UploadDataBean>() {
            @Override
            public void onResponse(Call<UploadDataBean> call, Response<UploadDataBean> response) {
                UploadDataBean uploadDataBean = response.body();
                if (uploadDataBean!=null){
                    // Example: a resend with id 12 and getBool() 3 deletes row 12. The same reply
                    // with id -1 deletes nothing, because a fresh reading has no row yet.
                    if (id!=-1&&(uploadDataBean.getBool()==3||uploadDataBean.getBool()==1)){
                        LitePal.delete(UploadFailedBean.class,id);
                        Log.i("zgy","删除数据-------"+id);
                    }
                }
            }
            @Override
            public void onFailure(Call<UploadDataBean> call, Throwable t) {
                // All values are parsed before the id check, so stepData and timeInMillis must be
                // decimal numbers even on a resend; otherwise parseInt or parseLong throws inside
                // the callback.
                UploadFailedBean uploadFailedBean = new UploadFailedBean();
                uploadFailedBean.setStepCount(Integer.parseInt(stepData));
                uploadFailedBean.setTimeInMillis(Long.parseLong(timeInMillis));
                uploadFailedBean.setMacAddress(macAddress);
                if (id==-1) uploadFailedBean.save();
            }
        });
    }
    /**
     * Same flow as uploadStepData. On failure a fresh reading (id -1) is also saved as a new
     * UploadFailedBean row.
     */
    public void uploadHrData(String macAddress, String hrData, String timeInMillis,long id){
        wakeupService.uploadHrData(macAddress,hrData,timeInMillis).enqueue(new Callback<UploadDataBean>() {
            @Override
            public void onResponse(Call<UploadDataBean> call, Response<UploadDataBean> response) {
                UploadDataBean uploadDataBean = response.body();
                if (uploadDataBean!=null){
                    Log.i("zgy","uploadHrData"+uploadDataBean.toString());
                    if (id!=-1&&(uploadDataBean.getBool()==3||uploadDataBean.getBool()==1)){
                        LitePal.delete(UploadFailedBean.class,id);
                        Log.i("zgy","删除数据-------"+id);
                    }
                }
            }

            // Only the heart rate, time and mac address are set on the new row. When a resend with
            // id != -1 fails again, no row is added: the row with that id stays.
            @Override
            public void onFailure(Call<UploadDataBean> call, Throwable t) {
                UploadFailedBean uploadFailedBean = new UploadFailedBean();
                uploadFailedBean.setHeartRate(Integer.parseInt(hrData));
                uploadFailedBean.setTimeInMillis(Long.parseLong(timeInMillis));
                uploadFailedBean.setMacAddress(macAddress);
                if (id==-1&&uploadFailedBean.save()){
                    Log.i("zgy","uploadHrData 保存成功");
                }
            }
        });
    }
    /**
     * Same flow as uploadStepData with two readings. On a failed fresh upload, sp "120" and dp
     * "80" give BloodPressure_high 120 and BloodPressure_low 80.
     */
    public void uploadBpData(String macAddress, String sp, String dp,String timeInMillis,long id){
        wakeupService.uploadBpData(macAddress,sp,dp,timeInMillis).enqueue(new Callback<UploadDataBean>() {
            @Override
            public void onResponse(Call<UploadDataBean> call, Response<UploadDataBean> response) {
                UploadDataBean uploadDataBean = response.body();
                if (uploadDataBean!=null){
                    Log.i("zgy","uploadBpData"+uploadDataBean.toString());
                    if (id!=-1&&(uploadDataBean.getBool()==3||uploadDataBean.getBool()==1)){
                        LitePal.delete(UploadFailedBean.class,id);
                        Log.i("zgy","删除数据-------"+id);
                    }
                }
            }
            @Override
            public void onFailure(Call<UploadDataBean> call, Throwable t) {
                UploadFailedBean uploadFailedBean = new UploadFailedBean();
                uploadFailedBean.setBloodPressure_high(Integer.parseInt(sp));
                uploadFailedBean.setBloodPressure_low(Integer.parseInt(dp));
                uploadFailedBean.setTimeInMillis(Long.parseLong(timeInMillis));
                uploadFailedBean.setMacAddress(macAddress);
                // Because && short-circuits, save() runs only when id is -1. A resend that fails
                // again adds no row and logs nothing.
                if (id==-1&&uploadFailedBean.save()){
                    Log.i("zgy","uploadBpData 保存成功");
                }
            }
        });
    }

    /**
     * Same flow with three readings: on a saved row, ss becomes the shallow sleep time, ds the
     * deep sleep time and awt the wakeup count. All three must parse as int and timeInMillis as
     * long.
     */
    public void uploadSleepData(String macAddress, String ss, String ds,String awt, String timeInMillis,long id){
        wakeupService.uploadSleepData(macAddress,ss,ds,awt,timeInMillis).enqueue(new Callback<UploadDataBean>() {
            @Override
            public void onResponse(Call<UploadDataBean> call, Response<UploadDataBean> response) {
                UploadDataBean uploadDataBean = response.body();
                if (uploadDataBean!=null){
                    Log.i("zgy","uploadSleepData"+uploadDataBean.toString());
                    if (id!=-1&&(uploadDataBean.getBool()==3||uploadDataBean.getBool()==1)){
                        LitePal.delete(UploadFailedBean.class,id);
                        Log.i("zgy","删除数据-------"+id);
                    }
                }
            }
            @Override
            public void onFailure(Call<UploadDataBean> call, Throwable t) {
                UploadFailedBean uploadFailedBean = new UploadFailedBean();
                uploadFailedBean.setShallow_sleep_time(Integer.parseInt(ss));
                uploadFailedBean.setDeep_sleep_time(Integer.parseInt(ds));
                uploadFailedBean.setWakeup_times(Integer.parseInt(awt));
                uploadFailedBean.setTimeInMillis(Long.parseLong(timeInMillis));
                uploadFailedBean.setMacAddress(macAddress);
                if (id==-1&&uploadFailedBean.save()){
                    Log.i("zgy","uploadSleepData 保存成功");
                }
            }
        });
    }

    /**
     * Same flow for one calory value. Like uploadStepData, it logs a reply only when a row is
     * deleted.
     */
    public void uploadCaloryData(String macAddress, String calory,  String timeInMillis,long id){
        wakeupService.uploadCaloryData(macAddress,calory,timeInMillis).enqueue(new Callback<UploadDataBean>() {
            @Override
            public void onResponse(Call<UploadDataBean> call, Response<UploadDataBean> response) {
                UploadDataBean uploadDataBean = response.body();
                if (uploadDataBean!=null){
                    if (id!=-1&&(uploadDataBean.getBool()==3||uploadDataBean.getBool()==1)){
                        LitePal.delete(UploadFailedBean.class,id);
                        Log.i("zgy","删除数据-------"+id);
                    }
                }
            }
            @Override
            public void onFailure(Call<UploadDataBean> call, Throwable t) {
                UploadFailedBean uploadFailedBean = new UploadFailedBean();
                uploadFailedBean.setCalory(Integer.parseInt(calory));
                uploadFailedBean.setTimeInMillis(Long.parseLong(timeInMillis));
                uploadFailedBean.setMacAddress(macAddress);
                if (id==-1&&uploadFailedBean.save()){
                    Log.i("zgy","uploadCaloryData 保存成功");
                }
            }
        });
    }


    /**
     * Same flow for a single blood oxygen value, which setBloodOxygen stores on a failed fresh
     * upload.
     */
    public void uploadBloodOxygenData(String macAddress, String bloodOxygen, String timeInMillis,long id){
        wakeupService.uploadBloodOxygenData(macAddress,bloodOxygen,timeInMillis).enqueue(new Callback<UploadDataBean>() {
            @Override
            public void onResponse(Call<UploadDataBean> call, Response<UploadDataBean> response) {
                UploadDataBean uploadDataBean = response.body();
                if (uploadDataBean!=null){
                    Log.i("zgy","uploadBloodOxygenData"+uploadDataBean.toString());
                    if (id!=-1&&(uploadDataBean.getBool()==3||uploadDataBean.getBool()==1)){
                        LitePal.delete(UploadFailedBean.class,id);
                        Log.i("zgy","删除数据-------"+id);
                    }
                }
            }
            @Override
            public void onFailure(Call<UploadDataBean> call, Throwable t) {
                UploadFailedBean uploadFailedBean = new UploadFailedBean();
                uploadFailedBean.setBloodOxygen(Integer.parseInt(bloodOxygen));
                uploadFailedBean.setTimeInMillis(Long.parseLong(timeInMillis));
                uploadFailedBean.setMacAddress(macAddress);
                if (id==-1&&uploadFailedBean.save()){
                    Log.i("zgy","uploadBloodOxygenData 保存成功");
                }
            }
        });
    }


    /**
     * Same flow for a single tiredValue, which setTiredValue stores. Like every upload here it
     * needs no host, so the no-argument constructor is enough.
     */
    public void uploadFatiguedata(String macAddress, String tiredValue, String timeInMillis,long id){
        wakeupService.uploadFatiguedata(macAddress,tiredValue,timeInMillis).enqueue(new Callback<UploadDataBean>() {
            @Override
            public void onResponse(Call<UploadDataBean> call, Response<UploadDataBean> response) {
                UploadDataBean uploadDataBean = response.body();
                if (uploadDataBean!=null){
                    Log.i("zgy","uploadFatiguedata"+uploadDataBean.toString());
                    if (id!=-1&&(uploadDataBean.getBool()==3||uploadDataBean.getBool()==1)){
                        LitePal.delete(UploadFailedBean.class,id);
                        Log.i("zgy","删除数据-------"+id);
                    }
                }
            }
            @Override
            public void onFailure(Call<UploadDataBean> call, Throwable t) {
                UploadFailedBean uploadFailedBean = new UploadFailedBean();
                uploadFailedBean.setTiredValue(Integer.parseInt(tiredValue));
                uploadFailedBean.setTimeInMillis(Long.parseLong(timeInMillis));
                uploadFailedBean.setMacAddress(macAddress);
                if (id==-1&&uploadFailedBean.save()){
                    Log.i("zgy","uploadFatiguedata 保存成功");
                }
            }
        });
    }

}
