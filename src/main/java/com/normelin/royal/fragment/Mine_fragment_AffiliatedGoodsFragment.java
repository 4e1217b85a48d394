/*
 * Lists the store's goods page by page in the commodity-management screen, with pull-to-refresh,
 * toggling a good's show state and deleting selected goods. onActivityCreated builds the views and
 * then the data holders. onResume resets to page 1 and starts loadPredictTask, which posts the
 * store id and page and appends the parsed PredictGoodsBean items to goodslist. The adapter shares
 * goodslist. selectMap holds the chosen list positions, which onClick turns into a comma-joined id
 * string for deleteGoodsTask. Every task runs on SettingUtil.FULL_TASK_EXECUTOR and shows
 * loadingDialog until its result arrives.
 */
package com.normelin.royal.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_CommodityManagement;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.adapter.PredictWhetherGoodAdapter;
import com.normelin.royal.bean.PredictGoodsBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明 ：商品管理中的上家返给的商品
 */

public class Mine_fragment_AffiliatedGoodsFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, AbsListView.OnScrollListener, View.OnClickListener {

	/**
	 * Kept so initViews can look up child views after onCreateView has returned.
	 */
	private View mMainView;

	private PullToRefreshView mPullToRefreshView;

	private ListView mlistView;

	private TextView mFbsp;
	private TextView mScsp;

	private List<PredictGoodsBean> goodslist;

	/**
	 * 1-based page number sent to the server. Footer refresh raises it; an empty or failed page
	 * rolls it back so the same page is asked for again.
	 */
	private int page = 1;

	private PredictWhetherGoodAdapter adapter;

	private LoadingDialog loadingDialog;

	/**
	 * Comma-joined ids built in onClick and read later by deleteGoodsTask on its background
	 * thread.
	 */
	private StringBuffer deleteGoodsIdBuffer;

	/**
	 * Beans removed from goodslist only once the server confirms the delete.
	 */
	private List<PredictGoodsBean> removeGoodsList;

