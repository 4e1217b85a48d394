/*
 * Builds one composite avatar for a group from up to nine member photo URLs, off the main thread.
 * createImg starts a CreateGroupImgTask. In the background, the task reads a tile layout for the
 * photo count from a raw resource, loads each URL, crops each image to its tile size, and uses the
 * default contact photo for any that fails. BitmapUtil then combines the tiles and AppTools saves
 * the result. The saved path, or "" when nothing was produced, goes to the listener on the main
 * thread.
 */
package com.normelin.royal.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.BitmapEntity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.BitmapUtil;
import com.normelin.royal.util.PropertiesUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CreateGroupPhotoTask {

	/**
	 * Decoded once in the constructor and shared by every task this instance starts, as the
	 * fallback tile.
	 */
	private Bitmap defaultBmp;
	private Context context;

	public CreateGroupPhotoTask(Context context) {
		super();
		this.context=context;
		defaultBmp = BitmapFactory.decodeResource(UIUtil.getResources(),
				R.drawable.contact_photo);
	}

	/**
	 * Each task keeps its own list and listener, so a second call before the first task finishes
	 * does not affect the running task.
	 */
	public void createImg(ArrayList<String> groupPhotoList,
			OnCreateListener listener) {
		// Runs on SettingUtil.FULL_TASK_EXECUTOR, not the default serial executor. The empty
		// String array is not read by doInBackground.
		new CreateGroupImgTask(groupPhotoList, listener).executeOnExecutor(
				SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
	}

	private List<BitmapEntity> getBitmapEntitys(int size) {
		List<BitmapEntity> bmps = new LinkedList<BitmapEntity>();
		BitmapEntity bmpEntity = null;
		// The layout is looked up by tile count as the key, for example "4". Each ";"-separated
		// entry becomes one BitmapEntity from its first four comma-separated floats: x, y, width
		// and height. A malformed entry throws, and doInBackground's catch turns that into an
		// empty result.
		String data = PropertiesUtil.readData(context, String.valueOf(size), R.raw.data);
		String[] datas = data.split(";");
		for (String item : datas) {
			String[] points = item.split(",");
			for (int i = 0; i < points.length; i++) {
				bmpEntity = new BitmapEntity();
				bmpEntity.x = Float.valueOf(points[0]);
				bmpEntity.y = Float.valueOf(points[1]);
				bmpEntity.width = Float.valueOf(points[2]);
				bmpEntity.height = Float.valueOf(points[3]);
			}
			bmps.add(bmpEntity);
		}
		return bmps;
	}

	public interface OnCreateListener {
		public void callBack(String imgPath);
	}

	private class CreateGroupImgTask extends
			AsyncTask<String, Void, String> {

		private final ArrayList<String> mGroupPhotoList;
		private final OnCreateListener onCreateListener;

		CreateGroupImgTask(ArrayList<String> groupPhotoList, OnCreateListener listener) {
			// A copy, because callers clear and refill the list they pass for the next call.
			mGroupPhotoList = groupPhotoList == null ? null : new ArrayList<String>(groupPhotoList);
			onCreateListener = listener;
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {
				if (mGroupPhotoList != null && mGroupPhotoList.size() > 0) {
					int size = mGroupPhotoList.size();
					// The count is capped at 9 because layouts are read for at most nine tiles.
					// The loop below stops at nine for the same reason.
					if (size > 9) {
						size = 9;
					}
					List<BitmapEntity> bmpDatas = getBitmapEntitys(size);
					Bitmap[] bitmaps = new Bitmap[size];
					Bitmap bmp;
					int index = 0;
					for (String url : mGroupPhotoList) {
						// loadImageSync blocks until the image arrives or fails, which is
						// acceptable because this runs on a background thread.
						bmp = ImageLoader.getInstance().loadImageSync(url);
						if (bmp != null && bmp.getWidth() > 0
								&& bmp.getHeight() > 0) {
							bitmaps[index] = ThumbnailUtils
									.extractThumbnail(
											bmp,
											(int) bmpDatas.get(index).width,
											(int) bmpDatas.get(index).height);
						}
						// Covers both a failed load and a zero-sized bitmap, so each slot up to
						// index ends up filled.
						if (bitmaps[index] == null) {
							bitmaps[index] = ThumbnailUtils
									.extractThumbnail(
											defaultBmp,
											(int) bmpDatas.get(index).width,
											(int) bmpDatas.get(index).height);
						}
						index++;
						if (index >= 9) {
							break;
						}
					}
					Bitmap combineBmp = BitmapUtil.getCombineBitmaps(bmpDatas, bitmaps);
                    if(combineBmp != null){
                        // Stays "" if the combine returns null.
                        result= AppTools.saveTempImage(combineBmp, null);
                    }
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String imgPath) {
			super.onPostExecute(imgPath);
			if (onCreateListener != null) {
				onCreateListener.callBack(imgPath);
			}
		}
	}
}
