/*
 * Screen for editing or deleting an existing member category, identified by a label id from the
 * launching bundle. It prefills the name and shows the members held in the shared EditTagModel,
 * refreshed on each resume. On save it checks the name, joins the member ids and posts them with
 * the new name. A confirmation dialog leads to a delete request instead. After either request
 * succeeds, the screen posts a change event and closes.
 */
package com.elsabex.store.vip;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseBean;
import com.elsabex.MBaseEvent;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.GridViewVipBean;
import com.elsabex.view.MyGridView;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.widget.MBaseEditTextView;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * Title:编辑分类
 *
 */
public class EditTagActivity extends MBaseActivity implements View.OnClickListener, MBaseSimpleDialog.OnMBaseSimpleDialogClickListener{

	private TextView titleRightTv;
	private MBaseEditTextView tag_Editlin;
	private TextView vipNum;
	private MyGridView myGridview;
	private EditTagAdapter adapter;
	
	/**
	 * Built once in initDialog and shown again each time the delete action is tapped.
	 */
	private MBaseSimpleDialog deleteTagDialog;
	
	public static final String TITLE_TAG = "编辑分类";
	public static final String TAG = EditTagActivity.class.getName();
	
	//intent传值
	private String store_id;
	private String label_id;
	private String label_name;
	
