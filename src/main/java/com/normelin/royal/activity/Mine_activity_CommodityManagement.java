/*
 * Hosts the store's goods management screen: a top bar with back and a parameter configuration
 * entry, plus a radio group that switches among three fragments in one container. initData commits
 * the goods fragment first. Each radio check then replaces the container content with a fragment
 * that is created on first use and kept in a field for reuse. The back arrow and the back key both
 * set RESULT_OK before finishing.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.normelin.royal.fragment.Mine_fragment_AffiliatedGoodsFragment;
import com.normelin.royal.fragment.Mine_fragment_CommodityManagementFragment;
import com.normelin.royal.fragment.Mine_fragment_HoursFragment;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 商品管理界面
 */
public class Mine_activity_CommodityManagement extends FragmentActivity implements View.OnClickListener {

	/**
	 * Taken from the intent. An empty value only prints a message, and the screen still loads.
	 */
	public String storeid;
	/** 商品管理界面 */
	private TopView topbar;
	/** 按钮 */
	private RadioGroup mGroup;

	/** Fragment管理类 */
	private FragmentManager mFragmentManager;
	private RadioButton mQb, mRqph, mPjzg;
	/** 商品Fragment */
	private Mine_fragment_CommodityManagementFragment commodityManagementFragment;
	/** 附属商品Fragment */
	private Mine_fragment_AffiliatedGoodsFragment affiliatedGoodsFragment;
	/** 维护时间Fragment */
	private Mine_fragment_HoursFragment hoursFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_commoditymanagement);
		storeid = getIntent().getStringExtra("storeid");
		if (AppTools.isEmptyString(storeid)) {
			System.out.println("店铺ID,没有传过来");
		}
		initViews();
		initData();
	}

	private void initViews() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("商品管理");
		topbar.setLeftImgVListener(this);
		// 参数配置
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setText("参数配置");
		topbar.setRightTxtVListener(this);

		mGroup = (RadioGroup) findViewById(R.id.rg_spgroup);
		mQb = (RadioButton) findViewById(R.id.rb_sp);
		mRqph = (RadioButton) findViewById(R.id.rb_fssp);
		mPjzg = (RadioButton) findViewById(R.id.rb_fwsj);

	}

	private void initData() {
		mFragmentManager = getSupportFragmentManager();

		commodityManagementFragment = new Mine_fragment_CommodityManagementFragment();
		// 开启事物，插入第一个fragment
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// replace, rather than add, keeps a single fragment in the container. The initial instance
		// is stored in the field so that checking rb_sp reuses it.
		ft.replace(R.id.mine_container, commodityManagementFragment);
		ft.commit();

		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Each check opens its own transaction. An id outside the three cases commits an
				// empty transaction.
				FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
				switch (checkedId) {
				case R.id.rb_sp:
					// Each fragment is created once and reused on later checks of the same button.
					if (commodityManagementFragment == null) {
						commodityManagementFragment = new Mine_fragment_CommodityManagementFragment();
					}
					fragmentTransaction.replace(R.id.mine_container, commodityManagementFragment);
					break;
				case R.id.rb_fssp:
					if (affiliatedGoodsFragment == null) {
						affiliatedGoodsFragment = new Mine_fragment_AffiliatedGoodsFragment();
					}
					fragmentTransaction.replace(R.id.mine_container, affiliatedGoodsFragment);
					break;
				case R.id.rb_fwsj:
					if (hoursFragment == null) {
						hoursFragment = new Mine_fragment_HoursFragment();
					}
					fragmentTransaction.replace(R.id.mine_container, hoursFragment);
					break;
				}
				fragmentTransaction.commit();

			}
		});

	}

	@Override
	public void onClick(View view) {
		// Ids are compared with TopView's child views because those are not handled in a switch
		// here.
		if (view.getId() == topbar.getIv_left().getId()) {
			setResult(RESULT_OK);
			finish();
		} else if (view.getId() == topbar.getTv_right().getId()) {
			startActivity(new Intent(this, Mine_activity_ParameterConfiguration.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, so a held key does not finish twice. Returning
		// true consumes it, and other keys go to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
