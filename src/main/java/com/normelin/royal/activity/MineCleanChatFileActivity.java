/*
 * Lets the user browse a cached chat's media files grouped by month, select them and delete them.
 * The ChatCacheBean is handed over through a static field, and LoadDataTask fills mDateList and
 * mFileMap from it in the background. The selection handlers record chosen files in
 * mSelectFileMap, which is keyed by absolute path, and update the delete button and the hint
 * showing freeable space. ClearDataTask deletes the selected files, prunes the emptied month
 * sections, then posts the freed size on the EventBus and shows a summary dialog. The adapter
 * holds these same collections, so they are changed in place and then followed by
 * notifyDataSetChanged.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.clean.FileSectionedAdapter;
import com.normelin.royal.bean.clean.ChatCacheBean;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.util.MediaFile;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MineCleanChatFileActivity extends BaseActivity implements
		FileSectionedAdapter.ItemSelectListener {

	private FileSectionedAdapter mFileSectionedAdapter;
	private MBaseLayoutContainer mBaseLayoutContainer;

	/**
	 * Set by obtainIntent before the activity starts and cleared in onDestroy; it is the only way
	 * the bean reaches the activity.
	 */
	private static ChatCacheBean mChatCacheBean;
	/**
	 * Running total of the selected size, recomputed by setCacheSize and lowered by ClearDataTask
	 * after a delete.
	 */
	double fileSize = 0.0;

	private List<String> mDateList;
	/**
	 * Month-string keys in mDateList order; the adapter reads the same instances, so they must
	 * never be reassigned.
	 */
	private Map<String, List<File>> mFileMap;
	/**
	 * Keyed by absolute path, so selecting a file twice keeps one entry.
	 */
	private Map<String, File> mSelectFileMap;
	private RecyclerView mChatRV;
	private TextView mHintTV;
	private TextView deleteTV;
	private LoadingDialog loadingDialog;
	private LoadDataTask mLoadDataTask;

	/**
	 * The bean goes into a static field rather than the Intent, so the latest call wins if two are
	 * made before launch.
	 */
	public static Intent obtainIntent(Context context,
			ChatCacheBean mChatCacheBean) {
		Intent mIntent = new Intent(context, MineCleanChatFileActivity.class);
		MineCleanChatFileActivity.mChatCacheBean = mChatCacheBean;
		return mIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_clean_chat_file_activity);

		initData();
		initView();

	}

	private void initData() {
		// finish() does not return from here, so the collections are still created; LoadDataTask's
		// null check then leaves them empty.
		if (mChatCacheBean == null) {
			finish();
		}
		mDateList = new ArrayList<String>();
		mFileMap = new HashMap<String, List<File>>();
		mSelectFileMap = new HashMap<String, File>();
		loadingDialog = new LoadingDialog(MineCleanChatFileActivity.this, null);
	}

	private void initView() {
		setTitle("聊天列表");

		mChatRV = (RecyclerView) findViewById(R.id.recyclerView);
		mHintTV = (TextView) findViewById(R.id.hint);
		deleteTV = (TextView) findViewById(R.id.delete);
		mBaseLayoutContainer = new MBaseLayoutContainer(mChatRV);
		mBaseLayoutContainer.setFullOnClick(true);

		mFileSectionedAdapter = new FileSectionedAdapter(this, mDateList,
				mFileMap, mSelectFileMap);
		mFileSectionedAdapter.setItemSelectListener(this);
		mChatRV.setAdapter(mFileSectionedAdapter);
		// Four columns; the span lookup below makes section headers span the full row.
		GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 4);
		// 配置让 Header、Footer 和分组分组占满一行
		mGridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(
				mFileSectionedAdapter, mGridLayoutManager));
		mChatRV.setLayoutManager(mGridLayoutManager);

		showProgress();

		mLoadDataTask = new LoadDataTask();
		// The bean is passed as the task parameter; loading runs off the UI thread while the
		// progress view is shown.
		mLoadDataTask.execute(mChatCacheBean);

		deleteTV.setEnabled(false);
	}

	private void showContentView() {
		mBaseLayoutContainer.showContentView();
	}

	private void showEmptyView() {
		mBaseLayoutContainer.showEmptyView();
	}

	private void showProgress() {
		mBaseLayoutContainer.showLoadingViewProgress();
	}

	private void displayContent() {
		// The map holds only sections with at least one file, because ClearDataTask removes
		// emptied ones.
		if (mFileMap.size() > 0) {
			showContentView();
		} else {
			showEmptyView();
		}

	}

	/**
	 * The view tag carries the section index. Clicking toggles the whole section: it deselects
	 * when every file in it is already chosen, otherwise it selects the rest.
	 */
	public void selectFile(View v) {
		int section = (Integer) v.getTag();
		String key = mDateList.get(section);
		List<File> mFileList = mFileMap.get(key);
		int length = 0;
		if (mFileList != null) {
			length = mFileList.size();
		}
		boolean isAllChecked = true;
		// Shortcut: if the section has more files than the total selection, it cannot be fully
		// selected. Example: 3 files against 2 selections means select; 3 files against 5
		// selections falls through to the path check.
		if (length > mSelectFileMap.size()) {
			isAllChecked = false;
		} else {
			for (File file : mFileList) {
				if (!mSelectFileMap.containsKey(file.getAbsolutePath())) {
					isAllChecked = false;
					break;
				}
			}
		}

		if (!isAllChecked) {
			for (File diceBean : mFileList) {
				if (!mSelectFileMap.containsKey(diceBean.getAbsolutePath())) {
					mSelectFileMap.put(diceBean.getAbsolutePath(), diceBean);
				}
			}

			deleteTV.setTextColor(Color.parseColor("#ff3c29"));
			deleteTV.setEnabled(true);
		} else {
			for (File diceBean : mFileList) {
				mSelectFileMap.remove(diceBean.getAbsolutePath());
			}
			deleteTV.setTextColor(getResources()
					.getColor(R.color.color_999999));
			deleteTV.setEnabled(false);
		}
		mFileSectionedAdapter.notifyDataSetChanged();
		setCacheSize();
	}

	/**
	 * Counts all files across sections. If every one is selected, it clears the selection;
	 * otherwise it selects everything. Equal counts imply full selection because keys are paths
	 * drawn only from mFileMap.
	 */
	public void doAllSelect(View view) {
		int length = 0;
		if (mFileMap != null && mFileMap.size() > 0) {
			for (String key : mFileMap.keySet()) {
				length += mFileMap.get(key).size();
			}
		}
		if (length == mSelectFileMap.size() && length > 0) {
			mSelectFileMap.clear();
			deleteTV.setTextColor(getResources().getColor(R.color.color_999999));
			deleteTV.setEnabled(false);
		} else {
			for (List<File> mFileList : mFileMap.values()) {
				for (File mDiceBean : mFileList) {
					if (!mSelectFileMap.containsKey(mDiceBean
							.getAbsolutePath())) {
						mSelectFileMap.put(mDiceBean.getAbsolutePath(),
								mDiceBean);
					}
				}

			}
			deleteTV.setTextColor(Color.parseColor("#ff3c29"));
			deleteTV.setEnabled(true);
		}
		mFileSectionedAdapter.notifyDataSetChanged();
		setCacheSize();
	}

	public void deleteChatCache(View v) {
		ClearDataTask mClearDataTask = new ClearDataTask();
		mClearDataTask.execute();
	}

	/**
	 * Toggles one thumbnail by changing its icon directly, without a full adapter refresh. The
	 * delete button is disabled only once the selection becomes empty.
	 */
	@Override
	public void onClick(ImageView view, int section, int position) {
		String key = mDateList.get(section);
		List<File> mFileList = mFileMap.get(key);
		File diceBean = mFileList.get(position);
		if (mSelectFileMap.containsKey(diceBean.getAbsolutePath())) {
			view.setImageResource(R.drawable.icon_clean_unchecked2);
			mSelectFileMap.remove(diceBean.getAbsolutePath());
			if (mSelectFileMap.size() == 0) {
				deleteTV.setTextColor(getResources().getColor(
						R.color.color_999999));
				deleteTV.setEnabled(false);
			}
		} else {
			view.setImageResource(R.drawable.icon_clean_checked);
			mSelectFileMap.put(diceBean.getAbsolutePath(), diceBean);
			deleteTV.setTextColor(Color.parseColor("#ff3c29"));
			deleteTV.setEnabled(true);
		}
		setCacheSize();
	}

	/**
	 * Recomputes the total from scratch rather than adjusting it, so repeated toggles cannot
	 * drift. The second argument of 1 is passed unchanged to FileUtils.
	 */
	private void setCacheSize() {
		fileSize = 0;
		if (mSelectFileMap != null) {
			for (Map.Entry<String, File> entry : mSelectFileMap.entrySet()) {

				File diceBean = entry.getValue();
				if (diceBean != null) {
					fileSize += FileUtils.getFileOrFilesSize(
							diceBean.getAbsolutePath(), 1);
				}
			}
			if (fileSize > 0) {
				mHintTV.setText("可释放空间" + FileUtils.FormetFileSize((long) fileSize));
			} else {
				mHintTV.setText("");
			}
		}
	}

	/**
	 * Runs in order: snapshot the selection on the UI thread, delete in the background, then
	 * rebuild the sections and notify listeners on the UI thread.
	 */
	class ClearDataTask extends AsyncTask<Void, Integer, List<String>> {
		double deleteSize = 0.0;
		List<File> mDeleteList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Copied here so that later selection changes cannot alter what the background loop
			// deletes.
			mDeleteList = new ArrayList<File>(mSelectFileMap.values());
			loadingDialog.setLoadtext("正在删除");
			loadingDialog.show();
		}

		@Override
		protected List<String> doInBackground(Void... params) {
			// The progress steps 10, 50, 80 and 100 are fixed milestones, not measured progress.
			publishProgress(10);
			if (mDeleteList.size() > 0) {

				for (File mDiceBean : mDeleteList) {
					// The size is taken before delete(), while the path still exists.
					deleteSize += FileUtils.getFileOrFilesSize(
							mDiceBean.getAbsolutePath(), 1);
					mDiceBean.delete();
				}
				publishProgress(50);
			}

			List<String> delList = new ArrayList<String>();
			publishProgress(80);
			publishProgress(100);
			// The background thread updates the shared field; onPostExecute reads it afterwards to
			// refresh the hint.
			fileSize -= deleteSize;
			return delList;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			loadingDialog.setLoadtext("正在删除：" + values[0] + "%");
		}

		@Override
		protected void onPostExecute(List<String> result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			for (List<File> files : mFileMap.values()) {
				// Matches by File equality against the snapshot, removing the deleted entries from
				// every month list.
				files.removeAll(mDeleteList);
			}
			mSelectFileMap.clear();
			deleteTV.setTextColor(getResources().getColor(R.color.color_999999));
			deleteTV.setEnabled(false);

			// drop the date sections that no longer hold any file
			for (String date : mDateList) {
				List<File> files = mFileMap.get(date);
				if (files == null || files.isEmpty()) {
					// Empty months are collected into result and removed from mDateList after the
					// loop, because removing from a list while iterating it with for-each throws
					// ConcurrentModificationException. Removing from mFileMap inside the loop is
					// fine, since the loop walks mDateList.
					result.add(date);
					mFileMap.remove(date);
				}
			}
			mDateList.removeAll(result);
			mFileSectionedAdapter.notifyDataSetChanged();
			if (fileSize > 0) {
				mHintTV.setText("可释放空间"
						+ FileUtils.FormetFileSize((long) fileSize));
			} else {
				mHintTV.setText("");
			}

			// Other components receive the freed byte total under this tag.
			EventBus.getDefault().post(
					new MBaseEvent("key_delete_cache ", deleteSize),
					"mbase_event_tag_delete_cache");
			displayContent();
			// Divides by 1000. Example: 2,500,000 bytes is reported as 2500.0 KB.
			showDialog("已经成功清理" + deleteSize / 1000 + "KB的空间");
		}
	}

	/**
	 * Rebuilds the month sections from the bean's file list and returns 0.0, so fileSize restarts
	 * at zero with nothing selected.
	 */
	class LoadDataTask extends AsyncTask<ChatCacheBean, Void, Double> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showProgress();
		}

		@Override
		protected Double doInBackground(ChatCacheBean... params) {
			ChatCacheBean chatCacheBean = params[0];
			if (chatCacheBean != null && chatCacheBean.cacheFileList != null) {

				mFileMap.clear();
				mDateList.clear();

				// Months are added to mDateList in the order their first file appears, not sorted.
				// Missing files and audio files are skipped.
				for (File mDiceBean : chatCacheBean.cacheFileList) {
					String date;
					if (mDiceBean.exists()
							&& !MediaFile.isAudioFileType(mDiceBean.getPath())) {
						if (mDiceBean.isFile()) {
							date = DateUtil.getYearAndMonthString(mDiceBean
									.lastModified());
							if (mFileMap.containsKey(date)) {
								mFileMap.get(date).add(mDiceBean);
							} else {
								mDateList.add(date);
								List<File> list = new ArrayList<File>();
								list.add(mDiceBean);
								mFileMap.put(date, list);
							}
						} else {
							// Directories are not listed; they are deleted from disk while
							// loading.
							FileUtils.deleteDirectory(mDiceBean
									.getAbsolutePath());
						}
					}

				}
			}

			return 0.0;
		}

		@Override
		protected void onPostExecute(Double result) {
			super.onPostExecute(result);
			fileSize = result;
			mFileSectionedAdapter.notifyDataSetChanged();
			displayContent();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static bean so it does not outlive the screen; it must be set again by
		// obtainIntent before the next launch.
		mChatCacheBean = null;
	}

	private void showDialog(String message) {
		MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this);
		mBaseSimpleDialog.setTitle("温馨提示");
		mBaseSimpleDialog.setMessage(message);
		mBaseSimpleDialog.setRightBtnText("确定");
		mBaseSimpleDialog.show();
	}
}
