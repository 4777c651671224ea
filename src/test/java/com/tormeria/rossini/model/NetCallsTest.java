package com.tormeria.rossini.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.StubNet;
import com.tormeria.rossini.WakeupService;
import com.tormeria.rossini.bean.GetCommentBean;
import com.tormeria.rossini.callback.OnDataCompletedListener;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class NetCallsTest {

    public static class Probe extends Activity implements OnDataCompletedListener {
        Object body;
        boolean commented;

        @Override public void OnDataCompleted(Response response) {
            body = response.body();
        }

        @Override public void onLoadMoreDataCompleted(Response response) {
        }

        @Override public void onPostCommentSuccess() {
            commented = true;
        }
    }

    private static String login(String name, String openid) throws Exception {
        return AppApplication.retrofit.create(WakeupService.class).login(name, openid, null, "QQ").execute().body().getPHPSESSID();
    }

    private static <T> T answer(Probe probe) {
        StubNet.await(() -> probe.body != null);
        Object body = probe.body;
        probe.body = null;
        return (T) body;
    }

    @Test
    public void searchFindsAnotherUserWhoAddedBecomesAFriend() throws Exception {
        StubNet.start();
        String carla = login("Carla Search", "qq-carla");
        login("Dario Found", "qq-dario");
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        RetrofitModel model = new RetrofitModel(probe);

        model.getFindResult("Dario", carla);
        FridenListModel found = answer(probe);
        assertEquals(1, found.getData().size());
        String dario = found.getData().get(0).getUid();

        model.addFriend(dario, carla);
        assertEquals(true, NetCallsTest.<com.tormeria.rossini.model.event.CommentModel>answer(probe).isBool());
        model.getFriendList(carla);
        MyFriendModbel friends = answer(probe);
        assertEquals("Dario Found", friends.getData().get(0).getUsername());
    }

    @Test
    public void aPostedCommentIsListedForItsArticle() throws Exception {
        StubNet.start();
        String sid = login("Emil Comment", "qq-emil");
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        RetrofitModel model = new RetrofitModel(probe);
        model.commentt("3", "Good read", sid);
        StubNet.await(() -> probe.commented);
        model.getComment("3");
        List<GetCommentBean> comments = answer(probe);
        assertEquals("Good read", comments.get(0).getContent());
        assertEquals("Emil Comment", comments.get(0).getUsername());
    }
}
