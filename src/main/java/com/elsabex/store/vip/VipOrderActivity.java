/*
 * Lists every order of one member at one store. The store and user ids arrive in the start bundle,
 * getData posts them, and setValue moves the decoded VipOrderBean into VipOrderAdapter.
 * MBaseLayoutContainer wraps the list and switches between the loading, content, empty and error
 * views, and a click it passes on calls getData again. getData uses the container and adapter
 * built in onMBaseCreate, so those must exist before onMBaseBundleCreate runs.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.VipOrderBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 消费订单
 *
 */
public class VipOrderActivity extends MBaseActivity implements IMBaseLayout.OnMBaseLayoutClick {
	
	public final static String TAG = VipOrderActivity.class.getName();

	private final static String TITLE_TAG="消费订单";
	private ListView mlistview;
	private VipOrderAdapter adapter;
	
	private MBaseLayoutContainer mbaseLayoutContainer;
	/**
	 * Keeps the latest response; setValue overwrites it on each load.
	 */
	private VipOrderBean vipOrderBean;
	
	private String store_id;
	private String user_id;
	
	private void initView(){
		mlistview = (ListView)findViewById(R.id.mlistview);
		
		adapter = new VipOrderAdapter(this);
		
		mlistview.setAdapter(adapter);
	}
	
	private void initLayout(){
		// Built around mlistview, so initView must run first.
		mbaseLayoutContainer=new MBaseLayoutContainer(mlistview);
		mbaseLayoutContainer.setFullOnClick(false);
		mbaseLayoutContainer.setOnMBaseLayoutClick(this);
	}
	
	protected void onMBaseCreate(Bundle bundle) {
		super.onMBaseCreate(bundle);
		setContentView(R.layout.viporder_act_layout);
		setTitle(TITLE_TAG);
		initView();
		initLayout();
	}
	
	protected void onMBaseBundleCreate(Bundle bundle) {
		super.onMBaseBundleCreate(bundle);
		//网络请求
		store_id=bundle.getString("store_id");
		user_id=bundle.getString("user_id");
		
		getData();
	}
	
	private void getData(){
		mbaseLayoutContainer.showLoadingViewProgress();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("store_id", store_id);
		map.put("user_id", user_id);
		map.put("osid", "");
		// Asks for one page of Integer.MAX_VALUE rows, so all orders come back in a single call
		// and there is no paging.
		map.put("page_size", Integer.MAX_VALUE+"");
		map.put("page", "1");
		map.put("ver", Constants_Register.VersionCode+"");
		map.put("dvt", "2");
 		
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(UrlContainer.URL_getOrders, new OkHttpClientManager.ResultCallback<VipOrderBean>() {
			@Override
			public void onError(Request request, Exception e) {
				if(isFinishing()){
					return;
				}
				mbaseLayoutContainer.showInternetExceptionView();
			}
			@Override
			public void onResponse(VipOrderBean response) {
				if(isFinishing()){
					return;
				}
				setValue(response);
			}
		}, map);
	}
	
	private void setValue(VipOrderBean response){
		vipOrderBean=response;
		
		// A null or data-exception response shows the network error view. So does a success whose
		// body or order list is missing.
		if(vipOrderBean==null||vipOrderBean.isDataException()){
			mbaseLayoutContainer.showInternetExceptionView();
		}else {
			if(vipOrderBean.isSuccess()){
				VipOrderBean.VipOrderBeanBody body=vipOrderBean.getBody();
				if(body==null||body.getOrders()==null){
					mbaseLayoutContainer.showInternetExceptionView();
				}else{
					// Clearing first makes a reload replace the rows instead of appending to them.
					adapter.getAdapterList().clear();
					adapter.getAdapterList().addAll(body.getOrders());
					adapter.notifyDataSetChanged();
					if(adapter.getCount()<=0){
						mbaseLayoutContainer.showEmptyView();
					}else {
						mbaseLayoutContainer.showContentView();
					}
				}
			}else {
				// Any other failure shows the desc text from the response meta.
				mbaseLayoutContainer.showOtherExceptionView(vipOrderBean.getMeta().getDesc());
			}
		}
	}

	@Override
	public void mbaseLayoutClick(View view, View fullview,
			IMBaseLayout mbaseLayout) {
		// A click passed on by the container reruns the same request for the same store and user.
		getData();
	}
}
