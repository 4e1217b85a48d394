/*
 * Lets a factory account see who referred it and record a new referrer. On create it binds views,
 * wires the input box and requests the current referrer list. A non-empty list hides the edit area
 * and fills the ListView, while an empty body shows the edit area instead. Tapping add sends the
 * typed text to the check endpoint, and its first match is shown in a confirm dialog. Confirming
 * posts the save request and, on success, reloads the list. One shared loading dialog covers all
 * three requests, and each callback dismisses it.
 */
package com.normelin.royal.activity.factory;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.CommunicationRecordActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.SendUserDialog;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.utils.StringUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class FactoryRecommendActivity extends BaseActivity implements SendUserDialog.OnConstantClick {

	private TopView topbar;
	@InjectView(R.id.factory_et)
	EditText factoryEt;
	@InjectView(R.id.factory_iv_clear)
	ImageView factoryIvClear;
	@InjectView(R.id.factory_recommend_add)
	TextView factoryRecommendAdd;
	@InjectView(R.id.edit_area)
	LinearLayout editArea;
	@InjectView(R.id.nothing)
	TextView nothing;
	private LoadingDialog loading;
	private Dialog errorDialog;
	private SendUserDialog sendUserDialog;
	Dialog dialog;
	private ListView mListView;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.factoryrecommend);
		// Must run before initViews, which dereferences the injected fields straight away.
		ButterKnife.inject(this);
		initViews();
		initData();
		// Created last; onActivityResult uses it without a null check, so it has to exist before a
		// contact pick returns.
		sendUserDialog = new SendUserDialog(this, R.style.info_dialog);
	}

	private void initViews() {
		topbar = (TopView) findViewById(R.id.topbar);

		setTitle("推荐我连");

		factoryEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is visible only while the box holds at least one character.
				// Tapping it sets empty text, which re-enters here and hides the icon.
				if (factoryEt.getText().toString().length() > 0) {
					factoryIvClear.setVisibility(View.VISIBLE);
				} else {
					factoryIvClear.setVisibility(View.GONE);
				}
			}
		});

		factoryIvClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				factoryEt.setText("");
			}
		});

		factoryRecommendAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input that is blank or all spaces sends no request.
				String phone = factoryEt.getText().toString().trim();
				if (phone != null && !phone.equals("")) {
					checkCheckRecommendedApi(phone);
				}

			}
		});

		// This id comes from a different R class than the other ids in this screen.
		mListView = (ListView) findViewById(com.alrevex.api.R.id.listView);

	}


	private void initData() {
		loading = new LoadingDialog(this, null);
		// The list is also reloaded from setRecommendedApi after a successful save.
		getRecommendedListApi();
	}

	private void getRecommendedListApi() {

		loading.show();

		// The LinkedHashMap keeps insertion order, so factoryId stays ahead of ver when the map is
		// passed on.
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();

		paramMap.put("factoryId", FactoryCache.getFactoryid());
		paramMap.put("ver", Constants_Register.VersionCode + "");
		// Runs after both parameters are added, so it sees the complete map.
		Util.generateKey(paramMap);

		OkHttpClientManager.postAsyn(Constants.FACTORY_RECOMMEND + "/web_server/user/getFactoriesReferers",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						loading.dismiss();
						AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
					}

					@Override
					public void onResponse(String response) {

						Gson gson;
						gson = new Gson();
						try {

							JSONObject object = new JSONObject(response);
							// If meta parses to null, every branch is skipped and only the dismiss
							// below runs.
							ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
							if (responMetaBean != null) {
								// Status code 200 renders the body. Code 402 shows the server's
								// desc in the nothing label and hides the edit area. Any other
								// code hides both and toasts the desc.
								if (responMetaBean.getCode().intValue() == 200) {

									// This tests the raw response text; if it lacks "body" the
									// edit area is shown.
									if (response.contains("body")) {
										String bodyObject = object.getString("body");
										if (bodyObject != null && !bodyObject.trim().equals("") && !object.isNull("body")) {
											// A body whose text contains "{}" is read as an
											// object, and only an exactly empty object reveals the
											// edit area. Any other body is read as an array, and a
											// body that is not an array throws into the catch
											// toast below.
											if (bodyObject.trim().contains("{}")) {
												JSONObject body = object.getJSONObject("body");
												if (body != null && body.toString().trim().equals("{}")) {
													editArea.setVisibility(View.VISIBLE);
												}
											} else {
												JSONArray jsonArray = object.getJSONArray("body");

												if (jsonArray != null && jsonArray.length() != 0) {

													if (jsonArray != null) {

														// Each entry adds its phone, or its name if the
														// phone is empty; an entry with neither is dropped.
														// For example, [{phone:"", name:"A"}, {phone:"138",
														// name:"B"}] gives ["A", "138"]. getString throws if
														// either key is absent, which aborts the whole list.
														List<String> recommendList = new ArrayList<>();
														// phone is preferred, name is the fallback
														String name;
														String name2;
														for (int i = 0; i < jsonArray.length(); i++) {

															JSONObject jsonObject = jsonArray.getJSONObject(i);

															name = jsonObject.getString("phone");
															name2 = jsonObject.getString("name");

															if (!StringUtil.isEmpty(name)) {
																recommendList.add(name);
															} else if (!StringUtil.isEmpty(name2)) {
																recommendList.add(name2);
															}
														}

														// Once referrers exist, the input area is hidden and
														// the list is drawn into the tv view of each item
														// row.
														editArea.setVisibility(View.GONE);
														mListView.setVisibility(View.VISIBLE);

														mListView.setAdapter(new ArrayAdapter(FactoryRecommendActivity.this, R.layout.item_factory_recommend,R.id.tv, recommendList));


													}
												} else {

													// An empty array means no referrer yet, so the input
													// stays available.
													editArea.setVisibility(View.VISIBLE);
												}
											}
										}


									} else {
										editArea.setVisibility(View.VISIBLE);
									}
								} else if (responMetaBean.getCode().intValue() == 402) {
									nothing.setVisibility(View.VISIBLE);
									nothing.setText(responMetaBean.getDesc());
									editArea.setVisibility(View.GONE);
								} else {
									nothing.setVisibility(View.GONE);
									editArea.setVisibility(View.GONE);
									AppTools.showToast(getApplicationContext(), responMetaBean.getDesc());
								}
							}

							// Also reached when meta is null, so loading never stays up after a
							// parsed response.
							loading.dismiss();

						} catch (Exception e) {
							e.printStackTrace();
							loading.dismiss();
							AppTools.showToast(getApplicationContext(), "数据解析异常");
						}

					}
				}, paramMap);
	}

	/**
	 * Sends the trimmed input as refererInfo. Unlike the list request, this one carries no
	 * factoryId and the map does not go through generateKey.
	 */
	private void checkCheckRecommendedApi(final String name) {
		loading.show();
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("refererInfo", name);
		paramMap.put("ver", Constants_Register.VersionCode + "");

		OkHttpClientManager.postAsyn(Constants.FACTORY_RECOMMEND + "/web_server/user/checkFactoriesReferer",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						loading.dismiss();
						AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
					}

					@Override
					public void onResponse(String response) {
						// Dismissed before parsing, so the catch below needs no dismiss; a parse
						// failure here shows no message.
						loading.dismiss();
						Gson gson;
						gson = new Gson();
						try {
							JSONObject object = new JSONObject(response);
							ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
							if (responMetaBean != null) {
								if (responMetaBean.getCode().intValue() == 200) {

									// Only the first match is offered; an empty array opens the
									// not-found dialog instead. optString gives an empty string
									// for any missing field.
									JSONArray jsonArray = object.getJSONArray("body");
									if (jsonArray.length() > 0) {

										JSONObject jsonObject2 = jsonArray.getJSONObject(0);


										String account_name = jsonObject2.optString("account_name");
										String name1 = jsonObject2.optString("name");
										String phone = jsonObject2.optString("phone");
										String userid = jsonObject2.optString("userid");


										showCheckRecommendedDialog(account_name, name1, phone, userid);

									} else {
										showErrorDailog();
									}
								} else {
									AppTools.showToast(getApplicationContext(), responMetaBean.getDesc());
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, paramMap);
	}


	/**
	 * userid is final because the first button listener captures it. The other three values only
	 * fill the labels of the dialog.
	 */
	private void showCheckRecommendedDialog(String account_name, String name, String phone, final String userid) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_check_recommended, null);
		TextView tv_account_name = (TextView) view.findViewById(R.id.tv_account_name);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_phone = (TextView) view.findViewById(com.alrevex.api.R.id.tv_phone);

		tv_account_name.setText(account_name);
		tv_name.setText(name);
		tv_phone.setText(phone);

		// The first listener saves the referrer and closes the dialog; the second only closes it.
		dialog = DialogUtil.createOkCancleDialog3(view, this, "推荐人信息确认", "取消", "确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setRecommendedApi(userid);
				// Reads the field when the click fires, after the assignment above has completed.
				dialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * factoryId here comes from AppTools.getReleaseFunctionUserId, not from FactoryCache as in the
	 * list request.
	 */
	private void setRecommendedApi(String referer_user_id) {
		loading.show();
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("factoryId", AppTools.getReleaseFunctionUserId());
		paramMap.put("referId", referer_user_id);
		paramMap.put("ver", Constants_Register.VersionCode + "");

		OkHttpClientManager.postAsyn(Constants.FACTORY_RECOMMEND + "/web_server/user/saveFactoriesReferer",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						loading.dismiss();
						AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
					}

					@Override
					public void onResponse(String response) {
						loading.dismiss();
						Gson gson;
						gson = new Gson();
						try {
							JSONObject object = new JSONObject(response);
							ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
							if (responMetaBean != null) {
								if (responMetaBean.getCode().intValue() == 200) {
									// A successful save reloads the list, which then replaces the
									// edit area with the updated referrers.
									getRecommendedListApi();
								} else {
									AppTools.showToast(getApplicationContext(), responMetaBean.getDesc());
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, paramMap);
	}


	/**
	 * Callback from SendUserDialog: closes it and opens the contact record screen with request
	 * code 1.
	 */
	@Override
	public void click() {

		if (sendUserDialog != null) {
			sendUserDialog.dismiss();
		}
		Intent intent = new Intent(FactoryRecommendActivity.this, CommunicationRecordActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Returns without data are ignored. For request code 1, the returned phone extra goes back
		// into sendUserDialog for display.
		if (data != null) {

			switch (requestCode) {

				case 1:
					String phoneNumber = data.getStringExtra("phone");
					sendUserDialog.setDisplay(FactoryRecommendActivity.this, FactoryRecommendActivity.this, phoneNumber);
					break;

				default:
					break;
			}

		}
	}


	private void showErrorDailog() {
		// An earlier instance is dismissed before the field is replaced, so repeated failures do
		// not stack dialogs.
		if (errorDialog != null) {
			errorDialog.dismiss();
		}
		String contentStr = "您输入的推荐人信息不存在，请再检查检查，重新输入下呗~";
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
		tv.setText(contentStr);

		errorDialog = DialogUtil.centerNoCannelDialog(this, contentStr, "好的，我知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialog.dismiss();
			}
		});
		errorDialog.setCancelable(true);
		errorDialog.show();
	}

	/**
	 * Reads assets/text.txt line by line and joins the lines with no separator, so line breaks are
	 * lost. Any read failure returns null rather than partial text.
	 */
	public String getFromAssets() {
		String Result = "";
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open("text.txt"));
			bufReader = new BufferedReader(inputReader);
			String line = "";

			while ((line = bufReader.readLine()) != null) {
				Result += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Result = null;
		} finally {
			// Closing the BufferedReader also closes the InputStreamReader it wraps.
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return Result;
	}
}
