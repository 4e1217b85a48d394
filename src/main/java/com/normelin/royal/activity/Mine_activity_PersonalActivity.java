/*
 * Shows one user's profile and lets the owner edit it. On create, PersonalTask fetches the profile
 * for the intent's userId, fills the views and resets every editMap flag to false. After that, the
 * text watchers on address, email and signature flip those flags and enable the save button.
 * editPersonal posts the flagged fields together with the single pending key/value pair, then
 * reloads through PersonalTask when the server answers code 200. The head picture arrives either
 * from EditHeadActivity's result or from the upload fragment's callbacks. Sub-screens opened with
 * request code 101 trigger a reload, and name or signature edits come back through the event bus.
 */
package com.normelin.royal.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.beans.personals.PersonalDataChangeEvent;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.mine.EditHeadActivity;
import com.normelin.royal.bean.PersonalBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.blanks.AbstractBlankUploadFragment;
import com.normelin.ui.fragments.uploads.blanks.PersonalDetailBlankUploadFragment;
import com.normelin.utils.ToastUtil;
import com.elsabex.setting.ChangeNameActivity;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @Description:个人资料编辑
 * 
 */
public class Mine_activity_PersonalActivity extends BaseActivity implements View.OnClickListener,
		AbstractBlankUploadFragment.BlankUploadFragemntCallback {

	private String TAG = Mine_activity_PersonalActivity.class.getSimpleName();
	private PersonalBean personalBean;
	private RoundedImageView mHead;
	private LinearLayout mll_wewm;
	private LinearLayout mll_head;
	private TextView tv_pnc, tv_accountName, tv_local, tv_gxqm;
	private LinearLayout mll_sex;
	private TextView mSex;
	private boolean flag = true;
	private String[] sexstr = { "男", "女" };
	private TextView mBj, mNyr;
	private String userId = "";
	private EditText et5, et7;
	private Dialog myDialog;
	private List<View> viewlist;
	private String imagePath = "";
	private String alyAddr;
	private String phones = "";
	private static final int REQUESTCODE_EDIT_HEAD_PORTRAIT = 100;
	private DisplayImageOptions mHeadImageOption = ImageLoaderConfigFactory
			.getImageOptions(R.drawable.default_head);
	/**
	 * Maps view ids to whether that field differs from the loaded profile. checkSave reads every
	 * entry, but editPersonal only sends the address, email and signature entries; the sex watcher
	 * reads the head entry.
	 */
	private HashMap<Integer, Boolean> editMap = new HashMap<Integer, Boolean>();

	/**
	 * key and value hold the single pending field edit that editPersonal sends along with the
	 * changed typed fields. A sex change first posts any pending head edit and then takes the
	 * pair for itself.
	 */
	private String key = "";
	private String value = "";

	private PersonalDetailBlankUploadFragment mUploadFragment;
	private LoadingDialog loading;

	/**
	 * The upload fragment must be found and given this callback before initViews, because the head
	 * row calls mUploadFragment.addPicture on click.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personalactivity);
		mUploadFragment = (PersonalDetailBlankUploadFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_upload);
		mUploadFragment.setBlankUploadFragemntCallback(this);

		userId = getIntent().getStringExtra("userId");
		initViews();
		initData();
	}

	/**
	 * The loading dialog is created before the task runs, so onPreExecute can show it and
	 * onPostExecute can dismiss it.
	 */
	private void initData() {
		loading = new LoadingDialog(this, "加载中...");
		PersonalTask personalTask = new PersonalTask();// 个人中心
		personalTask.executeOnExecutor(
				SettingUtil.FULL_TASK_EXECUTOR);
	}

	/**
	 * 是否可以保存
	 * 
	 * @return
	 */
	private boolean checkSave() {
		if (editMap == null)
			return false;
		Set<Integer> keys = editMap.keySet();
		for (Integer key : keys) {
			if (editMap.get(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The enabled state (clickable, white on red) and the disabled state (not clickable, gray) are
	 * the only two appearances of the save button, and checkSave alone chooses between them.
	 */
	private void showSaveButton() {
		if (checkSave()) {
			mBj.setClickable(true);
			mBj.setTextColor(getResources().getColor(R.color.white));
			mBj.setBackgroundResource(R.drawable.bg_corner_red);
		} else {
			mBj.setClickable(false);
			mBj.setTextColor(getResources().getColor(R.color.textcolor));
			mBj.setBackgroundResource(R.drawable.bg_corner_gray);
		}
	}

	public void initViews() {
		setTitle("个人资料");

		topBar.setLeftImgVListener(this);

		findViewById(R.id.ll_pnc).setOnClickListener(this);
		findViewById(R.id.ll_gxqm).setOnClickListener(this);
		findViewById(R.id.ll_local).setOnClickListener(this);
		findViewById(R.id.ll_pcsny).setOnClickListener(this);

		mll_wewm = (LinearLayout) findViewById(R.id.ll_ewm);
		mll_head = (LinearLayout) findViewById(R.id.ll_phead);

		mll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		mll_sex.setOnClickListener(this);

		mll_wewm.setOnClickListener(this);
		mll_head.setOnClickListener(this);
		mll_head.setFocusable(false);
		// The save button is the top bar's right text view, so its id is tv_right; onClick routes
		// that id to the save path.
		mBj = topBar.getTv_right();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBj
				.getLayoutParams();
		layoutParams.rightMargin = AppTools.dip2px(this, 10);
		layoutParams.topMargin = AppTools.dip2px(this, 8);
		layoutParams.bottomMargin = AppTools.dip2px(this, 8);
		mBj.setLayoutParams(layoutParams);
		mBj.setPadding(AppTools.dip2px(this, 10), AppTools.dip2px(this, 5),
				AppTools.dip2px(this, 10), AppTools.dip2px(this, 5));
		mBj.setText("保存");
		// Saving starts disabled and only becomes possible once a watcher or the head result sets
		// an editMap flag.
		mBj.setClickable(false);
		mBj.setBackgroundResource(R.drawable.bg_corner_gray);
		mBj.setOnClickListener(this);
		mHead = (RoundedImageView) findViewById(R.id.iv_phead);
		mHead.setOnClickListener(this);
		tv_pnc = (TextView) findViewById(R.id.tv_pnc);
		tv_accountName = (TextView) findViewById(R.id.tv_accountName);
		tv_local = (TextView) findViewById(R.id.tv_local);
		mSex = (TextView) findViewById(R.id.tv_pxb);
		mSex.setOnClickListener(this);
		et5 = (EditText) findViewById(R.id.tv_pjtdz);
		mNyr = (TextView) findViewById(R.id.tv_pcsny);
		et7 = (EditText) findViewById(R.id.tv_pyx);
		tv_gxqm = (TextView) findViewById(R.id.tv_gxqm);

		// 性别改变后直接提交修改
		mSex.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable sex) {
				// Any text other than "男" or "女" posts nothing.
				String sexs = "0";
				// The mapping is "男" to "0" and "女" to "1", the same codes that PersonalTask turns
				// back into labels.
				if (sex.toString().equals("男")) {
					sexs = "0";
				} else if (sex.toString().equals("女")) {
					sexs = "1";
				}
				if (personalBean != null && personalBean.getSex() != null
						&& (sex.toString().equals("男") || sex.toString().equals("女")))
					if (!sexs.equals(personalBean.getSex())) {
						// Posting a pending photo first keeps it from being overwritten when key
						// and value are set to the sex pair just below.
						if ("photo".equals(key) && Boolean.TRUE.equals(editMap.get(R.id.iv_phead)))
							editPersonal();
						key = "sex";
						value = sexs;
						editPersonal();
					}

			}
		});

		et5.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The flag is true only when a profile is loaded and the trimmed text differs from
				// its stored home address. With no profile, or a null stored address, the flag
				// stays false.
				editMap.put(R.id.tv_pjtdz, personalBean != null
						&& personalBean.getHomeaddr() != null
						&& !personalBean.getHomeaddr().equals(s.toString().trim()));
				showSaveButton();
			}
		});

		et7.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				editMap.put(R.id.tv_pyx, personalBean != null
						&& personalBean.getEmail() != null
						&& !personalBean.getEmail().equals(s.toString().trim()));
				showSaveButton();
			}
		});

		tv_gxqm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				editMap.put(R.id.tv_gxqm, personalBean != null
						&& personalBean.getSignatures() != null
						&& !personalBean.getSignatures().equals(s.toString().trim()));
				showSaveButton();
			}
		});

		// flag is false only when someone is logged in and this page shows a different userId. In
		// that case the save button is hidden, and the sex, phone, birthday, head-picker,
		// nickname, signature and location actions are ignored.
		if (!AppTools.isEmptyString(AppTools.getLoginId())) {
			if (!userId.equals(AppTools.getLoginId())) {
				mBj.setVisibility(View.GONE);
				flag = false;
			} else
				flag = true;
		} else {
			flag = true;
		}

		viewlist = new ArrayList<View>();
		viewlist.add(et5);
		viewlist.add(et7);

		if (!flag)
			fFocusable();

		findViewById(R.id.ll_accountName).setOnClickListener(this);
		findViewById(R.id.ll_moreInfo).setOnClickListener(this);

		// In onCreate the view may not have a window token yet, in which case hideIM does nothing.
		hideIM(viewlist.get(0));
	}

	/**
	 * Makes the address and email fields unfocusable for a viewer of someone else's profile, so
	 * they cannot be typed into.
	 */
	private void fFocusable() {
		for (int i = 0; i < viewlist.size(); i++) {
			viewlist.get(i).setFocusable(false);
			viewlist.get(i).setFocusableInTouchMode(false);
		}
		hideIM(viewlist.get(0));
	}

	/**
	 * Makes the address and email fields focusable again, focuses the first one and asks for the
	 * soft keyboard on it.
	 */
	private void tFocusable() {
		for (int i = 0; i < viewlist.size(); i++) {
			viewlist.get(i).setFocusable(true);
			viewlist.get(i).setFocusableInTouchMode(true);
		}

		viewlist.get(0).requestFocus();
		InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(viewlist.get(0),InputMethodManager.SHOW_IMPLICIT);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == topBar.getIv_left().getId()) {
			finish();
			return;
		}
		int id = v.getId();
		if (id == R.id.tv_pxb) {
			if (flag) {
				hideIM(mSex);
				// Preselects "男" only when the label is exactly that. Any other text, including an
				// empty label, preselects the second item.
				int index = 0;
				if (mSex.getText() != null && !mSex.getText().toString().trim().equals("男")) {
					index = 1;
				}
				new AlertDialog.Builder(Mine_activity_PersonalActivity.this)
						.setSingleChoiceItems(sexstr, index, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Setting the label is what saves: the sex watcher compares it
								// with the loaded code and posts at once if it differs.
								mSex.setText(sexstr[which]);
								PersonalBean bean = new PersonalBean();
								bean.setSex(sexstr[which]);
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
			}
		} else if (id == R.id.tv_right) {
			// Saving needs a network connection; without one only a toast is shown and the edit
			// flags stay as they are.
			if (!AppTools.checkNetworkEnable(Mine_activity_PersonalActivity.this)) {
				AppTools.showToast(getApplicationContext(),
						getString(R.string.connect_to_the_network));
				return;
			}
			editPersonal();
		} else if (id == R.id.tv_psj) {
			if (flag) {
				Intent intent = new Intent(Mine_activity_PersonalActivity.this,
						Mine_activity_ShopDetailsChangePhone.class);
				intent.putExtra("type", 2);
				intent.putExtra("phones", phones);
				startActivityForResult(intent, 22);
			}
		} else if (id == R.id.ll_ewm) {
			if (personalBean != null) {
				Intent intent = new Intent(Mine_activity_PersonalActivity.this,
						Mine_activity_EWMActivity.class);
				intent.putExtra("userId", userId);
				Bundle bundle = new Bundle();
				bundle.putString("nc", phones);
				bundle.putString("code", "friendcode");
				bundle.putString("logo", personalBean.getPhotourl());
				bundle.putString("title", getUserName(personalBean));
				// Converts the stored code for the QR screen: "0" keeps "男", "1" gives "女", and
				// any other code gives an empty string. A null sex throws inside the try and
				// leaves the default.
				String sex = "男";
				try {
					if (!personalBean.getSex().equals("0")) {
						if (personalBean.getSex().equals("1")) {
							sex = "女";
						} else {
							sex = "";
						}
					}
				} catch (Exception e) {

				}
				bundle.putString("content", "性别:" + sex + "\n" + "生日:"
						+ personalBean.getBirthday() + "\n" + "所在地:"
						+ personalBean.getCzaddr());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else if (id == R.id.ll_pcsny) {
			if (flag && personalBean != null) {
				Intent intent = new Intent(
						Mine_activity_PersonalActivity.this,
						PinfoSelectBirthdayActivity.class);
				intent.putExtra("userid", personalBean.getUserid());
				intent.putExtra("birthday", personalBean.getBirthday());
				intent.putExtra("age", personalBean.getAge());
				startActivityForResult(intent, 101);
			}
		} else if (id == R.id.iv_phead) {
			// The tag is set only when PersonalTask loads a photo URL or a new local head file
			// arrives, so before that a tap on the head does nothing. This branch does not check
			// flag.
			if (v.getTag(R.id.tag_image_url) != null
					&& v.getTag(R.id.tag_image_url) instanceof String) {
				String headUrl = (String) v.getTag(R.id.tag_image_url);
				Intent headIntent = new Intent(this, EditHeadActivity.class);
				headIntent.putExtra("imageUrl", headUrl);
				headIntent.putExtra("personal", true);
				startActivityForResult(headIntent,
						REQUESTCODE_EDIT_HEAD_PORTRAIT);
			}
		} else if (id == R.id.ll_pnc) {
			if (flag && personalBean != null) {
				startActivity(new Intent(Mine_activity_PersonalActivity.this,
						PersonalTextEditActivity.class).putExtra("userid",
						personalBean.getUserid()).putExtra("type", 0)
						.putExtra("text", personalBean.getName()));
			}
		} else if (id == R.id.ll_local) {
			if (flag && personalBean != null) {
				startActivityForResult(new Intent(
						Mine_activity_PersonalActivity.this,
						PinfoSelectAddrActivity.class).putExtra("userid",
						personalBean.getUserid()).putExtra("type", 0)
						.putExtra("address", personalBean.getLocal()), 101);
			}
		} else if (id == R.id.ll_phead) {
			if (flag) {
				// Starts the fragment's pick-and-upload flow. Its result returns through the
				// onBlankUpload callbacks below rather than through onActivityResult.
				mUploadFragment.addPicture();
			}
		} else if (id == R.id.ll_gxqm) {
			if (flag && personalBean != null) {
				startActivity(new Intent(Mine_activity_PersonalActivity.this,
						PersonalTextEditActivity.class).putExtra("userid",
						personalBean.getUserid()).putExtra("type", 1)
						.putExtra("text", personalBean.getSignatures()));
			}
		} else if (id == R.id.ll_accountName) {
			// Opens the account-name screen only while the profile has no account name. Once one
			// is set, the row does nothing.
			if (personalBean != null
					&& AppTools.isEmptyString(personalBean.getAccount_name())) {
				startActivityForResult(
						ChangeNameActivity.obtainIntent(Mine_activity_PersonalActivity.this),
						101);
			}
		} else if (id == R.id.ll_moreInfo) {
			// Uses request code 101 like the birthday, location and account-name screens, so
			// returning from any of them reloads the whole profile.
			startActivityForResult(new Intent(Mine_activity_PersonalActivity.this,
					PersonInfoMoreActivity.class).putExtra("personalBean", personalBean), 101);
		}
	}

	/**
	 * Hides the keyboard from the view's window only when the view is attached. Any exception from
	 * the input service is swallowed.
	 */
	private void hideIM(View view) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			IBinder token = view.getWindowToken();
			if (token != null) {
				imm.hideSoftInputFromWindow(token, 0);
			}
		} catch (Exception e) {

		}
	}

	@Subscriber(tag = "tags_personal_change_info")
	public void onDataChange(PersonalDataChangeEvent event) {
		if (event.getEditType() == 0) {
			if (personalBean != null) {
				personalBean.setName(event.getValue());
				tv_pnc.setText(event.getValue());
			}
		} else if (event.getEditType() == 1) {
			if (personalBean != null) {
				personalBean.setSignatures(event.getValue());
				tv_gxqm.setText(event.getValue());
			}
		}
	}

	/**
	 * Loads the profile in the background and binds it on the UI thread. It is rerun after each
	 * successful save and after each result with request code 101.
	 */
	class PersonalTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> maps = new LinkedHashMap<String, Object>();
			// The same id is sent as both the viewer and the viewed user.
			maps.put("home_userid", userId);
			maps.put("userid", userId);

			String result = SendPost.sendPostRequest(maps,
					new ArrayList<String>(), "personcenter.php", "personinfoshow",
					true);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading != null) {
				loading.show();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A result that arrives after the screen has started finishing is dropped, so no views
			// of a closing activity are touched.
			if (isFinishing()) {
				return;
			}
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			try {
				// Any leading UTF-8 byte-order mark is stripped before parsing. Malformed JSON
				// only prints a stack trace and leaves the previous profile in place.
				JSONObject jsonObject = new JSONObject(
						AppTools.removeUtf8_BOM(result));
				if (!jsonObject.isNull("list")) {
					// personalBean is assigned before the fields are filled, so each watcher
					// compares a view's new text with this same profile and computes no edit.
					personalBean = new PersonalBean(
							jsonObject.optJSONObject("list"));
					String sex = "";
					if (personalBean.getSex().equals("0")) {
						sex = "男";
					} else if (personalBean.getSex().equals("1")) {
						sex = "女";
					}
					tv_pnc.setText(personalBean.getName());
					tv_accountName.setText(personalBean.getAccount_name());
					tv_local.setText(personalBean.getLocal());
					mSex.setText(sex);
					et5.setText(personalBean.getHomeaddr());
					// The birthday row shows the age with the suffix "岁" rather than the date; a
					// picked date from request 123 replaces it.
					mNyr.setText(personalBean.getAge() + "岁");
					et7.setText(personalBean.getEmail());
					tv_gxqm.setText(personalBean.getSignatures());
					if (personalBean.getPhotourl() != null) {
						// alyAddr starts as the stored photo URL, so an unchanged head still has
						// an address.
						alyAddr = personalBean.getPhotourl();
						ImageLoader.getInstance().displayImage(
								personalBean.getPhotourl(), mHead,
								mHeadImageOption);
						mHead.setTag(R.id.tag_image_url,
								personalBean.getPhotourl());
					}
					// All flags are reset after the views are filled, which also clears any flags
					// from before the reload, so the save button only turns on for later user
					// edits.
					editMap.put(R.id.tv_pnc, false);
					editMap.put(R.id.tv_pxb, false);
					editMap.put(R.id.tv_psj, false);
					editMap.put(R.id.tv_pczdz, false);
					editMap.put(R.id.tv_pjtdz, false);
					editMap.put(R.id.tv_pcsny, false);
					editMap.put(R.id.tv_pyx, false);
					editMap.put(R.id.tv_pwxh, false);
					editMap.put(R.id.tv_pqq, false);
					editMap.put(R.id.tv_pbyxx, false);
					editMap.put(R.id.tv_pgzdw, false);
					editMap.put(R.id.tv_pzsxm, false);
					editMap.put(R.id.tv_gxqm, false);
					editMap.put(R.id.iv_phead, false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result is ignored for every request code, including the profile reload.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == 123) {// 选择生日
				if (data != null) {
					Bundle bundle = data.getExtras();
					mNyr.setText(bundle.getString("day"));
				}
			} else if (requestCode == REQUESTCODE_EDIT_HEAD_PORTRAIT) {
				if (data != null) {
					alyAddr = data.getStringExtra("alyAddr");
					imagePath = data.getStringExtra("imagePath");
					if (!StringUtil.isEmpty(imagePath)) {
						ImageLoader.getInstance().displayImage(
								"file://" + imagePath, mHead,
								mHeadImageOption);
						mHead.setTag(R.id.tag_image_url, "file://" + imagePath);
					}
					// Marking the head as edited enables the save button, even though editPersonal
					// sends the photo through key and value rather than through this flag.
					editMap.put(R.id.iv_phead, true);
					showSaveButton();

					key = "photo";
					value = alyAddr;
				}
			} else if (requestCode == 101) {
				PersonalTask personalTask = new PersonalTask();
				personalTask
						.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			}
		}
	}

	@Override
	public void onBlankUploadChoose(String imagePath) {
		this.imagePath = imagePath;
		showLoadingDialog(true);
	}

	@Override
	public void onBlankUploadProgress(int progress, String imagePath) {
		// Progress is shown as a percentage, so 42 becomes "42%".
		setLoadingText(progress + "%");
	}

	@Override
	public void onBlankUpploadSuccess(String imageUrl, String imagePath) {
		this.alyAddr = imageUrl;
		key = "photo";
		value = alyAddr;
		editPersonal();
		showLoadingDialog(false);
	}

	@Override
	public void onBlankUpploadFail(String error) {
		showLoadingDialog(false);
		ToastUtil.show("头像上传失败");
	}

	private void editPersonal() {
		// The pending pair, when both key and value are non-empty, goes with each typed field that
		// editMap marks changed (home address, email, signature). Nothing is posted without either.
		Map<String, String> parmes = new HashMap<String, String>();
		// key and value are not cleared after a post, so the same pair is sent again with later
		// saves. For example, after a photo upload, a later email change sends photo, email and
		// userid.
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
			parmes.put(key, value);
		if (Boolean.TRUE.equals(editMap.get(R.id.tv_pjtdz)))
			parmes.put("homeaddr", et5.getText().toString().trim());
		if (Boolean.TRUE.equals(editMap.get(R.id.tv_pyx)))
			parmes.put("email", et7.getText().toString().trim());
		if (Boolean.TRUE.equals(editMap.get(R.id.tv_gxqm)))
			parmes.put("signatures", tv_gxqm.getText().toString().trim());
		// userid is added only when there is something to change. Util.generateKey then runs on
		// the finished map just before posting.
		if (!parmes.isEmpty()) {
			parmes.put("userid", userId);
			Util.generateKey(parmes);
			OkHttpClientManager.postAsyn(UrlContainer.getPersonInfoEditUrl(),
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
							if (loading != null) {
								loading.dismiss();
							}
						}

						@Override
						public void onResponse(String response) {
							if (loading != null) {
								loading.dismiss();
							}
							Gson gson = new Gson();
							try {
								JSONObject jsonObject = new JSONObject(response);
								ResponMetaBean errorCode = gson.fromJson(
										jsonObject.optString("meta"),
										ResponMetaBean.class);
								if (errorCode != null) {
									if (errorCode.getCode() == 200) {
										mll_head.setFocusable(false);
										// The app-wide cache and the chat caches are refreshed
										// only when the saved profile belongs to the logged-in
										// user.
										if (AppTools.getLoginId().equals(
												userId)) {
											if (!AppTools.isEmptyString(imagePath)) {
												// The uploaded address of the new head picture becomes
												// the cached user photo, since the local file is
												// deleted when this screen closes.
												if (parmes.containsKey("photo"))
													ConsumerApplication.setUserPhoto(mUploadFragment.getOssObjectUrl(parmes.get("photo")));
												mHead.setTag(
														R.id.tag_image_url,
														"file://" + imagePath);
											}
											// The cached name and phone come from personalBean as
											// loaded before this save, not from the reload started
											// below.
											ConsumerApplication.setUserName(personalBean.getName());
											ConsumerApplication.setUserPhone(personalBean.getPhone());

											if (!TextUtils.isEmpty(AppTools.getLoginId())) {
												ChatCacheUtil
														.getInstance().clearCachePhoto(
																null,
																AppTools.getLoginId());
												ChatCacheUtil
														.getInstance()
														.clearCacheName(
																null,
																AppTools.getLoginId());
												ChatCacheUtil
														.getInstance()
														.clearCacheStoreName(
																null,
																AppTools.getLoginId());
												ChatDBUtils.getInstance()
														.deleteFriendsItem(
																AppTools.getLoginId());
											}

											// Tells other screens that the logged-in user's
											// profile has changed.
											EventBus.getDefault().post("", "update_personal_info");
										}
										PersonalTask personalTask = new PersonalTask();
										personalTask
												.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
									}
									// The server's description is shown for every response with a
									// meta object, whether or not its code is 200.
									AppTools.showToast(
											getApplicationContext(),
											errorCode.getDesc());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, parmes);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Dismisses any earlier dialog before building a new one. Confirming saves through
	 * editPersonal, and cancelling closes the screen without saving.
	 */
	private void showFinishDailog(String message) {
		if (myDialog != null)
			myDialog.dismiss();
		View view = LayoutInflater.from(Mine_activity_PersonalActivity.this)
				.inflate(R.layout.dialog_tv, null);
		TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
		tv_tishi.setText(message);
		myDialog = DialogUtil.createOkCancleDialog2(view,
				Mine_activity_PersonalActivity.this, "提示",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						editPersonal();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						finish();
					}
				});

		myDialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The picked head image is a temporary local file, so it is removed when the screen is
		// destroyed.
		deleteFiles(imagePath);
	}

	private void deleteFiles(String path) {
		File f = new File(path);
		f.delete();
		// 发广播刷新图片
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(f);
		intent.setData(uri);
		sendBroadcast(intent);
	}

	/**
	 * 获取用户名
	 * 
	 * @param info
	 * @return
	 */
	private String getUserName(PersonalBean info) {
		if (info == null) {
			return "";
		}
		String name = "";
		if (!AppTools.isEmpty(info.getName())) {
			name = info.getName();
		} else if (!AppTools.isEmpty(info.getUsername())) {
			name = info.getUsername();
		} else if (!AppTools.isEmpty(info.getAccount_name())) {
			name = info.getAccount_name();
		} else if (!AppTools.isEmpty(info.getPhone())) {
			name = info.getPhone();
		}
		return name;
	}

}
