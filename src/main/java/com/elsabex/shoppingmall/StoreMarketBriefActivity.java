/*
 * Shows a mall's introduction passed in the "StoreMarket_Brief" intent extra, rendered as HTML,
 * with a placeholder text when that extra is blank. The back button closes the screen.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

/**
 * 商场简介页面
 */
public class StoreMarketBriefActivity extends MBaseActivity {
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		this.setContentView(R.layout.store_market_brief_activity);
		this.findViewById(R.id.titleBarBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_store_brief = (TextView) this.findViewById(R.id.tv_store_brief);
		if (null != this.getIntent()) {
			String storeMarketBrief = this.getIntent().getStringExtra("StoreMarket_Brief");

			// A blank or missing brief shows the "no introduction" text; when there is no intent,
			// the view keeps its layout default.
			if (!StringUtil.isBlank(storeMarketBrief)) {
				tv_store_brief.setText(Html.fromHtml(storeMarketBrief));
			} else {
				tv_store_brief.setText("暂无商场简介");
			}
		}

	}
}
