/*
 * Shows the friend list for the uid stored in SPUtils. onCreate binds the views, and initBar sets
 * up the top bar. initView sends the friend-list request and then puts an empty MineFriendAdapter
 * on the list. OnDataCompleted handles the response: it appends the entries to that adapter or
 * shows the server's message. The other two listener callbacks do nothing.
 */
package com.tormeria.rossini.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.adapter.MineFriendAdapter;
import com.tormeria.rossini.callback.OnDataCompletedListener;
import com.tormeria.rossini.model.MyFriendModbel;
import com.tormeria.rossini.model.RetrofitModel;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.view.xlistview.XListView;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.util.SPUtils;
import com.tormeria.rossini.util.ToastUtils;

import java.util.ArrayList;

import retrofit2.Response;

public class MyFriendsActivity extends BaseActivity implements OnDataCompletedListener {

    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopbar;
    @InjectView(R.id.lv_relatives)
    XListView mLvRelatives;
    private MineFriendAdapter mMineRelativesAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfriends);
        ButterKnife.inject(this);
        initBar();
        initView();
    }

    private void initBar() {
        /**
         * 设置左边按钮的响应事件
         */
        mCommonTopbar.setUpLeftImgOption(R.drawable.blue_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mCommonTopbar.setBackground(getResources().getColor(R.color.white));
        mCommonTopbar.setTitleColor(R.color.tab_color);
        mCommonTopbar.setTitle(getResources().getString(R.string.mine_friend));
    }

    private void initView() {
        // The request goes out before mMineRelativesAdapter is assigned two lines down.
        // OnDataCompleted needs that field to be set by the time the response is handled.
        initData();
        mMineRelativesAdapter = new MineFriendAdapter(this, new ArrayList<>());
        mLvRelatives.setAdapter(mMineRelativesAdapter);
    }

    private void initData() {
        String uid = SPUtils.getString(this, "uid");
        Log.i("uid", uid);
        RetrofitModel model = new RetrofitModel(this);
        model.getFriendList(uid);
    }

    /**
     * 请求网络数据 成功后的回调函数
     *
     * @param response
     */
    @Override
    public void OnDataCompleted(Response response) {
        // The body is cast to MyFriendModbel, so this callback fits only the friend-list request.
        // isBool decides between appending data and toasting getMsg. Each successful response
        // appends, so a repeated response adds its entries again.
        MyFriendModbel modbel = (MyFriendModbel) response.body();
        if (modbel.isBool()) {    //返回数据正确
            mMineRelativesAdapter.addAll(modbel.getData());
        } else {
            ToastUtils.showSafeToast(this,modbel.getMsg());
        }
    }

    @Override
    public void onPostCommentSuccess() {

    }

    @Override
    public void onLoadMoreDataCompleted(Response response) {

    }
}
