/*
 * Shows a factory's goods in two pager tabs, on sale and warehouse, with a tab indicator above
 * them. The adapter builds the tab fragments from goodsStateList and gets the callback, so the
 * fragments can send their goods counts back here. Those counts rewrite the tab titles and set a
 * per-tab flag that decides whether the edit button opens the editor. The selected page index is
 * kept in type, and the edit button passes it on. The release button only shows a notice dialog.
 */
package com.normelin.royal.activity.factory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.goods.GoodsManagementFragment;
import com.normelin.royal.adapter.goods.GoodsManagementVPAdapter;
import com.normelin.royal.bean.goods.GoodsStateBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 工厂商品管理(库存管理)
 */
public class FactoryGoodsManagerActivity extends BaseActivity {

	private ViewPager viewpager_goods;

	private GoodsManagementVPAdapter vpAdapter;

	/**
	 * stateId and stateNames are parallel arrays: index i of each makes one tab, and that index
	 * also equals the pager position stored in type.
	 */
	private int[] stateId = new int[] { 0, 1 };

	private String[] stateNames = new String[] { "出售中", "仓库" };

	private List<GoodsStateBean> goodsStateList;

	private FragmentManager fragmentManager;

	private TabPageIndicator indicator;

	/**
	 * Starts at 0 because a ViewPager opens on its first page; after that, only onPageSelected
	 * changes it.
	 */
	private int type = 0;// 0:出售中;1:仓库;

	/**
	 * Both flags start true, so edit is allowed before the first count callback arrives.
	 */
	private boolean isSaleToEdit = true;

	private boolean isDepotToEdit = true;

	private TextView tv_edit, tv_release;

	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_factory_goods_manage);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(viewOnClick);

		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_release = (TextView) findViewById(R.id.tv_release);

		tv_edit.setOnClickListener(viewOnClick);
		tv_release.setOnClickListener(viewOnClick);

		goodsStateList = new ArrayList<GoodsStateBean>();
		for (int i = 0; i < stateId.length; i++) {
			GoodsStateBean bean = new GoodsStateBean();
			bean.setStateId(stateId[i]);
			bean.setStateName(stateNames[i]);
			goodsStateList.add(bean);
		}
		viewpager_goods = (ViewPager) findViewById(R.id.viewpager);
		fragmentManager = getSupportFragmentManager();
		// The callback goes to the adapter so that the fragments can report counts back to this
		// activity.
		vpAdapter = new GoodsManagementVPAdapter(fragmentManager, this, goodsStateList, false, callback);
		viewpager_goods.setAdapter(vpAdapter);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewpager_goods);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				type = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.iv_back:
				finish();
				break;

			case R.id.tv_edit:
				// Example: on tab 1, after a callback with depot_count 0, isDepotToEdit is false,
				// so the toast shows instead of the editor; any type other than 0 or 1 also ends
				// here.
				boolean isToEdit = false;
				if (type == 0) {
					if (isSaleToEdit) {
						isToEdit = true;
					}
				} else if (type == 1) {
					if (isDepotToEdit) {
						isToEdit = true;
					}
				}
				if (isToEdit) {
					Intent intent = new Intent(FactoryGoodsManagerActivity.this, FactoryGoodsEditActivity.class);
					// The editor gets the tab index, 0 or 1, under the key "type".
					intent.putExtra("type", type);
					startActivity(intent);
				} else {
					AppTools.showToast(FactoryGoodsManagerActivity.this, "没有可编辑的商品");
				}
				break;
			case R.id.tv_release:
				// Shows a one-button notice with no listeners instead of a release screen.
				DialogUtil.getOkCancelTipDialog(FactoryGoodsManagerActivity.this, "温馨提示",
						"示例网所有战略联盟工厂需要在统购统销平台发布，请在电脑上登陆portal.example发布商品", "确定", null, null, null).show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 用于更新界面显示
	 */
	private GoodsManagementFragment.UpdateUICallback callback = new GoodsManagementFragment.UpdateUICallback() {

		@Override
		public void update(int sale_count, int depot_count) {

			// 出售中的商品数量和选择框状态
			if (sale_count == 0) {
				// A zero count turns off editing for that tab, and any nonzero count turns it back
				// on.
				isSaleToEdit = false;
			} else {
				isSaleToEdit = true;
			}

			// 仓库商品数量和选择框状态
			if (depot_count == 0) {
				isDepotToEdit = false;
			} else {
				isDepotToEdit = true;
			}

			// 将数量添加进顯示内容
			stateNames[0] = "出售中（" + sale_count + "）";
			stateNames[1] = "仓库（" + depot_count + "）";

			// The same list object that was given to the adapter is emptied and refilled with new
			// beans, so its order must still match stateId.
			goodsStateList.clear();
			for (int i = 0; i < stateId.length; i++) {
				GoodsStateBean bean = new GoodsStateBean();
				bean.setStateId(stateId[i]);
				bean.setStateName(stateNames[i]);
				goodsStateList.add(bean);
			}

			// Without this call, the indicator keeps showing the old tab titles.
			indicator.notifyDataSetChanged();
		}
	};
}
