/*
 * Singleton helper that fills chat list-row views from a SendMsgBeanNew: the timestamp, the avatar
 * and sender name, images, the voice bubble width, video thumbnails with size and length, and
 * file-type icons. Avatar and name lookups run on the RxJava io scheduler and are applied on the
 * main thread. They share bindTokens, so a recycled row only shows the result of its latest bind.
 * Image calls use Universal Image Loader with one option set and store the last URL in the view
 * tag to skip reloading. Upload progress views are registered in ChattingSendFileUtil's static
 * maps.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

/**
 * UI展示工具类
 */
public class ChattingImtemShowUtil {

	/**
	 * Created lazily by getIntance and shared by every caller, so bindTokens is shared too.
	 */
	private static ChattingImtemShowUtil chattingImtemShowUtil;

	// Latest async lookup started for each view; older results for a rebound view are dropped.
	private final Map<View, Object> bindTokens = new WeakHashMap<View, Object>();

	private ChattingImtemShowUtil() {
	}

	public static ChattingImtemShowUtil getIntance() {
		if (chattingImtemShowUtil == null) {
			synchronized (ChattingImtemShowUtil.class) {
				if (chattingImtemShowUtil == null) {
					chattingImtemShowUtil = new ChattingImtemShowUtil();
				}
			}
		}

		return chattingImtemShowUtil;
	}

