/*
 * Lets the user edit a member's remark name, pre-filled from the launching bundle, and sends the
 * new name to the server. A live counter shows the length against a 40-character limit, and the
 * click handler refuses to submit anything longer. On success it toasts, posts a vip-info change
 * event and closes; a failed or rejected request shows a toast and leaves the screen open for
 * another try.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.alrevex.widget.MBaseEditTextView;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class EditVipNameActivity extends MBaseActivity implements TextWatcher{
	public static final String TAG = EditVipNameActivity.class.getName();
	public static final String TITLE_TAG = "修改备注名";
	private MBaseEditTextView editNameEt;
	private TextView textCount;
	
	private MBaseBean mbaseBean;
	private String user_id;
	private String store_id;
	
	private void initView() {
		editNameEt = (MBaseEditTextView)findViewById(R.id.editNameEt);
		textCount = (TextView)findViewById(R.id.textCount);
		editNameEt.addTextChangedListener(this);
		// Starting value for the counter; afterTextChanged rewrites it on each later edit.
		textCount.setText("0/40");
	}
	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.editvipname_act_layout);
		setTitle(TITLE_TAG);
		initView();
	}
	
	@Override
	protected void onMBaseBundleCreate(Bundle bundle) {
		super.onMBaseBundleCreate(bundle);
		store_id = bundle.getString("store_id");
		user_id = bundle.getString("user_id");
		String user_name = bundle.getString("user_name");
		// Needs editNameEt, which initView sets in onMBaseCreate, so that method must have run
		// before the bundle is handled.
		editNameEt.setMBaseEditText(user_name);
	}
	
	public void editOnClick(View v) {
		// Same limit as the counter: exactly 40 characters passes, while 41 shows the toast and
		// sends nothing.
		if(editNameEt.getMBaseEditText().length() > 40) {
			AppTools.showToast(this, "备注名不能超过40字");
			return;
		}
		resetNickName();
	}

	@Override
	public void afterTextChanged(Editable s) {
		textCount.setText(s.length() + "/" + "40");
		// For example, 41 characters shows "41/40" in red, and deleting one character turns it
		// back to grey as "40/40".
		if(s.length() > 40) {
			textCount.setTextColor(getResources().getColor(R.color.red));
		} else {
			textCount.setTextColor(getResources().getColor(R.color.color_666666));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	/**修改备注**/
	private void resetNickName() {
		showMBaseWaitDialog();
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("store_id", store_id);
		map.put("user_id", user_id);
		map.put("name", editNameEt.getMBaseEditText());
		map.put("ver",Constants_Register.VersionCode + "");
		map.put("dvt","2");
		// Runs after every request parameter is in the map, so it sees the complete set.
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(UrlContainer.URL_setRemarkName, new ResultCallback<MBaseBean>() {
			@Override
			public void onError(Request request, Exception e) {
				// Once the activity is finishing, the callback returns without touching any views,
				// including the wait dialog.
				if(isFinishing()) {
					return;
				}
				closeMBaseWaitDialog();
				AppTools.showToast(EditVipNameActivity.this, "网络加载失败");
			}

			@Override
			public void onResponse(MBaseBean result) {
				if(isFinishing()) {
					return;
				}
				closeMBaseWaitDialog();
				setValue(result);
			}
		}, map);
	}

	private void setValue(MBaseBean result) {
		mbaseBean = result;
		// A null result or a data exception gets the generic network toast; otherwise the server's
		// success flag decides between closing and showing its own message.
		if(mbaseBean == null || mbaseBean.isDataException()) {
			AppTools.showToast(this, "网络加载失败");
			return;
		}
		if(mbaseBean.isSuccess()) {
			AppTools.showToast(this, "修改成功");
			postEventAsVipInfo();
			finish();
		} else {
			AppTools.showToast(this, mbaseBean.getMeta().getDesc());
		}
	}
	
	private void postEventAsVipInfo() {
		// Listeners get this class's TAG with the change key, so screens showing member info can
		// refresh after the rename.
		postEvent(new MBaseEvent(TAG, "key_mbase_change_vip_info"));
	}
	
	
}
