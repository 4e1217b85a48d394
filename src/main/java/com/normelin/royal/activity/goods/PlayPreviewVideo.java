/*
 * Shows a square preview of a product video and plays it in a CustomVideoView when the play icon
 * is tapped. The thumbnail comes from a supplied image URL or, failing that, is extracted from the
 * local video file. The launching intent supplies videoPath, time, imgThumb and type. Type 0 shows
 * re-record and upload, while any other value shows a single next button. Results go back to
 * earlier screens as tagged EventBus posts carrying the video path, and re-recording deletes the
 * file and reopens the recorder. Back, the top-bar left icon and re-record share one rule: type 0
 * asks for confirmation, other types just close.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.common.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.io.File;

import org.simple.eventbus.EventBus;

public class PlayPreviewVideo extends ChatBaseActivity implements View.OnClickListener {
	public ChatTopView topView;
	public CustomVideoView videoView;
	public FrameLayout fl_videoView_parent;
	public ImageView imgThumb;
	public ImageView ivPlay;
	public TextView mVideoTime;
	private String TAG = PlayPreviewVideo.class.getSimpleName();
	private String videoPath;
	private String imgThumbUrl;
	private int screenW;
	private LoadingDialog dialog;
	
	LinearLayout uploadLy;
	public TextView tvUpload;
	public TextView reRecorder;
	LinearLayout reRecorLy;
	
	Button videoNext;
	
	// 0，最初录制，1替换商品主播，2替换销售故事
	private int type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_video);

		videoNext = (Button) findViewById(R.id.video_next);
		reRecorLy = (LinearLayout) findViewById(R.id.re_recor_ly);
		uploadLy = (LinearLayout) findViewById(R.id.upload_ly);
		topView = (ChatTopView) findViewById(R.id.topbar);
		videoView = (CustomVideoView) findViewById(R.id.video_view);
		fl_videoView_parent = (FrameLayout) findViewById(R.id.fl_videoView_parent);
		imgThumb = (ImageView) findViewById(R.id.img_thumb);
		ivPlay = (ImageView) findViewById(R.id.img_play);
		mVideoTime = (TextView) findViewById(R.id.tv_video_time);
		tvUpload = (TextView) findViewById(R.id.upload);
		reRecorder = (TextView) findViewById(R.id.re_record);
		// getExtras() is used without a check, so this screen must be started with extras present.
		videoPath = getIntent().getExtras().getString("videoPath");
		Logger.t(TAG).d("视频路径：" + videoPath);
		String time = getIntent().getExtras().getString("time");
		imgThumbUrl = getIntent().getExtras().getString("imgThumb");
		
		// getInt returns 0 when the key is absent, which selects the first-recording layout.
		type = getIntent().getExtras().getInt("type");
		if(!TextUtils.isEmpty(time)){
			mVideoTime.setText("总时长：" + time + "秒");
		}else{
			mVideoTime.setVisibility(View.GONE);
		}
		
		screenW =  this.getWindowManager().getDefaultDisplay().getWidth();
		// 布局VideoView的宽高大小
		
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fl_videoView_parent.getLayoutParams();
		layoutParams.gravity = Gravity.TOP;
		// Width and height both equal the screen width, making the video area a square pinned to
		// the top.
		layoutParams.height = layoutParams.width = screenW;
		dialog = new LoadingDialog(this, "视频加载中");
		fl_videoView_parent.setLayoutParams(layoutParams);
		tvUpload.setOnClickListener(this);
		reRecorder.setOnClickListener(this);
		videoNext.setOnClickListener(this);
		
		if (type != 0) {
			videoNext.setVisibility(View.VISIBLE);
			reRecorLy.setVisibility(View.GONE);
			uploadLy.setVisibility(View.GONE);
			// Type 2 only relabels the next button; its click still just closes the screen.
			if(type == 2){
				videoNext.setText("完成");
			}
		}
		
		ivPlay.setOnClickListener(this);
		// A remote thumbnail takes priority over one extracted from the local file at up to 960 by
		// 960; with neither, the view keeps its layout content.
		if (!TextUtils.isEmpty(imgThumbUrl)) {
			ImageLoader.getInstance().displayImage(imgThumbUrl, imgThumb, ImageLoaderConfig.initDisplayOptions(2));
		} else if (!TextUtils.isEmpty(videoPath)) {
			Bitmap bitmap = BitmapUtils.getVideoThumbnail(videoPath, 960, 960, MediaStore.Video.Thumbnails.MINI_KIND);
			imgThumb.setImageBitmap(bitmap);
		}
		topView.getLeftImgView().setOnClickListener(this);
		
	}
	
	private Dialog errorDialog;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (type == 0) {
				showErrorDailog();
			} else {
				finish();
			}
			// Returning true consumes back, so the default back handling never runs for this key.
			return true;
		}
		// Other keys, such as volume, keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void showErrorDailog() {
		// An earlier dialog is dismissed first so repeated taps don't stack dialogs.
		if (errorDialog != null) {
			errorDialog.dismiss();
		}
		LayoutInflater from = getLayoutInflater();
		View inflateDialog = from.inflate(R.layout.dialog_tv, null);
		TextView tv_tishi = (TextView) inflateDialog.findViewById(R.id.tv_tishi);
		tv_tishi.setGravity(Gravity.CENTER);
		tv_tishi.setText("重拍后已拍视频会丢失!");
		errorDialog = DialogUtil.createOkCancleNoTitleDialog(inflateDialog, PlayPreviewVideo.this, "取消", "重拍", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Playback is paused before the file under it is deleted.
				if (videoView != null) {
					if (videoView.isPlaying()) {
						videoView.pause();
					}
				}
				errorDialog.dismiss();
				// 删除当前视频，再点击拍摄，可以重新拍摄，
				File file = new File(videoPath);
				if (file.exists()) {
					file.delete();
				}
				// The recorder is started before this screen finishes, so the user lands on a
				// fresh recording.
				Intent intent = new Intent(PlayPreviewVideo.this, VideoRecorderGoodsActivity.class);
				startActivity(intent);
				finish();
			}

		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				errorDialog.dismiss();
			}

		});
		errorDialog.setCancelable(true);
		errorDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_play) {
			playVideo();
		} else if (id == R.id.re_record || id == R.id.iv_left) {
			if (type == 0) {
				showErrorDailog();
			} else {
				finish();
			}
		} else if (id == R.id.upload) {
			// 返回到上个页面
			EventBus.getDefault().post(videoPath , "tag_release_goods_video");//发送事件告诉传商品发送视频路径
			finish();
		} else if (id == R.id.video_next) {
			// Only type 1 reports the path back; type 2 closes without posting anything.
			if (type == 1) {
				// 返回到上个页面
				EventBus.getDefault().post(videoPath,"tag_release_goods_local_video");
			}
			finish();
		}
	}

	private void playVideo() {
		if (!TextUtils.isEmpty(videoPath)) {
			// Only type 2 shows the loading dialog; onPrepared dismisses it whenever it is
			// showing.
			if(type == 2){
				if (null != dialog) {
					dialog.show();
				}
			}
			// With an empty path this block is skipped, so the thumbnail and play icon stay
			// visible, though the listeners below are still attached.
			videoView.setVideoPath(videoPath);
			videoView.setVisibility(View.VISIBLE);
			ivPlay.setVisibility(View.GONE);
			imgThumb.setVisibility(View.GONE);
		}
		videoView.requestFocus();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
				videoView.setVideoWidth(screenWidth);
				videoView.setVideoHeight(screenHeight);
				int duration = mp.getDuration();
				Logger.t(TAG).d("视频长度:" + duration);
				videoView.start();

			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Restoring the play icon and thumbnail when playback ends lets the user start the
				// video again.
				videoView.setVisibility(View.GONE);
				ivPlay.setVisibility(View.VISIBLE);
				imgThumb.setVisibility(View.VISIBLE);
			}
		});
		videoView.setMediaController(new MediaController(this));
	}
}
