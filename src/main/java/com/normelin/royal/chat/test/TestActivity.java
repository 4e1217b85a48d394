/*
 * Shows a chat image and a circular progress bar on the test layout and sends one user-info
 * request. onCreate loads a bitmap from a fixed local file path, bounded to 30% of the screen
 * width, and puts it into the BubbleImageView under a translucent black tint. It then starts a
 * Handler loop that advances the progress bar and calls ChatHttpUtils.getUserInfo with an empty
 * success handler. getDisplayOptions supplies the caching and decoding settings for the image
 * load.
 */
package com.normelin.royal.chat.test;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.view.BubbleImageView;
import com.normelin.royal.view.CircleProgressBar;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class TestActivity extends ChatBaseActivity {

	BubbleImageView iv_chatImage;
	private Handler mHandler;
	private CircleProgressBar circleProgressBar;

	int max = 100;
	ImageView iv_Image;
	private int screenHeight;
	private int screenWidth;
	int progress = 2;
	@SuppressWarnings("unused")
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		iv_chatImage = (BubbleImageView) findViewById(R.id.iv_chatImage);
		iv_Image = (ImageView) findViewById(R.id.iv_Image);
		String path = "file://storage/emulated/0/DCIM/191598843.png";
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Square bound of 30% of the screen width, truncated to int; on a 1080-pixel-wide screen
		// both sides are 324.
		final ImageSize maxImageSize = new ImageSize((int) (screenWidth * 0.3), (int) (screenWidth * 0.3));
		ImageLoader.getInstance().loadImage(path, maxImageSize, getDisplayOptions(), new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				iv_chatImage.setImageBitmap(loadedImage);
				// Black at alpha 0x77 darkens the bubble image; it is applied only once the bitmap
				// has arrived.
				iv_chatImage.setColorFilter(Color.parseColor("#77000000"));
			}

		});
		circleProgressBar = (CircleProgressBar) findViewById(R.id.circleProgressBar);
		circleProgressBar.setMax(max);
		// Created on the main thread in onCreate, so handleMessage runs there and can update
		// circleProgressBar directly.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// advance the progress bar every 100 ms until it reaches max
					if (progress <= max) {
						// progress starts at 2, so the bar shows 2 through 100 in 99 updates about
						// 100 ms apart, roughly 9.8 s. After 100 the counter reads 101, the check
						// fails, and no further message is posted.
						circleProgressBar.setProgress(progress++);
						mHandler.sendEmptyMessageDelayed(1, 100);
					}
					break;
				}
			}

		};
		// Starts the loop at once; every later step is scheduled from handleMessage itself.
		mHandler.sendEmptyMessage(1);
		ChatHttpUtils.getInstance().getUserInfo(223, 223, new ChatHttpResponseHandler<ChatFriendBean>() {

			@Override
			public void onSuccess(ChatFriendBean response, String... params) {
			}
		});
	}

	private DisplayImageOptions getDisplayOptions() {
		DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
		// EXACTLY scales the image down to exactly the target size.
		displayImageOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
		// The same contact_photo drawable serves as the placeholder while loading, for an empty
		// URI and on failure.
		displayImageOptionsBuilder.showStubImage(R.drawable.contact_photo);
		displayImageOptionsBuilder.showImageForEmptyUri(R.drawable.contact_photo);
		displayImageOptionsBuilder.showImageOnFail(R.drawable.contact_photo);
		displayImageOptionsBuilder.cacheInMemory(true);
		displayImageOptionsBuilder.cacheOnDisc(true);
		// RGB_565 uses 2 bytes per pixel and has no alpha channel, halving memory against
		// ARGB_8888.
		displayImageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		return displayImageOptionsBuilder.build();

	}

}
