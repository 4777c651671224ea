/*
 * Binds collected articles to title-only rows that use the same row layout as the article list.
 */
package com.tormeria.rossini.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The collected articles. Nothing collects articles yet, so its list stays empty.
 */
public class CollectionAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * No method of this class adds to the list, so getCount returns 0 and the list view shows no
     * rows.
     */
    private List<NewsBean.InfoBean> mList = new ArrayList<>();

    public CollectionAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so it changes when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only its title is set again, so the other views in
        // the layout keep what they held.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_news_list, null);
        }
        ((TextView) convertView.findViewById(R.id.item_news_title)).setText(mList.get(position).getTitle());
        return convertView;
    }
}
