package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_CollectNewActivity;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.FaceConversionUtil;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.SendMessageOperationNew;
import com.normelin.royal.chat.utils.AudioManagerUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.util.AppStrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.widget.FitImageView;
import com.alrevex.widget.MBaseTimeTextView;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class ChatCollectDetailActivity extends ChatBaseActivity implements
		MBaseSimpleDialog.OnMBaseSimpleDialogClickListener, MBaseTimeTextView.OnTimeProgressListener, View.OnClickListener {

	public static final String TITLE_TAG = "详情";

	/**
	 * Intent extra keys: DATA_TYPE holds an int selecting the layout (0 text, 1 image, 2 video
	 * with tag icon, 3 voice; any other value hides text and voice), and DATA_CONTENT holds the
	 * parcelable ChatMessageCollectionBean.
	 */
	public static final String DATA_TYPE = "data_type";
	public static final String DATA_CONTENT = "data_content";

	private ChatMessageCollectionBean info;
	private SendMsgBeanNew msgBean;
	/**
	 * Stays -1 until getData reads the extra; DeleteCollectTask reads it again to decide whether a
	 * local file must be deleted.
	 */
	private int type = -1;

	private ChatTopView topbar;
	private RoundedImageView icon;
	private TextView name;
	private TextView text_content;
	private FitImageView image_content;
	private ImageView movie_tag_icon;
	private TextView time;
	private RelativeLayout voice_lay;
	private ImageView voice_icon;
	private MBaseTimeTextView voice_time;
	private ProgressBar voice_progressBar;
	private FrameLayout image_lay;
	private LinearLayout pLay;

	private DisplayImageOptions options_avatar = null;
	private LoadingDialog mLoading;

	public SendMessageOperationNew sendMessageOperation;

	private MBaseSimpleDialog deleteDialog;

	/**
	 * Builds the delete confirmation but does not show it; only the right button acts, through
	 * mbaseSimpleDialogRightBtnClick.
	 */
	private void initDialog(){
		deleteDialog = new MBaseSimpleDialog(this);
		deleteDialog.setTitle("确定删除");
		deleteDialog.setLeftBtnText("取消");
		deleteDialog.setRightBtnText("确定");
		deleteDialog.setOnMBaseSimpleDialogClickListener(this);
	}

	@Override
	public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

	}

	@Override
	public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
		// Deletion starts only from the confirm button; the left button does nothing and just
		// leaves the dialog's own handling.
		deleteCollect();
	}

	private void initView(){
		// One placeholder drawable covers loading, empty URI and failure; these options serve the
		// avatar and both image and video thumbnails.
		options_avatar = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.app_rect_image_load_def)
				.showImageForEmptyUri(R.drawable.app_rect_image_load_def)
				.showImageOnFail(R.drawable.app_rect_image_load_def)
				.cacheInMemory(true).cacheOnDisk(true).build();
		pLay = (LinearLayout)findViewById(R.id.pLay);
		icon = (RoundedImageView) findViewById(R.id.icon);
		name = (TextView) findViewById(R.id.name);
		text_content = (TextView) findViewById(R.id.text_content);
		image_content = (FitImageView) findViewById(R.id.image_content);
		voice_lay = (RelativeLayout) findViewById(R.id.voice_lay);
		voice_icon = (ImageView) findViewById(R.id.voice_icon);
		voice_time = (MBaseTimeTextView) findViewById(R.id.voice_time);
		voice_progressBar = (ProgressBar) findViewById(R.id.voice_progressBar);
		time = (TextView) findViewById(R.id.time);
		image_lay = (FrameLayout) findViewById(R.id.image_lay);
		movie_tag_icon = (ImageView) findViewById(R.id.movie_tag_icon);
		mLoading = new LoadingDialog(this, "加载中...");
		topbar = (ChatTopView) findViewById(R.id.topbar);
		topbar.setTitle("详情");
		topbar.setRightText("宝贝店铺");
		// The right text of the top bar is routed to onClick, which acts only when the clicked
		// view's id is R.id.tv_right.
		topbar.getRightTextView().setOnClickListener(this);
		pLay = (LinearLayout)findViewById(R.id.p_lay);
		sendMessageOperation = new SendMessageOperationNew(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatcollectdetail_act_layout);
		// Order matters: getData writes into views that initView has found, and it may finish the
		// activity when the collection data is missing.
		initView();
		initDialog();
		getData();
	}

	private void getData(){
		info = getIntent() != null ? (ChatMessageCollectionBean)getIntent().getExtras().getParcelable(DATA_CONTENT) : null;
		type = getIntent() != null ? getIntent().getExtras().getInt(DATA_TYPE) : -1;
		// With no bean, a toast is shown and the screen closes; the return stops the code below
		// from dereferencing null.
		if(info == null){
			AppTools.showToast(this, "数据异常");
			finish();
			return ;
		}
		// Only the first message of the collected item is displayed, so the list must be
		// non-empty.
		msgBean = info.sendMsgBeanNewList.get(0);
		ImageLoader.getInstance().displayImage(info.userIcon, icon, options_avatar);
		name.setText(info.userName);
		// collectionTime is turned into a string before AppStrUtil.formatDateGap formats it as a
		// time gap.
		time.setText("收藏于" + AppStrUtil.formatDateGap("" + info.collectionTime));
		if(type == 0){
			text_content.setVisibility(View.VISIBLE);
			image_lay.setVisibility(View.GONE);
			voice_lay.setVisibility(View.GONE);
			SpannableString s = FaceConversionUtil.getInstace().getExpressionString(
					this, msgBean.getContent());
			text_content.setText(s);
		} else if(type == 1){
			text_content.setVisibility(View.GONE);
			image_lay.setVisibility(View.VISIBLE);
			movie_tag_icon.setVisibility(View.GONE);
			voice_lay.setVisibility(View.GONE);
			displayMyImage(ChatUtil.getFilePath(msgBean), image_content);
		} else if(type == 2){
			text_content.setVisibility(View.GONE);
			image_lay.setVisibility(View.VISIBLE);
			movie_tag_icon.setVisibility(View.VISIBLE);
			voice_lay.setVisibility(View.GONE);
			// Video reuses the image area and adds the tag icon over the thumbnail.
			displayMovieThumbPic(msgBean, image_content);
		} else if(type == 3){
			text_content.setVisibility(View.GONE);
			image_lay.setVisibility(View.GONE);
			voice_lay.setVisibility(View.VISIBLE);
			voice_icon.setImageResource(R.drawable.chat_collect_video_start);
			// Voice starts idle with an empty bar and the start icon. The timer gets the bar's max
			// as its progress range and the total seconds parsed from the message content;
			// non-numeric content falls back to 0.
			voice_progressBar.setProgress(0);
			voice_time = (MBaseTimeTextView)findViewById(R.id.voice_time);
			voice_time.setProgress(voice_progressBar.getMax());
			voice_time = (MBaseTimeTextView)findViewById(R.id.voice_time);
			try{
				voice_time.setS(Integer.parseInt(msgBean.getContent()));
			}catch(Exception e){
				e.printStackTrace();
				voice_time.setS(0);
			}
			// Timer ticks reach onTimeProgress, which moves the progress bar.
			voice_time.setOnTimeProgressListener(this);
		} else {
			// For unknown types image_lay keeps whatever visibility the layout gives it.
			text_content.setVisibility(View.GONE);
			movie_tag_icon.setVisibility(View.GONE);
			voice_lay.setVisibility(View.GONE);
		}
	}

	/**
	 * Created lazily in startPlayVoice, then released and set to null in onDestroy.
	 */
	public MediaPlayer media;

	/**
	 * With a player whose playback has not ended, a click toggles pause and resume, switching the
	 * timer, the icon and audio focus. Otherwise, on the first play or after completion, it starts
	 * fresh playback of the first message and restarts the timer from the full duration.
	 */
	public void voiceOnClick(View view) {
		if (media != null && !isEnd) {
			if (media.isPlaying()) {
				media.pause();
				voice_time.setPause(true);
				voice_icon.setImageResource(R.drawable.chat_collect_video_start);
				AudioManagerUtils.getInstance().abandonAudioFocus();
				AudioManagerUtils.getInstance().setAudioFocus(false);
			} else {
				AudioManagerUtils.getInstance().requestAudioFocus();
				AudioManagerUtils.getInstance().setAudioFocus(true);
				media.start();
				voice_time.setPause(false);
				voice_icon.setImageResource(R.drawable.chat_collect_video_pause);
			}
		} else {
			// Example: once completionListener sets isEnd to true, the next click lands here and
			// replays from the start instead of resuming.
			if (startPlayVoice(info.sendMsgBeanNewList.get(0))) {
				try{
					voice_time.setS(Integer.parseInt(msgBean.getContent()));
				}catch(Exception e){
					e.printStackTrace();
					voice_time.setS(0);
				}
				if(!voice_time.isRun()){
					voice_time.setPause(false);
					voice_time.run();
				}

				voice_icon.setImageResource(R.drawable.chat_collect_video_pause);
			} else {
				// Reached when there is neither an existing local file nor an http address, or
				// when setDataSource threw an IOException.
				AppTools.showToast(this, "语音文件不存在，无法播放！");
			}
		}
	}

	/**
	 * Prefers an existing local file and falls back to an http address; it returns false without
	 * preparing when neither is available. Playback begins in preparedListener once async
	 * preparation ends, and isEnd is cleared so the next click pauses instead of restarting.
	 */
	private boolean startPlayVoice(SendMsgBeanNew target) {
		boolean isSuc = true;
		if (media == null) {
			media = new MediaPlayer();
			// The voice mode from ChatSettings is applied through AudioManagerUtils only once,
			// when the player is created.
			AudioManagerUtils.getInstance().setEarPhoneOn(media, ChatSettings.getInstance().getVoiceMode());
		}
		// Reset puts the reused player back to the idle state, where setDataSource is allowed
		// again.
		media.reset();
		try {
			String path = getFilePath(info);
			if (!TextUtils.isEmpty(path) && new File(path).exists()) {
				media.setDataSource(path);
			} else {
				path = getNetworkFilePath(info);
				if (!TextUtils.isEmpty(path)) {
					Uri uri = Uri.parse(path);
					media.setDataSource(this, uri);
				} else {
					return false;
				}
			}
			media.prepareAsync();
			media.setOnPreparedListener(preparedListener);
			media.setOnCompletionListener(completionListener);
			isEnd = false;
		} catch (IOException e) {
			e.printStackTrace();
			isSuc = false;
			isEnd = true;
		}
		return isSuc;
	}

	/**
	 * True when nothing is playing: at start, after completion, or after a failed setup.
	 */
	public boolean isEnd = true;
	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			media.start();
			AudioManagerUtils.getInstance().setAudioFocus(false);
			AudioManagerUtils.getInstance().requestAudioFocus();
		}
	};

	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			AudioManagerUtils.getInstance().abandonAudioFocus();
			// With isEnd true, voiceOnClick restarts playback instead of resuming it.
			isEnd = true;
			voice_icon.setImageResource(R.drawable.chat_collect_video_start);
		}
	};

	@Override
	public void onTimeProgress(int hour, int min, int second, int secondValue,
			int progress) {
		// The timer was given the bar's max in getData, so the progress it reports stays within
		// the bar's range.
		voice_progressBar.setProgress(progress);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops and releases the player and gives up audio focus, so no sound continues after the
		// screen is gone.
		if (media != null) {
			if (media.isPlaying()) {
				media.stop();
			}
			media.release();
			media = null;
			AudioManagerUtils.getInstance().abandonAudioFocus();
			AudioManagerUtils.getInstance().setAudioFocus(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Opens the collection list screen with a "type" extra of "1".
		if(v.getId() == R.id.tv_right){
			Intent intent = new Intent(this , Mine_activity_CollectNewActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
		}
	}

	/**
	 * Opens ChatMediaPagerActivity at index 0 with all messages of the item. The not-found toast
	 * appears only when a local path is set but no file exists there; an empty path still opens
	 * the pager.
	 */
	public void imageOnClick(View view){
		String path = getFilePath(info);
		if (AppTools.isEmptyString(path) || FileUtils.fileIsExists(path)) {
			startActivity(ChatMediaPagerActivity.obtainIntent(this , 0, (ArrayList<SendMsgBeanNew>) info.sendMsgBeanNewList));
		} else {
			AppTools.showToast(this, "文件不存在!");
		}
	}

	private void displayMyImage(String uri, ImageView mImageView) {
		if(!AppTools.isEmptyString(uri)){
			ImageLoader.getInstance().displayImage(uri, mImageView, options_avatar);
		}
	}

	private void displayMovieThumbPic(SendMsgBeanNew msg, ImageView mImageView) {
		if (msg == null) {
			return;
		}
		if(!AppTools.isEmptyString(msg.getUrl())){
			ImageLoader.getInstance().displayImage(msg.getUrl(), mImageView, options_avatar);
		}else{
			String url = ChatUtil.getFilePath(msg);
			if(url != null && url.contains("file://")){
				url = url.replace("file://", "");
				Bitmap thumb = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND);
				if (thumb != null) {
					mImageView.setImageBitmap(thumb);
				} else {
					mImageView.setImageResource(R.drawable.no_image);
				}
			}else{
				mImageView.setImageResource(R.drawable.no_image);
			}
		}
	}

	/**
	 * Deletes the local file off the UI thread behind the loading dialog; the database row goes
	 * only when the result is true.
	 */
	private class DeleteCollectTask extends AsyncTask<ChatMessageCollectionBean, Void, Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(mLoading != null && !mLoading.isShowing()){
				mLoading.show();
			}
		}

		@Override
		protected Boolean doInBackground(ChatMessageCollectionBean... params) {
			boolean isSuc = false;
			if(type == 0){
				isSuc = true;
			} else if(type == 1){
				isSuc = FileUtils.deleteFile(getFilePath(info));
			} else if(type == 2){
				isSuc = FileUtils.deleteFile(getFilePath(info));
			} else if(type == 3){
				isSuc = FileUtils.deleteFile(getFilePath(info));
			} else if(type == 4){
				isSuc = true;
			} else if(type == 5){
				isSuc = true;
			} else if(type == 6){
				isSuc = false;
			}
			return isSuc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(mLoading != null && mLoading.isShowing()){
				mLoading.dismiss();
			}
			// On false the loading dialog closes and the screen stays open with no message.
			if(result){
				ChatDBUtils.getInstance().deleteChatMessageCollectionById(info.id);
				MBaseEvent event = new MBaseEvent("key_delete_collect");
				// Subscribers registered for this tag receive the delete event before the screen
				// closes.
				EventBus.getDefault().post(event, "mbase_event_tag_delete_collect");
				AppTools.showToast(ChatCollectDetailActivity.this, "删除成功");
				ChatCollectDetailActivity.this.finish();
			}
		}
	}

	private void deleteCollect(){
		new DeleteCollectTask().execute(info);
	}

	/**
	 * 获取本地文件路径
	 */
	private String getFilePath(ChatMessageCollectionBean info){
		String path = "";
		if(info != null && info.sendMsgBeanNewList != null){
			SendMsgBeanNew msgBean = info.sendMsgBeanNewList.get(0);
			if(msgBean != null
					&& (msgBean.getMsgtype().equals("image")
					|| msgBean.getMsgtype().equals("file")
					|| msgBean.getMsgtype().equals("movie")
					|| msgBean.getMsgtype().equals("voice"))){
				if (!AppTools.isEmptyString(msgBean.getFilepath())
						&& msgBean.getFilepath().startsWith("file://")) {
					path = msgBean.getFilepath();
				}
				if(!AppTools.isEmptyString(msgBean.getOriginalPath())
						&& msgBean.getOriginalPath().startsWith("file://")){
					path = msgBean.getOriginalPath();
				}
			}
		}
		return path.startsWith("file://") ? path.replace("file://", "") : path;
	}

	/**
	 * 获取网络地址
	 */
	private String getNetworkFilePath(ChatMessageCollectionBean info){
		String path = "";
		if(info != null && info.sendMsgBeanNewList != null){
			SendMsgBeanNew msgBean = info.sendMsgBeanNewList.get(0);
			if(msgBean != null
					&& (msgBean.getMsgtype().equals("image")
					|| msgBean.getMsgtype().equals("file")
					|| msgBean.getMsgtype().equals("movie")
					|| msgBean.getMsgtype().equals("voice"))){
				if (!AppTools.isEmptyString(msgBean.getFilepath())
						&& msgBean.getFilepath().startsWith("http://")) {
					path = msgBean.getFilepath();
				}
				if(!AppTools.isEmptyString(msgBean.getOriginalPath())
						&& msgBean.getOriginalPath().startsWith("http://")){
					path = msgBean.getOriginalPath();
				}
			}
		}
		return path;
	}
}
