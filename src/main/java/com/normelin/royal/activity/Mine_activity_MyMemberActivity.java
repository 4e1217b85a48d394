/*
 * Shows the logged-in user's members both as map markers and as a list, with a checkbox that
 * switches which one is visible. A load starts in getMemberInfor, or in searchMember when the
 * search box has text. Either one posts to the server, parses the "list" array through getMember,
 * appends the rows to the shared list and redraws the adapter, then adds markers through
 * addInfosOverlay. pageNumber is state shared by the refresh callbacks and both loaders. Page 1
 * clears the map and the list first. A later page appends, and it is stepped back when the request
 * fails or returns nothing. initView must run before initData, because initData uses the views
 * that initView looks up.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.normelin.royal.home.Home;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的会员
 * 
 */
public class Mine_activity_MyMemberActivity extends BaseMapActivity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	private TopView topbar;
	private ListView lv_member;
	private CheckBox mMaporlist;
	private LinearLayout layout_map;
	private PullToRefreshView pull_refersh;
	private MyEditText et_search;
	private LoadingDialog loading;

	private BaseMapFragment bMapFrm;
	private BitmapDescriptor mIconMaker;

	/**
	 * This one instance is also handed to MyMemberAdapter, so clear and addAll here change what
	 * the ListView shows once notifyDataSetChanged runs.
	 */
	private List<MemberModle> list;
	private MyMemberAdapter adapter;
	/**
	 * The page index starts at 1. Pull-down and the search action reset it to 1, pull-up adds one,
	 * and an empty or failed later page takes one away so the next pull-up asks for the same page
	 * again.
	 */
	private int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView calls findViewById.
		setContentView(R.layout.mine_activity_mymemberactivity);
		initView();
		initData();
	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		setTitle("我的会员");
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setText("群发");
		topbar.setRightTxtVListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The group-send screen gets the fixed type "referid" and the login id. It only
				// opens when at least one member is loaded. list exists by then because initData
				// runs right after initView in onCreate.
				String type = "referid";
				String id = AppTools.getLoginId();
				if (list.size() <= 0) {
					AppTools.showToast(Mine_activity_MyMemberActivity.this, "您还没有会员，不能使用群发");
				} else {
					Intent intent = new Intent(Mine_activity_MyMemberActivity.this, Mine_activity_PromotionalSend.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", type);
					bundle.putString("id", id);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});

		lv_member = (ListView) findViewById(R.id.lv_member);
		mMaporlist = (CheckBox) findViewById(R.id.cb_wdhy);
		// This runs before initData attaches the change listener, so it fires no callback, and the
		// starting visibility of the map and the list comes from the layout.
		mMaporlist.setChecked(true);
		layout_map = (LinearLayout) findViewById(R.id.layout_map);

		pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
		pull_refersh.setOnHeaderRefreshListener(this);
		pull_refersh.setOnFooterRefreshListener(this);
		et_search = (MyEditText) findViewById(R.id.et_search);
		et_search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the view's normal handling, so focus and the
				// cursor still follow the tap.
				et_search.setFocusableInTouchMode(true);
				return false;
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					((InputMethodManager) et_search.getContext().getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// Resetting to page 1 makes searchMember clear the old markers and rows before
					// loading the results.
					pageNumber = 1;
					searchMember();
					return true;
				}
				return false;
			}
		});
		lv_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes list directly, because the adapter is backed by the same list.
				MemberModle mm = list.get(position);
				Intent intent = new Intent(Mine_activity_MyMemberActivity.this, HomePageMemberActivity.class);
				intent.putExtra("userId", mm.getUserid());
				startActivity(intent);
			}
		});

	}

	private void initData() {
		loading = new LoadingDialog(this, null);
		mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.men);
		bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
		// The fragment's map is also stored in the aMap field inherited from BaseMapActivity.
		aMap = bMapFrm.getaMap();
		bMapFrm.initLocation();
		bMapFrm.getaMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				marker.showInfoWindow();
				// Returning false keeps the map's default marker-click handling as well as the
				// explicit showInfoWindow.
				return false;
			}
		});
		bMapFrm.getaMap().setInfoWindowAdapter(mySelfInfoWindow);

		mMaporlist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the map and hides the list, and unchecked does the reverse.
				// Calling setChecked with the state it already has fires no further callback.
				if (isChecked) {
					mMaporlist.setChecked(true);
					layout_map.setVisibility(View.VISIBLE);
					lv_member.setVisibility(View.GONE);

				} else {
					mMaporlist.setChecked(false);
					layout_map.setVisibility(View.GONE);
					lv_member.setVisibility(View.VISIBLE);
				}
			}
		});

		list = new ArrayList<MemberModle>();
		adapter = new MyMemberAdapter(this, list);
		lv_member.setAdapter(adapter);

		getMemberInfor();
	}

	/**
	 * 获取会员信息
	 * 
	 */
	private void getMemberInfor() {
		// The key is the MD5 of login id + longitude + latitude + "15" + page + "1" + salt, which
		// matches the pageSize and flag values sent below. For page 2 the middle is "15" + "2" +
		// "1". If either param changes, this string must change with it.
		String url = Constants.serverUrl + "personcenter.php";
		String keyStr = MD5.getInstance().getMD5String(
				AppTools.getLoginId() + String.valueOf(Home.longitude) + String.valueOf(Home.latitude) + "15"
						+ pageNumber + "1" + "YOUR_API_SALT");
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "spropersonlist");
		params.put("userid", AppTools.getLoginId());
		// "" + double gives the same text as the String.valueOf used in the key, so the params and
		// the hash agree. cityid is sent but not hashed.
		params.put("longitude", "" + Home.longitude);
		params.put("latitude", "" + Home.latitude);
		params.put("cityid", Home.cityId);
		params.put("pageSize", "15");
		params.put("page", String.valueOf(pageNumber));
		params.put("flag", "1");
		params.put("key", keyStr);

		// Only a first page clears the markers, re-runs initLocation, empties the rows and shows
		// the dialog. Later pages add to what is already there.
		if (pageNumber == 1) {
			if (bMapFrm.getaMap() != null) {
				bMapFrm.getaMap().clear();
				bMapFrm.initLocation();
			}
			list.clear();
			loading.show();
		}

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// A failed member request closes the dialog and steps a later page back. Unlike
				// search, it shows no message.
				loading.dismiss();
				if (pageNumber > 1) {
					pageNumber--;
				}

			}

			@Override
			public void onResponse(String response) {
				loading.dismiss();
				try {
					JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(response));
					// optString returns "" when "list" is missing. getMember then fails to parse
					// it and returns an empty list, so this path shows the no-members or no-more
					// message, not the failure message.
					List<MemberModle> resultList = getMember(object.optString("list"));
					if (resultList != null && resultList.size() > 0) {
						list.addAll(resultList);
					} else {
						// An empty first page means there are no members at all. An empty later
						// page steps back, so page 3 coming back empty leaves pageNumber at 2, and
						// the next pull-up asks for 3 again.
						if (pageNumber == 1) {
							AppTools.showToast(getApplicationContext(), "您暂时还没有会员！");
						} else {
							if (pageNumber > 1) {
								pageNumber--;
							}
							AppTools.showToast(getApplicationContext(), "没有更多会员");
						}
					}
					// Only this page's members are added as markers. The markers from earlier
					// pages stay, because the map is cleared only on page 1.
					addInfosOverlay(resultList);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					if (pageNumber > 1) {
						pageNumber--;
					}
					AppTools.showToast(getApplicationContext(), "数据加载失败！");
				}
			}
		}, params);

	}

	// 解析会员信息
	private List<MemberModle> getMember(String jsonstr) {
		// This local list is separate from the field. It is never null. If item i fails to parse,
		// the items before i are returned and the rest are dropped.
		List<MemberModle> list = new ArrayList<MemberModle>();
		try {
			JSONArray array = new JSONArray(jsonstr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				MemberModle mm = new MemberModle(object);
				list.add(mm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 会员信息实体
	private class MemberModle implements Serializable {
		private static final long serialVersionUID = 6965259515121242329L;
		private String userid;
		private String name;
		private String company;
		private String distance;
		private String headurl;
		private String longitude;
		private String latitude;
		private String sex;

		/**
		 * getString returns non-string values, such as numeric coordinates, in their string form,
		 * so later Double.valueOf calls can still parse them.
		 */
		public MemberModle(JSONObject object) throws JSONException {
			if (!object.isNull("name")) {
				this.name = object.getString("name");
			}
			if (!object.isNull("workPlace")) {
				this.company = object.getString("workPlace");
			}
			if (!object.isNull("meter")) {
				this.distance = object.getString("meter");
			}
			if (!object.isNull("photo")) {
				this.headurl = object.getString("photo");
			}
			if (!object.isNull("longitude")) {
				this.longitude = object.getString("longitude");
			}
			if (!object.isNull("latitude")) {
				this.latitude = object.getString("latitude");
			}
			if (!object.isNull("sex")) {
				this.sex = object.getString("sex");
			}
			if (!object.isNull("userid")) {
				this.userid = object.getString("userid");
			}

		}

		public String getUserid() {
			return userid;
		}

		public String getSex() {
			return sex;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getName() {
			return name;
		}

		public String getCompany() {
			return company;
		}

		public String getDistance() {
			return distance;
		}

		public String getHeadurl() {
			return headurl;
		}
	}

	class MyMemberAdapter extends BaseAdapter {

		private List<MemberModle> list;
		private LayoutInflater inflater;

		/**
		 * The adapter keeps the caller's list reference rather than a copy, so the activity's
		 * changes to it show up here.
		 */
		public MyMemberAdapter(Context context, List<MemberModle> list) {
			this.inflater = LayoutInflater.from(context);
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// The row is inflated once and its child views are cached in the tag. A recycled row
			// only gets new text and a new image. Null fields display as empty text.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.mine_adapter_mymember, null);
				vh.company = (TextView) convertView.findViewById(R.id.tv_gs);
				vh.distance = (TextView) convertView.findViewById(R.id.tv_jl);
				vh.head = (ImageView) convertView.findViewById(R.id.iv_head);
				vh.name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			MemberModle mm = list.get(position);
			vh.company.setText(mm.getCompany());
			vh.distance.setText(mm.getDistance());
			vh.name.setText(mm.getName());
			// ImageLoader fills the image asynchronously into a possibly recycled row.
			ImageLoader.getInstance().displayImage(mm.getHeadurl(), vh.head, ImageLoaderConfig.initDisplayOptions(4));
			return convertView;
		}

	}

	class ViewHolder {
		TextView name;
		TextView company;
		TextView distance;
		ImageView head;
	}

	// 地图标注点击时显示的弹窗
	AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {
		@Override
		public View getInfoWindow(final Marker marker) {
			MapMarkerObject mapMarker = (MapMarkerObject) marker.getObject();
			Serializable mapMarkerBean = mapMarker.getMarkerDatas().get(0);
			// 真实的业务逻辑对象
			final MemberModle info = (MemberModle) mapMarkerBean;

			View view = LayoutInflater.from(Mine_activity_MyMemberActivity.this).inflate(R.layout.baidu_map_pop_top, null);
			TextView tv_name = (TextView) view.findViewById(R.id.pop_name);
			TextView tv_adress = (TextView) view.findViewById(R.id.pop_adress);
			ImageView mImageView = (ImageView) view.findViewById(R.id.pop_pic);
			tv_name.setText(info.getName());
			tv_adress.setText(info.getCompany());
			ImageLoader.getInstance().displayImage(info.getHeadurl(), mImageView,
					ImageLoaderConfig.initDisplayOptions(3));
			// Tapping the popup opens that member's page and closes the window.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Mine_activity_MyMemberActivity.this, HomePageMemberActivity.class);
					intent.putExtra("userId", info.getUserid());
					startActivity(intent);
					marker.hideInfoWindow();
				}
			});
			return view;
		}

		@Override
		public View getInfoContents(Marker marker) {
			// Because getInfoWindow returns a full view, that view is used as the whole window and
			// this method's null has no effect.
			return null;
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void addInfosOverlay(List<MemberModle> infos) {

		// latLng is declared outside the loop. When a member's coordinates are missing or not
		// numbers, that member gets no marker.
		LatLng latLng = null;
		for (MemberModle info : infos) {
			try {
				latLng = new LatLng(Double.valueOf(info.getLatitude()), Double.valueOf(info.getLongitude()));
				double latitude = Double.valueOf(info.getLatitude());
				double longitude = Double.valueOf(info.getLongitude());
				latLng = new LatLng(latitude, longitude);
			} catch (Exception e) {
				continue;
			}
			// Sex "1" gets the womens icon. "0" and any other value, null included, get the men
			// icon. The field is overwritten on each pass, so after the loop it holds the last
			// member's icon.
			if ("1".equals(info.getSex())) {
				mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.womens);
			} else if ("0".equals(info.getSex())) {
				mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.men);
			} else {
				mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.men);
			}
			// addOverlay is inherited from BaseMapActivity. Passing info along attaches the member
			// to the marker, which the popup reads back.
			bMapFrm.addInfosOverlay(addOverlay, mIconMaker, latLng, info);
		}

	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Pull-down restarts at page 1. Whether the search box has text decides which endpoint is
		// used.
		pageNumber = 1;
		if (AppTools.isEmptyString(et_search.getText().toString().trim())) {
			getMemberInfor();// 搜索框为空时获取全部会员
		} else {
			searchMember();// 否则显示搜索到的会员
		}
		// The header indicator closes after a fixed 1000 ms, whether or not the request has
		// answered.
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				view.onHeaderRefreshComplete();

			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// The page is raised before the request. The response or error callbacks lower it again if
		// that page yields nothing.
		pageNumber++;
		// The endpoint is chosen from the current search text on each pull, so paging continues in
		// search mode only while the box stays non-empty.
		if (AppTools.isEmptyString(et_search.getText().toString().trim())) {
			getMemberInfor();// 搜索框为空时获取全部会员
		} else {
			searchMember();// 否则显示搜索到的会员
		}
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				view.onFooterRefreshComplete();
			}
		}, 1000);

	}

	/**
	 * 按搜索框中的内容搜索会员
	 */
	private void searchMember() {
		String url = Constants.serverUrl + "personcenter.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "Search_member");
		params.put("longitude", "" + Home.longitude);
		params.put("latitude", "" + Home.latitude);
		params.put("userid", AppTools.getLoginId());
		params.put("search", et_search.getText().toString().trim());
		// Search pages hold 16 rows, where the member list uses 15. No cityid is sent.
		params.put("pageSize", "16");
		params.put("page", "" + pageNumber);
		// This key hashes only the login id and the salt, not the search text or the page.
		params.put("key", MD5.getInstance().getMD5String(AppTools.getLoginId() + "YOUR_API_SALT"));
		if (pageNumber == 1) {
			if (bMapFrm.getaMap() != null) {
				bMapFrm.getaMap().clear();
				bMapFrm.initLocation();
			}
			list.clear();
			loading.show();
		}
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				if (pageNumber > 1) {
					pageNumber--;
				}
				// Unlike getMemberInfor's error path, a network failure here also shows a message.
				AppTools.showToast(getApplicationContext(), "请检查你的网络！");
			}

			@Override
			public void onResponse(String response) {
				loading.dismiss();
				try {
					JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(response));

					// getString throws when "list" is missing. The catch below then shows a
					// message and steps a later page back.
					List<MemberModle> resultList = getMember(object.getString("list"));
					if (resultList != null && resultList.size() > 0) {
						list.addAll(resultList);
					} else {
						if (pageNumber == 1) {
							AppTools.showToast(getApplicationContext(), "您暂时还没有会员！");
						} else {
							if (pageNumber > 1) {
								pageNumber--;
							}
							AppTools.showToast(getApplicationContext(), "没有更多数据！");
						}
					}
					// Markers are added only for this page's results. Earlier pages' markers stay,
					// since the map is cleared only on page 1.
					addInfosOverlay(resultList);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					if (pageNumber > 1) {
						pageNumber--;
					}
					AppTools.showToast(getApplicationContext(), "数据加载失败！");
				}

			}
		}, params);
	}

}
