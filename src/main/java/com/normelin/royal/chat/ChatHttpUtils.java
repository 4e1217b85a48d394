/*
 * Sends the app's asynchronous POST requests for chat features (users, friends and friend
 * categories, groups and group members, blacklist, do-not-disturb, dynamics, group QR joins), plus
 * red-packet, rebate and coupon calls, all through OkHttpClientManager.postAsyn. Every method that
 * posts to the chat message server fills its own parameter map and then calls javaInterfaceCommon,
 * which adds version, device and login-token entries and runs Util.generateKey on the finished
 * map. Some methods hand the caller's ResultCallback straight to OkHttpClientManager. Others wrap
 * a ChatHttpResponseHandler in a String callback that strips a BOM, parses the body
 * (status-checked JSON, or a whole ChatBaseResponse through the shared Gson) and reports through
 * runSuccessCallback or runFailureCallback. The phone-search, red-packet and coupon methods build
 * their own MD5 or ParamHelper key, and the two rebate calls add ver and dvt by hand before
 * Util.generateKey.
 */
package com.normelin.royal.chat;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.bean.AddGroupResponse;
import com.normelin.royal.chat.bean.BlackBean;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.ChatDisturbBean;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.bean.FriendGroupBean;
import com.normelin.royal.chat.bean.GetGroupUserInfosResponse;
import com.normelin.royal.chat.bean.GroupQrcodeBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.SettingUtil;
import com.alrevex.api.ParamHelper;
import com.alrevex.bean.vipmanager.CommonVipManagerBean;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：通讯相关请求网络接口
 */
public class ChatHttpUtils {

    private static final String TAG = ChatHttpUtils.class.getSimpleName();
    /**
     * Volatile so that a thread passing the unsynchronized first null check in getInstance sees a
     * fully constructed object once another thread has assigned it.
     */
    private static volatile ChatHttpUtils mInstance;

    /**
     * One Gson instance is shared by every response callback in this class; Gson instances are
     * thread-safe, so callbacks that overlap can parse with it at the same time.
     */
    private Gson gson = new Gson();

    /**
     * Private, so the single instance can only come from getInstance.
     */
    private ChatHttpUtils() {

    }

    //单例模式
    public static ChatHttpUtils getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check, made under the lock, stops two threads that both saw null from each
        // creating an instance. The monitor is the OkHttpClientManager class object, so this block
        // also waits on any other code that synchronizes on that class.
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new ChatHttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Adds the entries every chat-server request carries: the version code as text, dvt fixed at
     * "2", and the login token, or "" when the application has none, so the usertoken key is
     * always present. Util.generateKey then runs on the map as it stands, which is why every
     * caller here puts its own entries first and calls this just before posting. A caller entry
     * named ver, dvt or usertoken would be overwritten by these puts, and a null map is left
     * untouched.
     */
    private void javaInterfaceCommon(Map<String, String> map) {
        if (null != map) {
            map.put("ver", "" + Constants_Register.VersionCode);         //版本号
            map.put("dvt", "2");                                        // 设备号
            String loginToken = RoyalApplication.getInstance().getLoginToken();
            map.put("usertoken", AppTools.isEmptyString(loginToken) ? "" : loginToken);
            /*
            * 生成Map<String, String> 参数校验码
            * */
            Util.generateKey(map);
        }
    }

    /**
     * 【聊天服务器接口】获取免打扰列表
     */
    public void getMyDisturbs(String userId, final ChatHttpResponseHandler<ArrayList<ChatDisturbBean>> responseHandler) {
        // A null or empty userId is sent as "", so the key is always present. The handler sees one
        // of three outcomes: onSuccess with a list on status "success", onFailure with the server
        // message on "failed" or "error", or onFailure with an exception when the body cannot be
        // parsed.
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "disturb/getMyDisturbs.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                runFailureCallback(responseHandler, e, null);

            }

