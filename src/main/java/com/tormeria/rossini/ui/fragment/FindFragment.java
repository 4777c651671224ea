/*
 * Builds the discover tab: three class views that open NewsActivity with classid 1 to 3, and a
 * pull-to-refresh list of hot articles. getFindCotent loads the discover page, and OnDataCompleted
 * replaces the list and resets paging. Each onLoadMore asks RetrofitModel for the next page under
 * HOT_CLASSID while page is at most totalPage - 1, and onLoadMoreDataCompleted appends that page's
 * articles. Both answers end with onLoad, which stops the list's indicators. page, totalPage and
 * mHotList are the state these methods share.
 */
package com.tormeria.rossini.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.adapter.MyNewsListAdapter2;
import com.tormeria.rossini.bean.FindBean;
import com.tormeria.rossini.bean.NewsBean;
import com.tormeria.rossini.callback.OnDataCompletedListener;
import com.tormeria.rossini.model.RetrofitModel;
import com.tormeria.rossini.ui.activity.news.NewsActivity;
import com.tormeria.rossini.ui.activity.news.NewsCotentActivity;
import com.tormeria.rossini.ui.view.xlistview.XListView;
import com.tormeria.rossini.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The discover tab: the three news classes, each opening its article list, and the hot articles,
 * paged like NewsActivity's list (the first page comes with the discover page, further pages by
 * number from 1 while page <= num - 1).
 */
public class FindFragment extends Fragment implements OnDataCompletedListener, XListView.IXListViewListener {

    /** The classid the hot articles are paged under. */
    private static final int HOT_CLASSID = 0;
    /** The news classes, by classid 1, 2 and 3, and the views that open them. */
    private static final int[] CLASS_VIEWS = {R.id.find_class_health, R.id.find_class_sport, R.id.find_class_life};

    private RetrofitModel model;
    private XListView mListView;
    private View mProgress;
    /**
     * The adapter holds this same list, so it is cleared and filled in place rather than replaced.
     */
    private List<NewsBean.InfoBean> mHotList = new ArrayList<>();
    private MyNewsListAdapter2 mAdapter;
    /**
     * The page number to request next; reset to 1 whenever the discover page is reloaded.
     */
    private int page = 1;
    /**
     * The num value from the server's hot block; with num 3, pages 1 and 2 can be requested, and
     * after that loading more shows no_more.
     */
    private int totalPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_find, container, false);
        for (int i = 0; i < CLASS_VIEWS.length; i++) {
            // A final copy made on each pass, so each listener sends its own classid: CLASS_VIEWS
            // index 0 sends 1 and index 2 sends 3.
            final int classid = i + 1;
            root.findViewById(CLASS_VIEWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), NewsActivity.class);
                    intent.putExtra("classid", classid);
                    startActivity(intent);
                }
            });
        }
        mProgress = root.findViewById(R.id.find_progress);
        mListView = (XListView) root.findViewById(R.id.find_listView);
        mListView.setPullLoadEnable(true);
        mListView.setAdapter(mAdapter = new MyNewsListAdapter2(mHotList, getActivity()));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list's header.
                Intent intent = new Intent(getActivity(), NewsCotentActivity.class);
                // Row position 1 therefore maps to mHotList index 0; the article id is sent under
                // the extra "articalId".
                intent.putExtra("articalId", mHotList.get(position - 1).getArticleid());
                startActivity(intent);
            }
        });
        mListView.setXListViewListener(this);
        // The fragment is the listener, so the discover page arrives in OnDataCompleted and
        // further pages in onLoadMoreDataCompleted.
        model = new RetrofitModel(this);
        model.getFindCotent();
        return root;
    }

    @Override
    public void OnDataCompleted(Response response) {
        FindBean.HotBean hot = ((FindBean) response.body()).getHot();
        // A refresh replaces the list; it is cleared even when hot is null, which leaves the list
        // empty.
        mHotList.clear();
        page = 1;
        if (hot != null) {
            totalPage = hot.getNum();
            if (hot.getInfo() != null) {
                mHotList.addAll(hot.getInfo());
            }
        }
        mAdapter.notifyDataSetChanged();
        mProgress.setVisibility(View.GONE);
        // Pull-to-load is enabled again after each reload, so paging can start over.
        mListView.setPullLoadEnable(true);
        onLoad();
    }

    @Override
    public void onLoadMoreDataCompleted(Response response) {
        // For a further page the response body is the hot block itself, not a whole FindBean as in
        // OnDataCompleted.
        FindBean.HotBean hot = (FindBean.HotBean) response.body();
        // num is read again from every page, so a changed page count takes effect at the next
        // onLoadMore.
        totalPage = hot.getNum();
        if (hot.getInfo() != null) {
            mHotList.addAll(hot.getInfo());
        }
        mAdapter.notifyDataSetChanged();
        onLoad();
    }

    @Override
    public void onPostCommentSuccess() {
    }

    @Override
    public void onRefresh() {
        model.getFindCotent();
    }

    @Override
    public void onLoadMore() {
        // page advances when the request is sent, not when its answer arrives. With totalPage 3,
        // pages 1 and 2 are requested, then page is 3 and the else branch runs.
        if (page <= totalPage - 1) {
            model.getMoreNews2(page, HOT_CLASSID);
            page++;
        } else {
            ToastUtils.showSingleToast(getActivity(), getString(R.string.no_more));
            // No request is sent here, so no answer will stop the indicators; they are stopped
            // directly.
            onLoad();
            mListView.hideFooterView();
        }
    }

    /**
     * Runs after every answer and when no more pages remain, so the refresh and load-more
     * indicators never stay on.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }
}
