/*
 * Shows one chat video message full-screen inside a pager, reading the message from the fragment
 * arguments. Each time the fragment starts, it plays the local file if that file exists and
 * otherwise downloads it first, writing the new file and thumbnail paths both to the chat database
 * and to the in-memory message. A long press opens a bottom dialog to relay, collect or save the
 * video. The shared message object and the isVisibleToUser flag connect the download callback, the
 * player and the menu actions.
 */
package com.normelin.royal.chat.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.normelin.royal.chat.activity.ChatMediaPagerActivity;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.FileDownloadManager;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.UIHelper;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.videoplayer.universalvideoview.UniversalMediaController;
import com.normelin.royal.videoplayer.universalvideoview.UniversalVideoView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.orhanobut.logger.Logger;
import com.alrevex.dialog.common.MBaseBottomDialog;

import java.io.File;

public class ChatUniversalVideoFragment extends MBaseFragment implements UniversalVideoView.VideoViewCallback{ //继承v4包下的fragment

	/**
	 * Key that newInstance uses to store the message and that onMBaseCreateView uses to read it
	 * back.
	 */
	public static final String SEND_MSG_BEAN = "send_msg_bean";
	
	/**
	 * The message on screen; a successful download changes its file, original and thumbnail paths
	 * in place, and later path lookups read those values.
	 */
	private SendMsgBeanNew mSendMsgBeanNew;
	
	FrameLayout mVideoLayout;
	View mBottomLayout;
	
	UniversalVideoView mVideoView;
	
	UniversalMediaController mMediaController;
	
	/**
	 * Creating the fragment through this factory is required, because onMBaseCreateView reads the
	 * message from the arguments without a null check.
	 */
	public static Fragment newInstance(SendMsgBeanNew smbn){
		Fragment fragment = new ChatUniversalVideoFragment();
		Bundle args = new Bundle();
		args.putParcelable(SEND_MSG_BEAN, smbn);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_universal_video);
		
		mSendMsgBeanNew = getArguments().getParcelable(SEND_MSG_BEAN);
		
