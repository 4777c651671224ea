/*
 * Shows the comments on one article and lets a logged-in user post a new one. onCreate reads the
 * article id from the intent and the uid from SPUtils, requests the comments, and attaches
 * MyCommentListAdapter, which reads newsCommentList on every call. Sending posts the text and
 * shows a dialog. onPostCommentSuccess closes that dialog a second later, resets the input and
 * reloads the comments, and OnDataCompleted then swaps in the new list. Focus on the input box
 * switches the bottom bar between the send button and the collection and share icons.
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tormeria.rossini.R;
import com.tormeria.rossini.bean.GetCommentBean;
import com.tormeria.rossini.callback.OnDataCompletedListener;
import com.tormeria.rossini.model.RetrofitModel;
import com.tormeria.rossini.ui.activity.login.LoginActivity;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.util.GlideCircleTransform;
import com.tormeria.rossini.util.SPUtils;
import com.tormeria.rossini.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class NewsCommentActivity extends Activity implements OnDataCompletedListener {


    @InjectView(R.id.common_topbar)
    CommonTopBar commonTopbar;
    @InjectView(R.id.new_comment_listView)
    ListView listView;
    @InjectView(R.id.news_editText)
    EditText newsEditText;
    @InjectView(R.id.news_send)
    TextView newsSend;
    @InjectView(R.id.news_collection)
    ImageView newsCollection;
    @InjectView(R.id.news_share)
    ImageView newsShare;
    private Context context;
    private RetrofitModel retrofitModel;
    private List<GetCommentBean> newsCommentList;
    private Handler handler = new Handler();
    /**
     * Comment times are shown as month-day and hour:minute, with no year.
     */
    private SimpleDateFormat format = new SimpleDateFormat("MM-dd  HH:mm");
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_comment);
        ButterKnife.inject(this);
        context = this;
        // The article id used both to load the comments and to post new ones.
        articalid = getIntent().getStringExtra("articalid");
        uid = SPUtils.getString(this, "uid");
        initTopbar();
        retrofitModel = new RetrofitModel(this);
        newsCommentList = new ArrayList<>();
        initData();
        newsEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("zgy", "" + hasFocus);
                // Gaining focus hides collection and share and prefills the box with two spaces.
                // Losing focus restores both icons. newsSend stays visible in both states.
                if (hasFocus) {  //获得焦点 隐藏 属性
                    newsCollection.setVisibility(View.GONE);
                    newsShare.setVisibility(View.GONE);
                    newsSend.setVisibility(View.VISIBLE);
                    newsEditText.setText("  ");
                } else {
                    newsCollection.setVisibility(View.VISIBLE);
                    newsShare.setVisibility(View.VISIBLE);
                    newsSend.setVisibility(View.VISIBLE);
                }
            }
        });
        listView.setAdapter(mAdapter = new MyCommentListAdapter());
        newsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        Log.i("zgy", "articalid:" + articalid + "  sid:" + uid);
        retrofitModel.getComment(articalid);
    }

    private void initTopbar() {
        commonTopbar.setBackgroundColor(0xff52a3b5);
        commonTopbar.setUpLeftImgNavigateMode();
        commonTopbar.setTitle(getResources().getString(R.string.comment));
    }

    private MyCommentListAdapter mAdapter;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private String articalid;
    private String uid;

    @Override
    public void OnDataCompleted(Response data) {
        // Replaces the list reference, not the adapter. The adapter reads newsCommentList on each
        // call, so notifying it is enough. A null body makes getCount return 0.
        newsCommentList = (List<GetCommentBean>) data.body();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreDataCompleted(Response data) {

    }

    @Override
    public void onPostCommentSuccess() {
        // The dialog field must already have been set by the send branch of onClick. After 1000 ms
        // the runnable dismisses the dialog and toasts success. It then toggles the soft keyboard,
        // clears focus (which restores the icons), resets the box to two spaces and reloads the
        // comments.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                ToastUtils.showSafeToast(NewsCommentActivity.this, getResources().getString(R.string.sending_success));
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                newsEditText.clearFocus();
                newsEditText.setText("  ");
                initData();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending post-success runnable so it cannot touch the views or the dialog after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.news_send, R.id.news_collection, R.id.news_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_send:
                // Login state is the isLogin flag in SPUtils. Without it, the user gets a toast
                // and is sent to LoginActivity with from_news set to true.
                boolean isLogin = SPUtils.getBoolean(this, "isLogin");
                if (isLogin) {
                    // The text is sent as typed, including any leading spaces left by the prefill.
                    // The uid is read again from SPUtils here.
                    content = newsEditText.getText().toString();
                    Log.i("zgy", "content:" + content + "  articalId:" + articalid);
                    String sid = SPUtils.getString(this, "uid");
                    retrofitModel.commentt(articalid, content, sid);

                    // This dialog, built from the item_comment layout, stays up until
                    // onPostCommentSuccess dismisses it. Each send replaces the builder and dialog
                    // fields.
                    View sendView = getLayoutInflater().inflate(R.layout.item_comment, null);
                    builder = new AlertDialog.Builder(this);
                    builder.setView(sendView);
                    dialog = builder.create();
                    dialog.show();
                } else {
                    ToastUtils.showSingleToast(this, getResources().getString(R.string.please_login));
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("from_news", true);
                    startActivity(intent);
                }
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A GONE collection icon means the input box has focus. In that state any key press clears
        // focus, empties the box and returns false without calling super. The default key
        // handling, such as Back closing the screen, is skipped for that press.
        if (newsCollection.getVisibility() == View.GONE) {
            newsEditText.clearFocus();
            newsEditText.setText("");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds one comment row's views. It is stored as the row's tag, so recycled rows skip the id
     * lookups.
     */
    static class ViewHolder {
        @InjectView(R.id.item_comment_pic)
        ImageView itemCommentPic;
        @InjectView(R.id.item_comment_name)
        TextView itemCommentName;
        @InjectView(R.id.item_comment_time)
        TextView itemCommentTime;
        @InjectView(R.id.item_comment_content)
        TextView itemCommentContent;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private class MyCommentListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return newsCommentList == null ? 0 : newsCommentList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_news_comment, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.itemCommentName.setText(newsCommentList.get(position).getUsername());
            holder.itemCommentContent.setText(newsCommentList.get(position).getContent());
            // getRetime is treated as seconds: appending "000" to its text multiplies it by 1000,
            // so "12" becomes 12000 ms, which format then renders. A non-numeric value throws
            // NumberFormatException.
            holder.itemCommentTime.setText(format.format(Long.parseLong(newsCommentList.get(position).getRetime() + "000")));
            // With a head image URL, Glide loads it trimmed, center-cropped and made circular.
            // Without one, any pending Glide load is cleared first so a recycled row does not show
            // an old avatar, and then the default drawable is set.
            if (newsCommentList.get(position).getHeadimg() != null) {
                Glide.with(context).load(newsCommentList.get(position).getHeadimg().trim()).centerCrop().transform(new GlideCircleTransform()).into(holder.itemCommentPic);
            } else {
                Glide.with(context).clear(holder.itemCommentPic);
                holder.itemCommentPic.setImageResource(R.drawable.find_icon_three_test);
            }

            return convertView;
        }
    }
}
