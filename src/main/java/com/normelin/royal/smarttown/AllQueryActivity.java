/*
 * Drives a bill-lookup screen for one of five service types given by the intent extra "type",
 * where types 1–3 and types 4–5 follow two separate request paths. On start it matches Home.city
 * against the local city table to pick a default City. It then asks the server either for the list
 * of billing units (1–3) or whether the city offers the service and under which unit (4–5).
 * Picking another city through the activity started with request code 11 repeats that lookup. The
 * query button posts the entered account to the matching bill endpoint and, on success, opens the
 * result screen, so cityBean, itemId, unitName and list must already be filled by the earlier
 * lookup.
 */
package com.normelin.royal.smarttown;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.smarttown.adapter.UnitAdapter;
import com.normelin.royal.smarttown.bean.City;
import com.normelin.royal.smarttown.bean.QueryResultBean;
import com.normelin.royal.smarttown.bean.UnitBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.SmartTownCityUtil;
import com.normelin.royal.view.BlackTopView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TipsCenterOrBottomPopupWindow;
import com.normelin.royal_home.R;
import com.alrevex.utils.NumberUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 一站式查询页
 */

public class AllQueryActivity extends BaseActivity implements View.OnClickListener {

	private BlackTopView topBar;
	private LinearLayout layoutHasdata;
	private LinearLayout layoutNodata;
	private ImageView ivType;
	private TextView tvSelectCity;
	private TextView tvUnitName;
	private TextView tvQuery;
	private EditText etNumber;
	/**
	 * Read from the intent in onCreate with 1 as the fallback; it selects the title, icon, hint,
	 * endpoints and which request path runs.
	 */
	private int type = 1;// 1水；2电；3煤；4固话；5宽带

	private TipsCenterOrBottomPopupWindow myPwDialog;
	private UnitAdapter adapter;
	/**
	 * getDataApi clears and refills this same list object, and the unit picker's adapter is built
	 * over it, so picker positions index straight into it.
	 */
	private List<UnitBean> list = new ArrayList<UnitBean>();

	/**
	 * Stays null when no city matches the located name; no lookup or query is sent until the user
	 * picks a city.
	 */
	private City cityBean;
	/**
	 * Display name of the chosen city, also used to build the "not supported" tip text.
	 */
	private String city = "";
	/**
	 * Set from the first unit after a lookup or from a picker choice, and reset to null whenever
	 * getDataApi refreshes the unit list.
	 */
	private String itemId;// 单位id
	private String unitName;// 单位名称
	private LoadingDialog loading;

