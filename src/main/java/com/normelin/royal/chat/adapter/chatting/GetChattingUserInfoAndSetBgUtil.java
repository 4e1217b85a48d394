/*
 * Fills the chat header and background for a friend or group conversation as soon as it is built.
 * The local database is read on an IO thread and the result is handled on the main thread. A
 * missing record is marked by a "-100" id, because RxJava 2 does not allow emitting null, and it
 * triggers a server request whose result is written back to the database. setBgReady turns a
 * stored background string into a color, drawable or image, falling back to the global setting.
 * The title is written only while the bean has no chat name, and updateTitle stores the name it
 * shows back into the bean.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.activity.ChatBgSelectGridActivity;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.db.ChatDBRxManagerImpl;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * @des    获取好友信息设置背景色
 */

public class GetChattingUserInfoAndSetBgUtil {

    private Context context;

    private ChattingBean chattingBean;

    private ImageView iv_intoShop;
    private ImageView mIvChattingBg;
    private TextView mTvChatName;
    private TextView tv_group_num;

    /**
     * Database key for the friend: the receiver id, or "receiverId_mixId" for a mixed
     * conversation.
     */
    private String friendsId;

    /**
     * Sentinel id marking "not in the local database".
     */
    private final String NO_USERID_DEFAULT = "-100";
    private final String NO_GROUPID_DEFAULT = "-100";

    public GetChattingUserInfoAndSetBgUtil(Context context, ImageView mIvChattingBg, ImageView iv_intoShop, TextView tv_group_num, TextView mTvChatName, ChattingBean chattingBean) {
        this.context = context;
        this.iv_intoShop = iv_intoShop;
        this.mIvChattingBg = mIvChattingBg;
        this.tv_group_num = tv_group_num;
        this.mTvChatName = mTvChatName;
        this.chattingBean = chattingBean;
        // Loading starts from the constructor. iv_intoShop and tv_group_num are used later without
        // null checks, so they must be real views.
        initData();
    }

    private void initData() {
        if (chattingBean == null) {
            return;
        }

        //单聊
        if (!chattingBean.isgroupchat()) {
            friendsId = chattingBean.getRecevierid() + "";
            // Example: receiver 123 and mixId 7 with operation "sendCustom" give "123_7"; with
            // "sendUser" the key stays "123". This matches the "customId_mixId" id that
            // loadUserAndCustom stores for customer-service contacts.
            if (chattingBean.getMixId() != null && !"sendUser".equals(chattingBean.getOperation())) {
                friendsId = chattingBean.getRecevierid() + "_" + chattingBean.getMixId();
            }
            Observable.create(new ObservableOnSubscribe<ChatFriendBean>() {
                @Override
                public void subscribe(ObservableEmitter<ChatFriendBean> emitter) throws Exception {
                    ChatFriendBean chatFriendBean = ChatDBUtils.getInstance().getFriends(friendsId);
                    if (chatFriendBean == null) {
                        chatFriendBean = new ChatFriendBean();
                        // A placeholder bean carrying the sentinel is emitted instead of null.
                        chatFriendBean.setUserid(NO_USERID_DEFAULT);
                    }
                    emitter.onNext(chatFriendBean);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ChatFriendBean>() {
                        @Override
                        public void accept(ChatFriendBean chatFriendBean) throws Exception {
                            if (NO_USERID_DEFAULT.equals(chatFriendBean.getUserid())) {
                                // Not found locally: fetch from the server.
                                loadUserAndCustom();
                            } else {
                                // The shop icon is shown only when ulid is 2 or more.
                                iv_intoShop.setVisibility(chatFriendBean.getUlid() >= 2 ? View.VISIBLE : View.GONE);
                                setBgReady(chatFriendBean.getBackground());
                                // A name already on the bean takes priority over the stored one.
                                if (AppTools.isEmptyString(chattingBean.getChatWhiteName())) {
                                    updateTitle(ChatUtil.getDisplayName(chatFriendBean));
                                }
                            }
                        }
                    });
        } else {
            Observable.create(new ObservableOnSubscribe<ChatGroupBean>() {
                @Override
                public void subscribe(ObservableEmitter<ChatGroupBean> emitter) throws Exception {
                    ChatGroupBean groupBean = ChatDBUtils.getInstance().getGroupInfo(chattingBean.getRecevierid());
                    if (groupBean == null) {
                        groupBean = new ChatGroupBean();
                        groupBean.setGroupId(NO_GROUPID_DEFAULT);
                    }

                    emitter.onNext(groupBean);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ChatGroupBean>() {
                        @Override
                        public void accept(ChatGroupBean groupBean) throws Exception {
                            if (NO_GROUPID_DEFAULT.equals(groupBean.getGroupId())) {
                                loadGroupInfo();
                            } else {
                                // showmember == 1 turns on member nicknames for this chat.
                                chattingBean.setShowNickname(groupBean.getShowmember() == 1);
                                // The member count is written only when positive; otherwise the
                                // earlier text stays.
                                if (groupBean.getHasNum() > 0) {
                                    tv_group_num.setText("(" + groupBean.getHasNum() + ")");
                                }
                                setBgReady(groupBean.getBackground());
                                if (AppTools.isEmptyString(chattingBean.getChatWhiteName())) {
                                    updateTitle(groupBean.getName());
                                }
                            }
                        }
                    });

        }
    }

    //设置聊天背景
    public void setBackground(String chatId) {
        if (chattingBean != null) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    String chatBg = ChatDBUtils.getInstance().getChatBg(chatId, chattingBean.isgroupchat());
                    emitter.onNext(null == chatBg ? "" : chatBg);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String path) throws Exception {
                            setBgReady(path);
                        }
                    });
        }
    }


