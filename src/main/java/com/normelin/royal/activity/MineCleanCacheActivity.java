/*
 * Shows how much space the image loader's disk cache and a temp directory take up, and clears them
 * on request. initData collects both paths into tempFilePathList. initView then starts
 * LoadCacheTask, which measures them off the main thread while the ring spins and the clean
 * control is disabled. doCleanCache starts CleanCacheTask, which clears the image loader disk
 * cache, deletes both directories and measures again, so the text shows what remains. queryStorage
 * opens the chat storage list for a logged-in user and the login screen for anyone else.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.view.RingProgressView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 清理缓存
 * 
 */
public class MineCleanCacheActivity extends BaseActivity {
	/**
	 * Filled only by initData and read by both tasks on background threads.
	 */
	ArrayList<String> tempFilePathList = new ArrayList<String>();
	TextView mTextView;
	private TextView mCleanTV;
	RingProgressView mRingProgressView;
	private TextView query_storage;
	
	LoadCacheTask mLoadCacheTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_clean_cache_activity);
		// the paths first: initView starts the task that measures them on another thread
		initData();
		initView();
	}
	
	private void initView() {
		setTitle("清理缓存");
		
		mRingProgressView = (RingProgressView) findViewById(R.id.progress);
		mRingProgressView.setMax(100);

		mTextView = (TextView) findViewById(R.id.text);
		mCleanTV = (TextView) findViewById(R.id.clean_btn);
		query_storage = (TextView) findViewById(R.id.query_storage);
		
		mLoadCacheTask = new LoadCacheTask();
		mLoadCacheTask.execute();
	}

	private void initData() {
		String tempPath = ImageLoader.getInstance().getDiskCache().getDirectory().getAbsolutePath();
		tempFilePathList.add(tempPath);
		
		String picCache = Constants.TEMP_PATH;
		tempFilePathList.add(picCache);
	}

	// 查询储存空间
	public void queryStorage(View view) {
		if (AppTools.isLogin()) {
			startActivity(new Intent(this, MineCleanChatListActivity.class));
		} else {
			ActivityJumpManager.toMine_activity_LoginActivity(this);
		}
	}
	
	// 开始清理缓存
	public void doCleanCache(View view) {
		// Each call creates a new task, because an AsyncTask instance can be executed only once;
		// onPreExecute disables the clean control while the task runs.
		new CleanCacheTask().execute();
	}
	
	class LoadCacheTask extends AsyncTask<Integer, Void, Double> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hidden until the first size is known.
			mTextView.setVisibility(View.INVISIBLE);
			mCleanTV.setText("正在加载中...");
			mCleanTV.setEnabled(false);
			mRingProgressView.startAutoProgress();
		}

		@Override
		protected Double doInBackground(Integer... params) {
			double fileOrFilesSize = FileUtils.getFileOrFilesSize(tempFilePathList, 1);
			return fileOrFilesSize;
		}

		@Override
		protected void onPostExecute(Double result) {
			super.onPostExecute(result);
			mTextView.setVisibility(View.VISIBLE);
			// result is converted to a long before formatting, which drops any fraction.
			mTextView.setText("当前缓存" + FileUtils.FormetFileSize(result.longValue()) + "（不含我信）");
			mCleanTV.setText("点击清理缓存");
			mCleanTV.setEnabled(true);
			mRingProgressView.stopAutoProgress();
		}

	}
	
	class CleanCacheTask extends AsyncTask<Integer, Void, Double> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Left visible, so the last measured size stays on screen while cleaning runs.
			mTextView.setVisibility(View.VISIBLE);
			mCleanTV.setText("正在清理中...");
			mCleanTV.setEnabled(false);
			mRingProgressView.startAutoProgress();
		}

		@Override
		protected Double doInBackground(Integer... params) {
			// Clears the loader's own cache first, then deletes each collected directory.
			ImageLoader.getInstance().getDiskCache().clear(); 
			for (String filePath : tempFilePathList) {
				FileUtils.deleteDirectory(filePath);
			}
			
			// Measures again after deleting, so anything that could not be removed still shows in
			// the size.
			double fileOrFilesSize = FileUtils.getFileOrFilesSize(tempFilePathList, 1);
			return fileOrFilesSize;
		}

		@Override
		protected void onPostExecute(Double result) {
			super.onPostExecute(result);
			mTextView.setText("当前缓存" + FileUtils.FormetFileSize(result.longValue()) + "（不含我信）" );
			mCleanTV.setText("清理缓存完成");
			mCleanTV.setEnabled(true);
			mRingProgressView.stopAutoProgress();
		}

	}
}
