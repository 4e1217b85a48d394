/*
 * Drives a CMS page by turning location and server responses into views that it hands to an
 * OnCmsFrameView. Location comes from setLocationInfoBean or onLocationFinish, and must be set
 * before either request method runs, because both read mLocationInfoBean without a null check.
 * requestFrameData builds the page shell: background, navigation bar, scrollable tabs and bottom
 * menu. requestFullPageData then chooses one of four layouts from the last module, falling back to
 * cached responses when a body is empty or the request fails. The layout fields it sets are later
 * read by isCanDoRefresh and the sub-field click subscriber, and destroyPresenter undoes the
 * EventBus and location registrations made here.
 */
package com.solveren.consumer.cms.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.normelin.royal.activity.CityListActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.elsabex.view.stick.HeaderViewPager;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.cms.CmsFrameResponse;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.bean.cms.CmsViewResponse;
import com.solveren.bean.location.MapLocationInfoBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsFrameView;
import com.solveren.consumer.cms.impl.OnCmsListPatternView;
import com.solveren.consumer.cms.impl.OnCmsScrollListener;
import com.solveren.consumer.cms.ui.CmsFrameFragment;
import com.solveren.consumer.cms.util.CmsCacheManager;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.consumer.cms.widget.CmsControlledScrollView;
import com.solveren.consumer.cms.widget.CmsHorizontalScrollTabView;
import com.solveren.consumer.cms.widget.CmsNavigationView;
import com.solveren.consumer.cms.widget.CmsSideScrollTabView;
import com.solveren.consumer.cms.widget.CmsSingleClassFilterContainerView;
import com.solveren.consumer.cms.widget.CmsTabFragmentViewpager;
import com.solveren.consumer.location.MapLocationManager;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.SizeUtils;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * All three scroll sources (list pattern views, the header viewpager and the plain scroll view)
 * are forwarded to mCmsFrameView.onVerticalScrollOffset, so the view sees one offset stream
 * whichever layout is active.
 */
public class CmsFrameFragmentPresenter implements OnCmsScrollListener, HeaderViewPager.OnScrollListener, MapLocationManager.OnLocationListener{
	/**
	 * Passed as the request tag only for the frame request; the full-page request passes null
	 * instead.
	 */
	private final String TAG = "getCmsFrameData";
	private Activity mActivity;
	private OnCmsFrameView mCmsFrameView;
	/**
	 * Pixel width handed to every tab fragment and module view created later; it is reduced by
	 * 100dp whenever a side-tab frame is handled, so values read after that are narrower.
	 */
	private int mDispenseWidth;

	private FragmentManager mFragmentManager;

	/* 当前位置信息 */
	private MapLocationInfoBean mLocationInfoBean;
	/* 保存页面ID */
	private String mViewId;

	/**
	 * Sticky registration makes the subscriber methods below eligible for previously posted sticky
	 * events as soon as the presenter exists.
	 */
	public CmsFrameFragmentPresenter(Activity activity, FragmentManager fragmentManager, OnCmsFrameView cmsFrameView) {
		this.mActivity = activity;
		this.mCmsFrameView = cmsFrameView;
		EventBus.getDefault().registerSticky(this);
		this.mFragmentManager = fragmentManager;
		this.mIntervalAddPresenter = new CmsModuleIntervalAddPresenter(this.mActivity);
	}

	/**
	 * 设置content最大可用宽度
	 * @param width
	 */
	public void setMaxDispenseWidth(int width) {
		this.mDispenseWidth = width;
	}

	/**
	 * 设置位置信息Bean, 保存其拷贝
	 * @param locationInfoBean
	 */
	public void setLocationInfoBean(MapLocationInfoBean locationInfoBean) {
		// A null argument throws here, and the clone keeps later changes to the caller's bean from
		// reaching this presenter.
		this.mLocationInfoBean = locationInfoBean.clone();
	}

