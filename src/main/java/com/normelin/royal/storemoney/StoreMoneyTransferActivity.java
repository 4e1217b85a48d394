/*
 * Screen for the first step of a wallet transfer. The user picks a target kind (person, shop or
 * enterprise) from a drop-down and types an account, and the next button sends a lookup through
 * StoreMoneyApi.transfer. The response fills person, shop, factory, tradeno and randkey, which
 * next() turns into extras for TransferInfoActivity. When a shop lookup allows transfer to a
 * person, a confirm dialog appears first, and confirming switches the kind to person before next()
 * runs. An OK result from TransferInfoActivity closes this screen with OK as well.
 */
package com.normelin.royal.storemoney;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import okhttp3.Request;

import org.json.JSONObject;

public class StoreMoneyTransferActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_accountContent;
	private TextView tv_accountType;
	private Dialog toPersonDialog;
	private LoadingDialog loading = null;
	private PopupWindow mPopwindow;
	private RadioGroup radioGroup;
	/**
	 * Each index here is also a RadioButton id and equals target_type minus one, so the order must
	 * match the type codes.
	 */
	private String[] texts = { "个人", "商户", "企业" };
	private int screenWidth;

	// data
	private String target_type = "1";// 1个人2商户3企业
	private String account = "";// 手机号/用户名/企业名
	private String tradeno = "";// 某笔交易的流水号
	private String randkey = "";// 转账密钥
	/**
	 * Read by next(). Stays null until a lookup response contains a "person" object.
	 */
	private Person person;
	private Shop shop;
	private Factory factory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storemoneytransfer);
		initView();
	}

	private void initView() {
		setTitle("转账");
		tv_accountType = (TextView) findViewById(R.id.tv_accountType);
		et_accountContent = (EditText) findViewById(R.id.et_accountContent);
		et_accountContent.setHintTextColor(getResources().getColor(R.color.black3));
		findViewById(R.id.ll_showAccountType).setOnClickListener(this);
		findViewById(R.id.iv_clearAccount).setOnClickListener(this);
		findViewById(R.id.tv_next).setOnClickListener(this);
		// Must follow setOnClickListener, because registering a listener makes a view clickable.
		// The watcher below re-enables the button once the field has text.
		findViewById(R.id.tv_next).setClickable(false);

		et_accountContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				TextView tv_next = (TextView) findViewById(R.id.tv_next);
				// Only the raw length is checked, so spaces alone still enable next. The account
				// is trimmed later, when the button is clicked.
				if (editable.length() > 0) {
					findViewById(R.id.iv_clearAccount).setVisibility(View.VISIBLE);
					tv_next.setTextColor(getResources().getColor(R.color.white));
					tv_next.setClickable(true);
				} else {
					findViewById(R.id.iv_clearAccount).setVisibility(View.GONE);
					tv_next.setTextColor(Color.parseColor("#ee8484"));
					tv_next.setClickable(false);
				}

			}
		});

		// Not cancelable, so the user cannot close it while a lookup is pending. Both callbacks
		// dismiss it unless the activity is finishing.
		loading = new LoadingDialog(this, null);
		loading.setCancelable(false);
	}

	private void transfer() {
		OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// Callbacks can arrive after the screen has started closing. Returning here skips
				// toasts and dialogs for a finishing activity.
				if (isFinishing()) {
					return;
				}

				if ((loading != null) && (loading.isShowing())) {
					loading.dismiss();
				}
				AppTools.showToast(getApplicationContext(), "网络异常！");
			}

			@Override
			public void onResponse(String response) {
				if (isFinishing()) {
					return;
				}

				if ((loading != null) && (loading.isShowing())) {
					loading.dismiss();
				}

				// Only a response that SignUtil accepts is parsed. Its meta.code "200" marks
				// success; any other code shows meta.desc. A null meta.code shows nothing at all.
				if (SignUtil.isSuccessful(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						JSONObject mJSONObject = jsonObject.getJSONObject("meta");
						if (!mJSONObject.isNull("code")) {
							String code = mJSONObject.getString("code");
							// getString throws when desc is missing, which lands in the catch and
							// shows the network-error toast.
							String desc = mJSONObject.getString("desc");
							if ("200".equals(code)) {
								JSONObject bodyObj = jsonObject.getJSONObject("body");

								GsonBuilder gsonb = new GsonBuilder();
								gsonb.serializeNulls();
								Gson gson = gsonb.create();
								// Each field is filled only when present in the body. Values
								// from an earlier check are cleared first.
								person = null;
								shop = null;
								factory = null;
								tradeno = "";
								randkey = "";
								if (bodyObj.has("person")) {
									person = gson.fromJson(bodyObj.getJSONObject("person").toString(), Person.class);
								}
								if (bodyObj.has("shop")) {
									shop = gson.fromJson(bodyObj.getJSONObject("shop").toString(), Shop.class);
								}
								if (bodyObj.has("factory")) {
									factory = gson.fromJson(bodyObj.getJSONObject("factory").toString(), Factory.class);
								}
								if (bodyObj.has("tradeno")) {
									tradeno = bodyObj.getString("tradeno");
								}
								if (bodyObj.has("randkey")) {
									randkey = bodyObj.getString("randkey");
								}

								// 是商家并且允许商家提现到个人
								if ("2".equals(target_type) && null != shop && "1".equals(shop.is_transfer_to_person)) {
									showToPersonDialog();
									return;
								}

								next();
							} else {
								AppTools.showToast(StoreMoneyTransferActivity.this, desc);
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
						AppTools.showToast(getApplicationContext(), "网络异常！");
					}

				} else {
					AppTools.showToast(getApplicationContext(), "加载失败！");
				}
			}
		};
		
		// An empty storeid is sent, so the lookup is identified only by the login id, the kind and
		// the account.
		StoreMoneyApi.transfer(callback, AppTools.getLoginId(), "", target_type, account);
	}

	private void showToPersonDialog() {
		// Dismisses any earlier dialog, so repeated lookups never stack dialogs.
		if (toPersonDialog != null) {
			toPersonDialog.dismiss();
		}
		TextView tv = new TextView(this);
		tv.setText("账号" + account + "不是商户，是否转账到其个人钱包。");
		int dp10 = AppTools.dip2px(this, 10);
		tv.setPadding(dp10, dp10, dp10, dp10);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setTextColor(getResources().getColor(R.color.textcolor));

		// The activity is passed as the listener. onClick reacts to the ids
		// dialog_ensure_button_sure and dialog_ensure_button_cancel.
		toPersonDialog = DialogUtil.createOkCancleNoTitleDialog(tv, this, "取消", "确定", this, this);

		toPersonDialog.show();
	}

	private void next() {
		String target_account_id = "";// 转账后的userid或者storeid
		String logo = "";// 转账后的头像或者logo
		String name = "";// 转账后的姓名
		String title = "";// 转账后的界面title
		String account_name = "";// 转账后的账户名

		// Each branch returns without navigating when its matching object was absent from the
		// response, so no screen opens and no message is shown.
		if ("1".equals(target_type)) {// 转给个人
			if (null == person) {
				return;
			}

			target_account_id = person.userid;
			logo = person.photo;
			name = person.name;
			title = "个人";
			account_name = person.account_name;
			// For example, account_name "Ann" with phone "555" gives "Ann(555)", while an empty
			// account_name gives just "555".
			account_name = AppTools.isEmptyString(account_name) ? person.phone : account_name + "(" + person.phone + ")";
		} else if ("2".equals(target_type)) {// 转给商户
			if (null == shop) {
				return;
			}
			target_account_id = shop.storeid;
			logo = shop.logo;
			name = shop.merchant_name;
			title = "商户";

			// Unlike the person branch, each part is checked here, so if both are empty,
			// account_name stays empty. With no person object at all, the typed account is shown
			// instead.
			if (null != person) {
				if (!TextUtils.isEmpty(person.account_name)) {
					account_name = person.account_name;
				}
				if (!TextUtils.isEmpty(person.phone)) {
					if (TextUtils.isEmpty(account_name)) {
						account_name = person.phone;
					} else {
						account_name = account_name + "(" + person.phone + ")";
					}
				}
			} else {
				account_name = account;
			}
		} else if ("3".equals(target_type)) {// 转给企业
			if (null == factory) {
				return;
			}
			target_account_id = factory.factoryid;
			logo = factory.logo;
			name = factory.factory_name;
			title = "企业";
			account_name = factory.name;
		}

		Intent intent = new Intent(this, TransferInfoActivity.class);
		// business_name is passed through from the intent that opened this screen.
		intent.putExtra("business_name", getIntent().getStringExtra("business_name"));
		intent.putExtra("target_type", target_type);
		intent.putExtra("account", account);
		intent.putExtra("tradeno", tradeno);
		intent.putExtra("randkey", randkey);

		intent.putExtra("title", title);
		intent.putExtra("target_account_id", target_account_id);
		intent.putExtra("logo", logo);
		intent.putExtra("name", name);
		intent.putExtra("account_name", account_name);

		// Request code 100 is matched in onActivityResult.
		startActivityForResult(intent, 100);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.iv_clearAccount) {
			et_accountContent.setText("");

		} else if (i == R.id.tv_next) {
			// Trimmed once here and stored in account, so the request, the dialog text and next()
			// all use the same value.
			account = et_accountContent.getText().toString().trim();

			loading.show();
			transfer();

		} else if (i == R.id.ll_showAccountType) {
			// Built on first open and then reused, so the chosen radio button is kept between
			// openings.
			if (mPopwindow == null)
				initPopuptWindow();
			mPopwindow.showAsDropDown(v, 0, AppTools.dip2px(this, 1));

		} else if (i == R.id.dialog_ensure_button_sure) {
			// Checking the button with id 0 fires onCheckedChanged, which sets target_type to "1"
			// and dismisses the pop-up. next() then builds person extras from the same lookup
			// result.
			RadioButton rb = (RadioButton) radioGroup.findViewById(0);
			rb.setChecked(true);

			if (null != toPersonDialog) {
				toPersonDialog.dismiss();
			}

			next();

		} else if (i == R.id.dialog_ensure_button_cancel) {
			if (null != toPersonDialog) {
				toPersonDialog.dismiss();
			}

		}
	}

	private void initPopuptWindow() {
		screenWidth = AppTools.getScreenWidth(this);

		radioGroup = new RadioGroup(this);
		radioGroup.setOrientation(RadioGroup.VERTICAL);

		initRadioGrouChilds();

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids equal array indexes, so id 1 (the second entry) gives target_type "2".
				target_type = (checkedId + 1) + "";
				String text = texts[checkedId];
				if (text.contains("企业")) {
					et_accountContent.setHint("用户名");
				} else {
					et_accountContent.setHint("用户名/手机号");
				}

				tv_accountType.setText(text);
				mPopwindow.dismiss();
			}
		});

		// The window spans the full screen width, and its height wraps the three buttons and their
		// dividers. A background drawable is needed for touches outside the window to close it.
		mPopwindow = new PopupWindow(radioGroup, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopwindow.setOutsideTouchable(true);
		mPopwindow.setFocusable(true);
		mPopwindow.setBackgroundDrawable(new BitmapDrawable());
	}

	private void initRadioGrouChilds() {
		if (radioGroup == null || texts == null)
			return;

		for (int i = 0; i < texts.length; ++i) {
			RadioButton rBtn = (RadioButton) getLayoutInflater().inflate(R.layout.radiobutton, null);
			rBtn.setText(texts[i]);
			// onCheckedChanged maps these small ids 0 to 2 back to texts and target_type.
			rBtn.setId(i);
			rBtn.setOnClickListener(onRadioButtonClick);

			if (i == 0) {
				// This check happens before initPopuptWindow attaches the listener, so the default
				// selection does not fire onCheckedChanged and target_type keeps its initial "1".
				rBtn.setChecked(true);
			}

			radioGroup.addView(rBtn);
			// A view inflated without a parent has no layout params until addView supplies
			// defaults, so this cast only works after adding it.
			RadioGroup.LayoutParams rl = (RadioGroup.LayoutParams) rBtn.getLayoutParams();
			rl.width = screenWidth;

			// A 1dp divider follows each button, including the last one.
			View view = new View(this);
			view.setBackgroundColor(getResources().getColor(R.color.grey_bg));
			radioGroup.addView(view);
			rl = (RadioGroup.LayoutParams) view.getLayoutParams();
			rl.width = screenWidth;
			rl.height = AppTools.dip2px(this, 1);
		}
	}

	/**
	 * Clicking an already checked button does not fire onCheckedChanged, so this listener also
	 * closes the pop-up in that case.
	 */
	private View.OnClickListener onRadioButtonClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (mPopwindow != null) {
				mPopwindow.dismiss();// 立刻消失
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 100) {
			// Passes success up to the caller and closes this screen once the transfer screen
			// reports OK.
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Gson fills these public fields by matching JSON keys to field names, and keys without a
	 * matching field are ignored.
	 */
	public class Person {
		public String userid;
		public String username;
		public String photo;
		public String name;
		public String phone;
		public String modi_ver;
		public String points;
		public String account_name;
	}

	public class Shop {
		public String is_transfer_to_person;
		public String storeid;
		public String userid;
		public String logo;
		public String merchant_name;
	}

	public class Factory {
		public String factoryid;
		public String factory_name;
		public String logo;
		public String name;
		public String status;
		public String email;
		public String phone;
	}
}
