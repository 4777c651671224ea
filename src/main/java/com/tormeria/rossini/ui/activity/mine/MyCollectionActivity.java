/*
 * Shows the collection list. onCreate sets the layout and binds the views through ButterKnife.
 * initView then makes the action bar image close the screen and attaches a CollectionAdapter to
 * the list.
 */
package com.tormeria.rossini.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.adapter.CollectionAdapter;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.view.xlistview.XListView;

public class MyCollectionActivity extends BaseActivity {
    @InjectView(R.id.actionbar_img)
    ImageView mActionbarImg;
    @InjectView(R.id.actionbar_title)
    TextView mActionbarTitle;
    @InjectView(R.id.lv_collection)
    XListView mLvCollection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // Must follow setContentView, since the views are looked up in the inflated layout.
        // initView runs next and relies on these fields being set.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        mActionbarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CollectionAdapter collectionAdapter = new CollectionAdapter(this);
        mLvCollection.setAdapter(collectionAdapter);
    }

}
