/*
 * Lets the user search store categories by name, page through the server's results and pick one to
 * hand back to the screen that opened it. Each text change resets to page 1, empties the shared
 * list, cancels the previous tracked SearchTask and starts a new one. Pull-down reloads page 1 and
 * pull-up asks for the next page. SearchTask reads sreachContent, pageNumber and pageSize on a
 * background thread, then appends parsed StoreCategoryModle rows to list, which CategoryAdapter
 * holds by reference. Tapping a row brings the calling activity forward, chosen by tag, and
 * broadcasts the chosen id and name.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.registers.Mine_activity_Register_StoreActivity;
import com.normelin.ui.activities.registers.Register_Store_CertificateFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchStoreCategoriesActivity extends BaseActivity  implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
	private ImageView iv_clear;
	private PullToRefreshView mPullToRefreshView;
	private ListView lv_result;
	private TextView tv_cancel;
	private EditText et_search;
	/**
	 * Created once in initView and only changed in place, so the adapter, which keeps the same
	 * reference, sees every change after notifyDataSetChanged.
	 */
	private List<StoreCategoryModle> list;
	private String sreachContent;
	private CategoryAdapter adapter;
	/**
	 * One-based page index, reset to 1 on new text or header refresh and raised by one on footer
	 * refresh; SearchTask reads it when doInBackground runs, not when the task is created.
	 */
	private int pageNumber = 1;
	private int pageSize = 20;
	private int tag = 0;// 判断是从哪个界面来的： 0代表从商家入驻的界面，1代表从商家服务-参数配置界面
	private LoadTipView loadView;
	/**
	 * Only the task started by a text change is kept here; refresh tasks are not stored and so are
	 * never cancelled.
	 */
	private SearchTask searchTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_store_categories);
		// Without the extra the value is 0, the registration flow.
		tag = getIntent().getIntExtra("tag", 0);
		initView();
	}
	private void initView(){
		et_search = findViewById(R.id.et_search);
		iv_clear = findViewById(R.id.iv_clear);
		tv_cancel = findViewById(com.alrevex.api.R.id.tv_cancel);
		iv_clear.setOnClickListener(viewOnClick);
		tv_cancel.setOnClickListener(viewOnClick);
		// The watcher uses list, adapter and loadView, which are assigned further down this
		// method; it only works because no text change fires before initView returns.
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				sreachContent = et_search.getText().toString().trim();
				pageNumber = 1;
				if (AppTools.checkNetworkEnable(SearchStoreCategoriesActivity.this)) {
					// Old rows are dropped first so page 1 of the new query does not append to the
					// previous query's results.
					list.clear();
					adapter.notifyDataSetChanged();
					if (searchTask != null) {
						// cancel(false) does not interrupt the request, but a cancelled AsyncTask
						// calls onCancelled instead of onPostExecute, so its stale rows are never
						// appended.
						searchTask.cancel(false);
					}
					// An AsyncTask can run only once, so each search needs a new instance.
					searchTask = new SearchTask();
					searchTask.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					loadView.showLoading();
				} else {
					AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
				}
			}
		});
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		lv_result = (ListView) findViewById(R.id.lv_result);
		list = new ArrayList<>();
		adapter = new CategoryAdapter(this, list);
		lv_result.setAdapter(adapter);
		lv_result.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StoreCategoryModle storeModle = list.get(position);
				// Any tag other than 0 or 1 makes a tap do nothing.
				if (tag == 0) {
					Intent intent = new Intent(SearchStoreCategoriesActivity.this, Mine_activity_Register_StoreActivity.class);
					intent.putExtra("isbaseinfo", 2);
					// With CLEAR_TOP and SINGLE_TOP, if the target is already on the back stack,
					// the activities above it, this one included, are finished and the existing
					// instance receives the intent in onNewIntent.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					// Sent after startActivity with the tapped row's id and name; either extra is
					// null when the server's JSON lacked that key.
					Intent mBroadcast = new Intent(Register_Store_CertificateFragment.selectStoreCategoryBroadcastReceiver_Action);

					mBroadcast.putExtra("s_cgryid", storeModle.getS_cgryid());
					mBroadcast.putExtra("s_cat_name", storeModle.getS_cat_name());
					sendBroadcast(mBroadcast);
				} else if (tag == 1){
					Intent intent = new Intent(SearchStoreCategoriesActivity.this, Mine_activity_ParameterConfiguration.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					Intent mBroadcast = new Intent(Mine_activity_ParameterConfiguration.selectStoreCategoryBroadcastReceiver_Action2);

					mBroadcast.putExtra("s_cgryid", storeModle.getS_cgryid());
					mBroadcast.putExtra("s_cat_name", storeModle.getS_cat_name());
					sendBroadcast(mBroadcast);
				}
				
			}
		});
		 loadView = (LoadTipView) findViewById(R.id.loadView);
		 loadView.setRelevanceView(lv_result);
	}
	
	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.iv_clear:// 清空输入框内容
				// Setting empty text triggers afterTextChanged, which starts a fresh page-1 search
				// for an empty name.
				et_search.setText("");
				
				break;
			case com.alrevex.api.R.id.tv_cancel://取消
				finish();
				break;
			}
		}
	};
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Unlike the text path, this clears the list even when offline and does not cancel a
		// running searchTask.
		pageNumber = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		if (AppTools.checkNetworkEnable(this)) {
			new SearchTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		} else {
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		}
		
		// The header spinner is dismissed after a fixed 1000 ms, whether or not the request has
		// finished.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
		
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (AppTools.checkNetworkEnable(this)) {
			// The page is advanced only when a request is actually sent, so an offline pull does
			// not skip a page.
			pageNumber += 1;
			new SearchTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		} else {
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		}
		
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);		
	}
	
    private class SearchTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<>();
			List<String> ignoreSignParams = new ArrayList<>();
			paramMap.put("storecate_name", sreachContent);
			// Values go into the request in insertion order, as LinkedHashMap keeps it.
			paramMap.put("page", pageNumber);
			paramMap.put("pageSize", pageSize);
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "storecate_like_search", false);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty response changes nothing, so the loading view stays as it was.
			if (!AppTools.isEmptyString(result)) {
				String jsonText = AppTools.removeUtf8_BOM(result);
				
				try {
					JSONObject jsonobject = new JSONObject(jsonText);
					List<StoreCategoryModle> itemBeans = new ArrayList<SearchStoreCategoriesActivity.StoreCategoryModle>();
					
					// A missing or JSON-null "list" is treated the same as an empty page.
					if (!jsonobject.isNull("list")) {
						JSONArray jsonArray = jsonobject.optJSONArray("list");
						if (jsonArray.length() > 0) {
							StoreCategoryModle storeBean;
							int size = jsonArray.length();
							for (int i = 0; i < size; i++) {
								storeBean = new StoreCategoryModle(jsonArray.optJSONObject(i));
								itemBeans.add(storeBean);
							}
							list.addAll(itemBeans);
							adapter.notifyDataSetChanged();
							// Jumps to the top even when a later page was appended at the bottom.
							lv_result.setSelection(0);
						}
					}
					
					// For example, an empty page 1 shows the empty view, while an empty page 3
					// keeps the rows already shown and only shows a toast.
					if (itemBeans.size() <= 0) {
						if (pageNumber == 1) {
							loadView.showEmpty("暂无此分类");
						} else {
							AppTools.showToast(getApplicationContext(), "抱歉没有更多数据");
						}
					} else {
						loadView.hide();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loadView.hide();
					AppTools.showToast(getApplicationContext(), "数据加载失败");
				}
			}
		}
    	
    }
	
	/**
	 * Holds one category's id and display name; a field stays null when its key is absent or JSON
	 * null.
	 */
	class StoreCategoryModle {
		private String s_cgryid;
		private String s_cat_name;
		public StoreCategoryModle(){}
		
		public StoreCategoryModle(JSONObject jsonObject) throws JSONException {
			if (!jsonObject.isNull("s_cgryid")) {
				// optString turns a non-string value into its text form, so a numeric id 12
				// becomes "12".
				this.s_cgryid = jsonObject.optString("s_cgryid");;
			}
			if (!jsonObject.isNull("s_cat_name")) {
				this.s_cat_name = jsonObject.optString("s_cat_name");;
			}
		}
		public String getS_cgryid() {
			return s_cgryid;
		}
		public void setS_cgryid(String s_cgryid) {
			this.s_cgryid = s_cgryid;
		}
		public String getS_cat_name() {
			return s_cat_name;
		}
		public void setS_cat_name(String s_cat_name) {
			this.s_cat_name = s_cat_name;
		}
		
	}
	
	class CategoryAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private List<StoreCategoryModle> list;
		public CategoryAdapter(Context context, List<StoreCategoryModle> list){
			inflater = LayoutInflater.from(context);
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// A new row is inflated only when there is no recycled view; recycled rows reuse the
			// cached holder and skip findViewById.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_text, null);
				vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(vh);
			}
			else {
				vh = (ViewHolder) convertView.getTag();
			}
			// A null name shows as empty text.
			vh.tv_name.setText(list.get(position).getS_cat_name());
			return convertView;
		}
		
	}
	class ViewHolder{
		TextView tv_name;
	}
}
