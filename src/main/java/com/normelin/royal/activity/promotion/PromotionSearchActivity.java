/*
 * Provides a search screen with two tabs, promotion activities and promotion messages, held in a
 * ViewPager and linked to a tab strip. The search button sends no request itself. It broadcasts
 * the trimmed keyword under a receiver action that depends on the current tab, using the action
 * constants of SalesPromotionFragment and PromotionMessageFragment.
 */
package com.normelin.royal.activity.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

public class PromotionSearchActivity extends BaseActivity {
	private ImageView iv_back;
	private ImageView iv_clear;
	private EditText et_search;
	private TextView tv_search;
	private ViewPager viewpager;
	private PromotionSearchVPAdapter vpAdapter;
	private PagerSlidingTabStrip indicator;

	/**
	 * The title order fixes the page indexes, 0 and 1, that the search handler uses to pick a
	 * receiver action.
	 */
	private String[] titles = new String[] { "促销活动", "促销消息" };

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

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		vpAdapter = new PromotionSearchVPAdapter(getSupportFragmentManager(), titles);
		viewpager.setAdapter(vpAdapter);
		indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		indicator.setViewPager(viewpager);
	}

	/**
	 * A single listener serves the back, clear and search views and tells them apart by view id.
	 */
	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_back) {
				finish();
			} else if (id == R.id.iv_clear) {
				et_search.setText("");
			} else if (id == R.id.tv_search) {
				String keyword = et_search.getText().toString().trim();
				// A blank keyword, after trimming, shows a toast and sends no broadcast.
				if (AppTools.isEmptyString(keyword)) {
					AppTools.showToast(PromotionSearchActivity.this, "请输入搜索关键字");
					return;
				}
				int i = viewpager.getCurrentItem();
				Intent intent = null;
				String receiverAction = "";
				// When the messages tab is showing, getCurrentItem returns 1, so the broadcast
				// uses PromotionMessageFragment's action.
				if (i == 0) {
					receiverAction = SalesPromotionFragment.searchPromotionReceiver_Action;
				} else if (i == 1) {
					receiverAction = PromotionMessageFragment.searchPromotionReceiver_Action;
				}
				intent = new Intent(receiverAction);
				// The keyword travels in the extra named "keyword", so any receiver must read that
				// key.
				intent.putExtra("keyword", keyword);
				sendBroadcast(intent);
			}
		}
	};
}
