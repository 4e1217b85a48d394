/*
 * Collects an account name or phone number and an account type, posts them to the retrievePassword
 * endpoint, and acts on the reply's meta.code. On 200 it copies the input, the type, and the phone
 * and email from body into the hosting FindpwActivity, then moves to the bind step. On 207 it
 * offers a dialog leading to personal or enterprise registration, and other codes show desc as a
 * toast. The type popup sets the type field, which both the request and the registration branch
 * read.
 */
package com.normelin.royal.findpw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.factory.Register_FactoryActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.registers.Mine_activity_RegisterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 找回密码的第一个fragment
 */
public class FindpwPhoneFragment extends BaseFragment implements View.OnClickListener {
	@InjectView(R.id.tv_accounttype)
	TextView tv_accounttype;
	@InjectView(R.id.et_findpw_account)
	EditText et_findpw_account;
	private LoadingDialog loading;
	private String userorphone;// 账号或手机号
	private PopupWindow typeWindow;
	private String[] accountTypeArr = { "个人和商户", "企业" };
	private ListView lv_type;
	private Dialog isRegisterDialog;
	/**
	 * Sent as personorcompany and picks the registration screen; changed only by the popup's item
	 * click.
	 */
	private int type = 1;// 1个人和商户；2企业

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_findpw_phone_frm, null);
		// Must run before initView, which uses the injected tv_accounttype.
		ButterKnife.inject(this, view);
		initView(view);
		return view;
	}

	public void initView(View view) {
		tv_accounttype.setOnClickListener(this);
		view.findViewById(R.id.tv_findpw_next).setOnClickListener(this);
		// Builds typeWindow here; onClick reads it directly, so this has to run before the account
		// type can be tapped.
		initTypePop();
		loading = new LoadingDialog(getActivity(), null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_accounttype:
			// Tapping the type label toggles the popup below it.
			if (typeWindow.isShowing()) {
				typeWindow.dismiss();
			} else {
				typeWindow.showAsDropDown(v, 0, 0);
			}
			break;

		case R.id.tv_findpw_next:
			retrievePassword();
			break;

		case R.id.dialog_ensure_button_cancel: // 取消
			if (isRegisterDialog != null)
				isRegisterDialog.dismiss();
			break;

		case R.id.dialog_ensure_button_sure: // 注册
			if (isRegisterDialog != null)
				isRegisterDialog.dismiss();
			if (type == 1) {
				// Request code 100 is matched in onActivityResult, which opens login once
				// registration reports RESULT_OK; the enterprise path instead starts its screen
				// and finishes the host activity.
				startActivityForResult(new Intent(getActivity(), Mine_activity_RegisterActivity.class), 100);
			} else if (type == 2) {
				startActivity(new Intent(getActivity(), Register_FactoryActivity.class));
				getActivity().finish();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 找回密码
	 */
	private void retrievePassword() {
		userorphone = et_findpw_account.getText().toString().trim();
		// Empty input stops here with a toast and no request.
		if (AppTools.isEmptyString(userorphone)) {
			AppTools.showToast(getActivity(), "请输入用户名或手机号");
		} else {
			loading.show();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("userorphone", userorphone);
			paramMap.put("personorcompany", type + "");
			paramMap.put("ver", Constants_Register.VersionCode + "");
			paramMap.put("dvt", "2");
			// Called once all four parameters are in the map and before the post.
			Util.generateKey(paramMap);
			OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Person/Index/retrievePassword",
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
							// The loading dialog is dismissed on both paths. An error shows a
							// network message while the fragment is attached.
							if (loading != null && loading.isShowing()) {
								loading.dismiss();
							}
							if (getActivity() != null) {
								AppTools.showToast(getActivity(), "网络异常！");
							}
						}

						@Override
						public void onResponse(String response) {
							if (loading != null && loading.isShowing()) {
								loading.dismiss();
							}
							// The reply can arrive after the fragment is detached; returning here
							// keeps the toasts below from getting a null activity.
							if (getActivity() == null) {
								return;
							}
							// Replies that SignUtil rejects show a load-failure toast instead of
							// being parsed.
							if (SignUtil.isSuccessful(response)) {
								try {
									JSONObject object = new JSONObject(response);
									// A missing meta or desc throws JSONException, which is caught
									// below and shown as a network error toast; a null code shows
									// nothing at all.
									JSONObject objsub = object.getJSONObject("meta");
									if (!objsub.isNull("code")) {
										String code = objsub.getString("code");
										String desc = objsub.getString("desc");
										if ("200".equals(code)) {
											if (getActivity() instanceof FindpwActivity) {
												FindpwActivity activity = (FindpwActivity) getActivity();
												// Both default to empty, so a body without phone or
												// email leaves that method hidden in the bind step.
												String phone = "";
												String email = "";
												if (object.has("body")) {
													JSONObject body = object.getJSONObject("body");
													if (body.has("phone")) {
														phone = body.getString("phone");
													}

													if (body.has("email")) {
														email = body.getString("email");
													}
												}

												// Stores the trimmed input and the type before
												// switching steps, since later steps read them from
												// the activity.
												activity.account = userorphone;
												activity.personorcompany = type + "";
												activity.phone = phone;
												activity.email = email;
												activity.toFrm(activity.frm_Bind);
											}
										} else if ("207".equals(code)) {
											// Code 207 offers registration instead; its desc
											// becomes the dialog text.
											showIsRegisterDialog(desc);
										} else {
											AppTools.showToast(getActivity(), desc);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									AppTools.showToast(getActivity(), "网络异常！");
								}
							} else {
								AppTools.showToast(getActivity(), "加载失败！");
							}
						}
					}, paramMap);
		}
	}

	private void showIsRegisterDialog(String contentStr) {
		// The dialog is built on first use only, so later calls show the text passed the first
		// time.
		if (isRegisterDialog == null) {
			TextView content = new TextView(getActivity());
			content.setText(contentStr);
			int padding = AppTools.dip2px(getActivity(), 10);
			content.setPadding(padding, padding, padding, padding);
			content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			content.setTextColor(getResources().getColor(R.color.textcolor));
			// This fragment is the listener for both buttons, which the two dialog cases in
			// onClick handle.
			isRegisterDialog = DialogUtil.createOkCancleDialog3(content, getActivity(), "没有找到该账号", "取消", "注册", this, this);
			// Back cannot dismiss it; only its two buttons can.
			isRegisterDialog.setCancelable(false);
		}
		isRegisterDialog.show();
	}

	/**
	 * 初始化账号类型选择弹窗
	 */
	private void initTypePop() {
		View pop = LayoutInflater.from(getActivity()).inflate(R.layout.wolianpay, null);
		lv_type = (ListView) pop.findViewById(R.id.lv_poplv);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < accountTypeArr.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", accountTypeArr[i]);
			list.add(map);
		}
		SimpleAdapter adapte = new SimpleAdapter(getActivity(), list, R.layout.item_text, new String[] { "name" },
				new int[] { R.id.tv_name });
		lv_type.setAdapter(adapte);
		lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_accounttype.setText(accountTypeArr[position]);
				// type follows the label just set, so position 0 gives 1 and position 1 gives 2.
				if (tv_accounttype.getText().toString().equals("个人和商户")) {
					type = 1;
				} else if (tv_accounttype.getText().toString().equals("企业")) {
					type = 2;
				}
				typeWindow.dismiss();
			}
		});
		typeWindow = new PopupWindow(pop, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		typeWindow.setOutsideTouchable(true);
		typeWindow.setFocusable(true);
		// On many Android versions, outside touches dismiss a PopupWindow only when it has a
		// background drawable, so an empty BitmapDrawable is assigned.
		typeWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Matches the code used when starting personal registration.
			if (requestCode == 100) {// 注册
				startActivity(new Intent(getActivity(), Mine_activity_LoginActivity.class));
			}
		}
	}
}