            @Override
            public void onResponse(String response) {
                try {
                    // The UTF-8 BOM is stripped before parsing because JSONObject expects the text
                    // to begin at the opening brace; a body that is still not valid JSON throws
                    // JSONException, which the catch below turns into onFailure with the exception
                    // and a null message.
                    String str = AppTools.removeUtf8_BOM(response);
                    JSONObject obj = new JSONObject(str);
                    String status = obj.optString("status");
                    if ("success".equals(status)) {
                        // optJSONArray returns null when dataList is missing or not an array, and
                        // the guard below then leaves data empty, so a success response without a
                        // list still calls onSuccess with an empty ArrayList instead of failing.
                        JSONArray array = obj.optJSONArray("dataList");
                        ArrayList<ChatDisturbBean> data = new ArrayList<ChatDisturbBean>();
                        if (null != array && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Each array element is handed to Gson separately and added in
                                // server order, so the list keeps the order of dataList.
                                ChatDisturbBean disturb = gson.fromJson(array.getString(i), ChatDisturbBean.class);
                                data.add(disturb);
                            }
                        }
                        runSuccessCallback(responseHandler, data);

                    } else if ("failed".equals(status) || "error".equals(status)) {
                        // onFailure runs only when message is present and not JSON null; a failed
                        // or error status without a message, or any status other than the three
                        // named, ends with neither callback, so a caller waiting on the handler
                        // gets no signal in that case.
                        if (!obj.isNull("message"))
                            runFailureCallback(responseHandler, null, obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runFailureCallback(responseHandler, e, null);
                }
            }
        }, map);
    }

    /**
     * 【聊天服务器接口】获取群交流信息
     */
    public void getGroupChat(String groupId, final ChatHttpResponseHandler<ChatGroupBean> responseHandler) {
        // The requesting user comes from AppTools.getReleaseFunctionUserId rather than from a
        // parameter, so callers only choose the group; a null or empty groupId is sent as "".
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "groupChat/getGroupChat.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("groupId", AppTools.isEmptyString(groupId) ? "" : groupId);
        map.put("userId", AppTools.getReleaseFunctionUserId());
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                runFailureCallback(responseHandler, e, null);

            }

            @Override
            public void onResponse(String response) {
                try {
                    String str = AppTools.removeUtf8_BOM(response);
                    JSONObject obj = new JSONObject(str);
                    String status = obj.optString("status");
                    if ("success".equals(status)) {

                        // getString throws JSONException when data is absent, and the catch turns
                        // that into onFailure; otherwise the data value is handed to Gson and
                        // delivered as one ChatGroupBean.
                        ChatGroupBean data = gson.fromJson(obj.getString("data"), ChatGroupBean.class);
                        runSuccessCallback(responseHandler, data);
                    } else if ("failed".equals(status) || "error".equals(status)) {
                        if (!obj.isNull("message"))
                            runFailureCallback(responseHandler, null, obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runFailureCallback(responseHandler, e, null);
                }
            }
        }, map);
    }

    /**
     * 【聊天服务器接口】获取群基站列表
     */
    public void getGroupChats(String userId, final ChatHttpResponseHandler<ArrayList<ChatGroupBean>> responseHandler) {
        // Same status handling as getMyDisturbs, but the list is read strictly and each element
        // becomes a ChatGroupBean.
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "groupChat/getGroupChats.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);

        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                runFailureCallback(responseHandler, e, null);

            }

            @Override
            public void onResponse(String response) {
                try {
                    String str = AppTools.removeUtf8_BOM(response);
                    JSONObject obj = new JSONObject(str);
                    String status = obj.optString("status");
                    if ("success".equals(status)) {
                        // Unlike getMyDisturbs, getJSONArray throws when dataList is missing or
                        // not an array, so a success response without the list ends in onFailure
                        // rather than an empty list; an empty array still yields an empty list
                        // through onSuccess.
                        JSONArray array = obj.getJSONArray("dataList");
                        ArrayList<ChatGroupBean> data = new ArrayList<ChatGroupBean>();
                        int length = array.length();

                        for (int i = 0; i < length; i++) {
                            ChatGroupBean user = gson.fromJson(array.getString(i), ChatGroupBean.class);
                            data.add(user);
                        }

                        runSuccessCallback(responseHandler, data);

                    } else if ("failed".equals(status) || "error".equals(status)) {
                        if (!obj.isNull("message"))
                            runFailureCallback(responseHandler, null, obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runFailureCallback(responseHandler, e, null);
                }
            }
        }, map);
    }

    /**
     * 【聊天服务器接口】发布一条广播
     */
    public void sendMsg(String msg, final ChatHttpResponseHandler<ChatBaseResponse> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "broadcast/sendMsg.do";
        Map<String, String> map = new HashMap<String, String>();
        // A null or empty msg returns here before any request is made, and neither callback of
        // responseHandler runs, so a caller must not wait on the handler for that input.
        if (AppTools.isEmptyString(msg)) {
            return;
        }
        map.put("msg", msg);
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                runFailureCallback(responseHandler, e, null);

            }

            @Override
            public void onResponse(String response) {
                try {
                    String str = AppTools.removeUtf8_BOM(response);
                    // The whole body is parsed as ChatBaseResponse without looking at any status
                    // field, so a failure reported by the server still arrives through onSuccess
                    // and the caller reads it from the bean. The catch is for Exception, so Gson
                    // parse errors, and also anything thrown by the handler's own onSuccess, end
                    // in onFailure with a null message.
                    ChatBaseResponse data = gson.fromJson(str, ChatBaseResponse.class);
                    runSuccessCallback(responseHandler, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    runFailureCallback(responseHandler, e, null);
                }
            }
        }, map);
    }

    /**
     * 【聊天服务器接口】获取用户信息
     */
    public void getUserInfo(int userId, int otherUserId, final ChatHttpResponseHandler<ChatFriendBean> responseHandler) {
        // Both int ids are turned into text by concatenation with "", so 0 becomes "0" and is sent
        // as is; the String overload's empty-string fallback never applies to these values.
        getUserInfo("" + userId, "" + otherUserId, responseHandler);

    }

    /**
     * 【聊天服务器接口】获取用户信息
     */
    public void getUserInfo(String userId, String otherUserId, final ChatHttpResponseHandler<ChatFriendBean> responseHandler) {
        // Both ids fall back to "" when null or empty; on success the data object is delivered as
        // a ChatFriendBean, and a success response without data ends in onFailure through the
        // JSONException catch.
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "user/getUserInfo.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("otherUserId", AppTools.isEmptyString(otherUserId) ? "" : otherUserId);
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                runFailureCallback(responseHandler, e, null);

            }

            @Override
            public void onResponse(String response) {
                try {
                    String str = AppTools.removeUtf8_BOM(response);
                    JSONObject obj = new JSONObject(str);
                    String status = obj.optString("status");
                    if ("success".equals(status)) {
                        ChatFriendBean data = gson.fromJson(obj.getString("data"), ChatFriendBean.class);
                        runSuccessCallback(responseHandler, data);
                    } else if ("failed".equals(status) || "error".equals(status)) {
                        if (!obj.isNull("message"))
                            runFailureCallback(responseHandler, null, obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runFailureCallback(responseHandler, e, null);
                }
            }
        }, map);
    }

    /**
     * 【聊天服务器接口】更新自己的信息
     */
    public void updateUser(String userId, String userName, String name, String photo, final ChatHttpResponseHandler<ChatBaseResponse> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "user/updateUser.do";
        Map<String, String> map = new HashMap<String, String>();
        // userId is always sent, while userName, name and photo are added only when non-empty, so
        // passing null or "" for one of them leaves that field out of the request instead of
        // sending a blank value; the reply is handled like sendMsg, as a whole ChatBaseResponse.
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        if (!AppTools.isEmptyString(userName))
            map.put("userName", userName);
        if (!AppTools.isEmptyString(name))
            map.put("name", name);
        if (!AppTools.isEmptyString(photo))
            map.put("photo", photo);
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                runFailureCallback(responseHandler, e, null);

            }

            @Override
            public void onResponse(String response) {
                try {
                    String str = AppTools.removeUtf8_BOM(response);
                    ChatBaseResponse data = gson.fromJson(str, ChatBaseResponse.class);
                    runSuccessCallback(responseHandler, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    runFailureCallback(responseHandler, e, null);
                }
            }
        }, map);
    }

    /**
     * 【聊天服务器接口】获取群成员列表信息
     */
    public void getGroupUserInfos(String userId, String groupId, OkHttpClientManager.ResultCallback<String> responseHandler) {
        // The caller's String callback goes straight to postAsyn, so none of the BOM removal,
        // status checks or runFailureCallback handling used elsewhere in this class applies; the
        // caller works with the raw body.
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "groupUser/getGroupUserInfos.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("groupId", AppTools.isEmptyString(groupId) ? "" : groupId);
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 【聊天服务器接口】获取群成员列表信息
     */
    public void getGroupUserInfosForResponse(String userId, String groupId, OkHttpClientManager.ResultCallback<GetGroupUserInfosResponse> responseHandler) {
        // Same endpoint and parameters as getGroupUserInfos; only the callback's type argument
        // differs, so turning the body into a GetGroupUserInfosResponse is left to
        // OkHttpClientManager and that callback.
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "groupUser/getGroupUserInfos.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("groupId", AppTools.isEmptyString(groupId) ? "" : groupId);
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 【聊天服务器接口】获取群成员信息
     */
    public void getGroupUserInfo(String userId, String reqUserId, String groupId, final ChatHttpResponseHandler<ChatGroupUserBean> responseHandler) {
        // All three ids fall back to "" when null or empty; on status success the data object is
        // delivered as one ChatGroupUserBean, with the same failure rules as getGroupChat.
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "groupUser/getGroupUserInfo.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("reqUserId", AppTools.isEmptyString(reqUserId) ? "" : reqUserId);
        map.put("groupId", AppTools.isEmptyString(groupId) ? "" : groupId);

        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                runFailureCallback(responseHandler, e, null);
            }

            @Override
            public void onResponse(String response) {
                try {
                    String str = AppTools.removeUtf8_BOM(response);
                    JSONObject obj = new JSONObject(str);
                    String status = obj.optString("status");
                    if ("success".equals(status)) {

                        ChatGroupUserBean data = gson.fromJson(obj.getString("data"), ChatGroupUserBean.class);
                        runSuccessCallback(responseHandler, data);
                    } else if ("failed".equals(status) || "error".equals(status)) {
                        if (!obj.isNull("message"))
                            runFailureCallback(responseHandler, null, obj.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    runFailureCallback(responseHandler, e, null);
                }
            }
        }, map);
    }

    /**
     * 【聊天服务器接口】更新群成员信息
     */
    public void updateGroupUser(String userId, String groupId, String nickname, final ChatHttpResponseHandler<ChatBaseResponse> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "groupUser/updateGroupUser.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("groupId", AppTools.isEmptyString(groupId) ? "" : groupId);
        // nickname is checked only for null, so an empty string is still sent, unlike the
        // isEmptyString checks used for most optional fields here; passing null leaves the
        // nickname key out of the request.
        if (nickname != null)
            map.put("nickname", nickname);


        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                runFailureCallback(responseHandler, e, null);

            }

            @Override
            public void onResponse(String response) {
                try {
                    String str = AppTools.removeUtf8_BOM(response);
                    ChatBaseResponse data = gson.fromJson(str, ChatBaseResponse.class);
                    runSuccessCallback(responseHandler, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    runFailureCallback(responseHandler, e, null);
                }
            }
        }, map);
    }

    /**
     * 【聊天服务器接口】更新群信息
     */
    public void updateGroupChat(String userId, String groupId, String name, String ico, String content, String publicNotice, String allowInvite, final ChatHttpResponseHandler<ChatBaseResponse> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "groupChat/updateGroupChat.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("groupId", AppTools.isEmptyString(groupId) ? "" : groupId);
        // Two kinds of optional check are used: name, ico and allowInvite are dropped when null or
        // empty, while content and publicNotice are dropped only when null, so "" is sent for
        // those. For example name "", content "" and publicNotice null give a map with content=""
        // and no name or publicNotice key.
        if (!AppTools.isEmptyString(name))
            map.put("name", name);
        if (!AppTools.isEmptyString(ico))
            map.put("ico", ico);
        if (content != null)
            map.put("content", content);
        if (publicNotice != null)
            map.put("publicNotice", publicNotice);
        if (!AppTools.isEmptyString(allowInvite))
            map.put("allowInvite", allowInvite);

        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                runFailureCallback(responseHandler, e, null);

            }

            @Override
            public void onResponse(String response) {
                try {
                    String str = AppTools.removeUtf8_BOM(response);
                    ChatBaseResponse data = gson.fromJson(str, ChatBaseResponse.class);
                    runSuccessCallback(responseHandler, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    runFailureCallback(responseHandler, e, null);
                }
            }
        }, map);

    }

    /**
     * 【聊天服务器接口】更新群图像
     */
    public void updateGroupChatPhoto(String userId, String groupId, String ico, OkHttpClientManager.ResultCallback<String> responseHandler) {
        // Posts to the same updateGroupChat.do as updateGroupChat but sets only ico beyond the two
        // ids; an empty ico leaves just userId, groupId and the common entries. The raw String
        // callback receives the body unparsed.
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "groupChat/updateGroupChat.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("groupId", AppTools.isEmptyString(groupId) ? "" : groupId);
        if (!AppTools.isEmptyString(ico))
            map.put("ico", ico);
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }


    /**
     * 【聊天服务器接口】删除好友
     **/
    public void delFriend(String userId, String otherUserId, final ChatHttpResponseHandler<ChatBaseResponse> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "goodFriend/delFriend.do";
        Map<String, String> map = new HashMap<String, String>();
        // Both ids fall back to ""; the reply is parsed as a whole ChatBaseResponse, as in
        // sendMsg, so a server-side refusal still reaches onSuccess.
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("otherUserId", AppTools.isEmptyString(otherUserId) ? "" : otherUserId);
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        runFailureCallback(responseHandler, e, null);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            String str = AppTools.removeUtf8_BOM(response);
                            ChatBaseResponse data = gson.fromJson(str, ChatBaseResponse.class);
                            runSuccessCallback(responseHandler, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            runFailureCallback(responseHandler, e, null);
                        }
                    }
                }, map);
    }

    /**
     * 【聊天服务器接口】更新好友信息
     */
    public void updateGoodFriend(String userId, String otherUserId, String fname, String fcgryid, final ChatHttpResponseHandler<ChatBaseResponse> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "goodFriend/updateGoodFriend.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("otherUserId", AppTools.isEmptyString(otherUserId) ? "" : otherUserId);


        // fname is checked only for null, so "" is sent, while fcgryid is dropped when null or
        // empty; the two optional fields therefore follow different rules for an empty string.
        if (fname != null)
            map.put("fname", fname);
        if (!AppTools.isEmptyString(fcgryid))
            map.put("fcgryid", fcgryid);


        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                runFailureCallback(responseHandler, e, null);

            }

            @Override
            public void onResponse(String response) {
                try {
                    String str = AppTools.removeUtf8_BOM(response);
                    ChatBaseResponse data = gson.fromJson(str, ChatBaseResponse.class);
                    runSuccessCallback(responseHandler, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    runFailureCallback(responseHandler, e, null);
                }
            }
        }, map);

    }

    /**
     * 【聊天服务器接口】添加好友
     */
    public void addFriend(String userId, String otherUserId, String uname, String oname, String fcgryid, String rzmes, OkHttpClientManager.ResultCallback<String> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "goodFriend/addFriend.do";
        Map<String, String> map = new HashMap<String, String>();
        // userId, otherUserId and fcgryid are put exactly as given, with no "" fallback, while
        // uname, oname and rzmes fall back to "" when null or empty; the caller's String callback
        // gets the raw body.
        map.put("userId", userId);
        map.put("otherUserId", otherUserId);
        map.put("fcgryid", fcgryid);
        map.put("uname", AppTools.isEmptyString(uname) ? "" : uname);
        map.put("oname", AppTools.isEmptyString(oname) ? "" : oname);
        map.put("rzmes", !AppTools.isEmptyString(rzmes) ? rzmes : "");
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 【聊天服务器接口】响应接受好友
     */
    public void acceptFriend(String userId, String otherUserId, String fcgryid, OkHttpClientManager.ResultCallback<ChatBaseResponse> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "goodFriend/acceptFriend.do";
        Map<String, String> map = new HashMap<String, String>();
        // All three values are put as given; the callback is typed ChatBaseResponse, so conversion
        // of the body is left to OkHttpClientManager and that callback.
        map.put("userId", userId);
        map.put("otherUserId", otherUserId);
        map.put("fcgryid", fcgryid);
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 【聊天服务器接口】删除群成员
     */
    public void deleteGroupMembers(String groupId, String ouserids, OkHttpClientManager.ResultCallback<String> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "groupChat/delGroupchatUsers.do";
        Map<String, String> map = new HashMap<String, String>();
        // The acting user is taken from AppTools.getLoginId, not from a parameter; groupId and
        // ouserids are put as given to delGroupchatUsers.do.
        map.put("userId", AppTools.getLoginId());
        map.put("groupId", groupId);
        map.put("ouserids", ouserids);
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 【聊天服务器接口】删除群基站
     */
    public void delMyGroupChat(String userId, String groupId, final ChatHttpResponseHandler<ChatBaseResponse> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "groupChat/delMyGroupchat.do";
        Map<String, String> map = new HashMap<String, String>();
        // Both ids fall back to ""; the reply is handled as a whole ChatBaseResponse, with parse
        // errors going to onFailure.
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("groupId", AppTools.isEmptyString(groupId) ? "" : groupId);
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                runFailureCallback(responseHandler, e, null);

            }

            @Override
            public void onResponse(String response) {
                try {
                    String str = AppTools.removeUtf8_BOM(response);
                    ChatBaseResponse data = gson.fromJson(str, ChatBaseResponse.class);
                    runSuccessCallback(responseHandler, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    runFailureCallback(responseHandler, e, null);
                }
            }
        }, map);
    }

    /**
     * 【聊天服务器接口】添加群
     */

    public void addGroupChat(String userId, String ouserids, String name, String ico, OkHttpClientManager.ResultCallback<String> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "groupChat/addGroupChat.do";
        Map<String, String> map = new HashMap<String, String>();
        // userId and ouserids always appear, as "" when null or empty; name and ico are added only
        // when non-empty. The raw String callback receives the body.
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("ouserids", AppTools.isEmptyString(ouserids) ? "" : ouserids);
        if (!AppTools.isEmptyString(name))
            map.put("name", name);

        if (!AppTools.isEmptyString(ico))
            map.put("ico", ico);

        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 【聊天服务器接口】邀请群成员
     */
    public void inviteGroupChat(String userId, String groupId, String ouserids, final ChatHttpResponseHandler<ChatBaseResponse> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "groupChat/InviteGroupchat.do";

        Map<String, String> map = new HashMap<String, String>();
        // All three values fall back to "" when null or empty; the reply is handled as a whole
        // ChatBaseResponse like sendMsg.
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("groupId", AppTools.isEmptyString(groupId) ? "" : groupId);
        map.put("ouserids", AppTools.isEmptyString(ouserids) ? "" : ouserids);

        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                runFailureCallback(responseHandler, e, null);

            }

            @Override
            public void onResponse(String response) {
                try {
                    String str = AppTools.removeUtf8_BOM(response);
                    ChatBaseResponse data = gson.fromJson(str, ChatBaseResponse.class);
                    runSuccessCallback(responseHandler, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    runFailureCallback(responseHandler, e, null);
                }
            }
        }, map);
    }

    /**
     * 【聊天服务器接口】获取群列表（加入的群群基站群）
     */
    public void getMyGroupChatList(String userId, OkHttpClientManager.ResultCallback<String> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "groupChat/groupchatList.do";
        Map<String, String> map = new HashMap<String, String>();
        // userId is put as given, without the "" fallback used in most methods; the raw body goes
        // to the caller's callback.
        map.put("userId", userId);
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 【聊天服务器接口】我的好友分类列表
     */
    public void getMyFriendCategory(String userId, final ChatHttpResponseHandler<ArrayList<FriendGroupBean>> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "goodFriend/getMyFriendCategory.do";
        Map<String, String> map = new HashMap<String, String>();
        // Same status-checked parsing as getGroupChats: a missing dataList on success ends in
        // onFailure, and each element becomes a FriendGroupBean in server order.
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                runFailureCallback(responseHandler, e, null);
            }

            @Override
            public void onResponse(String response) {
                try {
                    String str = AppTools.removeUtf8_BOM(response);
                    JSONObject obj = new JSONObject(str);
                    String status = obj.optString("status");
                    if ("success".equals(status)) {
                        JSONArray array = obj.getJSONArray("dataList");
                        ArrayList<FriendGroupBean> data = new ArrayList<FriendGroupBean>();
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            FriendGroupBean user = gson.fromJson(array.getString(i), FriendGroupBean.class);
                            data.add(user);
                        }
                        runSuccessCallback(responseHandler, data);

                    } else if ("failed".equals(status) || "error".equals(status)) {
                        if (!obj.isNull("message"))
                            runFailureCallback(responseHandler, null, obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runFailureCallback(responseHandler, e, null);
                }
            }
        }, map);
    }

    /**
     * 失败回调
     */
    private void runFailureCallback(ChatHttpResponseHandler handler, Exception e, String message) {
        // A null handler is accepted, so a caller may pass none and the result is dropped. At
        // every call in this class one argument is null: e for messages reported by the server,
        // message for exceptions from the network or the parser.
        if (handler != null)
            handler.onFailure(e, message);
    }

    /**
     * 成功回调
     */
    private void runSuccessCallback(ChatHttpResponseHandler handler, Object response, String... otherResults) {
        // The handler is a raw type, so response is passed unchecked against the handler's type
        // argument; no caller here passes otherResults, so the handler always receives an empty
        // array for it.
        if (handler != null)
            handler.onSuccess(response, otherResults);
    }

    /**
     * 同城交流手机查找好友 OkHttpUtils接口方式 post请求
     */
    public void cityWidePhoneSearch(String searchmes, OkHttpClientManager.ResultCallback<String> responseHandler) {

        // Posts to the main server rather than the chat server and skips javaInterfaceCommon, so
        // no version, device or token entries are sent. The key is the MD5 of searchmes followed
        // by a fixed suffix; a null searchmes becomes the text "null" in the hashed string while
        // the map itself holds null.
        String key = MD5.getInstance().getMD5String(searchmes + "YOUR_SEARCH_KEY_SALT");
        String url = UrlContainer.getBaseHost().getServerUrl() + "personcenter.php";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "searchfriend");
        map.put("searchmes", searchmes);
        map.put("key", key);
        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 【聊天服务器接口】获动态图片列表
     */
    public void getPhoto(String userId,
                         OkHttpClientManager.ResultCallback<String> resultCallback) {

        // userId falls back to ""; the raw body of getDynamicsImages.do goes to resultCallback.
        Map<String, String> params = new HashMap<String, String>();
        String requestUrl = UrlContainer.getBaseHost().getChatMsgWebServer() + "dynamics/getDynamicsImages.do";
        params.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        javaInterfaceCommon(params);
        OkHttpClientManager.postAsyn(requestUrl, resultCallback, params);
    }

    /**
     * 【聊天服务器接口】获取用户好友列表（包括群）
     */
    public void getGoodFriendWithGroup(String userId,
                                       OkHttpClientManager.ResultCallback<String> resultCallback) {
        // javaInterfaceCommon runs before the URL is built, which does not matter because the URL
        // does not depend on the map; the map is already complete at that point.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        javaInterfaceCommon(params);
        String requestUrl = UrlContainer.getBaseHost().getChatMsgWebServer() + "goodFriend/getGoodFriends.do";
        OkHttpClientManager.postAsyn(requestUrl, resultCallback, params);
    }

    /**
     * 设置免打扰状态
     */
    public void settingDisturb(String userId, String otherId, String operation, String type, OkHttpClientManager.ResultCallback<String> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "disturb/setDisturb.do";
        HashMap<String, String> map = new HashMap<String, String>();
        // All four values are put as given, with no "" fallback, so callers are expected to supply
        // each of them.
        map.put("userId", userId);
        map.put("otherId", otherId);
        map.put("operation", operation);
        map.put("type", type);

        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 搜索用户信息
     */
    public void searchAddFriend(String searchmes, OkHttpClientManager.ResultCallback<String> responseHandler, Object tag) {
        // tag is forwarded unchanged to the four-argument postAsyn; searchmes is put as given.
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "user/searchUserInfos.do";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("searchmes", searchmes);
        javaInterfaceCommon(map);
        OkHttpClientManager.postAsyn(url, responseHandler, map, tag);
    }

    /**
     * 获取朋友圈状态
     */
    public void getFriendCircleState(String userId, OkHttpClientManager.ResultCallback<String> responseHandler) {
        // userId is put as given; the raw body of getLook.do goes to the callback.
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "dynamics/getLook.do";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);

        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 上报当前用户访问朋友圈的状态
     */
    public void uploadFriendCircleReadState(String userId, OkHttpClientManager.ResultCallback<String> responseHandler) {
        // userId is put as given; posts to uploadLook.do and returns the raw body to the callback.
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "dynamics/uploadLook.do";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);

        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }


    /**
     * 创建好友分组
     */
    public void addFriendCategory(String userId, String groupName, final ChatHttpResponseHandler<ChatBaseResponse> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "friendCategory/addFriendCategory.do";
        Map<String, String> map = new HashMap<String, String>();
        // Both values fall back to ""; the reply is handled as a whole ChatBaseResponse, so a
        // refusal by the server arrives through onSuccess.
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("groupName", AppTools.isEmptyString(groupName) ? "" : groupName);

        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                runFailureCallback(responseHandler, e, null);
            }

            @Override
            public void onResponse(String response) {
                try {
                    String str = AppTools.removeUtf8_BOM(response);
                    ChatBaseResponse data = gson.fromJson(str, ChatBaseResponse.class);
                    runSuccessCallback(responseHandler, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    runFailureCallback(responseHandler, e, null);
                }
            }
        }, map);
    }

    /**
     * 修改好友分组名字
     */
    public void editFriendCategory(String userId, String fcgryid, String groupName, final ChatHttpResponseHandler<ChatBaseResponse> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "friendCategory/updateFriendCategory.do";
        Map<String, String> map = new HashMap<String, String>();
        // All three values fall back to ""; posts to updateFriendCategory.do and handles the reply
        // like sendMsg.
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("fcgryid", AppTools.isEmptyString(fcgryid) ? "" : fcgryid);
        map.put("groupName", AppTools.isEmptyString(groupName) ? "" : groupName);
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        runFailureCallback(responseHandler, e, null);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            String str = AppTools.removeUtf8_BOM(response);
                            ChatBaseResponse data = gson.fromJson(str, ChatBaseResponse.class);
                            runSuccessCallback(responseHandler, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            runFailureCallback(responseHandler, e, null);
                        }
                    }
                }, map);
    }

    /**
     * 删除好友分组
     */
    public void delFriendCategory(String userId, String fcgryid, final ChatHttpResponseHandler<ChatBaseResponse> responseHandler) {
        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "friendCategory/delFriendCategory.do";
        Map<String, String> map = new HashMap<String, String>();
        // Both values fall back to ""; posts to delFriendCategory.do and handles the reply like
        // sendMsg.
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("fcgryid", AppTools.isEmptyString(fcgryid) ? "" : fcgryid);
        javaInterfaceCommon(map);

        OkHttpClientManager.postAsyn(url,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        runFailureCallback(responseHandler, e, null);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            String str = AppTools.removeUtf8_BOM(response);
                            ChatBaseResponse data = gson.fromJson(str, ChatBaseResponse.class);
                            runSuccessCallback(responseHandler, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            runFailureCallback(responseHandler, e, null);
                        }
                    }
                }, map);
    }

    /**
     * 获取加入群二维码
     */
    public void getAddgroupQrcode(String gchatid, OkHttpClientManager.ResultCallback<GroupQrcodeBean> responseHandler) {
        Map<String, String> map = new HashMap<String, String>();
        // The group id is sent under the key gchatid, not groupId as in the neighbouring methods;
        // the callback is typed GroupQrcodeBean.
        map.put("gchatid", AppTools.isEmptyString(gchatid) ? "" : gchatid);

        javaInterfaceCommon(map);

        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "QrCode/getAddgroupInterface.do";
        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 验证群二维码有效性
     */
    public void checkGroupQrcodeValid(String groupId, OkHttpClientManager.ResultCallback<String> responseHandler) {
        Map<String, String> map = new HashMap<String, String>();
        // groupId falls back to "" and is posted to addgroupInterface.do; the raw body goes to the
        // callback.
        map.put("groupId", AppTools.isEmptyString(groupId) ? "" : groupId);

        javaInterfaceCommon(map);

        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "QrCode/addgroupInterface.do";
        OkHttpClientManager.postAsyn(url, responseHandler, map);

    }

    /**
     * 成员邀请加群信息
     */
    public void getAddGroupInfo(String userId, String groupId, OkHttpClientManager.ResultCallback<AddGroupResponse> responseHandler) {
        Map<String, String> map = new HashMap<String, String>();
        // Both ids fall back to ""; the body of groupQrCode.do is left to the AddGroupResponse
        // callback.
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("groupId", AppTools.isEmptyString(groupId) ? "" : groupId);

        javaInterfaceCommon(map);

        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "groupChat/groupQrCode.do";
        OkHttpClientManager.postAsyn(url, responseHandler, map);

    }

    /**
     * 成员接受群邀请
     */
    public void joinInvitedGroup(String userId, String groupId, OkHttpClientManager.ResultCallback<ChatBaseResponse> responseHandler) {
        Map<String, String> map = new HashMap<String, String>();
        // Both ids fall back to ""; posts to joinByGroupQrCode.do with a callback typed
        // ChatBaseResponse.
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("groupId", AppTools.isEmptyString(groupId) ? "" : groupId);

        javaInterfaceCommon(map);

        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "groupChat/joinByGroupQrCode.do";
        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 首次进入抢到的红包列表接口
     */
    public void grabRedPack(String userId, String pageType, String operation, String groupId, OkHttpClientManager.ResultCallback<String> responseHandler) {
        // Posts to the red-packet server with lowercase userid and groupid keys and skips
        // javaInterfaceCommon, so no token or common entries are sent; all values are put as
        // given.
        String url = UrlContainer.getBaseHost().getRedPageServerUrl() + "get_redpacket.do";

        Map<String, String> map = new HashMap<String, String>();
        map.put("pagetype", pageType);
        map.put("userid", userId);
        map.put("operation", operation);
        map.put("groupid", groupId);
        // Paging is fixed to the first page of ten entries; these two values are not part of the
        // hashed key.
        map.put("pageNo", "1");
        map.put("pageSize", "10");

        // The key is the MD5 of pageType, userId, operation and groupId joined in that order, then
        // a fixed suffix. For pageType "1", userId "42", operation "0" and groupId "7" the hashed
        // text starts "14207"; a null piece becomes "null" in that text.
        String key = MD5.getInstance().getMD5String(pageType + userId + operation + groupId + "YOUR_REDPACK_KEY_SALT");
        map.put("key", key);

        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 点击红包信封，获取该红包的信息以及能知道自己能不能拆红包
     */
    public void openRedPack(String userId, String pageType, String operation, String groupId, OkHttpClientManager.ResultCallback<String> responseHandler) {
        // Same parameters, paging and key as grabRedPack; only the endpoint, open_redpacket.do,
        // differs.
        String url = UrlContainer.getBaseHost().getRedPageServerUrl() + "open_redpacket.do";

        Map<String, String> map = new HashMap<String, String>();
        map.put("pagetype", pageType);
        map.put("userid", userId);
        map.put("operation", operation);
        map.put("groupid", groupId);
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        // The hash order must match grabRedPack's: pageType, userId, operation, groupId, then the
        // suffix.
        String key = MD5.getInstance().getMD5String(pageType + userId + operation + groupId + "YOUR_REDPACK_KEY_SALT");
        map.put("key", key);

        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 获取购物分享链接
     */
    public void getDistributionGetGoodUrl(String gid, String userid, OkHttpClientManager.ResultCallback<String> responseHandler) {
        // Posts to the main server's rebate path and adds ver and dvt by hand, as
        // javaInterfaceCommon does, but without a usertoken entry.
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Rebate/getGoodURL";

        Map<String, String> map = new HashMap<String, String>();
        map.put("gid", gid);
        map.put("userid", userid);
        map.put("ver", "" + Constants_Register.VersionCode);         //版本号
        map.put("dvt", "2");                                        // 设备号

        /*
        * 生成Map<String, String> 参数校验码
        * */
        Util.generateKey(map);

        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 分销商品分享触发接口
     */
    public void distributionTrigger(String gid, String userid, OkHttpClientManager.ResultCallback<String> responseHandler) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Home/Rebate/sharedTrigger";

        Map<String, String> map = new HashMap<String, String>();
        map.put("gid", gid);
        map.put("userid", userid);
        // channel is a fixed value added before the common fields so it is already in the map when
        // Util.generateKey runs.
        map.put("channel", "woxin");

        map.put("ver", "" + Constants_Register.VersionCode);         //版本号
        map.put("dvt", "2");                                        // 设备号

        /*
        * 生成Map<String, String> 参数校验码
        * */
        Util.generateKey(map);

        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 根据商品详情分享链接获取商品id进行分销商品分享触发接口
     */
    public void distributionTriggerByUrl(String shareUrl, String userid, OkHttpClientManager.ResultCallback<String> responseHandler) {
        // Nothing is sent, and the callback never runs, unless shareUrl is non-empty and contains
        // SettingUtil.goodsShareUrl.
        if (!AppTools.isEmptyString(shareUrl)) {
            if (shareUrl.contains(SettingUtil.goodsShareUrl)) {
                // 商品id取自链接中第二个“=”之后、下一个“&”之前的部分
                String[] values = shareUrl.split("=");
                // At least three pieces are needed, which means two "=" signs; shorter links are
                // ignored.
                if (values.length >= 3) {
                    String[] gidStrs = values[2].split("&");
                    // split drops trailing empty strings, so a third piece made only of "&" gives
                    // an empty array and nothing is sent; an empty third piece, as in "a=b==c",
                    // still sends an empty gid.
                    if (gidStrs.length > 0) {
                        distributionTrigger(gidStrs[0], userid, responseHandler);
                    }
                }
            }
        }
    }

    /**
     * 添加到黑名单
     */
    public void addToBlackList(String userId, String otherUserId, OkHttpClientManager.ResultCallback<ChatBaseResponse> responseHandler) {
        Map<String, String> map = new HashMap<String, String>();
        // Both ids fall back to ""; posts to addBlackList.do with a callback typed
        // ChatBaseResponse.
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("otherUserId", AppTools.isEmptyString(otherUserId) ? "" : otherUserId);

        javaInterfaceCommon(map);

        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "black/addBlackList.do";
        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 从黑名单删除
     */
    public void delFromBlackList(String userId, String otherUserId, OkHttpClientManager.ResultCallback<ChatBaseResponse> responseHandler) {
        Map<String, String> map = new HashMap<String, String>();
        // Both ids fall back to ""; posts to delBlackList.do with a callback typed
        // ChatBaseResponse.
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("otherUserId", AppTools.isEmptyString(otherUserId) ? "" : otherUserId);

        javaInterfaceCommon(map);

        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "black/delBlackList.do";
        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 获取黑名单列表
     */
    public void getBlackList(String userId, final ChatHttpResponseHandler<ArrayList<BlackBean>> responseHandler) {
        Map<String, String> map = new HashMap<String, String>();
        // userId falls back to ""; the reply is parsed with the same status rules as
        // getMyDisturbs.
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);

        javaInterfaceCommon(map);

        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "black/getBlackList.do";

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                runFailureCallback(responseHandler, e, null);
            }

            @Override
            public void onResponse(String response) {
                try {
                    String str = AppTools.removeUtf8_BOM(response);
                    JSONObject obj = new JSONObject(str);
                    String status = obj.optString("status");
                    if ("success".equals(status)) {
                        // The list is read from the blacklist key, not dataList, with
                        // optJSONArray, so a missing or non-array value yields an empty list
                        // through onSuccess.
                        JSONArray array = obj.optJSONArray("blacklist");
                        ArrayList<BlackBean> data = new ArrayList<BlackBean>();
                        if (null != array && array.length() > 0) {
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                BlackBean black = gson.fromJson(array.getString(i), BlackBean.class);
                                data.add(black);
                            }
                        }
                        runSuccessCallback(responseHandler, data);

                    } else if ("failed".equals(status) || "error".equals(status)) {
                        if (!obj.isNull("message"))
                            runFailureCallback(responseHandler, null, obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runFailureCallback(responseHandler, e, null);
                }
            }
        }, map);
    }

    /**
     * 查询是否在黑名单中
     */
    public void isInBlackList(String userId, String otherUserId, OkHttpClientManager.ResultCallback<String> responseHandler) {
        Map<String, String> map = new HashMap<String, String>();
        // Both ids fall back to ""; the raw body of isBlack.do goes to the callback for the caller
        // to parse.
        map.put("userId", AppTools.isEmptyString(userId) ? "" : userId);
        map.put("otherUserId", AppTools.isEmptyString(otherUserId) ? "" : otherUserId);

        javaInterfaceCommon(map);

        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "black/isBlack.do";
        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 根据分享的id,查询id的名称,头像等详情
     */
    public void getCustomInfo(String customId, OkHttpClientManager.ResultCallback<String> responseHandler) {

        String url = UrlContainer.getBaseHost().getChatMsgWebServer() + "custom/getCustomById.do";
        Map<String, String> map = new HashMap<String, String>();
        // customId is put as given, without the "" fallback.
        map.put("customId", customId);
        javaInterfaceCommon(map);
        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

    /**
     * 一键领取优惠券
     */
    public void receiveCoupons(String store_id, String couponid, int type, OkHttpClientManager.ResultCallback<CommonVipManagerBean> responseHandler) {
        // Posts to the Java server; the int type is sent as text, so 2 becomes "2".
        String url = UrlContainer.getBaseHost().getJavaServerUrl() + "/Shop/Promotion/reciveCoupons.do"; //一键领取优惠券的网址
        Map<String, String> map = new HashMap<String, String>();
        map.put("store_id", store_id);
        map.put("couponid", couponid);
        map.put("type", type + "");
        // ParamHelper.generatePostKey receives both the URL and the map and takes the place of
        // javaInterfaceCommon, so no ver, dvt or usertoken entries are added here.
        ParamHelper.generatePostKey(url, map);
        OkHttpClientManager.postAsyn(url, responseHandler, map);
    }

}
