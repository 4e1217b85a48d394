/*
 * Top bar of the takeaway goods detail screen, laid over the content and faded in through setAlpha
 * as the host passes a value from 0 to 1. The back button finishes the host activity. The menu
 * button opens a popup with report, share and chat actions, and that popup receives the unread
 * message count. The share button builds two share models from the goods bean and opens a share
 * dialog. The host must call setGoodsDetailBean first: while the bean is null, share and report do
 * nothing once the login check passes. The unread count is seeded when the views are built and
 * then kept current by an event bus subscriber.
 */
package com.normelin.ui.fragments.takeaways;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.activity.ReportActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.popwindows.TakeawayFoodDetailPopWindow;
import com.normelin.ui.widgets.takeaways.CircleBackView;
import com.normelin.ui.widgets.takeaways.CircleMenuView;
import com.normelin.ui.widgets.takeaways.CircleShareView;
import com.normelin.utils.ToastUtil;
import com.elsabex.util.share.ShareDialogFragment;
import com.alrevex.bean.goods.TakeAwayGoodsDetailBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.ClipBordUtil;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class TakeAwayFoodDetailTopFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Last opacity applied by setAlpha. It starts at 0, so a first call of setAlpha(0) returns
	 * early and the bar keeps its inflated look.
	 */
	private float mCurrentAlpha = 0f;
	private RelativeLayout mTopRelativeLayout;

	private CircleBackView mCircleBackView;
	private CircleMenuView mCircleMenuView;
	private CircleShareView mCircleShareView;
	private TextView mTitleTextView;
	private View mLineView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		super.onCreateView(inflater, container, bundle);

		View view = inflater.inflate(R.layout.fragment_take_away_food_detail_top, container, false);
		initViews(view);
		return view;
	}

	/**
	 * Must run before setAlpha or changeMsg, since both dereference these views without null
	 * checks.
	 */
	private void initViews(View view) {
		mTopRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_top);

		mCircleBackView = (CircleBackView) view.findViewById(R.id.circleBackView);
		mCircleMenuView = (CircleMenuView) view.findViewById(R.id.circleMenuView);
		mCircleShareView = (CircleShareView) view.findViewById(R.id.circleShareView);

		mTitleTextView = (TextView) view.findViewById(R.id.tv_title);
		mLineView = view.findViewById(R.id.view_line);
		mMsgRedDotView = view.findViewById(R.id.view_msg_red_dot);

		mCircleBackView.setOnClickListener(this);
		mCircleMenuView.setOnClickListener(this);
		mCircleShareView.setOnClickListener(this);

		// The -1 sentinel makes changeMsg read the count from ChatUnReadNumManager, so the red dot
		// is right before any event arrives.
		changeMsg(-1);
	}

	/**
	 * 设置栏目的透明度
	 *
	 * @param alpha 透明度(0-1f范围)
	 */
	public void setAlpha(float alpha) {
		// Exact float comparison, so repeated calls with the same value skip all view updates.
		if (mCurrentAlpha == alpha) {
			return;
		}

		mCurrentAlpha = alpha;
		// Alpha is scaled to 0–255 and truncated. For example, 0.5 gives (int)127.5 = 127, so the
		// background is white and the title grey (102,102,102) at 127/255 opacity.
		int newAlpha = (int) (255 * alpha);
		mTopRelativeLayout.setBackgroundColor(Color.argb(newAlpha, 255, 255, 255));

		mCircleBackView.setProcess(alpha);
		mCircleMenuView.setProcess(alpha);
		mCircleShareView.setProcess(alpha);
		mTitleTextView.setTextColor(Color.argb(newAlpha, 102, 102, 102));
		// The divider shows only at exactly 1. Any lower value, such as 0.99, hides it.
		mLineView.setVisibility(alpha == 1 ? View.VISIBLE : View.GONE);
	}

	private String mStoreId;

	public void setStoreId(String storeId) {
		this.mStoreId = storeId;
	}

	/**
	 * Stored for later taps. Share and report read it when tapped and skip their action while it
	 * is null.
	 */
	public void setGoodsDetailBean(TakeAwayGoodsDetailBean takeAwayGoodsDetailBean) {
		mTakeAwayGoodsDetailBean = takeAwayGoodsDetailBean;
	}

	private TakeAwayGoodsDetailBean mTakeAwayGoodsDetailBean;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.circleBackView) {
			if (getActivity() != null) {
				getActivity().finish();
			}
		} else if (id == R.id.circleMenuView) {
			showMore();
		} else if (id == R.id.circleShareView) {
			gotoShare();
		}
	}

	/**
	 * A user who is not logged in is sent to the login screen and nothing is shared. Otherwise the
	 * goods id, store id and price are turned into strings and passed on to build the link and the
	 * dialog.
	 */
	private void gotoShare() {
		if (!AppTools.isLogin()) {
			ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
		} else {
			if (mTakeAwayGoodsDetailBean != null) {
				getTakeAwayShareUrl(mTakeAwayGoodsDetailBean.getGoodsId() + "", mTakeAwayGoodsDetailBean.getStoreId() + "", mTakeAwayGoodsDetailBean.getGoodsMainPic(), mTakeAwayGoodsDetailBean.getGoodsName(), String.valueOf(mTakeAwayGoodsDetailBean.getMinPrice()));
			}
		}
	}

	private int mMsgCount = 0;
	private View mMsgRedDotView;

	/**
	 * Event bus handler for the unread-number tag, also called directly with -1 from initViews. A
	 * payload of -1 re-reads the manager, and any other value is taken as the count. The stored
	 * count is also handed to the popup in showMore.
	 */
	@Subscriber(tag = "tag_index_change_msg_number")
	public void changeMsg(int tag) {
		mMsgCount = (tag == -1 ? ChatUnReadNumManager.getUnReadNum() : tag);
		mMsgRedDotView.setVisibility(mMsgCount > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * The two models feed different channels. qrCodeShareModel drives the in-app Woxin moments,
	 * Woxin chat and copy-link actions, while shareModel drives Sina, Qzone, WeChat, WeChat
	 * Moments and QQ. From getTakeAwayShareUrl, only qrCodeShareModel carries the price.
	 */
	private void doShare(final ShareModel qrCodeShareModel, final ShareModel shareModel) {
		ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
		shareDialogFragment.setShowWoxin(true);
		shareDialogFragment.setInitShareData(new ShareDialogFragment.InitShareData() {
			@Override
			public void initSina(ShareDialogFragment shareDialogFragment) {
				shareDialogFragment.initSina("我在优选商城发现一个很不错的商品：" + shareModel.getTitle()
						+ ",点击查看" + shareModel.getLink(), shareModel.getImageUrl());
			}

			@Override
			public void initQzone(ShareDialogFragment shareDialogFragment) {
				shareDialogFragment.initQzone(shareModel.getTitle(), shareModel.getLink(),
						AppTools.getShareInfoOfTakeawayStore(getActivity(), shareModel.getTitle()), shareModel.getImageUrl());
			}

			@Override
			public void initWechat(ShareDialogFragment shareDialogFragment) {
				shareDialogFragment.initWechat(shareModel.getTitle(), shareModel.getLink(),
						AppTools.getShareInfoOfTakeawayStore(getActivity(), shareModel.getTitle()), shareModel.getImageUrl());
			}

			@Override
			public void initWechatMoments(ShareDialogFragment shareDialogFragment) {
				shareDialogFragment.initWechatMoments(shareModel.getTitle(), shareModel.getLink(),
						AppTools.getShareInfoOfTakeawayStore(getActivity(), shareModel.getTitle()), shareModel.getImageUrl());
			}

			@Override
			public void initQQ(ShareDialogFragment shareDialogFragment) {
				shareDialogFragment.initQQ(shareModel.getTitle(), shareModel.getLink(),
						AppTools.getShareInfoOfTakeawayStore(getActivity(), shareModel.getTitle()), shareModel.getImageUrl());
			}

			@Override
			public void initWoxinMoments(ShareDialogFragment shareDialogFragment) {
				String content = "我在优选商城发现一个很不错的商品：" + qrCodeShareModel.getTitle()
						+ ",点击查看" + qrCodeShareModel.getLink();
				Intent intent;
				intent = new Intent(getActivity(), ReleaseTalkActivity.class);
				// A remote image is sent as an empty file_path, so the release screen receives
				// only local paths. The full model still travels under ShareModelKey.
				if (qrCodeShareModel.getImageUrl().startsWith("http")) {
					intent.putExtra("file_path", "");
				} else {
					intent.putExtra("file_path", qrCodeShareModel.getImageUrl());
				}
				intent.putExtra("contentStr", content);
				intent.putExtra("ShareModelKey", qrCodeShareModel);
				startActivity(intent);
			}

			@Override
			public void initWoxin(ShareDialogFragment shareDialogFragment) {
				// The description text comes from shareModel's title, while the link, image, title
				// and price come from qrCodeShareModel. Both titles are the goods name when called
				// from getTakeAwayShareUrl.
				ChatUrlBean chatUrlBean = new ChatUrlBean(qrCodeShareModel.getLink()
						, qrCodeShareModel.getImageUrl(), qrCodeShareModel.getTitle()
						, AppTools.getShareInfoOfTakeawayStore(getActivity(), shareModel.getTitle())
						, qrCodeShareModel.getMoney());
				Intent intent = Mine_activity_FriendsActivity.obtainIntent(getActivity(), null, chatUrlBean);
				startActivity(intent);
			}

			@Override
			public void initCopy() {
				ClipBordUtil.copyToClipBord(getActivity(), qrCodeShareModel.getLink());
				ToastUtil.show("链接已复制到剪切板");
			}
		});
		// The dialog is shown only while the host activity is not finishing.
		if (!getActivity().isFinishing()) {
			shareDialogFragment.show(getFragmentManager(), ShareDialogFragment.TAG);
		}
	}

	/**
	 * Report and share repeat gotoShare's login and bean checks. Chat goes through
	 * startActivityWithLogin instead.
	 */
	private void showMore() {
		TakeawayFoodDetailPopWindow popwin = new TakeawayFoodDetailPopWindow(getActivity(), mMsgCount, new TakeawayFoodDetailPopWindow.Callback() {

			@Override
			public void onReportClick() {
				if (!AppTools.isLogin()) {
					ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
				} else {
					if (mTakeAwayGoodsDetailBean != null) {
						Intent intent = new Intent(getActivity(), ReportActivity.class);
						intent.putExtra("typeid", mTakeAwayGoodsDetailBean.getGoodsId());
						intent.putExtra("ritemid", "3");
						startActivity(intent);
					}
				}
			}

			@Override
			public void onShare() {
				if (!AppTools.isLogin()) {
					ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
				} else {
					if (mTakeAwayGoodsDetailBean != null) {
						getTakeAwayShareUrl(mTakeAwayGoodsDetailBean.getGoodsId() + "", mTakeAwayGoodsDetailBean.getStoreId() + "", mTakeAwayGoodsDetailBean.getGoodsMainPic(), mTakeAwayGoodsDetailBean.getGoodsName(), String.valueOf(mTakeAwayGoodsDetailBean.getMinPrice()));
					}
				}
			}

			@Override
			public void onChatClick() {
				BaseActivity.startActivityWithLogin(getActivity(), new Intent(getActivity(), WoXinActivity.class));
			}
		});
		// The popup is anchored below the menu button.
		popwin.showAsDropDown(mCircleMenuView);
	}

	private void getShareUrl(String goodsId, final String logo, final String title, final String money) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("gid", goodsId);
		params.put("userid", AppTools.getReleaseFunctionUserId());
		params.put("ver", Constants_Register.VersionCode + "");
		params.put("dvt", "2");

		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.getBaseHost()
				.getServerUrl() + "v2/index.php/Home/Rebate/getGoodURL", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				ToastUtil.show(getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String json) {
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				if (SignUtil.isSuccessful(json)) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						JSONObject meta = jsonObject.getJSONObject("meta");
						if (!meta.isNull("code")) {
							String code = meta.getString("code");
							String desc = meta.getString("desc");

							if ("200".equals(code)) {
								String shareId = "";
								JSONObject resultObject = jsonObject.getJSONObject("body");

								if (resultObject.has("url")) {
									shareId = resultObject.getString("url");
								}
								if (!AppTools.isEmptyString(shareId)) {
									ChatUrlBean chatUrlBean = new ChatUrlBean(shareId, logo, title, shareId, money);
									Intent intent = Mine_activity_FriendsActivity.obtainIntent(getActivity(), null, chatUrlBean);
									startActivity(intent);
								}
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
		}, params);
	}

	private void getTakeAwayShareUrl(final String goodsId, final String storeId, String photoUrl, String goodsName, String price) {
		// The link is the configured prefix followed by the store id, then "&goodsid=" and the
		// goods id. For example, store "12" and goods "34" give the prefix plus "12&goodsid=34".
		String s = QRCodeUrlConfigManager.TA_STORE_GOODS_URL + storeId + "&goodsid=" + goodsId;
		if (AppTools.isEmptyString(s)) {
			return;
		}
		ShareModel shareModel = new ShareModel();
		shareModel.setTitle(goodsName);
		shareModel.setLink(s);
		shareModel.setContent(AppTools.getShareInfoOfGoodsDetail(getActivity()));
		// A missing photo, or one equal to the "未设置" placeholder text, falls back to a default
		// logo image.
		if (!AppTools.isEmptyString(photoUrl) && !"未设置".equals(photoUrl)) {
			shareModel.setImageUrl(photoUrl);
		} else {
			shareModel.setImageUrl("http://images.shopapp.example/default/logo114.png");
		}
		// Only this model gets the price. It is passed to doShare as qrCodeShareModel, and its
		// price shows in the Woxin chat card.
		shareModel.setMoney(price);

		ShareModel shareModel2 = new ShareModel();
		shareModel2.setTitle(goodsName);
		shareModel2.setLink(s);
		shareModel2.setContent(AppTools.getShareInfoOfGoodsDetail(getActivity()));
		if (!AppTools.isEmptyString(photoUrl) && !"未设置".equals(photoUrl)) {
			shareModel2.setImageUrl(photoUrl);
		} else {
			shareModel2.setImageUrl("http://images.shopapp.example/default/logo114.png");
		}
		doShare(shareModel, shareModel2);
	}
}
