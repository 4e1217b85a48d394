/*
 * Shows a goods item's name, icon and QR code, and can save the whole card as an image.
 * onMBaseCreate sets the layout, finds the views, builds the image options and creates a bottom
 * dialog with a single item. onMBaseBundleCreate reads the item's details from the bundle and
 * fills the views, so it depends on initView having already run, because it uses titleTv and
 * options. A long press on the content area or a tap on the top-right menu opens the dialog, and
 * its item screenshots qrcodeLay.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.scan.android.common.EncoderTask;
import com.elsabex.util.MBaseViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.widget.roundedimageview.RoundedImageView;

public class GoodQrcodeActivity extends MBaseActivity implements MBaseBottomDialog.OnMBaseBottomDialogItemOnClick, View.OnLongClickListener, android.view.View.OnClickListener {
	public static final String TITLE_TAG="商品二维码";
	public static final String TAG=GoodQrcodeActivity.class.getName();

	private TopView topBar=null;
	
	private LinearLayout qrcodeLay;
	private RoundedImageView titleImage;
	private TextView titleTv;
	private RelativeLayout contentLay;
	private ImageView qrcodeImage;
	private RoundedImageView qrcdeCenterImage;
	
	/**
	 * Built in initView and shared by the title image and the centre image.
	 */
	private DisplayImageOptions options=null;
	
	//保存商品Id
	private String goodId;
	//保存商品二维码
	private String qrcodeString;
	//保存商品标题
	private String goodName;
	//保存商品图标
	private String goodIcon;
	
	private MBaseBottomDialog mBaseBottomDialog;
	
	private void initDialog(){
		// The only item, so it is handled as position 0 in mbaseBottomDialogItemOnClick.
		mBaseBottomDialog=new MBaseBottomDialog(this);
		mBaseBottomDialog.addItemView("保存到手机");
		mBaseBottomDialog.setOnMBaseBottomDialogItemOnClick(this);
	}
	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.goodqrcode_act_layout);
		setTitle(TITLE_TAG);
		initView();
		initDialog();
	}

	@Override
	protected void onMBaseBundleCreate(Bundle savedInstanceState) {
		super.onMBaseBundleCreate(savedInstanceState);
		
		goodId=savedInstanceState.getString("key_goodid");
		qrcodeString=savedInstanceState.getString("key_qrcodestring");
		goodName=savedInstanceState.getString("key_goodname");
		goodIcon=savedInstanceState.getString("key_goodicon");
		
		// Both images load the same icon URI: once beside the name and once over the middle of the
		// QR code.
		titleTv.setText(goodName);
		ImageLoader.getInstance().displayImage(this.goodIcon, titleImage, options);
		ImageLoader.getInstance().displayImage(this.goodIcon, qrcdeCenterImage, options);
		
		// A null or empty QR string hides both the code and its centre icon. Otherwise EncoderTask
		// renders the code at level H, the highest QR error-correction level, which leaves room
		// for the icon drawn over its centre.
		if(!TextUtils.isEmpty(qrcodeString)){
			qrcodeImage.setVisibility(View.VISIBLE);
			qrcdeCenterImage.setVisibility(View.VISIBLE);
			// 生成二维码
			new EncoderTask(qrcodeImage, ErrorCorrectionLevel.H).execute(qrcodeString);
		}else{
			qrcodeImage.setVisibility(View.INVISIBLE);
			qrcdeCenterImage.setVisibility(View.INVISIBLE);
		}
	}

	private void initView() {
		topBar = (TopView) findViewById(R.id.topbar);
		topBar.getIv_right().setVisibility(View.VISIBLE);
		topBar.getIv_right().setImageResource(R.drawable.top_menu);
		topBar.setRightImgVListener(this);
		
		qrcodeLay=(LinearLayout)findViewById(R.id.qrcode_lay);
		titleImage=(RoundedImageView)findViewById(R.id.title_image);
		titleTv=(TextView)findViewById(R.id.title_tv);
		contentLay=(RelativeLayout)findViewById(R.id.content_lay);
		qrcodeImage=(ImageView)findViewById(R.id.qrcode_image);
		qrcdeCenterImage=(RoundedImageView)findViewById(R.id.qrcde_center_image);
		
		// One placeholder drawable covers loading, empty URIs and failed loads, and images are
		// cached in memory and on disk.
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.app_rect_image_load_def)
		.showImageForEmptyUri(R.drawable.app_rect_image_load_def)
		.showImageOnFail(R.drawable.app_rect_image_load_def)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		
		contentLay.setOnLongClickListener(this);
	}

	@Override
	public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view,
			int position, long id, Dialog dialog) {
		// The identity check ignores item clicks from any other dialog that uses this listener.
		if(dialog==mBaseBottomDialog){
			switch(position){
			case 0:
				// Screenshots the whole card (icon, name and code) and shows the saved path only
				// when a non-empty path comes back.
				final String imagePath=MBaseViewUtils.viewScreenshot(qrcodeLay);
				if(!TextUtils.isEmpty(imagePath)){
					AppTools.showToast(this, "已保存至"+imagePath);
				}
				break;
				default:
					break;
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		 if(v==contentLay){
			 mBaseBottomDialog.show();
		 }
		// Returns false, so the long press is reported as not consumed even though the dialog was
		// shown.
		return false;
	}

	@Override
	public void onClick(View v) {
		// The left icon closes the screen, and the right menu opens the same save dialog as a long
		// press.
		if (v.getId() == topBar.getIv_left().getId()) {
			finish();
		}else if(v.getId() == topBar.getIv_right().getId()){
			mBaseBottomDialog.show();
		}
	}

}
