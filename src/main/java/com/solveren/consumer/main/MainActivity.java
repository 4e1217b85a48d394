/*
 * Hosts the main tabbed screen, where a bottom tab view chooses which of several fragments stacked
 * in one content frame is visible. On create it starts the chat service and shows a loading status
 * view. It then either starts a location lookup or asks the server for the tab configuration at
 * once, using the last known location. The reply, a cached reply, or five built-in default tabs
 * rebuild mFragmentList, which commitFragment attaches and setTabPosition narrows to one visible
 * fragment, with list index always equal to tab index. Alongside this it checks for upgrades, may
 * offer an invite-sharing dialog, keeps invite data fresh, switches tabs on login and sign-out
 * broadcasts, and turns Back into a confirm-then-go-home dialog.
 */
package com.solveren.consumer.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.apkupdate.dialog.UpdateDialog;
import com.normelin.royal.apkupdate.manager.AppUpdateManager;
import com.normelin.royal.apkupdate.service.DownloadApkService;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.fragment.OldShopCartFragment;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.NetManager;
import com.elsabex.util.share.ShareUtil;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.api.login.LoginApi;
import com.solveren.bean.cms.CmaMainTabResponse;
import com.solveren.bean.cms.CmsMainTabBean;
import com.solveren.bean.location.MapLocationInfoBean;
import com.solveren.bean.login.AppUpgradeInfoBean;
import com.solveren.bean.login.AppUpgradeResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.ui.CmsFrameActivity;
import com.solveren.consumer.cms.ui.CmsFrameFragment;
import com.solveren.consumer.cms.util.CmsCacheManager;
import com.solveren.consumer.cms.widget.CmsMainTabView;
import com.solveren.consumer.cms.widget.CmsNetWorkStatusCustomView;
import com.solveren.consumer.location.MapLocationManager;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.base.activity.ConsumerActivity;
import com.solveren.mbaselayout.MBaseLayoutContainer;
import com.solveren.utils.StringUtils;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.invites.InviteCodeApi;
import com.alrevex.bean.invites.beans.InviteCodeBean;
import com.alrevex.bean.invites.responses.InviteCodeResponse;
import com.alrevex.core.storages.sharedprefer.AlrevexSharedPrefer;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 主页
 */
public class MainActivity extends ConsumerActivity implements MapLocationManager.OnLocationListener, CmsMainTabView.OnTabItemClickListener {

    
	public static final String TAG = MainActivity.class.getName() ;
	/**
	 * Extra key holding the tab index a caller wants opened; the values below follow the order of
	 * initDefaultFragment and fragmentTags, but for server-driven tabs an index simply means the
	 * tab at that position.
	 */
	private static String INTENT_PARAM_POSITION_KET = "position";
	private static int INTENT_PARAM_POSITION_CITY_VALUE = 0;
	private static int INTENT_PARAM_POSITION_CATEGORY_VALUE = 1;
	private static int INTENT_PARAM_POSITION_ACTIVE_VALUE = 2;
	private static int INTENT_PARAM_POSITION_SHOPCART_VALUE = 3;
	public static int INTENT_PARAM_POSITION_MINE_VALUE = 4;


	public static final String FRAGMENT_CITY_TAG="fragment_city_tag";
	public static final String FRAGMENT_CATEGORY_TAG="fragment_category_tag";
	public static final String FRAGMENT_ACTIVE_TAG="fragment_active_tag";
	public static final String FRAGMENT_SHOP_CART_TAG="fragment_shop_cart_tag";
	public static final String FRAGMENT_MINE_TAG="fragment_mine_tag";
    public static final String SignOut="SignOut";

	/**
	 * commitFragment uses entry i as the FragmentManager tag of the i-th fragment, and
	 * removeOldFragments looks fragments up by these tags.
	 */
	public String[] fragmentTags = new String[]{FRAGMENT_CITY_TAG,FRAGMENT_CATEGORY_TAG,FRAGMENT_ACTIVE_TAG,FRAGMENT_SHOP_CART_TAG,FRAGMENT_MINE_TAG};

    private ConsumerApplication consumerApplication; // 总的配置项

	private FrameLayout mFlMainContent ;

	private CmsMainTabView mMainTabView ;
	
	private CmsNetWorkStatusCustomView mCustomStatusView; // 自定义的状态状态view

	private MBaseLayoutContainer mLayoutContainer ;

	private FragmentManager fragmentManager;
	
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>() ;

