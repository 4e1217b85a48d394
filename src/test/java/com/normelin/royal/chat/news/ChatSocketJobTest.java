/*
 * Drives the chat feature end to end under StandInRunner, acting on the screens and checking what
 * reaches the server. Each test resets BackendStandIn, registers the member and a peer, and
 * installs the member's token and id in ConsumerApplication. It then opens the chat home and
 * creates and starts ChatService by hand. Frames the app sends are read back through awaitChat,
 * and server-side messages are played with pushChat. Stored messages and conversation rows are
 * read through ChatDBUtils, and work finishes asynchronously, so checks follow bounded settle
 * loops that poll for the expected text, count or state.
 */
package com.normelin.royal.chat.news;

import static com.solveren.consumer.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.switchbutton.SwitchButton;
import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal.chat.activity.OneChatSettingActivty;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.chat.activity.RedPaperDetailActivity;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.backend.BackendStandIn;

/**
 * The chat socket: after login the chat home starts ChatService, which connects to the stand-in's
 * chat server (#WLWRPC# frames), goes online, sends and acknowledges messages, stores relayed and
 * offline messages and shows them in the conversation list.
 */
@RunWith(StandInRunner.class)
public class ChatSocketJobTest {

    /**
     * Set fresh by setUp for every test: the logged-in member's id, the chat peer's id and the
     * member's login token.
     */
    private String me;
    private String peer;
    private String token;
    /**
     * Screen driver for this class; start and follow return the activities that the tests act on.
     */
    private Screens screens;

    @Before
    public void setUp() {
        // Clearing the backend first keeps members, friendships, pushed frames and recorded
        // requests from an earlier test out of this one.
        BackendStandIn.reset();
        me = BackendStandIn.addMemberWithPassword("13800000011", "abc123").userId;
        BackendStandIn.Member p = BackendStandIn.addMemberWithPassword("13800000012", "abc123");
        // The peer's display name is set so the tests can assert it on titles, dialogs and profile
        // screens.
        p.name = "Peer Bo";
        peer = p.userId;
        // The member's token and id are installed as the app's session directly, so the chat home
        // can go online without passing through the login screens.
        token = BackendStandIn.loginToken("13800000011");
        ConsumerApplication.setToken(token);
        ConsumerApplication.setUserId(me);
        screens = new Screens("chat-socket");
    }

    @After
    public void tearDown() {
        // a chat screen a test opened is never destroyed: without this the next test's service takes it as open
        ChattingActivity.chattingIsLive = false;
        Screens.stopChat();
    }

    @Test
    public void chatHomeStartsTheServiceWhichGoesOnlineWithTheLoginToken() throws Exception {
        openChatHome();
        JSONObject online = awaitChat("online");
        assertEquals(me, online.getString("senderid"));
        assertEquals(token, online.getString("userToken"));
        assertEquals("Android", online.getString("clientType"));
        assertTrue(BackendStandIn.chatOnline(me));
    }

