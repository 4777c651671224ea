/*
 * Drives the discover tab, a class's news list, an article page and its comments screen against
 * StubServer's news data. Lists are paged: the footer's hint loads the next page, a pull-down
 * reloads from the first, and after the last page the footer goes away. rows and titles count and
 * read only data rows, because the list's header and footer add positions with no item. Posting a
 * comment needs a stored session and the "isLogin" flag, and without the flag the send leads to
 * the login screen.
 */
package com.tormeria.rossini.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.StubNet;
import com.tormeria.rossini.bean.NewsBean;
import com.tormeria.rossini.model.RetrofitModel;
import com.tormeria.rossini.ui.activity.MainActivity;
import com.tormeria.rossini.ui.activity.login.LoginActivity;
import com.tormeria.rossini.ui.activity.news.NewsActivity;
import com.tormeria.rossini.ui.activity.news.NewsCommentActivity;
import com.tormeria.rossini.ui.activity.news.NewsCotentActivity;
import com.tormeria.rossini.util.SPUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Discover tab, news list, article and comments against the server stand-in (stubs/server/data/news.json). */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    @Before
    public void setUp() {
        // Every test starts StubNet, so screens reach StubServer from their first request.
        StubNet.start();
    }

    /** The titles the list shows, its header and footer left out. */
    static String titles(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Header and footer positions give null items, so they are skipped.
            if (item != null) {
                s.append(((NewsBean.InfoBean) item).getTitle()).append('|');
            }
        }
        return s.toString();
    }

    static void loadMore(ListView list) {
        // Clicking the footer's hint is how the list asks for its next page.
        list.findViewById(R.id.xlistview_footer_hint).performClick();
    }

    static int rows(ListView list) {
        // Returns zero before the screen sets an adapter, so polls can start right away.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails early when an intent targets a screen other than the one expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    @Test
    public void discoverTabShowsTheHotArticlesAndLoadsTheNextPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_find).performClick();
        ListView list = main.findViewById(R.id.find_listView);
        // The first page holds five articles.
        StubNet.await(() -> rows(list) == 5);
        assertTrue(titles(list).startsWith("Drink water through the day|Sleep and your heart rate|"));

        // Runs the posts queued by the first load before the footer is clicked.
        ShadowLooper.idleMainLooper();
        loadMore(list);
        StubNet.await(() -> rows(list) == 6);
        assertTrue(titles(list).endsWith("|Cooking for the week|"));

        // pulled down at its top, the list reloads the discover page
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to y 300 at the list's top is the pull-down gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        StubNet.await(() -> rows(list) == 5);
        // After the reload the header collapses back to zero height.
        assertEquals(0, list.findViewById(R.id.xlistview_header_content).getLayoutParams().height);

        // a class opens its article list, an article opens its page
        main.findViewById(R.id.find_class_sport).performClick();
        Intent classList = shadowOf(main).getNextStartedActivity();
        // The sport class opens its list with classid 2.
        assertEquals(2, classList.getIntExtra("classid", 0));
        // Position 0 is the header, so position 1 is the first article.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("1", open(NewsCotentActivity.class, shadowOf(main).getNextStartedActivity()).getIntent().getStringExtra("articalId"));
    }

    @Test
    public void newsListShowsTheClassArticlesPagesOnAndStopsAfterTheLastPage() {
        NewsActivity news = open(NewsActivity.class, new Intent(app(), NewsActivity.class).putExtra("classid", 2));
        ListView list = news.findViewById(R.id.news_listView);
        // Class 2 shows five articles on its first page, and the progress bar is hidden once they
        // show.
        StubNet.await(() -> rows(list) == 5);
        assertEquals(View.INVISIBLE, news.findViewById(R.id.find_progress).getVisibility());
        assertTrue(titles(list).startsWith("Your first 5 km|"));

        ShadowLooper.idleMainLooper();
        loadMore(list);
        // Page 2 of class 2 adds one article.
        StubNet.await(() -> rows(list) == 6);

        // page 2 of 2 was the last: no request, a toast, the footer goes
        ShadowLooper.idleMainLooper();
        loadMore(list);
        // Three seconds of looper time for the toast and the footer change.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(news.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_hint).getVisibility());
        assertEquals(6, rows(list));
    }

    private static int comments(String aid) {
        int n = 0;
        for (Map<String, String> c : StubServer.rows("comments")) if (aid.equals(c.get("aid"))) n++;
        return n;
    }

    @Test
    public void articlePageLoadsAndAPostedCommentIsListed() {
        NewsActivity news = open(NewsActivity.class, new Intent(app(), NewsActivity.class).putExtra("classid", 3));
        ListView list = news.findViewById(R.id.news_listView);
        // Class 3 has three articles, so position 3, counting the header, is the last of them.
        StubNet.await(() -> rows(list) == 3);
        list.performItemClick(list.getChildAt(3), 3, 0);
        NewsCotentActivity article = open(NewsCotentActivity.class, shadowOf(news).getNextStartedActivity());
        // The web view is handed the detail page for article 16.
        assertEquals("http://www.news.example/app.php/Discover/articledetail/aid/16",
                shadowOf((WebView) article.findViewById(R.id.news_content_webView)).getLastLoadedUrl());

        new RetrofitModel(article).login("Reader16", "openid-reader16", null, "qq");
        StubNet.await(() -> StubServer.uidOf(SPUtils.getString(article, "uid")) != null);
        // Sets the flag the send path reads. The login above is awaited only through the stored
        // session.
        SPUtils.putBoolean(article, "isLogin", true);
        EditText edit = article.findViewById(R.id.news_editText);
        edit.requestFocus();
        // Focusing the edit field shows the send button.
        assertEquals(View.VISIBLE, article.findViewById(R.id.news_send).getVisibility());
        edit.append("Nice and short");
        article.findViewById(R.id.news_send).performClick();
        // the answer comes back on the main looper, then the screen waits a second
        StubNet.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return article.getString(R.string.sending_success).equals(ShadowToast.getTextOfLatestToast());
        });
        // One comment is stored for article 16, and the send button is hidden again.
        assertEquals(1, comments("16"));
        assertEquals(View.GONE, article.findViewById(R.id.news_send).getVisibility());

        article.findViewById(R.id.news_comment).performClick();
        NewsCommentActivity screen = open(NewsCommentActivity.class, shadowOf(article).getNextStartedActivity());
        ListView commentList = screen.findViewById(R.id.new_comment_listView);
        StubNet.await(() -> commentList.getAdapter().getCount() == 1);
        ShadowLooper.idleMainLooper();
        View row = commentList.getChildAt(0);
        assertEquals("Reader16", ((TextView) row.findViewById(R.id.item_comment_name)).getText().toString());
        // The comment text is shown with two leading spaces.
        assertEquals("  Nice and short", ((TextView) row.findViewById(R.id.item_comment_content)).getText().toString());

        // posting on the comments screen reloads the list
        EditText again = screen.findViewById(R.id.news_editText);
        again.requestFocus();
        again.append("Second");
        screen.findViewById(R.id.news_send).performClick();
        // Each poll idles a second, so the post's answer and the reload it triggers both reach the
        // list.
        StubNet.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return commentList.getAdapter().getCount() == 2;
        });
    }

    @Test
    public void loggedOutSendLeadsToLoginAndPostsNothing() {
        // The logged-out state is set before the article opens.
        SPUtils.putBoolean(app(), "isLogin", false);
        NewsCotentActivity article = open(NewsCotentActivity.class,
                new Intent(app(), NewsCotentActivity.class).putExtra("articalId", "15"));
        article.findViewById(R.id.news_editText).requestFocus();
        article.findViewById(R.id.news_send).performClick();
        Intent login = shadowOf(article).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries from_news as true, and the toast asks the user to log in.
        assertTrue(login.getBooleanExtra("from_news", false));
        assertEquals(article.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Even after two seconds of looper time, no comment reached the server for article 15.
        assertEquals(0, comments("15"));
        assertFalse(article.isFinishing());
    }
}