	/**
	 * 获取当前定位信息等其他信息
	 * @return
	 */
	public MapLocationInfoBean getLocationInfoBean() {
		return mLocationInfoBean;
	}

	/**
	 * 开始定位
	 */
	public void startLocation() {
		// Results arrive in onLocationFinish; the listener stays attached until destroyPresenter
		// removes it.
		MapLocationManager.getInstance()
				          .addLocationListener(this)
				          .startLocation();
	}

	@Override
	public void onLocationFinish(MapLocationInfoBean locationInfoBean) {
		// Results that arrive after the activity finishes, or after destroyPresenter has nulled
		// mActivity, are dropped.
		if (mActivity != null && !mActivity.isFinishing()) {
			this.mLocationInfoBean = locationInfoBean.clone();
			if (mCmsFrameView != null) {
				// The flag passed on is false only when the province id equals "-1", and true for
				// any other value including null.
				mCmsFrameView.onLocationFinish(mLocationInfoBean, ! "-1".equals(mLocationInfoBean.mProvinceId));
			}
		}
	}

	/**
	 * 请求框架结构数据
	 * @param viewId     当前页面viewId
	 * @param isNested   是否嵌套子页面，如果为true则不需要导航信息
	 */
	public void requestFrameData(final String viewId, final boolean isNested) {
		// Nested tab pages leave mViewId as the top-level page id, which is later stamped into
		// modules as dependViewId and sent with analytics events.
		if (! isNested)
		    mViewId = viewId;

		// isNested is sent as 1 or 0; nested requests ask the server for no navigation data.
		CmsManageApi.getCmsFrameData(viewId, isNested ? 1 : 0, mLocationInfoBean.mProvinceId,
				mLocationInfoBean.mCityId, mLocationInfoBean.mAreaId,
				new BaseCallback<CmsFrameResponse>() {
			@Override
			public void onSuccess(CmsFrameResponse response) {
				if (mActivity != null && !mActivity.isFinishing()) {
					if (response.body != null) {
						// A fresh non-null body is cached under viewId before rendering, so a
						// later empty or failed request for the same id can reuse it.
						CmsCacheManager.cacheCmsConfigResponse(viewId, response);
						handleCmsConfigData(viewId, isNested, mLocationInfoBean, response);
					} else {
						// A null body is treated like a failure: the cached frame is rendered if
						// present, otherwise the view is told the page is empty.
						CmsFrameResponse cacheResponse = CmsCacheManager.getCmsConfigCacheResponse(viewId);
						if (cacheResponse != null) {
							handleCmsConfigData(viewId, isNested, mLocationInfoBean, cacheResponse);
						} else {
							if (mCmsFrameView != null) {
								mCmsFrameView.onViewFramePageEmpty();
							}
						}
					}
				}
			}

			@Override
			public void onError(int code, String msg) {
				if (mActivity != null && !mActivity.isFinishing()) {
					// The error code and message reach the view only when no cached frame exists
					// for this viewId.
					CmsFrameResponse cacheResponse = CmsCacheManager.getCmsConfigCacheResponse(viewId);
					if (cacheResponse != null) {
						handleCmsConfigData(viewId, isNested, mLocationInfoBean, cacheResponse);
					} else {
						if (mCmsFrameView != null) {
							mCmsFrameView.onViewFrameRequestError(code, msg);
						}
					}
				}
			}
		}, TAG);
	}

	private CmsNavigationView mNavigationView;
	private CmsSingleClassFilterContainerView mFilterContainerView;

