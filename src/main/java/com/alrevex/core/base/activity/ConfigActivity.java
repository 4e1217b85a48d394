/*
 * Gives activities the shared Universal Image Loader singleton, plus display options that show one
 * drawable while loading, for an empty URI and on failure, with memory and disk caching.
 */
package com.alrevex.core.base.activity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 配置Activity（图片加载）
 */
class ConfigActivity extends OtherConfigActivity {

	/**
	 * Builds options for the given placeholder on each call.
	 */
	public DisplayImageOptions getImageOptions(int errorResourceId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(errorResourceId)
				.showImageForEmptyUri(errorResourceId)
				.showImageOnFail(errorResourceId).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	/**
	 * 获取ImageLoader
	 */
	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/**
	 * Acts on the shared singleton, so it clears cached images for every screen.
	 */
	public void clearMemoryCache() {
		getImageLoader().clearMemoryCache();
	};

	public void clearDiskCache() {
		getImageLoader().clearDiskCache();
	};

}