		initView();
		initData();
	}

	/**
	 * True between onMBaseFragmentStart and onMBaseFragmentStop, so a download that ends while the
	 * page is stopped saves the file but does not start playback.
	 */
	private boolean isVisibleToUser = false;
	
	private void initView() {
		mVideoLayout = (FrameLayout) findViewById(R.id.video_layout);
		mBottomLayout = findViewById(R.id.bottom_layout);
		mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
		mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);

		// The controller is attached but hidden here; the prepared listener in initData shows it
		// once the video is ready.
		mVideoView.setMediaController(mMediaController);
		mMediaController.setVisibility(View.GONE);

		mMediaController.setOnGestureListener(new UniversalMediaController.onGestureListener() {

			@Override
			public void onSingleTap() {
				// A single tap closes the whole hosting activity, not just this page.
				getActivity().finish();
			}

			@Override
			public void onLongPress() {
				MBaseBottomDialog dialog = new MBaseBottomDialog(getActivity());
				dialog.addItemView("发送给朋友");
				dialog.addItemView("收藏");
				dialog.addItemView("保存视频");

				dialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
					@Override
					public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog itemDialog) {
						// Positions follow the order of the addItemView calls above (0 relay, 1
						// collect, 2 save), so reordering the items means changing these indexes.
						if (position == 0) {
							relayMessage();
						} else if (position == 1) {
							final ChatMessageCollectionBean chatMessageCollectionBean = MessageUtils.obtainChatMessageCollectionBean(mSendMsgBeanNew);
							MessageUtils.dealChatMessageCollectionBean(chatMessageCollectionBean, new MessageUtils.dealChatMessageCollectionBeanListener() {

								@Override
								public void onResult(boolean isSuccess) {
									if (isSuccess) {
										// The row is inserted only if it is not already stored, so
										// collecting the same video twice shows "已收藏" and writes
										// no duplicate row.
										if(!ChatDBUtils.getInstance().isExistChatMessageCollection(chatMessageCollectionBean)){
											ChatDBUtils.getInstance().insertChatMessageCollection(chatMessageCollectionBean);
											AppTools.showToast(getActivity(), "收藏成功");
										}else{
											AppTools.showToast(getActivity(), "已收藏");
										}
									} else {
										AppTools.showToast(getActivity(), "收藏失败");
									}
								}
							});
						} else if (position == 2) {
							// Runs on SettingUtil.FULL_TASK_EXECUTOR instead of AsyncTask's
							// default executor.
							new saveVideoTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
						}
					}
				});

				dialog.show();
			}
		});
	}
	
	@Override
	protected void onMBaseFragmentStart() {
		super.onMBaseFragmentStart();
		isVisibleToUser = true;
		
		String localPath = MessageUtils.getMessageLocalFilePath(mSendMsgBeanNew);
		
		// An empty local path and a path whose file is missing both lead to a download.
		if(!AppTools.isEmptyString(localPath)){
			
			if(FileUtils.fileIsExists(localPath)){
				startVideoPlayer(mSendMsgBeanNew);
			}else{
				downloadVideoFile(mSendMsgBeanNew);
			}
			
		}else{
			downloadVideoFile(mSendMsgBeanNew);
		}
	}
	
	@Override
	protected void onMBaseFragmentStop() {
		super.onMBaseFragmentStop();
		isVisibleToUser = false;
		
		 // The player is closed only if it is playing.
		 if (mVideoView.isPlaying()) {
			 mVideoView.closePlayer();
	     }
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		mVideoView.setVideoViewCallback(this);

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});

		
		
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// 重置视频流
				mVideoView.seekTo(0);
				mVideoView.start();
				mMediaController.show();
			}
		});

		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// 播放错误后退出
				AppTools.showToast(getApplicationContext(), "无法播放该视频！");
				finish();
				return false;
			}
		});
	}
	
	private void downloadVideoFile(final SendMsgBeanNew sendMsgBeanNew){
		
		final String url = MessageUtils.getMessageNetworkFilePath(sendMsgBeanNew);
		final String savFolder = MessageUtils.getSaveFolder(sendMsgBeanNew);
		
		// With no URL or save folder there is nothing to fetch, so the method returns before any
		// wait dialog is shown.
		if(AppTools.isEmptyString(url) || AppTools.isEmptyString(savFolder)){
			return;
		}
		
		showMBaseWaitDialog();
		
		FileDownloadManager.downloadFile(url, savFolder, new OkHttpClientManager.FileDownLoadCallBack() {
			
			@Override
			public void onSuccess(String path) {
				// The callback can arrive after the page is gone; this guard returns before the
				// wait dialog is closed or any path is written.
				if(getActivity() == null || getActivity().isFinishing() || isDetached()){
					return;
				}
				closeMBaseWaitDialog();
				// The database is updated first, then the same paths are set on the bean, so both
				// storage and this fragment see the downloaded file.
				ChatDBUtils.getInstance().changeMsgDownloadFilePath(sendMsgBeanNew.getMsgId(), url, path);
				
				sendMsgBeanNew.setOriginalPath(url);
				sendMsgBeanNew.setFilepath(path);
				
				//生成视频缩略图
				String thumbPath = MessageUtils.saveVideoThumb(path, savFolder);
				ChatDBUtils.getInstance().changeLocalThumbPath(sendMsgBeanNew.getMsgId(), thumbPath);
				sendMsgBeanNew.setThumb(thumbPath);
				
				if(isVisibleToUser){
					startVideoPlayer(sendMsgBeanNew);
				}
			}
			
			@Override
			public void onProgress(int progress) {
				
			}
			
			@Override
			public void onFailure(Exception e) {
				// A failure only closes the wait dialog; the page stays empty until the fragment
				// is started again.
				closeMBaseWaitDialog();
			}
		});
		
	}
	
	private void startVideoPlayer(SendMsgBeanNew smbn){
		
		String filepath = MessageUtils.getMessageLocalFilePath(smbn);
		
		Uri uri = Uri.parse(filepath);
		
	 	MediaMetadataRetriever mmr = null;
        FileUtils.getFileType(smbn.getFilepath());
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(smbn.getFilepath().replace("file://", ""));
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } catch (Exception e) {

        } finally {
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (Exception e) {
                }
            }
        }
        
		// Setting the URI starts preparation; playback itself begins in the prepared listener
		// registered in initData.
		mVideoView.setVideoURI(uri);
		mVideoView.seekTo(0);
		mVideoView.requestFocus();
	}
	
	@Override
	protected void onMBaseDestroyView() {
		super.onMBaseDestroyView();
		// The destroy path uses stopPlayback, while onMBaseFragmentStop uses closePlayer; both act
		// only while the video is playing.
		if (mVideoView.isPlaying()) {
			mVideoView.stopPlayback();
		}
	}

	@Override
	public void onScaleChange(boolean isFullscreen) {
	}

	@Override
	public void onPause(MediaPlayer mediaPlayer) { // 视频暂停
		Logger.d("onPause UniversalVideoView callback");
	}

	@Override
	public void onStart(MediaPlayer mediaPlayer) { // 视频即将播放
		Logger.d("onStart UniversalVideoView callback");
	}

	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {// 视图开始缓冲
		Logger.d("onBufferingStart UniversalVideoView callback");
	}

	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) { // 视频缓冲结束
		Logger.d("onBufferingEnd UniversalVideoView callback");
	}

	/**************************************转发**********************************/
	
	/**
	 * 转发消息
	 */
	public void relayMessage() {
		// Opens the friend picker in "relay" mode; request code 1 is what onActivityResult checks.
		Intent intent = new Intent(getActivity(), Mine_activity_FriendsActivity.class);
		intent.putExtra("requestFrendsType", "relay");
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a cancel is filtered here; any other result code that carries data goes on to
		// relay.
		if(resultCode == Activity.RESULT_CANCELED){
			return; 
		}
		
		if (requestCode == 1 && data != null) {
			// The picker returns the target id, the display name, and whether the target is a
			// group (false if the extra is absent).
			final String userid = data.getStringExtra("userid");
			final String name = data.getStringExtra("name");
			final boolean wheatherGroup = data.getBooleanExtra("wheatherGroup", false);
			
			if(mSendMsgBeanNew == null){
				UIHelper.showSendFailureToast(getActivity());
				return;
			}
			
			// AliYun messages first go through relayAsFile, and the bean it returns is then sent
			// with relayAsText; all other messages are relayed directly as they are.
			if(MessageUtils.isAliYunMsg(mSendMsgBeanNew)){
				MessageUtils.relayAsFile(mSendMsgBeanNew, userid, wheatherGroup, new MessageUtils.RelayFileCallBack(){

					@Override
					public void onStart() {
						showMBaseWaitDialog("发送中...");
					}

					@Override
					public void onSuccess(SendMsgBeanNew smbn) {
						relayAsText(smbn, userid, name, wheatherGroup);
						closeMBaseWaitDialog();
					}

					@Override
					public void onFailure() {
						closeMBaseWaitDialog();
						if (getActivity() != null) {
							UIHelper.showSendFailureToast(getActivity());
						}
					}
				});
				
			}else{
				
				relayAsText(mSendMsgBeanNew, userid, name, wheatherGroup);
			}
		}
	}

	private void relayAsText(SendMsgBeanNew smbn, String userid, String name, boolean wheatherGroup){
		
		// Sending uses the hosting ChatMediaPagerActivity's sendMessageOperation; under any other
		// host the method returns without a toast.
		if(getActivity() == null || !(getActivity() instanceof ChatMediaPagerActivity)){
			return;
		}
		
		ChatMediaPagerActivity chatMediaPagerActivity = (ChatMediaPagerActivity) getActivity();
		
		// The boolean result chooses between the success toast and the failure toast.
		if(chatMediaPagerActivity.sendMessageOperation.relayAsText(smbn, userid, name, wheatherGroup)){
			UIHelper.showSendSuccessToast(getActivity());
		}else{
			UIHelper.showSendFailureToast(getActivity());
		}
	}
	
	
	/**
	 * Copies the downloaded video to a path from ChatUtil.getVideoSaveName off the UI thread, then
	 * reports the saved path.
	 */
	private class saveVideoTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The wait dialog opens on the UI thread before the copy starts and is closed in
			// onPostExecute.
			showMBaseWaitDialog("正在保存...");
		}

		@Override
		protected String doInBackground(String... params) {
			// The save name is derived from the message's current local path, so the copy requires
			// the video to be downloaded already.
			String savePath = ChatUtil.getVideoSaveName(MessageUtils.getMessageLocalFilePath(mSendMsgBeanNew));

			FileUtils.copyFile(MessageUtils.getMessageLocalFilePath(mSendMsgBeanNew), savePath);

			return savePath;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			closeMBaseWaitDialog();

			// The media scanner broadcast makes the copied file visible to gallery apps.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(result)));
			
			// The activity may be gone when the copy finishes; in that case neither the broadcast
			// nor the toast is sent.
			if(getActivity() != null){
				getActivity().sendBroadcast(intent);
				
				String msgText = "视频已保存至" + result;
				AppTools.showToast(getActivity(), msgText);
			}
		}
	}

}
