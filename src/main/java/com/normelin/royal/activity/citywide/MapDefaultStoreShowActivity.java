/*
 * Displays one store's details (name, formatted distance, address, image and phone numbers) with
 * actions to dial, start navigation and begin opening a store. The input is a CityWideStroeBean
 * extra or, failing that, a CityWideClassStoreBean converted into one; with neither, the activity
 * finishes before building any view. initView must run before initData, because initData fills
 * those views and sizes the phone popup from the screen width initView measures. The telephone
 * string is split on ';' once in initData, and that array feeds the labels, the popup list and the
 * tap handling in onClick.
 */
package com.normelin.royal.activity.citywide;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.CityWideStroeBean;
import com.normelin.royal.bean.citywide.CityWideClassStoreBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.registers.Mine_activity_Register_StoreActivity;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;

import java.text.DecimalFormat;

/**
 * 作用：二级界面，店铺简介
 */
public class MapDefaultStoreShowActivity extends BaseActivity implements View.OnClickListener {

	private TopView topbar;
	private ImageView iv_defaultImg;
	private ImageView iv_navigation;//导航图标

	private TextView tv_storeName;//店铺名称
	private TextView tv_distance;//距离
	private TextView tv_address;//店铺地址
	private TextView tv_phone_1;//1个号码直接显示号码   多个显示第一个
	private TextView tv_phone_2;//		等X个号码
	private Button btn_goToRegister;// 我要开店按钮

	private CityWideStroeBean bean;

	private PopupWindow phoneWindown;
	/**
	 * Measured in initView; only the width is used, to make the phone popup half as wide as the
	 * screen, e.g. 1080 px gives 540.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Set only when the telephone string is non-empty; onClick re-checks that string before
	 * reading it.
	 */
	private String[] phoneNumber;// 电话号码们

	private RelativeLayout rl_phone;
	private ListView lv_phone;

