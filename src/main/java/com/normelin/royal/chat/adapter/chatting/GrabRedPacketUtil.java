/*
 * Handles a tap on a red-packet chat message. The sender's own private-chat packet opens the
 * detail screen directly; any other packet goes through a two-step grab-then-open exchange with
 * the server. clickRedPacket picks the path, and grabRedPager sends the grab request. It also
 * fills the message's display name and photo from ChatCacheUtil and maps the returned code to a
 * dialog or screen. After a successful grab, grabRedPageSuccess shows the open dialog, and only
 * its open button sends the open request. That reply leads to the detail screen or the packet-gone
 * dialog.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.activity.RedPaperDetailActivity;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.view.RedPaperGrabDialog;
import com.normelin.royal.chat.view.RedPaperGrabOverDialog;
import com.normelin.royal.chat.view.RedPaperOverdueDialog;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢个红包
 */

public class GrabRedPacketUtil {
    /**
     * Every dialog, toast and activity start in this class is built on this context, and Android
     * dialogs need an activity context to be shown.
     */
    private Context context;

    public GrabRedPacketUtil(Context context) {
        this.context = context;
    }

    /**
     * The self-sent shortcut applies only to operation "sendmsg", so a group packet the user sent
     * still goes through grabRedPager. smbn and, for "sendmsg", its sender id must be non-null,
     * because both are dereferenced before any check. The pagetype value is what travels as the
     * trade number.
     */
    public void clickRedPacket(SendMsgBeanNew smbn, LoadingDialog dialog, Integer worthAppellationId) {
        if ("sendmsg".equals(smbn.getOperation()) && smbn.getSenderid().equals(AppTools.getLoginId())) {
            //如果是私聊，且发送人id与本地一致，即自己发的红包
            Intent redPageIntent = new Intent(context, RedPaperDetailActivity.class);
            redPageIntent.putExtra("tradeno", smbn.getPagetype());
            redPageIntent.putExtra("operation", smbn.getOperation());
            // Private-chat packets reach the detail screen with an empty group id, while the grab
            // paths below pass the message's group id.
            redPageIntent.putExtra("redPageGroupId", "");
            context.startActivity(redPageIntent);
        } else {
            //抢红包
            grabRedPager(smbn, dialog, worthAppellationId);
        }
    }

