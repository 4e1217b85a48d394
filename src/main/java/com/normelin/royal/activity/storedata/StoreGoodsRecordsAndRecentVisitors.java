package com.normelin.royal.activity.storedata;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.RecentNewVisitorsBean;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.alrevex.utils.StringUtil;

public class StoreGoodsRecordsAndRecentVisitors extends BaseActivity implements View.OnClickListener {

	ImageView ivLeft;
	TextView rbGoodsData;
	LinearLayout rvLlTitle;
	TextView rbRecentVisitors;
	TextView tvUnreadRecentVisitors;
	FrameLayout framelayout;
	
	private String storeId;
	private RecentNewVisitorsBean storeListData;//最近访客数据
	private StoreDataFragment storeDataFragment;
	private RecentVisitorsFragment recentVisitorsFragment;
	private String TAG = "StoreGoodsRecordsAndRecentVisitors";
	private long changedTime;//最后一次刷新的时间戳
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_goods_records_and_recent_visitors);
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		ivLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		rbGoodsData = (TextView) findViewById(R.id.rb_goods_data);
		rvLlTitle = (LinearLayout) findViewById(R.id.rv_ll_title);
		rbRecentVisitors = (TextView) findViewById(R.id.rb_recent_visitors);
		tvUnreadRecentVisitors = (TextView) findViewById(R.id.tv_unread_recent_visitors);
		framelayout = (FrameLayout) findViewById(R.id.framelayout);
		initView();
		initEvent();
	}

	private void initView() {
		rbGoodsData.setSelected(true);
		storeId = getIntent().getStringExtra("store_id");
		changedTime = CommonSharedPrefer.getInstance().getLong("store_visitors_last_changed_time", 0);
		initData(storeId,changedTime);
		storeDataFragment = new StoreDataFragment();
		Bundle bundle = new Bundle();
		bundle.putString("storeId",AppTools.isEmptyString(storeId)? "0" : storeId);
		storeDataFragment.setArguments(bundle);
		recentVisitorsFragment = new RecentVisitorsFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("storeId",AppTools.isEmptyString(storeId)? "0" : storeId);
		recentVisitorsFragment.setArguments(bundle1);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.framelayout,storeDataFragment).hide(storeDataFragment);
		transaction.add(R.id.framelayout,recentVisitorsFragment).hide(recentVisitorsFragment);
		transaction.commit();
		showGoodsData();
	}
	
	private void initEvent(){
		rbGoodsData.setOnClickListener(this);
		rbRecentVisitors.setOnClickListener(this);
	}

	/**
	 * 从服务端获取最新访客是否有未读数据
	 * */
	private void initData(String store_id, long changedTime) {
		store_id = StringUtil.isEmpty(store_id)?"":store_id;
		VipManagerApi.getNewStoreRecentList(store_id, changedTime, new BaseMetaCallBack<RecentNewVisitorsBean>() {
			@Override
			public void onSuccess(RecentNewVisitorsBean recentNewVisitorsBean, int i) {
				setValue(recentNewVisitorsBean);
			}
			@Override
			public void onError(int i, String s, int i1) {
				showToast("网络访问异常");
			}
		});
	}


	private void setValue(RecentNewVisitorsBean data) {
		this.storeListData = data;
		if (this.storeListData == null) {			
			return;
		}else{
			if (this.storeListData.isSuccess()) {
				//更新时间戳
				if(rbRecentVisitors.isSelected()){
					changedTime = this.storeListData.meta.timestamp;
					CommonSharedPrefer.getInstance().setLong("store_visitors_last_changed_time", changedTime);
				}
				String newVisitor = storeListData.getBody().getNew_visitor();
				if(newVisitor.equals("1")){
					if(rbRecentVisitors.isSelected()){//如果是最近访客页面显示的时候，刷新数据后隐藏最近访客的角标
						tvUnreadRecentVisitors.setVisibility(View.GONE);
					}else{//否则显示角标
						tvUnreadRecentVisitors.setVisibility(View.VISIBLE);
					}					
				}else{
					tvUnreadRecentVisitors.setVisibility(View.GONE);
				}
			} 
		}
	}
	
	/** 退出 */
	public void back() {
		finish();
	}
	
	private void showGoodsData(){
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.show(storeDataFragment);
		transaction.hide(recentVisitorsFragment);
		transaction.commit();
		rbGoodsData.setSelected(true);
		rbRecentVisitors.setSelected(false);
	}
	
	private void showRecentVisitors(){
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.hide(storeDataFragment);
		transaction.show(recentVisitorsFragment);
		transaction.commit();
		rbGoodsData.setSelected(false);
		rbRecentVisitors.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rb_goods_data) {
			showGoodsData();
			initData(storeId, changedTime);
		} else if (id == R.id.rb_recent_visitors) {
			showRecentVisitors();
			initData(storeId, changedTime);
		}
	}


}
