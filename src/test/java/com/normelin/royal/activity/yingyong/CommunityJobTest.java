/*
 * Checks the community feed screen against BackendStandIn. setUp creates three members, logs the
 * first in by token and user id, befriends the second, and seeds one post by the friend and one by
 * the third member. The first test waits for the feed request and checks which posts the list
 * shows. The second adds a post that has a comment, replies to that comment, and checks both the
 * request and the row where the reply appears. Both tests start App_activity_CommunityActivity
 * directly with an Intent and read rows through Screens.
 */
package com.normelin.royal.activity.yingyong;

import static com.solveren.consumer.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

/** The community feed (the find tab's friend circle): my friends' posts, not a stranger's. */
@RunWith(StandInRunner.class)
public class CommunityJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        BackendStandIn.Member me = BackendStandIn.addMemberWithPassword("13800000101", "abc123");
        String friend = BackendStandIn.addMemberWithPassword("13800000102", "abc123").userId;
        String stranger = BackendStandIn.addMemberWithPassword("13800000103", "abc123").userId;
        // The token and user id are both set before any screen starts; the feed request's userid
        // is later compared with ConsumerApplication.getUserId_2().
        ConsumerApplication.setToken(BackendStandIn.loginToken("13800000101"));
        ConsumerApplication.setUserId(me.userId);
        // Only this pair is made friends; the third member stays a stranger, so the post d2 must
        // not be listed.
        BackendStandIn.makeFriends(me.userId, friend);
        BackendStandIn.addItem("friendcircle", "{\"dynid\":\"d1\",\"userid\":\"" + friend + "\",\"posterName\":\"Lu\","
                + "\"posterContent\":\"Sunny day at the lake\",\"outtime\":\"10:00\"}");
        BackendStandIn.addItem("friendcircle", "{\"dynid\":\"d2\",\"userid\":\"" + stranger + "\",\"posterName\":\"Zhou\","
                + "\"posterContent\":\"Not for you\",\"outtime\":\"11:00\"}");
    }

    @Test
    public void theFeedShowsMyFriendsPosts() throws Exception {
        // as the find tab's friend circle row opens it
        Activity feed = new Screens("community").start(new Intent(RuntimeEnvironment.getApplication(),
                App_activity_CommunityActivity.class));
        // the screen asks for its cover and for the feed
        BackendStandIn.Received sent = null;
        // Waits up to 50 rounds of 100 ms, about 5 s, for a hotsale.php request whose action is
        // friendcircle. Other hotsale.php calls, such as the cover request, are passed over, and
        // the last match found wins.
        for (int i = 0; i < 50 && sent == null; i++) {
            Screens.settle(100);
            for (BackendStandIn.Received r : BackendStandIn.requests("hotsale.php")) {
                if ("friendcircle".equals(r.params.get("action"))) sent = r;
            }
        }
        assertNotNull(sent);
        assertEquals(ConsumerApplication.getUserId_2(), sent.params.get("userid"));
        // Gives the reply time to reach the list adapter before the rows are read.
        Screens.settle(500);
        ListView posts = (ListView) feed.findViewById(R.id.lv_puq);
        List<String> shown = new ArrayList<>();
        // The adapter count includes any header rows, so the texts of every row, headers included,
        // are collected before the contains checks.
        for (int i = 0; i < posts.getAdapter().getCount(); i++) {
            shown.addAll(texts(Screens.row(posts, i)));
        }
        assertTrue(shown.toString(), shown.contains("Sunny day at the lake"));
        assertTrue(shown.toString(), !shown.contains("Not for you"));
    }

    @Test
    public void aReplyToACommentOnTheSecondPostShowsUnderThatPostAsTyped() throws Exception {
        // The friend's id is looked up again because setUp keeps it only in a local variable.
        String friend = BackendStandIn.member("13800000102").userId;
        BackendStandIn.addItem("friendcircle", "{\"dynid\":\"d3\",\"userid\":\"" + friend + "\",\"posterName\":\"Lu\","
                + "\"posterContent\":\"Tea at noon\",\"outtime\":\"12:00\",\"posterReplies\":[{\"comid\":\"c1\","
                + "\"originid\":\"" + friend + "\",\"replyInfo\":\"Nice\",\"replyUser\":\"Lu\",\"respondid\":\"" + friend + "\"}]}");
        Activity feed = new Screens("community-reply").start(new Intent(RuntimeEnvironment.getApplication(),
                App_activity_CommunityActivity.class));
        Screens.awaitRequest("hotsale.php", 5000);
        Screens.settle(1000);
        ListView posts = (ListView) feed.findViewById(R.id.lv_puq);
        // Header views come first in the adapter, so post rows start at this index. d1, d2 and d3
        // are seeded, but d2 is from a non-friend, so two post rows are expected after the
        // headers.
        int first = posts.getHeaderViewsCount();
        assertEquals(first + 2, posts.getAdapter().getCount());
        // the comment under the second post, tapped to reply to it
        ListView comments = (ListView) Screens.row(posts, first + 1).findViewById(R.id.lv_comment);
        // The comment's text view is the tap target that starts a reply to that comment.
        Screens.tap(Screens.row(comments, 0).findViewById(R.id.tv_comcontent));
        ((android.widget.EditText) feed.findViewById(R.id.et_input)).setText("50% off");
        Screens.tap(feed.findViewById(R.id.tv_sendout));
        Screens.awaitRequest("hotsale.php", 5000);
        // Other hotsale.php requests may arrive first, so this waits up to about 5 s for the
        // latest one to have action comments before its dynid is checked.
        for (int i = 0; i < 50 && !"comments".equals(BackendStandIn.lastRequest("hotsale.php").params.get("action")); i++) {
            Screens.settle(100);
        }
        assertEquals("d3", BackendStandIn.lastRequest("hotsale.php").params.get("dynid"));
        Screens.settle(500);
        // The reply must show in the second post's row, after the full-width colon, and must not
        // show in the first post's row.
        assertTrue(texts(Screens.row(posts, first + 1)).toString().contains("：50% off"));
        assertTrue(!texts(Screens.row(posts, first)).toString().contains("50% off"));
    }
}
