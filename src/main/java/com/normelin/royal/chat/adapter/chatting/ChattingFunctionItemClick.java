/*
 * Handles taps on the chat screen's function panel. Each function either starts an activity for
 * result, using a request code from ChattingActivityForResultUtil, or builds and sends a message
 * directly. Photo, camera and location first check their runtime permission; if it is missing,
 * they request it and do nothing else in that tap. Group info is loaded once in the constructor.
 * The red packet and transfer functions are blocked for blacklisted one-to-one contacts.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.normelin.royal.activity.TakePictureAcitivty;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.activity.ChatCollectSetResultActivity;
import com.normelin.royal.chat.activity.ChatPositionActivity;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.activity.RedPaperActivity;
import com.normelin.royal.chat.activity.TransfermoneyActivity;
import com.normelin.royal.chat.activity.VideoRecoderActivity;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChattingFunctionBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChattingFunctionLayout;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.normelin.utils.ToastUtil;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.FileUtil;

/**
 * 聊天功能点击。
 */
public class ChattingFunctionItemClick implements ChattingFunctionLayout.FunctionItemOnClickListener {
    private ChattingBean chattingBean;
    private ChattingActivity activity;
    private InterfaceAddMsgUtil interfaceAddMsgUtil;
    private View vibrationView;

    /**
     * Loaded once in the constructor, and only for group chats; it stays null in one-to-one chats
     * and is read only for the red packet member count.
     */
    private ChatGroupBean chatGroupBean;

    public ChattingFunctionItemClick(ChattingActivity activity, View vibrationView, ChattingBean chattingBean, InterfaceAddMsgUtil interfaceAddMsgUtil) {
        this.activity = activity;
        this.chattingBean = chattingBean;
        this.interfaceAddMsgUtil = interfaceAddMsgUtil;
        this.vibrationView = vibrationView;

        if (chattingBean != null && chattingBean.isgroupchat()) {
            chatGroupBean = ChatDBUtils.getInstance().getGroupInfo(chattingBean.getRecevierid());
        }
    }