    @Test
    public void typedMessageGoesOutAsSendmsgAndTheAckMarksItSent() throws Exception {
        Activity home = openChatHome();
        awaitChat("online");
        // toWoXin opens the one-to-one chat with the peer from the home, and follow returns the
        // activity it started.
        ChatToolsNew.toWoXin(home, peer, 1);
        Activity chatting = screens.follow(home, 5000);
        assertTrue(chatting instanceof ChattingActivity);
        EditText input = (EditText) chatting.findViewById(R.id.et_input_message);
        input.setText("hello Bo");
        // The caret is moved to the end so the face is inserted after the typed text, which gives
        // the combined content asserted below.
        input.setSelection(input.length());
        // an emoji from the panel: the first face of its first page
        Screens.tap(chatting.findViewById(R.id.iv_face));
        assertEquals(android.view.View.VISIBLE, chatting.findViewById(R.id.layout_face).getVisibility());
        // Child 0 of the face pager is the grid of the first page.
        android.widget.GridView faces = (android.widget.GridView) ((android.support.v4.view.ViewPager) chatting.findViewById(R.id.vp_face)).getChildAt(0);
        assertEquals(21, faces.getAdapter().getCount()); // a page of 20 and the delete key
        Screens.tapRow(faces, 0);
        assertEquals("hello Bo[微笑]", input.getText().toString());
        // The text keeps the face's bracketed code, and one ImageSpan draws the picture over it.
        assertEquals(1, input.getText().getSpans(0, input.length(), android.text.style.ImageSpan.class).length);
        Screens.tap(chatting.findViewById(R.id.btn_send_message));

        JSONObject sent = awaitChat("sendmsg");
        assertEquals("hello Bo[微笑]", sent.getString("content"));
        assertEquals("text", sent.getString("msgtype"));
        assertEquals(me, sent.getString("senderid"));
        assertEquals(peer, sent.getString("recevierid"));
        // Message ids are the sender id plus an underscore and a suffix; the frames built by
        // textFrom follow the same shape.
        assertTrue(sent.getString("msgId").startsWith(me + "_"));
        settleUntilState(sent.getString("msgId"));
        // State 1 is the acknowledged state that settleUntilState waits for.
        assertEquals(Integer.valueOf(1), message(sent.getString("msgId")).getState());
        // The input is looked up again and must be empty once the message has gone out.
        assertEquals("", ((EditText) chatting.findViewById(R.id.et_input_message)).getText().toString());
    }

    @Test
    public void longPressRecallsASentMessage() throws Exception {
        Activity home = openChatHome();
        awaitChat("online");
        ChatToolsNew.toWoXin(home, peer, 1);
        Activity chatting = screens.follow(home, 5000);
        ((EditText) chatting.findViewById(R.id.et_input_message)).setText("wrong chat");
        Screens.tap(chatting.findViewById(R.id.btn_send_message));
        String msgId = awaitChat("sendmsg").getString("msgId");
        settleUntilState(msgId);

        View bubble = null;
        ListView list = (ListView) chatting.findViewById(R.id.lv_chat);
        // Up to 20 polls, 100 ms apart, because the row appears only after the list refreshes;
        // only the list's attached child views are searched.
        for (int n = 0; n < 20 && bubble == null; n++) {
            Screens.settle(100);
            for (int i = 0; i < list.getChildCount() && bubble == null; i++) {
                View v = list.getChildAt(i).findViewById(R.id.tv_chatcontent);
                if (v instanceof TextView && "wrong chat".equals(((TextView) v).getText().toString())) bubble = v;
            }
        }
        // The list's texts are the failure message, so a missing bubble reports what was shown.
        assertNotNull(texts(list).toString(), bubble);
        Screens.longPress(bubble);
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        int recall = -1;
        // Menu rows are matched by their label instead of by position; if the label appears more
        // than once, the last match wins.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (texts(menu.getAdapter().getView(i, null, menu)).contains("撤回")) recall = i;
        }
        assertTrue(recall >= 0);
        Screens.tapRow(menu, recall);

