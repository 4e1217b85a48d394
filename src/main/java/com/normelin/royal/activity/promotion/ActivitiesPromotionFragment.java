/*
 * Lists a store's activity promotions from a paged server endpoint, with pull-to-refresh,
 * load-more, and per-row edit, award-detail and delete actions. A boolean argument selects search
 * mode, where loading waits for a broadcast that carries a keyword. The list, pageNumber, keyword
 * and deletePosition are shared by the row adapter, the refresh callbacks and the asynchronous
 * response handlers. pageNumber moves forward before a request and back when that request fails or
 * returns no rows, so the next load-more asks for the same page again. layoutContainer switches
 * between loading, content, empty and error screens, and whether list is empty decides between a
 * full screen and a toast.
 */
package com.normelin.royal.activity.promotion;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_ReleaseActivityMessage;
import com.normelin.royal.bean.Promotion;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 活动促销fragment
 */

public class ActivitiesPromotionFragment extends Fragment implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Besides naming the class, this string is the Bundle key for the search flag written in
	 * getInstance and read in initView.
	 */
	private static final String tag = ActivitiesPromotionFragment.class
			.getSimpleName();
	private Dialog myDialog;
	private PullToRefreshView pullRefersh;
	private ListView lvSales;
	private List<Promotion> list = new ArrayList<Promotion>();
	/**
	 * The adapter reads list directly, so every change to list must be followed by
	 * notifyDataSetChanged.
	 */
	SalesPromotionListViewAdapter adapter;

	/**
	 * One-based page index sent as "page"; pageSize is sent with it as the requested rows per
	 * page.
	 */
	private int pageNumber = 1;
	private int pageSize = 15;

	private boolean isSearch = false;
	private String keyword = "";

	/**
	 * Used both as the IntentFilter action and in the check inside onReceive; senders put the
	 * search text in the "keyword" extra.
	 */
	public static String searchPromotionReceiver_Action = "searchActivesReceiver";// 广播名称
	private SearchPromotionReceiver searchPromotionReceiver;

	// 需要删除活动促销的项
	private int deletePosition = 0;

	/**
	 * @param isSearch
	 *            true表示搜索促销的fragment false表示 活动的和套餐的促销的fragment
	 */
	public static ActivitiesPromotionFragment getInstance(boolean isSearch) {
		// The flag goes into the arguments so the fragment can read it back in initView, which
		// runs from onCreateView before onResume.
		ActivitiesPromotionFragment promotionMessageFragment = new ActivitiesPromotionFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(tag, isSearch);
		promotionMessageFragment.setArguments(bundle);
		return promotionMessageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sales_promotion,
				container, false);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// In search mode nothing loads until a keyword broadcast arrives. Otherwise every resume
		// reloads the list from page 1.
		if (isSearch) {
			setSearchPromotionBroadcastReceiver();
		} else {
			pageNumber = 1;
			initData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is registered from onResume in search mode only, so only that mode
		// unregisters it here.
		if (isSearch) {
			getActivity().unregisterReceiver(searchPromotionReceiver);
		}
	}

	private void initView(View view) {
		// Without arguments isSearch keeps its default false, and the fragment behaves as the
		// non-search list.
		if (getArguments() != null) {
			isSearch = getArguments().getBoolean(tag);
		}

		pullRefersh = (PullToRefreshView) view.findViewById(R.id.pull_refersh);
		pullRefersh.setOnHeaderRefreshListener(this);
		pullRefersh.setOnFooterRefreshListener(this);
		adapter = new SalesPromotionListViewAdapter();
		lvSales = (ListView) view.findViewById(R.id.lv_sales);
		lvSales.setAdapter(adapter);

		// layoutContainer wraps the list so the loading, empty and error screens can take its
		// place. Its click handler is the retry path: it re-registers the search receiver when
		// needed and reloads the current pageNumber.
		layoutContainer = new MBaseLayoutContainer(lvSales);
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

			@Override
			public void mbaseLayoutClick(View v, View mContent,
					IMBaseLayout layoutImpl) {
				if (isSearch)
					setSearchPromotionBroadcastReceiver();
				initData();
			}
		});

	}

	private void initData() {
		getSalesPromotion();
	}

	/**
	 * 获取促销活动列表
	 */
	private void getSalesPromotion() {
		// LinkedHashMap keeps the insertion order shown here when the map is handed to
		// Util.generateKey and then posted.
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("storeid", Home.storid);
		paramMap.put("pageSize", pageSize + "");
		paramMap.put("page", pageNumber + "");
		// The keyword is sent only in search mode; in that mode it stays empty until a broadcast
		// sets it.
		if (isSearch)
			paramMap.put("keyword", keyword);
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", 2 + "");
		paramMap.put("category", "activity");
		Util.generateKey(paramMap);

		// The full loading screen appears only when nothing is on display yet; with rows visible,
		// the pull view's own indicator is the only sign of loading.
		if (list.size() == 0)
			layoutContainer.showLoadingViewProgress();

		OkHttpClientManager.postAsyn(Constants.indexPhpUrl
				+ "/Shop/Promotion/getActivList",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						// Both indicators are stopped because this one request serves both header
						// refresh and footer load-more.
						pullRefersh.onHeaderRefreshComplete();
						pullRefersh.onFooterRefreshComplete();

						// Rolls back the page that load-more advanced. For example, page 2 going
						// to 3 fails, pageNumber returns to 2, and the next load-more asks for 3
						// again.
						if (pageNumber > 1)
							pageNumber--;
						// An empty list gets the full network-error screen with retry; otherwise a
						// toast leaves the rows already loaded in place.
						if (list.size() == 0)
							layoutContainer.showInternetExceptionView();
						else
							AppTools.showToast(getActivity(), "网络异常");
					}

					@Override
					public void onResponse(String response) {
						pullRefersh.onHeaderRefreshComplete();
						pullRefersh.onFooterRefreshComplete();
						parseResult(response);
					}
				}, paramMap);
	}

	/**
	 * 解析删除促销活动的结果
	 */
	private void parsedelResult(String result) {

		Gson gson = new Gson();
		JSONObject object;
		try {
			object = new JSONObject(result);
			// The "meta" part of the JSON is parsed with Gson; if it comes back null, nothing is
			// shown and the list is left as it was.
			ResponMetaBean meta = gson.fromJson(object.optString("meta"),
					ResponMetaBean.class);

			if (meta != null) {
				AppTools.showToast(getActivity(), meta.getDesc());
				if (meta.getCode() == 200) {
					// Removes the row saved in deletePosition when delete was tapped, and only
					// after the server reports code 200.
					list.remove(deletePosition);
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			AppTools.showToast(getActivity(), "数据解析异常");
		}
	}

	/**
	 * 获取促销活动列表
	 */
	private void parseResult(String result) {

		Gson gson = new Gson();
		JSONObject object;
		try {
			object = new JSONObject(result);
			ResponMetaBean meta = gson.fromJson(object.optString("meta"),
					ResponMetaBean.class);

			if (meta != null) {
				// Page 1 replaces the list and later pages append. For example, 15 rows from page
				// 1 followed by 7 from page 2 leave 22 rows.
				if (meta.getCode() == 200) {
					// If "body" is missing, optJSONObject returns null and the call on it throws,
					// which lands in the catch below as a parse error.
					String resultStr = object.optJSONObject("body").optString(
							"activeInfo");
					List<Promotion> templist = gson
							.fromJson(
									resultStr,
									new TypeToken<ArrayList<Promotion>>() {
									}.getType());

					if (templist != null && templist.size() > 0) {
						if (pageNumber == 1)
							list.clear();
						list.addAll(templist);
						adapter.notifyDataSetChanged();
						layoutContainer.showContentView();
					} else {
						// An empty page means no more data: page 1 shows the empty screen, a later
						// page shows the empty screen only when the list is still empty and a
						// toast otherwise, and the page is rolled back.
						if (pageNumber == 1)
							layoutContainer.showEmptyView("暂无促销活动");
						else if (list.size() == 0)
							layoutContainer.showEmptyView("没有更多促销活动");
						else
							AppTools.showToast(getActivity(), "没有更多促销活动");
						if (pageNumber > 1)
							pageNumber--;
					}
				} else if (meta.getCode() == 201) {
					if (pageNumber == 1)
						layoutContainer.showEmptyView("暂无促销活动");
					else if (list.size() == 0)
						layoutContainer.showEmptyView("没有更多促销活动");
					else
						AppTools.showToast(getActivity(), "没有更多促销活动");
					if (pageNumber > 1)
						pageNumber--;
				} else {
					// Any other code shows the server's desc, as a retry screen when nothing is
					// listed and as a toast when rows are present.
					if (list.size() == 0)
						layoutContainer.showOtherExceptionView(meta.getDesc(),
								"重新加载");
					else
						AppTools.showToast(getActivity(), meta.getDesc());
				}
			}
		} catch (Exception e) {
			if (list.size() == 0)
				layoutContainer.showOtherExceptionView("数据解析异常", "重新加载");
			else
				AppTools.showToast(getActivity(), "数据解析异常");
		}
	}



	/**
	 * Backs the ListView straight from the fragment's list; the item id is just the position.
	 */
	class SalesPromotionListViewAdapter extends BaseAdapter {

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
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when nothing is recycled; its child views are cached in a
			// ViewHolder kept in the row's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.promotion_activities_listview_adapter_item,
						null);

				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_promotionTitle);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_promotionContent);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.eidt = (TextView) convertView
						.findViewById(R.id.tv_editor);
				holder.delete = (TextView) convertView
						.findViewById(R.id.tv_delete);

				holder.tvAward = (TextView) convertView
						.findViewById(R.id.tv_award);
				holder.tvJoin = (TextView) convertView
						.findViewById(R.id.tv_join);
				holder.ivCover = (ImageView) convertView
						.findViewById(R.id.iv_cover);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Promotion bean = list.get(position);
			if (bean != null) {
				HtmlUtil.setTextWithHtml(holder.tv_title, bean.getTitle());
				HtmlUtil.setTextWithHtml(holder.tv_content, bean.getContent());
				holder.tv_time.setText(bean.getOperatime());
				holder.tvJoin.setText(bean.getJoin_nums());
				ImageLoader.getInstance().displayImage(bean.getProm_img(),
						holder.ivCover,
						ImageLoaderConfig.initDisplayOptions(2));
			}
			// Listeners are set again on every bind, so a recycled row always acts on the
			// promotion at its current position.
			holder.eidt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							Mine_activity_ReleaseActivityMessage.class);
					intent.putExtra("promid", bean.getPromid());
					intent.putExtra("type", "eidt");
					getActivity().startActivity(intent);

				}
			});
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position is saved before the dialog opens because parsedelResult removes
					// by index after the server answers.
					deletePosition = position;
					showDeleteDailog("是否删除", bean.getPromid());
				}
			});

			// The award detail screen gets the promotion id, content and cover image URL as
			// extras.
			holder.tvAward.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							PrizeDetailActivity.class);
					intent.putExtra("promid", bean.getPromid());
					intent.putExtra("content", bean.getContent());
					intent.putExtra("cover", bean.getProm_img());
					startActivity(intent);

				}
			});
			return convertView;
		}
	}

	/**
	 * Holds the child views of one row so getView avoids repeated findViewById on recycled rows.
	 */
	public class ViewHolder {
		private TextView tv_title, tv_content;
		private TextView tv_time;

		private TextView eidt;
		/** 删除 */
		private TextView delete;

		private TextView tvAward, tvJoin;
		private ImageView ivCover;

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page before the request; the response handlers step it back when the
		// page fails or is empty.
		pageNumber++;
		getSalesPromotion();
	}

	/**
	 * 刷新页面
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The list is cleared and notified before the request, so during reload it counts as empty
		// and the full-screen loading, empty or error views apply.
		pageNumber = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		getSalesPromotion();
	}

	/**
	 * 显示删除的dailog 删除指定活动促销信息
	 */
	private void showDeleteDailog(String contentStr, final String promid) {
		// An earlier dialog is dismissed first; the field is then replaced, and both button
		// callbacks dismiss it through that field.
		if (myDialog != null)
			myDialog.dismiss();
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_tv, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
		tv.setText(contentStr);
		myDialog = DialogUtil.createOkCancleDialog2(view, getActivity(), "提示",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirm sends the delete request and closes the dialog; the row is
						// removed later, in parsedelResult.
						delPromotionInfo(promid);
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

	/**
	 * 删除指定活动促销
	 */
	private void delPromotionInfo(String promid) {
		// The loading dialog is shown here and hidden in both the error and the response callback.
		showDialog(true);
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("promid", promid);
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", 2 + "");
		Util.generateKey(paramMap);

		OkHttpClientManager.postAsyn(Constants.indexPhpUrl
				+ "/Shop/Promotion/deleteActive",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						showDialog(false);
						AppTools.showToast(getActivity(), "网络异常");
					}

					@Override
					public void onResponse(String response) {
						showDialog(false);
						parsedelResult(response);
					}
				}, paramMap);
	}

	/**
	 * 注册搜索活动的广播接收者
	 */
	private void setSearchPromotionBroadcastReceiver() {
		// Each call unregisters any earlier receiver, then creates a new one and replaces the field.
		if (searchPromotionReceiver != null)
			getActivity().unregisterReceiver(searchPromotionReceiver);
		// A fresh receiver is built on each call, and the field always refers to the one currently
		// registered.
		searchPromotionReceiver = new SearchPromotionReceiver();
		IntentFilter intentFilter = new IntentFilter(
				searchPromotionReceiver_Action);
		getActivity().registerReceiver(searchPromotionReceiver, intentFilter);
	}

	/**
	 * 广播类
	 *
	 */
	private class SearchPromotionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equalsIgnoreCase(searchPromotionReceiver_Action)) {
				// A new keyword restarts at page 1, so parseResult clears the old results when the
				// first page brings rows.
				keyword = intent.getStringExtra("keyword");
				pageNumber = 1;
				initData();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Assigned in initView, before any request is made.
	 */
	MBaseLayoutContainer layoutContainer;

	private void showDialog(boolean show) {
		// The loading dialog appears only when the host activity is a BaseActivity; with any other
		// host, or none, this does nothing.
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).showLoadingDialog(show);
		}
	}
}
