/*
 * Hosts the goods search screen: a search box above a tabbed pager with two states, on sale (0)
 * and warehouse (1). Searching does not call the pages directly; the trimmed keyword is broadcast
 * under GoodsManagementFragment.searchGoodsReceiver_Action. GoodsManagementFragment registers a
 * receiver for that action in its search mode and reloads from page 1 with the keyword.
 */
package com.normelin.royal.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.adapter.goods.GoodsManagementVPAdapter;
import com.normelin.royal.bean.goods.GoodsStateBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.utils.KeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsSearchActivity extends BaseActivity {

	private ImageView iv_back, iv_clear;
	private EditText et_search;
	private TextView tv_search;

	// 标题是出售中和仓库
	private int[] stateId = { 0, 1 };
	/**
	 * Parallel to stateId: index i pairs state id i with its tab title.
	 */
	private String[] stateNames = { "出售中", "仓库" };
	private List<GoodsStateBean> goodsStateList;

	private PagerSlidingTabStrip indicator;
	private ViewPager viewpager_goods;

	private FragmentManager fragmentManager;
	private GoodsManagementVPAdapter vpAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_search);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_search = (TextView) findViewById(R.id.tv_search);

		iv_back.setOnClickListener(viewOnClick);
		iv_clear.setOnClickListener(viewOnClick);
		tv_search.setOnClickListener(viewOnClick);

		goodsStateList = new ArrayList<GoodsStateBean>();
		// One GoodsStateBean per tab, in array order, so tab 0 is on sale and tab 1 is the
		// warehouse.
		for (int i = 0; i < stateId.length; i++) {
			GoodsStateBean goodsStateBean = new GoodsStateBean();
			goodsStateBean.setStateId(stateId[i]);
			goodsStateBean.setStateName(stateNames[i]);
			goodsStateList.add(goodsStateBean);
		}
		viewpager_goods = (ViewPager) findViewById(R.id.viewpager);

		fragmentManager = getSupportFragmentManager();
		// Passes the state list, true and a null callback to the pager adapter.
		vpAdapter = new GoodsManagementVPAdapter(fragmentManager, GoodsSearchActivity.this, goodsStateList, true, null);
		viewpager_goods.setAdapter(vpAdapter);

		indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		indicator.setViewPager(viewpager_goods);
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_back) {
				GoodsSearchActivity.this.finish();
			} else if (id == R.id.iv_clear) {
				et_search.setText("");
			} else if (id == R.id.tv_search) {
				// An empty or whitespace-only query shows a toast and sends nothing.
				if (AppTools.isEmptyString(et_search.getText().toString().trim())) {
					AppTools.showToast(GoodsSearchActivity.this, "请输入搜索关键字");
					return;
				}
				KeyBoardUtil.closeKeybord(et_search, GoodsSearchActivity.this);
				// The keyword is delivered only by broadcast, so pages that have not yet
				// registered their receiver do not get it.
				Intent searchIntent = new Intent(GoodsManagementFragment.searchGoodsReceiver_Action);
				searchIntent.putExtra("keyword", et_search.getText().toString().trim());
				sendBroadcast(searchIntent);
			}
		}
	};
}
