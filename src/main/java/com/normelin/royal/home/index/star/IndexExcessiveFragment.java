/*
 * Decides which home mode to show by asking the server for the display settings at the user's
 * position. The choice is broadcast as a DisplayType over EventBus on the tag
 * "tag_change_to_star", and an optional callback is told which bottom-tab label to use.
 * getExcessiveInfo runs when the host activity is created and again when the reload text is
 * tapped. With no network it shows the error panel and broadcasts star mode for the last known
 * area without making a request. The loading dialog only exists after onActivityCreated, so
 * showLoadingDialog does nothing before then.
 */
package com.normelin.royal.home.index.star;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.DisplayType;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.CaptureActivity;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.bean.index.IndexExcessiveBean;
import com.alrevex.core.storages.sharedprefer.RoyalHomeGlobalSharedPrefer;

import org.simple.eventbus.EventBus;

public class IndexExcessiveFragment extends Fragment {

	private TextView tvBox;
	private ImageView ivBoxRichscan;
	private FrameLayout layoutChat;
	/**
	 * Set through setChangeBottomTabNameCallback; while it is null the tab label is left alone.
	 * Only onSuccess calls it, so the error and no-network paths never change the tab.
	 */
	ChangeBottomTabNameCallback changeBottomTabNameCallback;
	/** 无网络链接页面 */
	private RelativeLayout layout_net_error;
	private TextView tv_reload;
	private LoadingDialog loading = null;

	/**
	 * The isAdded check covers server callbacks that arrive after the fragment is detached.
	 * Showing an already visible dialog, or hiding a hidden one, is skipped, so repeated calls
	 * have no effect.
	 */
	public void showLoadingDialog(boolean show) {
		if (!this.isAdded()) {
			return;
		}
		if (show) {
			if (loading != null && !loading.isShowing()) {
				loading.show();
			}
		} else {
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_index_excess, container, false);
		return view;
	}

