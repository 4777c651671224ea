/*
 * Binds MyCollectionActivity's action bar image, action bar title and collection list fields to
 * the views found by id in source, casting each one to its field type. reset sets the same three
 * fields back to null. A view missing from source fails the lookup.
 */
package com.tormeria.rossini.ui.activity.mine;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.view.xlistview.XListView;

public class MyCollectionActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, MyCollectionActivity activity, Object source)
  {
    activity.mActionbarImg = ((ImageView)finder.findRequiredView(source, R.id.actionbar_img, "field 'mActionbarImg'"));
    activity.mActionbarTitle = ((TextView)finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'"));
    activity.mLvCollection = ((XListView)finder.findRequiredView(source, R.id.lv_collection, "field 'mLvCollection'"));
  }

  public static void reset(MyCollectionActivity activity)
  {
    activity.mActionbarImg = null;
    activity.mActionbarTitle = null;
    activity.mLvCollection = null;
  }
}
