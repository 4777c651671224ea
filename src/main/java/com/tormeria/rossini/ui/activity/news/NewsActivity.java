/*
 * Lists the news articles of one category, chosen by the classid intent extra. onCreate requests
 * the first batch and sets up the pull-to-refresh list. OnDataCompleted builds the adapter from
 * that batch and hides the progress bar. onLoadMore asks for further pages, and
 * onLoadMoreDataCompleted appends them and records the page count. Tapping a row opens
 * NewsCotentActivity with the article id and the classid.
 */
package com.tormeria.rossini.ui.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.adapter.MyNewsListAdapter2;
import com.tormeria.rossini.bean.NewsBean;
import com.tormeria.rossini.callback.OnDataCompletedListener;
import com.tormeria.rossini.model.RetrofitModel;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.view.xlistview.XListView;
import com.tormeria.rossini.ui.widge.CommonTopBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class NewsActivity extends BaseActivity implements OnDataCompletedListener, XListView.IXListViewListener {
    private RetrofitModel model;
    private List<NewsBean.InfoBean> news_list;
    /**
     * Category id from the intent, or 0 when the extra is absent. It is also passed to each
     * article screen and to every page request.
     */
    private int classid;
    private XListView news_listView;
    /**
     * Next page number for onLoadMore. It starts at 1 and goes up by one after each request.
     */
    private int page = 1;
    private Context context;
    private MyNewsListAdapter2 mAdapter;
    private Handler mhandler;
    private static final int ONDATACOMPLETED = 1;
    private int totalPage;
    @InjectView(R.id.common_topbar)
    CommonTopBar common_topbar;

    @InjectView(R.id.find_progress)
    ProgressBar findProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.inject(this);
        context = this;
        mhandler = new Handler();
        classid = getIntent().getIntExtra("classid", 0);
        model = new RetrofitModel(this);
        model.getClassNews(classid);
        news_list = new ArrayList<>();
        news_listView = (XListView) this.findViewById(R.id.news_listView);
        news_listView.setPullLoadEnable(true);
        news_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, NewsCotentActivity.class);
                // Row positions are offset by one, so position 1 reads news_list index 0.
                intent.putExtra("articalId",news_list.get(position-1).getArticleid());
                intent.putExtra("classid",classid);
                startActivity(intent);
            }
        });
        news_listView.setXListViewListener(this);
        initTopbar();
    }

    private void initTopbar() {
        // Only classid 1, 2 and 3 get a title. Any other value, including the default 0, leaves
        // the title unchanged.
        if (classid == 1) {
            common_topbar.setTitle(getResources().getString(R.string.un_health));
        } else if (classid == 2) {
            common_topbar.setTitle(getResources().getString(R.string.sport));
        } else if (classid == 3) {
            common_topbar.setTitle(getResources().getString(R.string.life));
        }
        common_topbar.setBackgroundColor(0xff52a3b5);
        common_topbar.setUpLeftImgNavigateMode();
    }

    @Override
    public void OnDataCompleted(Response data) {
        Log.i("zgy", "newsActivity"+data.body().toString());
        // Replaces news_list with this response's items and builds a new adapter from them. The
        // item click listener and later load-more appends then work on this list.
        // onLoadMoreDataCompleted needs mAdapter to have been created here first.
        news_list = ((NewsBean) data.body()).getInfo();
        news_listView.setAdapter(mAdapter = new MyNewsListAdapter2(news_list, context));
        findProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadMoreDataCompleted(Response data) {
        NewsBean newsBean = (NewsBean) data.body();
        totalPage = newsBean.getNum();
        news_list.addAll(newsBean.getInfo());
        mAdapter.notifyDataSetChanged();
        onLoad();
        Log.i("page", "totalpage:"+totalPage);
    }

    @Override
    public void onRefresh() {
        // Pulling down only waits 2000 ms and then calls onLoad to end the refresh state.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
       // The first load-more asks for page 1 without checking totalPage, which is still 0 at that
       // point. After that, a page is requested only while page <= totalPage - 1. With totalPage
       // 3, page 2 is requested; then page 3 fails the check, so the no-more toast shows and the
       // footer is hidden.
       if (page == 1){
           model.getMoreNews(page,classid);
           page++;
       }else {
           if (page <= totalPage - 1){
               model.getMoreNews(page, classid);
               page++;
           }else {
               Toast.makeText(this,R.string.no_more,Toast.LENGTH_SHORT).show();
               onLoad();
               news_listView.hideFooterView();
           }
       }
        Log.i("page","page"+page);
    }

    private void onLoad() {
        news_listView.stopRefresh();
        news_listView.stopLoadMore();
        news_listView.setRefreshTime("刚刚");
    }

    @Override
    public void onPostCommentSuccess() {

    }
}
