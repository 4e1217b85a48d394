/*
 * Shows a swipeable full-screen pager of image and video chat messages. obtainIntent packs a start
 * index and the message list; onCreate builds the adapter and a "current of total" indicator,
 * limits offscreen pages, restores the page across recreation, and sets up the OSS helper and a
 * SendMessageOperationNew. The adapter picks a fragment type from the message type and file
 * extension, and it keeps frgs in step with live pages by adding each created fragment and
 * removing it when it is destroyed. onActivityResult uses frgs to forward results to the page on
 * screen, and the volume keys adjust the music stream.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelin.royal.adapter.HackyViewPager;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.fragment.ChatImageDetailFragment;
import com.normelin.royal.chat.fragment.ChatUniversalVideoFragment;
import com.normelin.royal.chat.fragment.ChatVideoPlayerFragment;
import com.normelin.royal.chat.news.SendMessageOperationNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.AliyunUploadFileUtil;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal_home.R;

import java.util.ArrayList;

/**
 * 图片、视频查看
 * 
 */
public class ChatMediaPagerActivity extends ChatBaseActivity {
	/**
	 * Bundle key under which the current page is saved and restored across recreation.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_FILE_INDEX = "file_index";
	public static final String EXTRA_SENDMSGBEANNEWLIST = "sendMsgBeanNewList";

	private ImagePagerAdapter mAdapter;
	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;

	private ArrayList<SendMsgBeanNew> sendMsgBeanNewList;
	/**
	 * Maps a page position to its fragment, holding only pages the adapter has created and not yet
	 * destroyed.
	 */
	private SparseArray<Fragment> frgs = new SparseArray<Fragment>();
	private AudioManager mAudioManager = null; // 定义声音管理器
	public SendMessageOperationNew sendMessageOperation;

	public static Intent obtainIntent(Context activity, int position,
			ArrayList<SendMsgBeanNew> sendMsgBeanNewList) {
		Intent intent = new Intent(activity, ChatMediaPagerActivity.class);
		intent.putExtra(EXTRA_FILE_INDEX, position);
		intent.putParcelableArrayListExtra(EXTRA_SENDMSGBEANNEWLIST,
				sendMsgBeanNewList);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

		// Falls back to the first page when the index extra is missing.
		pagerPosition = getIntent().getIntExtra(EXTRA_FILE_INDEX, 0);
		sendMsgBeanNewList = getIntent().getParcelableArrayListExtra(
				EXTRA_SENDMSGBEANNEWLIST);
		// A missing list is replaced with an empty one, so the adapter count becomes 0 and the
		// size checks below do not fail.
		if (sendMsgBeanNewList == null) {
			sendMsgBeanNewList = new ArrayList<SendMsgBeanNew>();
		}

		mPager = (HackyViewPager) findViewById(R.id.pager);
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
				sendMsgBeanNewList);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);

		// The first text assumes page 1; when setCurrentItem below moves to another page, the
		// listener registered first rewrites it.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager
				.getAdapter().getCount());// 获取当前page的位置(第一次)
		indicator.setText(text);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); // 初始化
																		// 声音管理器
		mPager.setOffscreenPageLimit(sendMsgBeanNewList.size() <= 5 ? sendMsgBeanNewList
				.size() : 5);// 设置页面数量限制
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {// 监听page翻页时间
					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						if (position != pagerPosition)
							pagerPosition = position;
						CharSequence text = getString(R.string.viewpager_indicator,
								position + 1, mPager.getAdapter().getCount());
						indicator.setText(text);
					}
				});
		if (savedInstanceState != null) {// 当手机屏幕转屏时，保留显示的position
			// A saved position from recreation takes priority over the index passed in the intent.
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(pagerPosition);
		AliyunUploadFileUtil.getInstance().initOssHangzhou(AppTools.getLoginId());// 初始化阿里云杭州

		sendMessageOperation = new SendMessageOperationNew(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {// 核心fragment加载
		/**
		 * Refers to the same list instance as the activity's field.
		 */
		public ArrayList<SendMsgBeanNew> sendMsgBeanNewList;

		public ImagePagerAdapter(FragmentManager fm,
				ArrayList<SendMsgBeanNew> sendMsgBeanNewList) {
			super(fm);
			this.sendMsgBeanNewList = sendMsgBeanNewList;
		}

		@Override
		public int getCount() {
			return sendMsgBeanNewList == null ? 0 : sendMsgBeanNewList.size();
		}

		@Override
		public Fragment getItem(int position) {
			SendMsgBeanNew sendMsgBeanNew = sendMsgBeanNewList.get(position);
			Fragment fragment = null;
			// For "movie" messages, a ".3gp" or ".mp4" type uses the universal video fragment and
			// any other type uses the video player fragment; every other message type is shown as
			// an image.
			if ("movie".equals(sendMsgBeanNew.getMsgtype())) {
				String fileType = FileUtils.getFileType(sendMsgBeanNew
						.getFilepath());
				if (fileType.equals(".3gp") || fileType.equals(".mp4")) {
					fragment = ChatUniversalVideoFragment
							.newInstance(sendMsgBeanNew);
				} else {
					fragment = ChatVideoPlayerFragment
							.newInstance(sendMsgBeanNew);
				}
			} else {// 照片
				fragment = ChatImageDetailFragment.newInstance(sendMsgBeanNew);
			}
			// Registered here so onActivityResult can reach the fragment for this position.
			frgs.put(position, fragment);
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Removed here so frgs never points at a fragment the adapter has released.
			frgs.remove(position);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 当有按键被按下时触发
		// Volume keys are consumed here (returning true) and always change the music stream,
		// showing the volume UI and playing a feedback sound.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) { // 按下音量+键
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); // 增加音量

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only to the fragment of the page shown, and only while frgs still
		// holds it.
		int selectPosition = mPager.getCurrentItem();
		if (frgs.get(selectPosition) != null) {
			frgs.get(selectPosition).onActivityResult(requestCode, resultCode,
					data);
		}
	}
}
