/*
 * Gives activities Universal Image Loader display options and cache controls, plus a shortcut for
 * posting events on the default EventBus. The two avatar option sets are built on first request
 * and reused afterwards. Each shows the same placeholder while loading, for an empty URI and on
 * failure, and has memory and disk caching turned on.
 */
package com.elsabex;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.simple.eventbus.EventBus;

abstract class MBaseOthersOptionActivity extends BaseActivity
{
	
	//------------------------对图片的处理--------------------------

	private DisplayImageOptions options_avatar = null  ;
	private DisplayImageOptions options_circle_avatar = null  ;

	/**
	 * 普通的头像
	 *
	 * @return
	 */
	public DisplayImageOptions getImageOptions_avatar()
	{
		// Built once per activity instance; later calls return the same object.
		if( options_avatar == null )
		{
			options_avatar = new DisplayImageOptions.Builder().
					showImageOnLoading(R.drawable.app_rect_image_load_def).
					showImageForEmptyUri(R.drawable.app_rect_image_load_def).
					showImageOnFail(R.drawable.app_rect_image_load_def)
					.cacheInMemory(true).cacheOnDisk(true).build();
		}

		return options_avatar ;
	}
	/**
	 * 圆形头像
	 *
	 * @return
	 */
	public DisplayImageOptions getImageOptions_circle_avatar()
	{
		if( options_circle_avatar == null )
		{
			options_circle_avatar = new DisplayImageOptions.Builder().
					showImageOnLoading(R.drawable.app_circle_image_load_def).
					showImageForEmptyUri(R.drawable.app_circle_image_load_def).
					showImageOnFail(R.drawable.app_circle_image_load_def)
					.cacheInMemory(true).cacheOnDisk(true).build();
		}

		return options_circle_avatar;
	}

	/**
	 * Builds options for the given placeholder on each call.
	 */
	public DisplayImageOptions getImageOptions( int loadingId )
	{
		return new DisplayImageOptions.Builder().
				showImageOnLoading(loadingId).
				showImageForEmptyUri(loadingId).
				showImageOnFail(loadingId)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 获取ImageLoader的实例
	 */
	public ImageLoader getImageLoader()
	{
		// The loader is a process-wide singleton, so the two clear methods affect images for every
		// screen, not just this activity.
		return ImageLoader.getInstance();
	}

	/**
	 * 清除ImageLoader的内存缓存
	 */
	public void clearMemoryCache()
	{
		getImageLoader().clearMemoryCache();
	}

	/**
	 * 清除ImageLoader的硬盘缓存
	 */
	public void clearDiskCache()
	{
		getImageLoader().clearDiskCache();
	}
	//--------------------- mbase ----------------------------------

	public void postEvent(MBaseEvent event)
	{
		// Only subscribers registered under this same tag string receive these events.
		EventBus.getDefault().post(event, "tag_mbase_event");
	}

	//--------------------- mbase ----------------------------------

}
