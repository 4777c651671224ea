/*
 * Declares the app's HTTP calls as a Retrofit interface; Retrofit generates the implementation,
 * and each method returns a Call that sends nothing until it is executed or enqueued. Replies are
 * decoded into the bean and model types by whatever converter the Retrofit instance was built
 * with, except the calls typed ResponseBody, which hand back the raw body. Most sensor uploads are
 * GET requests that carry each reading as its own path segment rather than in a body. Some paths
 * start with a slash and others do not, which changes how they combine with the base URL.
 */
package com.tormeria.rossini;

import com.tormeria.rossini.bean.CommentBean;
import com.tormeria.rossini.bean.FindBean;
import com.tormeria.rossini.bean.GetCommentBean;
import com.tormeria.rossini.bean.LoginBean;
import com.tormeria.rossini.bean.LogoutBean;
import com.tormeria.rossini.bean.NewsBean;
import com.tormeria.rossini.bean.RunBean;
import com.tormeria.rossini.bean.RunDataBean;
import com.tormeria.rossini.bean.TotalRunBean;
import com.tormeria.rossini.bean.UploadDataBean;
import com.tormeria.rossini.bean.VersionUpdateBean;
import com.tormeria.rossini.model.FridenListModel;
import com.tormeria.rossini.model.MyFriendModbel;
import com.tormeria.rossini.model.event.CommentModel;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Paths beginning with a slash resolve from the host root and drop any path on the base URL, while
 * those without one are appended to the base URL's path; the two forms only agree when the base
 * URL has no path.
 */
public interface WakeupService {


    /**
     * Sent as a form-encoded POST body holding the four named fields; the reply is decoded into
     * LoginBean.
     */
    @FormUrlEncoded
    @POST("/app.php/Index/login")
    Call<LoginBean> login(@Field("username") String username, @Field("openid") String openid,
                          @Field("headimg") String headimg, @Field("platform") String platform);


    //获取天气数据
    @GET
    Call<ResponseBody> getWeather(@Url String url, @QueryMap Map<String, String> map);
    /**
     * Same shape as getWeather: the caller supplies the whole URL, each map entry becomes a query
     * parameter, and the body comes back unparsed.
     */
    @GET
    Call<ResponseBody> getWeatherFromHoutai(@Url String url, @QueryMap Map<String, String> map);

    /**
     * The caller builds the RequestBody and so chooses its content type; the reply is returned as
     * a raw ResponseBody for the caller to parse.
     */
    @POST("/user/register")
    Call<ResponseBody> register(@Body RequestBody body);

    /**
     * mac, param1 and cstime each fill one path segment, so all three must be non-null or Retrofit
     * rejects the call when building the request.
     */
    @GET("app.php/Api/calorie/mac/{mac}/param1/{param1}/cstime/{cstime}")
    Call<UploadDataBean> uploadCaloryData(@Path("mac") String mac, @Path("param1") String param1, @Path("cstime") String time);

    /**
     * Same URL layout as the calorie upload, under the step route.
     */
    @GET("app.php/Api/step/mac/{mac}/param1/{param1}/cstime/{cstime}")
    Call<UploadDataBean> uploadStepData(@Path("mac") String mac, @Path("param1") String param1, @Path("cstime") String time);

    /**
     * Unlike the other sensor uploads, the values go in the query string, as in
     * app.php/Api/heartRate?mac=...&param1=...&cstime=...; a null argument is simply left out of
     * the query.
     */
    @GET("app.php/Api/heartRate")
    Call<UploadDataBean> uploadHrData(@Query("mac") String mac,@Query("param1") String param1, @Query("cstime") String time);

    /**
     * The only upload with three readings, param1 to param3, each placed in its own path segment
     * before cstime.
     */
    @GET("app.php/Api/sleep/mac/{mac}/param1/{param1}/param2/{param2}/param3/{param3}/cstime/{cstime}")
    Call<UploadDataBean> uploadSleepData(@Path("mac") String mac, @Path("param1") String param1, @Path("param2") String param2, @Path("param3") String param3, @Path("cstime") String time);

    /**
     * Follows the single-reading path layout of the calorie and step uploads; the fatigue upload
     * below does the same, and blood pressure adds a second reading.
     */
    @GET("app.php/Api/bloodOxygen/mac/{mac}/param1/{param1}/cstime/{cstime}")
    Call<UploadDataBean> uploadBloodOxygenData(@Path("mac") String mac, @Path("param1") String param1, @Path("cstime") String time);

    /**
     * 上传疲劳度数据
     *
     * @param mac    mac地址
     */
    @GET("app.php/Api/fatigue/mac/{mac}/param1/{param1}/cstime/{cstime}")
    Call<UploadDataBean> uploadFatiguedata(@Path("mac") String mac, @Path("param1") String param1, @Path("cstime") String time);

