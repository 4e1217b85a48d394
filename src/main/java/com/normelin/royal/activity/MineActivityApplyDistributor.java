/*
 * Shows the category names of four levels fetched from the server, each level in its own grid
 * section, filtered live by a search box. initData fills the four lists from the response, then
 * refreshViews rebuilds each section from its list filtered by the trimmed search text. A section
 * with nothing to show is hidden.
 */
package com.normelin.royal.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.normelin.royal.adapter.DistributorAssortAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.elsabex.MBaseFragment;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineActivityApplyDistributor extends MBaseFragment {
		
	private ScrollGridView grid_level_1;
	private ScrollGridView grid_level_2;
	private ScrollGridView grid_level_3;
	private ScrollGridView grid_level_4;
	/**
	 * Full, unfiltered names per level. initData replaces the contents of these lists, and
	 * filtering never modifies them.
	 */
	private ArrayList<String> data_level_1 = new ArrayList<String>();
	private ArrayList<String> data_level_2 = new ArrayList<String>();
	private ArrayList<String> data_level_3 = new ArrayList<String>();
	private ArrayList<String> data_level_4 = new ArrayList<String>();
	
	private LinearLayout ll_level_1;
	private LinearLayout ll_level_2;
	private LinearLayout ll_level_3;
	private LinearLayout ll_level_4;
	private MBaseEditTextView edit_search;
	
	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.fragment_apply_distributor);
		initViews();
		// Runs before any data has arrived, while every list is empty, so all four sections start
		// hidden until the response is handled.
		refreshViews();
		initData();
	}
	
	private void initViews() {
		ll_level_1 = (LinearLayout) findViewById(R.id.ll_level_1);
		ll_level_2 = (LinearLayout) findViewById(R.id.ll_level_2);
		ll_level_3 = (LinearLayout) findViewById(R.id.ll_level_3);
		ll_level_4 = (LinearLayout) findViewById(R.id.ll_level_4);
		grid_level_1 = (ScrollGridView) findViewById(R.id.grid_level_1);
		grid_level_2 = (ScrollGridView) findViewById(R.id.grid_level_2);
		grid_level_3 = (ScrollGridView) findViewById(R.id.grid_level_3);
		grid_level_4 = (ScrollGridView) findViewById(R.id.grid_level_4);
		edit_search = (MBaseEditTextView) findViewById(R.id.distributor_search_Editlin);
		
		edit_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit refilters all four levels from the full lists.
				refreshViews();
			}
		});
	}

	private void refreshViews() {
		String key = edit_search.getMBaseEditText().trim();
		refreshItemView(ll_level_1, grid_level_1, data_level_1, key);
		refreshItemView(ll_level_2, grid_level_2, data_level_2, key);
		refreshItemView(ll_level_3, grid_level_3, data_level_3, key);
		refreshItemView(ll_level_4, grid_level_4, data_level_4, key);
	}
	
	/**
	 * Filtering is a case-sensitive substring match that builds a new list, leaving the field
	 * untouched. For example, key "ood" on ["Food","Wood","Tools"] keeps "Food" and "Wood". An
	 * empty key shows everything, and each call installs a fresh adapter.
	 */
	private void refreshItemView(LinearLayout ll, ScrollGridView gridView, ArrayList<String> data, String key) {
		if (data != null && data.size() > 0) {
			if (!TextUtils.isEmpty(key)) {
				ArrayList<String> newData = new ArrayList<String>();
				for (int i = 0; i < data.size(); i ++) {
					String name = data.get(i);
					if (name.contains(key)) {
						newData.add(name);
					}
				}
				data = newData;
			}
			// Checked again because filtering can leave nothing. The section is hidden when no
			// name matches.
			if (data != null && data.size() > 0) {
				ll.setVisibility(View.VISIBLE);
				gridView.setAdapter(new DistributorAssortAdapter(getActivity(), data));
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
					}
				});
			} else {
				ll.setVisibility(View.GONE);
			}
		} else {
			ll.setVisibility(View.GONE);
		}
	}
	
	
	private void initData(){
		ApiManager.getDistributeAssort(Constants_Register.DISTRIBUTOR, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				AppTools.showToast(getApplicationContext(), "网络不给力");
			}

			@Override
			public void onResponse(String data) {
				try {
					JSONObject body = new JSONObject(data).optJSONObject("body");
					// Clearing first makes a repeat response replace the names rather than append
					// to them. If body is missing, all four levels stay empty. Each array element
					// is stored via toString, so a non-string entry is kept as its JSON text.
					data_level_1.clear();
					data_level_2.clear();
					data_level_3.clear();
					data_level_4.clear();
					if (body != null) {
						JSONArray arr;
						arr = body.optJSONArray("oneclassify");
						if (arr != null) {
							for (int i = 0; i < arr.length(); i ++) {
								data_level_1.add(arr.get(i).toString());
							}
						}
						arr = body.optJSONArray("twoclassify");
						if (arr != null) {
							for (int i = 0; i < arr.length(); i ++) {
								data_level_2.add(arr.get(i).toString());
							}
						}
						arr = body.optJSONArray("threeclassify");
						if (arr != null) {
							for (int i = 0; i < arr.length(); i ++) {
								data_level_3.add(arr.get(i).toString());
							}
						}
						arr = body.optJSONArray("fourclassify");
						if (arr != null) {
							for (int i = 0; i < arr.length(); i ++) {
								data_level_4.add(arr.get(i).toString());
							}
						}
					}
				} catch (Exception e) {
				}
				// Refreshes even when parsing threw, showing whatever was collected. This is
				// skipped if the fragment is no longer attached; otherwise it runs on the UI
				// thread.
				android.app.Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshViews();
					}
				});
			}
			
		});
	}
	
	/**
	 * Modal notice with a single confirm button that cannot be dismissed by tapping outside it.
	 */
	private void showNormalDia() {
		AlertDialog.Builder dialog=new AlertDialog.Builder(getActivity());
		dialog.setMessage("您还没有申请成为分销商，您可以在此处查询所有分销商分类，并使用电话客服或者在线客服来联系我们");
		dialog.setPositiveButton("确定", null);
		AlertDialog alertDia=dialog.create();
		alertDia.setCanceledOnTouchOutside(false);
		alertDia.show();
	}

}
