/*
 * Routes a tap on a chat message to the action for its type. Image and movie taps open a media
 * pager over every image and movie in the shared message list, positions open a map screen, voice
 * taps start, switch or stop playback, files open locally or go to a download screen, "page" taps
 * go to GrabRedPacketUtil, and url taps load the link. The activity, adapter, message list, list
 * view and audio manager all come from the constructor, so edits made here to list items and to
 * the adapter's playing-voice message appear on the next notifyDataSetChanged. Received videos
 * with a remote path are downloaded first, with progress shown in row views found by tags built
 * from the message id.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.chat.activity.ChatFileDownloadActivity;
import com.normelin.royal.chat.activity.ChatMediaPagerActivity;
import com.normelin.royal.chat.activity.ShowPositionActivity;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.AudioManagerUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.view.CircleProgressBar;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息点击处理
 *
 */
public class ChattingMsgClickUtil {

    private ChattingActivity                    activity;
    private ChatMessageAdapter                  chatListAdapter;
    private ChattingBean                        chattingBean;
    private List<SendMsgBeanNew>                list;
    private ChatAudioManager              playVoiceUtil;
    private ListView                            lv_chat;
    /**
     * Built once in the constructor from the activity and reused for every red-packet tap.
     */
    private GrabRedPacketUtil                   grabRedPacketUtil;

    public ChattingMsgClickUtil(final ChattingActivity activity, ChatMessageAdapter chatListAdapter, ChattingBean chattingBean, final List<SendMsgBeanNew> list, ListView lv_chat, ChatAudioManager playVoiceUtil) {
        this.lv_chat = lv_chat;
        this.list = list;
        this.activity = activity;
        this.chattingBean = chattingBean;
        this.chatListAdapter = chatListAdapter;
        this.playVoiceUtil = playVoiceUtil;
        grabRedPacketUtil = new GrabRedPacketUtil(activity);
    }

