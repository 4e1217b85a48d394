/*
 * Plays one video, named by the "moveurl" intent extra, in a JjVideoView with a gesture
 * controller. A single tap closes the screen, and a long press opens a bottom sheet. From that
 * sheet the user can relay the message carried in the SEND_MSG_BEAN extra to a chosen friend or
 * group, or copy the video to a save path on a background task. Relaying first starts a friend
 * picker for result with request code 1, and onActivityResult finishes the send. Relay and save
 * share the one mLoading dialog. The toast and dialog helpers check the current looper so that UI
 * work always runs on the main thread.
 */
package com.normelin.royal.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.JjVideoRelativeLayout;
import cn.com.oblenex.venvy.param.JjVideoView;
import cn.com.oblenex.venvy.param.OnJjBufferCompleteListener;
import cn.com.oblenex.venvy.param.OnJjBufferStartListener;
import cn.com.oblenex.venvy.param.OnJjBufferingUpdateListener;
import cn.com.oblenex.venvy.param.OnJjOpenStartListener;
import cn.com.oblenex.venvy.param.OnJjOpenSuccessListener;

import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.news.SendMessageOperationNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.UIHelper;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.AliyunUploadFileUtil;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.dialog.common.MBaseBottomDialog;

import java.io.File;

public class VideoPlayerActivity extends Activity {

    /**
     * Intent extra key for the parcelable SendMsgBeanNew that a long-press relay forwards.
     */
    public static final String SEND_MSG_BEAN = "send_msg_bean";

    /**
     * Default only; onCreate replaces it with the "moveurl" extra before any use, and the save
     * task copies from it.
     */
    String mPath = "/storage/emulated/0/Android/28932D2E0132471294162C90B502E32F12BF71FA.mp4";
    String mRtmp = "rtmp://live.hkstv.hk.lxdns.com/live/hks";//rtmp视频播放源
    String mUrl = "/storage/emulated/0/Android/json.txt";

    /**
     * Gesture controller attached to the video view; its tap and long-press callbacks drive
     * closing, relaying and saving.
     */
    YunMediaController mController;

    private JjVideoView mVideoView;
    private TextView mLoadText;
    private TextView mLoadBufferTextView;        //拖拽时显示的加载进度
    private LoadingDialog mLoading;
    private View mLoadView, mLoadBufferView;

