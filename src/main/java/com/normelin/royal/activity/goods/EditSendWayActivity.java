/*
 * Edits a store's list of delivery methods and saves it to the server. The list starts from the
 * "sendWayBeanList" intent extra, is replaced by a server fetch when "isEdit" is true, grows with
 * picks returned from the selection screen, and changes through a long-press dialog that sets a
 * default or deletes a row. One click listener serves both the add/save buttons and the dialog
 * buttons; the dialog buttons act on the row index stored by the long-press callback. Saving
 * checks every fare, joins ids and fares into comma-separated strings, and posts them; a 200 reply
 * marks the store as having shipping and closes the screen.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.goods.EditSendWayAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GetStoreSendWayResponse;
import com.alrevex.bean.goods.SendWayBean;
import com.alrevex.bean.login.UserStoreBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class EditSendWayActivity extends BaseActivity {

	private TextView tv_add_send_way;
	private TextView tv_save_send_way;
	private ListView lv_send_way;
	private EditSendWayAdapter adapter;
	/**
	 * The adapter holds this same instance, so it is only changed in place (clear, add, remove)
	 * and never reassigned.
	 */
	private ArrayList<SendWayBean> list = new ArrayList<SendWayBean>();
	private Dialog dialog;
	private TextView setDefault, deleteWay, cancel;
	/**
	 * Index of the last long-pressed row; the set-default and delete cases read it after the
	 * dialog opens.
	 */
	private int mPosition = 0;
	private boolean isEdit = false;
	private LoadingDialog loading;
	private LinearLayout llEdit;
	private LoadTipView loadView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_send_way);
		// Without the extra the list simply starts empty.
		if(((ArrayList<SendWayBean>) getIntent().
				getSerializableExtra("sendWayBeanList"))!=null){
			list.addAll((ArrayList<SendWayBean>) getIntent().
					getSerializableExtra("sendWayBeanList"));
		}
		isEdit = getIntent().getBooleanExtra("isEdit",false);
		initView();
		// In edit mode the server fetch overwrites whatever the intent supplied.
		if(isEdit){
			getSendWayApi();
		}
	}

	private void initView() {
		setTitle("配送方式");
		
		tv_add_send_way = (TextView) findViewById(R.id.tv_add_send_way);
		tv_save_send_way = (TextView) findViewById(R.id.tv_save_send_way);
		tv_add_send_way.setOnClickListener(viewOnClick);
		tv_save_send_way.setOnClickListener(viewOnClick);
		
		lv_send_way = (ListView) findViewById(R.id.lv_send_way);
		adapter = new EditSendWayAdapter(this, list, callBack);
		lv_send_way.setAdapter(adapter);
		
		loading = new LoadingDialog(this,null);
		
		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_send_way);
		loadView.hide();
		
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener viewOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_add_send_way:
				ActivityJumpManager.toSelectSendWayActivity(EditSendWayActivity.this,true,REQUESTCODE_ADD_SEND_WAY);
				break;
			case R.id.tv_save_send_way:
				// The builders are recreated on every save press, so an earlier press that stopped
				// at a bad fare leaves no partial text behind.
				smids = new StringBuilder();
				fares = new StringBuilder();
				for (SendWayBean bean : list) {
					// One bad fare stops the whole save before any request is sent.
					if(!AppTools.isMoney(String.valueOf(bean.getFare()))){
						AppTools.showToast(EditSendWayActivity.this, "请填写正确的费用");
						return;
					}
					// Two beans with smid "3", fare 5 and smid "7", fare 0 give "3,7," and "5,0,";
					// saveSendWayApi trims the trailing commas.
					smids.append(bean.getSmid());
					smids.append(",");
					fares.append(bean.getFare());
					fares.append(",");
					if(bean.getIsDef()==1){
						def_smid = bean.getSmid();
					}
				}
				// With an empty list both builders stay empty and no request is made, which also
				// keeps deleteCharAt from running on an empty builder.
				if(smids.length()>0 && fares.length()>0){					
					saveSendWayApi();
				}
				break;
			case R.id.txpztxt://设为默认
				// Clearing every flag before setting the chosen row leaves exactly one default.
				for(int i=0; i<list.size();i++){
					list.get(i).setIsDef(0);
				}
				list.get(mPosition).setIsDef(1);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
				break;
			case R.id.txtptxt://删除
				SendWayBean sendWayBean = list.get(mPosition);
				// Refusing to delete the default row means deletion never removes the only
				// default.
				if (sendWayBean.getIsDef()==1){
                    AppTools.showToast(EditSendWayActivity.this, "默认配送方式不支持删除");
					dialog.dismiss();
                    return;
                }
				list.remove(mPosition);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
				break;
			case R.id.txqxtxt://取消
				dialog.dismiss();
				break;
			}
		}
	};
	
	private StringBuilder smids;
	private StringBuilder fares;
	private String def_smid;
	
    private final int REQUESTCODE_ADD_SEND_WAY = 1;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the add request are handled; a cancelled pick changes nothing.
		if (resultCode == RESULT_OK && requestCode == REQUESTCODE_ADD_SEND_WAY) {
			if(data!=null){
				ArrayList<SendWayBean> sendWayBeanArrayList = (ArrayList<SendWayBean>) data.
						getSerializableExtra("sendWayList");
				if(sendWayBeanArrayList!=null && list!=null){
					loadView.hide();
					// Merges the picks by smid: an item is added only if no row already has its
					// smid. For example, list {1,2} plus picks {2,3} adds only 3. The list grows
					// during the loop, so a smid repeated among the picks is also added once.
					boolean tag = true;
					for (int i = 0; i < sendWayBeanArrayList.size(); i++) {
						for (int j = 0; j<list.size(); j++) {
							if(sendWayBeanArrayList.get(i).getSmid().equals(list.get(j).getSmid())){
								tag = false;
								break;
							}else{								
								tag = true;
							}
						}
						if(tag){
							list.add(sendWayBeanArrayList.get(i));
						}
					}
					//如果当前列表中没有设置默认，默认第一个
					if (list!=null && list.size() > 0) {
						// New rows may arrive without a default, so the first row becomes the
						// default if none is marked.
						if(!checkDefault()){
							list.get(0).setIsDef(1);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	private EditSendWayAdapter.OnLongClickCallback callBack = new EditSendWayAdapter.OnLongClickCallback() {
		
		@Override
		public void onLongClick(int position) {
			AppTools.setShock(EditSendWayActivity.this,40);
			// Stored before the dialog opens so its buttons know which row to act on.
			mPosition = position;
			getDialogShow();
		}
	};
	
	/**
	 * Each long press inflates a new dialog and replaces the field, so dismiss calls always reach
	 * the dialog on screen.
	 */
	private void getDialogShow(){
		View view = getLayoutInflater().inflate(R.layout.shezhitouxiang, null);
		dialog = new Dialog(this, R.style.Translucent_NoTitle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setDefault = (TextView) view.findViewById(R.id.txpztxt);
		setDefault.setText("设为默认");
		deleteWay = (TextView) view.findViewById(R.id.txtptxt);
		deleteWay.setText("删除");
		cancel = (TextView) view.findViewById(R.id.txqxtxt);
		
		// The dialog buttons share viewOnClick and are told apart by view id in its switch.
		setDefault.setOnClickListener(viewOnClick);
		deleteWay.setOnClickListener(viewOnClick);
		cancel.setOnClickListener(viewOnClick);
		
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getWidth();
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	//获取店铺的配送方式
	private void getSendWayApi(){
		ApiManager.getStoreSendWay(new BaseMetaCallBack<GetStoreSendWayResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadView.showLoading();
            }
            @Override
            public void onSuccess(GetStoreSendWayResponse response, int id) {
            	// The screen may have closed while the request ran; its views are not touched
            	// then.
            	if(isFinishing()) return;
                if (null == response.body || null == response.body.list) {
                    loadView.showEmpty("暂无配送方式");
                } else {
                    // The server list replaces all local content, including rows from the intent
                    // extra.
                    list.clear();
                    list.addAll(response.body.list);
                    // An empty server list shows the empty view and does not refresh the adapter.
                    if (null == list || list.size() <= 0) {
                        loadView.showEmpty("暂无配送方式");
                    } else {
                    	//如果当前列表中没有设置默认，默认第一个
                    	if(!checkDefault()){
                    		list.get(0).setIsDef(1);
                    	}
                    	loadView.hide();
                    	adapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onError(int code, @Nullable String message, int id) {
            	if (isFinishing()) return;
                // Code 100 shows the no-network view; any other error shows the returned message
                // as the empty text.
                if (100 == code) {
                    loadView.showNetworkNo();
                } else {
                    loadView.showEmpty(message);
                }
            }
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }
        }, this);
	}
	
	/**
	 * Returns true at the first row whose flag is 1 and false for an empty list.
	 */
	private boolean checkDefault() {
		boolean is_default = false;
		for (int i = 0; i < list.size(); i++) {
			if (1 == list.get(i).getIsDef()) {
				is_default = true;
				break;
			}
		}
		return is_default;
	}
	
	private void saveSendWayApi(){
		loading.show();
		LinkedHashMap <String,String> paramMap = new LinkedHashMap<String,String>();
		paramMap.put("storeid", Home.storid);
		// deleteCharAt removes the trailing comma and changes the builder itself. A second call
		// would cut one more character, so this runs once per save press.
		paramMap.put("smids", smids.deleteCharAt(
				smids.length()-1).toString());
		paramMap.put("fares", fares.deleteCharAt(
				fares.length()-1).toString());
		// def_smid is set only when a row had the flag; otherwise the first row's smid is sent.
		if(!TextUtils.isEmpty(def_smid)){
			paramMap.put("def_smid", def_smid);
		}else{
			if(list!=null&&list.size()>0){
				paramMap.put("def_smid", list.get(0).getSmid());
			}
		}
		paramMap.put("ver", Constants_Register.VersionCode + "");
		// "dvt" is always sent as "2" with the current version code.
		paramMap.put("dvt", "2");
		Util.generateKey(paramMap);
		OkHttpClientManager.postAsyn(Constants_Register.saveStoreShipping, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// The loading dialog is dismissed first in both callbacks, so it closes whatever
				// the outcome.
				loading.dismiss();
				AppTools.showToast(getApplicationContext(),getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				loading.dismiss();
				Gson gson = new Gson();
				try {
					// Only the "meta" object of the reply is parsed; a missing key gives an empty
					// string for Gson to read.
					ResponMetaBean responMetaBean = gson.fromJson(new JSONObject(response).optString("meta"), ResponMetaBean.class);
					if(responMetaBean!=null){
						// Only code 200 updates the cached store bean and finishes. The server's
						// desc text is shown as a toast for every parsed reply, success or not.
						if(responMetaBean.getCode()==200){
							UserStoreBean userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
							if(userStoreBean!=null){
								userStoreBean.setIs_shipping("1");
								RoyalApplication.getInstance().setUserStoreBean(userStoreBean);
							}
							finish();
						}
						AppTools.showToast(getApplicationContext(), responMetaBean.getDesc());
					}
				} catch (Exception e) {
					// Any failure reading the JSON or meta ends here with a generic parse-error
					// toast and the screen left open.
					AppTools.showToast(getApplicationContext(),"数据解析异常");
				}
			}
		},  paramMap);
	}
	
}
