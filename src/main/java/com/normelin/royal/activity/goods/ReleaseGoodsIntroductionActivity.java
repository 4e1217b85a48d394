/*
 * Lets the user edit a goods description and attach at most one video, then returns both to the
 * calling screen. A chosen video arrives either from the picker's activity result or through the
 * event-bus subscriber, is checked for size, dimensions and duration, and is then handed to the
 * embedded upload fragment. That fragment reports back through the blank-upload callbacks, which
 * tell the video apart from its cover image by comparing the reported path with the localPath
 * field. After the video succeeds, a thumbnail is saved as a JPEG and uploaded as the cover. The
 * confirm button will not return a video URL until goodsVideoUrlImg holds that cover's URL.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.blanks.AbstractBlankUploadFragment;
import com.normelin.ui.fragments.uploads.blanks.ReleaseGoodsIntroductionUploadFragment;
import com.normelin.utils.ToastUtil;
import com.elsabex.scan.android.common.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;
import com.yovenny.videocompress.MediaController;

import java.io.File;
import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * The fields VideoUrl, goodsVideoUrlImg and localPath together hold the current video's state. The
 * upload callbacks fill them in, deleteVideo clears them, and the confirm button reads them.
 */
public class ReleaseGoodsIntroductionActivity extends BaseActivity implements View.OnClickListener, AbstractBlankUploadFragment.BlankUploadFragemntCallback {
	private TopView topBar;
	private EditText et_introduction;
	private ImageView mVideoImage;
	private Button btn_add_video, btn_ok;
	private String goodsIntroduction, VideoUrl, PreviewVideoUrl,goodsVideoUrlImg,goodsPreviewVideoUrlImg, localPath;
	private FrameLayout flImage;
	private ImageButton ibDelete;
	private Dialog dialog;
	private TextView RemainingWords;
	private ReleaseGoodsIntroductionUploadFragment mUploadFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_release_goods_introduction_new);
		// The upload fragment is declared in the layout, so it exists only after setContentView.
		// The callback must be set before any upload starts, because results are delivered only
		// through it.
		mUploadFragment = (ReleaseGoodsIntroductionUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload);
		mUploadFragment.setBlankUploadFragemntCallback(this);
		initView();
		initData();
	}

	private void initView() {
		topBar = (TopView) findViewById(R.id.topbar);
		topBar.setTitle("商品描述");
		topBar.setLeftImgVListener(this);
		topBar.getIv_right().setVisibility(View.GONE);
		flImage = (FrameLayout) findViewById(R.id.fl_video);
		ibDelete = (ImageButton) findViewById(R.id.ibtn_delete);
		mVideoImage = (ImageView) findViewById(R.id.iv_video);
		mVideoImage.setOnClickListener(this);
		btn_add_video = (Button) findViewById(R.id.btn_add_video);
		btn_add_video.setOnClickListener(this);
		ibDelete.setOnClickListener(this);
		et_introduction = (EditText) findViewById(R.id.et_introduction);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		RemainingWords = (TextView) findViewById(R.id.RemainingWords);
		// Enterprise users get neither the add button nor the video frame.
		if (isEnterPriseUser(this)) {
			btn_add_video.setVisibility(View.GONE);
			flImage.setVisibility(View.GONE);
		}
		initConfirmDialog();
		// This runs after the enterprise check, so from here the takeaway flag alone decides
		// whether the add button is shown.
		if(RoyalApplication.getInstance().isTakeaway()){
			btn_add_video.setVisibility(View.GONE);
		}else{
			btn_add_video.setVisibility(View.VISIBLE);
		}
		et_introduction.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter shows the current length against 250. For example, typing "hello"
				// shows "5/250".
				if (s != null) {
                    String len = s.length() + "/250";
                    RemainingWords.setText(len);
                }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * Each optional extra is copied only when it is non-empty, so absent extras leave the fields
	 * null.
	 */
	private void initData() {
		goodsIntroduction = this.getIntent().getStringExtra("goodsIntroduction");
		if (!AppTools.isEmptyString(this.getIntent().getStringExtra("goodsVideoUrl"))) {
			VideoUrl = this.getIntent().getStringExtra("goodsVideoUrl");
		}
		if (!AppTools.isEmptyString(this.getIntent().getStringExtra("goodsVideoUrlImg"))) {
			goodsVideoUrlImg = this.getIntent().getStringExtra("goodsVideoUrlImg");
		}
		if (!AppTools.isEmptyString(this.getIntent().getStringExtra("goodsPreviewVideoUrl"))) {
			PreviewVideoUrl = this.getIntent().getStringExtra("goodsPreviewVideoUrl");
		}
		// A local video path takes priority for the preview. The frame is shown with a small
		// thumbnail built from the file, and the add button is hidden.
		if (!AppTools.isEmptyString(this.getIntent().getStringExtra("localPath"))) {
			localPath = this.getIntent().getStringExtra("localPath");
			btn_add_video.setVisibility(View.GONE);
			flImage.setVisibility(View.VISIBLE);
			mVideoImage.setImageBitmap(BitmapUtils.getVideoThumbnail(localPath,
					300, 300, MediaStore.Video.Thumbnails.MICRO_KIND));
		}
		
		if (!AppTools.isEmptyString(this.getIntent().getStringExtra("goodsPreviewVideoUrlImg"))) {
			goodsPreviewVideoUrlImg = this.getIntent().getStringExtra("goodsPreviewVideoUrlImg");
			btn_add_video.setVisibility(View.GONE);
			flImage.setVisibility(View.VISIBLE);
			// When both a local file and a remote cover are given, the local thumbnail is
			// preferred, and the remote image is loaded only when no local file exists.
			if (localPath != null) {
				mVideoImage.setImageBitmap(BitmapUtils.getVideoThumbnail(localPath,
						300, 300, MediaStore.Video.Thumbnails.MICRO_KIND));
			} else {
				ImageLoader.getInstance().displayImage(goodsPreviewVideoUrlImg, mVideoImage, ImageLoaderConfig.initDisplayOptions(2));
			}
		}
		if (!AppTools.isEmptyString(goodsIntroduction)) {
			et_introduction.setText(goodsIntroduction);
		}
	}

	private Dialog confirmDialog;

	/**
	 * The first listener closes the dialog and leaves the screen, while the second only closes the
	 * dialog. Making the dialog non-cancelable forces the user to pick one of them.
	 */
	private void initConfirmDialog() {
		View root = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
		TextView tv = (TextView) root.findViewById(R.id.tv_tishi);
		tv.setGravity(Gravity.CENTER);
		tv.setText("您编辑的内容未保存，\n确定要离开吗？");
		confirmDialog = DialogUtil.createOkCancleNoTitleDialog(root, this, true, "取消", "确认",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						finish();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
		confirmDialog.setCancelable(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of zero means a held Back key triggers the check only once.
		// Returning true consumes the key, so the activity does not finish by default and
		// checkIntroductionInfo decides instead.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// 按下的如果是BACK，同时没有重复
			checkIntroductionInfo();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The dialog is shown whenever there are unsaved changes. When an introduction was passed in,
	 * a change means the trimmed text differs from it or a local video is attached. When none was
	 * passed in, a change means any non-empty text or any video. TextUtils.isEmpty treats the ""
	 * left by deleteVideo the same as null.
	 */
	private void checkIntroductionInfo() {
		if (!AppTools.isEmptyString(goodsIntroduction)) {
			if (!et_introduction.getText().toString().trim().equals(goodsIntroduction) || !TextUtils.isEmpty(localPath)) {
				confirmDialog.show();
			} else {
				finish();
			}
		} else {
			if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(et_introduction.getText().toString().trim())) {
				finish();
			} else {
				confirmDialog.show();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The top bar's back image is matched by its runtime id, so it is checked before the fixed
		// R.id branches.
		if (view.getId() == topBar.getIv_left().getId()) {
			checkIntroductionInfo();
		} else {
			int id = view.getId();
			if (id == R.id.btn_ok) {
				if(AppTools.isEmptyString(et_introduction.getText().toString().trim())){
					AppTools.showToast(getApplicationContext(), "请填写商品简介！");
					return;
				}
				// A video URL without a cover URL means the cover upload never completed, so the
				// user must remove or re-upload the video.
				if(!AppTools.isEmptyString(VideoUrl)&&AppTools.isEmptyString(goodsVideoUrlImg)){
					ToastUtil.show("视频封面上传失败，请删除视频或重新上传");
					return;
				}
				Intent intent = new Intent(this, ReleaseGoodsActivity.class);
				String introduction = et_introduction.getText().toString().trim();
				StringBuilder sb = new StringBuilder();
				// Each whitespace-separated token is passed through Html.fromHtml, and the
				// original whitespace between tokens is copied back, so line breaks and runs of
				// spaces survive. For example, "a  &amp;\nb" becomes "a  &\nb". The input was
				// trimmed, so it always starts with temp[i] and the substring below lines up.
				String[] temp = introduction.split("\\s+");
				for (int i = 0; i < temp.length; i++) {
					sb.append(Html.fromHtml(temp[i]).toString());
					if (i < temp.length - 1) {
						String str = introduction.substring(temp[i].length(), introduction.length());
						sb.append(str.substring(0, str.length() - str.trim().length()));
						introduction = str.trim();
					}
				}
				intent.putExtra("goodsIntroduction", sb.toString());
				intent.putExtra("goodsVideoUrl", VideoUrl);
				intent.putExtra("goodsVideoUrlImg", goodsVideoUrlImg);
				intent.putExtra("localPath", localPath);
				// Result code 2 carries the cleaned text, the uploaded video and cover URLs, and
				// the local path back to the caller.
				setResult(2, intent);
				finish();
			} else if (id == R.id.btn_add_video) {
				getDialogShow();
			} else if (id == R.id.ibtn_delete) {
				deleteVideo();
			} else if (id == R.id.iv_video) {
				// Preview plays the local file when one is attached and otherwise uses the remote
				// preview URL passed in.
				if (!AppTools.isEmptyString(localPath)) {
					jumpToPreviewActivity(localPath, "");
				} else {
					jumpToPreviewActivity(PreviewVideoUrl, "");
				}
			}
		}
	}
	
	/**
	 * Clears the fields to empty strings rather than null. The callers here test them with
	 * emptiness checks, which treat both the same way.
	 */
	private void deleteVideo(){
		flImage.setVisibility(View.GONE);
		btn_add_video.setVisibility(View.VISIBLE);
		VideoUrl = "";
		goodsVideoUrlImg = "";
		localPath = "";
	}

	/**
	 * A bottom-sheet style chooser. Recording opens the recorder with a plain startActivity. A
	 * local upload uses request code 11, which onActivityResult matches to feed the chosen path
	 * into uploadVideo.
	 */
	private void getDialogShow() {
		View view = LayoutInflater.from(this).inflate(R.layout.shezhitouxiang, null, false);
		dialog = new Dialog(this, R.style.Translucent_NoTitle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView txpztxt = (TextView) view.findViewById(R.id.txpztxt); // 录制视频
		txpztxt.setText("录制视频");
		TextView txtptxt = (TextView) view.findViewById(R.id.txtptxt);// 本地上传
		txtptxt.setText("本地上传");
		TextView txqxtxt = (TextView) view.findViewById(R.id.txqxtxt); // 取消

		txpztxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReleaseGoodsIntroductionActivity.this, VideoRecorderGoodsActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		txtptxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReleaseGoodsIntroductionActivity.this, ReleaseGoodsVideoListActivity.class);
				ReleaseGoodsIntroductionActivity.this.startActivityForResult(intent, 11);
				dialog.dismiss();
			}
		});
		txqxtxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		// The vertical offset is set to the display width in pixels, for example 1080 on a screen
		// 1080 pixels wide.
		lp.y = getWindowManager().getDefaultDisplay().getWidth();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Both the event-bus tag and the request-code-11 result lead here, so every video goes through
	 * the same checks before upload.
	 */
	@Subscriber(tag = "tag_release_goods_video")
	public void uploadVideo(String path) {
		if (!TextUtils.isEmpty(path)) {
			File video = new File(path);
			if (!video.exists()) {
				AppTools.showToast(this, "文件不存在");
				return;
			} else {
				long mSize = video.length();
				if (mSize == 0) {
					AppTools.showToast(this, "无效视频文件,大小为0");
					return;
				}
				// The limit is 160 MiB, which is 167,772,160 bytes. A file of 170,000,000 bytes is
				// rejected.
				if (mSize > 160 * 1024 * 1024) {
					AppTools.showToast(this, "视频文件太大!");
					return;
				}
				MediaMetadataRetriever mMediaMetadataRetriever = new MediaMetadataRetriever();
				mMediaMetadataRetriever.setDataSource(path);
				String ss = mMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				String hh = mMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
				String mms = mMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				// The retriever is released before the checks, and any exception from release is
				// swallowed so validation still runs.
				try {
					mMediaMetadataRetriever.release();
				} catch (Exception e) {
				}
				// Missing or zero width, height or duration marks the file as invalid.
				if (AppTools.isEmpty(ss) || AppTools.isEmpty(hh) || AppTools.isEmpty(mms) || Integer.valueOf(ss) == 0 || Integer.valueOf(hh) == 0
						|| Integer.valueOf(mms) == 0) {
					AppTools.showToast(this, "无效视频文件");
					return;
				} else {
					// The duration in milliseconds is rounded up to whole seconds. For example,
					// 64001 ms becomes 64 s with 1 ms left over, giving 65 s, which passes. 65001
					// ms becomes 66 s and is rejected.
					int seconds = Integer.valueOf(mms) / 1000;
					int leftSeconds = Integer.valueOf(mms) % 1000;
					if (leftSeconds != 0) {
						seconds = seconds + 1;
					}
					if (seconds > 65) {
						AppTools.showToast(this, "时长超65秒,请选择小于65秒的视频");
						return;
					}
				}
				onVideoCompressResult(path);
			}
		}
	}

	private boolean isAscendP7() {
		if (TextUtils.isEmpty(DeviceUtils.getModel()))
			return false;
		else {
			return (DeviceUtils.getModel().toLowerCase().contains("Ascend P7".toLowerCase()) || DeviceUtils.getModel().toLowerCase()
					.contains("HUAWEI P7".toLowerCase()));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 11 is the one used by the local-upload option in getDialogShow.
		if (requestCode == 11) {
			if (data != null) {
				if (data != null) {
					String path = data.getStringExtra("videoPath");
					uploadVideo(path);
				}
			}
		}

	}

	/** @param url :视频地址
	 * @param path :传给预览页的 time 参数
	 */
	private void jumpToPreviewActivity(String url, String path) {
		Intent intent = new Intent(this, PlayPreviewVideo.class);
		Bundle mBundel = new Bundle();
		mBundel.putString("videoPath", url);
		mBundel.putString("imgThumb", goodsPreviewVideoUrlImg);
		mBundel.putString("time", path);
		mBundel.putInt("type", 2);
		intent.putExtras(mBundel);
		startActivity(intent);
	}

	/**
	 * Records the path first, because the upload callbacks compare reported paths against
	 * localPath to tell the video from its cover. File type 2 marks this upload as the video.
	 */
	public void onVideoCompressResult(String fp) {
		localPath = fp;
		btn_add_video.setVisibility(View.GONE);
		flImage.setVisibility(View.VISIBLE);
		mVideoImage.setImageBitmap(BitmapUtils.getVideoThumbnail(localPath,
				300, 300, MediaStore.Video.Thumbnails.MINI_KIND));
		UploadImage videoImage = new UploadImage();
		videoImage.setFilePath(localPath);
		videoImage.setFileType(2);
		mUploadFragment.uploadFile(videoImage);
	}

	private class VideoCompressTask extends
			AsyncTask<String, Void, String> {
		private String orgVideo;
		private ArrayList<String> resultFileList = new ArrayList<String>();

		public VideoCompressTask(String org_videos) {
			super();
			this.orgVideo = org_videos;
		}

		@Override
		protected void onPreExecute() {
			setLoadingText("视频压缩中,请稍候...");
			showLoadingDialog(true);
		}

		@Override
		protected String doInBackground(String... params) {
			return this.compressVideo(orgVideo);
		}

		@Override
		protected void onPostExecute(String file) {
			onVideoCompressResult(file);
			showLoadingDialog(false);
			
		}

		private String compressVideo(String file) {
			MediaMetadataRetriever mMediaMetadataRetriever = new MediaMetadataRetriever();
			mMediaMetadataRetriever.setDataSource(file);
			String ss = mMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			String hh = mMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			if (Integer.valueOf(ss) * Integer.valueOf(hh) > 640 * 480) {
				String fileName = FileUtils.getFileNameNoPosifix(file) + "_"
						+ System.currentTimeMillis() + FileUtils.getFileType(file);
				String output = MessageUtils.saveVideo(new File(file).getParentFile().getAbsolutePath(), fileName);
				MediaController.getInstance().convertVideo(3, file, output, new MediaController.VideoCompressProgress() {
					
					@Override
					public void CompressProgress(final int percent) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								setLoadingText("视频压缩:" + percent + "%");
								showLoadingDialog(true);
								
							}
						});
					}
				});
				return output;
			}
			return file;
		}
	}

	/**
	 * The bitmap is written off the UI thread, and the cover upload or the failure handling then
	 * runs back on the UI thread. The fixed file name video.jpg means each cover overwrites the
	 * previous one. If saving fails, the loading dialog is closed and the video is cleared, so the
	 * user has to pick again.
	 */
	private void saveVideoCover(final Bitmap bm) {
		new Thread() {
			public void run() {
				final String filePath = Constants.Photo_PATH + "video.jpg";
				final boolean isSaved = BitmapUtil.saveBitmapToFile(bm, filePath);
				runOnUiThread(new Runnable() {
					public void run() {
						if (isSaved) {
							UploadImage videoImage = new UploadImage();
							videoImage.setFilePath(filePath);
							mUploadFragment.uploadFile(videoImage);
						} else {
							ReleaseGoodsIntroductionActivity.this.showToast("封面获取失败，请选择视频");
							showLoadingDialog(false);
							deleteVideo();
						}
					};
				});
			};
		}.start();
	}
	
	
	
	/**
	 * An empty path is ignored. A path equal to localPath labels the progress as the video upload,
	 * and any other path labels it as the cover upload.
	 */
	@Override
	public void onBlankUploadProgress(int progress, String localPath) {
		if(StringUtil.isEmpty(localPath)){
			return;
		}
		if(localPath.equals(this.localPath)){
			setLoadingText("视频上传:" + progress + "%");
		}else{
			setLoadingText("视频封面上传:" + progress + "%");
		}
		showLoadingDialog(true);
	}
	@Override
	public void onBlankUpploadSuccess(String url, String localPath) {
		if(StringUtil.isEmpty(localPath)){
			return;
		}
		if (localPath.equals(this.localPath)) {
			this.VideoUrl = url;
			saveVideoCover(BitmapUtils.getVideoThumbnail(ReleaseGoodsIntroductionActivity.this.localPath,
					300, 300, MediaStore.Video.Thumbnails.MINI_KIND));

		} else {
			goodsVideoUrlImg = url;
			showLoadingDialog(false);
		}
	}
	@Override
	public void onBlankUpploadFail(String localPath) {
		if(!StringUtil.isEmpty(localPath)){
			if(localPath.endsWith(this.localPath)){
				ToastUtil.show("视频上传失败");
			}else{
				ToastUtil.show("视频封面上传失败");
			}
		}
		showLoadingDialog(false);
		deleteVideo();
	}

	@Override
	public void onBlankUploadChoose(String filePath) {
		
	}
}
