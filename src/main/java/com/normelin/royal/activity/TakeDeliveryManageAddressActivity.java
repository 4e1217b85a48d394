/*
 * Lists the user's shipping addresses and lets them pick one, add one, delete one or mark one as
 * default. The launching Intent supplies the filters (address type, store, coordinates, delivery
 * distance), and onResume sends them to the list request each time the screen becomes visible, so
 * the list reloads after returning from the add-address screen. The adapter is built on the same
 * addressList instance the activity keeps, so every callback edits that list in place and then
 * calls notifyDataSetChanged. With a positive tag, tapping a row returns that address as the
 * result; pressing back returns the address whose sid matches the one passed in, if it is still in
 * the list.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.normelin.royal.adapter.TakeDeliveryAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.DeliveryAddress.AddNewDeliveryAddressActivity;
import com.elsabex.MBaseActivity;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.person.ShipAddressApi;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.areas.ShippingAddressResponse;
import com.alrevex.bean.cityexpress.DeliverBasicResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 收货地址
 * 
 */
public class TakeDeliveryManageAddressActivity extends MBaseActivity implements View.OnClickListener {

	private ListView lv_address;
	/**
	 * Handed to the adapter in initData and never reassigned afterwards; it is only cleared and
	 * refilled, so the adapter always reads the current rows.
	 */
	private List<AddressBean> addressList;
	private String addressType = "2";
	private boolean isdefault; // 是否设置默认地址
	private LinearLayout layout_noAddress;
	private LinearLayout layout_addressList;
	private LinearLayout llNoAddressAdd;
	private TakeDeliveryAdapter adapter;
	private String storeId;
	/**
	 * Sid of the address the caller had selected before opening this screen; checkSid looks it up
	 * again when the user goes back.
	 */
	private String selectSid;
	/**
	 * Stays -1 when the Intent has no "tag" extra; a positive value turns on pick-and-return row
	 * clicks, and the value is also passed to the adapter and the add screen.
	 */
	private int tag = -1;
	private String latitude; // 纬度
	private String longitude; // 经度
	private String deliveryDistance; // 配送距离

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_address);
		tag = getIntent().getIntExtra("tag", -1);
		isdefault = getIntent().getBooleanExtra("isdefault", false);
		addressType = getIntent().getStringExtra("addressType");
		storeId = getIntent().getStringExtra("storeId");
		selectSid = getIntent().getStringExtra("sid");
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
		deliveryDistance = getIntent().getStringExtra("deliveryDistance");

		// getStringExtra gives null when the extra is absent, and TextUtils.isEmpty covers both
		// null and "", so the list request always carries a type.
		if (TextUtils.isEmpty(addressType)) {
			addressType = "2";
		}

		// initView must run first because initData sets the adapter on lv_address, which initView
		// looks up.
		initView();
		initData();
	}

	private void initView() {

		topBar = (TopView) findViewById(R.id.topBar);
		topBar.setTitle("管理收货地址");
		topBar.getIv_left().setOnClickListener(this);

		lv_address = (ListView) findViewById(R.id.lv_address);
		layout_noAddress = (LinearLayout) findViewById(R.id.layout_noAddress);
		layout_addressList = (LinearLayout) findViewById(R.id.layout_addressList);
		llNoAddressAdd = (LinearLayout) findViewById(R.id.llNoAddressAdd);
		llNoAddressAdd.setOnClickListener(this);
	}

	private void initData() {
		addressList = new ArrayList<AddressBean>();
		adapter = new TakeDeliveryAdapter(this, addressList, isdefault, tag);
		lv_address.setAdapter(adapter);

		// Only positive tags make rows selectable; -1 or 0 leaves the list without an item click
		// handler.
		if (tag > 0) {
			lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The click position is used directly as an index into addressList, the list
					// the adapter displays.
					bundle.putSerializable("addressBean", addressList.get(position));
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();

				}
			});
		}

	}

	private void addNewAddress() {
		Intent intent = new Intent(this, AddNewDeliveryAddressActivity.class);
		intent.putExtra("isdefault", isdefault);
		// The add screen gets 3 when no tag was given and the caller's tag otherwise, e.g. -1
		// becomes 3 and 2 stays 2.
		intent.putExtra("tag", tag == -1 ? 3 : tag);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == topBar.getIv_left().getId()) {
			onBackPressed();
		} else if (v.getId() == R.id.llNoAddressAdd) {
			addNewAddress();
		}
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive it.
		checkSid();
		super.onBackPressed();
	}

	private void checkSid() {
		int index = -1;
		// If duplicate sids exist, the loop keeps the last match.
		if (!TextUtils.isEmpty(selectSid) && addressList != null) {
			for (int i = 0; i < addressList.size(); i++) {
				if (selectSid.equals(addressList.get(i).getSid())) {
					index = i;
				}
			}
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// With no match, for example because the chosen address was deleted here, the Intent
		// carries an empty bundle but the result code is still RESULT_OK.
		if (index >= 0 && addressList != null && addressList.size() > index) {
			bundle.putSerializable("addressBean", addressList.get(index));
		}
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onMBaseCreate on first start and again on every return to the screen, such as
		// after adding an address.
		getShippingAddrList();
	}

	/**
	 * Copies into the shared list instead of replacing it; a null or empty list clears the rows
	 * and shows the empty layout.
	 */
	private void showAddressList(List<AddressBean> addrList) {
		if (addrList != null && addrList.size() > 0) {
			layout_noAddress.setVisibility(View.GONE);
			layout_addressList.setVisibility(View.VISIBLE);
			addressList.clear();
			addressList.addAll(addrList);
			adapter.notifyDataSetChanged();
		} else {
			addressList.clear();
			adapter.notifyDataSetChanged();
			layout_noAddress.setVisibility(View.VISIBLE);
			layout_addressList.setVisibility(View.GONE);
		}
	}

	// 删除收货地址
	public void deleteShippingAddress(String sid, final int position) {
		showMBaseWaitDialog();
		ShipAddressApi.deleteShippingAddress("deleteShippingAddress", sid, AppTools.getLoginId(), new BaseMetaCallBack<DeliverBasicResponse>() {

			@Override
			public void onSuccess(DeliverBasicResponse response, int ok) {
				closeMBaseWaitDialog();
				// Looks up the row by the position captured when the request started, then removes
				// that object; the empty layout appears once the last row is gone.
				AddressBean bean = addressList.get(position);
				addressList.remove(bean);
				adapter.notifyDataSetChanged();

				if (addressList.size() == 0) {
					layout_noAddress.setVisibility(View.VISIBLE);
					layout_addressList.setVisibility(View.GONE);
				}

				TalkingDataManager.onEvent("J0044");
			}

			@Override
			public void onError(int code, String msg, int extra1) {
				closeMBaseWaitDialog();
			}
		});

	}

	// 设置默认收货地址
	public void operateDefaultShippingAddress(final String sid, final int position) {
		showMBaseWaitDialog();
		ShipAddressApi.operateDefaultShippingAddress("operateDefaultShippingAddress", sid, AppTools.getLoginId(), new BaseMetaCallBack<DeliverBasicResponse>() {

			@Override
			public void onSuccess(DeliverBasicResponse response, int ok) {
				closeMBaseWaitDialog();
				// Clears every flag before setting the chosen one, so exactly one row is shown as
				// default.
				for (int i = 0; i < addressList.size(); i++) {
					addressList.get(i).setIsOn("false");
				}

				addressList.get(position).setIsOn("true");
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int code, String msg, int extra1) {
				closeMBaseWaitDialog();
			}
		});

	}

	// 获取用户地址列表
	public void getShippingAddrList() {
		showMBaseWaitDialog();
		ShipAddressApi.getShippingAddressList("getShippingAddressList", addressType, deliveryDistance, storeId, latitude, longitude, new BaseMetaCallBack<ShippingAddressResponse>() {

			@Override
			public void onSuccess(ShippingAddressResponse response, int ok) {
				closeMBaseWaitDialog();
				// The list layout is shown first, and showAddressList switches back to the empty
				// layout if the body is null or empty.
				layout_noAddress.setVisibility(View.GONE);
				layout_addressList.setVisibility(View.VISIBLE);
				showAddressList(response.body);
			}

			@Override
			public void onError(int code, String msg, int extra1) {
				closeMBaseWaitDialog();
				// On failure, only the empty layout is shown; addressList keeps its earlier
				// contents.
				layout_noAddress.setVisibility(View.VISIBLE);
				layout_addressList.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Status 1 marks the address at position as default using integer is_on flags; status 2
	 * deletes it. Util.generateKey is called after every other parameter is put, so it sees the
	 * complete map.
	 */
	public void setShippingAddrStatus(final String sid, final int status, final int position) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("user_id", AppTools.getLoginId());
		map.put("sid", sid);
		map.put("status", status + "");
		map.put("ver", Constants_Register.VersionCode + "");
		map.put("dvt", "2");
		Util.generateKey(map);

		OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Index/setShippingAddrStatus", new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				try {
					JSONObject jobj = new JSONObject(response);
					// optString returns "" when "meta" is missing; the server's desc is toasted
					// for any code, while the list changes only on 200.
					ResponMetaBean meta = gson.fromJson(jobj.optString("meta"), ResponMetaBean.class);
					if (meta != null) {
						if (meta.getCode().intValue() == 200) {
							if (status == 1) {
								for (int i = 0; i < addressList.size(); i++) {
									addressList.get(i).setIs_on(0);
								}
								addressList.get(position).setIs_on(1);
								adapter.notifyDataSetChanged();

							} else if (status == 2) {
								// 表示删除
								AddressBean bean = addressList.get(position);
								addressList.remove(bean);
								adapter.notifyDataSetChanged();
								if (addressList.size() == 0) {
									layout_noAddress.setVisibility(View.VISIBLE);
									layout_addressList.setVisibility(View.GONE);
								}

							}
						}
						AppTools.showToast(getApplicationContext(), meta.getDesc());
					}
				} catch (Exception e) {
					// Any exception during parsing or the list update ends here with a parse-error
					// toast.
					AppTools.showToast(getApplicationContext(), "数据解析异常");
				}
			}
		}, map);
	}
}
