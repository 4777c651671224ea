/*
 * Shows one news article in a WebView and lets a logged-in user post a comment on it. onCreate
 * reads the article id and the class id from the launching intent, binds the views, loads the
 * article page, titles the top bar and creates the RetrofitModel used to post comments. Focusing
 * the comment box swaps the comment, collection and share icons for the send button.
 * onPostCommentSuccess closes the sending dialog and resets the box after a delay, and onDestroy
 * drops that pending delay.
 */
package com.tormeria.rossini.ui.activity.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.rossini.R;
import com.tormeria.rossini.callback.OnDataCompletedListener;
import com.tormeria.rossini.model.RetrofitModel;
import com.tormeria.rossini.ui.activity.login.LoginActivity;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.util.SPUtils;
import com.tormeria.rossini.util.ToastUtils;

import retrofit2.Response;

/**
 * 综合->详细新闻界面
 */
public class NewsCotentActivity extends Activity implements OnDataCompletedListener {

    @InjectView(R.id.news_editText)
    EditText newsEditText;

    @InjectView(R.id.common_topbar)
    CommonTopBar common_topbar;

    /**
     * Holds this activity, set in onCreate, and is used as the context for building intents.
     */
    private Context context;
    /**
     * Read from the "articalId" extra; it goes into the page URL, the comment request and the
     * intent for the comment screen.
     */
    private String articalId;
    private RetrofitModel retrofitModel;
    private String content;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    /**
     * Runs the delayed success step; onDestroy clears everything queued on it.
     */
    private Handler handler=new Handler();
    /**
     * Read from the "classid" extra with a default of 0; initTopbar uses it to choose the title.
     */
    private int classid;


    /**
     * The injector binds this method to four views; the collection and share cases have no action.
     */
    @OnClick({R.id.news_comment,R.id.news_collection,R.id.news_send,R.id.news_share})
    public void onClick(View view){

        switch (view.getId()){

            case R.id.news_comment:

                Intent intent=new Intent(context,NewsCommentActivity.class);
                intent.putExtra("articalid",articalId);
                startActivity(intent);
                break;
            case R.id.news_collection:

                break;
            case R.id.news_send:
                // Posting requires the "isLogin" flag stored through SPUtils; without it, the user
                // sees a toast and is sent to LoginActivity with from_news set to true.
                if (SPUtils.getBoolean(this,"isLogin")){

                    content=newsEditText.getText().toString();
                    Log.i("zgy","content:"+content+"  articalId:"+articalId);
                    String uid= SPUtils.getString(this,"uid");
                    // The request is sent first, and then the dialog built from item_comment is
                    // shown; it is dismissed in onPostCommentSuccess.
                    retrofitModel.commentt(articalId,content,uid);
                    View sendView=getLayoutInflater().inflate(R.layout.item_comment,null);
                    builder=new AlertDialog.Builder(this);
                    builder.setView(sendView);
                    dialog=builder.create();
                    dialog.show();
                }else {

                    ToastUtils.showSingleToast(this,getResources().getString(R.string.please_login));
                    Intent loginIntent=new Intent(context, LoginActivity.class);
                    loginIntent.putExtra("from_news",true);
                    startActivity(loginIntent);
                }
                break;
            case R.id.news_share:

                break;
        }
    }


    @InjectView(R.id.news_content_webView)
    WebView webView;

    @InjectView(R.id.news_comment)
    ImageView news_comment;

    @InjectView(R.id.news_comment)
    ImageView newsComment;

    @InjectView(R.id.news_collection)
    ImageView newsCollection;

    @InjectView(R.id.news_share)
    ImageView newsShare;

    @InjectView(R.id.news_send)
    TextView newsSend;

    private boolean flag;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i("zgy","onbackpressed");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_content);
        context=this;

        ButterKnife.inject(this);
        articalId=getIntent().getStringExtra("articalId");

        classid=getIntent().getIntExtra("classid",0);
        Log.i("zgy",classid+"laal");
        Log.i("zgy",articalId+"articalId");

        // The page URL ends with the article id, so a missing extra makes string concatenation
        // append "null".
        webView.loadUrl("http://www.news.example/app.php/Discover/articledetail/aid/"+articalId);
        initTopbar();
        // The model receives this activity, whose listener methods below handle the results.
        retrofitModel=new RetrofitModel(this);

        newsEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.i("zgy",""+hasFocus);
                // Gaining focus enters comment mode: the three icons hide, send appears and the
                // box is preset to two spaces. Losing focus restores the icons and hides send.
                if (hasFocus){
                    news_comment.setVisibility(View.GONE);
                    newsCollection.setVisibility(View.GONE);
                    newsShare.setVisibility(View.GONE);
                    newsSend.setVisibility(View.VISIBLE);
                    newsEditText.setText("  ");
                }else {
                    news_comment.setVisibility(View.VISIBLE);
                    newsCollection.setVisibility(View.VISIBLE);
                    newsShare.setVisibility(View.VISIBLE);
                    newsSend.setVisibility(View.GONE);
                }
            }
        });

        newsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initTopbar() {

        // A classid of 1, 2 or 3 selects the un_health, sport or life string; any other value,
        // including the default 0, leaves the bar's title unset here.
        if (classid==1){
            common_topbar.setTitle(getResources().getString(R.string.un_health));
        }
        else
        if (classid==2){
            common_topbar.setTitle(getResources().getString(R.string.sport));
        }
        else if (classid==3){
            common_topbar.setTitle(getResources().getString(R.string.life));
        }

        // 0xff52a3b5 is an ARGB value whose leading ff makes the bar fully opaque.
        common_topbar.setBackgroundColor(0xff52a3b5);
        common_topbar.setUpLeftImgNavigateMode();
    }

    /**
     * 使用retrofit回调数据
     * @param response
     */
    @Override
    public void OnDataCompleted(Response response) {


    }

    @Override
    public void onLoadMoreDataCompleted(Response response) {

    }

    /**
     * 发布评论成功
     */
    @Override
    public void onPostCommentSuccess() {

        // After 1000 ms, the runnable dismisses the dialog, shows the success toast, toggles the
        // soft keyboard with HIDE_NOT_ALWAYS, clears focus and resets the box to two spaces.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                ToastUtils.showSafeToast(NewsCotentActivity.this,getResources().getString(R.string.sending_success));
                ((InputMethodManager)(getSystemService(INPUT_METHOD_SERVICE))).toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                newsEditText.clearFocus();
                newsEditText.setText("  ");
            }
        }, 1000);
        Log.i("zgy","completed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all queued callbacks keeps the delayed step from touching the dialog or views
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the send button is shown, the key only leaves comment editing
        if (newsSend.getVisibility()==View.VISIBLE){
            newsEditText.clearFocus();
            newsEditText.setText("");
            // Skipping super means the back key is not tracked, so onBackPressed does not run for
            // this press.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
