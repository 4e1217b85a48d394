/*
 * Upload-banner fragment for the ActiveActive type that lays picked images out as square tiles,
 * three to a row, in a flow layout, with a limit of nine. A taken picture is not added directly:
 * handleTakePicture sends it to a 480x480 crop screen. The cropped file comes back as an event-bus
 * message, which appends it to the shared image list, redraws the tiles and advances the upload
 * manager. Progress events on this type's tag go to the base class handler.
 */
package com.normelin.ui.fragments.uploads;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal.activity.goods.CropViewActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.UploadBannerItemView;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.ScreenUtil;
import com.zhy.view.flowlayout.FlowLayout;

import org.simple.eventbus.Subscriber;

public class ActiveActiveUploadBannerFragment extends AbstractUploadBannerFragment {
	
	private FlowLayout mContentFlowLayout;
	private int mItemWidth;
	private boolean mWaitCropResult = false;

	@Override
	protected int getAddIcon() {
		return R.drawable.cxxx_jcp;
	}

	@Override
	protected void addView(UploadBannerItemView view) {
		view.setCallback(this);
		
		// The margin is one twenty-fourth of the cell width on all four sides, so tile plus
		// margins fills exactly mItemWidth. For example, a 349px cell gives sup 14 and a 321px
		// square tile.
		int sup = mItemWidth / 24;
		ViewGroup.MarginLayoutParams layoutParams =new ViewGroup.MarginLayoutParams (mItemWidth - sup * 2,mItemWidth - sup * 2);
		layoutParams.rightMargin = sup;
		layoutParams.leftMargin = sup;
		layoutParams.topMargin = sup;
		layoutParams.bottomMargin = sup;
		
		mContentFlowLayout.addView(view, layoutParams);
	}
	
	@Override
	protected boolean alwaysShowAddView() {
		return true;
	}

	@Override
	protected ViewGroup getContentView() {
		return mContentFlowLayout;
	}

	@Override
	protected UploadTypeEnum getUploadType() {
		return UploadTypeEnum.ActiveActive;
	}
	
	@Override
	protected int getMaxPhotoCount() {
		return 9;
	}
	
	@Subscriber(tag="tags_upload_active_active_progress")
	public void updateUploadFileProgress(UploadStatusEvent event) {
		handleUploadProgress(event);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_store_picture_upload, container, false);
		
		mContentFlowLayout = (FlowLayout)view.findViewById(R.id.flowlayout_container);

		// Cell width is a third of the screen less 10dp, minus one pixel, which keeps three cells
		// at or below the available width. For example, a 1080px screen where 10dp is 30px gives
		// 349, and three cells take 1047px. addView reads this value, so it must be set before
		// tiles are added.
		mItemWidth = (ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 10.0F)) / 3 - 1;
		return view;
	}
	
	@Override
	public void handleTakePicture(Intent data) {
		String imagePath = data.getStringExtra("imagePath");
		if (FileUtil.isExist(imagePath)) {
			// Set before the crop screen opens so the crop-result handler accepts the next result;
			// if the file is missing, the flag stays false and nothing is launched.
			mWaitCropResult = true;
			Intent intent = new Intent(mActivity, CropViewActivity.class);
			intent.putExtra("uri", "file://" + imagePath);
			intent.putExtra("widthOrHeight", new int[] { 480, 480 });
			startActivity(intent);
		}
	}
	
	@Subscriber(tag="tag_crop_view_return")
	public void cropViewReturnResult(String tmpCropImagePath) {
		// Results are ignored unless this fragment started a crop. The flag is cleared on the
		// first accepted result, so one crop adds at most one image.
		if (mWaitCropResult && FileUtil.isExist(tmpCropImagePath)) {
			mWaitCropResult = false;
			UploadImage image = new UploadImage();
			image.setFilePath(tmpCropImagePath);
			image.setOriginalPath(tmpCropImagePath);
			mImageList.add(image);
			refreshViews();
			mUploadManager.next();
		}
	}
}
