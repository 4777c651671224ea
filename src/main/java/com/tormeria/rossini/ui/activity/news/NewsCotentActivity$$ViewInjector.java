/*
 * Binds the news detail activity's views by id from a source and casts each one to its field type.
 * Clicks on the comment, collection, send and share views all go to the activity's single onClick.
 * inject must run before the activity uses these fields, and reset nulls them all again.
 */
package com.tormeria.rossini.ui.activity.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.CommonTopBar;

public class NewsCotentActivity$$ViewInjector {
    /**
     * Each findRequiredView call looks up one id in source. The quoted text names the fields and
     * the method bound to that id, and it is used in the failure message when the view is absent.
     */
    public static void inject(ButterKnife.Finder finder, final NewsCotentActivity target, Object source) {
        View view;
      view = finder.findRequiredView(source, R.id.news_editText, "field 'newsEditText'");
      target.newsEditText = (EditText) view;
      // One view fills two fields, news_comment and newsComment, so both names refer to the same
      // ImageView.
      view = finder.findRequiredView(source, R.id.news_comment, "field 'newsComment', field 'news_comment', and method 'onClick'");
      target.news_comment = (ImageView) view;
      target.newsComment = (ImageView) view;
      // The listener captures target, so the click reaches the activity instance that was passed
      // to inject.
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.news_collection, "field 'newsCollection' and method 'onClick'");
      target.newsCollection = (ImageView) view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.news_send, "field 'newsSend' and method 'onClick'");
      target.newsSend = (TextView) view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.news_share, "field 'newsShare' and method 'onClick'");
      target.newsShare = (ImageView) view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.news_content_webView, "field 'webView'");
      target.webView = (WebView) view;
      view = finder.findRequiredView(source, R.id.common_topbar, "field 'common_topbar'");
      target.common_topbar = (CommonTopBar) view;
    }

    /**
     * Nulls every field that inject set, including both names of the comment view; the click
     * listeners stay on the views.
     */
    public static void reset(NewsCotentActivity target) {
      target.newsEditText = null;
      target.news_comment = null;
      target.newsComment = null;
      target.newsCollection = null;
      target.newsSend = null;
      target.newsShare = null;
      target.webView = null;
      target.common_topbar = null;
    }
}
