/*
 * Lets the user edit one text field of a personal profile, picked by the integer type in the
 * intent, with the title, tip, input type and length budget for that type looked up in
 * PersonalDataEditRules. initData reads the intent and must run before initView, because the view
 * setup reads the budget and type. A TextWatcher filters characters and enforces a budget in which
 * each CJK ideograph counts as two. Saving validates the trimmed text, sends a
 * PersonalInfoEditRequest and, on success, posts a PersonalDataChangeEvent on EventBus and closes.
 * Leaving with changed text, by the back key or the top-bar button, asks for confirmation first.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.common.rules.PersonalDataEditRules;
import com.normelin.models.beans.personals.PersonalDataChangeEvent;
import com.normelin.models.requests.personals.PersonalInfoEditRequest;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.store.vip.manager.EmotionInputFilter;

import org.simple.eventbus.EventBus;

/**
 * 编辑个人信息界面
 */
public class PersonalTextEditActivity extends BaseActivity {

	public static final String USER_ID = "userid";
	public static final String ORIGINAL_TEXT = "text";
	public static final String EDIT_TYPE = "type";

	private String mUserId;

	private TextView mContentNumTextView;
	private TextView mTipTextView;
	private EditText mContentEditText;
	/**
	 * Budget in counted units from getCharacterCount, not chars; initData replaces it. A value of
	 * zero or below turns off the limit, the min-lines sizing and the counter.
	 */
	private int mMaxContentLength = 100;
	/**
	 * One of the TYPE_EDIT_* constants, or -1 when the intent lacks it.
	 */
	private int mEditType;
	private String mOriginalText;
	private LoadingDialog loading;

	public static final int TYPE_EDIT_NAME = 0; 	//昵称
	public static final int TYPE_EDIT_USER_NOTE = 1; 	//个性签名
	public static final int TYPE_EDIT_COMPANEY = 2; 	//公司
	public static final int TYPE_EDIT_SCHOOL = 3; 	//学校
	public static final int TYPE_EDIT_ADDRESS = 4; 	//详细地址
	public static final int TYPE_EDIT_TRUE_NAME = 5; 	//真实姓名
	public static final int TYPE_EDIT_TELEPHONE = 6; 	//电话
	public static final int TYPE_EDIT_FAMILY_PHONE = 7; 	//家人联系电话
	public static final int TYPE_EDIT_EMAIL = 8; 	//E-Mail
	public static final int TYPE_EDIT_WECHAT = 9; 	//微信号
	public static final int TYPE_EDIT_QQ = 10; 	//QQ号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personaltextedit);

