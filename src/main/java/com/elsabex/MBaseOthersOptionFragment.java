/*
 * Gives fragments image options, cache helpers and an event-posting shortcut. The avatar options
 * come from ImageLoaderConfigFactory on first use and are then cached. The fragment registers
 * itself on the default EventBus when its lazy view is created and unregisters in onDestroy.
 * Between those two points it receives events, including sticky events posted before it
 * registered.
 */
package com.elsabex;

import android.os.Bundle;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.simple.eventbus.EventBus;

public class MBaseOthersOptionFragment extends MBaseMotherFragment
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
		if( options_avatar == null )
		{
			options_avatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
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
			options_circle_avatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_circle_image_load_def);
		}

		return options_circle_avatar;
	}

	/**
	 * 获取ImageLoader的实例
	 */
	public ImageLoader getImageLoader()
	{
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
		EventBus.getDefault().post(event, "tag_mbase_event");
	}

	//--------------------- mbase ----------------------------------
	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState)
	{
		super.onMBaseCreateView(savedInstanceState);

		EventBus.getDefault().registerSticky(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Without this call the bus would keep a reference to the destroyed fragment and keep
		// delivering events to it.
		EventBus.getDefault().unregister(this);
	}

}
