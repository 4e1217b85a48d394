/*
 * Shows a grid of car brands fetched from the server and returns the tapped brand's title to the
 * calling activity. initView binds the grid's adapter to the carBrandBeans list, starts
 * CarBrandTask and shows a loading dialog. The task posts a request for page 1 with page size
 * 1000. In onPostExecute it dismisses the dialog, parses the reply's "list" array into beans
 * appended to that same list, and notifies the adapter. A tap stores the title under "carbrand"
 * with RESULT_OK and finishes; the top bar's left image finishes without setting a result.
 */
package com.normelin.royal.baidu.carlive;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.carlive.CarBrandAdapter;
import com.normelin.royal.bean.carlive.CarBrandBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车品牌列表
 */
public class SelectCarBrandActivity extends BaseActivity {

	private TopView topbar;
	private GridView myGridView;
	/**
	 * Filled only by onPostExecute, on the main thread; the item click listener reads from it by
	 * grid position.
	 */
	private List<CarBrandBean> carBrandBeans = new ArrayList<CarBrandBean>();
	private CarBrandAdapter adapter;

	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpooling_carbrand);

		initView();
	}

	private void initView() {

		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("请选择车品牌");

		myGridView = (GridView) findViewById(R.id.mygridview);
		adapter = new CarBrandAdapter(this, carBrandBeans);
		myGridView.setAdapter(adapter);

		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// The grid position indexes carBrandBeans, the list given to the
				// adapter.
				intent.putExtra("carbrand", carBrandBeans.get(position).getTitle());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		loading = new LoadingDialog(this, null);
		// The task starts before show() is called, but onPostExecute runs on the main thread only
		// after initView returns, so the dialog is always shown before it can be dismissed.
		new CarBrandTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading != null) {
			loading.show();
		}

	}

	/**
	 * 获取车品牌列表
	 */
	private class CarBrandTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();

			List<String> ignoreSignParams = new ArrayList<String>();

			paramMap.put("page", 1);
			// With page 1 and a page size of 1000, the brands come back in one request and no
			// further pages are fetched.
			paramMap.put("pageSize", 1000);

			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "oneCity.php", "car_models", false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (loading != null) {
				loading.dismiss();
			}

			// A leading UTF-8 byte-order mark is stripped before the text is parsed as JSON.
			String s = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(s);
				// A missing or null "list" leaves the grid empty and shows the reply's message, if
				// any (a failed request's); a JSON error shows a message to the user.
				if (!jsonObject.isNull("list")) {
					JSONArray jsonstr = jsonObject.getJSONArray("list");
					// Each array element becomes one bean appended after any already in the list.
					for (int i = 0; i < jsonstr.length(); i++) {
						CarBrandBean bean = new CarBrandBean();
						bean = new CarBrandBean(jsonstr.optJSONObject(i));
						carBrandBeans.add(bean);
					}

					adapter.notifyDataSetChanged();

				} else {
					AppTools.showToast(SelectCarBrandActivity.this, jsonObject.optString("message", null));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				AppTools.showToast(SelectCarBrandActivity.this, "获取车品牌列表失败");
			}
		}

	}

	/**
	 * Attached to the top bar's left image; finishing without setResult hands the caller
	 * RESULT_CANCELED.
	 */
	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == topbar.getIv_left().getId()) {
				finish();

			}

		}
	};

}
