/*
 * Shows the prize results of one promotion and lets the user send award notices for it. initData
 * reads "promid" from the Intent, binds an adapter over a shared list and starts loadTask. That
 * task posts to the award_details action and flattens the reply into the list: each prize level
 * becomes one header row followed by its winner rows. The wheatherAward flag records whether any
 * winner arrived, and the send button runs sendAwardTask only when promid is present and that flag
 * is set, then shows the server's message.
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.Mine_adapter_AwardAdapter;
import com.normelin.royal.bean.AwardDetailBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 获奖详情页
 * 
 */
public class Mine_activty_AwardDetail extends BaseActivity implements View.OnClickListener {
	private TopView topbar;
	private ListView lv_showAward;
	private List<AwardDetailBean> list;
	private Mine_adapter_AwardAdapter adapter;
	private TextView tv_nowGiveAward;
	private LoadingDialog loading;
	/**
	 * Stays empty until initData runs; an empty or missing Intent extra blocks the send action in
	 * onClick.
	 */
	private String promid = "";
	/**
	 * Becomes true only when loadTask adds a winner row, and nothing resets it afterwards.
	 */
	private boolean wheatherAward = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_award_detail);
		initView();
		initData();
	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		topbar.setTitle("获奖详情");
		topbar.getTv_right().setVisibility(View.GONE);
		lv_showAward = (ListView) findViewById(R.id.lv_showAward);
		tv_nowGiveAward = (TextView) findViewById(R.id.tv_nowGiveAward);
		tv_nowGiveAward.setOnClickListener(this);
	}

	private void initData() {
		promid = getIntent().getStringExtra("promid");
		loading = new LoadingDialog(this, null);
		list = new ArrayList<AwardDetailBean>();
		adapter = new Mine_adapter_AwardAdapter(this, list);
		lv_showAward.setAdapter(adapter);

		new loadTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
	}

	@Override
	public void onClick(View v) {
		// The back arrow check sits outside the switch, so finish() runs and the switch still
		// tests the same id, which matches no case.
		if (v.getId() == topbar.getIv_left().getId()) {
			finish();
		}
		switch (v.getId()) {
		case R.id.tv_nowGiveAward:
			// 发奖
			if (AppTools.isEmptyString(promid)) {
				AppTools.showToast(getApplicationContext(), "请返回刷新数据！");
			} else {
				if (!wheatherAward) {
					AppTools.showToast(getApplicationContext(), "沒人中奖！");
				} else {
					new sendAwardTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				}
			}

			break;
		}

	}

	// 获取获奖信息
	private class loadTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading != null) {
				loading.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Both promid and userid are sent, but only promid is named in signParams, the list
			// passed to SendPost alongside the parameters.
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> signParams = new ArrayList<String>();
			paramMap.put("promid", promid);
			paramMap.put("userid", AppTools.getLoginId());
			signParams.add("promid");
			String data = SendPost.sendPostRequest(paramMap, signParams, "newHomenav.php", "award_details",
					true);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (null != loading && loading.isShowing()) {
					loading.dismiss();
				}
				if (result != null) {
					System.out.println("result===" + result);
					String str = AppTools.removeUtf8_BOM(result);
					if (SignUtil.isSuccessful(str)) {
						JSONObject jobj = new JSONObject(str);
						if (!jobj.isNull("list")) {
							JSONArray arr = jobj.getJSONArray("list");
							int l = arr.length();
							AwardDetailBean b = null;
							for (int i = 0; i < l; i++) {
								b = new AwardDetailBean();
								JSONObject obj = arr.getJSONObject(i);
								// A level without prize_level still adds an empty bean with the
								// default type.
								if (!obj.isNull("prize_level")) {
									b.setPrize_level(obj.getString("prize_level"));
									b.setType(1);
								}
								// The header row is added before its winners so each level appears
								// above the people who won it. For example, two levels with one
								// winner each give four rows: header, winner, header, winner.
								list.add(b);
								if (!obj.isNull("winnerlist")) {
									JSONArray arr2 = obj.getJSONArray("winnerlist");
									int len2 = arr2.length();
									for (int j = 0; j < len2; j++) {
										b = new AwardDetailBean(arr2.getJSONObject(j));
										list.add(b);
										// Set inside the inner loop, so a level with an empty
										// winnerlist does not enable sending.
										wheatherAward=true;
									}
								}
							}
						}
						// The adapter holds this same list instance, so notifying it is enough to
						// show the appended rows.
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	// 发送此信息
	private class sendAwardTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading != null) {
				loading.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> signParams = new ArrayList<String>();
			paramMap.put("promid", promid);
			paramMap.put("userid", AppTools.getLoginId());
			signParams.add("promid");
			String data = SendPost.sendPostRequest(paramMap, signParams, "newHomenav.php", "send_award_notice",
					true);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				// The server's message is shown only for a successful reply; the dialog is
				// dismissed either way.
				if (SignUtil.isSuccessful(result)) {
					String str = AppTools.removeUtf8_BOM(result);
					JSONObject jobj = new JSONObject(str);
					if (!jobj.isNull("message")) {
						AppTools.showToast(getApplicationContext(), jobj.getString("message"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
