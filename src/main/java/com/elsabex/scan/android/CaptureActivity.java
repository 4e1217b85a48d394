/*
 * Runs the scan screen: a frame source supplies frames, each is decoded on a background thread,
 * and a hit is handed with the scan type to AnalysisCaptureUtil. Frames are pulled one at a time,
 * since a failed decode requests the next frame and a hit stops the loop by clearing scanning.
 * onResume builds the decode thread and frame source and onPause tears both down, so each resume
 * starts fresh. A picked album image is decoded instead, and albumDecoding keeps the camera loop
 * from restarting while that decode runs.
 */
package com.elsabex.scan.android;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsabex.MBaseActivity;
import com.elsabex.scan.android.common.DecodeUtils;
import com.google.zxing.LuminanceSource;
import com.google.zxing.Result;

/**
 * 扫一扫：从画面来源（相机）取帧，用 zxing 解码，识别结果交给 {@link AnalysisCaptureUtil} 处理；
 * 也可从相册选择二维码图片识别。
 */
public class CaptureActivity extends MBaseActivity {

	/** 扫码来源类型：0 普通扫一扫，1 外卖订单核销，2 订单 */
	public static final String KEY_TYPE = "type";
	/**
	 * Request code that marks the album picker's result in onActivityResult.
	 */
	private static final int REQUEST_CODE_ALBUM = 0x51;

	private ViewfinderView viewfinderView;
	private BeepManager beepManager;
	private FrameSource frameSource;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Gates the frame loop: frames arriving or decoded while false are dropped and no new frame is
	 * requested.
	 */
	private boolean scanning = false;
	private boolean albumDecoding = false;
	private int type = 0;

	/**
	 * 打开扫一扫
	 *
	 * @param type 扫码来源类型
	 */
	public static void goToCaptureActivity(Context context, int type) {
		Intent intent = new Intent(context, CaptureActivity.class);
		intent.putExtra(KEY_TYPE, type);
		// Starting an activity from a non-Activity context needs the new task flag.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		type = getIntent().getIntExtra(KEY_TYPE, 0);
		setContentView(buildContentView());
		beepManager = new BeepManager(this);
	}

