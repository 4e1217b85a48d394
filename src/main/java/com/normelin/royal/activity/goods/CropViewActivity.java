/*
 * Lets the user crop an image given as a URI string extra to the aspect ratio in the
 * "widthOrHeight" int-array extra, or 1:1 when that extra is absent. initData reads only the image
 * bounds to record its width and height, then sets up the crop view with the URI and ratio.
 * Tapping a quality button calls selectHighQuality, which uses those dimensions to set the output
 * size. The confirm button crops and saves to a temp file on a background thread. Then, on the UI
 * thread, it posts the path over EventBus with tag "tag_crop_view_return", recycles the bitmap and
 * finishes.
 */
package com.normelin.royal.activity.goods;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.BitmapUtil;
import com.normelin.utils.ToastUtil;
import com.oginotihiro.cropview.CropView;
import com.orhanobut.logger.Logger;

import java.io.InputStream;

import org.simple.eventbus.EventBus;

public class CropViewActivity extends BaseActivity implements View.OnClickListener {
	private CropView mCropView;
	private TopView mTopView;
	/**
	 * The [w, h] ratio pair, set to {1, 1} when absent. It also serves as the base output size for
	 * non-square normal quality.
	 */
	private int[] widthOrHeights;
	private String savePath;
	private Bitmap croppedBitmap;
	private Uri uri;
	private LoadingDialog dialog;
	private Button mOriginalQualityBtn;
	private Button mHighQualityBtn;
	/**
	 * Filled by initData's bounds-only decode; both stay 0 if opening the stream throws.
	 */
	private int width = 0;  //图片的宽高
	private int height = 0;
	/**
	 * The shorter source side after capping, which selectHighQuality turns into the output size.
	 */
	private int cropWidthHeight  = 0;  //裁剪输出的边长


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		getViews();
		initView();
		initData();
	}

	private void getViews() {
		mTopView = (TopView) findViewById(R.id.topbar);
		mCropView = (CropView) findViewById(R.id.cropView);
		mOriginalQualityBtn = (Button) findViewById(R.id.rb_nomarl_pic);
		mHighQualityBtn = (Button) findViewById(R.id.rb_high_definition);
	}

	private void initData() {
		String imgUri = getIntent().getStringExtra("uri");
		widthOrHeights = getIntent().getIntArrayExtra("widthOrHeight");
		uri = Uri.parse(imgUri);
		if (uri != null) {
			try {
				InputStream is = getContentResolver().openInputStream(uri);   //得到图片的流
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Only the dimensions are read, so no pixel memory is allocated even for large
				// photos.
				options.inJustDecodeBounds = true;   //只读边,不读内容
				options.inDither = true;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				BitmapFactory.decodeStream(is, null, options);   //读取图片尺寸
				is.close();

				width = options.outWidth;
				height = options.outHeight;

			} catch (Exception e) {
				ToastUtil.show("图片错误");
				e.printStackTrace();
			}
		}
        Logger.t("CropViewActivity").d("图片宽："+width+"/n 高:"+height);

		if (null == widthOrHeights) {
			widthOrHeights = new int[]{1, 1};
		}
		CropView cropView = mCropView.of(uri).withAspect(widthOrHeights[0], widthOrHeights[1]);
		cropView.initialize(this);
	}

	private void initView() {
		setTitle("图片裁剪");
		mTopView.setTv_rightVisibility(View.VISIBLE);
		mTopView.getTv_right().setText("确定");
		dialog = new LoadingDialog(this, "请等待...");
		mHighQualityBtn.setOnClickListener(this);
		mOriginalQualityBtn.setOnClickListener(this);
		// This only marks normal quality as selected. The output size is set in selectHighQuality
		// when a quality button is tapped.
		mOriginalQualityBtn.setSelected(true);
		mTopView.getTv_right().setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.tv_right) {  //确认按钮
			if (!mHighQualityBtn.isSelected() && !mOriginalQualityBtn.isSelected()) {
				AppTools.showToast(this, "请选择截图类型");
				return;
			}
			// The loading dialog stays up while the crop and file write run off the UI thread,
			// since both can be slow for large images.
			dialog.show();
			Thread thread = new Thread() {
				public void run() {
					croppedBitmap = mCropView.getOutput();
					savePath = AppTools.buildTempImageFileName(null);
					BitmapUtil.saveBitmapToFile(croppedBitmap, savePath);
					CropViewActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							// Subscribers to this tag receive the saved file path. The bitmap is
							// recycled only after the save, once the file already holds its
							// pixels.
							EventBus.getDefault().post(savePath, "tag_crop_view_return");
							if (croppedBitmap != null) {
								croppedBitmap.recycle();
								croppedBitmap = null;
							}
							finish();
						}
					});
				}
			};
			thread.start();
		} else if (v.getId() == R.id.rb_high_definition) {  //高精度按钮
            // The flag means normal quality, so tapping the high-quality button passes false.
            selectHighQuality(false);
		} else if (v.getId() == R.id.rb_nomarl_pic) {   //一般精度按钮
            selectHighQuality(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void selectHighQuality(boolean flag) {
		mHighQualityBtn.setSelected(!flag);
		mOriginalQualityBtn.setSelected(flag);
		// Takes the shorter source side, so a 1200×1600 image gives 1200.
		if (width >= height){
			cropWidthHeight = height;
		}else{
			cropWidthHeight = width;
		}
		if (flag){  //使用一般精度
			// Normal quality caps the side at 960, so a 1200×1600 image with a 1:1 ratio gives
			// 960×960 output.
			if (cropWidthHeight > 960) {
				cropWidthHeight = 960;
			}
			// Any ratio other than 1:1 (compared whole, so 16:9 too) gives twice the given size,
			// for example 960×400 for 480×200.
			if (widthOrHeights[0] != widthOrHeights[1]) {  //如果不是1:1 要乘2
				mCropView.withOutputSize(widthOrHeights[0] * 2, widthOrHeights[1] * 2);
			} else{
				if (cropWidthHeight > 1400) {
					cropWidthHeight = 1400;
				}
				mCropView.withOutputSize(cropWidthHeight, cropWidthHeight);
			}
		}else{
			// In high quality the longer output side is capped at 1400 and follows the crop ratio.
			// For example, a 3000×2000 image gives 1400×1400 for 1:1 and 1400×583 for 480×200.
			if (cropWidthHeight > 1400) {
				cropWidthHeight = 1400;
			}
			if (widthOrHeights[0] >= widthOrHeights[1]) {
				mCropView.withOutputSize(cropWidthHeight, cropWidthHeight * widthOrHeights[1] / widthOrHeights[0]);
			} else {
				mCropView.withOutputSize(cropWidthHeight * widthOrHeights[0] / widthOrHeights[1], cropWidthHeight);
			}
		}
	}
}
