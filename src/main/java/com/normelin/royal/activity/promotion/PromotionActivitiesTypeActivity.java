/*
 * Lets the user pick one activity type from a list fetched from the server and returns its awid
 * and name. onCreate reads the incoming awid and starts a background request. The response's
 * "list" entries become ActivityModle rows, and the row whose awid equals the incoming one is
 * marked selected. Save scans the rows and returns the last selected awid and awName with result
 * code 15, or empty strings if none is selected.
 */
package com.normelin.royal.activity.promotion;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionActivitiesTypeActivity extends BaseActivity {
	private String tag = PromotionActivitiesTypeActivity.class.getSimpleName();
	
	private LoadingDialog loading;
	private ListView lv_send_way;
	private PromotionActivitiesTypeAdapter adapter;
	
	private String awid;
	private ArrayList<ActivityModle> list = new ArrayList<ActivityModle>();
	private TextView tvSave;
	private String selectSendway = "";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_good_send_way);
		selectSendway = getIntent().getStringExtra("selectSendway");
		
		initView();
		initData();
	}
	
	private void initView() {
		setTitle("活动方式");
		loading = new LoadingDialog(this,null);
		
		lv_send_way = (ListView)findViewById(R.id.lv_send_way);
		tvSave = (TextView)findViewById(R.id.tv_save);
		adapter = new PromotionActivitiesTypeAdapter(this, list);
		lv_send_way.setAdapter(adapter);
		
		tvSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adapter.getIsCheckMap();
				StringBuffer buffer = new StringBuffer();
				String awid = "";String awName = "";
				// If several rows are selected, the last one wins; if none is, both extras are
				// empty strings.
				for(ActivityModle bean : list){
					if(bean.isSelected()){
						awid = bean.getAwid();
						awName = bean.getAwname();
					}
				}
				Intent it = new Intent();
				it.putExtra("awid", awid);
				it.putExtra("awName", awName);
				setResult(15, it);
				finish();
			}
		});
	}
	
	private class loadActivityInformationTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.show();
		}

		@Override
		protected String doInBackground(String... params) {
			
			// The request carries an empty parameter map and an empty ignore list; only the
			// "hotsale.php" and "awid_info" arguments select what is fetched.
			LinkedHashMap<String, Object> kMap = new LinkedHashMap<String, Object>();
			List<String> ignores = new ArrayList<String>();
			String result = "";
			
			result = SendPost.sendPostRequest(kMap, ignores,
					"hotsale.php", "awid_info", false);
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before parsing so it also closes when parsing fails.
			loading.dismiss();
			try {
				// The UTF-8 BOM is stripped before parsing. A missing or null "list" leaves the
				// rows empty with no message, while malformed JSON shows a toast and closes the
				// screen.
				JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(result));
				if(!object.isNull("list")){
					JSONArray array = object.getJSONArray("list");
					for(int i=0;i<array.length();i++){
						JSONObject json = array.getJSONObject(i);
						
						ActivityModle am = new ActivityModle(json);
						
						// awid is null when the extra is absent; the isEmpty check then skips
						// preselection.
						if(!TextUtils.isEmpty(awid) && am.getAwid().equals(awid)){
							am.setSelected(true);
						}
						list.add(am);
					}
					
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				AppTools.showToast(PromotionActivitiesTypeActivity.this, "加载失败");
				finish();
			}
		}
	}
	private void initData() {
		// awid is assigned before the task starts, so onPostExecute can compare each row against
		// it.
		awid = getIntent().getStringExtra("awid");
		// The task runs on SettingUtil.FULL_TASK_EXECUTOR instead of AsyncTask's default executor.
		new loadActivityInformationTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		
	}

}
