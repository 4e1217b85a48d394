/*
 * Shows a store's notices in a list. initData binds an adapter to list, starts NoticeTask to post
 * the store id in the background, and shows a loading dialog. onPostExecute parses the reply with
 * HomePageService, then either appends the notices or swaps the list for a warning layout. Tapping
 * a notice opens its url in LoadHtmlActivity.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomePageNoticeAdapter;
import com.normelin.royal.bean.StoreNoticBean;
import com.normelin.royal.service.HomePageService;
import com.normelin.royal.service.impl.HomePageServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class HomPageNoticeActivity extends BaseActivity {

	private ListView lv_scrollView;
	private LinearLayout layout_warning;
	private LoadingDialog loading;

	private HomePageService homePageService;
	private HomePageNoticeAdapter adapter;
	private String storeId = "";

	private List<StoreNoticBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_notice_activity);

		initView();
		initData();
	}

	private void initView() {
		setTitle("店铺公告");
		lv_scrollView = (ListView) findViewById(R.id.lv_store_notice);
		layout_warning = (LinearLayout) findViewById(R.id.layout_warning);
	}

	private void initData() {

		homePageService = new HomePageServiceImpl();

		loading = new LoadingDialog(this, "加载中...");
		// Store id comes from the "storid" extra.
		storeId = getIntent().getStringExtra("storid");

		lv_scrollView.setVisibility(View.VISIBLE);
		layout_warning.setVisibility(View.GONE);

		list = new ArrayList<>();
		// The adapter holds this same list instance, so onPostExecute adds to it and notifies.
		adapter = new HomePageNoticeAdapter(this, list);
		lv_scrollView.setAdapter(adapter);
		// onPostExecute runs on the main thread only after this method returns, so showing the
		// dialog after starting the task still comes before the dismiss.
		new NoticeTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading != null) {
			loading.show();
		}


		lv_scrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HomPageNoticeActivity.this, LoadHtmlActivity.class);
				intent.putExtra("title", "公告详情");
				if (AppTools.isEmptyString(AppTools.getLoginId())) {
					// Passes the tapped notice's url and a detail title.
					intent.putExtra("url", list.get(position).getUrl());
				} else {
					intent.putExtra("url", list.get(position).getUrl());
				}
				startActivity(intent);
			}

		});

	}

	private class NoticeTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			LinkedHashMap<String, Object> getUserCenterPara = new LinkedHashMap<String, Object>();
			ArrayList<String> fileNameList = new ArrayList<String>();

			// Posts storeid with read=yes and no files; the UTF-8 BOM is stripped from the reply
			// before parsing.
			getUserCenterPara.put("storeid", storeId);
			getUserCenterPara.put("read", "yes");

			String returnRestult = SendPost.sendPostRequest(getUserCenterPara, fileNameList, "newHomenav.php","notice",false);
			returnRestult = AppTools.removeUtf8_BOM(returnRestult);
			return returnRestult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			// An empty reply leaves the empty list showing, and a parse error is only logged.
			if (!AppTools.isEmptyString(result)) {
				try {
					List<StoreNoticBean> noticlist = homePageService.loadStoreNotice(result);

					if (noticlist != null
							&& noticlist.size() > 0) {
						list.addAll(noticlist);
						adapter.notifyDataSetChanged();
					} else {
						// When no notices come back, the list is replaced by the warning layout.
						lv_scrollView.setVisibility(View.GONE);
						layout_warning.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

}
