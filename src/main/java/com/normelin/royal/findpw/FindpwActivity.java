/*
 * Hosts the password-recovery flow as three fragment steps, shown one at a time in findpw_content,
 * starting with the account lookup step. toFrm creates each step on first use, keeps it in a field
 * and swaps it in. The public string fields are state that the steps share: the lookup step fills
 * account, type, phone and email, and the bind step writes the masked texts and category. Both the
 * top bar's left image and the back key leave through back().
 */
package com.normelin.royal.findpw;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 找回密码
 */
public class FindpwActivity extends BaseActivity {
	/** topbar标题view */
	@InjectView(R.id.topbar)
	TopView topbar;

	/** 查找fragment */
	private FindpwPhoneFragment findpwPhoneFragment;
	/** 绑定方式fragment */
	private FindpwBindFragment findpwBindFragment;
	/** 短信/邮件fragment */
	private FindpwVerifyFragment findpwVerifyFragment;

	private FragmentManager mFragmentManager;

	/** 查找fragment标记 */
	public int frm_phone = 0;
	/** 绑定方式fragment标记 */
	public int frm_Bind = 1;
	/** 短信/邮件fragment标记 */
	public int frm_Verify = 2;
	
	/**
	 * Phone and email stay empty when the lookup reply lacks them, which hides that choice in the
	 * bind step.
	 */
	public String account = "";//账号
	public String phone = "";
	public String email = "";
	public String phoneText = "";
	public String emailText = "";
	
	public String personorcompany = "1";
	
	/**
	 * Set by the bind step just before it shows the verify step.
	 */
	public String category = "";//发送短信或邮箱的标记：1短信，2邮箱

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpw);
		ButterKnife.inject(this);
		topbar.setLeftImgVListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		topbar.setTitle("找回密码");
		mFragmentManager = getSupportFragmentManager();
		toFrm(frm_phone);
	}

	/**
	 * 切换fragment
	 * @param i fragment标记
	 */
	public void toFrm(int i) {
		BaseFragment toFrm = null;
		if (i == frm_phone) {
			if (findpwPhoneFragment == null) {
				findpwPhoneFragment = new FindpwPhoneFragment();
			}
			toFrm = findpwPhoneFragment;
		} else if (i == frm_Bind) {
			if (findpwBindFragment == null) {
				findpwBindFragment = new FindpwBindFragment();
			}
			toFrm = findpwBindFragment;
		} else if (i == frm_Verify) {
			if (findpwVerifyFragment == null) {
				findpwVerifyFragment = new FindpwVerifyFragment();
			}
			toFrm = findpwVerifyFragment;
		}
		FragmentTransaction codeFt = mFragmentManager.beginTransaction();
		// replace drops whatever step the container held, so only one step is attached; commit
		// applies the change later, not inline.
		codeFt.replace(R.id.findpw_content, toFrm);
		codeFt.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回上一页
	 */
	public void back() {
		AnimationUtil.finishActivityAnimation(this);
	}
}
