/*
 * Shows a store's member labels as an expandable tree, with a button to create a label and a row
 * that opens label management. Every resume calls getData, which posts the store id to the
 * label-and-member-count endpoint. Its callback passes the parsed VipTagBean to setValue, which
 * refills the adapter's group list and chooses between the tree and the no-label layout.
 * vipTagBean keeps the last response so createTagOnClick can check the member count. The views and
 * mbaseLayoutContainer are built in onMBaseCreateView, and getData needs them. A
 * "key_mbase_change_vip_info" event reloads the data without the loading overlay.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseFragment;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.VipTagBean;
import com.elsabex.view.treeview.TreeView;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class VipTagFragment extends MBaseFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener,IMBaseLayout.OnMBaseLayoutClick {
	public static final String TAG = VipTagFragment.class.getName();

	private String store_id;
	
	private RelativeLayout p_lay;
	private LinearLayout noTag_lay;
	private Button createTagBtn;
	private LinearLayout vipTag_manage_lay;
	private TreeView treeView;
	private VipTagAdapter adapter;
	private VipTagBean vipTagBean;

	private MBaseLayoutContainer mbaseLayoutContainer;

	/**
	 * savedInstanceState is ignored and store_id comes only from the fragment arguments; if no
	 * arguments were set, bundle is null and getString throws a NullPointerException.
	 */
	public void initStore_id(Bundle savedInstanceState){
		Bundle bundle= this.getArguments();
		store_id = bundle.getString("store_id");
	}

	/**
	 * Wraps p_lay, so it must run after p_lay is found; initView calls it last for that reason.
	 */
	private void initLayout() {
		mbaseLayoutContainer = new MBaseLayoutContainer(p_lay);
		mbaseLayoutContainer.setFullOnClick(false);
		mbaseLayoutContainer.setOnMBaseLayoutClick(this);
	}
	
	private void initView(){
		p_lay=(RelativeLayout) findViewById(R.id.p_lay);
		
		noTag_lay=(LinearLayout) findViewById(R.id.noTag_lay);
		createTagBtn=(Button) findViewById(R.id.createTagBtn);
		createTagBtn.setOnClickListener(this);
		
		vipTag_manage_lay=(LinearLayout) findViewById(R.id.vipTag_manage_lay);
		vipTag_manage_lay.setOnClickListener(this);
		
		treeView=(TreeView) findViewById(R.id.tree_view);
		
		treeView.setHeaderView(getActivity().getLayoutInflater().inflate(
				R.layout.viptag_item_group_layout, treeView, false));

		adapter = new VipTagAdapter(getActivity(), treeView);
		treeView.setAdapter(adapter);
		treeView.setOnChildClickListener(this);

		initLayout();
	}
	
	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		this.setContentView(R.layout.viptag_fg_layout);
		
		initView();
		// The first request is made on resume, not here, so store_id is already set when getData
		// sends it.
		initStore_id(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		if(v==createTagBtn){
			createTagOnClick(v);
		}else if(v==vipTag_manage_lay){
			vipTagManageOnClick(v);
		}
	}
	
	
	public void vipTagManageOnClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("store_id", store_id);
		this.intentInto(VipTagManageActivity.class,bundle);
	}

	public void createTagOnClick(View v) {
		// The label screen opens only when the last response reports a member count that is
		// neither empty nor "0"; before any response arrives, vipTagBean is null and the toast is
		// shown instead.
		if(vipTagBean != null && vipTagBean.getBody() != null && vipTagBean.getBody().getMember_count() != null
                && vipTagBean.getBody().getMember_count().equals("") == false
                && vipTagBean.getBody().getMember_count().equals("0") == false){
            Bundle mBundle = new Bundle();
            mBundle.putString("store_id", store_id);
            this.intentInto(CreateTagActivity.class, mBundle);
        }else{
		    AppTools.showToast(getActivity(),"您店铺还没有会员哦");
        }
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// groupPosition and childPosition index the same group list that setValue filled from the
		// response labels.
		String user_id = adapter.getGroupList().get(groupPosition)
				.getUsers().get(childPosition).getUserid();
		
		Bundle bundle = new Bundle();
		bundle.putString("store_id",store_id);
		bundle.putString("user_id",user_id);
		this.intentInto(VipDetailActivity.class, bundle);
		
		// Returning false leaves the click unconsumed by this listener.
		return false;
	}


	@Override
	protected void onMBaseResume() {
		super.onMBaseResume();
		// Reloading on every resume picks up labels created, edited or deleted in the activities
		// this fragment opens.
		getData(true);
	}

	private void getData(boolean showLoading) {
		
		if(showLoading){
			mbaseLayoutContainer.showLoadingViewProgress();
		}
		
		HashMap<String,String> params=new HashMap<String, String>();
		params.put("store_id",store_id);
		// Integer.MAX_VALUE is sent as "2147483647" together with page "1", so every label comes
		// back in a single page.
		params.put("page_size",Integer.MAX_VALUE+"");
		params.put("page","1");
		params.put("ver",  Constants_Register.VersionCode+"");
		params.put("dvt","2");
		
		// Called after every entry is put, so it works on the complete parameter map.
		Util.generateKey(params);

		OkHttpClientManager.postAsyn(
				UrlContainer.URL_getLabelsAndMemberCount,
				new OkHttpClientManager.ResultCallback<VipTagBean>() {

					@Override
					public void onError(Request request, Exception e) {
						// The response can arrive after the fragment has left its activity;
						// returning early keeps the callback from touching views that are gone.
						if(getActivity()==null||getActivity().isFinishing()||isDetached()){
							return;
						}
						mbaseLayoutContainer.showInternetExceptionView();
					}

					@Override
					public void onResponse(VipTagBean response) {
						if(getActivity()==null||getActivity().isFinishing()||isDetached()){
							return;
						}
						setValue(response);
					}
					
				},params);
	}
	
	/**
	 * Null or malformed data shows the network-error view, a server failure shows its description,
	 * and only success reaches the adapter.
	 */
	private void setValue(VipTagBean rs){
		vipTagBean=rs;
		if(vipTagBean==null||vipTagBean.isDataException()){
			mbaseLayoutContainer.showInternetExceptionView();
			return;
		}
		
		if(vipTagBean.isSuccess()==false){
			mbaseLayoutContainer.showOtherExceptionView(vipTagBean.getMeta().getDesc());
			return;
		}
		
		ArrayList<VipTagBean.VipTagBeanBodyLabels> labels = vipTagBean.getBody().getLabels();

		// The list is cleared and refilled in place because the adapter reads it directly.
		adapter.getGroupList().clear();
		adapter.getGroupList().addAll(labels);
		adapter.notifyDataSetChanged();

		// The content view is shown even when there are no labels; the empty case is handled
		// inside it by noTag_lay, not by the container's empty view.
		mbaseLayoutContainer.showContentView();

		if (adapter.getGroupCount() == 0) {
			treeView.setVisibility(View.GONE);
			noTag_lay.setVisibility(View.VISIBLE);
			vipTag_manage_lay.setVisibility(View.GONE);
		} else {
			treeView.setVisibility(View.VISIBLE);
			noTag_lay.setVisibility(View.GONE);
			vipTag_manage_lay.setVisibility(View.VISIBLE);
		}
	}


	@Subscriber(tag = "tag_mbase_event")
	private void onEventMainThread(MBaseEvent event) {

		if(event.getValue().equals("key_mbase_change_vip_info") ){
			// Passing false refreshes silently, without the loading overlay.
			getData(false);
		}
	}


	@Override
	public void mbaseLayoutClick(View layoutView, View view, IMBaseLayout layout) {
		// Retry from the container's error views, with the loading overlay shown again.
		getData(true);
	}
}
