/*
 * Shows a grid of town-service entries that open query screens, plus a payment-record entry that
 * needs a login, and makes sure a local city list exists. On creation, initView wires the views.
 * If SmartTownCityUtil holds no cities, it shows a loading dialog and calls getCitiesInfo. That
 * method posts to the regions endpoint, parses the nested province and city JSON into Province
 * objects and hands them to initCities. initCities flattens every province's cities into one list,
 * tags each city with its province and a sort letter, sorts them with CityComparator and stores
 * them through SmartTownCityUtil, so later launches skip the request.
 */
package com.normelin.royal.smarttown;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import city_list.lib.copy.CharacterParser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.smarttown.adapter.GridViewAdapter;
import com.normelin.royal.smarttown.bean.City;
import com.normelin.royal.smarttown.bean.Province;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.CityComparator;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.SmartTownCityUtil;
import com.normelin.royal.view.BlackTopView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmartTownActivity extends BaseActivity implements
		View.OnClickListener {
	public BlackTopView topBar = null;
	private GridView gridview;
	private GridViewAdapter adapter;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smarttown);

		initView();
	}

	private void initView() {
		topBar = (BlackTopView) findViewById(R.id.topbar);
		topBar.setLeftListener(this);
		findViewById(R.id.tv_help).setOnClickListener(this);
		findViewById(R.id.tv_payment).setOnClickListener(this);
		gridview = (GridView) findViewById(R.id.gridview);

		adapter = new GridViewAdapter(this);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions 0 to 4 open the query screen with types 1 to 5 (position plus
				// one), position 5 opens the gas-card query, and any other position does nothing;
				// reordering the adapter's items changes which screen each cell opens.
				switch (position) {
				case 0:
					ActivityJumpManager.toAllQueryActivity(SmartTownActivity.this, 1);
					break;
				case 1:
					ActivityJumpManager.toAllQueryActivity(SmartTownActivity.this, 2);
					break;
				case 2:
					ActivityJumpManager.toAllQueryActivity(SmartTownActivity.this, 3);
					break;
				case 3:
					ActivityJumpManager.toAllQueryActivity(SmartTownActivity.this, 4);
					break;
				case 4:
					ActivityJumpManager.toAllQueryActivity(SmartTownActivity.this, 5);
					break;
				case 5:
					ActivityJumpManager.toGascardQueryActivity(SmartTownActivity.this);
					break;
				default:
					break;
				}
			}
		});

		loading = new LoadingDialog(this, null);
		// The request runs only when the stored city list is empty, so the dialog and network call
		// happen once until that store is cleared.
		if (SmartTownCityUtil.getCities(this).size() == 0) {
			loading.show();
			getCitiesInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		case R.id.tv_payment:
			// Without a login the user is sent to the login screen and the payment-record screen
			// is not opened.
			if (!AppTools.isLogin()) {
				ActivityJumpManager.toMine_activity_LoginActivity(SmartTownActivity.this);
				return;
			}
			Intent intent = new Intent(SmartTownActivity.this, PaymentRecordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void getCitiesInfo() {
		// The regions request sends no parameters; the map stays empty.
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		OkHttpClientManager.postAsyn(Constants.URL_MOBILE_RECHARGE + "regions_select.do", new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {

				// Dismissing first closes the dialog on every response path, including the parse
				// failures caught below.
				loading.dismiss();
				Gson gson = new GsonBuilder().serializeNulls().create();
				try {
					JSONObject object = new JSONObject(response);
					// optInt gives 0 when "code" is missing, so a response without a code is
					// handled as a success.
					if (object.optInt("code") == 0) {
						if (!object.isNull("body")) {
							if (!object.getJSONObject("body").isNull("regions_list_response")) {
								if (!object.getJSONObject("body").getJSONObject("regions_list_response")
										.isNull("provinces")) {
									// Expected shape is
									// body.regions_list_response.provinces.province, an array of
									// objects each holding vid, vname and cities.city;
									// getJSONArray throws when "province" is absent, which lands
									// in the catch below.
									JSONArray jsonProvinces = object.getJSONObject("body")
											.getJSONObject("regions_list_response").getJSONObject("provinces")
											.getJSONArray("province");
									List<Province> provinces = new ArrayList<Province>();
									for (int i = 0; i < jsonProvinces.length(); i++) {
										JSONObject jsonProvince = jsonProvinces.getJSONObject(i);
										Province province = new Province();
										// vid and vname are copied only when present, so a
										// province may keep its default value for either.
										if (jsonProvince.has("vid")) {
											province.setVid(jsonProvince.getString("vid"));
										}
										if (jsonProvince.has("vname")) {
											province.setVname(jsonProvince.getString("vname"));
										}
										if (!jsonProvince.isNull("cities")) {
											if (!jsonProvince.getJSONObject("cities").isNull("city")) {
												// Gson maps each city object onto City by field
												// name; a province without a city list keeps
												// whatever cities value Province starts with.
												List<City> list = gson.fromJson(
														jsonProvince.getJSONObject("cities").getJSONArray("city")
																.toString(),
														new TypeToken<ArrayList<City>>() {
														}.getType());
												if (list != null) {
													province.setCities(list);

												}
											}
										}
										provinces.add(province);
									}

									// initCities runs only after every province has parsed, so an
									// exception on any one of them skips storing the whole list.
									initCities(provinces);
								}
							}
						} else {
							AppTools.showToast(getApplicationContext(), "网络异常");
						}
					} else {
						AppTools.showToast(getApplicationContext(), "网络异常");
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppTools.showToast(getApplicationContext(), "网络异常");
				}
			}
		}, paramMap);
	}

	private void initCities(List<Province> provinces) {
		CharacterParser characterParser = CharacterParser.getInstance();
		List<City> cities = new ArrayList<City>();
		for (int i = 0; i < provinces.size(); i++) {
			Province province = provinces.get(i);
			List<City> list = province.getCities();
			for (int j = 0; j < list.size(); j++) {
				City city = list.get(j);
				if (city != null) {
					city.setPvid(province.getVid());
					city.setPvname(province.getVname());
					// The sort letter is the first character, upper-cased, of the string
					// CharacterParser.getSelling returns for the city name; for example a result
					// starting with "b" gives "B".
					city.setSortLetters(characterParser.getSelling(city.getVname()).substring(0, 1).toUpperCase());
				}
			}
			// The list is added whole, so null entries skipped above are still stored in cities.
			cities.addAll(list);
		}

		CityComparator cityComparator = new CityComparator();
		// Sorting happens before the insert, so the store receives cities in CityComparator order.
		Collections.sort(cities, cityComparator);
		SmartTownCityUtil.insertAll(this, cities);
	}

}
