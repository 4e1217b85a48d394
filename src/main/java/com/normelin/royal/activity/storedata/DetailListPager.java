/*
 * A pager that shows a paged list of goods records for one goods id in the current store: browse
 * records when category is 1, purchase records when it is 2. initView inflates the layout and
 * creates the loading dialog, and initData then builds the adapter, requests page 1 and, for
 * purchases only, wires item clicks to order details. Every request carries a loadTag: 0 is the
 * first load, 1 is a pull-down refresh and 2 is a pull-up load-more. setValue uses that tag to
 * decide whether to replace or append rows in goodsLists, which the adapter and the click handler
 * share, and whether to post the response on the event bus.
 */
package com.normelin.royal.activity.storedata;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.adapter.DetailListAdapter;
import com.normelin.royal.bean.StoreGoodsDetailBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;

import java.util.ArrayList;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class DetailListPager extends BasePager implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private PullToRefreshView innerRefresh;
	private ListView mListView;
	private int category=1; // 1 浏览   2 购买
	private DetailListAdapter adapter;
	private LoadTipView tipView;
	private String gid;
	private LoadingDialog loading;
	/**
	 * Page of the latest request. A header refresh resets it to 1 and a footer refresh increments
	 * it. A failed footer request decrements it again, so the next pull asks for the same page.
	 */
	private int pagerNum=1;
	private int loadTag=0;
	private ArrayList<StoreGoodsDetailBean.GoodsSkimList> goodsLists;
	public DetailListPager(Context context,String gid, int category) {
		super(context);
		this.category=category;
		this.gid=gid;
		goodsLists=new ArrayList<>();
	}	

	@Override
	public View initView() {
		View view= View.inflate(mContext, R.layout.fragment_skim_record, null);
		_initUI(view);
		loading=new LoadingDialog(mContext, null);
		return view;
	}
	
	private void _initUI(View view){
		mListView=(ListView)view.findViewById(R.id.store_detail_list);
		innerRefresh=(PullToRefreshView)view.findViewById(R.id.inner_refresh);
		tipView=(LoadTipView) view.findViewById(R.id.no_list_data);
		innerRefresh.setOnFooterRefreshListener(this);
		innerRefresh.setOnHeaderRefreshListener(this);
	}
	
	@Override
	public void initData() {
		super.initData();
		adapter=new DetailListAdapter(mContext, category);
		mListView.setAdapter(adapter);
		// The first load uses loadTag 0, so hideLoading leaves the refresh indicators alone, and a
		// 201 reply shows the empty tip instead of a toast.
		initData(category,pagerNum,0);

		if (category==2){
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes goodsLists, the same list handed to the adapter. order_type
					// "0" opens OrderIntoOrderDetailActivity, any other non-empty value opens the
					// takeaway order details, and an empty value does nothing.
					if(!AppTools.isEmptyString(goodsLists.get(position).order_type)){
						if(goodsLists.get(position).order_type.equals("0")){
							Intent intent = new Intent(mContext, OrderIntoOrderDetailActivity.class);//跳转到订单详情页面
							intent.putExtra("orderId", goodsLists.get(position).orderid);
							intent.putExtra("type", 2);
							mContext.startActivity(intent);
						}else {
							ActivityJumpManager.toTakeawayStoreOrderDetails(mContext,goodsLists.get(position).orderid,"订单详情");
						}
					}
				}
			});

		}
	}
	
	private void initData(int category,int pageNum,final int loadTag){
		showLoading();
		ApiManager.getGoodsDetail(gid, AppTools.getStoreid(), AppTools.getStoreType(), pageNum, category, new OkHttpClientManager.ResultCallback<StoreGoodsDetailBean>() {
			@Override
			public void onError(Request request, Exception e) {
				hideLoading(loadTag);
				// Rolls back the increment from onFooterRefresh: if page 3 fails, pagerNum returns
				// to 2.
				if (loadTag==2) {
					pagerNum--;
				}
				AppTools.showToast(mContext, mContext.getString(R.string.connect_to_the_network_error));
				postErrorEvent();
			}

			@Override
			public void onResponse(StoreGoodsDetailBean response) {
				hideLoading(loadTag);
				setValue(response,category, loadTag);
			}
		});
	}
	
	private void postErrorEvent(){
	}
	
	private void postSuccessEvent(StoreGoodsDetailBean data){
		// Called only for a successful first load (loadTag 0); subscribers receive the whole bean
		// under this tag.
		EventBus.getDefault().post(data, "shop_goods_detail_record_tag");
	}
	
	private void setValue(StoreGoodsDetailBean data,int category,int refreshTag){
		if (data.isDataException()) {
			AppTools.showToast(mContext, "数据异常");
			if (refreshTag==0) {
				postErrorEvent();
			}
			return;
		}
		// For code 201, the first load shows an empty tip and a load-more shows a toast, while a
		// header refresh shows neither. No return follows, so the isSuccess branch below still
		// runs.
		if (data.getMeta().getCode() == 201) {
			if (refreshTag==0) {
				mListView.setVisibility(View.GONE);
				tipView.setVisibility(View.VISIBLE);
				if(category == 1 ){
					tipView.showEmpty("没有浏览记录");
				}else{
					tipView.showEmpty("没有购买记录");
				}
			}else if(refreshTag==2){
				AppTools.showToast(mContext, "没有新数据");
			}
		}
		if(data.isSuccess()){
			if (data.body==null) {
				postErrorEvent();
				return;
			}
			if (refreshTag==0) {
				postSuccessEvent(data);
			}
			if (data.body.goodslist==null) {
				mListView.setVisibility(View.GONE);
				tipView.setVisibility(View.VISIBLE);
				tipView.showEmpty(category == 1 ? "没有浏览记录" : "没有购买记录");
				return;
			}else{
				if (refreshTag==2&&data.body.goodslist.size()==0) {
					AppTools.showToast(mContext, "没有新数据");
				}
				// A header refresh clears the list so that page 1 replaces the old rows. A
				// load-more appends, and the first load appends to a list that is still empty.
				if (refreshTag==1) {
					goodsLists.clear();
				}
				goodsLists.addAll(data.body.goodslist);
				mListView.setVisibility(View.VISIBLE);
				tipView.setVisibility(View.GONE);
				adapter.setData(goodsLists);
			}
		}
	}

	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pagerNum=1;
		initData(category, pagerNum, 1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pagerNum++;
		initData(category, pagerNum, 2);
	}
	
	private void showLoading() {
		if (loading != null && !loading.isShowing()) {
			loading.show();
		}
	}
	private void hideLoading(int refreshTag) {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		// Only refresh-triggered loads finish the indicators; both header and footer are completed
		// whichever gesture started the request.
		if (refreshTag!=0) {
			innerRefresh.onFooterRefreshComplete();
			innerRefresh.onHeaderRefreshComplete();
		}
	}
}