	/**数据模型*/
	private EditTagModel model;
	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.edittag_act_layout);
		setTitle(TITLE_TAG);
		initView();
		initDialog();
	}
	
	private void initView()
	{
		// Shared singleton; its member list outlives this screen unless onDestroy clears it.
		model = EditTagModel.getInstance();
		
		if(topBar!=null){
			titleRightTv = topBar.getTv_right();
			topBar.setTv_rightVisibility(View.VISIBLE);
			titleRightTv.setText("保存");
			titleRightTv.setOnClickListener(this);
		}
		tag_Editlin = (MBaseEditTextView) findViewById(R.id.tag_Editlin);
		vipNum = (TextView) findViewById(R.id.vipNum);
		myGridview = (MyGridView) findViewById(R.id.myGridview);
		
		adapter = new EditTagAdapter(this);
		myGridview.setAdapter(adapter);
	}
	
	private void initDialog()
	{
		// The right button confirms the delete and the left one cancels; both report back to this
		// activity as the listener.
		deleteTagDialog = new MBaseSimpleDialog(this);
		deleteTagDialog.setTitle("删除分类");
		deleteTagDialog.setMessage("分类中的会员不会被删除，是否删除分类？");
		deleteTagDialog.setLeftBtnText("取消");
		deleteTagDialog.setRightBtnText("删除");
		deleteTagDialog.setOnMBaseSimpleDialogClickListener(this);
	}

	@Override
	protected void onMBaseBundleCreate(Bundle bundle) {
		super.onMBaseBundleCreate(bundle);
		store_id = bundle.getString("store_id");
		label_id = bundle.getString("label_id");
		label_name = bundle.getString("label_name");
		
		// Prefills the name field, so this must run after initView has found tag_Editlin.
		tag_Editlin.setMBaseEditText(label_name);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Same refresh as on the create screen: the adapter's copy is rebuilt from the model on
		// every resume.
		adapter.getAdapterList().clear();
		adapter.getAdapterList().addAll(model.getVipList());
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		
		if(v == titleRightTv){
			
			// Empty names and names over 18 characters are rejected exactly as on the create
			// screen.
			if(tag_Editlin.getMBaseEditText().equals("")){
				AppTools.showToast(this, "请输入分类名字");
				return;
			}
			if(tag_Editlin.getMBaseEditText().length() >18){
				AppTools.showToast(this, "分类名字不能超过18个字");
				return;
			}
			
			//保存
			doEditTag();
		}
	}
	
	public void vipDelOnClick(View v)
	{
		// Index from the tag that EditTagAdapter sets; removing that int index from both lists
		// keeps them aligned.
		int position = (Integer)v.getTag();
		model.getVipList().remove(position);
		adapter.getAdapterList().remove(position);
		adapter.notifyDataSetChanged();
	}
	
	public void vipAddOnClick(View v)
	{
		Bundle bundle = new Bundle();
		bundle.putString("store_id", store_id);
		// The create screen passes "0" under this key.
		bundle.putString("type", "1");
		intentInto(SelectVipActivity.class, bundle);
	}
	
	public void deleteTagOnClick(View v)
	{
		deleteTagDialog.show();
	}

	@Override
	public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
	}
	@Override
	public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
		// Confirming sends the delete request, and setDeleteValue handles its result.
		deleteTag();
	}
	
	private MBaseBean deleteBean;
	private void deleteTag()
	{
		showMBaseWaitDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		// Only the label id identifies the category to delete; no member ids are sent.
		params.put("label_id", label_id);
		params.put("ver", ""+Constants_Register.VersionCode);
		params.put("dvt", "2");
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.URL_delLabel, new OkHttpClientManager.ResultCallback<MBaseBean>() {

			@Override
			public void onError(Request request, Exception e) {
				// A result that arrives while the screen is finishing is ignored.
				if(isFinishing())
				{
					return;
				}
				closeMBaseWaitDialog();
				AppTools.showToast(EditTagActivity.this, "网络加载失败");
			}

			@Override
			public void onResponse(MBaseBean bean) {
				if(isFinishing())
				{
					return;
				}
				closeMBaseWaitDialog();
				setDeleteValue(bean);
			}
		}, params);
	}
	
	private void setDeleteValue(MBaseBean bean)
	{
		// Stores the last delete response in a field before checking it.
		this.deleteBean = bean;
		// A null or data-exception bean shows the network failure toast. Success posts the event
		// and closes; otherwise the server's description is shown.
		if(deleteBean!=null && !deleteBean.isDataException()){
			if(deleteBean.isSuccess()){
				AppTools.showToast(this, "删除成功");
				//发送vip信息事件
				postEventAsVipInfo();
				finish();
			}else{
				AppTools.showToast(this, deleteBean.getMeta().getDesc());
			}
		}else{
			AppTools.showToast(this, "网络加载失败");
		}
	}
	
	/**
	 * 编辑分组
	 */
	private void doEditTag() {
		
		// Same comma join as on the create screen, so ids 5 and 9 become "5,9".
		StringBuffer sbf = new StringBuffer();
		for(GridViewVipBean bean : model.getVipList())
		{
			if(sbf.toString().equals(""))
			{
				sbf.append(bean.getUser_id());
			}
			else
			{
				sbf.append(",");
				sbf.append(bean.getUser_id());
			}
		}
		String users = sbf.toString();
		// An empty member list blocks the save, so from here a category cannot be saved with no
		// members.
		if(users==null || users.equals("")){
			AppTools.showToast(this, "请添加会员");
			return;
		}
		
		showMBaseWaitDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		// Sent under "name" together with label_id, where the create request uses "labels" and
		// store_id.
		params.put("name", tag_Editlin.getMBaseEditText());
		params.put("users", users);
		params.put("label_id", label_id);
		params.put("ver", ""+Constants_Register.VersionCode);
		params.put("dvt", "2");
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.URL_modifyLabel, new OkHttpClientManager.ResultCallback<MBaseBean>() {

			@Override
			public void onError(Request request, Exception e) {
				if(isFinishing())
				{
					return;
				}
				closeMBaseWaitDialog();
				AppTools.showToast(EditTagActivity.this, "网络加载失败");
			}

			@Override
			public void onResponse(MBaseBean bean) {
				if(isFinishing())
				{
					return;
				}
				closeMBaseWaitDialog();
				setValue(bean);
			}
		}, params);
	}
	private void setValue(MBaseBean bean)
	{
		// Same outcome handling as setDeleteValue, with an edit success message.
		if(bean!=null && !bean.isDataException()){
			if(bean.isSuccess()){
				AppTools.showToast(this, "编辑成功");
				//发送vip信息事件
				postEventAsVipInfo();
				finish();
			}else{
				AppTools.showToast(this, bean.getMeta().getDesc());
			}
		}else{
			AppTools.showToast(this, "网络加载失败");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared selection when the screen is left; a destroy for a configuration
		// change keeps it for the recreated screen.
		if(!isChangingConfigurations())
		{
			model.clear();
		}
	}
	
	//发送vip信息事件
	private void postEventAsVipInfo()
	{
		// Same event key as the create screen, so one subscriber can react to creates, edits and
		// deletes.
		postEvent(new MBaseEvent(TAG, "key_mbase_change_vip_info"));
	}
	
}