	/**
	 * 显示时间
	 * 
	 * @param smbn
	 * @param tvTimestamp
	 */
	public void displayTimestamp(SendMsgBeanNew smbn, TextView tvTimestamp) {
		// The timestamp shows only when showtime is null or 0; any other value hides it. A null
		// bean also hides it.
		if (smbn != null && (smbn.getShowtime() == null || smbn.getShowtime() == 0)) {
			tvTimestamp.setVisibility(View.VISIBLE);
			tvTimestamp.setText(DateUtil.getTimestampString(smbn.getSendtime()));
		} else {
			tvTimestamp.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示头像
	 * 
	 * @param smbn
	 * @param ivphoto
	 * @param tvName
	 */
	public void displayHeadPhotoAndName(SendMsgBeanNew smbn, ImageView ivphoto, TextView tvName, boolean isShowName) {
		if (smbn == null) {
			return;
		}

		// An empty group id marks a one-to-one message, and it later keeps the name hidden.
		String groupId = null;
		if (smbn.getGroupid() != null) {
			groupId = smbn.getGroupid();
		} else {
			groupId = "";
		}

		String friendsId = null;
		if (smbn.getSenderid() != null) {
			friendsId = "" + smbn.getSenderid();

			// For "sendUser" messages the cache key joins the sender id and mixId, for example
			// sender 42 with mixId 7 gives "42_7".
			if ("sendUser".equals(smbn.getOperation())) {
				friendsId = smbn.getSenderid() + "_" + smbn.getMixId();
			}
		}

		// The avatar is requested on every call, even when friendsId stayed null.
		loadPhoto(groupId, friendsId, ivphoto);

		// The name shows only for group messages that MessageUtils.isSendMsg reports as not sent,
		// and only when isShowName is true. Every other case hides it.
		if (!AppTools.isEmpty(groupId)) {
			if (!MessageUtils.isSendMsg(smbn)) {
				if (isShowName) {
					tvName.setVisibility(View.VISIBLE);
					loadName(groupId, friendsId, tvName);
				} else {
					tvName.setVisibility(View.GONE);
				}
			} else {
				tvName.setVisibility(View.GONE);
			}
		} else {
			tvName.setVisibility(View.GONE);
		}
	}

	/**
	 * The tag holds the last URL requested, so rebinding the same URL does not restart the load.
	 * An empty URL shows the placeholder and clears the tag, so the next real URL loads.
	 */
	public void displayMyImage(String url, ImageView ivImage) {
		if (!AppTools.isEmptyString(url)) {
			if (!url.equals(ivImage.getTag())) {
				ImageLoader.getInstance().displayImage(url, ivImage, getDisplayOptions());
			}

			ivImage.setTag(url);
		} else {
			ivImage.setImageResource(R.drawable.no_image);
			ivImage.setTag(null);
		}
	}

	public void displayOtherImage(String url, ImageView ivImage) {
		if (!AppTools.isEmptyString(url)) {
			// For URLs containing this host fragment, the chat_min_image_width dimension in pixels
			// is appended as both height and width. A width of 120 gives "@120h_120w_1e_3-2bl".
			if (url.contains("alrevex-im.img")) {
				int dimensionPixelSize = (int) ivImage.getContext().getResources().getDimension(R.dimen.chat_min_image_width);
				url += "@" + dimensionPixelSize + "h_" + dimensionPixelSize + "w_1e_3-2bl";
			}
			
			// The suffixed URL is what gets compared and stored, so the tag check matches across
			// rebinds.
			if (!url.equals(ivImage.getTag())) {
				ImageLoader.getInstance().displayImage(url, ivImage, getDisplayOptions());
			}

			ivImage.setTag(url);
		} else {
			ivImage.setImageResource(R.drawable.no_image);
			ivImage.setTag(null);
		}
	}

	/**
	 * 设置语音的时间长短
	 */
	public void setEmptyViewWidth(View cenView, String strTime, int screenWidth) {
		// Sets the bubble width in proportion to the duration in seconds, clamped to 1..60, up to
		// half the screen. For screenWidth 1080, "15" gives 0.5*1080*15/60 = 135 px and "0" clamps
		// to 1, giving 9 px. Text that is not a number leaves the layout unchanged.
		if(AppTools.isEmptyString(strTime)){
			return;
		}
		
		ViewGroup.LayoutParams layoutParams = cenView.getLayoutParams();
		// 声音最大为60秒
		int secondTime = 0;
		int width = 0;
		try {
			secondTime = Integer.parseInt(strTime);
			secondTime = Math.min(Math.max(secondTime, 1), 60);
			width = (int) ((0.5 * screenWidth) * secondTime / 60);
		} catch (Exception e) {
			return;
		}
		
		try {
			layoutParams.width = width;
			cenView.setLayoutParams(layoutParams);
		} catch (Exception e) {
		}
	}

	/**
	 * A new options object is built on each call. It sets EXACTLY scaling, the no_image drawable
	 * for stub, empty and failed loads, memory and disk caching, and RGB_565 pixels at 2 bytes
	 * each.
	 */
	private DisplayImageOptions getDisplayOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.showStubImage(R.drawable.no_image);
		builder.showImageForEmptyUri(R.drawable.no_image);
		builder.showImageOnFail(R.drawable.no_image);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

	/**
	 * progressSet records layouts already registered. The first time, the layout is simply mapped
	 * to filePath. For a layout seen before, such as a recycled row, its old path key is removed
	 * and the layout is re-mapped to the new path, so a layout keeps one path.
	 */
	public void addToProgressViewMap(String filePath, LinearLayout progressLayout) {
		if (!ChattingSendFileUtil.progressSet.add(progressLayout)) {
			Iterator<String> iterator = ChattingSendFileUtil.progressViewMap.keySet().iterator();

			while (iterator.hasNext()) {
				String next = iterator.next();

				if (ChattingSendFileUtil.progressViewMap.get(next).equals(progressLayout)) {
					if (!next.equals(filePath)) {
						iterator.remove();
						ChattingSendFileUtil.progressViewMap.put(filePath, progressLayout);
					}
					// Leaving the loop right after put keeps the iterator from being used once the
					// map has changed.
					break;
				}
			}
			return;
		}
		ChattingSendFileUtil.progressViewMap.put(filePath, progressLayout);
	}

	/**
	 * Returns -1 when no progress is stored for the path, which keeps it apart from a recorded 0.
	 */
	public int getProgressFromMap(String filePathUrl) {
		if (ChattingSendFileUtil.progressMap.containsKey(filePathUrl)) {
			return ChattingSendFileUtil.progressMap.get(filePathUrl);
		}

		return -1;
	}

	/**
	 * 显示视频的缩略图
	 */
	public void displayMovieThumbPic(Context context, SendMsgBeanNew smbn, ImageView ivMovie) {
		if (smbn == null) {
			return;
		}

		// 网络图片
		String url = smbn.getUrl();

		// 本地缓存图片
		String thumb = smbn.getThumb();

		// 本地文件
		String thumbLocalImage = MessageUtils.getMessageLocalFilePath(smbn);

		if (!AppTools.isEmptyString(thumb) && FileUtils.fileIsExists(thumb)) {
			ImageLoader.getInstance().displayImage(thumb, ivMovie, getDisplayOptions());
		} else if (!AppTools.isEmptyString(url)) {
			ImageLoader.getInstance().displayImage(url, ivMovie, getDisplayOptions());
		} else if (!AppTools.isEmptyString(thumbLocalImage)) {
			// The frame is decoded on the calling thread, not through the image loader, so it is
			// neither cached nor tagged.
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(thumbLocalImage, MediaStore.Video.Thumbnails.MINI_KIND);

			if (bitmap != null) {
				bitmap = scaleBitmap(bitmap, (int) context.getResources().getDimension(R.dimen.chat_min_image_width),
						(int) context.getResources().getDimension(R.dimen.chat_max_image_width));
				ivMovie.setImageBitmap(bitmap);
			} else {
				ivMovie.setImageResource(R.drawable.no_image);
			}
		} else {
			ivMovie.setImageResource(R.drawable.no_image);
		}
	}

	/**
	 * Scales so the longer side falls within [minValue, maxValue] and keeps the aspect ratio. For
	 * 1920x1080 with max 600, scale 0.3125 gives about 600x338. For 100x50 with min 200, scale 2
	 * gives 200x100. Sizes already in range keep scale 1. A zero-sized bitmap returns null.
	 */
	private Bitmap scaleBitmap(Bitmap origin, int minValue, int maxValue) {
		if (origin == null || origin.getHeight() <= 0 || origin.getWidth() <= 0) {
			return null;
		}

		float scale = 1;

		int oW = origin.getWidth();
		int oH = origin.getHeight();

		int oMax = Math.max(oW, oH);

		if (oMax > maxValue) {
			// 最长边比最大值大，缩放到最大值
			scale = (float) maxValue / (float) oMax;
		} else if (oMax < minValue) {
			// 最长边比最小值小，放大到最小值
			scale = (float) minValue / (float) oMax;
		}

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(origin, 0, 0, oW, oH, matrix, true);
	}

	/**
	 * 文件大小展示
	 */
	public void displayMovieSizeAndLen(SendMsgBeanNew smbn, TextView tvFileSize, TextView tvVideoTime) {
		if (smbn == null) {
			return;
		}

		// Both fields are cleared first, so a recycled row never keeps the previous message's
		// values.
		tvFileSize.setText("");
		tvVideoTime.setText("");

		// The bean's own values are used only when size and length are both positive. Otherwise
		// parseVideoUrl's result supplies index 0 as a byte count and index 1 as seconds,
		// truncated from a float. Parse errors are swallowed, and the fields stay empty.
		if (smbn.getFileSize() != null && smbn.getFileSize().intValue() > 0 //
				&& smbn.getVideoTime() != null && smbn.getVideoTime().intValue() > 0) {
			tvFileSize.setText(formetFileSize(smbn.getFileSize().intValue()));
			tvVideoTime.setText(formatDuration(smbn.getVideoTime().intValue()));
		} else {
			String videoUrl = MessageUtils.getMessageNetworkFilePath(smbn);

			if (!AppTools.isEmptyString(videoUrl)) {
				try {
					String[] valus = MessageUtils.parseVideoUrl(videoUrl);

					if (valus != null) {
						if (valus.length >= 1 && valus[0] != null) {
							tvFileSize.setText(formetFileSize(Integer.parseInt(valus[0])));
						}

						if (valus.length >= 2 && valus[1] != null) {
							tvVideoTime.setText(formatDuration((int) Float.parseFloat(valus[1])));
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Uses 1024-based units with two decimals. 512 gives "0.50K", 1536 gives "1.50K" and 5242880
	 * gives "5.00M".
	 */
	private String formetFileSize(long fileSize) {// 转换文件大小
		String fileSizeString = "";
		DecimalFormat df = new DecimalFormat("0.00");
		if (fileSize < 1048576) {
			fileSizeString = df.format((double) fileSize / 1024.0) + "K";
		} else if (fileSize < 1073741824) {
			fileSizeString = df.format((double) fileSize / (1024.0 * 1024.0)) + "M";
		} else {
			fileSizeString = df.format((double) fileSize / (1024.0 * 1024.0 * 1024.0)) + "G";
		}
		return fileSizeString;
	}

	/**
	 * Treats the seconds as milliseconds from the epoch and formats them in GMT as minutes and
	 * seconds. 75 gives "01:15". Hours are dropped, so 3700 gives "01:40".
	 */
	private String formatDuration(int duration) {
		SimpleDateFormat format = new SimpleDateFormat("mm:ss");
		// 时长不受本地时区影响
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(duration * 1000);
	}

	/**
	 * 文件类型识别
	 * 
	 * @param path
	 * @param ivFileType
	 */
	public void showFileLogo(String path, ImageView ivFileType) {
		if (AppTools.isEmptyString(path)) {
			return;
		}

		String type = FileUtils.getFileType(path);

		// Matches by substring and the first match wins, in the order doc, ppt, xls, pdf. So
		// "docx" and "xlsx" also map to the Word and Excel icons.
		if (type.contains("doc")) {
			ivFileType.setImageResource(R.drawable.file_word);
		} else if (type.contains("ppt")) {
			ivFileType.setImageResource(R.drawable.file_ppt);
		} else if (type.contains("xls")) {
			ivFileType.setImageResource(R.drawable.file_excel);
		} else if (type.contains("pdf")) {
			ivFileType.setImageResource(R.drawable.file_pdf);
		} else {
			ivFileType.setImageResource(R.drawable.file_other);
		}
	}

	/**
	 * Each call stores a new token for the view. The io-thread lookup is applied on the main
	 * thread only if that token is still current, so a lookup from an earlier bind of a recycled
	 * view is dropped. A null name becomes "", because RxJava 2 does not accept null in onNext.
	 */
	private void loadName(String groupId, String friendsId, TextView tvName) {
		if (tvName == null) {
			return;
		}

		final Object token = new Object();
		bindTokens.put(tvName, token);

		Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> e) throws Exception {
				String name = ChatCacheUtil.getInstance().getName(groupId, friendsId);

				if (name == null) {
					name = "";
				}

				e.onNext(name);
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
			@Override
			public void accept(String name) throws Exception {
				if (bindTokens.get(tvName) != token) {
					return;
				}
				tvName.setText(name);
			}
		});
	}

	/**
	 * Uses the same token check as loadName in the shared map. Since the avatar and the name use
	 * different views as keys, their tokens never overwrite each other.
	 */
	private void loadPhoto(String groupId, String friendsId, ImageView ivPhoto) {
		final Object token = new Object();
		bindTokens.put(ivPhoto, token);
		Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> e) throws Exception {
				String name = ChatCacheUtil.getInstance().getPhoto(groupId, friendsId);

				if (name == null) {
					name = "";
				}

				e.onNext(name);
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
			@Override
			public void accept(String photoUrl) throws Exception {
				if (bindTokens.get(ivPhoto) != token) {
					return;
				}
				ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(photoUrl), ivPhoto, ImageLoaderConfig.initDisplayOptions(13));
			}
		});
	}

}
