/*
 * Binds one comment row's avatar image, user name, time and content views to a
 * NewsCommentActivity.ViewHolder. Each view is looked up by id in source, which is the inflated
 * row view handed to the holder's constructor. reset nulls the four fields.
 */
package com.tormeria.rossini.ui.activity.news;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;

public class NewsCommentActivity$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, NewsCommentActivity.ViewHolder holder, Object source)
  {
    holder.itemCommentPic = ((ImageView)finder.findRequiredView(source, R.id.item_comment_pic, "field 'itemCommentPic'"));
    holder.itemCommentName = ((TextView)finder.findRequiredView(source, R.id.item_comment_name, "field 'itemCommentName'"));
    holder.itemCommentTime = ((TextView)finder.findRequiredView(source, R.id.item_comment_time, "field 'itemCommentTime'"));
    holder.itemCommentContent = ((TextView)finder.findRequiredView(source, R.id.item_comment_content, "field 'itemCommentContent'"));
  }

  public static void reset(NewsCommentActivity.ViewHolder holder)
  {
    holder.itemCommentPic = null;
    holder.itemCommentName = null;
    holder.itemCommentTime = null;
    holder.itemCommentContent = null;
  }
}
