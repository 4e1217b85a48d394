/*
 * Runs the multi-step company registration screen. It reads a status code, an invite flag and a
 * company detail bean from the host activity's intent, then picks which child fragment goes into
 * register_container. One of three radio buttons is checked to show the current step. The public
 * jump methods swap the child fragment and move the indicator, and other code can call them later.
 * The exit dialog clears the login and company caches and returns to the login activity. Activity
 * results are passed on to the certificate fragments found in the shared StackFragment stack.
 */
package com.normelin.ui.activities.registers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.bean.factories.FactoryDetailInfoBean;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;

import java.util.Stack;

import org.simple.eventbus.EventBus;

/**
 * 企业注册 (包含三级子模块：基本信息填写、信息审核、银行开通)
 */
public class MineActivityRegisterFactoryFragment extends MBaseFragment {
	private RadioButton tv_info_write, tv_factory_open, tv_factory_certification;
	/**
	 * The order in initView is 0 for info entry, 1 for certification and 2 for bank opening. Only
	 * index 0 is read by position afterwards.
	 */
	private RadioButton menus[] = new RadioButton[3]; // 菜单选项集合
	private FragmentManager mFragmentManager;
	/************************************************************/
	// 每个模块的frm
	private Register_Factory_BaseFragment factoryBaseFrm;// 个人信息填写
	private Register_Factory_CertificateFragment factoryCtfFrm;// 营业执照验证
	private Register_Factory_OpenFragment factoryOpenFrm;// 银行账号开通
	private FactoryCertificateTryAginFragment factoryEditFrm;// 营业执照重新提交
	public String factoryId = "";
	private FramentWeixinPlay framentWeixinPlay;
	private Dialog myDialog;
	/**
	 * An empty status starts a new registration. The values "2" to "5" resume a later step, and
	 * any other value falls back to the base form.
	 */
	private String status = "";
	public LoadingDialog loading;
	/**
	 * 用于判断是否从邀请注册界面跳转而来
	 * */
	private boolean mIsInvite = false;

