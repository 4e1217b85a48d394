/*
 * Looks up users by phone number. Tapping search sends the trimmed input to cityWidePhoneSearch
 * with a wait dialog shown. The response's "list" array is parsed into MobileSearchBean entries
 * that refill listitem, the list the adapter was built with. notifyDataSetChanged then redraws the
 * results.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.normelin.royal.adapter.MobileSearchAdapter;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.MobileSearchBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据手机号搜索
 */

public class MobileSearchActivity extends ChatBaseActivity implements View.OnClickListener {


	private ImageView iv_back;
	private MyEditText mSearchet;
	private ListView mAddUserlist;
	/**
	 * Cleared and refilled in place, never reassigned, since it is the list passed to the adapter
	 * in initData.
	 */
	private List<MobileSearchBean> listitem;
	private MobileSearchAdapter adapter;
	private ImageView mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_mobilesearchactivity);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		mAddUserlist = (ListView) findViewById(R.id.lv_yhlist);
		mSearchet = (MyEditText) findViewById(R.id.et_ss);
		mSearch = (ImageView) findViewById(R.id.iv_search);
		mSearch.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	private void initData() {
		listitem = new ArrayList<MobileSearchBean>();
		adapter = new MobileSearchAdapter(this, listitem);
		mAddUserlist.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_search) {
			String mobile = mSearchet.getText().toString().trim();
			if (AppTools.isEmptyString(mobile)) {
				showToast("请输入号码！");
				return;
			}
			loadSearch(mobile);
		} else if (id == R.id.iv_back) {
			finish();
		}
	}

	/**
	 * 搜索
	 */
	private void loadSearch(String mobile) {
		showMBaseWaitDialog();
		ChatHttpUtils.getInstance().cityWidePhoneSearch(mobile, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// A response can arrive after the screen starts closing; in that case neither the
				// dialog nor the list is touched.
				if (MobileSearchActivity.this.isFinishing()) {
					return;
				}
				closeMBaseWaitDialog();
			}

			@Override
			public void onResponse(String result) {
				if (MobileSearchActivity.this.isFinishing()) {
					return;
				}
				closeMBaseWaitDialog();
				try {
					// Cleared before parsing, so a malformed response leaves an empty list, which
					// the catch branch still redraws.
					listitem.clear();

					JSONObject jsonObject = new JSONObject(AppTools.removeUtf8_BOM(result));
					List<MobileSearchBean> list = getlistItems(jsonObject.getString("list"));
					if (list != null)
						listitem.addAll(list);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					adapter.notifyDataSetChanged();
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 解析数据
	 */
	private List<MobileSearchBean> getlistItems(String data) throws JSONException {
		List<MobileSearchBean> list = new ArrayList<MobileSearchBean>();
		JSONArray jsonList = new JSONArray(data);
		for (int i = 0; i < jsonList.length(); i++) {
			JSONObject temp = jsonList.getJSONObject(i);
			MobileSearchBean bean = new MobileSearchBean();
			bean.setOusername(temp.getString("name"));
			bean.setOuserphone(temp.getString("phone"));
			bean.setOuserid(temp.getString("userid"));
			list.add(bean);
		}

		return list;
	}

}
