/*
 * Lets the user review and edit a goods item's attribute list, then hands it back to the caller in
 * two groups. Rows that carry an attribute id come from the "goodsTBAttribute" extra. If that
 * extra is empty and a category id is given, they are fetched from the server and put at the front
 * instead. Custom rows from "attributeList" follow them. The top-bar add button appends a blank
 * custom row. The OK button validates custom rows and returns custom and id-carrying rows under
 * separate keys. Back and the top-bar left image both run the same OK click, so invalid custom
 * rows keep the screen open.
 */
package com.normelin.royal.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.goods.AttributesAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GetGoodsCategoryAttrResponse;
import com.alrevex.bean.goods.PropertyBean;

import java.util.ArrayList;

import okhttp3.Request;

public class ReleaseGoodsPropertyActivity extends BaseActivity implements View.OnClickListener {
	private ListView lv_attributes;
	private AttributesAdapter adapter;
	private Button btn_ok;
	/**
	 * Custom attributes passed in by the caller; they are appended after any id-carrying rows.
	 */
	private ArrayList<PropertyBean> temp;
	/**
	 * The single list backing the adapter, so every mutation must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<PropertyBean> list;

	private TopView topBar;
	private StringBuilder resultBuilder;
	private String goodsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_release_goods_property_new);
		initView();
		initData();

	}

	private void initView() {
		topBar = (TopView) findViewById(R.id.topbar);
		topBar.setTitle("商品属性");
		topBar.setLeftImgVListener(this);

		topBar.getIv_right().setVisibility(View.VISIBLE);
		topBar.getIv_right().setBackgroundResource(R.drawable.release_goods_spec_add_blue);
		topBar.setRightImgVListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// list and adapter are only assigned in initData, which runs after initView, so
				// this listener depends on the tap coming after onCreate has finished.
				list.add(new PropertyBean());
				adapter.notifyDataSetChanged();
				lv_attributes.setSelection(list.size() - 1);
			}
		});

		lv_attributes = (ListView) findViewById(R.id.lv_attributes);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	private void initData() {
		list = new ArrayList<>();
		resultBuilder = new StringBuilder();
		// Without extras the list stays empty and the screen starts with no rows.
		if (getIntent().getExtras() != null) {
			if (list != null)
				list.clear();
			temp = (ArrayList<PropertyBean>) getIntent().getExtras().getSerializable("attributeList");// 属性

			ArrayList<PropertyBean> tbProperty = (ArrayList<PropertyBean>) getIntent().getExtras().getSerializable("goodsTBAttribute");
			String categoryId = getIntent().getStringExtra("category_id");
			goodsId = getIntent().getStringExtra("goodsId");
			// Passed-in id-carrying attributes win; the server is asked only when none were passed
			// and a category id exists.
			if (tbProperty != null && tbProperty.size() > 0) {
				list.addAll(tbProperty);
			} else if (!TextUtils.isEmpty(categoryId)) {
				// The request is asynchronous, so temp entries are appended below before the
				// fetched rows arrive.
				loadTBData(categoryId, goodsId);
			}
			if (temp != null && temp.size() > 0) {
				list.addAll(temp);
			}
		}

		// The adapter gets this same list instance, so later in-place changes show up after a
		// notify call.
		adapter = new AttributesAdapter(this, list);
		lv_attributes.setAdapter(adapter);
	}

	/**
	 * 根据网络加载获取属性
	 */
	private void loadTBData(String goodCateId, String goodId) {
		ApiManager.getGoodsCategoryAttr(goodCateId, goodId, new BaseMetaCallBack<GetGoodsCategoryAttrResponse>() {

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				showLoadingDialog(true);
			}

			@Override
			public void onSuccess(GetGoodsCategoryAttrResponse response, int id) {
				if (response.body != null && response.body != null && response.body.size() > 0) {
					// Inserting at index 0 puts fetched rows ahead of the custom rows that were
					// already appended synchronously.
					list.addAll(0, convert(response));
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(int code, String errorMessage, int id) {
				AppTools.showToast(ReleaseGoodsPropertyActivity.this, errorMessage);
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				showLoadingDialog(false);
			}

		}, this);
	}

	/**
	 * Maps each response entry to a PropertyBean built from its id, name and value; the non-empty
	 * id is what later exempts these rows from validation and keeps them out of "goodsAttribute".
	 */
	private ArrayList<PropertyBean> convert(GetGoodsCategoryAttrResponse data) {
		ArrayList<PropertyBean> result = new ArrayList<>();
		for (GetGoodsCategoryAttrResponse.PropertyList property : data.body) {
			result.add(new PropertyBean(property.cate_attr_id, property.cate_attr_name, property.getCate_attr_value()));
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same validation as OK, so a failing check shows a toast and the
		// activity stays open.
		btn_ok.performClick();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == topBar.getIv_left().getId()) {
			btn_ok.performClick();
		} else if (v.getId() == R.id.btn_ok) {
			// 属性名长度 属性值长度校验
			resultBuilder.delete(0, resultBuilder.length());
			for (int i = 0; i < list.size(); i++) {
				//TB属性不需要判断
				if (!TextUtils.isEmpty(list.get(i).getAttrId())) {
					continue;
				}
				if (AppTools.isEmptyString(list.get(i).getAttributesKey())
						|| AppTools.isEmptyString(list.get(i).getAttributesValue())) {
					AppTools.showToast(getApplicationContext(), "请填写完整属性");
					return;
				}
				// A name may have at most 16 characters and a value at most 40; a 17-character
				// name stops the loop with a toast at the first offending row.
				if (list.get(i).getAttributesKey().length() > 16) {
					AppTools.showToast(getApplicationContext(), "属性名称不能超过16个字");
					return;
				}
				if (list.get(i).getAttributesValue().length() > 40) {
					AppTools.showToast(getApplicationContext(), "属性值不能超过40个字");
					return;
				}

				if (TextUtils.isEmpty(list.get(i).getAttrId())) {
					//自定义属性名校验
					for (int j = 0; j < list.size(); j++) {
						if (i == j)
							continue;
						if (list.get(i).getAttributesKey() != null
								&& list.get(i).getAttributesKey().equals(list.get(j).getAttributesKey())) {
							AppTools.showToast(getApplicationContext(), "自定义属性[" + list.get(i).getAttributesKey() + "]重复");
							return;
						}
					}
				}

			}
			Intent intent = new Intent(this, ReleaseGoodsActivity.class);
			Bundle extras = new Bundle();
			// Splits the rows: those with an empty attribute id are the custom ones.
			ArrayList<PropertyBean> goodsAttribute = new ArrayList<>();
			if (list != null && list.size() > 0) {
				for (PropertyBean attr : list) {
					if (TextUtils.isEmpty(attr.getAttrId())) {
						goodsAttribute.add(attr);
					}
				}
			}
			if (goodsAttribute.size() > 0) {
				extras.putSerializable("goodsAttribute", goodsAttribute);
				// After removal, list is sent as "goodsTBAttribute" and should then hold only the
				// id-carrying rows.
				list.removeAll(goodsAttribute);
			}
			extras.putSerializable("goodsTBAttribute", list);
			intent.putExtras(extras);
			// Result code 1 carries both groups back to the caller.
			setResult(1, intent);
			finish();
		}

	}

}