	/**
	 * Emits the page shell in a fixed order: request success, background, navigation, tabs or own
	 * content, then bottom menu. response.body must be non-null, which both callers ensure.
	 */
	private void handleCmsConfigData(final String viewId, boolean isNested, final MapLocationInfoBean locationInfoBean, CmsFrameResponse response) {
		if (mCmsFrameView != null) {
			mCmsFrameView.onViewFrameRequestSuccess();
		}

		final CmsFrameResponse.CmsHeadViewResponseBodyBackground headViewResponseBodyBackground = response.body.background;
		// Only colors starting with "#" are forwarded; for example "#FFFFFF" passes while "white"
		// or an empty string is ignored.
		if (headViewResponseBodyBackground != null && !StringUtil.isEmpty(headViewResponseBodyBackground.color) && headViewResponseBodyBackground.color.startsWith("#")) {

			if (mCmsFrameView != null) {
				mCmsFrameView.onViewBackgroundColor(headViewResponseBodyBackground.color);
			}
		}

		/* 顶部导航信息 */
		final CmsFrameResponse.CmsHeadViewResponseBodyNavigation headViewResponseBodyNavigation = response.body.navigation;
		// Each handled top-level frame builds a new navigation view and replaces the reference
		// used by updateUnreadMsgNum and setSelectedCityName.
		if (! isNested && headViewResponseBodyNavigation != null) {
			mNavigationView = new CmsNavigationView(mActivity);

			mNavigationView.setLocationInfo(locationInfoBean.mProvinceId, locationInfoBean.mCityId, locationInfoBean.mAreaId);
			mNavigationView.setDatas(viewId, headViewResponseBodyNavigation);
			mNavigationView.setLocationAddress(locationInfoBean.mLocationName);
			// The listener captures the location bean passed into this call, not later values of
			// mLocationInfoBean, so it reflects the location at render time.
			mNavigationView.setLocationClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_area = new Intent(mActivity, CityListActivity.class);
					// City name and id are sent only together and only when a name exists; the
					// page id is always sent so the city list knows its origin page.
					if (! TextUtils.isEmpty(locationInfoBean.mLocationName)) {
						intent_area.putExtra("nowSelectArea", locationInfoBean.mLocationName);   // 设置当前选择的地址
						intent_area.putExtra("nowSelectCityId", locationInfoBean.mCityId);
					}

					intent_area.putExtra("key_bundle_cms_location_from_id", mViewId);
					mActivity.startActivity(intent_area);

					TalkingDataManager.onEvent("#0001", mViewId);
				}
			});

			if (mCmsFrameView != null) {
				mCmsFrameView.onNavigationView(mNavigationView);
			}
		}

		/* 可滚动的Tab导航，按类型分为横向Tab和侧边Tab */
		CmsFrameResponse.CmsHeadViewResponseBodyScrollable scrollableTab = response.body.scrollableTab;
		// A tab list with entries and an unrecognised typeId renders no tabs and also skips
		// onCurrentPageContent.
		if (scrollableTab != null && scrollableTab.tabs != null && scrollableTab.tabs.size() > 0) {
			if ("T0100000002".equals(scrollableTab.typeId)) {
				CmsHorizontalScrollTabView cmsHorizontalScrollTabView = new CmsHorizontalScrollTabView(mActivity);
				cmsHorizontalScrollTabView.setDataList(scrollableTab, new CmsHorizontalScrollTabView.OnItemTabSelectedListener() {

					@Override
					public void onItemTabSelected(int itemPosition, String tabViewId) {
						if (mCmsFrameView != null) {
							// Every selection builds a new nested fragment (isNested true) using
							// the location and width current at click time.
							CmsFrameFragment cmsFrameFragment = CmsFrameFragment.getInstance(tabViewId, mLocationInfoBean, mDispenseWidth, true);
							mCmsFrameView.onAddPageContentFragment(cmsFrameFragment);
						}
					}
				});

				if (mCmsFrameView != null) {
					mCmsFrameView.onScrollTabsView(cmsHorizontalScrollTabView, scrollableTab.typeId);
				}
			} else if ("T0100000003".equals(scrollableTab.typeId)) {
				// 可用宽度减去侧边Tab占用的宽度(100dp)
				mDispenseWidth -= SizeUtils.dp2px(100.0F);

				CmsSideScrollTabView sideScrollTabView = new CmsSideScrollTabView(mActivity);
				sideScrollTabView.refreshUI(scrollableTab, new CmsSideScrollTabView.OnTabItemClickListener() {
					@Override
					public void onTabItemClick(String interactionId, String gotoViewId) {
						if (mCmsFrameView != null) {
							CmsFrameFragment cmsFrameFragment = CmsFrameFragment.getInstance(gotoViewId, mLocationInfoBean, mDispenseWidth, true);
							mCmsFrameView.onAddPageContentFragment(cmsFrameFragment);
						}
						TalkingDataManager.onEvent("C0015", interactionId);
					}
				});

				if (mCmsFrameView != null) {
					mCmsFrameView.onScrollTabsView(sideScrollTabView, scrollableTab.typeId);
				}
			}
		} else {
			// Without tabs, the frame's own viewId is loaded as the page content.
			if (mCmsFrameView != null) {
				mCmsFrameView.onCurrentPageContent(viewId);
			}
		}

		/* 底部悬浮菜单View */
		CmsModuleBean btmToolBar = response.body.btmToolBar;
		// The bottom menu is built only with a pattern type and at least one menu button.
		if (btmToolBar != null && ! StringUtil.isEmpty(btmToolBar.patternTypeId) && (btmToolBar.btmMenuButtonList != null && btmToolBar.btmMenuButtonList.size() > 0)) {
			CmsBaseView patternView = CmsCommonUtils.getPatternView(mActivity, btmToolBar.patternTypeId);
			if (patternView != null) {
				patternView.setDatas(btmToolBar, mDispenseWidth, null);
			}

			if (mCmsFrameView != null) {
				// When getPatternView finds no view for the type, null is still passed to the
				// callback.
				mCmsFrameView.onBottomMenuView((View) patternView, btmToolBar.patternTypeId);
			}
		}
	}

	private CmsModuleIntervalAddPresenter mIntervalAddPresenter;
	private boolean refreshEnable;
	private boolean loadMoreEnable;
	private CmsControlledScrollView mScrollView;            //不带子页面导航tab的情况
	private LinearLayout mScrollViewContainer;              //不带子页面导航tab的情况
	private HeaderViewPager mHeaderViewPager;
	private CmsTabFragmentViewpager mFragmentViewpager;

	/**
	 * These three flags and the layout fields below are set by handleCmsModuleData and select the
	 * branch taken in isCanDoRefresh.
	 */
	private boolean isFilterPattern; 		// 是否分类筛选Pattern
	private boolean isListModule; 			// 当前Pattern是否是列表类型
	private boolean hasSubField; 			// 是否有子分类组件
	private OnCmsListPatternView mNoFieldBaseView;

	/**
	 * 根据viewId请求页面视图数据
	 * @param viewId
	 */
	public void requestFullPageData(final String viewId) {
		// Same cache fallback as the frame request, except a body counts as empty when its module
		// list is null or has no entries.
		CmsManageApi.getCmsFullPageModule(viewId, mLocationInfoBean.mProvinceId,
				mLocationInfoBean.mCityId, mLocationInfoBean.mAreaId,
											new BaseCallback<CmsViewResponse>() {
				@Override
				public void onSuccess(CmsViewResponse response) {
					if (mActivity != null && !mActivity.isFinishing()) {
						if (response.body != null && response.body.modules != null && response.body.modules.size() > 0) {
							CmsCacheManager.cacheCmsModuleResponse(viewId, response);
							handleCmsModuleData(response);
						} else {
							CmsViewResponse cacheResponse = CmsCacheManager.getCmsModuleCacheResponse(viewId);
							if (cacheResponse != null) {
								handleCmsModuleData(cacheResponse);
							} else {
								if (mCmsFrameView != null) {
									// With neither fresh data nor a cache, success is reported
									// with a null body instead of an error.
									mCmsFrameView.onFullPageDataRequestSuccess(null);
								}
							}
						}
					}
				}
				@Override
				public void onError(int code, String msg) {
					if (mActivity != null && !mActivity.isFinishing()) {
						CmsViewResponse cacheResponse = CmsCacheManager.getCmsModuleCacheResponse(viewId);
						if (cacheResponse != null) {
							handleCmsModuleData(cacheResponse);
						} else {
							if (mCmsFrameView != null) {
								mCmsFrameView.onFullPageDataRequestError(code, msg);
							}
						}
					}
				}
			}, null);
	}

	/**
	 * Requires at least one module, which holds because both fresh and cached responses are
	 * checked or stored only when non-empty.
	 */
	private void handleCmsModuleData(CmsViewResponse response) {
		if (mCmsFrameView != null) {
			mCmsFrameView.onFullPageDataRequestSuccess(response.body);
		}
		refreshEnable = response.body.pullToRefresh;
		loadMoreEnable = response.body.pushToLoadMore;

		// Clears module additions left over from an earlier render before new modules are queued.
		mIntervalAddPresenter.clear();

		final ArrayList<CmsModuleBean> params = response.body.modules;

		// 为每个模块及其子模块补充位置等信息
		for (CmsModuleBean param : params) {
			// Location and page id are stamped on top-level modules and their direct sub-modules
			// only; deeper levels are not touched.
			addExtraInfoForModuleBean(param);

			if (param.subModules != null && param.subModules.size() > 0) {
				for (CmsModuleBean param2 : param.subModules) {
					addExtraInfoForModuleBean(param2);
				}
			}
		}

		ArrayList<CmsModuleBean> modules = response.body.modules;
		// The last module decides the layout and the earlier ones become header content. For
		// example, with [banner, grid, list], if list is a list pattern, banner and grid go into a
		// header inside the list view.
		CmsModuleBean lastChild = modules.get(params.size() - 1);

		hasSubField = CmsCommonUtils.isMultiColumnModule(lastChild);
		if (hasSubField) {
			addSubFieldPatternRootPage(params);
		} else if ((isFilterPattern = lastChild.filterComponent != null && (! StringUtil.isEmpty(lastChild.filterComponent.requestUrl)))) {
			mFilterContainerView = new CmsSingleClassFilterContainerView(mActivity);
			if (mCmsFrameView != null) {
				mCmsFrameView.onAddPageContentView(mFilterContainerView);
			}

			// Unlike the other layouts, the filter container receives the whole module list,
			// including the last module.
			mFilterContainerView.setDatas(mFragmentManager, params, mDispenseWidth, loadMoreEnable);
		} else if (isListModule = CmsCommonUtils.isListPatternModule(lastChild.patternTypeId)) {
			addListRootPatternRootPage(params);
		} else {
			addScrollViewRootPage(params);
		}
	}

	/**
	 * The header viewpager holds the earlier modules in its header container, and the last
	 * module's tabs fill the fragment viewpager below it.
	 */
	private void addSubFieldPatternRootPage(ArrayList<CmsModuleBean> params) {
		CmsModuleBean lastModule = params.get(params.size() - 1);
		View headerView = LayoutInflater.from(mActivity).inflate(R.layout.cms_common_header_viewpager_layout, null);
		if (mCmsFrameView != null) {
			mCmsFrameView.onAddPageContentView(headerView);
		}

		mHeaderViewPager = (HeaderViewPager) headerView.findViewById(R.id.cms_header_viewpager);
		mHeaderViewPager.setOnScrollListener(this);
		LinearLayout linearLayout = (LinearLayout) headerView.findViewById(R.id.cms_header_container);

		// subList is a view over params that excludes the last module, which the fragment
		// viewpager receives instead.
		mIntervalAddPresenter.addModulesToPage(params.subList(0, params.size() - 1), mDispenseWidth, new CmsTargetCmsLoadDataFinishListener(linearLayout));

		mFragmentViewpager = (CmsTabFragmentViewpager) headerView.findViewById(R.id.cms_tab_fragment_viewpager);
		mFragmentViewpager.setDatas(lastModule, mDispenseWidth, mFragmentManager, loadMoreEnable);

		if (mFragmentViewpager.getViewPagerFragments().size() > 0) {
			// The first tab fragment is cast to ScrollableContainer so the header knows which view
			// scrolls beneath it.
			mHeaderViewPager.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) mFragmentViewpager.getViewPagerFragments().get(0));
			mFragmentViewpager.setCurrentItem(0);
		}
	}

	/**
	 * List pattern View
	 * @param params
	 */
	private void addListRootPatternRootPage(ArrayList<CmsModuleBean> params) {
		CmsModuleBean lastModule = params.get(params.size() - 1);
		// A missing pattern view reports error 101 only when a view callback exists; otherwise the
		// instanceof check below fails and nothing is added.
		CmsBaseView cmsBaseView = CmsCommonUtils.getPatternView(mActivity, lastModule.patternTypeId);
		if (cmsBaseView == null) {
			if (mCmsFrameView != null) {
				mCmsFrameView.onFullPageDataRequestError(101, "页面初始化异常");
				return ;
			}
		}

		if (cmsBaseView instanceof OnCmsListPatternView) {
			cmsBaseView.setDatas(lastModule, mDispenseWidth, null);
			mNoFieldBaseView = (OnCmsListPatternView) cmsBaseView;
			mNoFieldBaseView.setOnCmsScrollListener(this);
			if (mCmsFrameView != null) {
				mCmsFrameView.onAddPageContentView((View) mNoFieldBaseView);
			}

			if (loadMoreEnable) {
				mNoFieldBaseView.setLoadMoreEnable();
			}

			LinearLayout linearLayout = new LinearLayout(mActivity);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			// The header at position 1 holds the preceding modules, which are loaded
			// asynchronously into it by the interval presenter.
			mNoFieldBaseView.addHeaderView(1, linearLayout);
			mIntervalAddPresenter.addModulesToPage(params.subList(0, params.size() - 1), mDispenseWidth, new CmsTargetCmsLoadDataFinishListener(linearLayout));
		} else {
			if (mCmsFrameView != null) {
				mCmsFrameView.onFullPageDataRequestError(101, "页面初始化异常");
			}
		}
	}

	private void addScrollViewRootPage(ArrayList<CmsModuleBean> params) {
		// The scroll view and its container are created once and reused across renders; both are
		// emptied before the container is re-added.
		if (mScrollView == null) {
			mScrollView = new CmsControlledScrollView(mActivity);
			mScrollView.setVerticalScrollBarEnabled(false);
			mScrollView.setOnScrollListener(new CmsControlledScrollView.OnScrollListener() {
				@Override
				public void onScroll(int scrollY) {
					if (mCmsFrameView != null) {
						mCmsFrameView.onVerticalScrollOffset(scrollY);
					}
				}
			});
		}

		mScrollView.removeAllViews();
		if (mScrollViewContainer == null) {
			mScrollViewContainer = new LinearLayout(mActivity);
			mScrollViewContainer.setOrientation(LinearLayout.VERTICAL);
			mScrollViewContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}

		mScrollViewContainer.removeAllViews();
		mScrollView.addView(mScrollViewContainer);

		if (mCmsFrameView != null) {
			mCmsFrameView.onAddPageContentView(mScrollView);
		}

		mIntervalAddPresenter.addModulesToPage(params, mDispenseWidth, new CmsTargetCmsLoadDataFinishListener(mScrollViewContainer));
	}

	/**
	 * Pull-to-refresh stays off unless the response enabled it; otherwise the decision is
	 * delegated to the active layout. The plain scroll view allows it only at scrollY 0 or less
	 * while isMoveVertical reports vertical movement.
	 */
	public boolean isCanDoRefresh() {
		boolean canRefresh = false;

		if (refreshEnable) {
			if (hasSubField && mHeaderViewPager != null) {
				canRefresh = mHeaderViewPager.canPtr();
			}
			// 单级分类筛选模块，根据分类View判断
			else if (isFilterPattern && mFilterContainerView != null) {
				canRefresh = mFilterContainerView.canPtr();
			} else if (isListModule && mNoFieldBaseView != null) {
				canRefresh = mNoFieldBaseView.canDoRefresh();
			} else if (mScrollView != null && mScrollView.getScrollY() <= 0 && mScrollView.isMoveVertical()) {
				canRefresh = true;
			}
		}

		return canRefresh;
	}

	@Override
	public void onVerticalScrollOffset(int offset) {
		if (mCmsFrameView != null) {
			mCmsFrameView.onVerticalScrollOffset(offset);
		}
	}


	//------------------------ Header回调----------------------------------
	@Override
	public void onScroll(int currentY, int maxY) {
		if (mCmsFrameView != null) {
			mCmsFrameView.onVerticalScrollOffset(currentY);
		}
	}
	//------------------------子字段点击事件处理----------------------------------
	@Subscriber(tag = "tag_cms_subfield_item_click")
	public void onCmsSubFieldClick(MBaseEvent cmsEvent) {
		// Only the sub-field layout sets both pagers, so events in other layouts are ignored.
		if (mActivity == null || mFragmentViewpager == null || mHeaderViewPager == null) {
			return ;
		}

		// The event key must be a decimal tab index, and a non-numeric key throws
		// NumberFormatException. An index equal to or above the fragment count is ignored.
		int index = Integer.parseInt(cmsEvent.getKey());

		if (mFragmentViewpager.getViewPagerFragments().size() > index) {
			mFragmentViewpager.setCurrentItem(index);
			HeaderScrollHelper.ScrollableContainer scrollableContainer = (HeaderScrollHelper.ScrollableContainer) mFragmentViewpager.getViewPagerFragments().get(index);
			View view = scrollableContainer.getScrollableView();
			// The chosen list is reset to its top before becoming the header's scroll container,
			// so header and list start aligned.
			if (view instanceof OnCmsListPatternView) {
				((OnCmsListPatternView) view).scrollToTop();
			}

			mHeaderViewPager.setCurrentScrollableContainer(scrollableContainer);
		}
	}

	//------------------------未读消息数更新事件----------------------------------
	@Subscriber(tag = "tag_index_change_msg_number")
	public void updateUnreadMsgNum(int num) {
		if (mActivity != null && mNavigationView != null) {
			mNavigationView.setWoXinMessageNumber(num);
		}
	}

	/**
	 * Changes only the navigation label, not mLocationInfoBean, so later requests keep the
	 * previous ids.
	 */
	public void setSelectedCityName(String address) {
		if (mNavigationView != null) {
			mNavigationView.setLocationAddress(address);
		}
	}

	/**
	 * Overwrites any existing values on the module; mLocationInfoBean must be non-null.
	 */
	public void addExtraInfoForModuleBean(CmsModuleBean param) {
		param.cmsLatitude = mLocationInfoBean.mLatitude;
		param.cmsLongitude = mLocationInfoBean.mLongitude;
		param.provId = mLocationInfoBean.mProvinceId;
		param.cityId = mLocationInfoBean.mCityId;
		param.areaId = mLocationInfoBean.mAreaId;
		param.dependViewId = mViewId;
	}

	/**
	 * 注销Presenter中相关引用，并完成注销工作
	 */
	public void destroyPresenter() {
		// Nulled after destroy, so handleCmsModuleData must not run after this.
		if (mIntervalAddPresenter != null) {
			mIntervalAddPresenter.destroy();
			mIntervalAddPresenter = null;
		}
		EventBus.getDefault().unregister(this);
		MapLocationManager.getInstance().removeLocationListener(this);
		// With mActivity null, the isFinishing guards in pending network and location callbacks
		// skip all work.
		mActivity = null;
		mScrollView = null;
		mScrollViewContainer = null;
		mNavigationView = null;
		mNoFieldBaseView = null;
	}
}
