/*
 * Drives group chat against BackendStandIn's chat socket and its chat HTTP API. setUp logs one
 * member in and adds a peer and the group GROUP with both of them. openGroupChat starts the chat
 * home, brings the chat service online if asked, and opens the group's chat. The tests check the
 * socket body and stored state of a sent message, a rename made from the information screen with
 * its result passed back, and joining a second group from its QR code link.
 */
package com.normelin.royal.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.chat.news.ChatService;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.BackendStandIn;

/**
 * Group chat over the chat socket and the chat HTTP API: a message typed in a group's chat goes
 * out as sendgroup and is acknowledged; the owner renames the group from its information screen.
 */
@RunWith(StandInRunner.class)
public class GroupChatJobTest {

    /**
     * Group id shared by setUp, openGroupChat and the checks on requests and stored messages.
     */
    private static final String GROUP = "7001";
    private String me;
    private String peer;
    private Screens screens;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        me = Screens.loggedIn("13800000031").userId;
        peer = BackendStandIn.addMemberWithPassword("13800000032", "abc123").userId;
        // Both members belong to the group, and its name is what the information and rename
        // screens are checked against.
        BackendStandIn.addNamedChatGroup(GROUP, "Family", me, peer);
        screens = new Screens("group-chat");
    }

    @After
    public void tearDown() {
        // a chat screen a test opened is never destroyed: without this the next test's service takes it as open
        ChattingActivity.chattingIsLive = false;
        Screens.stopChat();
    }

    @Test
    public void messageTypedInAGroupGoesOutAsSendgroupAndIsAcknowledged() throws Exception {
        // The message goes out over the socket, so the chat service is brought online first.
        Activity chatting = openGroupChat(true);
        ((EditText) chatting.findViewById(R.id.et_input_message)).setText("dinner at 7");
        Screens.tap(chatting.findViewById(R.id.btn_send_message));

        JSONObject sent = null;
        for (int i = 0; i < 50 && sent == null; i++) {
            // Each round scans every body the socket has received and keeps the last one naming
            // sendgroup, for up to 50 rounds of 100 ms.
            for (String body : BackendStandIn.chatReceived()) {
                if (body.contains("\"sendgroup\"")) sent = new JSONObject(body);
            }
            Screens.settle(100);
        }
        assertNotNull(BackendStandIn.chatReceived().toString(), sent);
        assertEquals("dinner at 7", sent.getString("content"));
        // The group id is read from groupid when present, otherwise from recevierid.
        assertEquals(GROUP, sent.optString("groupid", sent.optString("recevierid")));
        SendMsgBeanNew stored = null;
        // Loops, for up to 50 rounds of 100 ms, until the stored message with the sent msgId has a
        // state that is neither null nor 2; that state is then expected to be 1.
        for (int i = 0; i < 50; i++) {
            // Each round reads at most 10 stored messages of the group.
            for (SendMsgBeanNew m : ChatDBUtils.getInstance().getNewMsgGroupList(GROUP, 10)) {
                if (sent.getString("msgId").equals(m.getMsgId())) stored = m;
            }
            if (stored != null && stored.getState() != null && stored.getState() != 2) break;
            Screens.settle(100);
        }
        assertNotNull(stored);
        assertEquals(Integer.valueOf(1), stored.getState());
    }

    @Test
    public void ownerRenamesTheGroupFromItsInformationScreen() throws Exception {
        // The chat service stays offline here because only HTTP requests are checked.
        Activity chatting = openGroupChat(false);
        Screens.tap(chatting.findViewById(R.id.groupchat));
        Activity info = screens.follow(chatting, 5000);
        assertTrue(info instanceof GroupChatInformationActivity);
        assertNotNull(BackendStandIn.awaitRequest("groupChat/getGroupChat.do", 5000));
        Screens.settle(500);
        TextView name = (TextView) info.findViewById(R.id.tv_qlmc);
        assertEquals("Family", name.getText().toString());

        Screens.tap(info.findViewById(R.id.ll_qlmc));
        // The name screen is opened for a result, so its Intent is taken from the shadow and
        // started by hand.
        ShadowActivity.IntentForResult open = shadowOf(info).getNextStartedActivityForResult();
        Activity setName = screens.start(open.intent);
        EditText input = (EditText) setName.findViewById(R.id.et_input_name);
        assertEquals("Family", input.getText().toString());
        input.setText("Big Family");
        Screens.tap(setName.findViewById(R.id.tv_Determine));
        BackendStandIn.Received update = BackendStandIn.awaitRequest("groupChat/updateGroupChat.do", 5000);
        assertNotNull(update);
        assertEquals(GROUP, update.params.get("groupId"));
        assertEquals(me, update.params.get("userId"));
        assertEquals("Big Family", update.params.get("name"));
        Screens.settle(500);
        assertTrue(setName.isFinishing());
        // Robolectric does not hand the result back on its own, so it is passed to the information
        // screen here; the name view must then show the new name.
        shadowOf(info).receiveResult(open.intent, shadowOf(setName).getResultCode(), shadowOf(setName).getResultIntent());
        assertEquals("Big Family", name.getText().toString());
    }

    @Test
    public void aGroupIsJoinedFromItsQrCode() throws Exception {
        // A second group whose only member is the peer, so the join screen shows a count of one.
        BackendStandIn.addNamedChatGroup("7002", "Hiking", peer);
        Activity home = screens.start(new Intent(RuntimeEnvironment.getApplication(), WoXinActivity.class));
        // the scanned code's link, as the scanner hands it on
        assertTrue(IntentUtil.jumpToAddGroupActivity(home,
                "http://imapi.mall.example/msgWebServer/QrCode/addgroupInterface.do?gchatid=7002"));
        Activity info = screens.follow(home, 5000);
        assertTrue(info instanceof ScanGroupInfoActivity);
        assertEquals("7002", Screens.awaitRequest("groupChat/groupQrCode.do", 5000).params.get("groupId"));
        Screens.settle(300);
        assertEquals("Hiking", ((TextView) info.findViewById(R.id.titleName)).getText().toString());
        assertEquals("(共1人)", ((TextView) info.findViewById(R.id.titleCount)).getText().toString());

        Screens.tap(info.findViewById(R.id.joinGroup));
        // The join request must carry the logged-in member and the scanned group id.
        BackendStandIn.Received join = Screens.awaitRequest("groupChat/joinByGroupQrCode.do", 5000);
        assertNotNull(join);
        assertEquals(me, join.params.get("userId"));
        assertEquals("7002", join.params.get("groupId"));
        Activity chat = screens.follow(info, 5000);
        assertTrue(chat instanceof ChattingActivity);
        // Joining opens the chat and finishes the join screen.
        assertTrue(info.isFinishing());
    }

    /**
     * The group's chat as the chat home's group list opens it (ChatToolsNew.toWoXin, 0 = group);
     * online: the chat service the home starts is run as Android would, until it is online.
     */
    private Activity openGroupChat(boolean online) throws Exception {
        Activity home = screens.start(new Intent(RuntimeEnvironment.getApplication(), WoXinActivity.class));
        if (online) {
            Robolectric.buildService(ChatService.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
            // Waits up to about 10 s for the backend to see the member online; the assert fails
            // the test otherwise.
            for (int i = 0; i < 100 && !BackendStandIn.chatOnline(me); i++) Screens.settle(100);
            assertTrue(BackendStandIn.chatOnline(me));
        }
        ChatToolsNew.toWoXin(home, GROUP, 0);
        Activity chatting = screens.follow(home, 5000);
        assertTrue(chatting instanceof ChattingActivity);
        return chatting;
    }
}
