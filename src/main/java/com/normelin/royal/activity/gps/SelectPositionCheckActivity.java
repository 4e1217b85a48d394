/*
 * Lets the user choose between GPS and manual coordinate calibration for a shop or a factory, and
 * routes to the matching screen. Intent extras pick the mode. need_result sends both choices to
 * result-only flows. A non-empty factory id targets the factory screens, and otherwise the shop
 * flows are used. GPS choices always close this screen; manual choices close it only in
 * need_result mode.
 */
package com.normelin.royal.activity.gps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.AddressCheckActivity;

public class SelectPositionCheckActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout layout_GPS;
	private LinearLayout layout_hand;
	private TextView tv_tip;
	private TextView tv_gps_tip;
	
	private String pca = "";
	private String detail_addr = "";
	private String factoryId;
	private String factoryAddress;
	
	private boolean mNeedResult = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position_check);
		
		pca = getIntent().getStringExtra("pca");
		detail_addr = getIntent().getStringExtra("detail_addr");
		factoryId = getIntent().getStringExtra("factoryid");
		factoryAddress = getIntent().getStringExtra("factoryaddress");
		mNeedResult = getIntent().getBooleanExtra("need_result",false);
		
		initView();
	}

	private void initView() {
		layout_GPS = (LinearLayout)findViewById(R.id.layout_GPS);
		layout_hand = (LinearLayout)findViewById(R.id.layout_hand);
		tv_tip = (TextView)findViewById(R.id.tv_tip);
		tv_gps_tip=(TextView)findViewById(R.id.tv_gps_tip);
		
		// Factory wording replaces the layout texts only when a factory id is present.
		if(TextUtils.isEmpty(factoryId)){
			setTitle("店铺经纬度校准");
		}else{
			setTitle("工厂经纬度校准");
			
			tv_tip.setText("即地图导航位置校准，方便用户从地图更精确找到或导航到您的工厂，该操作只校准导航经纬度，不会更改您填写的工厂地址。");
			tv_gps_tip.setText("GPS定位，精准度高，必须在工厂内校准");
		}

		layout_GPS.setOnClickListener(this);
		layout_hand.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layout_GPS) {
			// In result-only mode the GPS choice passes pca and detail_addr joined into one
			// address string and skips the factory and shop branches.
			if(mNeedResult){//只获取地址
				Intent intent = new Intent(SelectPositionCheckActivity.this, AddressCheckActivity.class);
				intent.putExtra("key_address",pca+detail_addr);
				startActivity(intent);
				finish();
				return;
			}
			
			if (!TextUtils.isEmpty(factoryId)) {
				Intent intent = new Intent(SelectPositionCheckActivity.this, GPSCheckPositionActivity.class);
				intent.putExtra("factoryid",factoryId);
				intent.putExtra("factoryaddress",factoryAddress);
				intent.putExtra("pca", pca);
				startActivity(intent);
			} else {
				// The shop GPS path is delegated to the jump manager with pca and detail_addr kept
				// separate.
				ActivityJumpManager.toVerifyAddress(SelectPositionCheckActivity.this,pca,detail_addr);
			}
			
			finish();
		} else if (id == R.id.layout_hand) {
			
			if(mNeedResult){
				Intent intent = new Intent(SelectPositionCheckActivity.this, HandCheckPositionActivity.class);
				// Only this flag is forwarded, so the manual screen posts the chosen point on the
				// event bus instead of saving it.
				intent.putExtra("need_result",true);
				startActivity(intent);
				finish();
				return;
			}
			
			if (!TextUtils.isEmpty(factoryId)) {
				//工厂手动校准
				Intent intent = new Intent(SelectPositionCheckActivity.this, HandCheckPositionActivity.class);
				intent.putExtra("factoryid", factoryId);
				intent.putExtra("factoryaddress", factoryAddress);
				startActivity(intent);
			} else {
				// Shop manual calibration is started for a result with request code 2, and this
				// screen stays open underneath.
				startActivityForResult(new Intent(SelectPositionCheckActivity.this, HandCheckPositionActivity.class), 2);
			}
		}
	}
}
