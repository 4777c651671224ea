/*
 * Binds MyFriendsActivity's top bar and friend list fields to the views with ids common_topbar and
 * lv_relatives in source. A missing view fails with the quoted field name. reset clears both
 * fields to null.
 */
package com.tormeria.rossini.ui.activity.mine;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.view.xlistview.XListView;
import com.tormeria.rossini.ui.widge.CommonTopBar;

public class MyFriendsActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, MyFriendsActivity activity, Object source)
  {
    activity.mCommonTopbar = ((CommonTopBar)finder.findRequiredView(source, R.id.common_topbar, "field 'mCommonTopbar'"));
    activity.mLvRelatives = ((XListView)finder.findRequiredView(source, R.id.lv_relatives, "field 'mLvRelatives'"));
  }

  public static void reset(MyFriendsActivity activity)
  {
    activity.mCommonTopbar = null;
    activity.mLvRelatives = null;
  }
}