	/**
	 * Last bill list from arrearage_show.do, handed to the result screen.
	 */
	private ArrayList<QueryResultBean> resultList;
	private TextView tvTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_query);
		type = getIntent().getIntExtra("type", 1);
		initView();
		initData();
		// Both lookups read province and city ids from cityBean, so without a located city the
		// user is only asked to choose one by hand.
		if (cityBean != null) {
			if (type == 1 || type == 2 || type == 3) {
				// 获取缴费单位
				getDataApi();
			} else if (type == 4 || type == 5) {
				// 获取城市支不支持服务
				getDataApi2();
			}
		} else {
			AppTools.showToast(this, "定位有误，请手动选择城市");
		}
	}

	private void initView() {
		topBar = (BlackTopView) findViewById(R.id.topbar);
		topBar.setLeftListener(this);
		layoutHasdata = (LinearLayout) findViewById(R.id.layout_hasdata);
		layoutNodata = (LinearLayout) findViewById(R.id.layout_nodata);
		tvTip = (TextView) findViewById(com.alrevex.api.R.id.tv_tip);
		ivType = (ImageView) findViewById(R.id.iv_type);
		tvSelectCity = (TextView) findViewById(R.id.tv_select_city);
		tvUnitName = (TextView) findViewById(R.id.tv_unit_name);
		tvQuery = (TextView) findViewById(R.id.tv_query);
		etNumber = (EditText) findViewById(R.id.et_number);
		tvSelectCity.setOnClickListener(this);
		tvUnitName.setOnClickListener(this);
		tvQuery.setOnClickListener(this);
		// Shown by every request method and dismissed in both the error and the response
		// callbacks.
		loading = new LoadingDialog(this, null);
	}

	private void initData() {
		if (!AppTools.isEmptyString(Home.city)) {
			// replace removes every 市 character before the fuzzy lookup, and the first match
			// becomes the default; an empty or unmatched name leaves cityBean null.
			List<City> temp = SmartTownCityUtil.getCityLikeVname(this, Home.city.replace("市", ""));
			if (temp != null && temp.size() > 0) {
				cityBean = temp.get(0);
			}
		}
		if (cityBean != null) {
			city = cityBean.getVname();
			tvSelectCity.setText(city);
		}

		// A type outside 1–5 keeps the layout's default title and icon but still reaches no
		// request path.
		switch (type) {
		case 1:
			topBar.setTitle("水");
			ivType.setImageResource(R.drawable.cy_icon_water);
			break;
		case 2:
			topBar.setTitle("电");
			ivType.setImageResource(R.drawable.cy_icon_ety);
			break;
		case 3:
			topBar.setTitle("煤");
			ivType.setImageResource(R.drawable.cy_icon_gas);
			break;
		case 4:
			topBar.setTitle("固话");
			ivType.setImageResource(R.drawable.cy_icon_landline);
			etNumber.setHint("请输入：区号-固话号码");
			break;
		case 5:
			topBar.setTitle("宽带");
			ivType.setImageResource(R.drawable.cy_icon_broadband);
			etNumber.setHint("请输入宽带号码");
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_city:
			// Request code 11 is what onActivityResult checks before reading the chosen City.
			ActivityJumpManager.toSelectCityActivity(AllQueryActivity.this, 11);
			break;
		case R.id.tv_unit_name:
			// Shows the units last loaded by getDataApi; the view is made unclickable when only
			// one unit exists or for types 4–5.
			showDialog(tvUnitName);
			break;
		case R.id.tv_query:
			String number = etNumber.getText().toString().trim();
			// An empty or whitespace-only number shows a toast; a number with no chosen city does
			// nothing at all.
			if (!AppTools.isEmptyString(number)) {
				if (cityBean != null) {
					if (type == 1 || type == 2 || type == 3) {
						// 一站式查询账单列表
						queryDataApi();
					} else if (type == 4 || type == 5) {
						// 固话、宽带 查询账单
						queryDataApi2();
					}
				}
			} else {
				AppTools.showToast(getApplicationContext(), "请输入查询号码");
			}
			break;
		case R.id.ll_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 11 && data != null) {
				// Only RESULT_OK with code 11 and non-null data gets here; if the "city" extra is
				// absent cityBean becomes null and queries stay blocked until another city is
				// picked.
				cityBean = (City) data.getSerializableExtra("city");
				if (cityBean != null) {
					city = cityBean.getVname();
					tvSelectCity.setText(city);
					if (type == 1 || type == 2 || type == 3) {
						// 获取缴费单位
						getDataApi();
					} else if (type == 4 || type == 5) {
						// 固话或宽带 当切换城市时，判断城市本地化是否是开通状态，开通的话默认获取单位名称
						getDataApi2();
					}
				}
			}
		}
	}

	public void showDialog(View view) {
		// The popup, list view and adapter are built once and reused, so later calls only refresh
		// the rows from whatever list now holds.
		if (myPwDialog == null) {
			LinearLayout dlgtView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_ios_refund_reason, null);
			TextView tv_title = (TextView) dlgtView.findViewById(com.alrevex.api.R.id.tv_title);
			tv_title.setText("选择缴费单位");
			ListView list_gride = (ListView) dlgtView.findViewById(R.id.lv_refund_reason);
			list_gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes list directly because the adapter was created over the same
					// list object.
					itemId = list.get(position).getItemId();
					unitName = list.get(position).getUnitName();
					tvUnitName.setText(unitName);
					myPwDialog.dismiss();
				}
			});
			adapter = new UnitAdapter(this, list);
			list_gride.setAdapter(adapter);
			myPwDialog = new TipsCenterOrBottomPopupWindow(this, view, dlgtView, 1);
		}
		adapter.notifyDataSetChanged();
		myPwDialog.showPop();

	}

	/**
	 * 获取缴费单位
	 */
	private void getDataApi() {
		loading.show();
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("provinceVid", cityBean.getPvid());
		paramMap.put("cityVid", cityBean.getVid());
		paramMap.put("type", type + "");

		OkHttpClientManager.postAsyn(Constants.URL_MOBILE_RECHARGE + "watercoal_show.do", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				loading.dismiss();
				Gson gson = new Gson();
				try {
					JSONObject object = new JSONObject(response);
					// optInt returns 0 when "code" is missing, so such a body takes the success
					// branch.
					if (object.optInt("code") == 0) {
						List<UnitBean> temp = gson.fromJson(object.optString("units"), new TypeToken<ArrayList<UnitBean>>() {
						}.getType());
						// The old selection is cleared before refilling, so a unit from the
						// previous city is never sent with the new city's ids.
						list.clear();
						itemId = null;
						unitName = null;
						tvUnitName.setText("");
						if (temp != null) {
							list.addAll(temp);
						}
						// When the code is 0 but no units come back, the layout is left as it was,
						// and itemId and unitName stay cleared.
						if (list != null && list.size() > 0) {
							layoutHasdata.setVisibility(View.VISIBLE);
							ivType.setVisibility(View.VISIBLE);
							layoutNodata.setVisibility(View.GONE);
							// 赋值单位名称，单名单位不能点击
							itemId = list.get(0).getItemId();
							unitName = list.get(0).getUnitName();
							tvUnitName.setText(unitName);
							if (list.size() == 1) {// 单名单位不能点击,且去掉单位选择下拉图标
								tvUnitName.setClickable(false);
								tvUnitName.setCompoundDrawables(null, null, null, null);
							} else {// 多名单位可以点击
								tvUnitName.setClickable(true);
								Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
								// setCompoundDrawables only draws a drawable whose bounds are set,
								// hence the explicit bounds from its minimum size.
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								tvUnitName.setCompoundDrawables(null, null, drawable, null);
							}
						}
					} else {
						layoutHasdata.setVisibility(View.GONE);
						ivType.setVisibility(View.GONE);
						layoutNodata.setVisibility(View.VISIBLE);
						// The tip combines the city name with the title set in initData, e.g. the
						// type 1 title gives a sentence naming the water service.
						tvTip.setText(city + "还未支持缴" + topBar.getTv_title().getText().toString().trim() + "费");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, paramMap);
	}

	/**
	 * 一站式查询账单列表
	 */
	private void queryDataApi() {
		loading.show();
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("provinceVid", cityBean.getPvid());
		paramMap.put("cityVid", cityBean.getVid());
		// Either the picker choice or the first unit from the last lookup.
		paramMap.put("itemId", itemId);
		paramMap.put("type", type + "");
		paramMap.put("account", etNumber.getText().toString().trim());
		paramMap.put("modetype", "2");

		OkHttpClientManager.postAsyn(Constants.URL_MOBILE_RECHARGE + "arrearage_show.do", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				loading.dismiss();
				Gson gson = new Gson();
				try {
					JSONObject object = new JSONObject(response);
					if (object.optInt("code") == 0) {
						// A missing or empty list leads to neither navigation nor a message.
						resultList = gson.fromJson(object.optString("rechargewatercoals"), new TypeToken<ArrayList<QueryResultBean>>() {
						}.getType());
						if (resultList != null && resultList.size() > 0) {
							// The water, power and gas path passes an empty detail string and the
							// bill list.
							ActivityJumpManager.toQueryResultActivity(AllQueryActivity.this, type, itemId, unitName, etNumber.getText().toString().trim(), "", cityBean.getPvid(), cityBean.getVid(), resultList);
						}
					} else {
						AppTools.showToast(getApplicationContext(), object.optString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, paramMap);
	}

	/**************************************************** 以下为固话、宽带 ****************************************************/

	/**
	 * 获取城市支不支持服务
	 */
	private void getDataApi2() {
		loading.show();
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("provinceVid", cityBean.getPvid());
		paramMap.put("cityVid", cityBean.getVid());
		paramMap.put("provinceName", cityBean.getPvname());
		paramMap.put("cityName", cityBean.getVname());
		// Maps screen types to the server's codes, 4 to 1 and 5 to 2; e.g. type 5 sends "2". Only
		// types 4 and 5 call this method.
		int temp = 0;
		if (type == 4) {
			temp = 1;
		} else if (type == 5) {
			temp = 2;
		}
		paramMap.put("type", temp + "");

		OkHttpClientManager.postAsyn(Constants.URL_MOBILE_RECHARGE + "ghkd_show.do", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				loading.dismiss();
				try {
					JSONObject object = new JSONObject(response);
					if (object.optInt("code") == 0) {
						layoutHasdata.setVisibility(View.VISIBLE);
						ivType.setVisibility(View.VISIBLE);
						layoutNodata.setVisibility(View.GONE);
						// 城市支持服务，且默认获取单位名称
						tvUnitName.setClickable(false);// 单位名称不可选
						// optString gives an empty string when "unitName" is absent, leaving the
						// unit field blank.
						unitName = object.optString("unitName");
						tvUnitName.setText(unitName);
					} else {// 城市不支持服务
						layoutHasdata.setVisibility(View.GONE);
						ivType.setVisibility(View.GONE);
						layoutNodata.setVisibility(View.VISIBLE);
						tvTip.setText(city + "还未支持缴" + topBar.getTv_title().getText().toString().trim() + "费");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, paramMap);
	}

	/**
	 * 固话、宽带 查询账单
	 */
	private void queryDataApi2() {
		String number = etNumber.getText().toString().trim();
		// Validation runs before the loading dialog appears, so a rejected number needs no
		// dismiss.
		if (!NumberUtil.isPhoneNumberValid(number)) {
			AppTools.showToast(AllQueryActivity.this, "请输入正确格式的电话号码");
			return;
		}
		loading.show();
		if (type == 4) {// 固话 请输入：区号-固话号码
			// For landlines the dash between area code and number is dropped, e.g. "010-1234567"
			// is sent as "0101234567".
			number = number.replace("-", "");
		}
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("provinceVid", cityBean.getPvid());
		paramMap.put("cityVid", cityBean.getVid());
		paramMap.put("account", number);
		paramMap.put("operator", "电信");

		OkHttpClientManager.postAsyn(Constants.URL_MOBILE_RECHARGE + "ghkd_arrearage_show.do", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				loading.dismiss();
				try {
					JSONObject object = new JSONObject(response);
					if (object.optInt("code") == 0) {
						String html = object.optString("detail");
						// Passes an empty itemId and a null list, with the bill given as the
						// detail HTML; the account shown is the raw input, dash included, though
						// the request used the stripped form.
						ActivityJumpManager.toQueryResultActivity(AllQueryActivity.this, type, "", unitName, etNumber.getText().toString().trim(), html, cityBean.getPvid(), cityBean.getVid(), null);
					} else {
						AppTools.showToast(getApplicationContext(), object.optString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, paramMap);
	}

}
