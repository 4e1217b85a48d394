/*
 * Configures Universal Image Loader. initImageLoader sets up the shared ImageLoader singleton
 * once. The option builders turn an integer into placeholder, failure and rounding settings for
 * each display call. The two listener factories retry a failed download once on another host.
 * initImageLoader has to run before any displayImage call. The listeners pass their type back into
 * initDisplayOptions or initHotSaleOptions, so the retried image gets placeholders chosen by the
 * same value.
 */
package com.normelin.royal.load_image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ImageLoaderConfig {

	/**
	 * Unlike initDisplayOptions, type here is used directly as a drawable resource id for the
	 * loading, empty-URI and failure images. For example, R.drawable.no_image shows that image in
	 * all three states.
	 */
	public static DisplayImageOptions initHotSaleOptions(int type) {

		final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		builder.showStubImage(type);
		builder.showImageForEmptyUri(type);
		builder.showImageOnFail(type);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		// RGB_565 uses two bytes per pixel instead of four and has no alpha, so bitmaps take half
		// the memory and transparent areas render opaque.
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

	/**
	 * Maps a display type to one placeholder drawable, used for loading, empty URI and failure,
	 * plus an optional rounded displayer. Any unmatched type, such as 0 or 5, falls to the final
	 * else and gets app_rect_image_load_def with no rounding. For example, type 7 gives
	 * default_head with radius 360, while type 4 gives the same drawable unrounded.
	 */
	public static DisplayImageOptions initDisplayOptions(int type) {

		final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		if (type == 1) {
			builder.showStubImage(R.drawable.city_wide_near_activity_default_poster);
			builder.showImageForEmptyUri(R.drawable.city_wide_near_activity_default_poster);
			builder.showImageOnFail(R.drawable.city_wide_near_activity_default_poster);
		} else if (type == 2) {
			builder.showStubImage(R.drawable.no_image);
			builder.showImageForEmptyUri(R.drawable.no_image);
			builder.showImageOnFail(R.drawable.no_image);
		} else if (type == 6) {
			builder.showStubImage(R.drawable.no_image);
			builder.showImageForEmptyUri(R.drawable.no_image);
			builder.showImageOnFail(R.drawable.no_image);
			// Radius 360 rounds far more than the radius 5 used by types 8, 3 and 14.
			builder.displayer(new RoundedBitmapDisplayer(360));
		} else if (type == 8) {
			builder.showStubImage(R.drawable.no_image);
			builder.showImageForEmptyUri(R.drawable.no_image);
			builder.showImageOnFail(R.drawable.no_image);
			builder.displayer(new RoundedBitmapDisplayer(5));
		} else if (type == 3) {

			builder.showStubImage(R.drawable.default_shop_logo_over);

			builder.showImageForEmptyUri(R.drawable.default_shop_logo_over);

			builder.showImageOnFail(R.drawable.default_shop_logo_over);
			builder.displayer(new RoundedBitmapDisplayer(5));
		} else if (type == 4) {
			builder.showStubImage(R.drawable.default_head);
			builder.showImageForEmptyUri(R.drawable.default_head);
			builder.showImageOnFail(R.drawable.default_head);
		} else if (type == 7) {
			builder.showStubImage(R.drawable.default_head);
			builder.showImageForEmptyUri(R.drawable.default_head);
			builder.showImageOnFail(R.drawable.default_head);
			builder.displayer(new RoundedBitmapDisplayer(360));
		} else if (type == 9) {
			builder.showStubImage(R.drawable.head_rect);
			builder.showImageForEmptyUri(R.drawable.head_rect);
			builder.showImageOnFail(R.drawable.head_rect);
		} else if (type == 10) {
			builder.showStubImage(R.drawable.shop_defaultround_head);
			builder.showImageForEmptyUri(R.drawable.shop_defaultround_head);
			builder.showImageOnFail(R.drawable.shop_defaultround_head);
			builder.displayer(new RoundedBitmapDisplayer(360));
		} else if (type == 11) {
			builder.showStubImage(R.drawable.factory_defaultround_head);
			builder.showImageForEmptyUri(R.drawable.factory_defaultround_head);
			builder.showImageOnFail(R.drawable.factory_defaultround_head);
			builder.displayer(new RoundedBitmapDisplayer(360));
		} else if (type == 12) {
			builder.showStubImage(R.drawable.social_head_rect);
			builder.showImageForEmptyUri(R.drawable.social_head_rect);
			builder.showImageOnFail(R.drawable.social_head_rect);
		} else if (type == 13) {
			builder.showStubImage(R.drawable.contact_photo);
			builder.showImageForEmptyUri(R.drawable.contact_photo);
			builder.showImageOnFail(R.drawable.contact_photo);
		} else if (type == 14) {
			builder.showStubImage(R.drawable.contact_photo);
			builder.showImageForEmptyUri(R.drawable.contact_photo);
			builder.showImageOnFail(R.drawable.contact_photo);
			builder.displayer(new RoundedBitmapDisplayer(5));
		} else if (type == 15) {
			builder.showStubImage(R.drawable.photo_default_cover);
			builder.showImageForEmptyUri(R.drawable.photo_default_cover);
			builder.showImageOnFail(R.drawable.photo_default_cover);
		} else if (type == 16) {

			builder.showStubImage(R.drawable.factory_defaultround_head);
			builder.showImageForEmptyUri(R.drawable.factory_defaultround_head);
			builder.showImageOnFail(R.drawable.factory_defaultround_head);
			// Only type 16 applies EXIF orientation, so rotated photos display upright; every
			// other type ignores that tag.
			builder.considerExifParams(true);
		} else if (type == 17) {
			builder.showStubImage(R.drawable.read_thumbnail_failure);
			builder.showImageForEmptyUri(R.drawable.read_thumbnail_failure);
			builder.showImageOnFail(R.drawable.read_thumbnail_failure);
		} else {
			builder.showStubImage(R.drawable.app_rect_image_load_def);
			builder.showImageForEmptyUri(R.drawable.app_rect_image_load_def);
			builder.showImageOnFail(R.drawable.app_rect_image_load_def);
		}

		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

	/**
	 * Gives the same options as initDisplayOptions(8): no_image placeholders with corner radius 5.
	 */
	public static DisplayImageOptions initDisplayOptions() {
		final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		builder.showStubImage(R.drawable.no_image);
		builder.showImageForEmptyUri(R.drawable.no_image);
		builder.showImageOnFail(R.drawable.no_image);
		builder.displayer(new RoundedBitmapDisplayer(5));
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

	/**
	 * Must run before any displayImage call, because the singleton will not load images until init
	 * has been given a configuration. cacheDir is wrapped in a File here without being created or
	 * checked.
	 */
	public static void initImageLoader(Context context, String cacheDir) {
		File cacheDirFile = new File(cacheDir);
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// Thread.NORM_PRIORITY is 5, so loader threads run at priority 3.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		// Keeps one decoded size per URI in memory, so showing a URL at a second size replaces the
		// cached bitmap instead of adding another.
		config.denyCacheImageMultipleSizesInMemory();
		config.memoryCacheExtraOptions(800, 600);
		// Once the 10485760-byte limit is reached, the least frequently used bitmaps are evicted
		// first.
		config.memoryCache(new UsingFreqLimitedMemoryCache(10 * 1024 * 1024)); // 可以通过自己的内存缓存实现,这里设置的是使用的最大的内存10M
		// UnlimitedDiskCache never evicts, so files in cacheDir build up with no size cap.
		config.diskCache(new UnlimitedDiskCache(cacheDirFile)); // 缓存到本地目录
		config.tasksProcessingOrder(QueueProcessingType.FIFO);
		// With FIFO order and three threads, queued images load in request order, at most three at
		// a time.
		config.threadPoolSize(3);
		ImageLoaderConfiguration imageLoaderConfiguration = config.build();
		ImageLoader.getInstance().init(imageLoaderConfiguration);
		// Called after init, as it acts on the loader state that init sets up.
		ImageLoader.getInstance().handleSlowNetwork(true);
	}

	public static ImageLoadingListener getListner(final int type) {
		return new ImageLoadingListener() {
		
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				// Each guard returns quietly, leaving the view as the failed load left it.
				if (TextUtils.isEmpty(imageUri)) {
					return;
				}
				if (!imageUri.startsWith("http://")) {

					return;
				}

				// indexOf finds the first ".com". If it sits at index 17, the kept path starts at
				// 17 + 4 = 21, so a path like "/p/1.jpg" is carried over.
				int i = imageUri.indexOf(".com");
				if (i < 0) {
					return;
				}

				if (imageUri.length() <= i + ".com".length()) {

					return;
				}

				// retry the same path on the secondary host
				if (imageUri.startsWith("http://goodsimg")) {

					String str2 = imageUri.substring(i + ".com".length());

					str2 = "http://goodsimg2.mall.example" + str2;
					// A null listener means a second failure does not start another retry. view
					// must be an ImageView, or the cast throws ClassCastException.
					ImageLoader.getInstance().displayImage(str2, (ImageView) view, initDisplayOptions(type), null);
				} else if (imageUri.startsWith("http://thumb")) {
					String str2 = imageUri.substring(i + ".com".length());
					str2 = "http://thumb2.mall.example" + str2;

					ImageLoader.getInstance().displayImage(str2, (ImageView) view, initDisplayOptions(type), null);

				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		};

	}

	public static ImageLoadingListener getHotListner(final int defShowImage) {
		return new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				if (TextUtils.isEmpty(imageUri)) {
					return;
				}
				// on failure, retry the same path on the cdn host
				int i = imageUri.indexOf(".com");
				if (i < 0) {
					return;
				}
				if (imageUri.length() <= i + ".com".length()) {
					return;
				}
				String str2 = imageUri.substring(i + ".com".length());
				str2 = "http://cdngoodsimg.mall.example" + str2;
				// Again a null listener, so the cdn attempt happens at most once for each failed
				// original load.
				ImageLoader.getInstance().displayImage(str2, (ImageView) view, initHotSaleOptions(defShowImage), null);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		};

	}

}