    public SendMessageOperationNew sendMessageOperation;
    /**
     * Stays null when the starting intent has no SEND_MSG_BEAN extra, and a relay then ends with
     * the failure toast.
     */
    private SendMsgBeanNew msgbean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videojj);

        // Each step of the chain is checked so a missing intent, bundle or extra leaves msgbean
        // null instead of throwing.
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().getParcelable(SEND_MSG_BEAN) != null) {
            msgbean = getIntent().getExtras().getParcelable(SEND_MSG_BEAN);
        }


        mVideoView = (JjVideoView) findViewById(R.id.video);
        mLoadView = findViewById(R.id.sdk_ijk_progress_bar_layout);
        mLoadText = (TextView) findViewById(R.id.sdk_ijk_progress_bar_text);
        mLoadBufferView = findViewById(R.id.sdk_load_layout);
        mLoadBufferTextView = (TextView) findViewById(R.id.sdk_sdk_ijk_load_buffer_text);

        mController = new YunMediaController(this);
        mController.setOnGestureListener(new YunMediaController.onGestureTapListener() {

            @Override
            public void onSingleTap() {
                finish();
            }

            @Override
            public void onLongPress() {

                final MBaseBottomDialog dialog = new MBaseBottomDialog(VideoPlayerActivity.this);
                dialog.addItemView("发送给朋友");
                dialog.addItemView("收藏");
                dialog.addItemView("保存视频");
                dialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {

                    @Override
                    public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id,
                            Dialog dialog) {
                        // Positions follow the order of the addItemView calls above: 0 starts the
                        // friend picker and 2 saves the video.
                        if (position == 0) {
                            relayMessage();
                        } else if (position == 2) {
                            // The task takes no arguments because doInBackground reads mPath
                            // directly; it runs on SettingUtil.FULL_TASK_EXECUTOR.
                            new saveVideoTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                        }
                    }
                });
                dialog.show();
            }
        });
        mVideoView.setMediaController(mController);
        mLoadBufferTextView.setTextColor(Color.RED);

        // One dialog is built here and reused by the save task and the relay callbacks; making it
        // non-cancelable keeps it up until the code dismisses it.
        mLoading = new LoadingDialog(this, null);
        mLoading.setLoadtext("正在保存...");
        mLoading.setCancelable(false);

        // Returning right after finish() stops setup, so the listeners, source type and resource
        // are never set with an empty path.
        mPath = getIntent().getStringExtra("moveurl");
        if (AppTools.isEmptyString(mPath)) {
            finish();
            return;
        }

        // The video view shows this layout while it buffers; the update listener below writes the
        // percentage only while it is visible.
        mVideoView.setMediaBufferingView(mLoadBufferView);
        mVideoView.setOnJjOpenStart(new OnJjOpenStartListener() {

            @Override
            public void onJjOpenStart(String str) {
                mLoadText.setText(str);
            }
        });
        mVideoView.setOnJjOpenSuccess(new OnJjOpenSuccessListener() {

            @Override
            public void onJjOpenSuccess() {
                mLoadView.setVisibility(View.GONE);
                mController.show();
            }
        });

        mVideoView.setOnJjBufferStart(new OnJjBufferStartListener() {

            @Override
            public void onJjBufferStartListener(int bufferValue) {
                Log.e("Video++", "====================缓冲值=====" + bufferValue);
            }
        });
        mVideoView.setOnJjBufferingUpdateListener(new OnJjBufferingUpdateListener() {

            @Override
            public void onJjBufferingUpdate(int bufferValue) {
                if (mLoadBufferView.getVisibility() == View.VISIBLE) {
                    // The label shows getBufferPercentage() from the view, not the bufferValue
                    // passed to the callback, which is only logged.
                    mLoadBufferTextView.setText(String.valueOf(mVideoView.getBufferPercentage()) + "%");
                    Log.e("Video++", "====================缓冲值2=====" + bufferValue);
                }

            }
        });
        mVideoView.setOnJjBufferComplete(new OnJjBufferCompleteListener() {

            @Override
            public void onJjBufferCompleteListener(int bufferValue) {

            }
        });


        // 设置开发者Appkey以及所使用该功能应用的包名（必须填写）
        mVideoView.setVideoJjAppKey("YOUR_VIDEOJJ_APP_KEY");
        mVideoView.setVideoJjPageName("com.normelin.royal_home");

        // 设置视频来源（必须填写）
        if (mPath.startsWith("http://") || mPath.startsWith("https://")) {
            mVideoView.setVideoJjType(JjVideoView.TYPE_NETWORK);
        } else {
            mVideoView.setVideoJjType(JjVideoView.TYPE_LOCAL);
        }
        mVideoView.setResourceVideo(mPath);

        //Home框架中的布局放在Video框架之上（可选）
        RelativeLayout rlLayout = (RelativeLayout) findViewById(R.id.root);
        JjVideoRelativeLayout jjLayout = (JjVideoRelativeLayout) findViewById(R.id.jjlayout);
        // Raises the root layout above the video layer so the screen's own views draw over the
        // video.
        jjLayout.setJjToFront(rlLayout);
        // Created only after a valid path is known; onActivityResult and relayAsText rely on it.
        sendMessageOperation = new SendMessageOperationNew(this);
        // Prepares the upload helper for the logged-in account before any relay can run.
        AliyunUploadFileUtil.getInstance().initOssHangzhou(AppTools.getLoginId());
    }

    public void relayMessage() {
        // 进入好友选择
        Intent intent = new Intent(this, Mine_activity_FriendsActivity.class);
        intent.putExtra("requestFrendsType", "relay");
        // Request code 1 is the value onActivityResult checks; the "relay" extra sets the picker's
        // mode.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled friend pick relays nothing and shows no
        // toast.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == 1 && data != null) {
            final String sendAgainUserId = data.getStringExtra("userid");
            final String sendAgainName = data.getStringExtra("name");
            // The group flag defaults to false when the picker omits it, so the target is then
            // treated as a single user.
            final boolean sendAgainWheatherGroup = data.getBooleanExtra("wheatherGroup", false);

            if (msgbean == null) {
                showFailureToast();
                return;
            }

            // Messages that MessageUtils marks as Aliyun ones are relayed as a file first; the
            // bean passed to onSuccess is then relayed as text. Other messages go straight to
            // relayAsText.
            if (MessageUtils.isAliYunMsg(msgbean)) {
                MessageUtils.relayAsFile(msgbean, sendAgainUserId,
                        sendAgainWheatherGroup, new MessageUtils.RelayFileCallBack() {

                            @Override
                            public void onSuccess(SendMsgBeanNew bean) {
                                // The success or failure toast is raised before the loading dialog
                                // is closed.
                                relayAsText(bean, sendAgainUserId, sendAgainName, sendAgainWheatherGroup);
                                UIHelper.closeLoadDialog(VideoPlayerActivity.this, mLoading);
                            }

                            @Override
                            public void onStart() {
                                UIHelper.showLoadDialog(VideoPlayerActivity.this, mLoading, "发送中...");
                            }

                            @Override
                            public void onFailure() {
                                UIHelper.closeLoadDialog(VideoPlayerActivity.this, mLoading);
                                showFailureToast();
                            }
                        });
            } else {
                relayAsText(msgbean, sendAgainUserId, sendAgainName, sendAgainWheatherGroup);
            }
        }
    }

    private void relayAsText(SendMsgBeanNew bean, final String sendAgainUserId,
            final String sendAgainName, final boolean sendAgainWheatherGroup) {
        // The boolean returned by the send operation alone chooses which toast appears.
        boolean result = sendMessageOperation.relayAsText(bean,
                sendAgainUserId, sendAgainName, sendAgainWheatherGroup);
        if (result) {
            showSuccessToast();
        } else {
            showFailureToast();
        }
    }

    private void showSuccessToast() {
        // Toasts must come from the main thread: on it the toast is shown directly, and from any
        // other thread it is posted with runOnUiThread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AppTools.showToast(this, "发送成功");
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AppTools.showToast(VideoPlayerActivity.this, "发送成功");
                }
            });
        }
    }

    private void showFailureToast() {
        // Same thread routing as showSuccessToast, with the failure text.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AppTools.showToast(this, "发送失败");
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AppTools.showToast(VideoPlayerActivity.this, "发送失败");
                }
            });
        }
    }

    private void showLoadDialog(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // An empty or null text keeps the label already set, such as the saving text from
            // onCreate.
            if (!TextUtils.isEmpty(text)) {
                mLoading.setLoadtext(text);
            }
            // The isShowing check keeps repeated calls from calling show() on a dialog that is
            // already visible.
            if (mLoading != null && !mLoading.isShowing()) {
                mLoading.show();
            }
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!TextUtils.isEmpty(text)) {
                        mLoading.setLoadtext(text);
                    }
                    if (mLoading != null && !mLoading.isShowing()) {
                        mLoading.show();
                    }
                }
            });
        }
    }

    private void closeLoadDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Dismisses only when showing, so calling it twice or before any show does nothing.
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mLoading != null && mLoading.isShowing()) {
                        mLoading.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Copies the played file to a save location off the main thread, then asks the media scanner
     * to index the copy.
     */
    private class saveVideoTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is already visible
            // while the copy runs.
            if (mLoading != null) {
                mLoading.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The destination is derived from the source path by ChatUtil, and that same path is
            // returned to onPostExecute for the scan and the toast.
            String path = ChatUtil.getVideoSaveName(mPath);
            FileUtils.copyFile(mPath, path);
            return path;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            // Let the media scanner pick up the saved copy
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // An empty result falls back to the source path, so the scan broadcast always has a
            // file URI.
            intent.setData(Uri.fromFile(new File(TextUtils.isEmpty(result) ? mPath : result)));
            sendBroadcast(intent);

            StringBuilder sb = new StringBuilder();
            sb.append("视频已保存至");
            // The toast appends the returned target path to the saved message text.
            sb.append(result);
            AppTools.showToast(VideoPlayerActivity.this, sb.toString());
        }

    }

}
