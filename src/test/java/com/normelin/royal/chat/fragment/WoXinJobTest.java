/*
 * Drives WoXinActivity under Robolectric through whole chat flows and checks their effects on
 * screen, on the requests BackendStandIn records and in the ChatDBUtils store. Each test begins
 * from setUp's logged-in user and named peer, seeds server data or opens the home with ChatService
 * running, and may push socket frames once the user is online. Helpers find rows by their shown
 * text, tap dialog and popup menus, follow the activities a screen starts, and pass for-result
 * answers back with receiveResult. Waits are loops with a bounded number of settle calls. Any test
 * that pushes a frame must call openChatHome(true) and then awaitOnline before pushChat.
 */
package com.normelin.royal.chat.fragment;

import static com.solveren.consumer.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.royal.chat.activity.AddFriendActivity;
import com.normelin.royal.chat.activity.BlackListActivity;
import com.normelin.royal.chat.activity.ChatCollectActivity;
import com.normelin.royal.chat.activity.ChatOrderNoticeListActivity;
import com.normelin.royal.chat.activity.ChatSettingActivity;
import com.normelin.royal.chat.activity.CreateGroupActivity;
import com.normelin.royal.chat.activity.FriendGroupManagementActivity;
import com.normelin.royal.chat.activity.SearchChatRecordActivity;
import com.normelin.royal.chat.activity.SelectChatGroupActivity;
import com.normelin.royal.chat.activity.SelectFriendGroupActivity;
import com.normelin.royal.chat.activity.SendFriendCertificationActivity;
import com.normelin.royal.chat.activity.WXGlobalSearchActivity;
import com.normelin.royal.chat.activity.WXNewFriendsActivity;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChatService;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

/**
 * The chat home WoXinActivity: a message received over the chat socket badges the message tab and
 * lists its conversation, which a long press deletes; the contacts tab lists the friends of the
 * chat HTTP API and finds a user to send a friend request to; a friend request that arrives over
 * the socket badges the contacts tab and is accepted on the new-friends screen; a system notice
 * shows on the notices tab, and its store's invitation joins the store's members.
 */
@RunWith(StandInRunner.class)
public class WoXinJobTest {

    /**
     * Id of the logged-in user: the receiver of every pushed frame and the userId expected on most
     * recorded requests.
     */
    private String me;
    /**
     * Id of the second member, who sends the pushed messages and is the friend, blocked user or
     * request sender in the tests.
     */
    private String peer;
    /**
     * Starts activities and follows the activity a screen starts next. It is built fresh for each
     * test in setUp.
     */
    private Screens screens;

    @Before
    public void setUp() {
        // The reset comes before any member is added, so the login and the peer made below are not
        // cleared by it.
        BackendStandIn.reset();
        me = Screens.loggedIn("13800000021").userId;
        BackendStandIn.Member p = BackendStandIn.addMemberWithPassword("13800000022", "abc123");
        // The name is set after creation. The tests find rows by this text and check it in the
        // lists and on the requests.
        p.name = "Friend Lu";
        peer = p.userId;
        screens = new Screens("woxin");
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never started ChatService.
        Screens.stopChat();
    }

