/*
 * Holds the general settings: a switch for sharing the user's location and an entry to the
 * cache-cleaning screen. The switch shows the islocation preference, which defaults to 1, meaning
 * on. When the user toggles it, Share_place is posted to personcenter.php, and the preference is
 * written only if the server reports success. Both callbacks then set the switch to the stored
 * value, so a failed request puts it back where it was.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.chat.bean.SettingBaseResponse;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.IsLocationSharedPrefer;
import com.alrevex.switchbutton.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 
 * <p>
 * Title: Mine_activity_PreferencesActivity.java
 * </p>
 * 
 * <p>
 * Description:通用设置
 * </p>
 */
public class Mine_activity_PreferencesActivity extends BaseActivity {
	/**
	 * These strings are stored in islocation and sent as is_location_share.
	 */
	private final String CHECKED = "1";// 设置地理位置
	private final String NOT_CHECKED = "0";// 取消设置
	private LoadingDialog loading;
	/**
	 * 是否公开自己的地理位置
	 */
	private SwitchButton toggleBtnLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_preferencesactivity);
		initView();
	}

	private void initView() {
		setTitle("通用设置");
		loading = new LoadingDialog(this, null);
		toggleBtnLocation = (SwitchButton) findViewById(R.id.toggle_btn_location);
		toggleBtnLocation.setCheckedImmediately(CHECKED.equals(IsLocationSharedPrefer.getInstance().getString("islocation", "1")));
		toggleBtnLocation.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Returns at once when the new state already matches the stored one. This stops
				// the callbacks' own setChecked calls from sending a second request.
				if (isChecked == CHECKED.equals(IsLocationSharedPrefer.getInstance().getString("islocation", "1"))) {
					return;
				}
				if (isChecked) {// 设置地理位置
					setLocationShare(CHECKED);
				} else {// 取消设置
					setLocationShare(NOT_CHECKED);
				}
			}
		});
	}

	/**
	 * 清除缓存
	 * @param view
	 */
	public void doCleanCache(View view) {
		// Only opens the cache screen; nothing is cleared here.
		Intent intent = new Intent(this, MineCleanCacheActivity.class);
		startActivity(intent);
	}

	/**
	 * 地理位置通讯接口
	 */
	private void setLocationShare(final String islocation) {
		// Shows the dialog only if it is not already showing, so quick repeated toggles reuse one
		// dialog.
		if (loading != null && !loading.isShowing()) {
			loading.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "Share_place");
		map.put("userid", AppTools.getLoginId());
		map.put("is_location_share", islocation);
		OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl()+"personcenter.php", new OkHttpClientManager.ResultCallback<SettingBaseResponse>() {
			@Override
			public void onError(Request request, Exception e) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				// On a network error the switch goes back to the stored value, undoing the user's
				// toggle.
				toggleBtnLocation.setChecked(CHECKED.equals(IsLocationSharedPrefer.getInstance().getString("islocation", "1")));
				AppTools.showToast(getApplicationContext(), "网络加载失败!");

			}

			@Override
			public void onResponse(SettingBaseResponse baseResponse) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				if (baseResponse != null && baseResponse.isSuccess()) {
					// Only a successful response updates the preference, using the islocation
					// value passed to this call.
					IsLocationSharedPrefer.getInstance().setString("islocation", islocation);
					if (TextUtils.isEmpty(baseResponse.message)) {
						AppTools.showToast(getApplicationContext(), "设置成功!");
					} else {
						AppTools.showToast(getApplicationContext(), baseResponse.message);
					}

				} else {
					// A message from the server replaces the default failure text when it is not
					// empty.
					String tipInfo = "设置失败";
					if (baseResponse != null) {
						if (!TextUtils.isEmpty(baseResponse.message)) {
							tipInfo = baseResponse.message;
						}
						AppTools.showToast(getApplicationContext(), tipInfo);
					} else {
						AppTools.showToast(getApplicationContext(), "设置失败");
					}

				}
				// Sets the switch to match storage: it keeps the new state on success and goes
				// back on failure.
				toggleBtnLocation.setChecked(CHECKED.equals(IsLocationSharedPrefer.getInstance().getString("islocation", "1")));
			}
		}, map);

	}

}
