/*
 * Lets a store compose a promotion message and send it either to its members or to same-city
 * users. On creation it asks the promotion API whether the store may push to its city, and it
 * enables or greys out the city checkbox from that answer. The two recipient checkboxes exclude
 * each other. The save button checks the text and the recipient, then promotionMessageRelease
 * posts the form and parseResult reports the server's reply. Leaving the page goes through
 * checkEditStatus, which asks for confirmation once anything has been edited.
 */
package com.normelin.royal.activity.promotion;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.promotion.CanPushPromotionImResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.widget.FilterEmojiEditText;

import java.util.LinkedHashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 发布活动推送消息
 * 
 */
public class PromotionMessageReleaseActivity extends BaseActivity {

	private String tag = PromotionMessageReleaseActivity.class.getSimpleName();
	TextView tvSave;
	/**
	 * 输入框，内容
	 */
	private FilterEmojiEditText etContent;
	String cityId;
	private CheckBox cbMembers;
	private CheckBox cbCity;

	private Dialog myDialog;
	private Dialog tipsDialog;
	private boolean hasEdited = false;
	/**
	 * Starts false, so the city option stays disabled unless the capability check answers yes.
	 */
	private boolean canPushPromotionIm = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_message_release_activity);
		initView();

		PromotionApi.getCanPushPromotionIm(AppTools.getStoreid(), new BaseMetaCallBack<CanPushPromotionImResponse>() {

			@Override
			public void onSuccess(CanPushPromotionImResponse response, int totalPage) {
				// A response without a body skips resetCityBox, so the city box keeps the state
				// its layout gives it.
				if (response.getBody() != null) {
					canPushPromotionIm = response.getBody().getCanPushPromotionIm();

					resetCityBox();

				}
			}

			@Override
			public void onError(int errorCode, String msg, int totalPage) {
				// On failure the flag keeps its current value, normally false, so the city box
				// ends up disabled and greyed.
				resetCityBox();
			}

		}, "getCanPushPromotionIm");
	}

	private void resetCityBox() {
		// The label colour follows the same flag: dark when the city option is available, grey
		// when it is not.
		cbCity.setEnabled(canPushPromotionIm);

		TextView tvCity = (TextView) findViewById(R.id.tvCity);

		tvCity.setTextColor(Color.parseColor(canPushPromotionIm ? "#333333" : "#a7aba6"));
	}

	private void initView() {

		this.setTitle("群发");

		etContent = (FilterEmojiEditText) findViewById(R.id.et_content);

		cbMembers = (CheckBox) findViewById(R.id.cb_members);

		cbCity = (CheckBox) findViewById(R.id.cb_city);

		// 收件人
		cbMembers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The box clears its partner only when it becomes checked, and that switch marks
				// the page as edited. Unchecking a box does nothing, so both boxes can end up
				// empty, which the save button rejects.
				if (isChecked) {
					if (cbCity.isChecked()) {
						hasEdited = true;
						cbCity.setChecked(false);
					}
				}
			}
		});

		// 收件人
		cbCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (cbMembers.isChecked()) {
						hasEdited = true;
						cbMembers.setChecked(false);
					}
				}
			}
		});

		// Members is the default recipient. It is set after both listeners are attached, so the
		// exclusion rule already applies.
		cbMembers.setChecked(true);

		tvSave = (TextView) findViewById(R.id.tv_save);
		tvSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = etContent.getText().toString().trim();
				if (cbMembers.isChecked() || cbCity.isChecked()) {
					// Members maps to "0" and the city to "1". With only the city box checked,
					// protype is "1".
					String protype = cbMembers.isChecked() ? "0" : "1";
					if (AppTools.isEmptyString(content)) {
						AppTools.showToast(PromotionMessageReleaseActivity.this, "请输入促销消息内容!");
					} else {
						promotionMessageRelease(content, protype);
					}
				} else {
					AppTools.showToast(PromotionMessageReleaseActivity.this, "请选择收件人!");
				}
			}

		});

		if (RoyalApplication.getInstance().getUserStoreBean() != null) {
			cityId = RoyalApplication.getInstance().getUserStoreBean().getCityid();
		}

		topBar.setLeftImgVListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkEditStatus();
			}
		});

		initToStoreAddressDialog();
	}

	/**
	 * 检测页面的输入状态
	 */
	private void checkEditStatus() {
		// Non-blank text counts as an edit. hasEdited is never cleared, so after a recipient
		// switch the prompt appears even when the text is empty.
		if (!AppTools.isEmptyString(etContent.getText().toString())) {
			hasEdited = true;
		}
		// The confirmation dialog is built on first use and reused on later back presses.
		if (tipsDialog == null) {
			tipsDialog = DialogUtil.getOkCancelTipDialog(this, "提示",
					"您编辑的内容未保存，确定要离开吗？", "确定", "取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							tipsDialog.dismiss();
							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							tipsDialog.dismiss();
						}
					});
		}
		if (hasEdited) {
			tipsDialog.show();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is intercepted. Auto-repeated events fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			checkEditStatus();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Built up front, but shown only by promotionMessageRelease when the city recipient is chosen
	 * and the store's city id is "0".
	 */
	private void initToStoreAddressDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
		tv.setText("系统检测到您的店铺地址未填写，无法帮您推送到同城用户，请立即完善店铺地址。");
		myDialog = DialogUtil.createOkCancleNoTitleDialog(view, this, true, "返回", "去完善", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				// 去编辑门店地址
				UserStoreBean bean = RoyalApplication.getInstance().getUserStoreBean();
				if (bean != null) {
					ActivityJumpManager.toShopDetailChangeAddrActivity(PromotionMessageReleaseActivity.this, bean.getStoreid(), bean.getPca(),
							bean.getDetail_addr(), bean.getAreaid());
				}

			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});

	}

	/**
	 * 发送公告到服务器
	 * 
	 * @param content
	 * @param protype
	 */
	private void promotionMessageRelease(String content, String protype) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("storeid", AppTools.getStoreid());
		params.put("userid", AppTools.getReleaseFunctionUserId());
		params.put("cityid", cityId);
		params.put("protype", protype);
		// A city send with cityId "0" opens the address prompt and returns before any request is
		// made. A members send goes ahead whatever the city id is.
		if ("1".equals(protype) && "0".equals(cityId)) {
			if (myDialog != null && !myDialog.isShowing()) {
				myDialog.show();
			}
			return;
		}
		params.put("content", content);
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");
		// generateKey is given the completed map, after every field has been added.
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Promotion/sendPromotionNews",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						AppTools.showToast(PromotionMessageReleaseActivity.this, "发送失败，请检查网络后重试!");
					}

					@Override
					public void onResponse(String response) {
						parseResult(response);
					}
				}, params);
	}

	private void parseResult(String response) {
		Gson gson = new Gson();
		try {
			JSONObject json = new JSONObject(response);
			// Only the "meta" object of the reply is read; the rest is ignored.
			ResponMetaBean meta = gson.fromJson(json.optString("meta"), ResponMetaBean.class);
			if (meta != null) {
				AppTools.showToast(PromotionMessageReleaseActivity.this, meta.getDesc());
				// Any reply with meta shows its description. Only code 200 also posts the update
				// event and closes the page. A reply that cannot be parsed is caught and shows
				// nothing.
				if (meta.getCode() == 200) {
					EventBus.getDefault().post(true, "tag_tag_release_goods_update");
					PromotionMessageReleaseActivity.this.finish();
				}
			}
		} catch (Exception e) {
		}

	}
}