    @Test
    public void receivedMessageBadgesTheMessageTabAndLongPressDeletesItsConversation() throws Exception {
        // true runs ChatService, which the socket frame below needs in order to arrive.
        Activity home = openChatHome(true);
        awaitOnline();
        // A text message from the peer to me. Its msgId is the peer id followed by "_1".
        BackendStandIn.pushChat(me, "{\"operation\":\"sendmsg\",\"msgId\":\"" + peer + "_1\",\"senderid\":\"" + peer
                + "\",\"recevierid\":\"" + me + "\",\"msgtype\":\"text\",\"content\":\"lunch?\",\"name\":\"Friend Lu\","
                + "\"sendtime\":\"2026-12-15 10:00:00\"}");
        TextView badge = (TextView) home.findViewById(R.id.tv_tab_message_num);
        // Polls for up to 30 settles of 100 until the badge shows. The assertion after it then
        // expects "1" for the single message.
        for (int i = 0; i < 30 && badge.getVisibility() != View.VISIBLE; i++) Screens.settle(100);
        assertEquals("1", badge.getText().toString());
        ListView conversations = (ListView) home.findViewById(R.id.lv_msg_list);
        for (int i = 0; i < 20 && !texts(conversations).contains("lunch?"); i++) Screens.settle(100);
        assertTrue(texts(conversations).toString(), texts(conversations).contains("lunch?"));

        // The long press opens a dialog, so the latest dialog is read right after it, before
        // anything else can show one.
        Screens.longPressRow(conversations, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        Screens.tap(menu.findViewById(R.id.dialog_delete_chat));
        Screens.settle(500);
        assertTrue(!texts(conversations).contains("lunch?"));
        // Deleting the conversation also empties the stored message list and hides the tab badge,
        // not only the row.
        assertTrue(ChatDBUtils.getInstance().getChatMsgList().isEmpty());
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void contactsTabListsTheFriendsOfTheChatServer() throws Exception {
        // The friendship is made before the home opens, so the first friend fetch already returns
        // it.
        BackendStandIn.makeFriends(me, peer);
        Activity home = openChatHome(false);
        Screens.tap(home.findViewById(R.id.layout_tab_contacts));
        // Tapping the tab is what sends the friend fetch, with me as userId.
        assertEquals(me, BackendStandIn.awaitRequest("goodFriend/getGoodFriends.do", 5000).params.get("userId"));
        Screens.settle(500);
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.elv_lxr);
        // All friends sit under one group until it is expanded. The row tap that follows expands
        // it.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        Screens.tapRow(list, 0); // opens the group
        Screens.settle(300);
        assertTrue(texts(list).toString(), texts(list).contains("Friend Lu"));
        // the friends are kept in the chat database for the chat screens' names
        List<String> stored = new ArrayList<>();
        // Collects the ids of the stored friends so the failure message shows them all.
        for (ChatFriendBean f : ChatDBUtils.getInstance().queryAllChatFriends()) stored.add(f.getUserid());
        assertTrue(stored.toString(), stored.contains(peer));
    }

    @Test
    public void searchingAUserFromTheContactsTabSendsAFriendRequest() throws Exception {
        // Keeps the new category's id, which must come back as fcgryid once row 1 of the picker is
        // chosen.
        String neighbours = BackendStandIn.addFriendCategory(me, "Neighbours");
        // Fixes the body the search path answers with, so the one peer is found.
        BackendStandIn.putBody("/msgWebServer/user/searchUserInfos.do",
                "[{\"userid\":\"" + peer + "\",\"name\":\"Friend Lu\",\"phone\":\"13800000022\"}]");
        Activity home = openChatHome(false);
        Screens.tap(home.findViewById(R.id.layout_tab_contacts));
        Screens.tap(home.findViewById(R.id.iv_friendAdd));
        Activity add = screens.follow(home, 5000);
        assertTrue(add instanceof AddFriendActivity);
        ((EditText) add.findViewById(R.id.et_ssfriend)).setText("13800000022");
        assertEquals("13800000022", BackendStandIn.awaitRequest("user/searchUserInfos.do", 5000).params.get("searchmes"));
        Screens.settle(500);
        ListView found = (ListView) add.findViewById(R.id.lv_yhlist);
        assertTrue(texts(found).toString(), texts(found).contains("Friend Lu"));
        Screens.tapRow(found, 0);
        Activity certify = screens.follow(add, 5000);
        assertTrue(certify instanceof SendFriendCertificationActivity);
        ((EditText) certify.findViewById(R.id.et_message)).setText("I am your neighbour");
        Screens.tap(certify.findViewById(R.id.ll_right));
        // Row 1 picks the added category. Compare row 0 in the friend-request test, which yields
        // fcgryid "0".
        pickFriendGroup(certify, 1);
        BackendStandIn.Received request = BackendStandIn.awaitRequest("goodFriend/addFriend.do", 5000);
        assertNotNull(request);
        assertEquals(me, request.params.get("userId"));
        assertEquals(peer, request.params.get("otherUserId"));
        assertEquals("Friend Lu", request.params.get("oname"));
        assertEquals("I am your neighbour", request.params.get("rzmes"));
        assertEquals(neighbours, request.params.get("fcgryid"));
        Screens.settle(500);
        // The certification screen finishes once the request has been sent.
        assertTrue(certify.isFinishing());
    }

    @Test
    public void friendRequestOverTheSocketIsBadgedAndAcceptedOnTheNewFriendsScreen() throws Exception {
        Activity home = openChatHome(true);
        awaitOnline();
        // A notice frame whose msgtype is addfriends. It badges the contacts tab, not the message
        // tab.
        BackendStandIn.pushChat(me, "{\"operation\":\"notice\",\"msgtype\":\"addfriends\",\"senderid\":\"" + peer
                + "\",\"recevierid\":\"" + me + "\",\"name\":\"Friend Lu\",\"content\":\"hi, add me\","
                + "\"sendtime\":\"2026-12-15 10:00:00\"}");
        TextView badge = (TextView) home.findViewById(R.id.tv_tab_friends_num);
        for (int i = 0; i < 30 && badge.getVisibility() != View.VISIBLE; i++) Screens.settle(100);
        assertEquals("1", badge.getText().toString());

        Screens.tap(home.findViewById(R.id.layout_tab_contacts));
        Screens.tap(home.findViewById(R.id.layout_addNewFriends));
        Activity newFriends = screens.follow(home, 5000);
        assertTrue(newFriends instanceof WXNewFriendsActivity);
        ListView requests = (ListView) newFriends.findViewById(R.id.listview);
        // Two items: the list's header plus the one request from the peer.
        assertEquals(2, requests.getAdapter().getCount());
        View row = Screens.row(requests, 1); // the row under the list's header
        assertTrue(texts(row).toString(), texts(row).contains("Friend Lu"));
        Screens.tap(row.findViewById(R.id.add));
        pickFriendGroup(newFriends, 0);
        BackendStandIn.Received accept = BackendStandIn.awaitRequest("goodFriend/acceptFriend.do", 5000);
        assertNotNull(accept);
        assertEquals(me, accept.params.get("userId"));
        assertEquals(peer, accept.params.get("otherUserId"));
        // Row 0 of the picker gives fcgryid "0". Row 1 gave the added category's id in the search
        // test.
        assertEquals("0", accept.params.get("fcgryid"));
        Screens.settle(500);
        // After accepting, the stored request's authentication reads 0.
        assertEquals(Integer.valueOf(0), ChatDBUtils.getInstance().getAddFriendsList().get(0).getAuthentication());
    }

    @Test
    public void systemNoticeOverTheSocketShowsOnTheNoticesTab() throws Exception {
        Activity home = openChatHome(true);
        awaitOnline();
        // The ext object carries the theme shown in the notice title and the store_id that the
        // join request must send.
        BackendStandIn.pushChat(me, "{\"operation\":\"notice\",\"msgtype\":\"promotion_member\",\"senderid\":\"900\","
                + "\"recevierid\":\"" + me + "\",\"name\":\"Corner Shop\",\"content\":\"invite\","
                + "\"ext\":{\"theme\":\"Join our club\",\"store_id\":\"77\"},\"sendtime\":\"2026-12-15 10:00:00\"}");
        View point = home.findViewById(R.id.iv_tab_notice_point);
        for (int i = 0; i < 30 && point.getVisibility() != View.VISIBLE; i++) Screens.settle(100);
        assertEquals(View.VISIBLE, point.getVisibility());

        Screens.tap(home.findViewById(R.id.layout_tab_notice));
        Screens.settle(500);
        ListView notices = (ListView) home.findViewById(R.id.lv_system_inform);
        // The title is the fixed prefix followed by ext.theme.
        assertTrue(texts(notices).toString(), texts(notices).contains("会员邀请：Join our club"));

        // chat 25: joining the store's members from its notice; joined once, it is a member already
        Screens.tap(notices, "会员邀请：Join our club");
        Activity list = screens.follow(home, 5000);
        ListView rows = (ListView) list.findViewById(R.id.lv_system_notice);
        for (int i = 0; i < 20 && rows.getChildCount() == 0; i++) Screens.settle(100);
        Screens.tap(Screens.row(rows, 0).findViewById(R.id.iv_addMember));
        BackendStandIn.Received join = Screens.awaitRequest("/Shop/Member/addMemberCollection", 5000);
        // The three params are joined so that one assertion checks all of them. store_id comes
        // from ext, store_userid from the frame's senderid 900, and user_id is me.
        assertEquals("77|900|" + me, join.params.get("store_id") + "|" + join.params.get("store_userid") + "|" + join.params.get("user_id"));
        Screens.settle(300);
        Dialog joined = ShadowDialog.getLatestDialog();
        // The success dialog is read through its decor view, because the text may be in any child.
        assertTrue(texts(joined.getWindow().getDecorView()).toString(), texts(joined.getWindow().getDecorView()).contains("加入会员成功"));
        Screens.tap(joined.findViewById(R.id.iv_close));
        // A second tap on the same row, after the join, ends in a toast instead of another success
        // dialog.
        Screens.tap(Screens.row(rows, 0).findViewById(R.id.iv_addMember));
        Screens.settle(300);
        assertEquals("已经是店铺会员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScanPayNoticeWithoutExtIsListedOnItsNoticeScreen() throws Exception {
        Activity home = openChatHome(true);
        awaitOnline();
        // Unlike the previous notice, this frame has no ext object. The test checks that it is
        // still listed.
        BackendStandIn.pushChat(me, "{\"operation\":\"notice\",\"msgtype\":\"scanQrCodePay\",\"senderid\":\"901\","
                + "\"recevierid\":\"" + me + "\",\"name\":\"Corner Shop\",\"content\":\"Paid by scan\","
                + "\"sendtime\":\"2026-12-15 10:00:00\"}");
        View point = home.findViewById(R.id.iv_tab_notice_point);
        for (int i = 0; i < 30 && point.getVisibility() != View.VISIBLE; i++) Screens.settle(100);
        Screens.tap(home.findViewById(R.id.layout_tab_notice));
        Screens.settle(500);
        ListView notices = (ListView) home.findViewById(R.id.lv_system_inform);
        Screens.tap(notices, "Paid by scan");
        Activity list = screens.follow(home, 5000);
        ListView rows = (ListView) list.findViewById(R.id.lv_system_notice);
        for (int i = 0; i < 20 && rows.getChildCount() == 0; i++) Screens.settle(100);
        // Exactly one row, for the single pushed notice.
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void aFriendLongPressedInTheContactsIsDeletedAfterConfirming() throws Exception {
        BackendStandIn.makeFriends(me, peer);
        ExpandableListView list = contacts(openChatHome(false));
        // The group is expanded directly instead of by a tap, so the friend's row is laid out for
        // rowWith.
        list.expandGroup(0);
        Screens.settle(300);
        Screens.longPress(rowWith(list, "Friend Lu"));
        // tv1 is the first entry of the popup that the long press opens.
        Screens.tap(popup().findViewById(R.id.tv1));
        BackendStandIn.Received del = Screens.awaitRequest("goodFriend/delFriend.do", 5000);
        assertNotNull(del);
        assertEquals(me, del.params.get("userId"));
        assertEquals(peer, del.params.get("otherUserId"));
        for (int i = 0; i < 20 && texts(list).contains("Friend Lu"); i++) Screens.settle(100);
        assertTrue(texts(list).toString(), !texts(list).contains("Friend Lu"));
        // Deleting also removes the friend from the chat database, not only from the list.
        assertTrue(ChatDBUtils.getInstance().queryAllChatFriends().isEmpty());
    }

    @Test
    public void aFriendCategoryAddedInGroupManagementIsListed() throws Exception {
        BackendStandIn.makeFriends(me, peer);
        Activity home = openChatHome(false);
        ExpandableListView list = contacts(home);
        // Long-pressing the group header row, not a friend, opens the popup whose first entry
        // leads to group management.
        Screens.longPress(rowWith(list, "我的好友"));
        Screens.tap(popup().findViewById(R.id.tv1));
        Activity manage = screens.follow(home, 5000);
        assertTrue(manage instanceof FriendGroupManagementActivity);
        // The category fetch must finish before the add button is tapped.
        Screens.awaitRequest("goodFriend/getMyFriendCategory.do", 5000);
        Screens.tap(manage.findViewById(R.id.layout_add));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_content)).setText("Colleagues");
        Screens.tap(name.findViewById(R.id.dialog_ensure_button_sure));
        assertEquals("Colleagues", Screens.awaitRequest("friendCategory/addFriendCategory.do", 5000).params.get("groupName"));
        ListView categories = (ListView) manage.findViewById(R.id.mylistview);
        // adapterTexts builds a view for every adapter item, so the new category is found even if
        // its row is not laid out yet.
        for (int i = 0; i < 30 && !adapterTexts(categories).contains("Colleagues"); i++) Screens.settle(100);
        assertTrue(adapterTexts(categories).toString(), adapterTexts(categories).contains("Colleagues"));
    }

    @Test
    public void myGroupsAreListedAsLaunchedAndJoined() throws Exception {
        // Group 8001 lists me first and 8002 lists the peer first. The two sections below each
        // hold one of them.
        BackendStandIn.addNamedChatGroup("8001", "Family", me, peer);
        BackendStandIn.addNamedChatGroup("8002", "Hiking", peer, me);
        Activity home = openChatHome(false);
        Screens.tap(home.findViewById(R.id.layout_tab_contacts));
        Screens.tap(home.findViewById(R.id.ll_qz));
        Activity groups = screens.follow(home, 5000);
        assertTrue(groups instanceof SelectChatGroupActivity);
        assertEquals(me, Screens.awaitRequest("groupChat/groupchatList.do", 5000).params.get("userId"));
        Screens.settle(500);
        ExpandableListView sections = (ExpandableListView) groups.findViewById(R.id.elv_groupchat);
        ExpandableListAdapter a = sections.getExpandableListAdapter();
        assertEquals(2, a.getGroupCount());
        assertEquals(1, a.getChildrenCount(0));
        assertEquals(1, a.getChildrenCount(1));
        // Child views are built straight from the adapter with a null convertView, so the sections
        // need not be expanded.
        assertTrue(texts(a.getChildView(0, 0, false, null, sections)).contains("Family"));
        assertTrue(texts(a.getChildView(1, 0, true, null, sections)).contains("Hiking"));
    }

    @Test
    public void aNewGroupGetsItsCombinedPhotoUploadedAndNamedAsItsIcon() throws Exception {
        BackendStandIn.makeFriends(me, peer);
        Activity home = openChatHome(false);
        Screens.tap(home.findViewById(R.id.layout_tab_contacts));
        Screens.tap(home.findViewById(R.id.ll_qz));
        Activity groups = screens.follow(home, 5000);
        Screens.tap(groups.findViewById(R.id.iv_fqql));
        Activity create = screens.follow(groups, 5000);
        assertTrue(create instanceof CreateGroupActivity);
        assertNotNull(Screens.awaitRequest("goodFriend/getGoodFriends.do", 5000));
        Screens.settle(500);
        ListView friends = (ListView) create.findViewById(R.id.country_lvcountry);
        Screens.tap(rowWith(friends, "Friend Lu"));
        Screens.tap(create.findViewById(R.id.iv_addqd));

        BackendStandIn.Received made = null;
        // Polls up to 100 settles of 100, longer than the other waits, since the group is created
        // only after the combined photo upload.
        for (int i = 0; i < 100 && made == null; i++) {
            Screens.settle(100);
            made = BackendStandIn.lastRequest("groupChat/addGroupChat.do");
        }
        // On failure the message lists every recorded request.
        assertNotNull(BackendStandIn.requests().toString(), made);
        // Only the picked peer is sent in ouserids. The creator is not included.
        assertEquals(peer, made.params.get("ouserids"));
        BackendStandIn.Received put = Screens.awaitUpload();
        assertNotNull(put);
        assertTrue(put.body.length > 0);
        // The group icon must name the uploaded photo: ico contains the upload's host and path
        // joined together.
        assertTrue(made.params.get("ico"), made.params.get("ico").contains(put.host + put.path));
    }

    @Test
    public void globalSearchFindsTheFriendAndTheChatThatMentionAWord() throws Exception {
        BackendStandIn.makeFriends(me, peer);
        Activity home = openChatHome(true);
        awaitOnline();
        BackendStandIn.pushChat(me, "{\"operation\":\"sendmsg\",\"msgId\":\"" + peer + "_1\",\"senderid\":\"" + peer
                + "\",\"recevierid\":\"" + me + "\",\"msgtype\":\"text\",\"content\":\"Lunch by the lake\","
                + "\"sendtime\":\"2026-12-15 10:00:00\"}");
        // the sender's name comes from the chat server
        assertEquals(peer, Screens.awaitRequest("user/getUserInfo.do", 5000).params.get("otherUserId"));
        Screens.settle(500);
        Screens.tap(home.findViewById(R.id.layout_msg_list_search));
        Activity search = screens.follow(home, 5000);
        assertTrue(search instanceof WXGlobalSearchActivity);
        // editIn is used because the et_search view may be a container that holds the field.
        editIn(search.findViewById(R.id.et_search)).setText("Lu");
        Screens.settle(300);
        View results = search.findViewById(R.id.recyclerView);
        List<String> shown = texts(results);
        // Both sections must show: the contact section with the peer's name, and the record
        // section with a count of one matching chat.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("联系人", "Friend Lu", "聊天记录", "1条相关聊天记录")));

        Screens.tap(results, "1条相关聊天记录");
        Activity record = screens.follow(search, 5000);
        assertTrue(record instanceof SearchChatRecordActivity);
        Screens.settle(300);
        assertTrue(texts(record.findViewById(R.id.lv_searchlist)).toString(),
                texts(record.findViewById(R.id.lv_searchlist)).toString().contains("Lunch by the lake"));
    }

    @Test
    public void aUserBlockedOnTheChatServerIsUnblockedFromTheChatSettings() throws Exception {
        BackendStandIn.addToBlackList(me, peer);
        Activity home = openChatHome(false);
        // Opens chat settings through the message tab's "+" popup menu.
        addMenu(home, "聊天设置");
        Activity settings = screens.follow(home, 5000);
        assertTrue(settings instanceof ChatSettingActivity);
        Screens.tap(settings.findViewById(R.id.tv_blacklist_lay));
        Activity blocked = screens.follow(settings, 5000);
        assertTrue(blocked instanceof BlackListActivity);
        assertEquals(me, Screens.awaitRequest("black/getBlackList.do", 5000).params.get("userId"));
        ListView list = (ListView) blocked.findViewById(R.id.country_lvcountry);
        for (int i = 0; i < 20 && !texts(list).contains("Friend Lu"); i++) Screens.settle(100);
        assertTrue(texts(list).toString(), texts(list).contains("Friend Lu"));

        Screens.longPress(rowWith(list, "Friend Lu"));
        // The long press opens a dialog list. Its delete row is picked by text.
        dialogRow("删除");
        BackendStandIn.Received del = Screens.awaitRequest("black/delBlackList.do", 5000);
        assertNotNull(del);
        assertEquals(me, del.params.get("userId"));
        assertEquals(peer, del.params.get("otherUserId"));
        // Polls until the unblocked row is gone, so the removal after the request has time to
        // show.
        for (int i = 0; i < 20 && texts(list).contains("Friend Lu"); i++) Screens.settle(100);
        assertTrue(texts(list).toString(), !texts(list).contains("Friend Lu"));
    }

    @Test
    public void aBlockedUserWithoutANameIsListedBesideTheOthers() throws Exception {
        BackendStandIn.Member nameless = BackendStandIn.addMemberWithPassword("13800000024", "abc123");
        // An empty name, so this blocked user has no text for rowWith or texts to match.
        nameless.name = "";
        BackendStandIn.addToBlackList(me, nameless.userId);
        BackendStandIn.addToBlackList(me, peer);
        Activity home = openChatHome(false);
        addMenu(home, "聊天设置");
        Activity settings = screens.follow(home, 5000);
        Screens.tap(settings.findViewById(R.id.tv_blacklist_lay));
        Activity blocked = screens.follow(settings, 5000);
        assertTrue(blocked instanceof BlackListActivity);
        ListView list = (ListView) blocked.findViewById(R.id.country_lvcountry);
        for (int i = 0; i < 20 && !texts(list).contains("Friend Lu"); i++) Screens.settle(100);
        assertTrue(texts(list).toString(), texts(list).contains("Friend Lu"));
        // Two adapter items prove the nameless user is listed too, though only the peer's name is
        // checked.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void orderNoticesAreAlertedListedBySenderAndDeleted() throws Exception {
        BackendStandIn.Member shop = BackendStandIn.addMemberWithPassword("13800000023", "abc123");
        Activity home = openChatHome(true);
        awaitOnline();
        // Two notices from the same shop, sent at 10:00 and 10:05 for the same order.
        for (String[] n : new String[][]{{"10:00", "Order 1001 paid"}, {"10:05", "Order 1001 shipped"}}) {
            BackendStandIn.pushChat(me, "{\"operation\":\"ordernotice\",\"msgtype\":\"orderState\",\"senderid\":\"" + shop.userId
                    + "\",\"recevierid\":\"" + me + "\",\"content\":\"" + n[1] + "\",\"url\":\"1001\","
                    + "\"sendtime\":\"2026-12-15 " + n[0] + ":00\"}");
        }
        View point = home.findViewById(R.id.iv_tab_notice_point);
        for (int i = 0; i < 30 && point.getVisibility() != View.VISIBLE; i++) Screens.settle(100);
        assertEquals(View.VISIBLE, point.getVisibility());

        Screens.tap(home.findViewById(R.id.layout_tab_notice));
        Screens.tap(home.findViewById(R.id.tv_order_tab));
        // Draws frames so the order list lays out its rows before they are read.
        Screens.drawFrames(home.getWindow().getDecorView(), 10);
        ListView senders = (ListView) home.findViewById(R.id.lv_order_inform);
        for (int i = 0; i < 30 && senders.getChildCount() == 0; i++) Screens.settle(100);
        // one row for the sender: its latest notice and how many are unread
        assertEquals(1, senders.getAdapter().getCount());
        View row = senders.getChildAt(0);
        // The sender's row shows its later notice ("shipped", at 10:05) and the unread count 2.
        assertTrue(texts(row).toString(), texts(row).containsAll(java.util.Arrays.asList("Order 1001 shipped", "2")));
        Screens.tapRow(senders, 0);
        Activity notices = screens.follow(home, 5000);
        assertTrue(notices instanceof ChatOrderNoticeListActivity);
        ListView list = (ListView) notices.findViewById(R.id.lv_order_notice);
        for (int i = 0; i < 20 && list.getChildCount() < 2; i++) Screens.settle(100);
        assertTrue(texts(list).toString(), texts(list).containsAll(java.util.Arrays.asList("Order 1001 paid", "Order 1001 shipped")));

        Screens.longPress(rowWith(list, "Order 1001 paid"));
        dialogRow("删除");
        for (int i = 0; i < 20 && texts(list).contains("Order 1001 paid"); i++) Screens.settle(100);
        assertTrue(texts(list).toString(), !texts(list).contains("Order 1001 paid"));
        // One of the shop's two notices stays stored after the other is deleted.
        assertEquals(1, ChatDBUtils.getInstance().getOrderNoticeListBySenderId(shop.userId).size());
    }

    @Test
    public void aPaidOrderNoticeForTheStoreRaisesThePaidOrderReminder() throws Exception {
        openChatHome(true);
        awaitOnline();
        // An order notice from the peer with saletype 0 and ext.voiceType 1. The paid-order
        // reminder dialog is expected for it.
        BackendStandIn.pushChat(me, "{\"operation\":\"ordernotice\",\"msgtype\":\"orderState\",\"senderid\":\"" + peer
                + "\",\"recevierid\":\"" + me + "\",\"content\":\"Order 1002 paid\",\"url\":\"1002\",\"saletype\":0,"
                + "\"ext\":{\"voiceType\":1},\"sendtime\":\"2026-12-15 10:00:00\"}");
        Dialog tip = null;
        // Polls until the latest dialog exists and is showing, up to 30 settles.
        for (int i = 0; i < 30 && (tip == null || !tip.isShowing()); i++) {
            Screens.settle(100);
            tip = ShadowDialog.getLatestDialog();
        }
        assertNotNull(tip);
        assertTrue(texts(tip.getWindow().getDecorView()).toString().contains("你有订单已付款，请尽快发货"));
        Screens.tap(tip.findViewById(R.id.leftBtn)); // 关闭提示
        assertTrue(!tip.isShowing());
    }

    @Test
    public void aCollectedMessageIsListedInTheFavouritesAndResentToAFriend() throws Exception {
        BackendStandIn.makeFriends(me, peer);
        Activity home = openChatHome(true);
        awaitOnline();
        BackendStandIn.pushChat(me, "{\"operation\":\"sendmsg\",\"msgId\":\"" + peer + "_1\",\"senderid\":\"" + peer
                + "\",\"recevierid\":\"" + me + "\",\"msgtype\":\"text\",\"content\":\"Meet at gate 3\","
                + "\"sendtime\":\"2026-12-15 10:00:00\"}");
        ListView conversations = (ListView) home.findViewById(R.id.lv_msg_list);
        // Waits for the conversation row, since it appears only after the frame has been handled.
        for (int i = 0; i < 30 && conversations.getChildCount() == 0; i++) Screens.settle(100);
        Screens.tapRow(conversations, 0);
        Activity chatting = screens.follow(home, 5000);
        ListView chat = (ListView) chatting.findViewById(R.id.lv_chat);
        for (int i = 0; i < 20 && !texts(chat).contains("Meet at gate 3"); i++) Screens.settle(100);
        // The long press goes to the message's content view, not the whole row, to open its menu.
        Screens.longPress(rowWith(chat, "Meet at gate 3").findViewById(R.id.tv_chatcontent));
        dialogRow("收藏");
        Screens.settle(300);

        addMenu(home, "我的收藏");
        Activity favourites = screens.follow(home, 5000);
        assertTrue(favourites instanceof ChatCollectActivity);
        ListView list = (ListView) favourites.findViewById(R.id.mlistview);
        for (int i = 0; i < 20 && !texts(list).contains("Meet at gate 3"); i++) Screens.settle(100);
        Screens.longPress(rowWith(list, "Meet at gate 3"));
        dialogRow("转发");
        // Forwarding starts the friend picker for a result, which is then started by hand.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(favourites).getNextStartedActivityForResult();
        Activity friends = screens.start(asked.intent);
        assertNotNull(Screens.awaitRequest("goodFriend/getGoodFriends.do", 5000));
        ListView people = (ListView) friends.findViewById(R.id.country_lvcountry);
        for (int i = 0; i < 20 && !texts(people).contains("Friend Lu"); i++) Screens.settle(100);
        View friend = rowWith(people, "Friend Lu");
        // getPositionForView turns the found row view into the adapter position that tapRow
        // expects.
        Screens.tapRow(people, people.getPositionForView(friend));
        assertTrue(friends.isFinishing());
        // Hands the picker's result back to the favourites screen, which then sends the message.
        shadowOf(favourites).receiveResult(asked.intent, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());

        org.json.JSONObject sent = null;
        // Polls the frames the chat socket received, up to 50 times. The forward is the sendmsg
        // frame that carries the collected text.
        for (int i = 0; i < 50 && sent == null; i++) {
            for (String body : BackendStandIn.chatReceived()) {
                if (body.contains("\"sendmsg\"") && body.contains("Meet at gate 3")) sent = new org.json.JSONObject(body);
            }
            Screens.settle(100);
        }
        assertNotNull(BackendStandIn.chatReceived().toString(), sent);
        assertEquals(me, sent.getString("senderid"));
        assertEquals(peer, sent.getString("recevierid"));
    }

    // ------------------------------------------------------------------------------------------

    /** Taps the row of the latest dialog's list that shows the text. */
    private static void dialogRow(String text) {
        // The dialog list is looked up by the listView id on the latest dialog.
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // A fresh view is built for each adapter item, so rows that are not laid out are
            // matched too. The first match is tapped.
            if (texts(menu.getAdapter().getView(i, null, menu)).contains(text)) {
                Screens.tapRow(menu, i);
                return;
            }
        }
        // Fails the test when no row shows the text.
        throw new AssertionError("no " + text + " in the dialog");
    }

