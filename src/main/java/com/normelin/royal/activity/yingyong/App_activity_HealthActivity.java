/*
 * Shows a list screen whose rows come from App_adapter_HealthAdapter, which is built with this
 * activity as its context. Tapping the back image closes the screen.
 */
package com.normelin.royal.activity.yingyong;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.App_adapter_HealthAdapter;
import com.normelin.royal_home.R;

public class App_activity_HealthActivity extends BaseActivity implements View.OnClickListener{
	private ListView mJkzs;
	private App_adapter_HealthAdapter adapter;
	private ImageView mFh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_healthactivity);
		mJkzs=(ListView) findViewById(R.id.lv_ajkzs);
		adapter=new App_adapter_HealthAdapter(this);
		mJkzs.setAdapter(adapter);
		// init runs after setContentView because findViewById only finds views in the layout
		// already set.
		init();
	}
	private void init(){
		mFh=(ImageView) findViewById(R.id.iv_fh);
		mFh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fh:
			finish();
			break;

		default:
			break;
		}
	}
}
