/*
 * Searches a store's members by keyword and opens a detail screen for the chosen one. The store id
 * comes from the start bundle. The edit box's right button runs doSearch, which posts the keyword
 * and store id. setValue then refills VipSearchAdapter and chooses the loading, empty, content or
 * error view of MBaseLayoutContainer. Tapping a row passes the store id and that member's user id
 * to VipDetailActivity. No request is made until a keyword is entered.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.VipSearchBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 搜索会员
 * 
 */
public class VipSearchActivity extends MBaseActivity implements
		MBaseEditTextView.OnEditRightBtnClickListener, AdapterView.OnItemClickListener, IMBaseLayout.OnMBaseLayoutClick {

	public final static String TAG = VipSearchActivity.class.getName();

	private MBaseEditTextView mbaseEditTextView;
	private ListView mListView;
	private VipSearchAdapter adapter;
	private MBaseLayoutContainer mbaseLayoutContainer;
	/**
	 * Latest search response, replaced on every search.
	 */
	private VipSearchBean vipSearchBean;
	/**
	 * Read once from the bundle and reused for each search and for the detail screen.
	 */
	private String store_id;
	
	private void initView(){
		mbaseEditTextView = (MBaseEditTextView)findViewById(R.id.mbaseEditTextView);
		mbaseEditTextView.setOnEditRightBtnClickListener(this);
		mListView = (ListView)findViewById(R.id.mListView);
		adapter = new VipSearchAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}
	
	private void initLayout(){
		mbaseLayoutContainer=new MBaseLayoutContainer(mListView);
		mbaseLayoutContainer.setFullOnClick(false);
		mbaseLayoutContainer.setOnMBaseLayoutClick(this);
	}
	
	protected void onMBaseCreate(Bundle bundle) {
		super.onMBaseCreate(bundle);
		setContentView(R.layout.vipsearch_act_layout);
		
		initView();
		initLayout();
	}
	
	protected void onMBaseBundleCreate(Bundle bundle) {
		super.onMBaseBundleCreate(bundle);
		store_id=bundle.getString("store_id");
	}

	public void finishActivityOnClick(View view) {
		finish();
	}

	@Override
	public void rightBtnEditClickListener(View view) {
		// An empty keyword does nothing, so the previous results or view stay on screen.
		String keyword=mbaseEditTextView.getMBaseEditText();
		if("".equals(keyword)){
			return ;
		}
		doSearch(keyword);
	}

	@Override
	public void rightBtnNormalClickListener(View view) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItem returns null in this adapter, so the member is taken from the adapter's list by
		// position.
		String user_id=adapter.getAdapterList().get(position).getUserid();
		
		Bundle bundle = new Bundle();
		bundle.putString("store_id", store_id);
		// These are the same key names that VipOrderActivity reads from its bundle.
		bundle.putString("user_id", user_id);
		
		intentInto(VipDetailActivity.class,bundle);
	}
	
	private void doSearch(String keyword){
		mbaseLayoutContainer.showLoadingViewProgress();
		
		Map<String, String> map = new HashMap<>();
		map.put("keyword", keyword);
		map.put("store_id", store_id);
		// One page of Integer.MAX_VALUE rows returns every match in a single call.
		map.put("page_size", Integer.MAX_VALUE+"");
		map.put("page", "1");
		map.put("ver", Constants_Register.VersionCode+"");
		map.put("dvt", "2");
 		
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(UrlContainer.URL_search, new OkHttpClientManager.ResultCallback<VipSearchBean>() {
			@Override
			public void onError(Request request, Exception e) {
				if(isFinishing()){
					return;
				}
				mbaseLayoutContainer.showInternetExceptionView();
			}
			@Override
			public void onResponse(VipSearchBean response) {
				if(isFinishing()){
					return;
				}
				setValue(response);
			}
		}, map);
	}
	
	private void setValue(VipSearchBean response){
		vipSearchBean=response;
		
		// A null or data-exception reply shows the network error view.
		if(vipSearchBean==null||vipSearchBean.isDataException()){
			mbaseLayoutContainer.showInternetExceptionView();
		}else {
			if(vipSearchBean.isSuccess()){
				VipSearchBean.VipSearchBeanBody body=vipSearchBean.getBody();
				ArrayList<VipSearchBean.VipSearchBeanBodyMembers> members=body.getMembers();
				
				// Clearing before addAll makes each search replace the earlier results.
				adapter.getAdapterList().clear();
				adapter.getAdapterList().addAll(members);
				adapter.notifyDataSetChanged();
				
				if(adapter.getCount()==0){
					mbaseLayoutContainer.showEmptyView();
				}else {
					mbaseLayoutContainer.showContentView();
				}
			}else {
				// A non-success reply shows the meta desc text instead.
				mbaseLayoutContainer.showOtherExceptionView(vipSearchBean.getMeta().getDesc());
			}
		}
	}

	@Override
	public void mbaseLayoutClick(View view, View fullview,
			IMBaseLayout mbaseLayout) {
		// A retry reruns the search with the text now in the box, and does nothing if that text is
		// empty.
		String keyword=mbaseEditTextView.getMBaseEditText();
		if("".equals(keyword)){
			return ;
		}
		doSearch(keyword);
	}
}
