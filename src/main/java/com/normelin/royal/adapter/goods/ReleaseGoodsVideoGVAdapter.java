/*
 * A grid adapter for local videos. Each cell shows a thumbnail loaded from the file path, a
 * readable file size and an HH:MM:SS duration. Tapping a thumbnail checks the video: a path not
 * ending in ".mp4", or a size above 30 MB, shows an error dialog; otherwise PlayPreviewVideo is
 * started with the path and the formatted duration. The list is held by reference, so the caller's
 * changes show up after notifyDataSetChanged.
 */
package com.normelin.royal.adapter.goods;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.goods.PlayPreviewVideo;
import com.normelin.royal.activity.goods.VideoBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class ReleaseGoodsVideoGVAdapter extends BaseAdapter {
	private List<VideoBean> videoBeanList;
	private LayoutInflater mInflater = null;
	Context context;
	/**
	 * Shared by getView and every click handler and overwritten by each, which is why the click
	 * handler fetches its own bean again by position.
	 */
	private VideoBean videoBean;
	/**
	 * Holds the current error dialog so a new one can dismiss the previous one; at most one is on
	 * screen.
	 */
	private Dialog errorDialog;

	public ReleaseGoodsVideoGVAdapter(Context mContext,List<VideoBean> list) {
		this.videoBeanList = list;
		this.context = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return videoBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.releasegoods_videogv_item,
					null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		videoBean = videoBeanList.get(position);
		mHolder.videogvSize.setText(FormetFileSize(videoBean.getSize()));
		mHolder.videogvTime.setText(formatDuring(videoBean.getDuration()));
        // The local path is turned into a file URI for ImageLoader, which then loads the thumbnail
        // for this cell.
        ImageLoader.getInstance().displayImage(Uri.fromFile(new File(videoBean.getPath())).toString(), mHolder.videogvImage, ImageLoaderConfig.initDisplayOptions(17));
		mHolder.videogvImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads the bean by the captured position, because the shared videoBean field
				// may have been overwritten by later binds.
				videoBean = videoBeanList.get(position);
				if (!videoBean.getPath().endsWith(".mp4")) {
					showErrorDailog("format");
				} else if (FormetFileSize(videoBean.getSize()) != null) {
					if (compareFileSize(videoBean.getSize())) {
						showErrorDailog("size");
					} else {
						jumpToPreviewActivity(videoBean.getPath(),
                                formatDuring(videoBean.getDuration()));
					}
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView videogvImage;
		TextView videogvSize;
		TextView videogvTime;

		ViewHolder(View view) {
			videogvImage = (ImageView) view.findViewById(R.id.videogv_image);
			videogvSize = (TextView) view.findViewById(R.id.videogv_size);
			videogvTime = (TextView) view.findViewById(R.id.videogv_time);
		}
	}
	
	/**
	 * Splits milliseconds into zero-padded parts. For example, 3,725,000 ms gives "01:02:05".
	 * Hours are taken modulo a day, so 90,000,000 ms (25 hours) gives "01:00:00".
	 */
	public static String formatDuring(long ms) {
	    StringBuilder sb = new StringBuilder();
	    long hours = ms % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
	    long minutes = ms % (1000 * 60 * 60) / (1000 * 60);
	    long seconds = ms % (1000 * 60) / 1000;
	    sb.append(hours>=10? "":"0").append(hours).append(":")
                .append(minutes>=10? "":"0").append(minutes).append(":")
                .append(seconds>=10? "":"0").append(seconds);
	    return sb.toString();
	}

	/**
	 * Chooses the largest unit below the next 1024 step and formats with two decimals. For
	 * example, 1536 gives "1.50KB" and 0 gives "0B".
	 */
	private static String FormetFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS == 0) {
			return "0B";
		} else if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * Returns true when the video is too large. Under 1 GB the limit is 30 MB, that is 31,457,280
	 * bytes, so exactly 30 MB passes; 1 GB or more is always rejected.
	 */
	private static boolean compareFileSize(long fileS) {
		if (fileS < 1073741824) {
			double temp = (double) fileS / 1048576;
			if (temp > 30) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * 显示错误信息
	 */
	private void showErrorDailog(String type) {
		// Closes any earlier dialog before building a new one, so repeated taps do not stack
		// dialogs.
		if (errorDialog != null) {
			errorDialog.dismiss();
		}
		String hintString = "本地上传视频仅支持MP4格式";
		// Any type other than "size" keeps the format message.
		if (type.equals("size")) {
			hintString = "请上传小于30M的视频";
		}
		View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_tv,
				null);
		TextView tv_tishi = (TextView) inflate.findViewById(R.id.tv_tishi);
		tv_tishi.setText(hintString);
		errorDialog = DialogUtil.centerNoCannelDialog(context, hintString, "确定",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						errorDialog.dismiss();
					}
				});
		errorDialog.setCancelable(true);
		errorDialog.show();
	}

	/**
	 * Passes the path, the formatted duration and type 1 as extras to the preview activity.
	 */
	private void jumpToPreviewActivity(String path,String time){
		Intent intent = new Intent(context,PlayPreviewVideo.class);
		Bundle extras = new Bundle();
		extras.putString("videoPath", path);
		extras.putString("time", time);
		extras.putInt("type", 1);
		intent.putExtras(extras);
		context.startActivity(intent);
	}
}