    private void grabRedPager(final SendMsgBeanNew smbn, final LoadingDialog dialog, final Integer worthAppellationId) {
        if (smbn == null){
            return;
        }
        // The loading dialog is optional, and each callback dismisses it first, so it closes on
        // network error, on a parsed reply and on malformed JSON alike.
        if (dialog != null) {
            dialog.show();
        }
        // groupid + "" gives the string "null" when the group id is null, and the same expression
        // is reused for the detail intent and the open request.
        ChatHttpUtils.getInstance().grabRedPack(AppTools.getLoginId(), smbn.getPagetype(), smbn.getOperation(), smbn.getGroupid() + "", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                AppTools.showToast(context,"请检查网络！");
            }

            @Override
            public void onResponse(String response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    // A reply with no code field, or with a code not matched below, changes only
                    // the name and photo on smbn; malformed JSON is just logged.
                    final JSONObject jb = new JSONObject(response);
                    if (!jb.isNull("code")) {
                        final String state = jb.getString("code");
                        // The cache key is the sender id, suffixed with "_" and worthAppellationId
                        // when one is given; e.g. sender 42 with id 7 looks up "42_7", and a null
                        // sender leaves the key empty.
                        String grabGroupId = smbn.getGroupid() != null ? smbn.getGroupid() : "";
                        String senederId = "";
                        if (smbn.getSenderid() != null) {
                            senederId = smbn.getSenderid().toString();
                            if (worthAppellationId != null) {
                                senederId += "_" + worthAppellationId;
                            }
                        }
                        // Name and photo are set before the code is checked, so the expired and
                        // emptied dialogs below also get them; on success the name may then be
                        // replaced by the server's name field.
                        smbn.setChatname(ChatCacheUtil.getInstance().getName(grabGroupId, senederId));
                        smbn.setPhoto(ChatCacheUtil.getInstance().getPhoto(grabGroupId, senederId));

                        if ("0".equals(state)) {
                            //抢到了
                            if (!jb.isNull("name")) {
                                String chatname = jb.getString("name");
                                smbn.setChatname(chatname);
                            }
                            // The open dialog receives the same smbn object that is then marked
                            // read and given the claimed text.
                            grabRedPageSuccess(AppTools.getLoginId(), smbn.getGroupid() + "", smbn);
                            smbn.setReadState(1);
                            smbn.setContent("红包已领取");
                            // The database write runs on a pool thread, off the callback; the
                            // in-memory smbn has already been changed, so the list shows the
                            // claimed state before the write ends.
                            ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject(){
                                @Override
                                public void run(){
                                    super.run();
                                    ChatDBUtils.getInstance().setGradRedPackOkState(smbn);
                                }
                            });

                        } else if ("10".equals(state) || "14".equals(state)) {
                            //红包过期
                            new RedPaperOverdueDialog(context, R.style.info_dialog).setDisplay(context,smbn);

                        } else if ("11".equals(state)) {
                            //红包已领完
                            new RedPaperGrabOverDialog(context, R.style.info_dialog).setDisplay(context,smbn);

                        } else if ("12".equals(state)) {
                            //已经领取过，直接跳到红包详情
                            Intent redPageIntent = new Intent(context, RedPaperDetailActivity.class);
                            // Unlike the self-sent path, this intent also carries the group id and
                            // the raw grab response.
                            redPageIntent.putExtra("tradeno", smbn.getPagetype());
                            redPageIntent.putExtra("operation", smbn.getOperation());
                            redPageIntent.putExtra("redPageGroupId", smbn.getGroupid() + "");
                            redPageIntent.putExtra("redPageResult", response);
                            context.startActivity(redPageIntent);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * userId and groupId are the values used in the grab request. The first listener handles the
     * open button and the second only closes the dialog.
     */
    private void grabRedPageSuccess(final String userId, final String groupId, final SendMsgBeanNew bean) {
        final RedPaperGrabDialog redPageDialog = new RedPaperGrabDialog(context, R.style.info_dialog);
        redPageDialog.setDisplay(context,bean, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked view must be an ImageView whose new image is an AnimationDrawable,
                // or a cast throws ClassCastException. The animation runs while the open request
                // is in flight.
                ImageView redPager = (ImageView) v;
                redPager.setImageResource(R.drawable.open_red_pack_animation);
                AnimationDrawable openRedPackAnimation = (AnimationDrawable) redPager.getDrawable();
                openRedPackAnimation.start();

                ChatHttpUtils.getInstance().openRedPack(userId, bean.getPagetype(), bean.getOperation(), groupId, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On a network error the dialog just closes, with no message shown.
                        redPageDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        String state = "";
                        try {
                            // optString returns "" for a missing code, and a parse failure also
                            // leaves state empty, so both fall into the opened branch below.
                            state = new JSONObject(response).optString("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if ("11".equals(state)){
                            //红包已领完
                            new RedPaperGrabOverDialog(context, R.style.info_dialog).setDisplay(context,bean);
                        }else {
                            //红包打开成功
                            Intent redPageIntent = new Intent(context, RedPaperDetailActivity.class);
                            redPageIntent.putExtra("tradeno", bean.getPagetype());
                            redPageIntent.putExtra("operation", bean.getOperation());
                            // Only this path sets redPageState; the already-claimed path in
                            // grabRedPager leaves it out.
                            redPageIntent.putExtra("redPageState", 1);
                            redPageIntent.putExtra("redPageGroupId", groupId);
                            redPageIntent.putExtra("redPageResult", response);
                            context.startActivity(redPageIntent);
                        }

                        // The dialog closes after either outcome, once the next dialog or screen
                        // has been launched.
                        redPageDialog.dismiss();
                    }
                });
            }

        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                redPageDialog.dismiss();
            }

        });
    }

}