    /**
     * Dispatches on getMsgtype(); "text" and any type not listed here do nothing.
     */
    public void onClick(final SendMsgBeanNew smbn) {
        if ("image".equals(smbn.getMsgtype())) {// 打开大图
            // This local list shadows the field, so the source is reached through
            // ChattingMsgClickUtil.this.list. For example, with [text, image A, movie B, image C]
            // and a tap on C, the pager gets [A, B, C] and index 2; if no id matches, index stays
            // 0.
            ArrayList<SendMsgBeanNew> list = new ArrayList<>();
            int index = 0;
            int size = ChattingMsgClickUtil.this.list.size();
            for (int i = 0; i < size; i++) {
                SendMsgBeanNew sendMsg = ChattingMsgClickUtil.this.list.get(i);
                if (sendMsg != null) {
                    if ("image".equals(sendMsg.getMsgtype())
                            || "movie".equals(sendMsg.getMsgtype())) {
                        list.add(sendMsg);
                        if (!TextUtils.isEmpty(sendMsg.getMsgId()) && sendMsg.getMsgId().equals(smbn.getMsgId())) {
                            index = list.size() - 1;
                        }
                    }
                }
            }
            Intent intent = ChatMediaPagerActivity.obtainIntent(activity, index, list);
            activity.startActivity(intent);
        } else if ("position".equals(smbn.getMsgtype())) {// 打开位置
            try {
                // Explicit latitude and longitude win; otherwise a title of the form "lat,lng" is
                // split. The extras are keyed "lantitude" and "longitude".
                if (!AppTools.isEmptyString(smbn.getLatitude()) && !AppTools.isEmptyString(smbn.getLongitude())) {
                    Intent in = new Intent(activity, ShowPositionActivity.class);
                    in.putExtra("lantitude", smbn.getLatitude());
                    in.putExtra("longitude", smbn.getLongitude());
                    activity.startActivity(in);
                } else if (!AppTools.isEmptyString(smbn.getTitle()) && smbn.getTitle().contains(",")) {
                    Intent in = new Intent(activity, ShowPositionActivity.class);
                    String[] latLo = smbn.getTitle().split(",");
                    in.putExtra("lantitude", latLo[0]);
                    in.putExtra("longitude", latLo[1]);
                    activity.startActivity(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("voice".equals(smbn.getMsgtype())) {
            // 播放语音
            if (playVoiceUtil.isPlayVoice()) {
                final SendMsgBeanNew oldVoiceMessage = chatListAdapter.getPlayVoiceMessage();
                // If audio plays but the adapter has no playing message recorded, the tap is
                // ignored.
                if (oldVoiceMessage == null) {
                    return;
                }
                if ((!AppTools.isEmptyString(smbn.getMsgId()) && smbn.getMsgId().equals(oldVoiceMessage.getMsgId()))
                        || ((!AppTools.isEmptyString(smbn.getMsgSeq()) && smbn.getMsgSeq().equals(oldVoiceMessage.getMsgSeq())))) {
                    playVoiceUtil.stopPlay();
                    AudioManagerUtils.getInstance().abandonAudioFocus();
                    chatListAdapter.setPlayVoiceMessage(null);
                    chatListAdapter.notifyDataSetChanged();
                    // Releases the wake lock that goes with playback.
                    activity.setWakeLock(false);
                    return;
                } else {
                    chatListAdapter.setPlayVoiceMessage(smbn);
                    chatListAdapter.notifyDataSetChanged();
                    // The continue flag is true only when readState is exactly 1; a null readState
                    // gives false. Playback starts at offset 0.
                    playVoiceUtil.setContinue(smbn.getReadState() != null && smbn.getReadState() == 1);
                    // When playVoice returns false, the playing marker is cleared, the read state
                    // is changed in the database for this chat's operation, and readState is set
                    // to 0 in memory.
                    if (!playVoiceUtil.playVoice(smbn, playVoiceUtil.isContinue(), 0)) {
                        chatListAdapter.setPlayVoiceMessage(null);

                        ChatDBUtils.getInstance().changeVoiceReadState(smbn.getMsgId(), chattingBean.getOperation());
                        smbn.setReadState(0);
                        chatListAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                chatListAdapter.setPlayVoiceMessage(smbn);
                chatListAdapter.notifyDataSetChanged();
                playVoiceUtil.setContinue(smbn.getReadState() != null && smbn.getReadState() == 1);
                if (!playVoiceUtil.playVoice(smbn, playVoiceUtil.isContinue(), 0)) {
                    chatListAdapter.setPlayVoiceMessage(null);
                    ChatDBUtils.getInstance().changeVoiceReadState(smbn.getMsgId(), chattingBean.getOperation());
                    smbn.setReadState(0);
                    chatListAdapter.notifyDataSetChanged();
                }
            }
        } else if ("movie".equals(smbn.getMsgtype())) {//视频
            if (MessageUtils.isReceivedMsg(smbn) && !AppTools.isEmpty(smbn.getFilepath()) && smbn.getFilepath().startsWith("http://")) {
                downloadVideoFile(smbn.getMsgId(), smbn.getFilepath());
            } else if ((MessageUtils.isReceivedMsg(smbn) && !AppTools.isEmpty(smbn.getFilepath()) ? FileUtils.fileIsExists(smbn.getFilepath().replace("file://", "")) : true)) {
                startVideoPlayer(smbn);
            } else {
                if (MessageUtils.isReceivedMsg(smbn) && smbn.getOriginalPath().startsWith("http://")) {
                    downloadVideoFile(smbn.getMsgId(), smbn.getOriginalPath());
                }
            }
        } else if ("url".equals(smbn.getMsgtype())) {// 打开链接
            IntentUtil.loadUrl(activity, smbn.getUrl());
        } else if ("text".equals(smbn.getMsgtype())) {
        } else if ("page".equals(smbn.getMsgtype())) {
            // Passes the activity's loading dialog and this chat's mixId.
            grabRedPacketUtil.clickRedPacket(smbn, activity.getLoadingDialog(), chattingBean.getMixId());
        } else if ("file".equals(smbn.getMsgtype())) {
            // A non-empty local path is opened if the file exists, or a toast is shown if it does
            // not. An empty path sends the whole message, serialized under "sendMsgBean", to the
            // download screen.
            String filePath = MessageUtils.getMessageLocalFilePath(smbn);
            if (!AppTools.isEmptyString(filePath)) {
                if (FileUtils.fileIsExists(filePath))
                    FileUtils.openFile(activity, filePath);
                else {
                    AppTools.showToast(activity, "\u6587\u4ef6\u4e0d\u5b58\u5728!");
                }
            } else {
                Intent intent = new Intent(activity, ChatFileDownloadActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("sendMsgBean", smbn);
                intent.putExtras(b);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Row views are located by the tags msgId+"progressBar", msgId+"tv_load" and msgId+"iv_play",
     * so progress shows only when the row is on screen. If the bar is missing, the download still
     * runs without progress UI.
     */
    private void downloadVideoFile(final String msgId, final String originalpath) {//视频下载

        final CircleProgressBar progressBar = (CircleProgressBar) lv_chat.findViewWithTag(msgId + "progressBar");

        final TextView tvLoad = (TextView) lv_chat.findViewWithTag(msgId + "tv_load");

        if (progressBar != null) {
            // A visible progress bar marks a download already in progress, so repeated taps do not
            // start a second one.
            if (progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            tvLoad.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(100);
            progressBar.setProgress(0);
        }
        final TextView tvPlay = (TextView) lv_chat.findViewWithTag(msgId + "iv_play");
        if (tvPlay != null) {
            tvPlay.setVisibility(View.GONE);
        }

        // The tap time is recorded so the player is opened automatically only for downloads that
        // finish quickly.
        final long startTime = SystemClock.elapsedRealtime();

        // The download folder is chosen from the receiver id and the group-chat flag.
        OkHttpClientManager.downloadAsyn(originalpath, ChatUtil.getChatVideoFolder(String.valueOf(chattingBean.getRecevierid()), chattingBean.isgroupchat()), new OkHttpClientManager.FileDownLoadCallBack() {


            @Override
            public void onProgress(int currentProcess) {
                // Progress values go straight to the bar, whose max was set to 100 above.
                Logger.d("currentProcess = " + currentProcess);
                if (progressBar != null) {
                    progressBar.setProgress(currentProcess);
                }
            }

            @Override
            public void onSuccess(final String filePath) {

                // A one-element array lets the inner Runnable store the position it looks up.
                final int[] pos = {-1};
                ChatDBUtils.getInstance().changeMsgDownloadFilePath(msgId, originalpath, filePath);
                String thumbPath = MessageUtils.saveVideoThumb(filePath, ChatUtil.getChatVideoFolder(String.valueOf(chattingBean.getRecevierid()), chattingBean.isgroupchat()));
                ChatDBUtils.getInstance().changeLocalThumbPath(msgId, thumbPath);
                //停止进度条
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                            tvLoad.setVisibility(View.VISIBLE);
                        }
                        // The position is looked up by msgId when the download completes, because
                        // the list may have changed since the tap. The bounds check skips the list
                        // update when the message is no longer present.
                        pos[0] = chatListAdapter.getPosition(msgId);
                        if (pos[0] <= list.size() - 1 && pos[0] >= 0) {
                            list.get(pos[0]).setFilepath(filePath);
                            list.get(pos[0]).setOriginalPath(originalpath);
                        }
                        chatListAdapter.notifyDataSetChanged();

                        // For example, a download ending 2500 ms after the tap opens the player;
                        // one ending after 4000 ms only refreshes the list. No player opens once
                        // the activity is finishing.
                        if (SystemClock.elapsedRealtime() - startTime < 3 * 1000 && !activity.isFinishing()
                                && pos[0] <= list.size() - 1 && pos[0] >= 0) {
                            startVideoPlayer(list.get(pos[0]));
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                // On failure only the views are restored and the list refreshed; the database and
                // the message are left untouched.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                            tvLoad.setVisibility(View.VISIBLE);
                        }
                        chatListAdapter.notifyDataSetChanged();
                    }
                });
            }

        });
    }

    /**
     * If a voice is playing, audio focus is abandoned and the adapter's playing marker cleared
     * before the pager opens. The pager list and index are then built exactly as in the image
     * branch of onClick.
     */
    private void startVideoPlayer(final SendMsgBeanNew smbn) {
        if (playVoiceUtil.isPlayVoice()) {
            AudioManagerUtils.getInstance().abandonAudioFocus();
            chatListAdapter.setPlayVoiceMessage(null);
            chatListAdapter.notifyDataSetChanged();
        }

        ArrayList<SendMsgBeanNew> list = new ArrayList<>();
        int index = 0;
        int size = ChattingMsgClickUtil.this.list.size();
        for (int i = 0; i < size; i++) {
            SendMsgBeanNew sendMsg = ChattingMsgClickUtil.this.list.get(i);
            if ("image".equals(sendMsg.getMsgtype()) || "movie".equals(sendMsg.getMsgtype())) {
                list.add(sendMsg);
                if (!TextUtils.isEmpty(sendMsg.getMsgId()) && sendMsg.getMsgId().equals(smbn.getMsgId())) {
                    index = list.size() - 1;
                }
            }
        }
        Intent intent = ChatMediaPagerActivity.obtainIntent(activity, index, list);
        activity.startActivity(intent);
    }
}
