/*
 * Loads and lists one member's browsing footprints for one store. The store and user ids arrive in
 * the launching bundle, and onMBaseBundleCreate then starts one POST to the footprints URL. Its
 * callback hands the parsed bean to setValue, which fills the list adapter and switches the
 * MBaseLayoutContainer between loading, content, empty and error views. A click on the container's
 * error view calls getData again, so a failed load can be retried.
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
import com.elsabex.store.vip.bean.VipBrowseHistoryBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class VipBrowseHistoryActivity extends MBaseActivity implements AdapterView.OnItemClickListener, IMBaseLayout.OnMBaseLayoutClick
{
	
	public static final String TAG = VipBrowseHistoryActivity.class.getName();
	public static final String TITLE_TAG = "最近浏览店铺商品";
	
	
	private String store_id;
	private String user_id;
	private MBaseLayoutContainer mbaseLayoutContainer;
	private ListView mListView = null;
	private VipBrowseHistoryAdapter adapter;
	private VipBrowseHistoryBean vipBrowseHistoryBean;
	
	private void initView() {
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new VipBrowseHistoryAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}
	
	private void initLayout()
	{
		// The container wraps mListView, so initView must have run first; from here on the
		// container decides whether the list or a state view is shown.
		mbaseLayoutContainer = new MBaseLayoutContainer(mListView);
		mbaseLayoutContainer.setFullOnClick(false);
		mbaseLayoutContainer.setOnMBaseLayoutClick(this);
	}
	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState)
	{
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.vipbrowsehistory_act_layout);
		setTitle(TITLE_TAG);
		initView();
		initLayout();
	}
	
	@Override
	protected void onMBaseBundleCreate(Bundle bundle)
	{
		super.onMBaseBundleCreate(bundle);
		store_id = bundle.getString("store_id");
		user_id = bundle.getString("user_id");
		// getData uses mbaseLayoutContainer, so this step relies on onMBaseCreate having already
		// built it.
		getData();
	}
	
	private void getData()
	{
		mbaseLayoutContainer.showLoadingViewProgress();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("store_id", store_id);
		params.put("user_id", user_id);
		// Page 1 with a page size of Integer.MAX_VALUE asks for every footprint in one response,
		// so this screen has no paging.
		params.put("page_size", ""+Integer.MAX_VALUE);
		params.put("page", "1");
		params.put("ver", ""+Constants_Register.VersionCode);
		params.put("dvt", "2");
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.URL_getFootprints, new OkHttpClientManager.ResultCallback<VipBrowseHistoryBean>()
		{
			
			@Override
			public void onError(Request request, Exception e)
			{
				// The callback can arrive after the activity has started finishing; the check
				// keeps it from touching views then.
				if (isFinishing()) {return ;}
				mbaseLayoutContainer.showInternetExceptionView();
				
			}
			
			@Override
			public void onResponse(VipBrowseHistoryBean response)
			{
				if (isFinishing())
				{
					return;
				}
				setValue(response);
			}
		}, params);
	}
	
	private void setValue(VipBrowseHistoryBean vipBrowseHistoryBean)
	{
		this.vipBrowseHistoryBean = vipBrowseHistoryBean;
		// A null bean and one flagged as a data exception are both shown as a network failure.
		if (this.vipBrowseHistoryBean == null || this.vipBrowseHistoryBean.isDataException())
		{
			mbaseLayoutContainer.showInternetExceptionView();
			return;
		}
		if (this.vipBrowseHistoryBean.isSuccess())
		{
			
			ArrayList<VipBrowseHistoryBean.VipBrowseHistoryBeanBodyFootprints> alist = this.vipBrowseHistoryBean.getBody().getFootprints();
			// Each success clears and refills the adapter's list, so a retry replaces earlier rows
			// instead of appending to them.
			adapter.getAdapterList().clear();
			adapter.getAdapterList().addAll(alist);
			adapter.notifyDataSetChanged();
			
			if (adapter.getCount() == 0) {
				mbaseLayoutContainer.showEmptyView();
			} else {
				mbaseLayoutContainer.showContentView();
			}

		}
		else
		{
			
			// Any other server reply shows the description text the server sent in meta.
			mbaseLayoutContainer.showOtherExceptionView(this.vipBrowseHistoryBean.getMeta().getDesc());
		
		}
		
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		
	}

	@Override
	public void mbaseLayoutClick(View view, View target, IMBaseLayout mBaseLayout)
	{
		getData();
	}


}
