package com.normelin.ui.fragments.takeaways;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.Mine_activity_PreferencesActivity;
import com.normelin.royal.activity.Mine_activity_UpdateActivity;
import com.normelin.royal.activity.custom.CustomerHelpActivity;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeawayBluetoothSettingActivity;
import com.normelin.ui.activities.takeaways.setting.TakeAwayOperationTipsActivity;
import com.normelin.ui.activities.takeaways.setting.TakeAwayTipsVoiceSettingActivity;
import com.elsabex.MBaseFragment;
import com.elsabex.setting.AccountSafeSettingActivity;
import com.elsabex.util.authlogin.AuthLoginManager;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.Subscriber;

/**
 * 设置
 */
public class TakeawaySettingFragment extends MBaseFragment implements View.OnClickListener{
	
	private ImageView ivPerson;
	private ImageView ivMessage;
	/**账号与安全*/
	private RelativeLayout layoutAccountSecurity;
	/**提示声音设置*/
	private RelativeLayout layoutTipsVoiceSet;
	/**操作小贴士*/
	private RelativeLayout layoutOpertionTips;
	/**货币单位*/
	private RelativeLayout layoutCurrency;
	/**帮助与客服*/
	private RelativeLayout layoutCustomer;
	/**意见反馈*/
	private RelativeLayout layoutOpinion;
	/**打印机管理*/
	private RelativeLayout layoutPrinterManage;
	/**功能说明*/
	private RelativeLayout layoutInstructions;
	/**关于我们*/
	private RelativeLayout layoutAboutWe;
	/**检查更新*/
	private RelativeLayout layoutCheckUpdate;
	/**安全退出*/
	private TextView tvExit;
	
