/*
 * Shows a store's reviews, filtered by a rating tab and loaded 14 at a time, with pull-to-refresh
 * and batch deletion. loadCommentTask reads the shared fields storeid, commmentIndex and page when
 * it runs, and appends the results to list, which the adapter wraps. Tab changes and header
 * refresh reset page to 1 and clear the list, while footer refresh advances page. loadGeneration
 * stamps each load task so results requested before a tab change are discarded. For deletion,
 * wheatherSelectDeleteItem gathers the selected reviews into grids and deleteList, and
 * deleteCommentTask removes them locally when the server answers code "0".
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.RevertCommentAdapter;
import com.normelin.royal.bean.UserCommentBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户评论
 */
public class Mine_activity_UserRating extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private RadioGroup mGroup;
	private ListView lv_content;
	private LoadingDialog loading;
	private LoadTipView loadView;
	private List<UserCommentBean> list;
	private List<UserCommentBean> deleteList;
	private RevertCommentAdapter adapter;
	private PullToRefreshView pullToRefreshView;
	/**
	 * Comma-separated ids of the reviews selected for deletion; it is rebuilt by
	 * wheatherSelectDeleteItem before every delete.
	 */
	private StringBuffer grids = new StringBuffer();
	private Button btn_del;
	public LinearLayout layout_delete;
	/**
	 * Sent as "pltype": 3 for the good tab, 2 for the middle tab and 1 for the bad tab.
	 */
	private short commmentIndex = 3;// 评论类型
	private String storeid = "";// 店铺id
	/**
	 * 1-based page number sent to the server; it is stepped back when a later page returns no
	 * data.
	 */
	private int page = 1;
	/**
	 * Bumped on each tab change; a load task started before the change ignores its result.
	 */
	private int loadGeneration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_userrating);
		// Sent as "storeid" on every load; getStringExtra gives null if the extra is absent.
		storeid = getIntent().getStringExtra("storeid");
		initViews();
		initData();
	}
	private void initViews() {
		lv_content = (ListView) findViewById(R.id.lv_revert);// 展示内容
		mGroup = (RadioGroup) findViewById(R.id.rg_usercomment);
		layout_delete = (LinearLayout) findViewById(R.id.layout_delete);
		btn_del = (Button) findViewById(R.id.btn_del);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull);
		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_content);
		btn_del.setOnClickListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
	}
	private void initData() {
		// 初始化标题
		setTitle("用户评价");
		loading = new LoadingDialog(Mine_activity_UserRating.this, null);
		list = new ArrayList<UserCommentBean>();
		deleteList = new ArrayList<UserCommentBean>();
		// Pauses image loading while the list scrolls or flings, and resumes it when scrolling
		// stops.
		lv_content.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
		// The adapter wraps this same list instance, so the list is only cleared or appended to
		// and never reassigned.
		adapter = new RevertCommentAdapter(Mine_activity_UserRating.this, list);
		lv_content.setAdapter(adapter);
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Incremented before the switch, even for unknown ids, so any load already in
				// flight drops its result.
				loadGeneration++;
				switch (checkedId) {
				case R.id.rb_goodcomment:// 好评
					page = 1;
					// Cleared before the new load so reviews from two tabs never mix.
					list.clear();
					adapter.notifyDataSetChanged();
					commmentIndex = 3;
					loadView.showLoading();
					new loadCommentTask().executeOnExecutor(
							SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
					break;
				case R.id.rb_centercomment:// 中评
					page = 1;
					list.clear();
					adapter.notifyDataSetChanged();
					commmentIndex = 2;
					loadView.showLoading();
					new loadCommentTask().executeOnExecutor(
							SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
					break;
				case R.id.rb_badcomment:// 差评
					page = 1;
					list.clear();
					adapter.notifyDataSetChanged();
					commmentIndex = 1;
					loadView.showLoading();
					new loadCommentTask().executeOnExecutor(
							SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
					break;
				default:
					break;
				}
			}
		});
		// The first load uses the initial values, commmentIndex 3 and page 1.
		new loadCommentTask().executeOnExecutor(
				SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
		loadView.showLoading();
	}

	/**
	 * 判断是否有选择需要删除的留言！
	 */
	public boolean wheatherSelectDeleteItem() {
		// Returns true only when at least one review has wheatherSelect == 1. The previous
		// selection is cleared first, so repeated calls do not accumulate. For example, selected
		// grids 5 and 9 give "5,9" and a deleteList of two beans.
		if (list != null && list.size() > 0) {
			deleteList.clear();
			grids.setLength(0);
			for (UserCommentBean bean : list) {
				if (bean.getWheatherSelect() == 1) {
					grids.append(bean.getGrid());
					grids.append(",");
					deleteList.add(bean);
				}
			}
			if (grids.length() > 0)
				grids.deleteCharAt(grids.length() - 1);// 去处最后一个,
			else
				return false;
		} else
			return false;

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_del:// 删除评论信息
			if (list != null && list.size() > 0) {

				if (wheatherSelectDeleteItem()) {
					new deleteCommentTask().executeOnExecutor(
							SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
				} else
					AppTools.showToast(getApplicationContext(), "请选择要删除的评论！");
			}
			break;
		}
	}

	/**
	 * 删除评论任务
	 */
	private class deleteCommentTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading != null) {
				loading.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			// Sends the comma-separated ids built by wheatherSelectDeleteItem just before this
			// task started.
			paramMap.put("grids", grids);
			return SendPost.sendPostRequest(paramMap, ignoreSignParams,
					"personcenter.php", "delreview", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			try {
				System.out.println("删除评论==" + result);
				result = AppTools.removeUtf8_BOM(result);
				JSONObject jsonObject = new JSONObject(result);
				// The server's message is shown whatever the code is; only code "0" changes local
				// state.
				if (!jsonObject.isNull("message")) {
					AppTools.showToast(getApplicationContext(),
							jsonObject.getString("message"));
				}
				if (!jsonObject.isNull("code")) {
					if (jsonObject.getString("code").equals("0")) {
						// On success the selection buffer is reset, and the deleted beans are
						// removed from the shared list so the adapter drops them without
						// reloading.
						grids = null;
						grids = new StringBuffer();
						if (deleteList != null) {
							list.removeAll(deleteList);
							adapter.notifyDataSetChanged();
							deleteList.clear();
							layout_delete.setVisibility(View.GONE);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取用户评价任务加载
	 */
	private class loadCommentTask extends AsyncTask<String, Void, String> {
		/**
		 * Captured when the task is constructed on the main thread; onPostExecute compares it with
		 * the current value.
		 */
		private final int generation = loadGeneration;

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("storeid", storeid);
			// These fields are read when doInBackground runs, not when the task is created.
			paramMap.put("pltype", commmentIndex);
			paramMap.put("pageSize", 14);
			paramMap.put("page", page);
			return SendPost.sendPostRequest(paramMap, ignoreSignParams,
					"personcenter.php", "showreview", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A stale result returns before anything else, so it also leaves the dialog and
			// loadView untouched.
			if (generation != loadGeneration) {
				return;
			}
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			try {
				System.out.println("用户评论-==" + result);
				result = AppTools.removeUtf8_BOM(result);
				JSONObject object = new JSONObject(result);
				// Code "1" means no data. On page 1 the empty view is shown; on a later page, page
				// is stepped back, so after an empty page 3 it returns to 2 and the next footer
				// pull asks for 3 again.
				if (object.optString("code").equals("1")) {
					if (page == 1) {
						loadView.showEmpty("暂无评价内容");
					} else {
						page--;
						AppTools.showToast(getApplicationContext(), "没有更多数据");
					}
				} else if (object.optString("code").equals("3")) {
					AppTools.showToast(getApplicationContext(), "没有更多数据");
				} else if (object.optString("code").equals("0")) {
					if (!object.isNull("list")) {
						JSONArray array = object.optJSONArray("list");
						List<UserCommentBean> resultList = new ArrayList<UserCommentBean>();
						int length = array.length();
						for (int i = 0; i < length; i++) {
							UserCommentBean bena = new UserCommentBean(array
									.optJSONObject(i));
							resultList.add(bena);
						}
						// An empty "list" array changes nothing, so loadView keeps whatever state
						// it had.
						if (resultList != null && resultList.size() > 0) {
							loadView.hide();
							list.addAll(resultList);
							adapter.notifyDataSetChanged();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Parse failures on the first page replace the list area with a failure view; on
				// later pages they only show a toast.
				if (page == 1) {
					loadView.showEmpty("加载失败");
				} else {
					AppTools.showToast(getApplicationContext(), "加载失败");
				}
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page is advanced before the task reads it. The footer indicator is hidden after a fixed
		// 1000 ms, whether or not the load has finished.
		page++;
		new loadCommentTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,
				new String[0]);
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restarts from the first page of the current tab and clears the list before loading; the
		// header indicator is likewise hidden after 1000 ms.
		page = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		new loadCommentTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
}
