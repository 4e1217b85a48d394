/*
 * Screen for creating a new member category in a store: the user types a name, builds a member
 * grid and taps save. The members live in the shared CreateTagModel. Each resume copies them into
 * the adapter's own list, and deletions are applied to both lists. Saving checks the name, joins
 * the member ids and posts them with the name and store id. On success it posts a change event and
 * closes, and destroying the screen empties the model.
 */
package com.elsabex.store.vip;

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
import com.alrevex.widget.MBaseEditTextView;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * Title:新建分类
 *
 */
public class CreateTagActivity extends MBaseActivity implements View.OnClickListener {

	private TextView titleRightTv;
	private MBaseEditTextView tag_Editlin;
	private TextView vipNum;
	private MyGridView myGridview;
	private CreateTagAdapter adapter;
	
	public static final String TITLE_TAG = "新建分类";
	/**
	 * Fully qualified class name, used as the source of the change event posted after a successful
	 * save.
	 */
	public static final String TAG = CreateTagActivity.class.getName();
	
	//intent传值
	private String store_id;
	
	/**数据模型*/
	private CreateTagModel model;
	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.createtag_act_layout);
		setTitle(TITLE_TAG);
		initModel();
		initView();
	}
	
	private void initModel()
	{
		// Singleton, so the list read here is the same object that any other holder of
		// CreateTagModel sees.
		model = CreateTagModel.getInstance();
	}
	
	private void initView()
	{
		// The save button exists only when the base class supplies a top bar; without one
		// titleRightTv stays null and onClick never reaches the save path.
		if(topBar!=null){
			titleRightTv = topBar.getTv_right();
			topBar.setTv_rightVisibility(View.VISIBLE);
			titleRightTv.setText("保存");
			titleRightTv.setOnClickListener(this);
		}
		tag_Editlin = (MBaseEditTextView) findViewById(R.id.tag_Editlin);
		vipNum = (TextView) findViewById(R.id.vipNum);
		myGridview = (MyGridView) findViewById(R.id.myGridview);
		
		adapter = new CreateTagAdapter(this);
		myGridview.setAdapter(adapter);
	}

	@Override
	protected void onMBaseBundleCreate(Bundle bundle) {
		super.onMBaseBundleCreate(bundle);
		// Kept only to forward to the member picker and to the create request.
		store_id = bundle.getString("store_id");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The grid is rebuilt from the shared model on every resume, so members changed while
		// another screen was on top appear; clearing first avoids duplicating entries.
		adapter.getAdapterList().clear();
		adapter.getAdapterList().addAll(model.getVipList());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		
		if(v == titleRightTv){
			
			// Only the exact empty string is rejected, so a name made of spaces passes.
			if(tag_Editlin.getMBaseEditText().equals("")){
				AppTools.showToast(this, "请输入分类名字");
				return;
			}
			// Counts Java chars: an 18-character name passes, and a 19-character one is rejected.
			if(tag_Editlin.getMBaseEditText().length() >18){
				AppTools.showToast(this, "分类名字不能超过18个字");
				return;
			}
			
			//保存
			doCreateTag();
		}
	}
	
	public void vipDelOnClick(View v)
	{
		// The tag is the grid position written by CreateTagAdapter.getView; the unboxed int
		// selects remove by index, and removing the same index from the model and from the
		// adapter's copy keeps the two lists aligned.
		int position = (Integer)v.getTag();
		model.getVipList().remove(position);
		adapter.getAdapterList().remove(position);
		adapter.notifyDataSetChanged();
	}
	
	public void vipAddOnClick(View v)
	{
		Bundle bundle = new Bundle();
		bundle.putString("store_id", store_id);
		// The edit screen passes "1" under this key instead.
		bundle.putString("type", "0");
		intentInto(SelectVipActivity.class, bundle);
	}
	
	/**
	 * 创建分组
	 */
	private void doCreateTag() {
		
		// Joins member ids with commas, so ids 5, 9 and 12 become "5,9,12"; the first id goes in
		// with no leading comma because the buffer is still empty.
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
		// An empty member list yields an empty string, so a save needs at least one member; this
		// returns before the wait dialog opens.
		if(users==null || users.equals("")){
			AppTools.showToast(this, "请添加会员");
			return;
		}
		
		showMBaseWaitDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		// The name is sent under "labels"; the edit request uses "name" instead.
		params.put("labels", ""+tag_Editlin.getMBaseEditText());
		params.put("users", users);
		params.put("store_id", ""+store_id);
		params.put("ver", ""+Constants_Register.VersionCode);
		params.put("dvt", "2");
		// Handed the finished map just before it is posted.
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.URL_addUsersLabels, new OkHttpClientManager.ResultCallback<MBaseBean>() {

			@Override
			public void onError(Request request, Exception e) {
				// If the screen is already finishing, the result is dropped without closing the
				// dialog or showing a toast.
				if(isFinishing())
				{
					return;
				}
				closeMBaseWaitDialog();
				AppTools.showToast(CreateTagActivity.this, "网络加载失败");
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
	/**
	 * A null bean or one flagged as a data exception counts as a network failure. On success the
	 * change event is posted and the screen closes; any other outcome shows the server's
	 * description and keeps the screen open.
	 */
	private void setValue(MBaseBean bean)
	{
		if(bean!=null && !bean.isDataException()){
			if(bean.isSuccess()){
				AppTools.showToast(this, "创建成功");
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
		// Empties the shared singleton list on every destroy, so the next create screen starts
		// with no members.
		model.clear();
	}
	
	//发送vip信息事件
	private void postEventAsVipInfo()
	{
		// Subscribers can match on this key to refresh member data.
		postEvent(new MBaseEvent(TAG, "key_mbase_change_vip_info"));
	}
	
}
