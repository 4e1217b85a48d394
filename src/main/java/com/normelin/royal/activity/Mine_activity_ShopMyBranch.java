/*
 * Lists the user's branch stores a page at a time and lets the user add a branch by phone number
 * or delete one. Three AsyncTasks post to newHomenav.php through SendPost. MyBranchTask appends a
 * page of StoreBranchBean rows to list, DeleteBranchTask removes the row at index after success,
 * and AddBranchTask only reports the server message. The tasks read the shared fields pageNumber,
 * branchid and phone when they run, so callers set those before executing. Pull-down refresh
 * resets to page 1 and clears the list; pull-up asks for the next page.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.Mine_adapter_ShopMyBranch;
import com.normelin.royal.bean.StoreBranchBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_ShopMyBranch extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
	private TopView topbar;
	private ListView lv_branch;
	private TextView tv_add_branch;
	private TextView tv_delete_branch;
	private PullToRefreshView mPullToRefreshView;
	private List<StoreBranchBean> list;
	private Mine_adapter_ShopMyBranch adapter;
	private int index;//要删除的item的下标
	private Dialog myDialog;
	private EditText et; //添加分店时填写的手机号
	private String phone;
	private LoadingDialog loading;
	private String branchid;
	/**
	 * 1-based page number: pull-down resets it to 1 and pull-up raises it before each next-page
	 * request.
	 */
	private int pageNumber=1;
	private int pageSize=15;
	private LoadTipView loadView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shop_mybranch);
		initView();
	}


	private void initView () {
		topbar = (TopView)findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("我的分店");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		tv_add_branch = (TextView)findViewById(R.id.tv_add_branch);
		tv_delete_branch = (TextView)findViewById(R.id.tv_delete_branch);
		tv_add_branch.setOnClickListener(viewOnClick);
		tv_delete_branch.setOnClickListener(viewOnClick);
		lv_branch = (ListView)findViewById(R.id.lv_branch);
		list = new ArrayList<StoreBranchBean>();
		adapter = new Mine_adapter_ShopMyBranch(this, list, callback);
		lv_branch.setAdapter(adapter);
		lv_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent=new Intent(Mine_activity_ShopMyBranch.this,Mine_activity_BranchDetails.class);
				// The position from the list view is a valid list index because the adapter is
				// built on this same list.
				intent.putExtra("storeid", list.get(position).getStoreid());
				startActivity(intent);
			}
		});
		loading = new LoadingDialog(this, "加载中...");
		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_branch);
		// Without network no request runs and only a toast appears; a pull-down refresh retries.
		if (AppTools.checkNetworkEnable(this)) {
			new MyBranchTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			loadView.showLoading();
		} else {
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		}
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Tested before the switch because the top bar's left icon id is not a fixed case
			// label; after finish() the switch still runs and reaches default.
			if (view.getId() == topbar.getIv_left().getId()) {
				Mine_activity_ShopMyBranch.this.finish();
			}
			switch (view.getId()) {
			case R.id.tv_add_branch:
				//添加分店
				showDailog("添加分店");
				break;
			case R.id.tv_delete_branch:
				// The delete button toggles the adapter's edit mode and its own label. Entering
				// edit mode needs at least one branch; otherwise a toast shows and the break skips
				// the redraw.
				if(adapter.isEdit()){
					adapter.setEdit(false);
					tv_delete_branch.setText("删除分店");
				}else{
					if(list.size()>0){
						adapter.setEdit(true);
						tv_delete_branch.setText("取消");
					}else{
						AppTools.showToast(Mine_activity_ShopMyBranch.this, "暂无分店");
						break;
					}
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 添加分店的dialog
	 */
	private void showDailog(String title) {
		// Any earlier dialog is closed first so only one is open, and a fresh layout and EditText
		// are inflated each time.
		if (myDialog != null) {
			myDialog.dismiss();
		}
		View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_et, null);
		et = (EditText) view1.findViewById(R.id.et_content);
		et.setInputType(InputType.TYPE_CLASS_PHONE);
		et.setHint("请输入分店账号");
		myDialog = DialogUtil.createOkCancleDialog2(view1, this, title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// phone is stored before the task starts because doInBackground reads this field
				// rather than a parameter; an empty entry is sent as it is.
				phone=et.getText().toString().trim();
				new AddBranchTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				loading.show();
				myDialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	private Mine_adapter_ShopMyBranch.DeleteCallback3 callback = new Mine_adapter_ShopMyBranch.DeleteCallback3() {
		@Override
		public void deleteBranch(int id,String branchid) {
			// Both values go into fields because DeleteBranchTask reads branchid in the background
			// and its onPostExecute removes the row at index.
			index=id;
			Mine_activity_ShopMyBranch.this.branchid=branchid;
			new DeleteBranchTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			if (loading != null) {
				loading.show();
			}
		}
	};


	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list stays empty while the request runs, and the first page is then appended to it.
		pageNumber=1;
		list.clear();
		adapter.notifyDataSetChanged();
		if (AppTools.checkNetworkEnable(this)) {
			new MyBranchTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		} else {
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		}
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (AppTools.checkNetworkEnable(this)) {
			// The page is raised before the task so that doInBackground requests the next one;
			// without network the footer spinner is stopped here instead.
			pageNumber++;
			new MyBranchTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		}
	}


	/**
	 * 获取分店的列表
	 */
	private class MyBranchTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid", AppTools.getReleaseFunctionUserId());
			paramMap.put("page", pageNumber);
			paramMap.put("pageSize", pageSize);
			// page and pageSize go into the ignore list handed to SendPost with the map, while
			// userid does not.
			ignoreSignParams.add("page");
			ignoreSignParams.add("pageSize");
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "branch_store_list", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Both indicators are closed on every result, since this one task serves the first
			// load and both pull directions.
			mPullToRefreshView.onFooterRefreshComplete();
			mPullToRefreshView.onHeaderRefreshComplete();
			// An empty result skips parsing and leaves the list and the load view unchanged.
			if (!AppTools.isEmptyString(result)) {
				String s = AppTools.removeUtf8_BOM(result);
				try {
					JSONObject jsonobject = new JSONObject(s);
					List<StoreBranchBean> itemBeans = new ArrayList<StoreBranchBean>();
					// A missing, null or empty storelist leaves itemBeans empty.
					if (!jsonobject.isNull("storelist")) {
						JSONArray jsonstr = jsonobject.optJSONArray("storelist");
						if(jsonstr.length() > 0){
							int length = jsonstr.length();
							for (int k = 0; k < length; k++) {
								StoreBranchBean storeBean=new StoreBranchBean(jsonstr.optJSONObject(k));
								itemBeans.add(storeBean);
							}
							list.addAll(itemBeans);
							adapter.notifyDataSetChanged();
						}
					}
					// For example, page 1 returning 15 rows hides the tip view and shows the list;
					// a later page with no rows shows the no-more toast, while an empty page 1
					// shows the empty view.
					if (itemBeans.size() <= 0) {
						if(pageNumber==1){
							loadView.showEmpty("暂无分店");
						}else{
							AppTools.showToast(getApplicationContext(), "抱歉没有更多分店");
						}
					}else{
						loadView.hide();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * 删除分店的task
	 *
	 */
	private class DeleteBranchTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid", AppTools.getReleaseFunctionUserId());
			// Read from the field set by the adapter callback just before this task was started.
			paramMap.put("branchid", branchid);
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "del_branch_store", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			String s = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(s);
				// The server message is shown whatever the outcome, and only a code of "1" removes
				// the row.
				AppTools.showToast(Mine_activity_ShopMyBranch.this, jsonObject.optString("message"));
				if(jsonObject.optString("code").equals("1")){
					list.remove(index);
					// Deleting the last branch also leaves edit mode and restores the button
					// label, so the next tap on it starts from the non-edit branch of the click
					// handler.
					if(list.size()==0){
						loadView.showEmpty("暂无分店");
						tv_delete_branch.setText("删除分店");
						adapter.setEdit(false);
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 添加分店的task
	 *
	 */
	private class AddBranchTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid", AppTools.getReleaseFunctionUserId());
			// Read from the field the dialog's confirm button filled before starting this task.
			paramMap.put("phone", phone);
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "add_branch_store", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			String s = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(s);
				// Only the message is shown; list keeps its current rows until a later refresh
				// reloads them.
				AppTools.showToast(Mine_activity_ShopMyBranch.this, jsonObject.optString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}




}
