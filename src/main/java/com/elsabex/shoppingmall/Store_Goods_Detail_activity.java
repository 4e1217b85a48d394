/*
 * Lists the goods in one store category, 20 per page, under a header that shows the total item
 * count. A swipe refresh or the retry listener loads page 1 again, and scrolling to the end loads
 * the next page. Each response is merged into datas, the list behind the QuickAdapter. pageNum is
 * shared by all three triggers and the callback: it goes up before a load-more request and back
 * down when that page comes back empty or fails. A network tag lets a new refresh or load-more
 * cancel a request that is still running.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingTitleActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.StoreClassSalesDetailmaketBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class Store_Goods_Detail_activity extends MBaseLoadingTitleActivity{
	private TextView store_goods_num;private String storeid;private String class_id;private String goodsCategoryTitle;
	private List<StoreClassSalesDetailmaketBean.BodyBean.ListBean> datas = new ArrayList<>();
	private QuickAdapter<StoreClassSalesDetailmaketBean.BodyBean.ListBean> adapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LoadMoreListView refresh_ListView;
	/**
	 * The page that the next initData call will ask for, starting at 1.
	 */
	private int pageNum = 1;
	private boolean isMarketCategoryFlag = false;
	/**
	 * Used both as the request tag and to cancel it.
	 */
	public static final String getStoreClassSalesDetail = "getStoreClassSalesDetail";
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		if(getIntent()!=null){
			storeid = getIntent().getStringExtra("store_id");
			class_id = getIntent().getStringExtra("StoreMarket_ClassId");
			// When the intent has no title extra, a default title is used.
			goodsCategoryTitle =getIntent().getExtras().getString("Goods_DetailTitle","商品分类详情");
			isMarketCategoryFlag=getIntent().getBooleanExtra("StoreMarket_DetailFlag",false);
		}
		setContentView(R.layout.refresh_listview);
		setTitle(goodsCategoryTitle);
		View headerView= LayoutInflater.from(this).inflate(R.layout.store_goods_detail_itemheader,null);
		store_goods_num=(TextView) headerView.findViewById(R.id.store_goods_num);
		swipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refresh_ListView=(LoadMoreListView) findViewById(R.id.refresh_ListView);
		// The header is added before setAdapter, which ListView has long required on older
		// platform versions.
		refresh_ListView.addHeaderView(headerView);
		datas.clear();
		adapter=new QuickAdapter<StoreClassSalesDetailmaketBean.BodyBean.ListBean>(this,R.layout.store_goods_detail_item,datas) {
			@Override
			protected void convert(BaseAdapterHelper helper, final StoreClassSalesDetailmaketBean.BodyBean.ListBean item,int postion) {
				helper.setText(R.id.tv_store_name,item.goodsname);
				helper.setText(R.id.tv_store_num,"库存"+item.inventory);
				helper.setText(R.id.tv_sales_num,item.sales);
				helper.setText(R.id.tv_goods_price,"¥"+item.gdiscount);
				helper.setImageUrl(R.id.iv_goodsImg,item.goods_thumb,R.drawable.no_image);
				helper.setOnClickListener(R.id.layout_store_item, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each row opens the goods detail screen, passing gid as a string.
						Intent intent = new Intent(context, GoodsDetailsActivity.class);
						intent.putExtra("GoodsId", "" + item.gid);
						context.startActivity(intent);
					}
				});
			}
		};
		refresh_ListView.setAdapter(adapter);
		refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page number is raised first and the pending request is cancelled, so only
				// the response for the new page is handled.
				pageNum++;
				swipeRefreshLayout.setRefreshing(false);
				OkHttpUtils.getInstance().cancelTag(getStoreClassSalesDetail);
				initData();
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh goes back to page 1 and cancels any pending load-more, so its response
				// cannot append to the refreshed list.
				pageNum = 1;
				refresh_ListView.loadStateSucess();
				OkHttpUtils.getInstance().cancelTag(getStoreClassSalesDetail);
				initData();
			}
		});
		setLoadAgainListener(new IloadingAgainListener() {
			@Override
			public void loadAgain() {
				// Retry goes back to page 1 but does not cancel a pending request.
				pageNum = 1;
				swipeRefreshLayout.setRefreshing(false);
				initData();
			}
		});
		swipeRefreshLayout.setColorSchemeColors(StoreUtil.getRefreshDefaltColors());
		initData();
	}


	private void initData() {
		// The full loading state appears only while the list is empty, so refresh and load-more
		// keep the rows visible.
		if (datas.size() > 0 ? false : true) {
			showLoaingState();
		}
		// Requests page pageNum with a page size of 20, under the shared tag, and passes the
		// category flag from the intent.
		StoreMarketApi.getStoreClassSalesDetail(storeid, class_id, pageNum, 20,2, getStoreClassSalesDetail, isMarketCategoryFlag, new BaseMetaCallBack<StoreClassSalesDetailmaketBean>() {

					@Override
					public void onSuccess(final StoreClassSalesDetailmaketBean meta, int code) {
						if (isFinishing()) {
							return;
						}
						swipeRefreshLayout.setRefreshing(false);
						refresh_ListView.loadStateSucess();

						if (meta.body!=null) {
							String content = String.format("%s%d件", "商品共", meta.body.total_num);
							store_goods_num.setText(content);
						}
						if(meta.body!=null) {
							// Auto load-more is turned off once the server reports the last page.
							refresh_ListView.setEnableAutoLoadMore(!meta.body.isLastPage);
						}
						if (meta.body!=null&&meta.body.list!=null) {
							if (meta.body.list.size() > 0) {
								// Page 1 replaces the list, and later pages are appended to it.
								if (pageNum == 1) {
									datas.clear();
								}
								datas.addAll(meta.body.list);
								if(adapter!=null) {
									adapter.notifyDataSetChanged();
								}
								showContentState();
							} else {
								// An empty page 1 clears the list and shows the empty state. An
								// empty later page marks the footer as finished when rows already
								// exist.
								if (pageNum == 1) {//第一页
									datas.clear();
									if(adapter!=null){
										adapter.notifyDataSetChanged();
									}
									showEmptyState();
								} else {//附加页
									if (datas.size() > 0) {
										refresh_ListView.loadStateEmpty();
										showContentState();
									}else{
										showEmptyState();
									}
								}
								// The page number goes back one step so the next load-more asks
								// for the same page again: page 3 comes back empty, pageNum
								// returns to 2, and the next scroll asks for 3 once more.
								if (pageNum > 1) {
									pageNum--;
								}
							}
						}
						else{
							// A response with no body or no list is handled like a failure with
							// code -1.
							onError(-1,"网络异常",-1);
						}
					}

					@Override
					public void onError(int code, String message, int state) {
						if (isFinishing()) {
							return;
						}
						swipeRefreshLayout.setRefreshing(false);
						refresh_ListView.loadStateSucess();
						// When rows exist they stay visible and the footer shows a failure. With
						// no rows, the full error state replaces them.
						if(datas!=null&&datas.size()>0) {
							showContentState();
							refresh_ListView.loadStateFail();
						}else { //网络连接失败
							showErrorState();
						}
						// A failed later page gives its number back so it can be requested again.
						if (pageNum > 1) {
							pageNum--;
						}
					}
				});
	}
}
