/*
 * Binds NewsCommentActivity's top bar, comment list, input box and three action views from source
 * by id. The send, collection and share views also get click listeners, and each one forwards the
 * clicked view to activity.onClick. reset nulls the six fields but leaves the listeners on the
 * views.
 */
package com.tormeria.rossini.ui.activity.news;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.CommonTopBar;

public class NewsCommentActivity$$ViewInjector
{
  /**
   * activity is final so that the anonymous listeners can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final NewsCommentActivity activity, Object source)
  {
    activity.commonTopbar = ((CommonTopBar)finder.findRequiredView(source, R.id.common_topbar, "field 'commonTopbar'"));
    activity.listView = ((ListView)finder.findRequiredView(source, R.id.new_comment_listView, "field 'listView'"));
    activity.newsEditText = ((EditText)finder.findRequiredView(source, R.id.news_editText, "field 'newsEditText'"));
    View view = finder.findRequiredView(source, R.id.news_send, "field 'newsSend' and method 'onClick'");
    activity.newsSend = (TextView)view;
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        activity.onClick(clickedView);
      }
    });
    // The local view is reused for each clickable view. Each listener passes on the view that was
    // clicked, so onClick tells them apart by id.
    view = finder.findRequiredView(source, R.id.news_collection, "field 'newsCollection' and method 'onClick'");
    activity.newsCollection = ((ImageView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        activity.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.news_share, "field 'newsShare' and method 'onClick'");
    activity.newsShare = ((ImageView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        activity.onClick(clickedView);
      }
    });
  }

  public static void reset(NewsCommentActivity activity)
  {
    activity.commonTopbar = null;
    activity.listView = null;
    activity.newsEditText = null;
    activity.newsSend = null;
    activity.newsCollection = null;
    activity.newsShare = null;
  }
}