		initData();
		initView();
	}

	private void initData() {
		mUserId = getIntent().getStringExtra(USER_ID);
		mEditType = getIntent().getIntExtra(EDIT_TYPE,-1);
		mOriginalText = getIntent().getStringExtra(ORIGINAL_TEXT);
		// Set to empty when absent, so the equals calls in the save and exit paths never see null.
		mOriginalText = mOriginalText == null? "" : mOriginalText;
		mMaxContentLength = PersonalDataEditRules.getMaxCharacter(mEditType);
	}

	private void initView() {
		loading = new LoadingDialog(this, "加载中...");
		initTopView();
		mContentEditText = (EditText)findViewById(R.id.et_content);
		mContentNumTextView = (TextView)findViewById(R.id.tv_contentNumber);
		mTipTextView = (TextView)findViewById(R.id.tv_tip);

		String tip = PersonalDataEditRules.getTip(mEditType);
		if(TextUtils.isEmpty(tip)) {
			mTipTextView.setVisibility(View.GONE);
		} else {
			mTipTextView.setText(tip);
		}

		if(mMaxContentLength > 0) {
			final int mulCount = 39;
			// Ceiling division of the budget by 39 units per line: a budget of 100 gives 100 / 39
			// = 2, plus 1 for the remainder 22, so three lines.
			mContentEditText.setMinLines(mMaxContentLength / mulCount + (mMaxContentLength % mulCount > 0 ? 1 : 0));
		}
		mContentNumTextView.setVisibility(mMaxContentLength > 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.tv_tag).setVisibility(mEditType == TYPE_EDIT_NAME? View.VISIBLE : View.GONE);

		int type = PersonalDataEditRules.getInputType(mEditType);
		// Only a positive value overrides the layout's input type; zero or less keeps the default.
		if(type > 0) {
			mContentEditText.setInputType(type);
		}
		// The original text is set before the watcher is attached, so it is neither filtered nor
		// trimmed here.
		mContentEditText.setText(mOriginalText);
		mContentNumTextView.setText(getCharacterCount(mOriginalText) + "/" + mMaxContentLength);

		mContentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				boolean change = false;
				//过滤emoji或special字符
				if(mEditType == TYPE_EDIT_QQ || mEditType == TYPE_EDIT_EMAIL) {
					// Per-type whitelists: QQ and e-mail keep ASCII letters, digits, dot, @,
					// underscore and hyphen; names keep letters, digits and the ideograph range;
					// WeChat keeps letters, digits, underscore and hyphen. Other types are not
					// filtered.
					String newText = text.replaceAll("[^a-z0-9A-Z.@_-]", "");
					change = !text.equals(newText);
					if(change) {
						text = newText;
					}
				} else if(mEditType == TYPE_EDIT_TRUE_NAME || mEditType == TYPE_EDIT_NAME) {
					String newText = text.replaceAll("[^a-z0-9A-Z\u4e00-\u9fa5]", "");
					change = !text.equals(newText);
					if(change) {
						text = newText;
					}
				} else if(mEditType == TYPE_EDIT_WECHAT) {
					String newText = text.replaceAll("[^a-z0-9A-Z_-]", "");
					change = !text.equals(newText);
					if(change) {
						text = newText;
					}
				}

				//长度控制
				while(mMaxContentLength > 0 && getCharacterCount(text) > mMaxContentLength) {
					// Drops the last char until the counted length fits. With a budget of 10, five
					// ideographs count 10 and fit; one more letter makes 11 and is removed.
					change = true;
					text = text.substring(0, text.length() - 1);
				}

				if(change) {
					// setText fires this watcher again, but that nested pass finds nothing to
					// filter or cut, so change stays false and the recursion ends. The caret is
					// then put back at the end of the new text.
					mContentEditText.setText(text);
					mContentEditText.setSelection(text.length());
				}
				mContentNumTextView.setText(getCharacterCount(text) + "/" + mMaxContentLength);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// setFilters replaces the whole filter array, so EmotionInputFilter is the only
		// InputFilter on the field and the length limit rests on the watcher above.
		mContentEditText.setFilters(new InputFilter[]{new EmotionInputFilter()});
	}

	private void initTopView() {
		topBar = (TopView) findViewById(R.id.topbar);
		String title = PersonalDataEditRules.getTitle(mEditType);
		topBar.setTitle(title);
		topBar.setLeftImgVListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		topBar.getTv_right().setText("保存");
		topBar.setTv_rightVisibility(View.VISIBLE);
		topBar.setRightTxtVListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text is what gets checked, compared and sent, so leading and
				// trailing spaces are never saved.
				final String text = mContentEditText.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					// Only nickname and real name may not be empty; every other type may be saved
					// as empty to clear the field.
					if(mEditType == TYPE_EDIT_NAME) {
						ToastUtil.show("昵称不能为空");
						return;
					} else if(mEditType == TYPE_EDIT_TRUE_NAME){
						ToastUtil.show("姓名不能为空");
						return;
					}
				}
				// Rejects a save that would send the same value as the original.
				if(text.equals(mOriginalText) || (TextUtils.isEmpty(text) && TextUtils.isEmpty(mOriginalText))) {
					ToastUtil.show("请更改输入的内容再提交");
					return;
				}

				// Format checks run only on non-empty text. The WeChat minimum of 6 counts chars,
				// not the weighted units of the counter.
				if(!TextUtils.isEmpty(text)) {
					if(mEditType == TYPE_EDIT_EMAIL && !AppTools.isEmail(text)) {
						ToastUtil.show("请输入正确的邮箱格式");
						return;
					}
					if(mEditType == TYPE_EDIT_WECHAT && text.length() < 6) {
						ToastUtil.show("微信号至少为6位");
						return;
					}
				}

				loading.show();
				// The callbacks check isFinishing before touching the dialog, so a late reply
				// after the screen has closed does nothing to the UI.
				PersonalInfoEditRequest.request(mUserId,
						PersonalDataEditRules.getKey(mEditType),
						text,
						mOriginalText,
						new PersonalInfoEditRequest.Callback() {
					@Override
					public void onFail(String msg) {
						if(isFinishing()) {
							return;
						}
						if(loading.isShowing()) {
							loading.dismiss();
						}
						ToastUtil.show(msg);
					}

					@Override
					public void onSuccess() {
						// The event is posted before the isFinishing check, so subscribers on this
						// tag get the new value even if the screen is already closing.
						EventBus.getDefault().post(new PersonalDataChangeEvent(mEditType, text), "tags_personal_change_info");
						if(isFinishing()) {
							return;
						}
						if(loading.isShowing()) {
							loading.dismiss();
						}
						finish();
					}
				});
			}
		});
	}

	private int getCharacterCount(String content) {
		if(TextUtils.isEmpty(content)) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < content.length(); i++) {
			String temp = content.substring(i, i + 1);
			if (temp.matches("[\u4e00-\u9fa5]")) {
				len += 2;
			} else {
				len += 1;
			}
		}
		return len;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken on ACTION_DOWN and routed to exit, so it shows the same unsaved-changes
		// prompt as the top-bar button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit() {
		// If the trimmed text equals the original, the screen closes at once. Otherwise an
		// OK/cancel dialog is shown; only OK finishes, and cancel has no listener, so the user
		// keeps editing.
		if(mContentEditText.getText().toString().trim().equals(mOriginalText)) {
			finish();
		} else {
			DialogUtil.getOkCancelTipDialog(PersonalTextEditActivity.this,
					null,
					"您编辑的内容尚未保存，确定要离开吗？",
					"确定",
					"取消",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					},
					null).show();
		}
	}
}
