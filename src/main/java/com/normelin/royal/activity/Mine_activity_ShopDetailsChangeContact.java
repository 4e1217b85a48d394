/*
 * Edits the contact name of a store, or of a factory for enterprise users, and returns it to the
 * caller. onCreate reads the current contact and storeid from the Intent, fills the text field and
 * turns the top bar's right text into a save button. save picks the endpoint and parameter names
 * by user type, signs the parameters and posts them. On a code 200 reply the activity returns the
 * new name under "contact" with result code 1 and finishes.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.response.ShopDetailEditStoreInfoResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.utils.HtmlUtil;

import java.util.LinkedHashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 修改联系人名称
 */
public class Mine_activity_ShopDetailsChangeContact extends BaseActivity {
	private String contact;
	TopView topView;
	private EditText et_store_contact;
	/**
	 * The value received from the caller. save compares against it so that an unchanged name is
	 * not submitted.
	 */
	private String originalContact;
	private String storeid;
	private LoadingDialog loading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shop_details_change_contact);
		originalContact = getIntent().getStringExtra("contact");
		storeid = getIntent().getStringExtra("storeid"); 
		initView();
		initData();
	}

	private void initView() {
		et_store_contact = (EditText) findViewById(R.id.et_store_contact);
        HtmlUtil.setTextWithHtml(et_store_contact,originalContact);

		topView = (TopView) findViewById(R.id.topbar);
		if(isEnterPriseUser()){
			setTitle("工厂联系人");
		} else {
			setTitle("店铺联系人");
		}

		topView.getTv_right().setVisibility(View.VISIBLE);
		topView.getTv_right().setText("保存");
		topView.getTv_right().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contact = et_store_contact.getText().toString();
				// The text is copied into the contact field at click time, and the response
				// callback later returns and caches that same value.
				if (AppTools.isEmptyString(contact)) {
					AppTools.showToast(getApplicationContext(),"请输入修改的联系人名称！");
				} else {
					save();
				}

			}
		});
	}

	private void initData() {
		loading = new LoadingDialog(this, "加载中...");
	}

	/**
	 * 保存
	 */
	private void save() {

		// The comparison is exact, so a name that differs only by spaces or letter case still
		// counts as a change.
		if (null != contact && contact.equals(originalContact)) {
			ToastUtil.show("请输入更改的内容再保存");
			return;
		}

		String method;

		// A LinkedHashMap iterates in insertion order, so the parameters keep the order in which
		// they are put.
		LinkedHashMap<String, String> params = new LinkedHashMap<>();

		if(BaseActivity.isEnterPriseUser(this)){
			method = Constants_Register.editFactoryBaseInfo;

			params.put("factory_id", FactoryCache.getFactoryid());
			params.put("contacts", contact);

		} else {
			// storeid is sent only when it is non-empty and numeric; otherwise the request carries
			// no store id.
			if (!AppTools.isEmptyString(storeid)
					&& AppTools.isInteger(storeid)) {
				params.put("storeid", storeid);
			}
			method = Constants_ShopDetail.editStoreinfo;
			params.put("contacter", contact);

		}

		// This runs after every parameter is in place, right before the request is posted.
		Util.generateKey(params);

		OkHttpClientManager.postAsyn(method, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onResponse(String response) {
				Logger.t(getClass().getSimpleName()).d("response:" + response);

				ShopDetailEditStoreInfoResponse responseBody = new Gson().fromJson(response, new TypeToken<ShopDetailEditStoreInfoResponse>(){}.getType());

				// A null reply or a reply without meta does nothing, leaving the screen open with
				// no message.
				if(responseBody !=null && responseBody.meta !=null){
					if(responseBody.meta.code == 200){
                        Intent intent = new Intent();
                        intent.putExtra("contact", contact);
                        // The cached name is updated for store users too, not only for factory
                        // users.
                        FactoryCache.setName(contact);
                        // The result code is 1 rather than RESULT_OK, so the caller must check for
                        // 1 to receive the new contact.
                        setResult(1, intent);
                        finish();
					} else {
						AppTools.showToast(Mine_activity_ShopDetailsChangeContact.this, responseBody.meta.desc);
					}
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				AppTools.showToast(Mine_activity_ShopDetailsChangeContact.this, "头像修改失败");
			}
		}, params);
	}
}