    /**
     * 上传血压数据
     *
     * @param mac    mac地址
     */
    @GET("app.php/Api/bloodPressure/mac/{mac}/param1/{param1}/param2/{param2}/cstime/{cstime}")
    Call<UploadDataBean> uploadBpData(@Path("mac") String mac, @Path("param1") String param1,
                                      @Path("param2") String param2, @Path("cstime") String time);

    /**
     * 上传运动数据
     *
     * @param startpoint   起始点
     * @param endpoint     终点
     * @param pathline     轨迹
     * @param distance     运动距离
     * @param duration     运动时间
     * @param averagespeed 平均速度
     * @param date         运动日期
     */
    @GET("app.php/Running/addrunning/sid/{sid}/startpoint/{startpoint}/endpoint/{endpoint}/pathline/{pathline}/distance/{distance}/duration/{duration}/averagespeed/{averagespeed}/date/{date}")
    Call<RunBean> uploadRundata(@Path("sid") String sid, @Path("startpoint") String startpoint,
                                @Path("endpoint") String endpoint, @Path("pathline") String pathline,
                                @Path("distance") String distance, @Path("duration") String duration,
                                @Path("averagespeed") String averagespeed, @Path("date") String date);

    /**
     * 获取该用户运动的总里程数
     */
    @GET("app.php/Running/total_running/sid/{sid}")
    Call<TotalRunBean> totalRun(@Path("sid") String sid);

    /**
     * 删除用户运动数据
     */
    @GET("app.php/Running/running_del/sid/{sid}")
    Call<RunBean> delRunData(@Path("sid") String sid);

    /**
     * 获取用户运动数据
     *
     * @param sid      用户id
     * @param page     页码
     * @param pagesize 数量
     */
    @GET("app.php/Running/getrunning/sid/{sid}/page/{page}/pagesize/{pagesize}")
    Call<RunDataBean> getRunData(@Path("sid") String sid, @Path("page") String page, @Path("pagesize") String pagesize);

    /**
     * 下载软件更新信息
     * @param packagename App包名
     */
    @GET("app.php/Api/updateandroid_two")
    Call<VersionUpdateBean> getUpdateInfo(@Query("package") String packagename);

    /**
     * 获取发现内容
     * @return FindBean
     */
    @GET("/app.php/Discover/appIndex")
    Call<FindBean> getFindCotent();

    /**
     * 获取不同类型的新闻数据
     *
     * @param classId 类型ID
     * @return NewsBean
     */
    @GET("/app.php/Discover/getclasss/classid/{classid}")
    Call<NewsBean> getClassNews(@Path("classid") int classId);

    /**
     * 获取更多新闻
     *
     * @param pageNum 页面
     * @param classid 类型ID
     * @return FindBean.HotBean
     */
    @GET("/app.php/Discover/appendPage/page/{page}/classid/{classid}")
    Call<FindBean.HotBean> getMoreNews2(@Path("page") int pageNum, @Path("classid") int classid);

    /**
     * 获取更多新闻
     *
     * @param pageNum 页面
     * @param classid 类型ID
     * @return NewsBean
     */
    @GET("/app.php/Discover/appendPage/page/{page}/classid/{classid}")
    Call<NewsBean> getMoreNews(@Path("page") int pageNum, @Path("classid") int classid);

    /**
     * 获取新闻评论
     *
     * @param aid 新闻ID
     * @return List<GetCommentBean>
     */
    @GET("app.php/Reply/getreply/aid/{aid}")
    Call<List<GetCommentBean>> getComment(@Path("aid") String aid);

    /**
     * 获取更多评论
     *
     * @param page 页码
     * @return NewsBean
     */
    @GET("/app.php/Reply/appendreply/page/{page}/sid/{sid}")
    Call<NewsBean> getMoreComments(@Path("page") int page, @Path("sid") String aid);

    /**
     * 评论
     *
     * @param aid     新闻ID
     * @param content 评论内容
     * @param sid     用户ID
     */
    @FormUrlEncoded
    @POST("app.php/Reply/addreply")
    Call<CommentBean> commentt(@Field("aid") String aid, @Field("content") String content, @Field("sid") String sid);

    // 通过搜索来寻找好友
    @GET("app.php/Friends/searchfriend/key/{key}/sid/{sid}")
    Call<FridenListModel> getFindResult(@Path("key") String key, @Path("sid") String sid);

    // 添加好友
    @FormUrlEncoded
    @POST("/app.php/Makefriend/addfriend")
    Call<CommentModel> addFriend(@Field("sid") String sid, @Field("touid") String touid);


    //获取好友列表
    @GET("/app.php/Friends/friendslist/sid/{sid}")
    Call<MyFriendModbel> getFriendList(@Path("sid") String sid);

    /**
     * A GET with sid in the path, so the request sends no body.
     */
    @GET("app.php/Index/logout/sid/{sid}")
    Call<LogoutBean> logout(@Path("sid") String sid);
}
