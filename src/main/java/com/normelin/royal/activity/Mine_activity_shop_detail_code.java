/*
 * Shows a store's QR code and lets the user save it as a PNG or share the store link, then reports
 * finished shares to a red-packet task API. onCreate reads the store id, logo, take-away flag and
 * optional ShopBean from the Intent; initView sizes the code image, request() encodes the store
 * link into iv_code and loads the logo, and requestStoreRedPacketInfo() queries the store's
 * red-packet activity. storeUrl is shared state: request() rewrites it, and every share path later
 * reads it as the link. Methods subscribed to three share tags call complateShare(storeId), which
 * may open a red-packet activity or a no-packet dialog.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.bean.ShopBean;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.BitmapUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseEvent;
import com.elsabex.scan.android.common.EncoderTask;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.elsabex.shareredpacket.RedPacketActivityDialogUtis;
import com.elsabex.util.share.ShareDialogFragment;
import com.elsabex.util.share.ShareUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.api.shareredpacket.RedPacketType;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.bean.shareredpacket.StoreRedPacketInfoResponse;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.utils.ClipBordUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class Mine_activity_shop_detail_code extends BaseActivity implements View.OnClickListener {
	private TopView topbar;
	private ImageView iv_code, iv_storeLogo;
	private TextView tv_saveInPhone, tv_shareFriend;
	private ShopBean shopBean;
	private String storeId = "", storeUrl;
	/**
	 * "未设置" is the placeholder meaning "not set"; title and content keep it when no ShopBean is
	 * passed, and sotreLogo is compared against it before any image load or share.
	 */
	private String sotreLogo = "未设置", title = "未设置", content = "未设置";
	/**
	 * Screen width in pixels, used only to make the code image a square of five sixths of the
	 * width.
	 */
	private int sreenWidth;
	private ProgressBar codeProgressBar;
	// 标识是否是外卖店铺二维码
	private boolean isTakeAwayStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mine_activity_shop_detail_code);

		// getStringExtra returns null for a missing key, so storeId and sotreLogo can become null
		// here despite their field initialisers.
		storeId = getIntent().getStringExtra("storeCodeId");
		sotreLogo = getIntent().getStringExtra("storeLogo");
		isTakeAwayStore = getIntent().getBooleanExtra("isTakeAwayStore", false);
		// Title and content come from the ShopBean only when one was serialised into the Intent;
		// otherwise the placeholders stay.
		if (getIntent().getSerializableExtra("shopBean") != null) {
			shopBean = (ShopBean) getIntent().getSerializableExtra("shopBean");
			title = shopBean.getStorename();
			content = shopBean.getInformation();
		}
		sreenWidth = AppTools.getScreenWidth(this);

		storeUrl = getIntent().getStringExtra("storeCode");
		// Fallback order: the Intent's storeCode, else the take-away constant, else the
		// "store_url" preference with STORE_URL as its default. request(), which initView calls
		// before any click can happen, replaces whatever is chosen here.
		if (AppTools.isEmptyString(storeUrl)) {
			if (isTakeAwayStore) {
				storeUrl = QRCodeUrlConfigManager.TA_STORE_URL;
			} else {
				storeUrl = SystemSettingSharedPrefer.getInstance().getString(
						"store_url", QRCodeUrlConfigManager.STORE_URL);
			}

		}

		initView();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void initView() {
		topbar = (TopView) this.findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		topbar.setTitle("店铺二维码");
		// The right-hand text is hidden but still gets text and a listener, so the membership
		// branch in onClick runs only if the view is made visible again.
		topbar.getTv_right().setVisibility(View.GONE);// 加会员按钮隐藏
		topbar.getTv_right().setText("加会员");
		topbar.setRightTxtVListener(this);

		iv_code = (ImageView) findViewById(R.id.iv_shopDetailCode);
		iv_storeLogo = (ImageView) findViewById(R.id.iv_storeLogo);
		tv_saveInPhone = (TextView) findViewById(R.id.tv_saveInPhone);
		tv_shareFriend = (TextView) findViewById(R.id.tv_shareFriend);
		tv_saveInPhone.setOnClickListener(this);
		tv_shareFriend.setOnClickListener(this);

		LinearLayout.LayoutParams para;
		para = (LinearLayout.LayoutParams) iv_code.getLayoutParams();
		// Division happens before multiplication: a 1080 px screen gives 1080 / 6 = 180, then 180
		// * 5 = 900 px; 1085 px also gives 900. The params object is changed in place during
		// onCreate, before the first layout pass reads it.
		para.height = sreenWidth / 6 * 5;
		para.width = sreenWidth / 6 * 5;

		codeProgressBar = (ProgressBar) findViewById(R.id.shop_detail_code_progressBar);
		// The spinner shows and the code image hides until request() swaps them back.
		codeProgressBar.setVisibility(View.VISIBLE);
		iv_code.setVisibility(View.INVISIBLE);

		request();

		requestStoreRedPacketInfo();
	}

	private void request() {
		// The link starts from the "store_url" preference and gets the store user id appended; a
		// base ending in "=" plus user id "42" ends in "=42".
		storeUrl = SystemSettingSharedPrefer.getInstance().getString(
				"store_url", QRCodeUrlConfigManager.STORE_URL);
		if (this.shopBean != null
				&& !TextUtils.isEmpty(this.shopBean.getSotreUserId())) {
			storeUrl += this.shopBean.getSotreUserId();
		}
		// The encoder gets the link as it is at this point, so the take-away rewrite below changes
		// the shared and copied link but not the encoded image.
		new EncoderTask(iv_code).execute(storeUrl);

		// For take-away stores the shared link becomes TA_STORE_URL plus the store id, when the
		// ShopBean has one.
		if (isTakeAwayStore) {
			storeUrl = QRCodeUrlConfigManager.TA_STORE_URL;
			if (this.shopBean != null
					&& !TextUtils.isEmpty(this.shopBean.getStoreid())) {
				storeUrl += this.shopBean.getStoreid();
			}
		}

		// The spinner is hidden as soon as encoding has been started, not from a completion
		// callback.
		codeProgressBar.setVisibility(View.GONE);
		iv_code.setVisibility(View.VISIBLE);

		// 商家logo
		if (!AppTools.isEmptyString(sotreLogo) && !"未设置".equals(sotreLogo)) {
			// The logo loads only when the extra is non-empty and not the placeholder; otherwise
			// iv_storeLogo keeps its layout content.
			ImageLoader.getInstance().displayImage(sotreLogo, iv_storeLogo,
					ImageLoaderConfig.initDisplayOptions(3));
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id: top-bar back icon, top-bar right text, save button, share button.
		if (v.getId() == topbar.getIv_left().getId()) {
			onBackPressed();
		} else if (v.getId() == topbar.getTv_right().getId()) {// 加会员
			// Opens the membership page with storeId appended as the storeid query value; the two
			// flags are passed through unchanged.
			ActivityJumpManager.toLoadHtmlActivity(this,
					"http://www.storeapp.example/AddMenber/index.html?storeid="
					+ storeId, true, false);
		} else if (v.getId() == R.id.tv_saveInPhone) {
			// 保存二维码到手机
			this.iv_code.setDrawingCacheEnabled(true);
			try {
				// File name rule shared with sharing and getShareImgPath: "code_storeCode.png" by
				// default, or "code_<storeid>.png", e.g. store id "88" gives "code_88.png", so
				// saving and sharing overwrite the same file.
				String imageName = "code_storeCode.png";
				if (shopBean != null
						&& !AppTools.isEmptyString(shopBean.getStoreid())) {
					imageName = "code_" + shopBean.getStoreid() + ".png";
				}

				if (iv_code != null) {
					// The cast expects a BitmapDrawable; a missing or different drawable throws,
					// which the catch below turns into the failure toast.
					Bitmap bitmap = ((BitmapDrawable) iv_code.getDrawable())
							.getBitmap();
					if (bitmap != null) {
						BitmapUtil.bitmapToFile(bitmap,
								Constants.CODE_PATH, imageName,
								Mine_activity_shop_detail_code.this);
						// The toast names only the directory, not the file.
						AppTools.showToast(getApplicationContext(), "已保存到"
								+ Constants.CODE_PATH);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppTools.showToast(getApplicationContext(), "保存失败，请稍后尝试");
			}
			// Reached after both the success and the failure path, since the catch does not
			// rethrow.
			this.iv_code.setDrawingCacheEnabled(false);
		} else if (v.getId() == R.id.tv_shareFriend) {
			// Without a drawable the share click does nothing.
			if (iv_code != null && iv_code.getDrawable() != null) {
				Bitmap bitmap = ((BitmapDrawable) iv_code.getDrawable()).getBitmap();
				String imagepath = Constants.CODE_PATH;
				String imageName = "code_storeCode.png";
				if (shopBean != null
						&& !AppTools.isEmptyString(shopBean.getStoreid())) {
					imageName = "code_" + shopBean.getStoreid() + ".png";
				}
				// The PNG is written before the login check, so it exists on disk even when the
				// user is sent to the login screen.
				File imageFile = BitmapUtil.bitmapToFile(bitmap, imagepath,
						imageName, Mine_activity_shop_detail_code.this);
				final String imagePath = imageFile.getAbsolutePath();

				// Logged-out users go to login and no share dialog is shown.
				if (!AppTools.isLogin()) {
					ActivityJumpManager
							.toMine_activity_LoginActivity(Mine_activity_shop_detail_code.this);
					return;
				}

				// 分享
				ShareModel shareModel = new ShareModel();
				// shareModel carries the logo URL or, failing that, the local PNG path; it feeds
				// the in-app post, in-app chat and copy entries. shareModel2 below uses the logo
				// or a fixed remote default image and feeds the external platforms.
				shareModel.setTitle(title);
				shareModel.setLink(storeUrl);// 分享的链接
				shareModel.setContent(storeUrl);
				if (!AppTools.isEmptyString(sotreLogo)
						&& !"未设置".equals(sotreLogo)) {
					shareModel.setImageUrl(sotreLogo);
				} else {
					shareModel.setImageUrl(imagePath);
				}

				ShareModel shareModel2 = new ShareModel();
				shareModel2.setTitle(title);
				shareModel2.setLink(storeUrl);// 分享的链接
				shareModel2.setContent(storeUrl);
				if (!AppTools.isEmptyString(sotreLogo)
						&& !"未设置".equals(sotreLogo)) {
					shareModel2.setImageUrl(sotreLogo);
				} else {
					shareModel2
							.setImageUrl("http://goodsimg.storeapp.example/default/logo114.png");
				}

				// Final copies let the anonymous callbacks capture the models.
				final ShareModel finalModel = shareModel;
				final ShareModel finalModel2 = shareModel2;
				ShareDialogFragment fragment = ShareDialogFragment
						.newInstance();
				// Turns on the in-app friend entries handled by initWoxin and initWoxinMoments.
				fragment.setShowWoxin(true);// 分享给好友按钮
				fragment.setInitShareData(new ShareDialogFragment.InitShareData() {

					@Override
					public void initWechatMoments(ShareDialogFragment fragment) {
						// Take-away stores get a description built from the title; normal stores
						// get one built without it.
						if (isTakeAwayStore) {
							fragment.initWechatMoments(
									finalModel2.getTitle(),
									finalModel2.getLink(),
									AppTools.getShareInfoOfTakeawayStore(
											Mine_activity_shop_detail_code.this,
											finalModel2.getTitle()),
									finalModel2.getImageUrl());
						} else {
							fragment.initWechatMoments(
									finalModel2.getTitle(),
									finalModel2.getLink(),
									AppTools.getShareInfoOfNormalStore(Mine_activity_shop_detail_code.this),
									finalModel2.getImageUrl());
						}
					}

					@Override
					public void initWechat(ShareDialogFragment fragment) {
						if (isTakeAwayStore) {
							fragment.initWechat(
									finalModel2.getTitle(),
									finalModel2.getLink(),
									AppTools.getShareInfoOfTakeawayStore(
											Mine_activity_shop_detail_code.this,
											finalModel2.getTitle()),
									finalModel2.getImageUrl());
						} else {
							fragment.initWechat(finalModel2.getTitle(),
									finalModel2.getLink(),
									AppTools.getShareInfoOfNormalStore(Mine_activity_shop_detail_code.this),
									finalModel2.getImageUrl());
						}
					}

					@Override
					public void initWoxinMoments(ShareDialogFragment fragment) {
						// The post text is the store title and link wrapped in a fixed Chinese
						// sentence.
						String content = "我在示例网发现一个很不错的店铺："
								+ finalModel.getTitle() + ",点击查看"
								+ finalModel.getLink();
						Intent intentToTalk = new Intent(
								Mine_activity_shop_detail_code.this,
								ReleaseTalkActivity.class);
						// An image starting with "http" is the remote logo, so an empty file_path
						// is sent; only the local PNG path is passed as an attachment.
						if (finalModel.getImageUrl().startsWith("http")) {
							intentToTalk.putExtra("file_path", "");
						} else {
							intentToTalk.putExtra("file_path",
									finalModel.getImageUrl());
						}
						intentToTalk.putExtra("contentStr", content);
						intentToTalk.putExtra("ShareModelKey", finalModel);
						startActivity(intentToTalk);
					}

					@Override
					public void initWoxin(ShareDialogFragment fragment) {
						// The chat card takes link, image and title from finalModel; both models
						// hold the same title, so the take-away description is unaffected by using
						// finalModel2 there. getMoney is never set on either model here.
						ChatUrlBean bean = null;
						if (isTakeAwayStore) {
							bean = new ChatUrlBean(
									finalModel.getLink(),
									finalModel.getImageUrl(),
									finalModel.getTitle(),
									AppTools.getShareInfoOfTakeawayStore(Mine_activity_shop_detail_code.this, finalModel2.getTitle()),
									finalModel.getMoney());
						} else {
							bean = new ChatUrlBean(
									finalModel.getLink(),
									finalModel.getImageUrl(),
									finalModel.getTitle(),
									AppTools.getShareInfoOfNormalStore(Mine_activity_shop_detail_code.this),
									finalModel.getMoney());
						}
						Intent intent = Mine_activity_FriendsActivity
								.obtainIntent(Mine_activity_shop_detail_code.this,
										null, bean);
						startActivity(intent);
					}

					@Override
					public void initSina(ShareDialogFragment fragment) {
						if (isTakeAwayStore) {
							fragment.initSina("我在示例网发现一个很不错的店铺："
									+ finalModel2.getTitle() + ",点击查看"
									+ finalModel2.getLink(),
									finalModel2.getImageUrl());
						} else {
							fragment.initSina("我在示例网发现一个很不错的店铺："
									+ finalModel2.getTitle() + ",点击查看"
									+ finalModel2.getLink(),
									finalModel2.getImageUrl());
						}
					}

					@Override
					public void initQzone(ShareDialogFragment fragment) {
						if (isTakeAwayStore) {
							fragment.initQzone(
									finalModel2.getTitle(),
									finalModel2.getLink(),
									AppTools.getShareInfoOfTakeawayStore(
											Mine_activity_shop_detail_code.this,
											finalModel2.getTitle()),
									finalModel2.getImageUrl());
						} else {
							fragment.initQzone(
									finalModel2.getTitle(),
									finalModel2.getLink(),
									AppTools.getShareInfoOfNormalStore(Mine_activity_shop_detail_code.this),
									finalModel2.getImageUrl());
						}
					}

					@Override
					public void initQQ(ShareDialogFragment fragment) {
						if (isTakeAwayStore) {
							fragment.initQQ(
									finalModel2.getTitle(),
									finalModel2.getLink(),
									AppTools.getShareInfoOfTakeawayStore(
											Mine_activity_shop_detail_code.this,
											finalModel2.getTitle()),
									finalModel2.getImageUrl());
						} else {
							fragment.initQQ(finalModel2.getTitle(),
									finalModel2.getLink(),
									AppTools.getShareInfoOfNormalStore(Mine_activity_shop_detail_code.this),
									finalModel2.getImageUrl());
						}
					}

					@Override
					public void initCopy() {
						// Copies finalModel's link, which is storeUrl as left by request().
						ClipBordUtil.copyToClipBord(Mine_activity_shop_detail_code.this, finalModel.getLink());
						ToastUtil.show("链接已复制到剪切板");
					}
				});
				// Showing is skipped once the activity is finishing, since the dialog would attach
				// to a departing host.
				if (!isFinishing()) {
					fragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
				}
			}
		}
	}

	private String getShareImgPath() {
		// Writes the code bitmap under the same name rule as saving and returns its absolute path;
		// it expects iv_code to hold a BitmapDrawable.
		Bitmap bitmap = ((BitmapDrawable) iv_code.getDrawable()).getBitmap();
		String imagepath = Constants.CODE_PATH;
		String imageName = "code_storeCode.png";
		if (shopBean != null
				&& !AppTools.isEmptyString(shopBean.getStoreid())) {
			imageName = "code_" + shopBean.getStoreid() + ".png";
		}
		File imageFile = BitmapUtil.bitmapToFile(bitmap, imagepath, imageName,
				Mine_activity_shop_detail_code.this);
		return imageFile.getAbsolutePath();
	}

	/**
	 * Builds two models but only model2's fields reach initWechat; the ShareUtil data must be set
	 * by initWechat before share_wechat sends it.
	 */
	private void doShareWeixin() {
		if (iv_code != null && iv_code.getDrawable() != null) {
			if (!AppTools.isLogin()) {
				ActivityJumpManager.toMine_activity_LoginActivity(this);
				return;
			}
			// 分享
			ShareModel model = new ShareModel();
			model.setTitle(title);
			model.setLink(storeUrl);// 分享的链接
			model.setContent(storeUrl);
			model.setImageUrl(getShareImgPath());

			ShareModel model2 = new ShareModel();
			model2.setTitle(title);
			model2.setLink(storeUrl);// 分享的链接
			model2.setContent(storeUrl);
			if (!AppTools.isEmptyString(sotreLogo)
					&& !"未设置".equals(sotreLogo)) {
				model2.setImageUrl(sotreLogo);
			} else {
				model2.setImageUrl("http://goodsimg.storeapp.example/default/logo114.png");
			}
			if (isTakeAwayStore) {
				initWechat(model2.getTitle(), model2.getLink(),
						AppTools.getShareInfoOfTakeawayStore(this,
								model2.getTitle()), model2.getImageUrl());
			} else {
				initWechat(model2.getTitle(), model2.getLink(),
						AppTools.getShareInfoOfNormalStore(this),
						model2.getImageUrl());
			}
			ShareUtil.getInstance(this).share_wechat();
		}
	}

	public void initWechat(String title, String url, String desc,
                           String imageUrl) {
		// Stores the share data in the ShareUtil instance for this activity, which share_wechat
		// then uses.
		ShareUtil.getInstance(this).initWechat(title, url, desc, imageUrl);
	}

	private void shareWoxin() {
		// Sends a chat card with the raw sotreLogo, without the placeholder check used elsewhere,
		// and an empty money string.
		if (!AppTools.isLogin()) {
			ActivityJumpManager
					.toMine_activity_LoginActivity(Mine_activity_shop_detail_code.this);
			return;
		}

		ChatUrlBean bean = null;
		if (isTakeAwayStore) {
			bean = new ChatUrlBean(
					storeUrl,
					sotreLogo,
					title,
					AppTools.getShareInfoOfTakeawayStore(Mine_activity_shop_detail_code.this,
							title), "");
		} else {
			bean = new ChatUrlBean(
					storeUrl,
					sotreLogo,
					title,
					AppTools.getShareInfoOfNormalStore(Mine_activity_shop_detail_code.this),
					"");
		}
		Intent intent = Mine_activity_FriendsActivity.obtainIntent(
				Mine_activity_shop_detail_code.this, null, bean);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, posts "update" under Vip_update_UserData_tag; the
		// top-bar back icon also comes through here.
		super.onBackPressed();
		EventBus.getDefault().post("update", "Vip_update_UserData_tag");
	}

	/**
	 * This and the next two subscribers each report the share task for storeId unless the activity
	 * is finishing, so three tags lead to the same request.
	 */
	@Subscriber(tag = "mbase_event_tag_share")
	public void onShareCompleteEvent(MBaseEvent event) {
		if (!isFinishing()) {
			complateShare(storeId);
		}
	}

	@Subscriber(tag = "shared_to_woxin_moments")
	public void sharedToWoXinMoments(MBaseEvent event) {
		if (!isFinishing()) {
			complateShare(storeId);
		}
	}

	@Subscriber(tag = "shared_to_woxin_friend")
	public void sharedToWoXinFriend(MBaseEvent event) {
		if (!isFinishing()) {
			complateShare(storeId);
		}
	}

	// 红包活动相关===========================================================
	private String redPacketLinkTxt = "";

	/**
	 * 查询店铺红包活动的信息
	 */
	private void requestStoreRedPacketInfo() {
		// redPacketLinkTxt is set only when the first body element has at least one type mode;
		// otherwise it stays "". The returned code is separate from the callbacks and reflects the
		// API's parameter check.
		int errorCode = ConsumerRedPacketApi.getStoreRedPacketActivityInfo(
				ConsumerApplication.getLatelyLocationInfoBean().mCityId,
				storeId, new BaseMetaCallBack<StoreRedPacketInfoResponse>() {
					@Override
					public void onSuccess(StoreRedPacketInfoResponse response,
							int fromCache) {
						if (response.body != null && response.body.size() > 0) {
							List<RedPacketActivityInfoBean> typeModes = response.body
									.get(0).getTypeModes();
							if (typeModes != null && typeModes.size() > 0) {
								redPacketLinkTxt = getResources().getString(R.string.share_link_obtain_red_packet);
							}
						}
					}

					@Override
					public void onError(int errorCode, String errorMsg,
							int fromCache) {
						Logger.d(errorMsg);
					}
				});

		// A failed parameter check is only logged; the user sees nothing.
		if (errorCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
			Logger.d(ParamVerifyCodeContainer.getErrorMsg(errorCode));
		}
	}

	/**
	 * 完成任务
	 */
	private void complateShare(String storeId) {
		// Uses the latest location's province and city with the store id and the SHARE_STORE type;
		// the activity is passed last, and onDestroy cancels OkHttp requests tagged with this
		// activity.
		int errorCode = ConsumerRedPacketApi.completeRedPacketTask(
				ConsumerApplication.getLatelyLocationInfoBean().mProvinceId,
				ConsumerApplication.getLatelyLocationInfoBean().mCityId,
				storeId, RedPacketType.SHARE_STORE,
				new BaseMetaCallBack<RedPacketTaskComplateResponse>() {
					@Override
					public void onSuccess(
							RedPacketTaskComplateResponse response,
							int fromCache) {
						// A body opens the red-packet activity with its receive-info id and trade
						// number, unless the activity is finishing.
						if (response.body != null && !isFinishing()) {
							showOneChanceRedPacketDialog(response.body.getHbreceiveinfoid(), response.body.getTrdeno());
						}
					}

					@Override
					public void onError(int errorCode, String errorMsg,
							int fromCache) {
						// Code 203 shows the no-packet dialog when the helper returns one and the
						// activity is alive; code 201 shows the server message as a toast without
						// the finishing check; every error is logged.
						if (errorCode == 203 && !isFinishing()) {
							Dialog dialog = RedPacketActivityDialogUtis.createNoRedPacketDialog(Mine_activity_shop_detail_code.this);
							if (dialog != null) {
								dialog.show();
							}
						} else if (errorCode == 201) {
							showToast(errorMsg);
						}
						Logger.d(errorMsg);
					}
				}, this);
		if (errorCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
			Logger.d(ParamVerifyCodeContainer.getErrorMsg(errorCode));
		}
	}

	/**
	 * 显示领取红包的对话框
	 * 
	 * @param hbId
	 * @param tradeNo
	 */
	private void showOneChanceRedPacketDialog(String hbId, String tradeNo) {
		// Starts the open-packet activity closed (opening false), adding the store name only when
		// a ShopBean was passed.
		Intent intent = new Intent(this, OpenRedPacketDialogActivity.class);
		intent.putExtra("open_red_packet_id", hbId);
		intent.putExtra("open_red_packet_trdneo", tradeNo);
		intent.putExtra("open_red_packet_opening", false);
		if (shopBean != null) {
			intent.putExtra("open_red_packet_store_name", shopBean.getStorename());
		}
		startActivity(intent);
	}

	// ===============================================================

	@Override
	protected void onDestroy() {
		// Pending requests tagged with this activity are cancelled before the default teardown, so
		// their callbacks do not run against a destroyed screen.
		OkHttpUtils.getInstance().cancelTag(this);
		super.onDestroy();
	}
}