    private void setBgReady(String path) {
        if (AppTools.isEmptyString(path)) {
            //若好友没设置聊天背景则加载全局设置的聊天背景
            path = ChatSettings.getInstance().getGlobalChatBg();
        }

        if (!AppTools.isEmptyString(path)) {
            if (path.startsWith("color://")) {
                int colorId = ChatBgSelectGridActivity.getColorBgId(path);
                if (colorId > 0) {
                    mIvChattingBg.setBackgroundColor(ContextCompat.getColor(context, colorId));
                }
            } else if (path.startsWith("drawable://")) {
                int drawableId = ChatBgSelectGridActivity.getDrawableBgId(path);
                if (drawableId > 0) {
                    mIvChattingBg.setImageResource(drawableId);
                }
            } else if (path.startsWith("file://")) {
                ImageLoader.getInstance().displayImage(path, mIvChattingBg);
            }
        }
    }

    /**
     * A non-empty name is saved on the bean and shown. An empty name only clears the view, and a
     * null view leaves both untouched.
     */
    private void updateTitle(String name) {
        if (!AppTools.isEmptyString(name) && mTvChatName != null) {
            chattingBean.setChatWhiteName(name);
            mTvChatName.setText(name);
        } else if (mTvChatName != null) {
            mTvChatName.setText("");
        }
    }

    /**
     * 本地不存在好友时从网络获取信息
     */
    private void loadUserAndCustom() {
        // Customer-service branch. The reply's data object becomes a friend bean whose id has the
        // "customId_mixId" form. A JSON error is only printed, and a failed request changes
        // nothing.
        if ("sendCustom".equals(chattingBean.getOperation())) {//代表客服
            ChatHttpUtils.getInstance().getCustomInfo(chattingBean.getRecevierid() + "", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.getJSONObject("data");
                        String userid = data.optString("customId") + "_" + data.optString("mixId");
                        ChatFriendBean chatFriendBean = new ChatFriendBean();
                        chatFriendBean.setUserid(userid);
                        chatFriendBean.setName(data.optString("customName"));
                        chatFriendBean.setFname(data.optString("nickName"));
                        chatFriendBean.setPhone(data.optString("telephone"));
                        chatFriendBean.setPhoto(data.optString("photo"));

                        // The cache is told that this id's friend info has been loaded.
                        ChatCacheUtil.getInstance().onFriendInfoGetComplete(chatFriendBean.getUserid());

                        if (AppTools.isEmptyString(chattingBean.getChatWhiteName())) {
                            updateTitle(ChatUtil.getDisplayName(chatFriendBean));
                        }

                        // The database write is started; its result string is ignored.
                        ChatDBRxManagerImpl.getIntance().insertAndUpdateFriends(chatFriendBean).subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {

                }
            });
        } else {
            // For an ordinary user with no local record, the background is set at once from the
            // global setting, since there is no stored per-friend value.
            setBgReady("");
            // The request sends the logged-in id and the receiver id; on success the title is set
            // if still empty and the friend is saved.
            ChatHttpUtils.getInstance().getUserInfo(AppTools.getLoginId(), String.valueOf(chattingBean.getRecevierid()), new ChatHttpResponseHandler<ChatFriendBean>(){

                @Override
                public void onSuccess(ChatFriendBean chatFriendBean, String... strings) {
                    if (chatFriendBean != null) {
                        if (AppTools.isEmptyString(chattingBean.getChatWhiteName())) {
                            updateTitle(ChatUtil.getDisplayName(chatFriendBean));
                        }

                        ChatDBRxManagerImpl.getIntance().insertAndUpdateFriends(chatFriendBean).subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Fetches a group missing from the database and applies member nicknames, count and title as
     * the local path does. This path never calls setBgReady, so it applies no background.
     */
    private void loadGroupInfo() {
        ChatHttpUtils.getInstance().getGroupChat(String.valueOf(chattingBean.getRecevierid()), new ChatHttpResponseHandler<ChatGroupBean>() {

            @Override
            public void onSuccess(ChatGroupBean chatGroupBean, String... strings) {
                if (chatGroupBean != null) {
                    chattingBean.setShowNickname(chatGroupBean.getShowmember() == 1);
                    if (chatGroupBean.getHasNum() > 0) {
                        tv_group_num.setText("(" + chatGroupBean.getHasNum() + ")");
                    }
                    if (AppTools.isEmptyString(chattingBean.getChatWhiteName())) {
                        updateTitle(chatGroupBean.getName());
                    }

                    // The fetched group is saved so the next lookup finds it locally.
                    ChatDBRxManagerImpl.getIntance().insertAndUpdateGroupSetting(chatGroupBean).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {

                        }
                    });
                }
            }

        });
    }
}