    @Override
    public void functionClick(ChattingFunctionBean bean) {
        if (bean == null) {
            return;
        }

        // The picker allows up to 9 photos, returns them uncompressed and allows scanning.
        if (bean.function == ChattingFunctionBean.Function.PHOTO) {
            if (ContextCompat.checkSelfPermission(UIUtil.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent photoListCompressIntent = new Intent(activity, PhotoChooseActivity.class);
                photoListCompressIntent.putExtra("key_max_photo_count", 9);
                photoListCompressIntent.putExtra("key_need_compress", false);
                photoListCompressIntent.putExtra("key_can_scan", true);
                activity.startActivityForResult(photoListCompressIntent, ChattingActivityForResultUtil.REQUESTCODE_SELECT_SYSTEM_PHOTO);
            } else {
                // All three permission requests use code 100, so the result callback cannot tell
                // them apart by request code.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }

        } else if (bean.function == ChattingFunctionBean.Function.TAKEPHOTO) {
            if (ContextCompat.checkSelfPermission(UIUtil.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 100);
            }

        } else if (bean.function == ChattingFunctionBean.Function.VIDEO) {
            // No permission check here; recording or picking is chosen in the bottom dialog.
            getDialogShow();

        } else if (bean.function == ChattingFunctionBean.Function.COLLECT) {
            activity.startActivityForResult(ChatCollectSetResultActivity.gotoChatCollectSetResultActivityIntent(activity, chattingBean.getRecevierid().toString(), chattingBean.getChatWhiteName(), chattingBean.isgroupchat()), ChattingActivityForResultUtil.REQUESTCODE_COLLECT);
        } else if (bean.function == ChattingFunctionBean.Function.REDPAGE) {
            if (!isForbid()) {
                // groupNunm stays empty for one-to-one chats, for groups whose info was not found
                // and for a count of zero; a group with hasNum 5 sends "5".
                String groupNunm = "";
                if (chattingBean.isgroupchat() && chatGroupBean != null && chatGroupBean.getHasNum() > 0) {
                    groupNunm = chatGroupBean.getHasNum() + "";
                }
                activity.startActivityForResult(RedPaperActivity.goToRedPaperActivity(activity, chattingBean.getRecevierid().toString(), groupNunm, chattingBean.isgroupchat()), ChattingActivityForResultUtil.REQUESTCODE_RED_PACKET);
            }

        } else if (bean.function == ChattingFunctionBean.Function.POSITION) {
            if (ContextCompat.checkSelfPermission(UIUtil.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(activity, ChatPositionActivity.class);
                activity.startActivityForResult(intent, ChattingActivityForResultUtil.REQUESTCODE_POSITION);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
            }

        } else if (bean.function == ChattingFunctionBean.Function.SHAKE) {
            // One msgId is shared by the outgoing JSON and the local list entry, so both refer to
            // the same message.
            String msgId = ChatToolsNew.getMsgId();
            String jsonString = chattingBean.getSendMessageOperation().sendMsgVibrationJson(chattingBean.getRecevierid(), chattingBean.getOperation(), msgId, chattingBean.getMixId(), chattingBean.isgroupchat());
            SendMsgBeanNew smbn = chattingBean.getSendMessageOperation().sendMessageInLoadBody("抖一抖...", "vibration", "", null, msgId,
                    chattingBean.getRecevierid(), chattingBean.getOperation(), chattingBean.getMixId());
            // If the local message cannot be built, nothing is animated, listed or sent.
            if (smbn == null) {
                return;
            }
            // The order is: shake the view, insert the local message with its JSON, then send the
            // JSON.
            ChatToolsNew.shake(activity, R.anim.shake, vibrationView);
            interfaceAddMsgUtil.addLocalMsgIntoList(smbn, jsonString);
            ChatToolsNew.sendMsg(jsonString);
        } else if (bean.function == ChattingFunctionBean.Function.TRANSFER) {
            if (!isForbid()) {
                // Started without a request code, so no result returns to this screen.
                TransfermoneyActivity.intentInto(activity, chattingBean.getRecevierid().toString(), chattingBean.getChatWhiteName());
            }
        } else if (bean.function == ChattingFunctionBean.Function.CARD) {
            // Opens the friends list for choosing a card, also without a request code.
            Intent intent = Mine_activity_FriendsActivity.obtainCodeIntent(activity, true);
            activity.startActivity(intent);
        }
    }

    /**
     * 录制视频或者选择本地视频
     */
    private void getDialogShow() {
        MBaseBottomDialog dialog = new MBaseBottomDialog(activity);
        dialog.addItemView("拍视频");
        dialog.addItemView("选择本地视频");
        dialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View anchorView, int position, long id, Dialog dialog) {
                // Position 0 records a new video into the conversation's folder; position 1 opens
                // the system content picker for any video type.
                if (position == 0) {
                    Intent intent = new Intent(activity, VideoRecoderActivity.class);
                    // The save folder depends on both the receiver id and the group flag, so each
                    // conversation gets its own folder.
                    intent.putExtra("chat_video_save_folder", ChatUtil.getChatVideoFolder(chattingBean.getRecevierid().toString(), chattingBean.isgroupchat()));
                    activity.startActivityForResult(intent, ChattingActivityForResultUtil.REQUESTCODE_TAKE_VIDEO);
                } else if (position == 1) {
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    activity.startActivityForResult(intent, ChattingActivityForResultUtil.REQUESTCODE_SELECT_VIDEO);
                }
            }
        });
        dialog.show();
    }

    /**
     * 是否在黑名单中。
     */
    private boolean isForbid() {
        // Returns true only for one-to-one chats whose receiver id is in the cached blacklist, and
        // shows a toast first; group chats and a null bean are never blocked.
        if (chattingBean != null) {
            /*****在黑名单中的不允许聊天*****/
            if (!chattingBean.isgroupchat() && ChatCacheUtil.getInstance().getBlackList().contains(chattingBean.getRecevierid().toString())) {
                AppTools.showToast(activity, "您已将他列入黑名单,禁止操作!");
                return true;
            }
        }
        return false;
    }

    private void takePicture() {
        // The photo path is TEMP_PATH plus a generated name; the camera activity is not started if
        // there is no SD card or if the directory cannot be created.
        String file_name = AppTools.systemPhotoName();
        String mSystemPhotoPath = Constants.TEMP_PATH;
        if (!DeviceUtils.existSDCard()) {
            ToastUtil.show("SD卡不可用");
            return;
        }
        if (!FileUtil.mkDirs(mSystemPhotoPath)) {
            ToastUtil.show("初始化相册目录失败");
            return;
        }

        Intent intent = new Intent(activity, TakePictureAcitivty.class);
        intent.putExtra("imagePath", mSystemPhotoPath + file_name);
        activity.startActivityForResult(intent, ChattingActivityForResultUtil.REQUESTCODE_TAKE_PHONE);
    }
}
