/*
 * Loads every label for one member from the server, shows them in a full flow layout with the
 * member's current labels preselected, and mirrors the chosen ones in a second layout. Tapping a
 * tag in the full list flips that label's user_has_label flag, and the chosen list is then rebuilt
 * from those flags. The top-bar save button joins the chosen label names with commas and posts
 * them; success toasts, posts a vip-info change event and finishes. A layout container switches
 * among loading, content, empty and error views, and a click on it fetches the data again.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.OkHttpClientManager.ResultCallback;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseBean;
import com.elsabex.MBaseEvent;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.EditVipTagBean;
import com.elsabex.store.vip.bean.EditVipTagBean.EditVipTagBeanBody;
import com.elsabex.store.vip.bean.EditVipTagBean.EditVipTagBeanBodyLabels;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.IMBaseLayout.OnMBaseLayoutClick;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout.OnTagClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class EditVipTagActivity extends MBaseActivity implements OnTagClickListener,OnMBaseLayoutClick{
	public static final String TAG = EditVipTagActivity.class.getName();
	public static final String TITLE_TAG = "编辑会员分类";
	private LinearLayout p_lay;
	private TagFlowLayout myTagFlowLayout,allFlowLayout;
	private MBaseLayoutContainer mbaseLayoutContainer;
	/**
	 * Created once in initView and handed to the adapters, then changed only in place with clear
	 * and add, so the adapters keep the same list objects; myTagList holds the same label objects
	 * as allTagList.
	 */
	private ArrayList<EditVipTagBeanBodyLabels> myTagList,allTagList;
	private MyTagAdapter myTagAdapter;
	private AllTagAdapter allTagAdapter;
	
	private EditVipTagBean editVipTagBean;
	private String store_id;
	private String user_id;

	private void initView() {
		p_lay = (LinearLayout) findViewById(R.id.p_lay);
		
		// The save button is made visible only in setValue, once at least one label has loaded.
		topBar.getTv_right().setText("保存");
		topBar.setRightTxtVListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveData();
			}
		});
		myTagFlowLayout = (TagFlowLayout) findViewById(R.id.myTagFlowLayout);
		allFlowLayout = (TagFlowLayout) findViewById(R.id.allFlowLayout);	
		
		myTagList = new ArrayList<EditVipTagBeanBodyLabels>();
		allTagList = new ArrayList<EditVipTagBeanBodyLabels>();
		myTagAdapter = new MyTagAdapter(myTagList);
		allTagAdapter = new AllTagAdapter(allTagList);
		myTagFlowLayout.setAdapter(myTagAdapter);
		allFlowLayout.setAdapter(allTagAdapter);
		// Only the full list reacts to taps; the chosen list just displays.
		allFlowLayout.setOnTagClickListener(this);
	}
	
	private void initLayout() {
		// Wraps p_lay, so initView must run first, as onMBaseCreate does.
		mbaseLayoutContainer = new MBaseLayoutContainer(p_lay);
		mbaseLayoutContainer.setFullOnClick(false);
		mbaseLayoutContainer.setOnMBaseLayoutClick(this);
	}
	
	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.editviptag_act_layout);
		setTitle(TITLE_TAG);
		initView();
		initLayout();
	}
	
	@Override
	protected void onMBaseBundleCreate(Bundle bundle) {
		super.onMBaseBundleCreate(bundle);
		store_id = bundle.getString("store_id");
		user_id = bundle.getString("user_id");
		// 这里开始访问网络获取数据
		getData();
	}
	
	// 获取数据
	private void getData() {
		// Shows the loading view for both the first fetch and each retry from mbaseLayoutClick.
		mbaseLayoutContainer.showLoadingViewProgress();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("store_id", store_id);
		map.put("user_id", user_id);
		map.put("ver",Constants_Register.VersionCode + "");
		map.put("dvt","2");
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(UrlContainer.URL_getLabelsAndUserLabels, new ResultCallback<EditVipTagBean>() {
			@Override
			public void onError(Request request, Exception e) {
				if(isFinishing()) {
					return;
				}
				mbaseLayoutContainer.showInternetExceptionView();
			}

			@Override
			public void onResponse(final EditVipTagBean result) {
				if(isFinishing()) {
					return;
				}
				setValue(result);
			}
		}, map);
	}
	
	private void setValue(EditVipTagBean editVipTagBean) {
		this.editVipTagBean = editVipTagBean;
		if(this.editVipTagBean == null || this.editVipTagBean.isDataException()) {
			mbaseLayoutContainer.showInternetExceptionView();
			return;
		}
		if(this.editVipTagBean.isSuccess()) {
			EditVipTagBeanBody mData = this.editVipTagBean.getBody();
			// A successful reply without a body or label list is treated like a network failure.
			if(mData == null || mData.getLabels() == null) {
				mbaseLayoutContainer.showInternetExceptionView();
				return;
			}
			allTagList.clear();
			allTagList.addAll(mData.getLabels());
			// Collects indices of labels the member already has; with labels A, B, C where B and C
			// are flagged, the set is {1, 2}.
			Set<Integer> mSet = new HashSet<Integer>();
			for(int i = 0 ; i < allTagList.size() ; i++) {
				if(allTagList.get(i).isUser_has_label()) {
					mSet.add(i);
				}
			}
			allTagAdapter.notifyDataChanged();
			// Preselection is by position, so it matches the order of allTagList just filled.
			allTagAdapter.setSelectedList(mSet);
			// An empty label list shows the empty view and leaves the save button as it was.
			if(allTagAdapter.getCount() <= 0) {
				mbaseLayoutContainer.showEmptyView();
			} else {
				topBar.setTv_rightVisibility(View.VISIBLE);
				mbaseLayoutContainer.showContentView();
			}
			// Builds the chosen list from the flags just loaded.
			initVipTag();
		} else {
			mbaseLayoutContainer.showOtherExceptionView(this.editVipTagBean.getMeta().getDesc());
		}
	}

	@Override
	public void mbaseLayoutClick(View view, View id, IMBaseLayout mBaseLayout) {
		// Any click on the container's exception or empty view simply repeats the whole fetch.
		getData();
	}

	class MyTagAdapter extends TagAdapter<EditVipTagBeanBodyLabels>{

		public MyTagAdapter(List<EditVipTagBeanBodyLabels> datas) {
			super(datas);
		}

		@Override
		public View getView(FlowLayout parent, int position,
				EditVipTagBeanBodyLabels t) {
			// Uses a different item layout from the full list's adapter, so the two lists look
			// different.
			TextView tv = (TextView) LayoutInflater.from(EditVipTagActivity.this).inflate(R.layout.viptag_textview_sel_layout, myTagFlowLayout, false);
			tv.setText(t.getLabel_name());
			return tv;
		}
		
	}
	
	
	
	class AllTagAdapter extends TagAdapter<EditVipTagBeanBodyLabels>{

		public AllTagAdapter(List<EditVipTagBeanBodyLabels> datas) {
			super(datas);
		}

		@Override
		public View getView(FlowLayout parent, int position,
				EditVipTagBeanBodyLabels t) {
			TextView tv = (TextView) LayoutInflater.from(EditVipTagActivity.this).inflate(R.layout.viptag_textview_layout, allFlowLayout, false);
			tv.setText(t.getLabel_name());
			return tv;
		}
		
	}
	
	
	/**
	 * Rebuilds from the flags in allTagList order, so chosen tags follow the full list's order,
	 * not the order they were tapped.
	 */
	private void initVipTag() {
		myTagList.clear();
		for(int i = 0 ; i < allTagList.size() ; i++) {
			if(allTagList.get(i).isUser_has_label()) {
				myTagList.add(allTagList.get(i));
			}
		}
		myTagAdapter.notifyDataChanged();
	}
	
	
	
	@Override
	public boolean onTagClick(View view, int position, FlowLayout parent) {
		// For example, tapping position 1 when B is unflagged sets B's flag, and initVipTag then
		// adds B to the chosen list.
		allTagList.get(position).setUser_has_label(!allTagList.get(position).isUser_has_label());
		initVipTag();
		return false;
	}
	
	private void saveData() {
		showMBaseWaitDialog();
		StringBuffer mBuffer = new StringBuffer();
		for(EditVipTagBeanBodyLabels mlabels : myTagList) {
			// The first name is written as is and every later one gets a comma before it, so A and
			// C give "A,C" and no chosen labels give an empty string.
			if(mBuffer.toString().equals("")) {
				mBuffer.append(mlabels.getLabel_name());
			} else {
				mBuffer.append(",");
				mBuffer.append(mlabels.getLabel_name());
			}
		}
		showMBaseWaitDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("labels", mBuffer.toString());
		// Sends the single member id from the bundle as the users value.
		map.put("users", user_id);
		map.put("store_id", store_id);
		map.put("ver",Constants_Register.VersionCode + "");
		map.put("dvt","2");
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(UrlContainer.URL_setUsersLabels, new ResultCallback<MBaseBean>() {
			@Override
			public void onError(Request request, Exception e) {
				if(isFinishing()) {
					return;
				}
				closeMBaseWaitDialog();
				AppTools.showToast(EditVipTagActivity.this, "网络加载失败");
			}

			@Override
			public void onResponse(MBaseBean result) {
				if(isFinishing()) {
					return;
				}
				closeMBaseWaitDialog();
				setSaveValue(result);
			}
		}, map);
		
	}
	
	private void setSaveValue(MBaseBean objects) {
		// Same outcome handling as the rename screen: null or data exception gives the network
		// toast, and success closes after notifying listeners.
		if(objects == null || objects.isDataException()) {
			AppTools.showToast(this, "网络加载失败");
			return;
		}
		if(objects.isSuccess()) {
			AppTools.showToast(this, "保存成功");
			postEventAsVipInfo();
			finish();
		} else {
			AppTools.showToast(this, objects.getMeta().getDesc());
		}
	}
	
	private void postEventAsVipInfo() {
		postEvent(new MBaseEvent(TAG, "key_mbase_change_vip_info"));
	}
	
}
