package com.alrevex.core.base.activity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 配置Activity（图片加载）
 */
class ConfigActivity extends OtherConfigActivity {

	private DisplayImageOptions options_avatar = null;

	/**
	 * Built once per activity, on the first call. Later calls return the cached options even if
	 * errorResourceId differs, so the first id wins.
	 */
	public DisplayImageOptions getImageOptions(int errorResourceId) {
		if (options_avatar == null) {
			options_avatar = new DisplayImageOptions.Builder()
					.showImageOnLoading(errorResourceId)
					.showImageForEmptyUri(errorResourceId)
					.showImageOnFail(errorResourceId).cacheInMemory(true)
					.cacheOnDisk(true).build();
		}
		return options_avatar;
	}

	/**
	 * 获取ImageLoader
	 */
	public ImageLoader getImageLoader() {
		// A process-wide singleton. Clearing its caches affects every screen, and it must be
		// initialised before images are displayed.
		return ImageLoader.getInstance();
	}

	public void clearMemoryCache() {
		getImageLoader().clearMemoryCache();
	};

	public void clearDiskCache() {
		getImageLoader().clearDiskCache();
	};

}