    /** Taps a row of the message tab's "+" menu. */
    private static void addMenu(Activity home, String row) {
        Screens.tap(home.findViewById(R.id.iv_msg_list_add));
        // The popup that the "+" tap opened. Its first ListView, found depth-first, holds the menu
        // rows.
        ListView items = listIn(popup());
        assertNotNull(items);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View v = items.getAdapter().getView(i, null, items);
            if (texts(v).contains(row)) {
                Screens.tapRow(items, i);
                return;
            }
        }
        throw new AssertionError("no " + row + " in the menu");
    }

    private static EditText editIn(View v) {
        // Returns v when it is an EditText. Otherwise it searches v's children depth-first and
        // returns the first EditText found, or null if there is none.
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editIn(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    private static ListView listIn(View v) {
        // Same depth-first search as editIn, but for the first ListView.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The contacts tab with the chat server's friends loaded. */
    private ExpandableListView contacts(Activity home) throws Exception {
        Screens.tap(home.findViewById(R.id.layout_tab_contacts));
        // Waits for the friend fetch and then settles, so the returned list already holds the
        // friends.
        assertNotNull(Screens.awaitRequest("goodFriend/getGoodFriends.do", 5000));
        Screens.settle(500);
        return (ExpandableListView) home.findViewById(R.id.elv_lxr);
    }

    private static View rowWith(ViewGroup list, String text) {
        // Only laid-out children are searched, unlike dialogRow, so the row must be on screen. The
        // first match is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static View popup() {
        // The most recent PopupWindow the application has seen. The assertion fails if none was
        // shown.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(p);
        return p.getContentView();
    }

    private static List<String> adapterTexts(ListView list) {
        List<String> out = new ArrayList<>();
        // Builds every item's view from the adapter, whether or not it is laid out, and collects
        // all their texts.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    /** The chat home as ActivityJumpManager.toMine_fragment_chat_main opens it; its service run as Android would. */
    private Activity openChatHome(boolean runService) throws Exception {
        Activity home = screens.start(new Intent(RuntimeEnvironment.getApplication(), WoXinActivity.class));
        // Opening the home must start ChatService. Its intent is taken even when runService is
        // false, so the assertion always applies.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        if (runService) {
            // Creates the service and runs startCommand with flags 0 and start id 1. Without this
            // the socket never connects and pushed frames do not arrive.
            Robolectric.buildService(ChatService.class, service).create().startCommand(0, 1);
        }
        return home;
    }

    /**
     * The friend-group picker the screen opened for a result: its groups come from the chat
     * server; the group in that row is tapped and confirmed, and the answer goes back to the screen.
     */
    private void pickFriendGroup(Activity from, int row) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        // The screen must have started SelectFriendGroupActivity for a result.
        assertEquals(SelectFriendGroupActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity picker = screens.start(asked.intent);
        assertNotNull(Screens.awaitRequest("goodFriend/getMyFriendCategory.do", 5000));
        ListView groups = (ListView) picker.findViewById(R.id.lv_groupListView);
        // Waits until the list has more children than the row index, so that the row exists before
        // it is tapped.
        for (int i = 0; i < 20 && groups.getChildCount() <= row; i++) Screens.settle(100);
        Screens.tapRow(groups, row);
        // ll_right confirms the chosen group, which finishes the picker with its result.
        Screens.tap(picker.findViewById(R.id.ll_right));
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }


    private void awaitOnline() throws Exception {
        // Polls up to 100 settles of 100 until the user is online on the chat socket, then settles
        // a further 500 before the frames are pushed.
        for (int i = 0; i < 100 && !BackendStandIn.chatOnline(me); i++) Screens.settle(100);
        assertTrue(BackendStandIn.chatOnline(me));
        Screens.settle(500);
    }
}
