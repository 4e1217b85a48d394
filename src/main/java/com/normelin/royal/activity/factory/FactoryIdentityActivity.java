/*
 * Lets the user choose between two enterprise identity rows and returns the choice to the calling
 * activity. A click on a row sets result code 1 with the extra "factoryType" as "1" or "2", then
 * finishes. The back icon finishes without setting a result.
 */
package com.normelin.royal.activity.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 工厂身份
 */
public class FactoryIdentityActivity extends BaseActivity implements View.OnClickListener {

	private TopView topbar;
	private RelativeLayout layout_factoryType, layout_factoryOther;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_factory_identity);
		initView();
		initData();
	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		topbar.setTitle("企业身份");
		// Only the left back icon is used, so the right icon is hidden.
		topbar.getIv_right().setVisibility(View.GONE);
		layout_factoryType = (RelativeLayout) findViewById(R.id.layout_factoryType);
		layout_factoryOther = (RelativeLayout) findViewById(R.id.layout_factoryOther);
		layout_factoryType.setOnClickListener(this);
		layout_factoryOther.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		// The back icon is checked before the switch, so it finishes without setResult and the
		// caller receives RESULT_CANCELED.
		if (v.getId() == topbar.getIv_left().getId()) {
			finish();
		} else {
			Intent identityIntent = new Intent();

			switch (v.getId()) {
			case R.id.layout_factoryType:
				identityIntent.putExtra("factoryType", "1");
				// The result code is the literal 1, not RESULT_OK (-1), so the caller must check
				// for 1 to read "factoryType".
				setResult(1, identityIntent);
				finish();
				break;
			case R.id.layout_factoryOther:
				identityIntent.putExtra("factoryType", "2");
				setResult(1, identityIntent);
				finish();
				break;
			}
		}
	}
}
