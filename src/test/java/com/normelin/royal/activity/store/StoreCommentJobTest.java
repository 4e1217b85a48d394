/*
 * Checks the store's review screens with the merchant of store 509 logged in and the review list
 * stubbed with one bad review. openReplyForm loads the list, checks the row's reply link is
 * visible, taps it and follows to the answer form. One test submits padded text and expects it
 * sent trimmed, and another submits only spaces and expects a notice and no request. The last test
 * pulls up for page 2, first against a "null" body and then against the real list. It expects the
 * same page to be asked again and the rows appended.
 */
package com.normelin.royal.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.solveren.consumer.MerchantLogin;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;


/** Job 14: the store reads its customers' reviews and replies to one. */
@RunWith(StandInRunner.class)
public class StoreCommentJobTest {

    /**
     * One review with review_type 1, which the form shows as a bad review; its good_review_id and
     * orderid must come back in answerReview.
     */
    private static final String REVIEWS = "{\"logo\":\"http://img.mall.example/logo.png\",\"starlevel\":9,"
            + "\"goodslist\":[{\"good_review_id\":\"r7\",\"orderid\":\"o42\",\"goodsid\":\"g1\",\"name\":\"Lee\","
            + "\"goodsname\":\"Tea\",\"good_content\":\"too sweet\",\"review_type\":1,"
            + "\"create_time\":\"2026-12-01 10:00:00\"}]}";

    private BackendStandIn.Member merchant;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        merchant = MerchantLogin.as("13800000051", "509");
        // The stub is keyed by the full path, while requests are awaited by a shorter part of it.
        BackendStandIn.putBody("/v2/index.php/Home/Review/storeReviewList", REVIEWS);
    }

    private Activity openReplyForm(Screens screens) throws Exception {
        Activity list = screens.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                CommentManagementActivity.class));
        assertEquals("509", BackendStandIn.awaitRequest("Home/Review/storeReviewList", 5000).params.get("storeid"));
        Screens.settle(800);
        ListView lv = (ListView) list.findViewById(R.id.lv_goods);
        assertEquals(1, lv.getAdapter().getCount());
        // With a single row, the list's first child is that review.
        View row = lv.getChildAt(0);
        View reply = row.findViewById(R.id.tv_answer_comment);
        assertEquals(View.VISIBLE, reply.getVisibility());
        Screens.tap(reply);
        Activity form = screens.follow(list, 3000);
        assertTrue(form instanceof AnswerCommentActivity);
        return form;
    }

    @Test
    public void replyToABadReviewReachesTheServerAndClosesTheForm() throws Exception {
        Screens screens = new Screens("store-comment-reply");
        Activity form = openReplyForm(screens);
        assertEquals("已差评", ((TextView) form.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("Lee:too sweet", ((TextView) form.findViewById(R.id.tv_content)).getText().toString());

        ((EditText) form.findViewById(R.id.et_answer)).setText(" Sorry, less sugar next time ");
        // The counter counts the untrimmed text: 27 characters plus the two padding spaces give
        // 29, against a limit of 100.
        assertEquals("29/100", ((TextView) form.findViewById(R.id.tv_num)).getText().toString());
        Screens.tap(form.findViewById(R.id.tv_submit));

        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Home/Review/answerReview", 5000);
        assertNotNull(sent);
        assertEquals("r7", sent.params.get("good_review_id"));
        assertEquals("o42", sent.params.get("orderid"));
        // The reply is sent trimmed of its leading and trailing spaces.
        assertEquals("Sorry, less sugar next time", sent.params.get("good_content"));
        assertEquals(merchant.userId, sent.params.get("userid"));
        Screens.settle(500);
        assertTrue(form.isFinishing());
    }

    @Test
    public void aReplyOfOnlySpacesIsNotSent() throws Exception {
        Activity form = openReplyForm(new Screens("store-comment-blank"));
        ((EditText) form.findViewById(R.id.et_answer)).setText("   ");
        Screens.tap(form.findViewById(R.id.tv_submit));
        Screens.settle(300);
        assertEquals("请输入要回复的内容", ShadowToast.getTextOfLatestToast());
        // No recorded answerReview request shows the blank reply never left the form.
        assertNull(BackendStandIn.lastRequest("Home/Review/answerReview"));
        assertTrue(!form.isFinishing());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainByTheNextPull() throws Exception {
        Activity list = new Screens("store-comment-pages").start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                CommentManagementActivity.class));
        assertNotNull(BackendStandIn.awaitRequest("Home/Review/storeReviewList", 5000));
        Screens.settle(800);
        View pull = list.findViewById(R.id.pull_refersh);
        // A "null" body makes the page-2 load fail with the network notice.
        BackendStandIn.putBody("/v2/index.php/Home/Review/storeReviewList", "null");
        Screens.pullUp(pull);
        Screens.settle(800);
        // The failed pull asked for page 2.
        assertEquals("2", BackendStandIn.lastRequest("Home/Review/storeReviewList").params.get("page"));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        BackendStandIn.putBody("/v2/index.php/Home/Review/storeReviewList", REVIEWS);
        Screens.pullUp(pull);
        Screens.settle(800);
        // The retry asks for page 2 again, so the failure did not advance the page number.
        assertEquals("2", BackendStandIn.lastRequest("Home/Review/storeReviewList").params.get("page"));
        // The first page's row plus the same stubbed row from page 2 give two rows.
        assertEquals(2, ((ListView) list.findViewById(R.id.lv_goods)).getAdapter().getCount());
    }
}