	private TextView tvMessageNumber;
	
	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.takeaway_setting_fragment_layout);
		
		initView();
		
	}
	

	private void initView() {
		ivPerson = (ImageView)findViewById(R.id.iv_person);
		ivMessage = (ImageView)findViewById(R.id.iv_message);
		layoutAccountSecurity = (RelativeLayout)findViewById(R.id.layout_accountSecurity);
		layoutTipsVoiceSet = (RelativeLayout)findViewById(R.id.layout_tipsVoiceSet);
		layoutOpertionTips = (RelativeLayout)findViewById(R.id.layout_opertionTips);
		layoutCurrency = (RelativeLayout)findViewById(R.id.layout_currency);
		layoutCustomer = (RelativeLayout)findViewById(R.id.layout_customer);
		layoutOpinion = (RelativeLayout)findViewById(R.id.layout_opinion);
		layoutPrinterManage = (RelativeLayout)findViewById(R.id.layout_printer_manage);
		layoutInstructions = (RelativeLayout)findViewById(R.id.layout_instructions);
		layoutAboutWe = (RelativeLayout)findViewById(R.id.layout_aboutWe);
		layoutCheckUpdate = (RelativeLayout)findViewById(R.id.layout_checkUpdate);
		tvExit = (TextView)findViewById(R.id.tv_exit);
		tvMessageNumber = (TextView) this.findViewById(R.id.tv_message_number);
		
		ivPerson.setOnClickListener(this);
		ivMessage.setOnClickListener(this);
		layoutAccountSecurity.setOnClickListener(this);
		layoutTipsVoiceSet.setOnClickListener(this);
		layoutOpertionTips.setOnClickListener(this);
		layoutCurrency.setOnClickListener(this);
		layoutCustomer.setOnClickListener(this);
		layoutOpinion.setOnClickListener(this);
		layoutPrinterManage.setOnClickListener(this);
		layoutInstructions.setOnClickListener(this);
		layoutAboutWe.setOnClickListener(this);
		layoutCheckUpdate.setOnClickListener(this);
		tvExit.setOnClickListener(this);
		
		changeMsg(-1);
	}
	
	private void changeMsg(int num) {
		  ChatUnReadNumManager.setMessageNum(tvMessageNumber, num);
	}
	
	@Subscriber(tag = "tag_index_change_msg_number")
	public void updateUnreadMsgNum(int num){
		changeMsg(num);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_person) {
			finish();
		} else if (id == R.id.iv_message) {
			IntentUtil.startChatService(getActivity());
			ActivityJumpManager.toMine_fragment_chat_main(getActivity());
			
		/**账号与安全*/
		} else if (id == R.id.layout_accountSecurity) {
			startActivity(new Intent(getActivity(), AccountSafeSettingActivity.class));
			
		/**提示声音设置*/
		} else if (id == R.id.layout_tipsVoiceSet) {
			startActivity(new Intent(getActivity(), TakeAwayTipsVoiceSettingActivity.class));
			
		/**操作小贴士*/
		} else if (id == R.id.layout_opertionTips) {
			startActivity(new Intent(getActivity(), TakeAwayOperationTipsActivity.class));
			
		/**货币单位*/
		} else if (id == R.id.layout_currency) {
			startActivity(new Intent(getActivity(), Mine_activity_PreferencesActivity.class));
			
		/**打印机管理*/
		} else if (id == R.id.layout_printer_manage) {
			startActivity(new Intent(getActivity(), TakeawayBluetoothSettingActivity.class));
			
		/**帮助与客服*/
		} else if (id == R.id.layout_customer) {
			Bundle bundle = new Bundle();
			bundle.putString("web_url", UrlContainer.getCustomerHelpUrl());
			bundle.putString("title", "帮助与客服");
			intentInto(CustomerHelpActivity.class, bundle);
			
		/**意见反馈*/
		} else if (id == R.id.layout_opinion) {
			if(AppTools.isEmptyString(AppTools.getReleaseFunctionUserId())){
    			ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
    		}else{
    			String url = UrlContainer.getFeedbackUrl2() + AppTools.getReleaseFunctionUserId();
    			Intent intent = new Intent(getActivity(), LoadHtmlActivity.class);
    			intent.putExtra("url", url);
    			intent.putExtra("isShowMorePop", false);
    			intent.putExtra("isFinish", true);
    			intent.putExtra("isFeedback", false);// 是否有功能反馈
    			startActivity(intent);
    		}
			
		/**功能说明*/
		} else if (id == R.id.layout_instructions) {
			String url = UrlContainer.getFeedbackUrl() + AppTools.getReleaseFunctionUserId();
			Intent intent = new Intent(getActivity(), LoadHtmlActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("isShowMorePop", false);
			intent.putExtra("isFinish", false);
			intent.putExtra("isFeedback", true);
			startActivity(intent);
			
		/**关于我们*/
		} else if (id == R.id.layout_aboutWe) {
			LoadHtmlActivity.startAboutUs(getActivity(), 
					UrlContainer.getAbountUsUrl()+AppTools.getVersionName(getActivity()));
			
		/**检查更新*/
		} else if (id == R.id.layout_checkUpdate) {
			startActivity(new Intent(getActivity(), Mine_activity_UpdateActivity.class));
			
		/**安全退出*/
		} else if (id == R.id.tv_exit) {
			showTipsDialog();
		}
	}
	
	private void exitLogin() {
		
		ApiManager.loginOut(new BaseMetaCallBack<BaseMetaResponse>() {

			@Override
			public void onSuccess(BaseMetaResponse response, int requestCode) {
				
			}

			@Override
			public void onError(int errorCode, String failMsg, int requestCode) {
				
			}
		}, this);
	
		SystemSettingSharedPrefer.getInstance().setString("refereeStorId", "0");
		Intent updateUIAction = new Intent("SignOut");
		getActivity().sendBroadcast(updateUIAction);
		ExitLoginUtil exitUtil = new ExitLoginUtil(getActivity());
		exitUtil.exitLogin();
		
		Intent intent = new Intent();
		intent.setAction("ExitCustomCentet");
		getActivity().sendBroadcast(intent);
		
		if (tvExit.getVisibility()==View.VISIBLE) {
			tvExit.setVisibility(View.GONE);
		}
		
		FactoryCache.clearData();//清除数据缓存
		TakeAwayShopCartCache.clear();//外卖退出清空购物车
		Intent actionIntent = new Intent();
		getActivity().setResult(1, actionIntent);
		Constants_Register.clearIndexStarDisplayType();
		
		if(!StringUtil.isEmpty(AuthLoginManager.getInstance(getActivity()).getAuthPlatformType(""))){
			AuthLoginManager.getInstance(getActivity()).authLogout();
		}
		
		this.getActivity().finish();
		
	}
	
	private void showTipsDialog() {

		DialogUtil.showExitLoginDialog(getActivity(), new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
			@Override
			public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dlg) {
				exitLogin();
			}
		});
	}

	
}
