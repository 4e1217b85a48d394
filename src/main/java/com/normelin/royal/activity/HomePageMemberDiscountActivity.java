/*
 * Shows a store's member discount text. onCreate sets up the top bar, reads the store id and
 * starts DiscountTask while a loading dialog shows. The task posts the memberSale request, and
 * onPostExecute puts the reply's storeSale text into the content view, one clause per line.
 */
package com.normelin.royal.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示会员优惠界面
 */
public class HomePageMemberDiscountActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_content;// 折扣内容
	private LoadingDialog loading;
	private TopView topView;
	private String storeId = "39";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_member_discount);
		tv_content = (TextView) findViewById(R.id.tv_discount_content);

		loading = new LoadingDialog(this, "获取中...");
		// Replaces the "39" default; getStringExtra yields null when the "storeid" extra is
		// absent.
		storeId =getIntent().getStringExtra("storeid") ;
		topView = (TopView) findViewById(R.id.frm_sd_wo_discount_top);
		// The activity itself receives the left image click, and onClick finishes the activity for
		// it.
		topView.setLeftImgVListener(this);
		topView.setTitle("店铺优惠");

		new DiscountTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (null != loading)
			loading.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == topView.getIv_left().getId()) {
			finish();
		}
	}

	private class DiscountTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String url = "newHomenav.php";
			String fun = "memberSale";
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			ArrayList<String> filelist = new ArrayList<String>();
			map.put("storeid", storeId);

			String responseCodeStr = "";
			// 获得商家折扣
			String outStr = SendPost.sendPostRequest(map, filelist, url, fun,
					false);
			outStr = AppTools.removeUtf8_BOM(outStr);
			responseCodeStr = outStr;

			return responseCodeStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != loading)
				loading.dismiss();
			// An empty reply leaves the content text unchanged; only the dialog is dismissed.
			if (!AppTools.isEmptyString(result)) {

				String content;
				try {
					JSONObject object = new JSONObject(result);
					// A missing or JSON-null storeSale leaves the text as it was. Full-width
					// commas become line breaks, so "A，B" shows as A and B on two lines.
					if (!object.isNull("storeSale")) {
						content = object.getString("storeSale").replace("，",
								"\n");
						System.out.println(content);
						tv_content.setText(content);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
