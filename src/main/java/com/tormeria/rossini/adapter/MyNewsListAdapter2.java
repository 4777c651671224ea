/*
 * Binds article entries to rows of picture, title and time, and uses a ViewHolder so recycled rows
 * skip view lookups.
 */
package com.tormeria.rossini.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormeria.rossini.R;
import com.tormeria.rossini.bean.NewsBean;

import java.util.List;

/**
 * Article rows: picture, title and time. It keeps the caller's list, so pages the caller appends
 * show after notifyDataSetChanged.
 */
public class MyNewsListAdapter2 extends BaseAdapter {
    /**
     * The caller's list itself is held, so it must not be swapped for a new object; items must be
     * added to it.
     */
    private List<NewsBean.InfoBean> mList;
    private Context mContext;

    public MyNewsListAdapter2(List<NewsBean.InfoBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before the first page arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The three views are found once when a row is inflated, and recycled rows get them back
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_news_list, null);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.item_news_pic);
            holder.title = (TextView) convertView.findViewById(R.id.item_news_title);
            holder.time = (TextView) convertView.findViewById(R.id.item_news_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every view is set again for each position, so a recycled row shows no text from its
        // earlier article.
        NewsBean.InfoBean bean = mList.get(position);
        holder.title.setText(bean.getTitle());
        // addtime is shown as the server sends it, with no formatting.
        holder.time.setText(bean.getAddtime());
        // The placeholder shows until the thumbnail loads, and also when it cannot be loaded.
        Glide.with(mContext).load(bean.getThumb()).placeholder(R.drawable.find_news_placeholder).into(holder.pic);
        return convertView;
    }

    /**
     * Keeps the picture, title and time views of one row.
     */
    static class ViewHolder {
        ImageView pic;
        TextView title;
        TextView time;
    }
}
