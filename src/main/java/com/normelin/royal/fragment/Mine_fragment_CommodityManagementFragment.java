/*
 * Lists a store's goods page by page, lets the user tick rows for batch deletion and toggle one
 * item's listing state, all through POST calls to personcenter.php. Each network call runs on its
 * own background thread and posts its raw reply to the shared handler with a code: 1 for a delete,
 * 2 for a page of goods, 3 for a listing toggle. The handler parses replies on the thread that
 * built it and updates goodslist, which the adapter reads directly, along with page and the
 * adapter's position-keyed check map. Full reloads clear goodslist and reset page to 1 before
 * requesting, while the footer pull appends the next page.
 */
package com.normelin.royal.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.activity.Mine_activity_CommodityManagement;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.home.Home;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_fragment_CommodityManagementFragment extends Fragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private View mMainView;
	private ListView mlistView;
	private List<GoodsModle> goodslist;
	private CommodityManagementAdapter adapter;
	private TextView mFbsp;
	private TextView mScsp;
	/**
	 * Comma-joined gids of the rows chosen for deletion, built by the dialog's confirm listener
	 * and trimmed by cmThread.
	 */
	private StringBuffer sb;
	/**
	 * Rows sent for deletion; on a success reply they are removed from goodslist by object
	 * identity, since GoodsModle does not override equals.
	 */
	private List<GoodsModle> delGoods = new ArrayList<GoodsModle>();
	private PullToRefreshView mPullToRefreshView;

	/**
	 * Current page number, starting at 1; the footer pull advances it and the handler steps it
	 * back when a later page fails or comes back empty.
	 */
	private int page = 1;
	private Dialog myDialog;
	private LoadingDialog loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(
				R.layout.mine_fragment_messagecenterfragment_hy, container,
				false);

		return mMainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run before initData, and both before onResume, which uses goodslist and
		// adapter.
		initViews();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume, including the return from ReleaseGoodsActivity, drops the loaded rows and
		// fetches page 1 again so edits show up.
		page = 1;
		goodslist.clear();
		adapter.notifyDataSetChanged();

		new Thread(new spThread()).start();;

		if (loading != null) {
			loading.show();
		}

	}

	private void initViews() {
		loading = new LoadingDialog(getActivity(), null);
		mlistView = (ListView) mMainView.findViewById(R.id.lv_fssp);
		mFbsp = (TextView) mMainView.findViewById(R.id.tv_spfb);
		mScsp = (TextView) mMainView.findViewById(R.id.tv_sc);
		mFbsp.setOnClickListener(this);
		mScsp.setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView) mMainView
				.findViewById(R.id.goods_pulltorefresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	private void initData() {
		mlistView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		goodslist = new ArrayList<GoodsModle>();
		adapter = new CommodityManagementAdapter(getActivity());
		mlistView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_spfb:
			Intent intent = new Intent(getActivity(),
					ReleaseGoodsActivity.class);
			Bundle bundle = new Bundle();
			// This button sends releaseType 1 plus the host activity's storeid; the row edit link
			// sends 3 with a gid instead. The cast requires the fragment to be hosted by
			// Mine_activity_CommodityManagement.
			bundle.putInt("releaseType", 1);
			bundle.putString("storeid",
					((Mine_activity_CommodityManagement) getActivity()).storeid);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.tv_sc:
			// This check makes sure at least one gid reaches cmThread.
			if (adapter.isCheck()) {// true就是没有选中
				Toast.makeText(getActivity(), "请选择要删除的商品", Toast.LENGTH_SHORT).show();
			} else {
				showDeleteDailog("是否删除");

			}

			break;
		}

	}

	private void showDeleteDailog(String contentStr) {
		// Dismisses any earlier prompt so only one dialog is shown at a time.
		if (myDialog != null) {
			myDialog.dismiss();
		}
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tv, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
		tv.setText(contentStr);
		myDialog = DialogUtil.createOkCancleDialog2(view, getActivity(), "提示",
				new View.OnClickListener() {// 确认监听

					@Override
					public void onClick(View v) {
						sb = new StringBuffer();
						delGoods.clear();

						Map<Integer, Boolean> map = adapter.getCheckMap();

						int count = adapter.getCount();

						// Walks positions 0 to count-1 and collects the ticked ones; for example,
						// ticks on rows with gids 12 and 15 build "12,15," and put both rows in
						// delGoods.
						for (int i = 0; i < count; i++) {

							if (map.containsKey(i) && map.get(i)) {// 是否选中

								GoodsModle gm = goodslist.get(i);

								sb.append(gm.getGid() + ",");
								delGoods.add(gm);
							}
						}
						// The trailing comma is removed on the worker thread before signing.
						new Thread(new cmThread()).start();
						myDialog.dismiss();

					}
				}, new View.OnClickListener() {// 取消监听

					@Override
					public void onClick(View v) {
						myDialog.dismiss();

					}
				});
		myDialog.show();

	}

	/**
	 * Blocking POST, so it is called only from worker threads; the returned reply text is parsed
	 * by handler case 1.
	 */
	public String getDelJsonObject(String scid, String keyStr) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "delgoods"));
		params.add(new BasicNameValuePair("gids", scid));
		params.add(new BasicNameValuePair("key", keyStr));

		return MyHttpClientHelper.doPostSubmit(Constants.serverUrl
				+ "personcenter.php", params);
	}

	/**
	 * Blocking POST for one gid; its reply is parsed by handler case 3.
	 */
	public String getShelvesJsonObject(String xjid, String keyStr) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "goodsoutshow"));
		params.add(new BasicNameValuePair("gid", xjid));
		params.add(new BasicNameValuePair("key", keyStr));
		return MyHttpClientHelper.doPostSubmit(Constants.serverUrl
				+ "personcenter.php", params);
	}

	public String getJsonObject() {

		// The key is the MD5 of store id, the literal "110", the page number and a fixed suffix,
		// joined as text; for page 2 the input is storid + "1102" + suffix.
		String keyStr = MD5.getInstance().getMD5String(
				Home.storid + "110" + page + "YOUR_SIGN_SALT");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "goodsmanage"));
		params.add(new BasicNameValuePair("storeid", Home.storid));
		params.add(new BasicNameValuePair("rolesid", "1"));
		// Pages hold 10 goods each.
		params.add(new BasicNameValuePair("pageSize", "10"));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("key", keyStr));

		return MyHttpClientHelper.doPostSubmit(Constants.serverUrl
				+ "personcenter.php", params);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies that arrive after the fragment detaches are dropped, since the toasts and
			// the list need an activity.
			if (getActivity() == null) {
				return;
			}

			// Any reply ends the loading dialog, whichever request showed it.
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}

			switch (msg.what) {
			case 1:
				try {
					JSONObject object = new JSONObject(
							AppTools.removeUtf8_BOM((String) msg.obj));

					AppTools.showToast(getActivity(),
							object.optString("message"));
					// Only code "0" removes the rows; the check map is then reset to false for the
					// new list size, so old positions no longer count as ticked.
					if (object.optString("code").equals("0")) {
						goodslist.removeAll(delGoods);
						adapter.configCheckMap(false);// 设置checkbox取消
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 2:
				try {

					JSONObject object = new JSONObject(
							AppTools.removeUtf8_BOM((String) msg.obj));
					// getString throws if "list" is missing, which skips this whole branch through
					// the catch and leaves page unchanged.
					List<GoodsModle> josnList = getJosnObject(object
							.getString("list"));
					// null means an item failed to parse; page is stepped back so the next footer
					// pull retries the same page.
					if (josnList == null) {
						if (page > 1) {
							page--;
						}
						AppTools.showToast(getActivity(), "加载失败！");
					} else if (josnList.size() > 0) {
						goodslist.addAll(josnList);
						adapter.notifyDataSetChanged();
					} else {
						if (page == 1) {
							AppTools.showToast(getActivity(), "您还没有商品，请发布！");
						} else {
							AppTools.showToast(getActivity(), "没有更多数据！");

							// Example: page 3 comes back empty, page returns to 2, and the next
							// footer pull asks for 3 again.
							if (page > 1) {
								page--;
							}
						}

					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

				break;
			case 3:
				try {
					JSONObject object = new JSONObject(
							AppTools.removeUtf8_BOM((String) msg.obj));
					Toast.makeText(getActivity(), object.getString("message"),
							Toast.LENGTH_SHORT).show();
					// A toggle changes is_show on the server, so the list is rebuilt from page 1
					// and the result flows back through case 2; the toast shows the server message
					// whatever the code.
					goodslist.clear();
					adapter.notifyDataSetChanged();
					page = 1;
					new Thread() {
						public void run() {
							String jsonString = getJsonObject();
							Message msg = handler.obtainMessage(2, jsonString);
							handler.sendMessage(msg);
						};
					}.start();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Maps each array item to a GoodsModle; any missing field makes the whole call return null,
	 * discarding items already read, while an empty array yields an empty list.
	 */
	private List<GoodsModle> getJosnObject(String jsonstring) {
		List<GoodsModle> list = new ArrayList<GoodsModle>();
		try {
			JSONArray array = new JSONArray(jsonstring);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				GoodsModle gm = new GoodsModle();
				gm.setImageurl(object.getString("goods_thumb"));
				gm.setGid(object.getString("gid"));
				gm.setMoney(object.getString("price"));
				gm.setSpname(object.getString("goodsname"));
				gm.setTime(object.getString("operatime"));
				gm.setIs_show(object.getString("is_show"));
				list.add(gm);
			}

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return list;

	}

	class cmThread implements Runnable {

		@Override
		public void run() {
			// deleteCharAt changes sb itself and drops the trailing comma: "12,15," becomes
			// "12,15". That string is sent as gids and is also hashed with the suffix to form the
			// key.
			String sbstr = sb.deleteCharAt(sb.length() - 1) + "";
			String keyStr = MD5.getInstance().getMD5String(
					sbstr + "YOUR_SIGN_SALT");

			String jsonString = getDelJsonObject(sbstr, keyStr);

			Message msg = handler.obtainMessage(1, jsonString);
			handler.sendMessage(msg);
		}
	}

	class CommodityManagementAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		/**
		 * Keys are list positions, not gids, so entries match rows only while goodslist keeps its
		 * order; a missing key counts as unchecked.
		 */
		private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

		public CommodityManagementAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public Map<Integer, Boolean> getCheckMap() {
			return isCheckMap;
		}

		/**
		 * Writes the given value for every current position, removing entries for positions past
		 * the end of the list.
		 */
		public void configCheckMap(boolean checked) { // 是否选中
			isCheckMap.clear();
			for (int i = 0; i < goodslist.size(); i++) {
				isCheckMap.put(i, checked);
			}
		}

		/**
		 * Scans positions up to goodslist.size() and stops at the first ticked one.
		 */
		public boolean isCheck() {
			boolean check = true;// true就是没有选中

			for (int i = 0; i < goodslist.size(); i++) {

				if (isCheckMap.containsKey(i) && isCheckMap.get(i)) {

					check = false;
					break;
				}

			}
			return check;
		}

		public void remove(int position) {
			goodslist.remove(position);

		}

		@Override
		public int getCount() {
			return goodslist.size();
		}

		@Override
		public Object getItem(int position) {
			return goodslist.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Positions double as ids, matching the position keys of isCheckMap.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh;
			// Rows are recycled; the holder caches the child lookups so reused views skip
			// findViewById.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.mine_fragment_commoditymanagementfragment,
						null);
				vh.mIv = (ImageView) convertView.findViewById(R.id.iv_sptp);
				vh.mTv1 = (TextView) convertView.findViewById(R.id.tv_spjj);
				vh.mTv2 = (TextView) convertView.findViewById(R.id.sp_jg);
				vh.mTv3 = (TextView) convertView.findViewById(R.id.tv_sj);
				vh.mTv4 = (TextView) convertView.findViewById(R.id.tv_spbj);
				vh.mTv5 = (TextView) convertView.findViewById(R.id.tv_spxj);
				vh.mCb = (CheckBox) convertView.findViewById(R.id.cb_ischeck);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			final GoodsModle gm = goodslist.get(position);

			// is_show "0" labels the toggle 上架 and any other value labels it 下架; either way a tap
			// sends the same goodsoutshow request.
			if (gm.getIs_show().equals("0")) {
				vh.mTv5.setText("上架");
			} else {
				vh.mTv5.setText("下架");
			}

			vh.mTv1.setText(gm.getSpname());
			vh.mTv2.setText(gm.getMoney());
			vh.mTv3.setText(gm.getTime());
			ImageLoader.getInstance().displayImage(gm.getImageurl(), vh.mIv,
					ImageLoaderConfig.initDisplayOptions(2));
			// 监听checkBox并根据原来的状态来设置新的状态
			vh.mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						isCheckMap.put(position, true); // 即选中了
					} else {
						isCheckMap.put(position, false);// 即取消选中
					}

				}
			});
			// The new listener is attached before setChecked, so a recycled box does not write
			// into the previous position's entry. setChecked then fires it with the same value,
			// and the explicit put adds an entry for positions seen for the first time.
			if (isCheckMap.containsKey(position) && isCheckMap.get(position)) {
				vh.mCb.setChecked(true);
				isCheckMap.put(position, true);
			} else {
				vh.mCb.setChecked(false);
				isCheckMap.put(position, false);
			}

			vh.mTv4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ReleaseGoodsActivity.class);
					intent.putExtra("gid", gm.getGid());
					// releaseType 3 with the row's gid opens the release screen for this item.
					intent.putExtra("releaseType", 3);
					startActivity(intent);
				}
			});

			vh.mTv5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (loading != null) {
						loading.show();
					}

					// Handler case 3 dismisses the loading dialog and reloads the list.
					new Thread(new ShelvesThread(gm.getGid())).start();
				}
			});

			return convertView;
		}

	}

	class ViewHolder {
		ImageView mIv;
		TextView mTv1;
		TextView mTv2;
		TextView mTv3;
		TextView mTv4;
		TextView mTv5;
		CheckBox mCb;

	}

	/**
	 * Fetches the current page off the main thread and hands the reply to handler case 2.
	 */
	class spThread implements Runnable {
		@Override
		public void run() {
			String jsonString = getJsonObject();
			Message msg = handler.obtainMessage(2, jsonString);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Signs the gid as the MD5 of the gid plus the fixed suffix and posts the toggle reply as case
	 * 3.
	 */
	class ShelvesThread implements Runnable {
		private String gid;

		public ShelvesThread(String gid) {
			this.gid = gid;
		}

		@Override
		public void run() {
			String keyStr = MD5.getInstance().getMD5String(
					gid + "YOUR_SIGN_SALT");

			String jsonString = getShelvesJsonObject(gid, keyStr);

			Message msg = handler.obtainMessage(3, jsonString);
			handler.sendMessage(msg);
		}

	}

	/**
	 * All fields hold the raw strings from the goods list reply; is_show drives the toggle label.
	 */
	class GoodsModle {
		private String gid;
		private String imageurl;
		private String spname;
		private String money;
		private String time;
		private String is_show;

		public String getIs_show() {
			return is_show;
		}

		public void setIs_show(String is_show) {
			this.is_show = is_show;
		}

		public String getGid() {
			return gid;
		}

		public void setGid(String gid) {
			this.gid = gid;
		}

		public String getImageurl() {
			return imageurl;
		}

		public void setImageurl(String imageurl) {
			this.imageurl = imageurl;
		}

		public String getSpname() {
			return spname;
		}

		public void setSpname(String spname) {
			this.spname = spname;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page advances before the reply arrives; the handler steps it back if the page comes
		// back empty or unreadable.
		page += 1;
		new Thread() {
			public void run() {
				String jsonString = getJsonObject();
				Message msg = handler.obtainMessage(2, jsonString);
				handler.sendMessage(msg);
			};
		}.start();
		// The footer spinner is hidden after a fixed 1000 ms, whether or not the reply has
		// arrived.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Same reset as onResume, but without the loading dialog; the header spinner also closes
		// after a fixed 1000 ms.
		goodslist.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		new Thread() {
			public void run() {
				String jsonString = getJsonObject();
				Message msg = handler.obtainMessage(2, jsonString);
				handler.sendMessage(msg);
			};
		}.start();
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
}
