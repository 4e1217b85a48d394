/*
 * Shows a paged list of distribution records from the server, with pull-down to reload from the
 * first page and pull-up to load the next page. Each load runs on a new background thread. The
 * thread signs the request with an MD5 of the login id, page size, page and a fixed suffix, posts
 * it, and hands the raw response string to the handler as message 1. The handler parses the "list"
 * array and appends the models to the shared list. When a result is empty or fails to parse, it
 * steps page back so the next pull asks for the same page again. page and listitem are shared by
 * the refresh callbacks, the worker threads and the handler.
 */
package com.normelin.royal.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.normelin.royal.adapter.Mine_adapter_shop_MyDistributor;
import com.normelin.royal.bean.DistributionModel;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_fragment_MyDistributor_wfxddp extends Fragment implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private View rootView;
	private ListView mWdfxs;
	private LoadingDialog dialog;
	private Mine_adapter_shop_MyDistributor adapter;
	private List<DistributionModel> listitem;
	/**
	 * One-based page number sent to the server; footer refresh raises it, header refresh resets it
	 * to 1, and the handler lowers it again when a later page comes back empty or unparsable.
	 */
	private int page = 1;
	private PullToRefreshView refersh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so no layout params from the container are applied to the
		// root view.
		rootView = inflater
				.inflate(R.layout.mine_fragment_mydistributor, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// Must run after initView, because initDate uses the ListView found there.
		initDate();
	}

	private void initView() {
		mWdfxs = (ListView) rootView.findViewById(R.id.lv_wfxddp);

		refersh = (PullToRefreshView) rootView.findViewById(R.id.refersh);
		refersh.setOnFooterRefreshListener(this);
		refersh.setOnHeaderRefreshListener(this);
	}

	private void initDate() {
		dialog = new LoadingDialog(getActivity(), null);
		listitem = new ArrayList<DistributionModel>();
		// The two true flags make ImageLoader pause while the list is scrolled and while it is
		// flung.
		mWdfxs.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		// The adapter holds this same list instance, so the code changes listitem in place
		// (addAll, clear) and never replaces it; otherwise notifyDataSetChanged would not show the
		// changes.
		adapter = new Mine_adapter_shop_MyDistributor(getActivity(), listitem,
				"2");
		mWdfxs.setAdapter(adapter);
		new Thread(new DistributiondpThread()).start();
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment, so
	 * handleMessage runs there and can update the dialog, the adapter and toasts.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				try {
					JSONObject obj = new JSONObject(
							AppTools.removeUtf8_BOM((String) msg.obj));
					// A missing "list" key throws JSONException, which the catch below handles
					// like a load failure.
					List<DistributionModel> resultList = getListItem(obj
							.getString("list"));
					// getListItem never returns null, so only the empty case matters. On page 1 an
					// empty result shows the no-data toast. On a later page the increment is
					// undone: an empty page 3 sets page back to 2, so the next footer pull asks
					// for page 3 again.
					if (resultList != null && resultList.size() > 0) {
						listitem.addAll(resultList);
						adapter.notifyDataSetChanged();
					} else {
						if (page == 1) {
							AppTools.showToast(getActivity(), "暂无数据！");
						} else if (page > 1) {
							page--;
							AppTools.showToast(getActivity(), "没有更多数据！");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Only pages above 1 are rolled back, so page never drops below 1.
					if (page > 1) {
						page--;
					}
					AppTools.showToast(getActivity(), "加载失败！");
				}
				break;
			default:
				break;
			}
		}
	};

	class DistributiondpThread implements Runnable {
		/**
		 * The constructor runs on the thread that creates the Runnable, before start(), so the
		 * loading dialog is already showing when the worker begins; the handler dismisses it.
		 */
		public DistributiondpThread() {
			dialog.show();
		}

		@Override
		public void run() {// userid，action，keyStr，pageSize，page，key
			// The signed string is the login id, then "10", which must match the pageSize param in
			// getJsonObject, then the current page, then a fixed suffix. For page 2 that is
			// loginId + "10" + "2" + suffix.
			String keyStr = MD5.getInstance().getMD5String(
					AppTools.getLoginId() + "10" + page
							+ "YOUR_SIGN_SALT");
			// Blocking network call; it is allowed here only because run() executes on the worker
			// thread.
			String jsonString = getJsonObject(keyStr);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = jsonString;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Builds the form for personcenter.php with action "retailstore"; page is read from the field
	 * again here, the same field that was hashed into keystr.
	 */
	public String getJsonObject(String keystr) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "retailstore")); // action
		params.add(new BasicNameValuePair("userid", AppTools.getLoginId())); // userid
		params.add(new BasicNameValuePair("pageSize", "10")); // pageSize
		params.add(new BasicNameValuePair("page", String.valueOf(page))); // page
		params.add(new BasicNameValuePair("key", keystr)); // key
		return MyHttpClientHelper.doPostSubmit(Constants.serverUrl
				+ "personcenter.php", params);
	}

	/**
	 * Parses each array element into a DistributionModel. Bad JSON or a missing field ends the
	 * loop but keeps the items built so far: if the third object lacks "sales", the first two are
	 * returned. The result is never null.
	 */
	public List<DistributionModel> getListItem(String jsonString) {
		List<DistributionModel> list = new ArrayList<DistributionModel>();
		try {
			JSONArray jsonarr = new JSONArray(jsonString);
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject object = jsonarr.getJSONObject(i);
				DistributionModel dm = new DistributionModel();
				dm.setIncome(object.getString("income"));
				dm.setName(object.getString("storename"));
				dm.setOperatime(object.getString("operatime"));
				dm.setOrderid(object.getString("orderid"));
				dm.setPhotourl(object.getString("logo"));
				dm.setRetailid(object.getString("retailid"));
				dm.setSales(object.getString("sales"));
				dm.setStorid(object.getString("storeid"));
				dm.setUsername(object.getString("shortname"));
				list.add(dm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		// Clearing and notifying before the request empties the list at once, so stale rows do not
		// stay on screen while page 1 loads.
		listitem.clear();
		adapter.notifyDataSetChanged();
		new Thread(new DistributiondpThread()).start();
		// The pull indicator closes after a fixed 1000 ms, whether or not the request has
		// finished.
		refersh.postDelayed(new Runnable() {
			@Override
			public void run() {
				refersh.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advanced before the thread starts, so the worker signs and sends the new page number.
		page++;
		new Thread(new DistributiondpThread()).start();
		refersh.postDelayed(new Runnable() {
			@Override
			public void run() {
				refersh.onFooterRefreshComplete();
			}
		}, 1000);
	}
}
