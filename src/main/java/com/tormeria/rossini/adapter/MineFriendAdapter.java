/*
 * Shows friend entries in a list view and appends new pages through addAll. It holds the caller's
 * list, not a copy, so rows added by addAll also show up in that list. getView reuses recycled
 * rows through a ViewHolder tag, and Glide loads each avatar into its row.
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
import com.tormeria.rossini.model.MyFriendModbel;
import com.tormeria.rossini.util.GlideCircleTransform;

import java.util.List;

/**
 * One friend a row: round avatar and name.
 */
public class MineFriendAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must be a non-null list that can grow, because getCount reads it and addAll appends to it.
     */
    private List<MyFriendModbel.DataBean> mList;

    public MineFriendAdapter(Context context, List<MyFriendModbel.DataBean> list) {
        mContext = context;
        mList = list;
    }

    /** Appends the friends and shows them. */
    public void addAll(List<MyFriendModbel.DataBean> list) {
        // A null page adds nothing, but the view is still refreshed.
        if (list != null) {
            mList.addAll(list);
        }
        // The list view only redraws after this call, so a caller that changes mList directly has
        // to call it too.
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row finds its views once and stores them in its tag. A recycled row takes them
        // from the tag and skips findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_mine_friend, null);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.item_friend_head);
            holder.name = (TextView) convertView.findViewById(R.id.item_friend_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyFriendModbel.DataBean friend = mList.get(position);
        holder.name.setText(friend.getUsername());
        // While the avatar loads, or if it fails, the placeholder shows. The circle transform
        // crops the image to a round shape.
        Glide.with(mContext).load(friend.getHeadimg()).placeholder(R.drawable.find_icon_three_test)
                .transform(new GlideCircleTransform()).into(holder.head);
        return convertView;
    }

    /**
     * Keeps one row's views, so scrolling does not search the view tree again.
     */
    static class ViewHolder {
        ImageView head;
        TextView name;
    }
}
