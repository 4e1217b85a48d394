/*
 * Lets the user pick goods from a paged, searchable store goods list and returns the chosen ids,
 * joined by commas, as result 1010 under "goodIds". The selection lives in the static
 * mSelectedGoodIds, which is seeded from the "list" extra on create, toggled through the adapter's
 * callback, changed in bulk by the select-all view, and read by the adapter when it draws rows.
 * initData fetches 20 goods per page for keyWord, classId and type, replacing the list on page 1
 * and appending on later pages. Pulling up advances pageNum, pulling down resets it to 1, and
 * load-more calls that fail or come back empty roll the page back.
 */
package com.elsabex.store.vip.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.goods.GoodsManagerApi;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GoodManagerBean;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品
 *
 */
public class SendDiscouponSelectGoodsActivity extends MBaseActivity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
	public final static String TAG = SendDiscouponSelectGoodsActivity.class.getName();
	public final static String TITLE_TAG = "选择商品";
	private ListView lvSelectcouponGoods;
	private List<GoodsListBean> goodsList = new ArrayList<GoodsListBean>();
	/**
	 * Shared with SendDiscouponSelectGoodsAdapter, which reads it in convert to draw each row's
	 * check state. Being static, it outlives one layout pass until onDestroy clears and nulls it.
	 * Ids keep selection order, and that order becomes the order of the result string.
	 */
	public static List<String> mSelectedGoodIds = new ArrayList<String>();
	private LoadTipView loadView;
	private PullToRefreshView mPullRefersh;
	/**
	 * One-based page sent by initData. A load-more fetch that fails or returns no goods decrements
	 * it, so the next pull-up asks for the same page again.
	 */
	private int pageNum = 1;
	/**
	 * Sent unchanged with every request; nothing in this class changes it or type.
	 */
	private String classId = "-1";
	private int type = 0;
	/**
	 * Last searched keyword. It starts empty so the first load is unfiltered, and
	 * searchGoodsOnClick ignores a search equal to it.
	 */
	private String keyWord = "";
	private TextView cbSelectcouponAllGood;
	private EditText edtSelectcouponSearchgoods;
	private SendDiscouponSelectGoodsAdapter adapter;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		ArrayList<String> goodIds = getIntent().getStringArrayListExtra("list");
		// Needed because a previous instance's onDestroy sets the shared list to null.
		if (mSelectedGoodIds == null) {
			mSelectedGoodIds = new ArrayList<String>();
		}
		// Ids passed by the caller are appended so their rows show as checked once loaded.
		if (goodIds != null && goodIds.size() > 0) {
			mSelectedGoodIds.addAll(goodIds);
		}
		setContentView(R.layout.send_coupon_select_goods_activity);
		setTitle(TITLE_TAG);
		initView();
	}

	private void initView() {
		mPullRefersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullRefersh.setOnHeaderRefreshListener(this);
		mPullRefersh.setOnFooterRefreshListener(this);
		edtSelectcouponSearchgoods = (EditText) findViewById(R.id.edt_selectcoupon_searchgoods);
		lvSelectcouponGoods = (ListView) findViewById(R.id.lv_selectcoupon_goods);
		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(lvSelectcouponGoods);
		cbSelectcouponAllGood = (TextView) findViewById(R.id.cb_selectcoupon_all);
		cbSelectcouponAllGood.setOnClickListener(this);
		adapter = new SendDiscouponSelectGoodsAdapter(
				SendDiscouponSelectGoodsActivity.this,
				R.layout.send_coupon_good_item, goodsList,
				new SendDiscouponSelectGoodsAdapter.CheckChangeinterface() {
					@Override
					public void onCheckChanged(String goodId) {
						// Toggles the id. The adapter redraws every row after this returns, and
						// select-all is re-evaluated against the goods loaded so far.
						if (mSelectedGoodIds.contains(goodId)) {
							mSelectedGoodIds.remove(goodId);
						} else {
							mSelectedGoodIds.add(goodId);
						}
						cbSelectcouponAllGood.setSelected(hasAllChecked());
					}
				});
		lvSelectcouponGoods.setAdapter(adapter);
		initData(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cb_selectcoupon_all) {
			// The view's selected flag is the current state. If it was off, every loaded good's id
			// is added, skipping ids already present; if it was on, every loaded id is removed.
			// Selected ids not in goodsList are left alone.
			boolean isSelected = cbSelectcouponAllGood.isSelected();
			cbSelectcouponAllGood.setSelected(!isSelected);
			for (GoodsListBean bean : goodsList) {
				if (!isSelected) {
					if (!mSelectedGoodIds.contains(bean.getGid())) {
						mSelectedGoodIds.add(bean.getGid());
					}
				} else {
					if (mSelectedGoodIds.contains(bean.getGid())) {
						mSelectedGoodIds.remove(bean.getGid());
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void searchGoodsOnClick(View v) {
		String keyWord = edtSelectcouponSearchgoods.getText().toString().trim();
		// A trimmed keyword equal to the last one does nothing, so repeating a search sends no
		// request.
		if (this.keyWord.equals(keyWord)) {
			return;
		}
		this.keyWord = keyWord;
		// A new search restarts at page 1 so onSuccess replaces the old results, and select-all is
		// cleared for the new list.
		pageNum = 1;
		cbSelectcouponAllGood.setSelected(false);
		initData(true);
	}

	public void goodsCheckedConfirmOnClick(View v) {
		if (mSelectedGoodIds.size() == 0) {
			showToast("请选择需要设置优惠券的商品");
			return;
		}
		// Joins the ids with commas and no trailing separator. For example, ["12","7","30"]
		// becomes "12,7,30".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mSelectedGoodIds.size(); i++) {
			sb.append(mSelectedGoodIds.get(i));
			if (i < mSelectedGoodIds.size() - 1) {
				sb.append(",");
			}
		}
		Intent intent = new Intent();
		intent.putExtra("goodIds", sb.toString());
		setResult(1010, intent);
		finish();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageNum++;
		initData(true);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		pageNum = 1;
		// Passing false keeps a failed or empty refresh from decrementing pageNum below 1.
		initData(false);
	}

	/**
	 * 加载商品列表；加载失败或无数据时回退页码
	 */
	void initData(final boolean isLoadMore) {
		// Each request asks for 20 goods of page pageNum. Both callbacks return early when the
		// activity is finishing, so views are not touched after it closes.
		showMBaseWaitDialog("加载中...");
		GoodsManagerApi.getStoreGoodsList(keyWord, classId, type, 20, pageNum,
				new BaseMetaCallBack<GoodManagerBean>() {

					@Override
					public void onSuccess(GoodManagerBean t, int id) {
						if (isFinishing()) {
							return;
						}
						loadView.hide();
						mPullRefersh.onHeaderRefreshComplete();
						mPullRefersh.onFooterRefreshComplete();
						closeMBaseWaitDialog();
						if (t != null) {
							if (t.isSucess()) {
								if (t.body != null) {
									// Page 1 replaces the shown goods and later pages append.
									// Select-all is then recomputed over everything loaded.
									if (t.body.list != null && t.body.list.size() > 0) {
										if (pageNum == 1) {
											goodsList.clear();
										}
										goodsList.addAll(t.body.list);
										cbSelectcouponAllGood.setSelected(hasAllChecked());
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										}
									} else {
										// With goods already shown, only an empty page 1 clears
										// them and shows the empty tip; an empty later page keeps
										// them. With nothing shown, the empty tip appears.
										if (goodsList.size() > 0) {
											if (pageNum == 1) {
												goodsList.clear();
												if (adapter != null) {
													adapter.notifyDataSetChanged();
												}
												loadView.showEmpty("暂无商品");
											}
										} else {
											loadView.showEmpty("暂无商品");
										}
										if (isLoadMore) {
											pageNum--;
										}
									}
								}
							} else {
								// When the server reports failure, a load-more page is rolled back
								// and the server's description is shown.
								if (isLoadMore) {
									pageNum--;
								}
								if (t != null && t.meta != null) {
									showToast(t.meta.desc);
								}
							}
						}
					}

					@Override
					public void onError(int errorCode, String errorMsg, int id) {
						if (isFinishing()) {
							return;
						} else {
							showToast("网络异常");
							closeMBaseWaitDialog();
							mPullRefersh.onHeaderRefreshComplete();
							mPullRefersh.onFooterRefreshComplete();
							// The network tip replaces the list only when no goods are loaded;
							// goods already shown stay visible.
							if (goodsList == null || goodsList.size() == 0) {
								loadView.showNetworkNo();
							}
							if (isLoadMore) {
								pageNum--;
							}
						}
					}
				});
	}

	/**
	 * Returns true only if every loaded good's id is in the selection. An empty goodsList gives
	 * true.
	 */
	private boolean hasAllChecked() {
		boolean isAllChecked = true;
		for (int i = 0; i < goodsList.size(); i++) {
			String goodId = goodsList.get(i).getGid();
			if (!mSelectedGoodIds.contains(goodId)) {
				isAllChecked = false;
				break;
			}
		}
		return isAllChecked;
	}

	@Override
	protected void onDestroy() {
		// Clearing and nulling the static list drops the selection, so the next screen starts from
		// its caller's ids alone.
		if (mSelectedGoodIds != null) {
			mSelectedGoodIds.clear();
			mSelectedGoodIds = null;
		}
		super.onDestroy();
	}

}
