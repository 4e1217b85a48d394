/*
 * Checks that an image message pushed over the chat socket appears in the chat home's conversation
 * list, opens in its chat, and shows full size when tapped. setUp resets the backend, logs one
 * member in and adds a named peer. The test starts the chat home and runs the chat service it
 * started by hand until the backend reports the member online. It then pushes the message, follows
 * the screens from conversation to chat to viewer, and checks that the image request reaches the
 * file host. tearDown clears the chat state shared between tests.
 */
package com.normelin.royal.chat.activity;

import static com.solveren.consumer.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.chat.news.ChatService;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** Chat job 6: a photo a friend sends is opened from the chat and shown full size, fetched from the file host. */
@RunWith(StandInRunner.class)
public class ChatMediaJobTest {

    /**
     * The logged-in member's user id: the receiver of the pushed message, also used to check that
     * the chat is online.
     */
    private String me;
    /**
     * The sender's user id; it also prefixes the msgId and forms the image's object path.
     */
    private String peer;
    private Screens screens;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        me = Screens.loggedIn("13800000041").userId;
        BackendStandIn.Member p = BackendStandIn.addMemberWithPassword("13800000042", "abc123");
        // The name is set so that the conversation row can be found by this text.
        p.name = "Friend Ma";
        peer = p.userId;
        screens = new Screens("chat-media");
    }

    @After
    public void tearDown() {
        // a chat screen a test opened is never destroyed: without this the next test's service takes it as open
        ChattingActivity.chattingIsLive = false;
        Screens.stopChat();
    }

    @Test
    public void receivedPhotoOpensFullSizeFromItsChat() throws Exception {
        Activity home = screens.start(new Intent(RuntimeEnvironment.getApplication(), WoXinActivity.class));
        // The chat home starts ChatService, but Robolectric only records the start, so the
        // recorded Intent is built here and given one start command.
        Robolectric.buildService(ChatService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        // The push below goes to a member online on the chat socket, so this waits up to about 10
        // s for that.
        for (int i = 0; i < 100 && !BackendStandIn.chatOnline(me); i++) Screens.settle(100);
        assertTrue(BackendStandIn.chatOnline(me));
        BackendStandIn.pushChat(me, "{\"operation\":\"sendmsg\",\"msgId\":\"" + peer + "_7\",\"senderid\":\"" + peer
                + "\",\"recevierid\":\"" + me + "\",\"msgtype\":\"image\",\"content\":\"[图片]\",\"name\":\"Friend Ma\","
                + "\"filepath\":\"http://file.mall.example/mall-im/" + peer + "/garden.png\",\"bucketName\":\"mall-im\","
                + "\"objectKey\":\"" + peer + "/garden.png\",\"sendtime\":\"2026-12-15 10:00:00\"}");

        ListView conversations = (ListView) home.findViewById(R.id.lv_msg_list);
        // Waits up to 3 s for the conversation list to get a row from the pushed message.
        for (int i = 0; i < 30 && conversations.getChildCount() == 0; i++) Screens.settle(100);
        assertTrue(texts(conversations).toString(), texts(conversations).contains("Friend Ma"));
        Screens.tapRow(conversations, 0);
        Activity chatting = screens.follow(home, 5000);
        assertTrue(String.valueOf(chatting), chatting instanceof ChattingActivity);

        ListView messages = (ListView) chatting.findViewById(R.id.lv_chat);
        View photo = null;
        // Each round of 100 ms, for up to 3 s, rescans the visible message rows for an image view
        // that is shown.
        for (int n = 0; n < 30 && photo == null; n++) {
            Screens.settle(100);
            for (int i = 0; i < messages.getChildCount() && photo == null; i++) {
                View v = messages.getChildAt(i).findViewById(R.id.iv_chatImage);
                if (v != null && v.isShown()) photo = v;
            }
        }
        assertNotNull(photo);
        Screens.tap(photo);

        Activity viewer = screens.follow(chatting, 5000);
        assertTrue(String.valueOf(viewer), viewer instanceof ChatMediaPagerActivity);
        // A chat with one image gives the pager indicator 1/1.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
        BackendStandIn.Received fetched = BackendStandIn.awaitRequest("/" + peer + "/garden.png", 5000);
        assertNotNull(BackendStandIn.requests().toString(), fetched);
        assertEquals("file.mall.example", fetched.host);
    }
}
