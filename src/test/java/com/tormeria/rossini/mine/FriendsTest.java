/*
 * Exercises RetrofitModel's friend calls and the friends and collection screens against
 * StubServer. Listener is a bare activity that records each response body in arrival order, so
 * tests wait on the size of its answers list to know how many calls have been answered. login
 * signs in under a name and returns the session stored under "uid", and StubServer.uidOf turns
 * that session into the user id that addFriend takes. openFromHome opens a screen by tapping its
 * title on the home list, and rows counts data rows without the list's header and footer.
 */
package com.tormeria.rossini.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.StubNet;
import com.tormeria.rossini.callback.OnDataCompletedListener;
import com.tormeria.rossini.model.FridenListModel;
import com.tormeria.rossini.model.MyFriendModbel;
import com.tormeria.rossini.model.RetrofitModel;
import com.tormeria.rossini.model.event.CommentModel;
import com.tormeria.rossini.ui.activity.MainActivity;
import com.tormeria.rossini.ui.activity.mine.MyCollectionActivity;
import com.tormeria.rossini.ui.activity.mine.MyFriendsActivity;
import com.tormeria.rossini.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.Response;
import stubserver.StubServer;

/** Friend search and add, the friends list and the collection, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /** A screen that takes RetrofitModel's answers, as a friend-search screen would. */
    public static class Listener extends Activity implements OnDataCompletedListener {
        /**
         * Appended to once for each completed call. Tests read both its size and its entries.
         */
        final List<Object> answers = new ArrayList<>();

        @Override
        public void OnDataCompleted(Response response) {
            answers.add(response.body());
        }

        @Override
        public void onLoadMoreDataCompleted(Response response) {
        }

        @Override
        public void onPostCommentSuccess() {
        }
    }

    /** Logs in through the app (RetrofitModel.login keeps the session under "uid"); gives the session. */
    static String login(Listener screen, String name) {
        // Clearing the stored session first means the await below can't pass on the previous
        // login's session.
        SPUtils.putString(screen, "uid", "");
        // The open id is derived from the name, so each name is a distinct account.
        new RetrofitModel(screen).login(name, "openid-" + name, null, "qq");
        StubNet.await(() -> StubServer.uidOf(SPUtils.getString(screen, "uid")) != null);
        // Idling delivers this login's own callback now. Clearing the list afterwards means later
        // counts start at zero.
        ShadowLooper.idleMainLooper();
        screen.answers.clear();
        return SPUtils.getString(screen, "uid");
    }

    /** Opens the screen by its row on the home tab. */
    static <T extends Activity> T openFromHome(Class<T> screen, int title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The home tab's first fragment's view is the ListView itself.
        ListView home = (ListView) main.getSupportFragmentManager().getFragments().get(0).getView();
        for (int i = 0; i < home.getCount(); i++) {
            // Items are compared with the title string, and every matching row is clicked.
            if (main.getString(title).equals(home.getItemAtPosition(i))) {
                home.performItemClick(null, i, i);
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Built visible so its list lays out child views.
        return Robolectric.buildActivity(screen, next).setup().visible().get();
    }

    static int rows(ListView list) {
        // The list wraps its adapter in a HeaderViewListAdapter, and the wrapped adapter counts
        // only data rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void friendsListShowsTheUsersFriends() {
        StubNet.start();
        Listener screen = Robolectric.buildActivity(Listener.class).setup().get();
        // Each login replaces the stored session. The last one, sid, is the user who adds the two
        // others.
        String ann = StubServer.uidOf(login(screen, "Friend Ann"));
        String bob = StubServer.uidOf(login(screen, "Friend Bob"));
        String sid = login(screen, "Lonely Lee");
        new RetrofitModel(screen).addFriend(ann, sid);
        // Each addFriend is awaited before the next one, so the two adds happen in order.
        StubNet.await(() -> screen.answers.size() == 1);
        new RetrofitModel(screen).addFriend(bob, sid);
        StubNet.await(() -> screen.answers.size() == 2);

        MyFriendsActivity friends = openFromHome(MyFriendsActivity.class, R.string.mine_friend);
        ListView list = friends.findViewById(R.id.lv_relatives);
        StubNet.await(() -> rows(list) == 2);
        // Child 0 is the header, so three children means both friend rows are laid out.
        StubNet.await(() -> list.getChildCount() >= 3);
        assertEquals("Friend Ann", ((TextView) list.getChildAt(1).findViewById(R.id.item_friend_name)).getText().toString());
        // Position 2 holds the second friend, checked through its data bean rather than its view.
        assertEquals("Friend Bob", ((MyFriendModbel.DataBean) list.getItemAtPosition(2)).getUsername());
    }

    @Test
    public void collectionOpensWithItsEmptyListAndItsBackArrowCloses() {
        // Needs no server, because the collection opens empty.
        MyCollectionActivity collection = openFromHome(MyCollectionActivity.class, R.string.my_collection);
        assertEquals(0, rows((ListView) collection.findViewById(R.id.lv_collection)));
        assertEquals(collection.getString(R.string.my_collection),
                ((TextView) collection.findViewById(R.id.actionbar_title)).getText().toString());
        collection.findViewById(R.id.actionbar_img).performClick();
        assertTrue(collection.isFinishing());
    }

    @Test
    public void friendSearchAndAddReachTheStandInAndAnswerTheListener() {
        StubNet.start();
        Listener screen = Robolectric.buildActivity(Listener.class).setup().get();
        String friendUid = StubServer.uidOf(login(screen, "Searchable Sam"));
        login(screen, "Finder Fay");
        String sid = SPUtils.getString(screen, "uid");

        // The search text is lower-case while the account's name starts upper-case, yet the
        // asserts expect exactly the one account created above.
        new RetrofitModel(screen).getFindResult("searchable", sid);
        StubNet.await(() -> screen.answers.size() == 1);
        FridenListModel found = (FridenListModel) screen.answers.get(0);
        assertTrue(found.isBool());
        assertEquals(1, found.getData().size());
        assertEquals(friendUid, found.getData().get(0).getUid());

        new RetrofitModel(screen).addFriend(friendUid, sid);
        StubNet.await(() -> screen.answers.size() == 2);
        assertTrue(((CommentModel) screen.answers.get(1)).isBool());
        // The friends table must hold a row from the searcher's uid to the found uid.
        assertEquals(friendUid, StubServer.rows("friends").stream()
                .filter(f -> StubServer.uidOf(sid).equals(f.get("uid"))).findFirst().get().get("touid"));
    }
}