	/**
	 * Keys are positions in goodslist, so they are only valid until that list changes order or
	 * size.
	 */
	public Map<Integer, String> selectMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.mine_fragment_affiliatedgoodsfragment, container, false);
		return mMainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first because initData sets the adapter and scroll listener on
		// mlistView.
		initViews();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on initData having created goodslist and selectMap in onActivityCreated. Each
		// resume reloads from page 1, so data changed in a launched activity shows on return.
		page = 1;
		goodslist.clear();
		selectMap.clear();
		new loadPredictTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
	}

	private void initViews() {
		loadingDialog = new LoadingDialog(getActivity(), null);
		mPullToRefreshView = (PullToRefreshView) mMainView.findViewById(R.id.agoods_pulltorefresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mlistView = (ListView) mMainView.findViewById(R.id.lv_agoos);
		mFbsp = (TextView) mMainView.findViewById(R.id.tv_fbsp);
		mScsp = (TextView) mMainView.findViewById(R.id.tv_scsx);
		mFbsp.setOnClickListener(this);
		mScsp.setOnClickListener(this);
	}

	@SuppressLint("UseSparseArrays")
	private void initData() {
		selectMap = new HashMap<Integer, String>();
		// Pauses ImageLoader while the list scrolls and flings.
		mlistView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		goodslist = new ArrayList<PredictGoodsBean>();
		removeGoodsList = new ArrayList<PredictGoodsBean>();
		// The adapter holds the same goodslist object, so any change to that list is followed by
		// notifyDataSetChanged.
		adapter = new PredictWhetherGoodAdapter(this, getActivity(), goodslist);
		mlistView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fbsp:
			Intent fbsp = new Intent(getActivity(), ReleaseGoodsActivity.class);
			Bundle bundle = new Bundle();
			// The cast needs the host activity to be Mine_activity_CommodityManagement, or it
			// throws ClassCastException.
			bundle.putInt("releaseType", 2);
			bundle.putString("storeid", ((Mine_activity_CommodityManagement) getActivity()).storeid);
			fbsp.putExtras(bundle);
			startActivity(fbsp);
			break;
		case R.id.tv_scsx:
			deleteGoodsIdBuffer = new StringBuffer();
			removeGoodsList.clear();
			// Example: positions {0, 2} with gids "a" and "c" build "a,c,", and the trailing comma
			// is then cut to give "a,c". HashMap order is not fixed, so the ids may come out in
			// any order.
			Iterator<Integer> it = selectMap.keySet().iterator();
			while (it.hasNext()) {
				int key_position = it.next();
				deleteGoodsIdBuffer.append(goodslist.get(key_position).getGid() + ",");
				removeGoodsList.add(goodslist.get(key_position));
			}
			// No selection means no request, just a prompt to choose goods.
			if (deleteGoodsIdBuffer.length() > 0) {
				deleteGoodsIdBuffer.deleteCharAt(deleteGoodsIdBuffer.length() - 1);
				new deleteGoodsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			} else {
				AppTools.showToast(getActivity(), "请选择删除的商品");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 编辑商品
	 * 
	 * @param id
	 */
	public void editGoods(String id) {
		Intent intent = new Intent(getActivity(), ReleaseGoodsActivity.class);
		Bundle bundle = new Bundle();
		// Marks the launch as an edit of the given gid rather than a new release.
		bundle.putString("sp", "bjfssp");
		bundle.putString("gid", id);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	/**
	 * 上下架商品
	 * 
	 * @param id
	 */
	public void showOrDown(String id, int position) {
		// position must index goodslist so the task can flip that bean's is_show on success.
		new showOrDownTask(id, position).executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer spinner is closed after a fixed second, whether or not the request has
		// finished.
		page++;
		new loadPredictTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing before resetting page keeps old rows from mixing with the fresh first page.
		goodslist.clear();
		selectMap.clear();
		page = 1;
		new loadPredictTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// State 0 is idle; redrawing then shows images that loaded while scrolling was paused.
		case 0:
			if (null != adapter) {
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/** 加载预返给商品 */
	private class loadPredictTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (null != loadingDialog) {
				loadingDialog.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			final LinkedHashMap<String, Object> paramPairs = new LinkedHashMap<String, Object>();
			final List<String> keyOrder = new ArrayList<String>();
			// 开始对参数进行拼接
			paramPairs.put("storeid", Home.storid);
			paramPairs.put("rolesid", 2);
			// Each request asks for ten goods at the current page.
			paramPairs.put("pageSize", 10);
			paramPairs.put("page", page);
			return SendPost.sendPostRequest(paramPairs, keyOrder, "personcenter.php", "goodsmanage", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != loadingDialog && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			JSONObject object;
			try {
				// A leading UTF-8 BOM is stripped first, because JSONObject would reject it.
				object = new JSONObject(AppTools.removeUtf8_BOM(result));
				// A missing or null list returns quietly, leaving goodslist and page unchanged.
				if (object.isNull("list"))
					return;
				List<PredictGoodsBean> listbeans = new ArrayList<PredictGoodsBean>();

				JSONArray mJsonArray = object.getJSONArray("list");
				for (int i = 0; i < mJsonArray.length(); i++) {
					JSONObject jsonObject = mJsonArray.getJSONObject(i);
					PredictGoodsBean listbean = new PredictGoodsBean(jsonObject);
					listbeans.add(listbean);
				}
				// Three outcomes: new items are appended; an empty first page shows a no-data
				// toast; an empty later page rolls page back and shows a no-more-data toast.
				if (null != listbeans && listbeans.size() > 0) {
					goodslist.addAll(listbeans);
					adapter.notifyDataSetChanged();
				} else if (page == 1) {
					AppTools.showToast(getActivity(), "暂无数据！");
				} else if (page > 1) {
					page--;
					AppTools.showToast(getActivity(), "没有更多数据！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure also rolls back page so the next footer refresh retries the same
				// page.
				if (page > 1) {
					page--;
				}
				AppTools.showToast(getActivity(), "加载失败！");
			}
		}

	}

	/**
	 * 类说明：上下架
	 */
	private class showOrDownTask extends AsyncTask<String, Void, String> {
		/**
		 * Index into goodslist, captured when the task is created.
		 */
		private int position;
		private String goodsId;

		public showOrDownTask(String goodsId, int position) {
			this.goodsId = goodsId;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (null != loadingDialog) {
				loadingDialog.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			final LinkedHashMap<String, Object> paramPairs = new LinkedHashMap<String, Object>();
			final List<String> keyOrder = new ArrayList<String>();
			paramPairs.put("stid", goodsId);
			return SendPost.sendPostRequest(paramPairs, keyOrder, "personcenter.php", "fgoodsoutshow", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != loadingDialog && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			try {
				JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(result));
				// The server message is shown whatever the code; only code "0" changes local
				// state.
				AppTools.showToast(getActivity().getApplicationContext(), json.getString("message"));
				if (!json.isNull("code")) {
					// On success the is_show flag is flipped between "0" and "1" locally instead
					// of reloading the list.
					if (json.getString("code").equals("0")) {
						if (goodslist.get(position).getIs_show().equals("0")) {
							goodslist.get(position).setIs_show("1");
						} else {
							goodslist.get(position).setIs_show("0");
						}
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 类说明：删除商品
	 */
	private class deleteGoodsTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (null != loadingDialog) {
				loadingDialog.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			final LinkedHashMap<String, Object> paramPairs = new LinkedHashMap<String, Object>();
			final List<String> keyOrder = new ArrayList<String>();
			// Reads the shared buffer when the task runs, so a new delete tap before then would
			// change what is sent.
			paramPairs.put("stids", deleteGoodsIdBuffer.toString());
			return SendPost.sendPostRequest(paramPairs, keyOrder, "personcenter.php", "delfgoods", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != loadingDialog && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			try {
				JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(result));
				AppTools.showToast(getActivity().getApplicationContext(), json.getString("message"));
				if (!json.isNull("code")) {
					if (json.getString("code").equals("0")) {
						// Positions in selectMap are cleared because removal shifts the indices.
						// removeAll drops the confirmed beans by equals.
						selectMap.clear();
						goodslist.removeAll(removeGoodsList);
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
