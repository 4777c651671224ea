/*
 * Binds NewsActivity's top bar and loading progress bar fields from source by id, and reset nulls
 * both. The news list is not bound here; NewsActivity looks it up itself.
 */
package com.tormeria.rossini.ui.activity.news;

import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.CommonTopBar;

public class NewsActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, NewsActivity activity, Object source)
  {
    activity.common_topbar = ((CommonTopBar)finder.findRequiredView(source, R.id.common_topbar, "field 'common_topbar'"));
    activity.findProgress = ((ProgressBar)finder.findRequiredView(source, R.id.find_progress, "field 'findProgress'"));
  }

  public static void reset(NewsActivity activity)
  {
    activity.common_topbar = null;
    activity.findProgress = null;
  }
}