	private FactoryDetailInfoBean factoryDetailInfoBean;

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.fragment_register_factory);
		// The host activity, not this fragment, is registered with EventBus.
		EventBus.getDefault().register(getActivity());
		// The extras must be read before initView, because initView branches on status and
		// mIsInvite.
		if (getActivity().getIntent() != null) {
			status = getActivity().getIntent().getStringExtra("status");
			factoryDetailInfoBean = (FactoryDetailInfoBean) getActivity().getIntent().getSerializableExtra("factoryDetailInfoBean");
			mIsInvite = getActivity().getIntent().getBooleanExtra("invite_register", false);
		}
		initView();
		loading = new LoadingDialog(getApplicationContext(), null);
	}

	/***
	 * 初始化界面
	 *
	 */
	private void initView() {
		tv_info_write = (RadioButton) findViewById(R.id.tv_info_write);
		tv_factory_open = (RadioButton) findViewById(R.id.tv_factory_open);
		tv_factory_certification = (RadioButton) findViewById(R.id.tv_factory_certification);
		mFragmentManager = getChildFragmentManager();
		menus[0] = tv_info_write;
		menus[2] = tv_factory_open;
		menus[1] = tv_factory_certification;
		// The buttons act only as step indicators. They are made unclickable so the user cannot
		// jump between steps, and all are unchecked so that the code below checks just one.
		for (RadioButton menu : menus) {
			menu.setChecked(false);
			menu.setClickable(false);
		}
		// 这里区分几种不同状态
		if (AppTools.isEmptyString(status)) {
			// An invited registration shows the invite fragment instead of the base form, but the
			// first step is still the one highlighted.
			if (mIsInvite) {
				FactoryInviteRegisterFragment inviteRegisterFragment = new FactoryInviteRegisterFragment();
				FragmentTransaction codeFt = mFragmentManager.beginTransaction();
				codeFt.replace(R.id.register_container, inviteRegisterFragment);
				codeFt.commit();
			} else {

				if (factoryBaseFrm == null) {
					factoryBaseFrm = new Register_Factory_BaseFragment();
				}
				FragmentTransaction codeFt = mFragmentManager.beginTransaction();
				codeFt.replace(R.id.register_container, factoryBaseFrm);
				codeFt.commit();
			}
			menus[0].setChecked(true);

		} else {
			// Both "2" (rejected) and "3" (under review) open the certification screen. For
			// example, status "4" calls jumpFactoryPay, which checks menus[2].
			if (status.equals("2")) { // 营业执照审核失败
				jumpFactoryVerl();
			} else if (status.equals("3")) { // 营业执照审核中
				jumpFactoryVerl();
			} else if (status.equals("4")) {/// 银行卡还没开通
				jumpFactoryPay();
			} else if (status.equals("5")) {/// 营业执照重新提交
				jumpFactoryEdit();
			} else {
				if (factoryBaseFrm == null) {
					factoryBaseFrm = new Register_Factory_BaseFragment();
				}
				FragmentTransaction codeFt = mFragmentManager.beginTransaction();
				codeFt.replace(R.id.register_container, factoryBaseFrm);
				codeFt.commit();
				menus[0].setChecked(true);
			}

		}

	}

	/**
	 * 跳转到银行卡开通界面
	 */
	public void jumpFactoryPay() {
		tv_info_write.setChecked(false);
		tv_factory_open.setChecked(true);
		tv_factory_certification.setChecked(false);
		// This plain commit throws if it runs after the host has saved its state, unlike the other
		// two jump methods.
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		if (factoryOpenFrm == null) {
			factoryOpenFrm = new Register_Factory_OpenFragment();
		}
		fragmentTransaction.replace(R.id.register_container, factoryOpenFrm);
		fragmentTransaction.commit();
	}

	/**
	 * 跳转到营业执照重新提交界面
	 */
	public void jumpFactoryEdit() {
		tv_info_write.setChecked(false);
		tv_factory_open.setChecked(false);
		tv_factory_certification.setChecked(true);
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		if (factoryEditFrm == null) {
			factoryEditFrm = new FactoryCertificateTryAginFragment();
		}
		// The bundle is rebuilt on each call and carries the bean from the intent, which is null
		// if that extra was absent.
		Bundle bundle = new Bundle();
		bundle.putSerializable("factoryDetailInfoBean", factoryDetailInfoBean);
		factoryEditFrm.setArguments(bundle);
		fragmentTransaction.replace(R.id.register_container, factoryEditFrm);
		// commitAllowingStateLoss lets the swap run even after state has been saved, at the cost
		// that it can be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 跳转到营业执照验证界面
	 */
	public void jumpFactoryVerl() {
		tv_info_write.setChecked(false);
		tv_factory_open.setChecked(false);
		tv_factory_certification.setChecked(true);
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		if (factoryCtfFrm == null) {
			factoryCtfFrm = new Register_Factory_CertificateFragment();
		}
		fragmentTransaction.replace(R.id.register_container, factoryCtfFrm);
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	protected void onMBaseResume() {
		super.onMBaseResume();
		// The certificate fragment is asked to cache its data on each resume, but only once it has
		// been created.
		if (factoryCtfFrm != null) {
			factoryCtfFrm.cacheData();
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity's intent is forwarded to the callback only when a listener has already
		// been set through setFramentWeixinPlay.
		if (framentWeixinPlay != null) {
			framentWeixinPlay.callBackWinxinPlay(activity.getIntent());
		}
	}

	public FramentWeixinPlay getFramentWeixinPlay() {
		return framentWeixinPlay;
	}

	public interface FramentWeixinPlay {
		public void callBackWinxinPlay(Intent intent);
	}

	public void setFramentWeixinPlay(FramentWeixinPlay framentWeixinPlay) {
		this.framentWeixinPlay = framentWeixinPlay;
	}

	/**
	 * Starts the login activity first, then finishes this screen's host.
	 */
	public void back() {
		Intent intent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
		startActivity(intent);
		finish();
	}

	public void okDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tv, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tishi);

		String context = "退出企业注册流程，您将无法完成本次注册，确认退出吗？\n" + "(下次登录企业账号，可回到当前注册阶段)";
		SpannableStringBuilder style = new SpannableStringBuilder(context);
		// The span runs from the "(" to the end, so the whole bracketed second line is drawn in
		// gray.
		int istart = context.indexOf("(");
		style.setSpan(new ForegroundColorSpan(Color.GRAY), istart, context.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv.setText(style);
		myDialog = DialogUtil.createOkCancleNoTitleDialog(view, getActivity(), "取消", "确认退出", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myDialog != null) {
					myDialog.dismiss();
				}
				// The order on confirm is: close the dialog, clear the certificate cache, drop
				// "logintype", log out, clear FactoryCache, then go back to login.
				if (factoryCtfFrm != null) {
					factoryCtfFrm.clearCacheData();
				}
				// 移除和这里相关的缓存
				LoginSharedPrefer.getInstance().remove("logintype");
				ExitLoginUtil exitLoginUtil = new ExitLoginUtil(getActivity());
				exitLoginUtil.exitLogin();
				// 移除工厂缓存
				FactoryCache.clearData();
				back();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myDialog != null) {
					myDialog.dismiss();
				}
			}
		});
		myDialog.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each fragment in the shared stack is checked, and the result is forwarded only to
		// instances of the two certificate types. All others are skipped.
		Stack<BaseFragment> baseFrms = StackFragment.getInstance().getStackBaseFrm();
		for (int i = 0; i < baseFrms.size(); i++) {
			BaseFragment b = baseFrms.get(i);
			if (b instanceof Register_Factory_CertificateFragment) {
				b.onActivityResult(requestCode, resultCode, data);
			} else if (b instanceof FactoryCertificateTryAginFragment) {
				b.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