	/**
	 * Requested tab index, kept so commitFragment can show it once fragments exist, since the tab
	 * request reply arrives later.
	 */
	private int mPendingPosition = 0;
	 /**
	  * Opens the main screen on tab index 0.
	  */
	 public static void intentInto(Activity mActivity) {
	        Intent intent = new Intent();
	        intent.setClass(mActivity, MainActivity.class);
	        intent.putExtra(INTENT_PARAM_POSITION_KET, INTENT_PARAM_POSITION_CITY_VALUE);
	        mActivity.startActivity(intent);
	    }
	 /**
	  * The position is not checked here; commitFragment falls back to index 0 when it is out of
	  * range for the loaded fragments.
	  */
	 public static void intentInto(Activity mActivity,int position) {
	        Intent intent = new Intent();
	        intent.setClass(mActivity, MainActivity.class);
	        intent.putExtra(INTENT_PARAM_POSITION_KET, position);
	        mActivity.startActivity(intent);
	    }
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		// fragmentManager must be assigned before anything that commits transactions, and initView
		// must run before the tab request because its callbacks use mLayoutContainer,
		// mCustomStatusView and mMainTabView.
		setContentView(R.layout.activity_main_layout);
		IntentUtil.startChatService(this);
		fragmentManager = getSupportFragmentManager();
		initView();
		initData();
		// With only a default coordinate on hand, the tab request waits for onLocationFinish;
		// otherwise it runs now with the stored location.
		if (ConsumerApplication.getLatelyLocationInfoBean().isDefaultLatLng()) {
			MapLocationManager mMapLocationManager = MapLocationManager.getInstance();
			mMapLocationManager.addLocationListener(this).startLocation();
		} else {
			requestMainTab(ConsumerApplication.getLatelyLocationInfoBean());
		}
	}

	private void initData() {
		// Receivers registered here are unregistered in onDestroy, so each pair must stay
		// balanced.
		registeredBroadcast();
		requestInvite();
		// Both calls hit the same upgrade endpoint: the first decides the invite dialog, the
		// second the update dialog.
		UpdateVersion();
		checkUpdateVersion();
	}

	@Override
	protected void onMBaseBundleCreate(Bundle bundle) {
		super.onMBaseBundleCreate(bundle);
        // A missing extra falls back to index 0. The index is kept so commitFragment can select
        // it once the fragments have loaded.
        int position = bundle.getInt(INTENT_PARAM_POSITION_KET, INTENT_PARAM_POSITION_CITY_VALUE);
        mPendingPosition = position;
        // Has no effect while mFragmentList has no fragment at this index, which is the case
        // before the tab request returns.
        setTabPosition(position);
    }

	private void initView() {

        consumerApplication = ConsumerApplication.getInstance() ;
		mFlMainContent = (FrameLayout) findViewById(R.id.fl_main_content);
		mMainTabView = (CmsMainTabView)findViewById(R.id.main_tab_view) ;
		mMainTabView.addOnTabItemClickListener(this);
		mCustomStatusView = new CmsNetWorkStatusCustomView(this) ;
		// The status view starts in LOADING and covers the content frame until a tab request
		// callback calls showContentView.
		mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
		mLayoutContainer = new MBaseLayoutContainer(mFlMainContent) ;
		mLayoutContainer.addExtendCustomView(mCustomStatusView);
		mLayoutContainer.showExtendCustomView(mCustomStatusView);
	}


	/**
	 * 默认的主页fragment
	 */
	private void initDefaultFragment(MapLocationInfoBean locationInfoBean) {
		// Order fixes tab meaning for the defaults: indices 0 to 2 are CMS pages, 3 the cart
		// fragment, 4 the mine fragment.
		mFragmentList.add(CmsFrameFragment.getInstanceForTab("1101000000",locationInfoBean));
		mFragmentList.add(CmsFrameFragment.getInstanceForTab("1201000000",locationInfoBean));
		mFragmentList.add(CmsFrameFragment.getInstanceForTab("1301000000",locationInfoBean));
		mFragmentList.add(OldShopCartFragment.getInstance());
		mFragmentList.add(MineFragment.getInstance());
		// Shows the requested tab (index 0 by default) once the five defaults are added.
		commitFragment();
	}

	/**
	 * Removes the frame's child views first, then adds every listed fragment under its tag in one
	 * transaction.
	 */
	private void commitFragment() {
		mFlMainContent.removeAllViews() ;
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		for (int i = 0; i < mFragmentList.size(); i++) {
			fragmentTransaction.add(R.id.fl_main_content, mFragmentList.get(i), fragmentTags[i]);
		}
		// commitAllowingStateLoss lets the commit go through even if it runs after the activity
		// state was saved, as it can when called from a network callback.
		fragmentTransaction.commitAllowingStateLoss();
		// Hides every fragment except the requested one (the first when out of range), because
		// the loop above adds all of them visible.
		setTabPosition(mPendingPosition >= 0 && mPendingPosition < mFragmentList.size() ? mPendingPosition : 0);
	}

	/**
	 * Must run before mFragmentList.clear(), because it removes the listed fragments and also any
	 * fragment the manager still holds under a tab tag that the list no longer references.
	 */
	private void removeOldFragments() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (Fragment fragment : mFragmentList) {
			ft.remove(fragment);
		}
		for (String tag : fragmentTags) {
			Fragment old = fragmentManager.findFragmentByTag(tag);
			if (old != null && !mFragmentList.contains(old)) {
				ft.remove(old);
			}
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * Hides every fragment and shows one in a single transaction, then moves the tab highlight.
	 * Example with five fragments and position 2: hide 0 to 4, show 2, select tab 2. A position at
	 * or past the list size changes nothing.
	 */
	public void setTabPosition(int position) {
		if(position < mFragmentList.size() && mFragmentList.get(position) != null){
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (Fragment fragment : mFragmentList) {
				ft.hide(fragment);
			}
			ft.show(mFragmentList.get(position));
			ft.commitAllowingStateLoss();
			if (null != mMainTabView) {
				mMainTabView.setSelectedTab(position);
			}
		}
	}
	/**
	 * Dialog returned by UpdateDialog.showUpdateDialog.
	 */
	Dialog updateDialog;
	private void checkUpdateVersion() {
		// Shows the update dialog only when the reply says an update is needed and carries a
		// non-blank download URL; errors are ignored.
		LoginApi.checkAppUpgrade(new BaseCallback<AppUpgradeResponse>() {
			@Override
			public void onSuccess(AppUpgradeResponse mAppUpgradeResponse) {
				if (mAppUpgradeResponse != null && mAppUpgradeResponse.body != null && mAppUpgradeResponse.body.isNeedUpdate() && !StringUtils.isTrimEmpty(mAppUpgradeResponse.body.url)) {
					// 显示升级弹窗
					showUpdateDialog(mAppUpgradeResponse.body);
					Log.d("===========", "response.body" + mAppUpgradeResponse.body);
				}
			}


			@Override
			public void onError(int errCode, String msg) {

			}
		});
	}

	/**
	 * Confirmation dialog for downloading over a non-Wi-Fi connection; onKeyDown uses its own
	 * local dialog of the same name.
	 */
	MBaseSimpleDialog mBaseSimpleDialog;

	private void showUpdateDialog(AppUpgradeInfoBean versionInfoBean) {
		updateDialog = UpdateDialog.showUpdateDialog(this, versionInfoBean, new UpdateDialog.IUpdateDialogListener() {

			@Override
			public void updateDownLoad(AppUpgradeInfoBean versionInfoBean, View textView, Dialog dialog) {
				// Skips a URL that DownloadApkService reports as already downloading, so repeated
				// taps do not start a second download.
				if (null != versionInfoBean && !DownloadApkService.urlIsDownloading(versionInfoBean.url)) {
					final String apkUrl = versionInfoBean.url;
					// Only a connected, non-Wi-Fi network asks for confirmation first; Wi-Fi or no
					// reported connection goes straight to the download branch below.
					if (NetManager.instance().isNetworkConnected() && !NetManager.instance().isWifi()) {
						// 非wifi网络
						mBaseSimpleDialog = new MBaseSimpleDialog(MainActivity.this);
						mBaseSimpleDialog.setTitle(R.string.common_dialog_title);
						mBaseSimpleDialog.setMessage(MainActivity.this.getString(R.string.app_update_download_nowifi_tips));
						mBaseSimpleDialog.setLeftBtnText(MainActivity.this.getString(R.string.dialog_cancel));
						mBaseSimpleDialog.setRightBtnText(MainActivity.this.getString(R.string.dialog_ok));
						mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

							@Override
							public void mbaseSimpleDialogLeftBtnClick(View button, Dialog curDialog) {

							}

							@Override
							public void mbaseSimpleDialogRightBtnClick(View button, Dialog curDialog) {
								// For a forced update the update dialog stays open and its button
								// text changes to the updating string; otherwise a snackbar
								// appears and the dialog is dismissed.
								AppUpdateManager.getInstance().startDownloadApk(apkUrl, "", false, false,false);
								if (versionInfoBean.isForceUpdate()) {
									if (null != textView && textView instanceof TextView) {
										((TextView) textView).setText(R.string.app_update_updating);
									}
								} else {
									showSnackbarOnFoot("正在更新");
									dialog.dismiss();
								}
							}
						});
						mBaseSimpleDialog.show();
						// Cancel and outside-touch dismissal are turned off, so only the two
						// buttons close this dialog.
						mBaseSimpleDialog.setCancelable(false);
						mBaseSimpleDialog.setCanceledOnTouchOutside(false);
					} else {
						// 直接开始下载
						AppUpdateManager.getInstance().startDownloadApk(apkUrl, "", false, false,false);
						if (versionInfoBean.isForceUpdate()) {
							if (null != textView && textView instanceof TextView) {
								((TextView) textView).setText(R.string.app_update_updating);
							}
						} else {
							showSnackbarOnFoot("正在更新");
							dialog.dismiss();
						}
					}
				}
			}

			@Override
			public void closeUpdateDialog(AppUpgradeInfoBean versionInfoBean, Dialog dialog) {
				// 记录忽略更新时间
				AlrevexSharedPrefer.getInstance().setLong("key_app_update_ignore_opt_time", System.currentTimeMillis());
				// 关闭当前弹窗
				if (null != versionInfoBean && versionInfoBean.isForceUpdate()) {
					RoyalApplication.getInstance().exit();
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Event-bus subscriber that re-sends the event as a broadcast, which loginReceiver turns into
	 * a switch to tab 0.
	 */
	@Subscriber(tag = "tag_login_refresh_tab_name")
	private void guideToLoginToRefreshTabName(boolean refreshFlag){
		sendBroadcast(new Intent("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS"));
	}

	private void registeredBroadcast() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS");
		registerReceiver(loginReceiver,mFilter);

        IntentFilter mFilter1 = new IntentFilter();
        mFilter1.addAction(SignOut);
        registerReceiver(signOutReceiver,mFilter1);

	}
	/**
	 * On the login-success broadcast, shows tab index 0.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS")){
				setTabPosition(INTENT_PARAM_POSITION_CITY_VALUE);

			}
		}
	};

    /**
     * On the SignOut broadcast, shows tab index 4; with fewer than five fragments loaded this does
     * nothing.
     */
    private BroadcastReceiver signOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(SignOut)){
                setTabPosition(INTENT_PARAM_POSITION_MINE_VALUE);

            }
        }
    };
	
	/**
	 * Called by MapLocationManager after startLocation in onMBaseCreate; the resulting location
	 * drives the tab request.
	 */
	@Override
	public void onLocationFinish(MapLocationInfoBean locationInfoBean) {
		requestMainTab(locationInfoBean) ;
	}
	
	/**
	 * Both callbacks follow the same steps: reveal content, set the status view to EMPTY, drop old
	 * fragments, clear the list, then rebuild. A fresh non-empty tab list wins and is cached;
	 * failing that the cached reply is used; failing both, the defaults are built.
	 */
	private void requestMainTab(final MapLocationInfoBean locationInfoBean) {
		
		CmsManageApi.getCmsMainTab( locationInfoBean.mProvinceId,locationInfoBean.mCityId,locationInfoBean.mAreaId, "",
				"",new BaseCallback<CmaMainTabResponse>() {

					@Override
					public void onSuccess(CmaMainTabResponse response) {
						// Stops the rebuild when the activity is finishing, since it would commit
						// fragment transactions on a closing screen.
						if (isFinishing()) return ;
						mLayoutContainer.showContentView(); 
						mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
						removeOldFragments();
						mFragmentList.clear() ;
						if (null != response.body && null != response.body.tabs && response.body.tabs.size() > 0) {
							// 缓存数据
							CmsCacheManager.cacheMainTabResponse(response);
							// The cache toggle is false for fresh server tabs and true exactly
							// when tabs come from the cache.
							CmsCacheManager.setCmsCacheToggle(false);
							// 初始化数据
							initMainTab(response,locationInfoBean);
						} else {
							CmaMainTabResponse cmsMainTabBeanList = CmsCacheManager.getMainTabCacheResponse() ;
							CmsCacheManager.setCmsCacheToggle(null != cmsMainTabBeanList);
							if (null == cmsMainTabBeanList) {
								// 显示默认的底部tab
								mMainTabView.setDefaultData();
								// 显示默认的 生活、类目、活动、购物车、我的 tab 页面
								initDefaultFragment(locationInfoBean);
							} else {
								// 初始化缓存数据
								initMainTab(cmsMainTabBeanList,locationInfoBean);
							}
						}
					}

					@Override
					public void onError(int errCode, String msg) {
						// An error follows the same fallback as an empty reply: cache if present,
						// otherwise default tabs.
						if (isFinishing()) return ;
						mLayoutContainer.showContentView(); 
						mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
						removeOldFragments();
						mFragmentList.clear() ;
						CmaMainTabResponse cmsMainTabBeanList = CmsCacheManager.getMainTabCacheResponse() ;
						CmsCacheManager.setCmsCacheToggle(null != cmsMainTabBeanList);
						if (null == cmsMainTabBeanList) {
							// 显示默认的底部tab
							mMainTabView.setDefaultData();
							initDefaultFragment(locationInfoBean);
						} else {
							// 初始化缓存数据
							initMainTab(cmsMainTabBeanList,locationInfoBean);
						}
					}
		}, null);
	}

	/**
	 * 初始化底部tab导航栏   并显示对应的页面
	 */
	private void initMainTab(CmaMainTabResponse response, MapLocationInfoBean locationInfoBean) {
		// Builds exactly one fragment per tab so list index matches tab index. Example: a
		// page-type tab, a tab with no action, and a tab whose typeId matches neither type give a
		// CMS fragment and two plain placeholders.
		Fragment mFragment = null ;
		// The tab view is refreshed from the same list before fragments are built, so its item
		// positions line up with mFragmentList.
		mMainTabView.refreshData(response.body.tabs,response.body.background) ;
		int size = response.body.tabs.size() ;
		for (int i = 0; i < size; i++) {
			CmsMainTabBean tabBean = response.body.tabs.get(i) ;
			// Fragments are added only for tabs whose action matches one of the types below. A tab
			// without an action, or with another type, gets an empty placeholder.
			if (null != tabBean.action) {
				String className = tabBean.action.typeId ;
				String dstViewId = tabBean.action.dstViewId ;
				if ("P0100000000".equals(className)) {
					mFragment = CmsFrameFragment.getInstanceForTab(dstViewId,  locationInfoBean);
					mFragmentList.add(mFragment) ;
				} else if ("N0100000000".equals(className)) {
					// Only these two destination ids create a fragment for this type; any other id
					// falls through to a placeholder.
					if ("1401000000".equals(dstViewId)) {
						mFragment = new OldShopCartFragment();
						mFragmentList.add(mFragment) ;
						
					} else if ("1501000000".equals(dstViewId)) {
						mFragment = new MineFragment();
						mFragmentList.add(mFragment) ;
					}
				}
			}
			// The list held i entries before this tab, so an unchanged size means nothing was
			// added. Example: at i 1 with size still 1, a placeholder is added and size becomes 2.
			if (mFragmentList.size() == i) {
				mFragmentList.add(new Fragment());
			}
		}
		// Attaches the new fragments and shows mPendingPosition, or index 0 when that is out of
		// range.
		commitFragment() ;
	}
	
	@Override
	public void onTabItemClick(View view, int tabPosition, CmsMainTabBean tabBean) {
		// The clicked tab's index maps straight to the fragment at the same list index.
		setTabPosition(tabPosition) ;
	}
	
	/**
	 * Event-bus subscriber that opens a CMS page preview, passing the JSON under the key the
	 * preview activity reads.
	 */
	@Subscriber(tag = "tag_cms_page_preview")
	public void previewCmsPage (String jsonString) {
		Intent intent = new Intent(this,CmsFrameActivity.class) ;
		intent.putExtra("key_bundle_data_1", jsonString);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Removes the receivers and listeners added at startup, so neither broadcasts nor the
		// singleton location manager call back into a destroyed activity.
		super.onDestroy();
        unregisterReceiver(loginReceiver);
        unregisterReceiver(signOutReceiver);
		mMainTabView.removeOnTabItemClickListener(this);
		MapLocationManager.getInstance().removeLocationListener(this);
	}

	@Override
	protected boolean doRegisterEventBus() {
		// Returning true enables the @Subscriber methods in this class.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here: it opens a confirm dialog instead of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this);
			mBaseSimpleDialog.setMessage("确定退出我连网吗？");
			mBaseSimpleDialog.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			mBaseSimpleDialog.setTitle("温馨提示");
			mBaseSimpleDialog.setLeftBtnText("取消");
			mBaseSimpleDialog.setRightBtnText("确定");
			mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
				@Override
				public void mbaseSimpleDialogLeftBtnClick(View button, Dialog dialog) {

				}

				@Override
				public void mbaseSimpleDialogRightBtnClick(View button, Dialog dialog) {
					try{
						// Confirming launches the home screen, moving this task to the background
						// without finishing it; if that launch throws, the activity finishes
						// instead.
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addCategory(Intent.CATEGORY_HOME);
						startActivity(intent);
					}catch (Exception e){
						finish();
						e.printStackTrace();
					}


				}
			});
			mBaseSimpleDialog.show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the invite dialog only when isShowPointsWindow() is true and the raw field also equals
	 * 1; errors are ignored.
	 */
	private void UpdateVersion() {
		LoginApi.checkAppUpgrade(new BaseCallback<AppUpgradeResponse>() {
			@Override
			public void onSuccess(AppUpgradeResponse mAppUpgradeResponse) {
				if (mAppUpgradeResponse != null && mAppUpgradeResponse.body != null) {
					if (mAppUpgradeResponse.body.isShowPointsWindow() && mAppUpgradeResponse.body.isShowPointsWindow == 1) {
						payDialog();

					}
				}
			}

			@Override
			public void onError(int errCode, String msg) {

			}
		});
	}
	/**
	 * Inflates the invitation layout into an alert dialog with a transparent background; the
	 * delete text closes it and the image starts sharing.
	 */
	private void payDialog() {
		View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_invitation, null, false);
		final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).setView(view).create();
		TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
		ImageView iv_RedPacketIv = (ImageView) view.findViewById(R.id.iv_RedPacketIv);
		// 背景透明
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		iv_RedPacketIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A user who is not logged in is sent to the login screen, and nothing is shared.
				if (!AppTools.isLogin()) {
					ActivityJumpManager.toMine_activity_LoginActivity(getApplication());
					return;
				}
				// Storage permission must be granted before sharing; if not, it is requested with
				// request code 100 and nothing is shared on this tap.
				if (ContextCompat.checkSelfPermission(MainActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED) {
					// Without loaded invite data, or with status 2 or 0, the share link has an
					// empty invite code and no message or image; other statuses use the fields
					// copied by requestInvite.
					if (bean == null || bean.status == 2 || bean.status == 0) {
						ShareUtil.getInstance(MainActivity.this).initWechat("我连推荐", "https://shop.example/app/reg?referid=" + ConsumerApplication.getUserId_2() + "&invitecode=", "", "").share_wechat();
					} else {
						ShareUtil.getInstance(MainActivity.this).initWechat("我连推荐", "https://shop.example/app/reg?referid=" + ConsumerApplication.getUserId_2() + "&invitecode=" + invite_code, shareMsg, shareImg).share_wechat();
					}
				} else {
					ActivityCompat.requestPermissions(MainActivity.this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							100);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Invite data written by requestInvite callbacks and read when the dialog image is tapped;
	 * they stay null until a reply with status 1 arrives.
	 */
	private InviteCodeBean bean;
	private String invite_code;
	private String shareMsg;
	private String shareImg;
	private void requestInvite() {
		// Stores the body only when the meta code is 200; with status 1 it also copies the invite
		// code and share text and image, while other statuses store the bean and copy nothing.
		InviteCodeApi.getInviteCodeInfo(ConsumerApplication.getUserId_2(), new BaseMetaCallBack<InviteCodeResponse>() {
			@Override
			public void onSuccess(InviteCodeResponse response, int commandOptType) {
				if (response.meta.code == 200) {
					bean = response.body;
					if (bean != null && bean.status == 1) {
						invite_code = bean.invite_code;
						shareMsg = bean.shareInfo.shareMsg;
						shareImg = bean.shareInfo.shareImg;

					} else if(bean != null && bean.status == 2) {


					}else if (bean != null) {
						int no_invite_tag = bean.status;
					}

				}

			}

			@Override
			public void onError(int errCode, String msg, int commandOptType) {

			}
		}, null);
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		// Invite data is requested again each time the screen restarts or resumes, as well as at
		// create, so the share link reflects the latest state.
		requestInvite();
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestInvite();
	}

	@Override
	public boolean isSupportSwipeBack() {
		return false;
	}
}