        JSONObject withdraw = awaitChat("withdraw");
        assertEquals(msgId, withdraw.getString("msgId"));
        assertEquals(peer, withdraw.getString("recevierid"));
        assertEquals("user", withdraw.getString("msgtype"));
        // The stored message keeps its id, but its content is replaced by the recall notice, so
        // this polls up to 3 s for that change.
        for (int i = 0; i < 30 && !"你撤回了一条消息".equals(message(msgId).getContent()); i++) Screens.settle(100);
        assertEquals("你撤回了一条消息", message(msgId).getContent());
        // the open chat shows the recall in place of the text
        for (int i = 0; i < 20 && texts(list).contains("wrong chat"); i++) Screens.settle(100);
        assertTrue(texts(list).toString(), !texts(list).contains("wrong chat"));
        assertTrue(texts(list).toString(), texts(list).contains("你撤回了一条消息"));
    }

    @Test
    public void aPhotoPickedInTheChatIsUploadedAndSentWithItsAddress() throws Exception {
        Activity home = openChatHome();
        awaitChat("online");
        ChatToolsNew.toWoXin(home, peer, 1);
        Activity chatting = screens.follow(home, 5000);
        // Storage write permission is granted before the photo action is tapped; the next step
        // expects the picker to be started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.tap(chatting.findViewById(R.id.iv_show_more));
        // Child 0 of the function pager is the first page's grid of actions.
        GridView functions = (GridView) ((ViewGroup) chatting.findViewById(R.id.vp_function_face)).getChildAt(0);
        int photo = -1;
        for (int i = 0; i < functions.getAdapter().getCount(); i++) {
            if (texts(functions.getAdapter().getView(i, null, functions)).contains("照片")) photo = i;
        }
        assertTrue(photo >= 0);
        Screens.tapRow(functions, photo);
        // The picker is not run. Its launch intent is captured so that a result can be delivered
        // against it.
        ShadowActivity.IntentForResult pick = shadowOf(chatting).getNextStartedActivityForResult();
        assertEquals(PhotoChooseActivity.class.getName(), pick.intent.getComponent().getClassName());

        // the gallery hands back the photo the user picked
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lake.jpg");
        // A small real JPEG is written so the upload carries a non-empty body.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0x3366cc);
        ImageIO.write(image, "jpg", picked);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getAbsolutePath());
        // The picked paths travel under key_back_data with RESULT_OK, as the picker would return
        // them.
        shadowOf(chatting).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key_back_data", paths));

        JSONObject sent = awaitChat("sendmsg");
        assertEquals("image", sent.getString("msgtype"));
        // The app must have asked for upload credentials under this member's id.
        assertNotNull(BackendStandIn.lastRequest("/credentials/" + me + ".do"));
        // awaitUpload returns the upload the backend received, or null, which the next assertion
        // reports with every recorded request.
        BackendStandIn.Received put = Screens.awaitUpload();
        assertNotNull(BackendStandIn.requests().toString(), put);
        assertTrue(put.body.length > 0);
        // the message names the uploaded object's address
        assertTrue(sent.getString("filepath"), sent.getString("filepath").endsWith("://" + put.host + put.path));
    }

    @Test
    public void aFriendsCardSentFromTheChatGivesTheirSex() throws Exception {
        BackendStandIn.Member cy = BackendStandIn.addMemberWithPassword("13800000013", "abc123");
        cy.name = "Peer Cy";
        cy.sex = "1";
        // Cy is made the member's friend so the card picker has a row for Cy.
        BackendStandIn.makeFriends(me, cy.userId);
        Activity home = openChatHome();
        awaitChat("online");
        ChatToolsNew.toWoXin(home, peer, 1);
        Activity chatting = screens.follow(home, 5000);
        Screens.tap(chatting.findViewById(R.id.iv_show_more));
        GridView functions = (GridView) ((ViewGroup) chatting.findViewById(R.id.vp_function_face)).getChildAt(0);
        int card = -1;
        for (int i = 0; i < functions.getAdapter().getCount(); i++) {
            if (texts(functions.getAdapter().getView(i, null, functions)).contains("名片")) card = i;
        }
        assertTrue(card >= 0);
        Screens.tapRow(functions, card);
        Activity friends = screens.follow(chatting, 5000);
        ListView list = (ListView) friends.findViewById(R.id.country_lvcountry);
        for (int i = 0; i < 30 && !texts(list).contains("Peer Cy"); i++) Screens.settle(100);
        // The first row after the list's headers is tapped. Cy's name was awaited above, so that
        // row is Cy's.
        Screens.tapRow(list, list.getHeaderViewsCount());

        JSONObject sent = awaitChat("sendmsg");
        // A card goes out as a url-type message, titled with the friend's name, with the sex line
        // as its content.
        assertEquals("url", sent.getString("msgtype"));
        assertEquals("Peer Cy", sent.getString("title"));
        assertEquals("性别：女", sent.getString("content"));
    }

    @Test
    public void mutingAChatFromItsSettingsSticks() throws Exception {
        // setUp does not make the two members friends, so this test and the next do it before
        // opening the settings.
        BackendStandIn.makeFriends(me, peer);
        Activity settings = openChatSettings();
        SwitchButton mute = (SwitchButton) settings.findViewById(R.id.toggle_btn_disturb);
        assertTrue(!mute.isChecked());
        Screens.tap(mute);
        BackendStandIn.Received sent = Screens.awaitRequest("disturb/setDisturb.do", 5000);
        assertNotNull(sent);
        assertEquals("add", sent.params.get("type"));
        assertEquals(peer, sent.params.get("otherId"));
        assertEquals("sendmsg", sent.params.get("operation"));
        Screens.settle(500);
        // the chat's settings opened again show it muted
        Activity again = screens.start(settings.getIntent());
        Screens.settle(500);
        assertTrue(((SwitchButton) again.findViewById(R.id.toggle_btn_disturb)).isChecked());
    }

    @Test
    public void theProfileOfAChatPartnerShowsWhoTheyAre() throws Exception {
        BackendStandIn.makeFriends(me, peer);
        Activity settings = openChatSettings();
        Screens.tap(settings.findViewById(R.id.iv_head));
        Activity profile = screens.follow(settings, 5000);
        assertTrue(profile instanceof PeopleInformationActivity);
        assertEquals(peer, Screens.awaitRequest("user/getUserInfo.do", 5000).params.get("otherUserId"));
        Screens.settle(500);
        assertTrue(texts(profile.getWindow().getDecorView()).toString(),
                texts(profile.getWindow().getDecorView()).contains("Peer Bo"));
    }

    @Test
    public void relayedMessagesAreListedUnreadUntilTheConversationIsRead() throws Exception {
        Activity home = openChatHome();
        awaitChat("online");
        BackendStandIn.pushChat(me, textFromPeer("hello"));
        BackendStandIn.pushChat(me, textFromPeer("are you there?"));
        JSONObject ok = awaitChat("getMsgOk");
        // Only the acknowledgement's content being non-empty is checked.
        assertTrue(ok.getString("content").length() > 0);
        TextView badge = (TextView) home.findViewById(R.id.tv_tab_message_num);
        // The badge is polled for up to 3 s because it updates only after the service stores the
        // frames.
        for (int i = 0; i < 30 && !"2".equals(badge.getText().toString()); i++) Screens.settle(100);
        // getChatListOnce returns the peer's stored conversation row, whose content is the later
        // of the two messages.
        ChatListBean row = ChatDBUtils.getInstance().getChatListOnce(peer);
        assertNotNull(row);
        assertEquals("are you there?", row.getContent());
        assertTrue(texts(home.getWindow().getDecorView()).toString(),
                texts(home.getWindow().getDecorView()).contains("are you there?"));
        ListView conversations = (ListView) home.findViewById(R.id.lv_msg_list);
        TextView unread = (TextView) Screens.row(conversations, 0).findViewById(R.id.tv_number);
        assertEquals("2", unread.getText().toString());
        assertTrue(badge.isShown());
        assertEquals("2", badge.getText().toString());

        // the user opens the conversation, reads both and goes back
        Screens.tapRow(conversations, 0);
        Activity chatting = screens.follow(home, 5000);
        // Leaving through the back arrow is what the test relies on to mark the conversation read,
        // so the wait comes afterwards.
        Screens.tap(chatting.findViewById(R.id.iv_chat_message_back));
        Screens.settle(1000);
        assertTrue(!Screens.row(conversations, 0).findViewById(R.id.tv_number).isShown());
        assertTrue(!badge.isShown());
    }

    @Test
    public void aCustomerServiceChatOpenedFromTheListShowsItsHistoryRepliesToTheServiceAndIsRead() throws Exception {
        Activity home = openChatHome();
        awaitChat("online");
        // the peer writes as a shop's customer service (mix 9): listed under the key peer_9
        BackendStandIn.pushChat(me, textFromPeer("hello from the shop").replace("\"sendmsg\"", "\"sendUser\",\"mixId\":9"));
        BackendStandIn.pushChat(me, textFromPeer("how can we help?").replace("\"sendmsg\"", "\"sendUser\",\"mixId\":9"));
        TextView badge = (TextView) home.findViewById(R.id.tv_tab_message_num);
        for (int i = 0; i < 30 && !"2".equals(badge.getText().toString()); i++) Screens.settle(100);
        ListView conversations = (ListView) home.findViewById(R.id.lv_msg_list);
        assertEquals("2", ((TextView) Screens.row(conversations, 0).findViewById(R.id.tv_number)).getText().toString());

        Screens.tapRow(conversations, 0);
        Activity chatting = screens.follow(home, 5000);
        View history = chatting.findViewById(R.id.lv_chat);
        for (int i = 0; i < 20 && !texts(history).contains("how can we help?"); i++) Screens.settle(100);
        assertTrue(texts(history).toString(), texts(history).contains("hello from the shop") && texts(history).contains("how can we help?"));
        TextView title = (TextView) chatting.findViewById(R.id.tv_show_chatName);
        // The title may fill in after the screen opens, so it is polled for up to 3 s before the
        // assertion.
        for (int i = 0; i < 30 && !"Peer Bo".equals(title.getText().toString()); i++) Screens.settle(100);
        assertEquals("Peer Bo", title.getText().toString());
        ((EditText) chatting.findViewById(R.id.et_input_message)).setText("where is my order?");
        Screens.tap(chatting.findViewById(R.id.btn_send_message));
        JSONObject reply = awaitChat("sendCustom");
        assertEquals(peer, reply.getString("recevierid"));
        assertEquals(9, reply.getInt("mixId"));
        Screens.tap(chatting.findViewById(R.id.iv_chat_message_back));
        Screens.settle(1000);
        // Still one row after replying, so the reply was filed under the same conversation and did
        // not start a new one.
        assertEquals(1, conversations.getCount());
        assertTrue(!Screens.row(conversations, 0).findViewById(R.id.tv_number).isShown());
        assertEquals("Peer Bo", ((TextView) Screens.row(conversations, 0).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(!badge.isShown());
    }

    @Test
    public void relayedMessageAppearsInTheOpenChatWithItsSender() throws Exception {
        Activity home = openChatHome();
        awaitChat("online");
        ChatToolsNew.toWoXin(home, peer, 1);
        Activity chatting = screens.follow(home, 5000);
        BackendStandIn.pushChat(me, textFromPeer("see you at noon"));
        awaitChat("getMsgOk");
        View list = chatting.findViewById(R.id.lv_chat);
        for (int i = 0; i < 20 && !texts(list).contains("see you at noon"); i++) Screens.settle(100);
        assertTrue(texts(list).toString(), texts(list).contains("see you at noon"));
    }

    @Test
    public void aLateMessageInABusyChatKeepsTheEarlierMessagesListed() throws Exception {
        Activity home = openChatHome();
        awaitChat("online");
        ChatToolsNew.toWoXin(home, peer, 1);
        Activity chatting = screens.follow(home, 5000);
        ListView list = (ListView) chatting.findViewById(R.id.lv_chat);
        // i runs 10 to 31, so 22 frames get send times 10:10:00 to 10:31:00 by replacing the
        // default 10:00:00; the two-digit minutes keep the times in order as strings.
        for (int i = 10; i < 32; i++) {
            BackendStandIn.pushChat(me, textFromPeer("note " + i).replace("10:00:00", "10:" + i + ":00"));
        }
        // The expected count is the header rows plus the 22 notes.
        int shown = list.getHeaderViewsCount() + 22;
        for (int i = 0; i < 50 && list.getCount() < shown; i++) Screens.settle(100);
        // sent at 10:20:30, so it belongs between notes 20 and 21
        BackendStandIn.pushChat(me, textFromPeer("late note").replace("10:00:00", "10:20:30"));
        // Waits until the count moves away from the full count, then settles a little longer so
        // any further rows can land.
        for (int i = 0; i < 30 && list.getCount() == shown; i++) Screens.settle(100);
        Screens.settle(300);
        assertEquals(shown + 1, list.getCount());
        // The first row after the headers still showing note 10 means the insert did not drop the
        // oldest messages.
        View first = Screens.row(list, list.getHeaderViewsCount());
        assertTrue(texts(first).toString(), texts(first).contains("note 10"));
    }

    @Test
    public void messagesKeptWhileOfflineArePulledAfterGoingOnline() throws Exception {
        BackendStandIn.pushChat(me, textFromPeer("sent while you were away"));
        Activity home = openChatHome();
        awaitChat("online");
        JSONObject pull = awaitChat("getOffMsg");
        assertEquals("user", pull.getString("msgType"));
        awaitChat("readOffMsgOk");
        Screens.settle(500);
        ChatListBean row = ChatDBUtils.getInstance().getChatListOnce(peer);
        assertNotNull(row);
        assertEquals("sent while you were away", row.getContent());
        assertTrue(texts(home.getWindow().getDecorView()).contains("sent while you were away"));
    }

    @Test
    public void anOfflineMessageWithAnApostropheReadsAsSent() throws Exception {
        BackendStandIn.pushChat(me, textFromPeer("it's me"));
        Activity home = openChatHome();
        // Only readOffMsgOk is awaited, because the acknowledgement of the offline pull is sent
        // after going online.
        awaitChat("readOffMsgOk");
        Screens.settle(500);
        Screens.tapRow((ListView) home.findViewById(R.id.lv_msg_list), 0);
        View history = screens.follow(home, 5000).findViewById(R.id.lv_chat);
        for (int i = 0; i < 20 && !texts(history).contains("it's me"); i++) Screens.settle(100);
        assertTrue(texts(history).toString(), texts(history).contains("it's me"));
    }

    @Test
    public void messagesWaitingAtLoginAreAllCountedUnreadInTheListAndOnTheBadges() throws Exception {
        BackendStandIn.Member cy = BackendStandIn.addMemberWithPassword("13800000013", "abc123");
        cy.name = "Peer Cy";
        BackendStandIn.pushChat(me, textFromPeer("hello"));
        BackendStandIn.pushChat(me, textFromPeer("are you there?"));
        BackendStandIn.pushChat(me, textFrom(cy.userId, "Peer Cy", "hi from Cy"));
        // LegacyChain.home logs in through the login screens as a person account with the member's
        // phone and password, and returns Home.
        Activity home = LegacyChain.home(screens, "person", "13800000011", "abc123");
        // the login starts the chat service, run as Android would
        Screens.runStartedService(ChatService.class);
        awaitChat("readOffMsgOk");
        TextView homeBadge = (TextView) home.findViewById(R.id.tv_messageNumber);
        // The badge must be both shown and read 3, which is the peer's 2 plus Cy's 1.
        for (int i = 0; i < 30 && !(homeBadge.isShown() && "3".equals(homeBadge.getText().toString())); i++) Screens.settle(100);
        assertTrue(homeBadge.isShown());
        assertEquals("3", homeBadge.getText().toString());

        // the message list, from 同城's 我信
        Screens.tap(home.findViewById(R.id.rg_home_tab), "同城");
        Screens.settle(500);
        Screens.tap(home.getWindow().getDecorView(), "我信");
        Activity messages = screens.follow(home, 5000);
        assertTrue(String.valueOf(messages), messages instanceof WoXinActivity);
        ListView conversations = (ListView) messages.findViewById(R.id.lv_msg_list);
        for (int i = 0; i < 30 && conversations.getCount() < 2; i++) Screens.settle(100);
        assertEquals(2, conversations.getCount());
        // rows are told apart by their last message: a sender's name shows only once the app has fetched it
        assertEquals("2", unreadOfRowShowing(conversations, "are you there?"));
        assertEquals("1", unreadOfRowShowing(conversations, "hi from Cy"));
        TextView tabBadge = (TextView) messages.findViewById(R.id.tv_tab_message_num);
        for (int i = 0; i < 30 && !"3".equals(tabBadge.getText().toString()); i++) Screens.settle(100);
        assertTrue(tabBadge.isShown());
        assertEquals("3", tabBadge.getText().toString());
    }

    @Test
    public void aRedPacketReceivedInAChatIsGrabbedAndShowsMyShare() throws Exception {
        BackendStandIn.addRedPacket("RP1", peer, "Happy new year", 600, 1);
        Activity home = openChatHome();
        awaitChat("online");
        // A page-type frame names the packet through pagetype, and its content carries the
        // greeting.
        BackendStandIn.pushChat(me, "{\"operation\":\"sendmsg\",\"msgId\":\"" + peer + "_9\",\"senderid\":\"" + peer
                + "\",\"recevierid\":\"" + me + "\",\"msgtype\":\"page\",\"pagetype\":\"RP1\",\"content\":\"Happy new year\","
                + "\"sendtime\":\"2026-12-15 10:00:00\"}");
        ListView conversations = (ListView) home.findViewById(R.id.lv_msg_list);
        // The conversation row has to be laid out before tapRow can press it.
        for (int i = 0; i < 30 && conversations.getChildCount() == 0; i++) Screens.settle(100);
        Screens.tapRow(conversations, 0);
        Activity chatting = screens.follow(home, 5000);
        assertTrue(chatting instanceof ChattingActivity);
        ListView list = (ListView) chatting.findViewById(R.id.lv_chat);
        View packet = null;
        for (int n = 0; n < 20 && packet == null; n++) {
            Screens.settle(100);
            // The packet's bubble is found by its background image view in any visible row.
            for (int i = 0; i < list.getChildCount() && packet == null; i++) packet = list.getChildAt(i).findViewById(R.id.iv_chatImagebg);
        }
        assertNotNull(texts(list).toString(), packet);
        Screens.tap(packet);
        // Tapping the bubble asks the server about the packet by pagetype before the grab dialog
        // appears.
        assertEquals("RP1", Screens.awaitRequest("get_redpacket.do", 5000).params.get("pagetype"));
        Screens.settle(300);
        android.app.Dialog grab = ShadowDialog.getLatestDialog();
        // The dialog's title is the sender's name followed by the packet suffix.
        assertEquals("Peer Bo发的红包", ((TextView) grab.findViewById(R.id.tv_redPaperName)).getText().toString());
        Screens.tap(grab.findViewById(R.id.circle_grab));

        BackendStandIn.Received open = Screens.awaitRequest("open_redpacket.do", 5000);
        assertNotNull(open);
        assertEquals(me, open.params.get("userid"));
        // After the open request, the chat starts the packet detail screen.
        Activity detail = screens.follow(chatting, 5000);
        assertTrue(detail instanceof RedPaperDetailActivity);
        assertEquals("一个红包共6.0元", ((TextView) detail.findViewById(R.id.tv_oneRedPageReceiverTips)).getText().toString());
        assertEquals("Happy new year", ((TextView) detail.findViewById(R.id.tv_message)).getText().toString());
        View takers = detail.findViewById(R.id.lv_grabPeople);
        for (int i = 0; i < 20 && !texts(takers).contains("6.00元"); i++) Screens.settle(100);
        assertTrue(texts(takers).toString(), texts(takers).contains("6.00元"));
    }

    @Test
    public void loggedInElsewhereTheChatLogsOutAndOffersToLogInAgain() throws Exception {
        Activity home = openChatHome();
        awaitChat("online");
        BackendStandIn.pushChat(me, "{\"operation\":\"forceline\"}");
        android.app.Dialog told = null;
        // The latest dialog is polled until one exists and is showing, for up to 3 s.
        for (int i = 0; i < 30 && (told == null || !told.isShowing()); i++) {
            Screens.settle(100);
            told = ShadowDialog.getLatestDialog();
        }
        assertNotNull(told);
        assertEquals("您的账号已经在别处登录", ((TextView) told.findViewById(R.id.message)).getText().toString());
        assertNotNull(Screens.awaitRequest("/user/userLogout", 5000));
        assertTrue(!com.normelin.royal.tools.AppTools.isLogin());
        for (int i = 0; i < 30 && BackendStandIn.chatOnline(me); i++) Screens.settle(100);
        assertTrue(!BackendStandIn.chatOnline(me));

        Screens.tap(told.findViewById(R.id.leftBtn)); // 重新登录
        List<String> opened = new ArrayList<>();
        // Every activity the app started is drained and its action kept, so the login action is
        // found even if it was not started first.
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            opened.add(i.getAction());
        }
        assertTrue(opened.toString(), opened.contains("com.solveren.consumer.action.LOGIN"));
    }

    // ------------------------------------------------------------------------------------------

    private String textFromPeer(String content) {
        // A text frame from the peer, with the peer's display name.
        return textFrom(peer, "Peer Bo", content);
    }

    /**
     * Builds a sendmsg text frame addressed to the member. The nanoTime suffix makes each msgId
     * distinct, and every frame shares one send time that tests may replace. Content and name are
     * pasted in without escaping, so they must not contain double quotes or backslashes.
     */
    private String textFrom(String sender, String name, String content) {
        return "{\"operation\":\"sendmsg\",\"msgId\":\"" + sender + "_" + System.nanoTime() + "\",\"senderid\":\""
                + sender + "\",\"recevierid\":\"" + me + "\",\"msgtype\":\"text\",\"content\":\"" + content
                + "\",\"name\":\"" + name + "\",\"sendtime\":\"2026-12-15 10:00:00\"}";
    }

    /** The unread number a conversation row showing that text shows ("" when it shows none). */
    private static String unreadOfRowShowing(ListView conversations, String text) {
        // Rows are checked in adapter order and the first one containing the text is used; the
        // error lists every row's texts.
        for (int i = 0; i < conversations.getCount(); i++) {
            View row = Screens.row(conversations, i);
            if (texts(row).contains(text)) {
                TextView number = (TextView) row.findViewById(R.id.tv_number);
                return number.isShown() ? number.getText().toString() : "";
            }
        }
        throw new AssertionError("no row shows " + text + ": " + texts(conversations));
    }

    /** The chat home as ActivityJumpManager.toMine_fragment_chat_main opens it; its service is run as Android would. */
    private Activity openChatHome() throws Exception {
        Activity home = screens.start(new Intent(RuntimeEnvironment.getApplication(), WoXinActivity.class));
        // Robolectric records startService instead of running it, so the recorded intent is taken
        // and the service is built, created and started with it here.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the chat home starts no service", service);
        assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
        // No start flags, and start id 1.
        Robolectric.buildService(ChatService.class, service).create().startCommand(0, 1);
        return home;
    }

    /** The chat with the peer, as the chat home opens it, and its settings from the title bar. */
    private Activity openChatSettings() throws Exception {
        // Same path as the chat tests: home, online, chat with the peer, then the settings icon in
        // the chat's title bar.
        Activity home = openChatHome();
        awaitChat("online");
        ChatToolsNew.toWoXin(home, peer, 1);
        Activity chatting = screens.follow(home, 5000);
        Screens.tap(chatting.findViewById(R.id.iv_chat_setting));
        Activity settings = screens.follow(chatting, 5000);
        assertTrue(settings instanceof OneChatSettingActivty);
        Screens.settle(300);
        return settings;
    }

    /**
     * Polls every frame the server has received, up to 100 rounds 100 ms apart (about 10 s), and
     * returns the first one whose operation matches. Frames are not consumed, so a second call for
     * the same operation returns the same earliest frame.
     */
    private static JSONObject awaitChat(String operation) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (String body : BackendStandIn.chatReceived()) {
                JSONObject o = new JSONObject(body);
                if (operation.equals(o.optString("operation"))) return o;
            }
            Screens.settle(100);
        }
        throw new AssertionError("no " + operation + " reached the chat server: " + BackendStandIn.chatReceived());
    }

    private SendMsgBeanNew message(String msgId) {
        // Searches the stored list ChatDBUtils returns for the member, the peer, sendmsg and 20,
        // and returns null if the id is not in it.
        for (SendMsgBeanNew m : ChatDBUtils.getInstance().getNewMsgList(me, peer, "sendmsg", 20)) {
            if (msgId.equals(m.getMsgId())) return m;
        }
        return null;
    }

    /**
     * Returns once the stored message exists with a state other than 2. After 50 polls (about 5 s)
     * it gives up without failing, so the caller's next assertion reports the problem.
     */
    private void settleUntilState(String msgId) throws Exception {
        // 2 = sending until the server's ack (1 ok, -1 failed) reaches the service
        for (int i = 0; i < 50; i++) {
            SendMsgBeanNew m = message(msgId);
            if (m != null && m.getState() != null && m.getState() != 2) return;
            Screens.settle(100);
        }
    }
}