	private View buildContentView() {
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		viewfinderView = new ViewfinderView(this);
		root.addView(viewfinderView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		int pad = dp(12);
		TextView back = new TextView(this);
		back.setText("返回");
		back.setTextColor(Color.WHITE);
		back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		back.setPadding(pad, pad, pad, pad);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

		TextView title = new TextView(this);
		title.setText("二维码/条码");
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setPadding(pad, pad, pad, pad);
		root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

		TextView album = new TextView(this);
		album.setText("相册");
		album.setTextColor(Color.WHITE);
		album.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		album.setPadding(pad, pad, pad, pad);
		album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				try {
					startActivityForResult(intent, REQUEST_CODE_ALBUM);
				} catch (Exception e) {
					Toast.makeText(CaptureActivity.this, "无法打开相册", Toast.LENGTH_SHORT).show();
				}
			}
		});
		root.addView(album, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

		TextView hint = new TextView(this);
		hint.setText("将二维码/条码放入框内，即可自动扫描");
		hint.setTextColor(Color.WHITE);
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		hintParams.bottomMargin = dp(80);
		root.addView(hint, hintParams);
		return root;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	@Override
	protected void onResume() {
		super.onResume();
		decodeThread = new HandlerThread("capture-decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		// If opening fails the decode thread stays running until onPause quits it, and no frame is
		// requested.
		frameSource = FrameSource.create();
		if (!frameSource.open(this, frameCallback)) {
			Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_SHORT).show();
			frameSource = null;
			return;
		}
		// onActivityResult runs before onResume when the album picker returns, so this flag is
		// already set and the camera loop waits for the album result.
		if (!albumDecoding) {
			restartPreviewAndDecode();
		}
	}

	@Override
	protected void onPause() {
		scanning = false;
		if (frameSource != null) {
			frameSource.close();
			frameSource = null;
		}
		if (decodeThread != null) {
			// quit discards pending decode tasks; results already posted to the main thread are
			// dropped by the scanning check.
			decodeThread.quit();
			decodeThread = null;
			decodeHandler = null;
		}
		super.onPause();
	}

	/** 重新开始扫描 */
	public void restartPreviewAndDecode() {
		scanning = true;
		if (viewfinderView != null) {
			viewfinderView.drawViewfinder();
		}
		if (frameSource != null) {
			frameSource.requestFrame();
		}
	}

	private final FrameSource.FrameCallback frameCallback = new FrameSource.FrameCallback() {
		@Override
		public void onFrame(final LuminanceSource frame) {
			// Copied to a local so the post below uses the same handler that was checked here.
			final Handler handler = decodeHandler;
			if (handler == null || !scanning) {
				return;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					final Result result = DecodeUtils.decode(frame);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// Checked again on the main thread because the screen may have paused
							// or a result may have been handled while decoding ran.
							if (!scanning || isFinishing()) {
								return;
							}
							if (result != null) {
								handleDecode(result, toBitmap(frame));
							} else if (frameSource != null) {
								frameSource.requestFrame();
							}
						}
					});
				}
			});
		}
	};

	/** 画面转为灰度图，用于在取景框显示识别到的画面 */
	private static Bitmap toBitmap(LuminanceSource frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		byte[] luminance = frame.getMatrix();
		// getMatrix gives one luminance byte per pixel, row by row, width*height in all.
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int grey = luminance[i] & 0xff;
			// Multiplying by 0x010101 copies the grey value into red, green and blue: 0x80 gives
			// 0xFF808080.
			pixels[i] = 0xff000000 | (grey * 0x00010101);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * 识别成功：提示并交给 AnalysisCaptureUtil 解析跳转
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Cleared first so no further frame is requested while the result is handled.
		scanning = false;
		if (beepManager != null) {
			beepManager.playBeepSoundAndVibrate();
		}
		String resultString = rawResult.getText();
		if (resultString == null || resultString.length() == 0) {
			Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
			// An empty result restarts the loop instead of leaving the screen idle.
			restartPreviewAndDecode();
			return;
		}
		// A camera hit passes the grey frame bitmap; album results below pass null.
		new AnalysisCaptureUtil(this, type).parserScanCode(barcode, resultString);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other requests, a cancelled picker and a result without an image URI.
		if (requestCode != REQUEST_CODE_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		String path = getImagePath(data.getData());
		if (path == null) {
			Toast.makeText(this, "图片格式有误", Toast.LENGTH_SHORT).show();
			return;
		}
		// Stops the camera loop before the album decode so a camera hit cannot race the album
		// result.
		scanning = false;
		albumDecoding = true;
		showMBaseWaitDialog();
		// Both callbacks clear albumDecoding and close the wait dialog before acting on the
		// result.
		DecodeUtils.decodeQCCode(this, path, new DecodeUtils.DecodeImageListener() {
			@Override
			public void success(String result) {
				albumDecoding = false;
				closeMBaseWaitDialog();
				if (!isFinishing()) {
					new AnalysisCaptureUtil(CaptureActivity.this, type).parserScanCode(null, result);
				}
			}

			@Override
			public void fail() {
				albumDecoding = false;
				closeMBaseWaitDialog();
				Toast.makeText(CaptureActivity.this, "未发现二维码/条码", Toast.LENGTH_SHORT).show();
				// On failure the camera loop starts again so the user can keep scanning.
				restartPreviewAndDecode();
			}
		});
	}

	private String getImagePath(Uri uri) {
		// A file URI already holds the path; content URIs are looked up through the media store's
		// DATA column, and a missing row or any error returns null.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public BeepManager getBeepManager() {
		return beepManager;
	}
}