	/**
	 * A logged-out user is sent to login. Otherwise the chat service is started before the chat
	 * screen opens.
	 */
	public void toChat() {
		if (!AppTools.isLogin()) {
			ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
		} else {
			IntentUtil.startChatService(getActivity());
			ActivityJumpManager.toMine_fragment_chat_main(getActivity());
		}
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		layout_net_error = (RelativeLayout) v.findViewById(R.id.layout_net_error);
		tv_reload = (TextView) v.findViewById(R.id.tv_reload);
		tv_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getExcessiveInfo();
			}
		});
		tvBox = (TextView) v.findViewById(R.id.tv_box);
		tvBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), StarSearchActivity.class);
				// All three ids come from the latest location bean, so the search screen receives
				// the user's current area, city and province.
				intent.putExtra("areaId", ConsumerApplication.getLatelyLocationInfoBean().mAreaId);
				intent.putExtra("cityId", ConsumerApplication.getLatelyLocationInfoBean().mCityId);
				intent.putExtra("provinceId", ConsumerApplication.getLatelyLocationInfoBean().mProvinceId);
				startActivity(intent);
			}
		});
		ivBoxRichscan = (ImageView) v.findViewById(R.id.iv_box_richscan);
		ivBoxRichscan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				startActivity(intent);
			}
		});

		layoutChat = (FrameLayout) v.findViewById(R.id.layout_chat);
		layoutChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toChat();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here because it needs the host activity. It cannot be cancelled, so it stays up
		// until one of the request callbacks hides it.
		loading = new LoadingDialog(getActivity(), null);
		loading.setCancelable(false);
		initDisplayType();
	}

	@Override
	public void onDestroy() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
			loading = null;
		}
		super.onDestroy();
	}

	private void initDisplayType() {
		getExcessiveInfo();
	}

	/**
	 * loadIndex and loadStar post to the same tag; the mode the listeners see depends only on the
	 * DisplayType the caller builds.
	 */
	private void loadIndex(DisplayType type) {
		EventBus.getDefault().post(type, "tag_change_to_star");
	}

	private void loadStar(DisplayType type) {
		EventBus.getDefault().post(type, "tag_change_to_star");
	}

	/**
	 * 根据网络状态显示或隐藏无网络页面
	 * 
	 * @param network 有网络
	 * @return 是否有网络
	 */
	private boolean showNetError(boolean network) {
		// The return value mirrors the input, so getExcessiveInfo can toggle the error panel and
		// test connectivity in one call.
		if (!network) {
			layout_net_error.setVisibility(View.VISIBLE);
			return false;
		} else {
			layout_net_error.setVisibility(View.GONE);
		}
		return true;
	}

	private void getExcessiveInfo() {
		if (showNetError(AppTools.checkNetworkEnable(this.getActivity()))) {
			showLoadingDialog(true);

			// The token and userId are sent as empty strings when the user is logged out or the
			// stored value is empty.
			String token = "";
			if (AppTools.isLogin() && (!TextUtils.isEmpty(RoyalApplication.getInstance().getLoginToken())))
				token = RoyalApplication.getInstance().getLoginToken();

			String lon, lat;
			String userId = !AppTools.isEmpty(AppTools.getLoginId()) ? AppTools.getLoginId() : "";
			// A zero reading counts as no fix. For example, mLongitude 0.0 uses the saved
			// "last_correct_longtitude" value, or "0" if none was saved, while 116.4 is sent as
			// "116.4". Latitude is handled the same way below.
			if (ConsumerApplication.getLatelyLocationInfoBean().mLongitude != 0) {
				lon = "" + ConsumerApplication.getLatelyLocationInfoBean().mLongitude;
			} else {
				lon = RoyalHomeGlobalSharedPrefer.getInstance().getString("last_correct_longtitude", "0");
			}
			if (ConsumerApplication.getLatelyLocationInfoBean().mLatitude != 0) {
				lat = "" + ConsumerApplication.getLatelyLocationInfoBean().mLatitude;
			} else {
				lat = RoyalHomeGlobalSharedPrefer.getInstance().getString("last_correct_latitude", "0");
			}

			IndexStarApi.getExcessiveInfo(token, userId, lon, lat, new BaseMetaCallBack<IndexExcessiveBean>() {

				@Override
				public void onSuccess(IndexExcessiveBean data, int rc) {
					showLoadingDialog(false);
					IndexExcessiveBean.Body b = data.getBody();
					if (b != null) {
						// A displaytype of 1 gives a true flag and TAB_STORE; any other value
						// gives false and TAB_WIDNOW. The area, city and province ids are
						// converted to strings.
						loadIndex(new DisplayType(b.getDisplaytype() == 1 ? true : false, b.getAreaid() + "", b.getCityid() + "", b.getProvid() + ""));
						if (changeBottomTabNameCallback != null) {
							changeBottomTabNameCallback.changeBottomTabName(b.getDisplaytype() == 1 ? ChangeBottomTabNameCallback.TAB_STORE : ChangeBottomTabNameCallback.TAB_WIDNOW);
						}
					} else {
						// A response without a body falls back to star mode using only the locally
						// known area id.
						loadStar(new DisplayType(false, "" + ConsumerApplication.getLatelyLocationInfoBean().mAreaId));
						if (changeBottomTabNameCallback != null) {
							changeBottomTabNameCallback.changeBottomTabName(ChangeBottomTabNameCallback.TAB_WIDNOW);
						}
					}
				}

				@Override
				public void onError(int rc, String msg, int errorType) {
					showLoadingDialog(false);
					AppTools.showToast(IndexExcessiveFragment.this.getActivity(), "网络访问异常");
					// The same fallback as an empty body, but the tab callback is not invoked
					// here.
					loadStar(new DisplayType(false, "" + ConsumerApplication.getLatelyLocationInfoBean().mAreaId));
				}
			});
		} else {
			// 载明星界面
			loadStar(new DisplayType(false, "" + ConsumerApplication.getLatelyLocationInfoBean().mAreaId));
		}
	}

	public void setChangeBottomTabNameCallback(ChangeBottomTabNameCallback changeBottomTabNameCallback) {
		this.changeBottomTabNameCallback = changeBottomTabNameCallback;
	}

	/**
	 * The host implements this to relabel its bottom tab; the constants 0 and 1 are the only
	 * values onSuccess passes.
	 */
	public interface ChangeBottomTabNameCallback {
		public static final int TAB_WIDNOW = 0;
		public static final int TAB_STORE = 1;
		/**
		 * @param tab        TAB_WIDNOW 或 TAB_STORE 门店
		 */
		public void changeBottomTabName(int tab);
	}
}
