/*
 * Builds the store's marketing home: two fixed grids of entries (promotion tools and marketing
 * activities) plus counters filled from the server. createToolData and createMarketData fill the
 * cell lists before initView wraps them in adapters, and grid taps are routed purely by cell
 * position. loadData fires three independent requests: two fill the created-count labels, the
 * third sets canPushPromotionIm. That flag starts false and is read at tap time, so a tap before
 * its response arrives forwards false to the promotion and red-envelope screens.
 */
package com.normelin.ui.activities.stores.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.shake.ShakeActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.promotion.CanPushPromotionImResponse;
import com.alrevex.bean.promotion.MarketingPromotionCount;
import com.alrevex.bean.promotion.MarketingStoreActivityCount;
import com.alrevex.bean.takeaway.MarketingCenterPromotionToolCell;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

public class MarketingCenterActivity extends MBaseActivity {
	private TopView topView;
	private TextView tvPromotionNum;
	private TextView tvRedNum;

	private GridView gvPromotionTools;
	private GridView gvPromotionMarket;

	private MarketingCenterPromotionToolAdapter marketingCenterPromotionToolAdapter;
	private List<MarketingCenterPromotionToolCell> toolCells;
	private List<MarketingCenterPromotionToolCell> marketCells;

	private MarketingCenterPromotionToolAdapter marketingCenterPromotionMarketAdapter;
	/**
	 * Updated only by a successful getCanPushPromotionIm response; a failed request leaves it
	 * false.
	 */
	private boolean canPushPromotionIm = false;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing_center);
		// Both lists must exist before initView, which hands them to the grid adapters.
		createToolData();
		createMarketData();
		initView();
		loadData();
	}

	private void loadData() {
		// The three requests have no ordering between their callbacks; each one updates only its
		// own label or field.
		PromotionApi.getPromotionInfoCount(com.normelin.royal.tools.AppTools.getStoreid(),
				new BaseMetaCallBack<MarketingPromotionCount>() {
					@Override
					public void onSuccess(MarketingPromotionCount response, int requestCode) {
						// With no body, the label keeps whatever the layout shows.
						if (response.getBody() != null) {
							tvPromotionNum.setText("已创建" + response.getBody().getPromotionCount() + "个");
						}
					}

					@Override
					public void onError(int requestCode, String errorInfo, int errorCode) {

					}
				}, "getPromotionInfoCount");
		PromotionApi.getStoreActivityCount(com.normelin.royal.tools.AppTools.getStoreid(),
				new BaseMetaCallBack<MarketingStoreActivityCount>() {
					@Override
					public void onSuccess(MarketingStoreActivityCount response, int requestCode) {
						if (response != null) {
							tvRedNum.setText("已创建" + response.getBody() + "个");
						}
					}

					@Override
					public void onError(int requestCode, String errorInfo, int errorCode) {
						// Only this request surfaces its error to the user; the other two fail
						// silently.
						showToast(errorInfo);
					}
				}, "getPromotionInfoCount");
		PromotionApi.getCanPushPromotionIm(com.normelin.royal.tools.AppTools.getStoreid(), new BaseMetaCallBack<CanPushPromotionImResponse>() {
			@Override
			public void onSuccess(CanPushPromotionImResponse response, int requestCode) {
				if (response.getBody() != null) {
					canPushPromotionIm = response.getBody().getCanPushPromotionIm();
				}
			}

			@Override
			public void onError(int requestCode, String errorInfo, int errorCode) {

			}
		}, "getCanPushPromotionIm");
	}

	/**
	 * 创建营销中心营销工具区域数据
	 */
	private void createToolData() {

		toolCells = new ArrayList<MarketingCenterPromotionToolCell>();
		toolCells.add(new MarketingCenterPromotionToolCell("满抵满送", "icon_full_delivery"));
		toolCells.add(new MarketingCenterPromotionToolCell("限时抢购", "icon_snapped_up"));
		// The offline-coupon tool is added only for non-custom users, so grid position 2 exists
		// only for them.
		if (!BaseActivity.isCustomUser()) {
			toolCells.add(new MarketingCenterPromotionToolCell("线下优惠\n(扫码支付专用)", "icon_cash_coupon"));
		}

	}

	/**
	 * 创建营销中心营销活动区域数据
	 */
	private void createMarketData() {
		marketCells = new ArrayList<MarketingCenterPromotionToolCell>();
		marketCells.add(new MarketingCenterPromotionToolCell("红包吸粉", "icon_red_envelopes"));
		marketCells.add(new MarketingCenterPromotionToolCell("摇一摇抽奖", "icon_shark"));

	}

	private void initView() {
		topView = (TopView) findViewById(R.id.topView);
		gvPromotionTools = (GridView) findViewById(R.id.gvPromotionTools);
		gvPromotionMarket = (GridView) findViewById(R.id.gvPromotionMarket);
		topView.setTitle("营销中心");
		topView.getIv_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The link to the old promotion management screen is hidden in takeaway mode.
		if (RoyalApplication.getInstance().isTakeaway()) {
			topView.getTv_right().setVisibility(View.GONE);
		} else {
			topView.getTv_right().setVisibility(View.VISIBLE);
		}
		topView.getTv_right().setText("旧版促销管理");
		topView.getTv_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpManager.toMine_activity_Promotions(MarketingCenterActivity.this, com.normelin.royal.tools.AppTools.getStoreid());
			}
		});
		tvPromotionNum = (TextView) findViewById(R.id.tvPromotionNum);
		tvRedNum = (TextView) findViewById(R.id.tvRedNum);

		marketingCenterPromotionToolAdapter = new MarketingCenterPromotionToolAdapter(
				toolCells);
		gvPromotionTools.setAdapter(marketingCenterPromotionToolAdapter);
		gvPromotionTools.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the add order in createToolData, so reordering cells there
				// means changing this switch too. Positions 0 and 1 open the same screen with type
				// 0 or 1.
				switch (position) {
					case 0:
						ActivityJumpManager.toPromotionFullInFull(MarketingCenterActivity.this, 0, canPushPromotionIm);
						break;
					case 1:
						ActivityJumpManager.toPromotionFullInFull(MarketingCenterActivity.this, 1, canPushPromotionIm);
						break;
					case 2:
						ActivityJumpManager.toOfflineVoucherSetting(MarketingCenterActivity.this);
						marketingCenterPromotionToolAdapter.notifyDataSetChanged();
						break;

					default:
						break;
				}
			}


		});

		marketingCenterPromotionMarketAdapter = new MarketingCenterPromotionToolAdapter(
				marketCells);
		gvPromotionMarket.setAdapter(marketingCenterPromotionMarketAdapter);
		gvPromotionMarket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow createMarketData: 0 is the red-envelope screen, 1 is the shake
				// lottery page.
				switch (position) {
					case 0:
						Intent intent = new Intent(MarketingCenterActivity.this, RedPromotionActivity.class);
						// Passes the push flag as it stands when tapped, which may still be the
						// default false.
						intent.putExtra("canPushPromotionIm", canPushPromotionIm);
						startActivity(intent);
						break;
					case 1:
						ShakeActivity.gotoShakeActivity(MarketingCenterActivity.this, UrlContainer.getShakeH5UrlStore());
						break;

					default:
						break;
				}
			}

		});
	}

}