	private CityWideClassStoreBean mMapBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citywide_map_default_store);

		bean = (CityWideStroeBean) getIntent().getSerializableExtra("citybean");

		mMapBean = (CityWideClassStoreBean) getIntent().getSerializableExtra("key_city_wide_map_bean");
		// The map bean is used only when no citybean was passed. Its default logo and poster ids
		// go into the new bean as an int array.
		if (bean == null && mMapBean != null) {
			bean = new CityWideStroeBean(mMapBean.getStorename(), mMapBean.getShortname(), mMapBean.getTelephone(), mMapBean.getLongitude(), mMapBean
					.getLatitude(), mMapBean.getAddress(), mMapBean.getMeter(), mMapBean.isFromAmap, new int[] { mMapBean.mapDefaultLogo,
					mMapBean.mapDefaultPoster });
		}
		// Finishing here skips initView, so no listener is registered and onClick cannot run with
		// a null bean.
		if (bean == null) {
			this.finish();
		} else {
			initView();
			initData();
		}

	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		topbar.setTitle("详情");
		topbar.getIv_right().setVisibility(View.GONE);
		topbar.setTitleColor(getResources().getColor(R.color.blue3));
		iv_defaultImg = (ImageView) findViewById(R.id.iv_defaultImg);
		iv_navigation = (ImageView) findViewById(R.id.iv_navigation);
		tv_storeName = (TextView) findViewById(R.id.tv_storeName);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone_1 = (TextView) findViewById(R.id.tv_phone_1);
		tv_phone_2 = (TextView) findViewById(R.id.tv_phone_2);
		btn_goToRegister = (Button) findViewById(R.id.btn_goToRegister);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		rl_phone.setOnClickListener(this);
		btn_goToRegister.setOnClickListener(this);
		iv_navigation.setOnClickListener(this);

	}

	private void initData() {
		// 电话窗体
		View view_phone = LayoutInflater.from(this).inflate(R.layout.pop_citywide_callphone, null);
		lv_phone = (ListView) view_phone.findViewById(R.id.lv_poplv);

		if (bean != null) {
			tv_storeName.setText(bean.getStorename());

			// The distance in metres is formatted by formatMeter, e.g. 1534 becomes "1.5 公里".
			tv_distance.setText(formatMeter(bean.getAllDataDistance()));
			tv_address.setText(bean.getAddress());
			// 设置图片
			iv_defaultImg.setImageResource(bean.getResourceId1());
			if (!AppTools.isEmptyString(bean.getTelephone())) {
				rl_phone.setVisibility(View.VISIBLE);
				// Example "111;222;333" gives three entries, so the label shows "111" and "等3个号码".
				// Java's split drops trailing empties, so "111;" gives one entry.
				phoneNumber = bean.getTelephone().split(";");
				int len = phoneNumber.length;
				if (len > 1) {
					tv_phone_1.setText(phoneNumber[0]);
					tv_phone_2.setText("等" + len + "个号码");
					ArrayAdapter<String> phoneadapter = new ArrayAdapter<String>(this, R.layout.pop_phone_item, R.id.tv_text, phoneNumber);
					lv_phone.setAdapter(phoneadapter);
					lv_phone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Guards the index against the array before dialing.
							if (position < phoneNumber.length) {
								startDialer(phoneNumber[position]);
							}
							// The popup closes after any tap, whether or not a number was dialed.
							phoneWindown.dismiss();
						}
					});
				} else {
					// With one number, no adapter is set and a tap on the row dials directly.
					tv_phone_1.setText(phoneNumber[0]);
				}
			} else {
				rl_phone.setVisibility(View.GONE);
			}

		}

		// Created after the list listener that refers to it; the listener reads the field only at
		// tap time, when it is already set.
		phoneWindown = new PopupWindow(view_phone, screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		phoneWindown.setOutsideTouchable(true);
		// 设置弹出窗体可点击
		phoneWindown.setFocusable(true);
		// A background drawable is set so that touches outside can dismiss the popup on older
		// platform versions.
		phoneWindown.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onClick(View v) {

		// The top bar's left image is matched by its id before the switch, and it closes the
		// screen.
		if (v.getId() == topbar.getIv_left().getId()) {
			this.finish();
		} else {
			switch (v.getId()) {
				case R.id.rl_phone:
					if (!AppTools.isEmptyString(bean.getTelephone())) {
						// Several numbers open the centered popup, unless it is already showing; a
						// single number dials at once.
						if (phoneNumber.length > 1) {
							if (!phoneWindown.isShowing()) {
								phoneWindown.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
							}
						} else {
							startDialer(phoneNumber[0]);
						}
					}
					break;
				case R.id.iv_navigation:// 导航
					if (bean != null) {
						ActivityJumpManager.toBNInitActivity(MapDefaultStoreShowActivity.this, bean.getLongitude(), bean.getLatitude());
					}
					break;
				case R.id.btn_goToRegister:
					goToRegister();
					break;
			}

		}

	}

	/**
	 * 我要开店
	 */
	private void goToRegister() {
		// Not logged in opens store registration directly. Logged in with no store jumps there
		// with argument 1, an existing store shows a toast, and a null user bean does nothing.
		if (!AppTools.isLogin()) {
			Intent intent = new Intent(this, Mine_activity_Register_StoreActivity.class);
			startActivity(intent);
		} else {
			UserInfoBean userBean = RoyalApplication.getInstance().getUserInfoBean();
			if (userBean != null) {
				UserStoreBean storeBean = userBean.getUserStoreBean();
				if (storeBean == null) {// 如果为空，跳去申请
					ActivityJumpManager.toMine_activity_Register_StoreActivity(this, 1);
				} else {
					AppTools.showToast(MapDefaultStoreShowActivity.this, "当前登录账号已开店!");
				}
			}
		}
	}

	/**
	 * 格式化距离的显示格式
	 * 
	 * @param distance
	 *            米单位
	 * @return 格式化
	 */
	private String formatMeter(double distance) {
		// Examples: 1534 gives "1.5 公里", 250.7 gives "250 米" (truncated), and 0.05 or a negative
		// value gives "0米" without a space.
		String meter = "0米";
		if (distance >= 1000) {
			DecimalFormat df = new DecimalFormat("#.0");
			meter = df.format(distance / 1000d) + " 公里";
		} else if (distance > 0.1) {
			meter = (int) distance + " 米";
		}
		return meter;
	}

	private void startDialer(String phoneNum) {
		if (!AppTools.isEmptyString(phoneNum)) {
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call. An empty number is ignored.
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNum));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

}
