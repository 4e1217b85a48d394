/*
 * Hosts one CMS page. It resolves a location, either from the arguments or by asking the presenter
 * to locate. It then requests the frame layout for the view id, and after that the full-page
 * content whose id the presenter reports through onCurrentPageContent. The presenter fills the
 * top, side-bar, bottom and content containers through the OnCmsFrameView callbacks and switches
 * one shared status view between loading, empty, error and content. Two flags record how far that
 * chain got, so the retry button restarts at the failed step. Pull-to-refresh reloads only the
 * content, event-bus events drive the back-to-top button and city changes, and a nested page can
 * hand its content area to a child fragment.
 */
package com.solveren.consumer.cms.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal.activity.VouchersRechargeActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.view.stick.HeaderViewPager;
import com.solveren.bean.BaseResponseCode;
import com.solveren.bean.cms.CmsViewResponse;
import com.solveren.bean.location.MapLocationInfoBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.OnCmsFrameView;
import com.solveren.consumer.cms.impl.OnCmsListPatternView;
import com.solveren.consumer.cms.presenter.CmsFrameFragmentPresenter;
import com.solveren.consumer.cms.widget.CmsNavigationView;
import com.solveren.consumer.cms.widget.CmsNetWorkStatusCustomView;
import com.solveren.consumer.cms.widget.CmsPtrRefreshHeaderView;
import com.solveren.consumer.cms.widget.CmsSingleClassFilterContainerView;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.base.fragment.normal.MBaseFragment;
import com.solveren.mbaselayout.MBaseLayoutContainer;
import com.solveren.utils.ScreenUtils;
import com.solveren.utils.StringUtils;
import com.alrevex.bean.areas.SelectCityInfo;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.DragTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.simple.eventbus.Subscriber;

/**
 * 1。基础模块所需服务参数初始化
 * 2。页面基础标题栏
 * 3。页面基础列表model
 */
public class CmsFrameFragment extends MBaseFragment implements OnCmsFrameView, PtrHandler, View.OnClickListener {

    /**
     * Argument keys written by getInstance and read back in onMBaseCreateView; both sides must use
     * the same constant.
     */
    private static final String VIEW_ID = "view_id";
    private static final String CMS_NESTED_PAGE = "cms_nested_page";
    private static final String CMS_LOCATION_INFO_BEAN = "cms_location_info_bean";
    private static final String MAX_DISTRI_WIDTH = "max_distri_width";
    /**
     * 回到顶部按钮显示/消失动画的位移距离
     */
    private int mDistance;
    /**
     * 第一页面的根布局
     */
    private View mLlRootView;
    /**
     * 顶部排版View 容器
     */
    private LinearLayout mTopViewContainer;

    /**
     * 顶部侧边栏 容器
     */
    private FrameLayout mSideBarContainer;
    /**
     * cms页面的容器
     */
    private FrameLayout mPageContentContainer;


    /**
     * 页面排版
     */
    private String mViewId;
    /**
     * Content view id, set only by onCurrentPageContent; pull-to-refresh and the last retry branch
     * reuse it, and until that callback runs it stays null.
     */
    private String mFullPageViewId;
    /**
     * 是否嵌入嵌套页面
     */
    private boolean isNestedPage;
    private FragmentManager mFragmentManager;
    private CmsFrameFragmentPresenter mFramePresenter;
    private PtrFrameLayout mPtrFrameLayout;
    /**
     * Progress flags of the load chain, reset in onMBaseCreateView; the retry listener checks
     * location first, then frame, to choose which request to repeat.
     */
    private boolean isFrameSettingSuccess;
    private boolean isLocationSuccess;

    private CmsNetWorkStatusCustomView mCustomStatusView;
    private MBaseLayoutContainer mLoadingStatus;

    private FrameLayout mBottomMenuContainer;
    private ImageView mIvBackTop;
    /**
     * Scroll offset in pixels at which the back-to-top button appears, set to two display heights;
     * a 1920-pixel-tall display gives 3840.
     */
    private int mShowBackTopLimit;
    private ObjectAnimator mEnterAnimator;
    private ObjectAnimator mExitAnimator;
    /**
     * Last offset reported by onVerticalScrollOffset; offsets from sub-lists arriving over the
     * event bus are added to it.
     */
    private int mCurrentBootScroll;
    /**
     * True while the exit animation runs, so further scroll updates below the limit do not restart
     * it; cleared in onAnimationEnd.
     */
    private boolean isDismissAnimator;
    private DragTextView mAddMemberImageView;

    /**
     * Set once a child CmsFrameFragment replaces the content and never reset, so from then on this
     * fragment never shows its own back-to-top button.
     */
    private boolean hasNextFragment;
    /**
     * Width handed to the presenter; defaults to the screen width when the argument is missing.
     */
    private int maxDispenseWidth;


    /**
     * Tab entry point: a top-level, non-nested page sized to the full screen width.
     */
    public static CmsFrameFragment getInstanceForTab(String mViewId, MapLocationInfoBean mLocationInfoBean) {
        return getInstance(mViewId, mLocationInfoBean, com.solveren.utils.ScreenUtils.getScreenWidth(), false);
    }

    /**
     * Puts every parameter into the argument bundle so it survives fragment re-creation; a null
     * location bean makes the fragment locate itself when created.
     */
    public static CmsFrameFragment getInstance(String mViewId, MapLocationInfoBean mLocationInfoBean, int maxWidth, boolean isNestedPage) {
        CmsFrameFragment fragment = new CmsFrameFragment();
        Bundle bundle = new Bundle();
        bundle.putString(VIEW_ID, mViewId);
        bundle.putBoolean(CMS_NESTED_PAGE, isNestedPage);
        bundle.putSerializable(CMS_LOCATION_INFO_BEAN, mLocationInfoBean);
        bundle.putInt(MAX_DISTRI_WIDTH, maxWidth);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean doRegisterEventBus() {
        return true;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.cms_fragment_base_layout);
        MapLocationInfoBean mLocationInfoBean = null;
        // Without arguments, mViewId stays null, the page counts as not nested, maxDispenseWidth
        // stays 0 and locating is started.
        if (getArguments() != null) {
            mViewId = getArguments().getString(VIEW_ID);
            isNestedPage = getArguments().getBoolean(CMS_NESTED_PAGE);
            mLocationInfoBean = (MapLocationInfoBean) getArguments().getSerializable(CMS_LOCATION_INFO_BEAN);
            maxDispenseWidth = getArguments().getInt(MAX_DISTRI_WIDTH, com.solveren.utils.ScreenUtils.getScreenWidth());
        }
        // Child manager, so nested CmsFrameFragments placed in the content container belong to
        // this fragment.
        mFragmentManager = getChildFragmentManager();
        initView();
        //默认滑动到两页之后回到顶部按钮显示
        mShowBackTopLimit = getResources().getDisplayMetrics().heightPixels * 2;
        // Travel distance of the button's slide animation: 80 dp converted to pixels for this
        // display.
        mDistance = DensityUtil.dp2px(getActivity(), 80f);
        isFrameSettingSuccess = false;
        isLocationSuccess = false;

        // The presenter reports back through this fragment's OnCmsFrameView methods, which use the
        // containers and status view bound in initView above.
        mFramePresenter = new CmsFrameFragmentPresenter(getActivity(), mFragmentManager, this);
        mFramePresenter.setMaxDispenseWidth(maxDispenseWidth);
        // A supplied location skips locating: it goes to the presenter and counts as a successful
        // location, which starts the frame request at once.
        if (mLocationInfoBean != null) {
            mFramePresenter.setLocationInfoBean(mLocationInfoBean);
            onLocationFinish(mLocationInfoBean, true);
        } else {
            mFramePresenter.startLocation();
        }

    }


    /**
     * Binds the containers and wires pull-to-refresh and the status overlay; the overlay starts in
     * the loading state and stays until a callback changes it.
     */
    private void initView() {
        mLlRootView = findViewById(R.id.ll_root_view);
        mTopViewContainer = (LinearLayout) findViewById(R.id.top_fix_view_container);
        mSideBarContainer = (FrameLayout) findViewById(R.id.side_bar_container);
        mPageContentContainer = (FrameLayout) findViewById(R.id.cms_content_container);
        mBottomMenuContainer = (FrameLayout) findViewById(R.id.bottom_menu_container);
        mIvBackTop = (ImageView) findViewById(R.id.iv_back_top);
        mIvBackTop.setOnClickListener(this);
        mAddMemberImageView = (DragTextView) findViewById(R.id.iv_addmember);
        mAddMemberImageView.setOnClickListener(this);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);
        // Horizontal swipes inside the content do not start pull-to-refresh.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        CmsPtrRefreshHeaderView mPtrHeader = new CmsPtrRefreshHeaderView(getContext());
        mPtrFrameLayout.setHeaderView(mPtrHeader);
        mPtrFrameLayout.addPtrUIHandler(mPtrHeader);
        // The refresh header stays at least 1400 ms even if the data returns sooner.
        mPtrFrameLayout.setLoadingMinTime(1400);
        mPtrFrameLayout.setPtrHandler(this);

        // The status container wraps the pull-to-refresh layout and switches between it and the
        // custom status view.
        mLoadingStatus = new MBaseLayoutContainer(mPtrFrameLayout);
        mCustomStatusView = new CmsNetWorkStatusCustomView(getActivity());
        mCustomStatusView.setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
                mLoadingStatus.showExtendCustomView(mCustomStatusView);
                // Retry repeats the first step that failed: location, then frame, otherwise page
                // content.
                if (!isLocationSuccess) {
                    //重新进行定位
                    mFramePresenter.startLocation();
                } else if (!isFrameSettingSuccess) {
                    //mViewId 重新进行请求
                    mFramePresenter.requestFrameData(mViewId, isNestedPage);
                } else {
                    mFramePresenter.requestFullPageData(mFullPageViewId);
                }
            }
        });
        mLoadingStatus.addExtendCustomView(mCustomStatusView);
        mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
        mLoadingStatus.showExtendCustomView(mCustomStatusView);
    }

    //下拉刷新事件
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is allowed only when the presenter permits it.
        return mFramePresenter.isCanDoRefresh();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Reloads only the page content, not the frame; refreshComplete is called in both
        // full-page result callbacks.
        mFramePresenter.requestFullPageData(mFullPageViewId);
    }

    @Override
    protected void onMBaseDestroyView() {
        // Releases the presenter and drops the animators; the presenter is rebuilt on the next
        // view creation and the animators on their next use.
        mFramePresenter.destroyPresenter();
        mFramePresenter = null;
        mExitAnimator = null;
        mEnterAnimator = null;
        super.onMBaseDestroyView();
    }

    /*
     * -----------------------------------------------------------------------------------------view request call back-----------------------------------------------------------------------------------------------------------------------------------------
     */


    @Override
    public void onLocationFinish(MapLocationInfoBean mLocationInfoBean, boolean isSuccess) {
        // The frame is requested whether or not locating succeeded; the flag only steers the retry
        // button.
        isLocationSuccess = isSuccess;
        mFramePresenter.requestFrameData(mViewId, isNestedPage);
    }

    @Override
    public void onViewFrameRequestSuccess() {
        // Clears the top container, dropping the views of an earlier frame load.
        isFrameSettingSuccess = true;
        mTopViewContainer.removeAllViews();
    }

    @Override
    public void onViewFramePageEmpty() {
        isFrameSettingSuccess = false;
        // Keeps only a navigation bar found at index 0, so its back action stays available over
        // the empty state; any other top views are dropped.
        View mTopViewForNavigation = mTopViewContainer.getChildAt(0);
        mTopViewContainer.removeAllViews();
        if (mTopViewForNavigation != null && mTopViewForNavigation instanceof CmsNavigationView) {
            mTopViewContainer.addView(mTopViewForNavigation);
        }
        mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
        mLoadingStatus.showExtendCustomView(mCustomStatusView);
    }

    @Override
    public void onViewFrameRequestError(int mErrorCode, String mErrorMsg) {
        isFrameSettingSuccess = false;
        View mTopViewForNavigation = mTopViewContainer.getChildAt(0);
        mTopViewContainer.removeAllViews();
        if (mTopViewForNavigation != null && mTopViewForNavigation instanceof CmsNavigationView) {
            mTopViewContainer.addView(mTopViewForNavigation);
        }
        // A network-error code shows the network-fault state; any other code shows the general
        // error state.
        mCustomStatusView.refreshDataStatus(mErrorCode == BaseResponseCode.CODE_NET_ERROR ? CmsNetWorkStatusCustomView.DataState.NETFAULT : CmsNetWorkStatusCustomView.DataState.ERROR);
        mLoadingStatus.showExtendCustomView(mCustomStatusView);
    }

    @Override
    public void onViewBackgroundColor(String mColor) {
        // A colour Color.parseColor cannot parse keeps the current background.
        try {
            mLlRootView.setBackgroundColor(Color.parseColor(mColor));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNavigationView(CmsNavigationView mView) {
        // The navigation bar's back action closes the page through finish().
        mTopViewContainer.addView(mView);
        mView.setNavigationBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onScrollTabsView(View mTabsTitleView, String mViewId) {
        // Only these two view ids place tab views: the first appends to the top container, the
        // second replaces the side bar's content and makes it visible; other ids are ignored.
        if (mViewId.equals("T0100000002")) {
            mTopViewContainer.addView(mTabsTitleView);
        } else if (mViewId.equals("T0100000003")) {
            mSideBarContainer.setVisibility(View.VISIBLE);
            mSideBarContainer.removeAllViews();
            mSideBarContainer.addView(mTabsTitleView);
        }
    }

    @Override
    public void onBottomMenuView(View mBottomMenuView, String mViewId) {
        // Replaces any previous bottom menu, so repeated frame loads leave only one.
        mBottomMenuContainer.removeAllViews();
        mBottomMenuContainer.addView(mBottomMenuView);
    }


    @Override
    public void onFullPageDataRequestSuccess(CmsViewResponse.CmsViewResponseBody mCmsResponseBody) {
        // Ends the refresh indicator before anything else, for both pulled and programmatic loads.
        mPtrFrameLayout.refreshComplete();
        // A null body shows the empty state; otherwise old child views are removed before content
        // for the new body is added.
        if (mCmsResponseBody == null) {
            mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
            mLoadingStatus.showExtendCustomView(mCustomStatusView);
        } else {
            //重新刷新内容的时候需要清空之前的子级排版
            mPageContentContainer.removeAllViews();

        }
    }

    @Override
    public void onFullPageDataRequestError(int mErrorCode, String mErrorMsg) {
        mPtrFrameLayout.refreshComplete();
        mCustomStatusView.refreshDataStatus(mErrorCode == BaseResponseCode.CODE_NET_ERROR ? CmsNetWorkStatusCustomView.DataState.NETFAULT : CmsNetWorkStatusCustomView.DataState.ERROR);
        mLoadingStatus.showExtendCustomView(mCustomStatusView);
    }

    @Override
    public void onCurrentPageContent(String mViewId) {
        // Remembers the content id for refresh and retry, then shows loading and requests that
        // content.
        mFullPageViewId = mViewId;
        mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
        mLoadingStatus.showExtendCustomView(mCustomStatusView);
        mFramePresenter.requestFullPageData(mFullPageViewId);
    }

    @Override
    public void onAddPageContentView(View mContentView) {
        // Views are appended, so several can stack; the back-to-top click looks only at the first.
        // The status view is reset to empty while it is hidden behind the content.
        mPageContentContainer.addView(mContentView);
        mLoadingStatus.showContentView();
        mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
    }

    @Override
    public void onAddPageContentFragment(CmsFrameFragment mFrameFragment) {
        // A nested page replaces the content area with a child fragment and turns off this
        // fragment's back-to-top handling; commitAllowingStateLoss lets the replace run even after
        // the state is saved, at the cost of it not being restored.
        hasNextFragment = true;
        mLoadingStatus.showContentView();
        mPageContentContainer.removeAllViews();
        mFragmentManager.beginTransaction().replace(R.id.cms_content_container, mFrameFragment).commitAllowingStateLoss();
        mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
    }

    @Override
    public void onVerticalScrollOffset(int y) {
        mCurrentBootScroll = y;
        showAndHideBackTopIcon(y);
    }


    /**
     * Sub-lists report their own scroll depth over the event bus, and it is added to the outer
     * offset; for example 1000 plus 3000 gives 4000, which passes a 3840 limit. Ignored when the
     * fragment has no activity or is detached.
     */
    @Subscriber(tag = "tag_cms_subfield_list_back_top")
    public void onToggleBackTopIconEvent(MBaseEvent mEvent) {
        if (getActivity() != null && !isDetached()) {
            if ("key_cms_subfield_list_back_top".equalsIgnoreCase(mEvent.getKey())) {
                Integer mVerticalScrollY = (Integer) mEvent.getArgs();
                showAndHideBackTopIcon(mCurrentBootScroll + mVerticalScrollY);
            }
        }
    }

    /**
     * Nested pages ignore city changes and only the top-level page reloads; a blank city name is
     * ignored too.
     */
    @Subscriber(tag = "tag_cms_city_selected")
    public void selectCityResult(SelectCityInfo action) {
        if (isNestedPage) {
            return;
        }
        String mSelectCityName = action.selectName;
        if (StringUtils.isTrimEmpty(mSelectCityName)) {
            return;
        }
        mPageContentContainer.removeAllViews();
        mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
        mLoadingStatus.showExtendCustomView(mCustomStatusView);
        // The selected city is written into the presenter's own location bean, which is then
        // stored as the most recently visited city.
        MapLocationInfoBean mLocation = mFramePresenter.getLocationInfoBean();

        // An empty or "0" id is replaced by a default, "-1" for province and "-3" for city and
        // area; e.g. provid "0" becomes "-1" while cityid "12" stays "12".
        mLocation.mProvinceId = StringUtil.isEmpty(action.provid) || "0".equals(action.provid) ? "-1" : action.provid;
        mLocation.mCityId = StringUtil.isEmpty(action.cityid) || "0".equals(action.cityid) ? "-3" : action.cityid;
        mLocation.mAreaId = StringUtil.isEmpty(action.areaid) || "0".equals(action.areaid) ? "-3" : action.areaid;

        mLocation.mLocationName = mSelectCityName;
        ConsumerApplication.setLatelyVisitCityInfoBean(mLocation);
        mFramePresenter.setSelectedCityName(mSelectCityName);
        mFramePresenter.setMaxDispenseWidth(maxDispenseWidth);
        // Restarts the load chain at the frame step, always as a non-nested page, which matches
        // the early return above.
        mFramePresenter.requestFrameData(mViewId, false);
    }


    /**
     * Shows the button with a slide-up when y reaches the limit while it is GONE, and slides it
     * down when y drops below the limit while it is VISIBLE. With a 3840 limit, y 4000 shows it
     * and y 100 hides it; when the state already matches, nothing happens.
     */
    private void showAndHideBackTopIcon(int y) {
        if (hasNextFragment) {
            return;
        }
        if (y >= mShowBackTopLimit && mIvBackTop.getVisibility() == View.GONE) {
            mIvBackTop.setVisibility(View.VISIBLE);
            // Each animator is built on first use and reused after that.
            if (mEnterAnimator == null) {
                mEnterAnimator = ObjectAnimator.ofFloat(mIvBackTop, "translationY", mDistance, 0);
                mEnterAnimator.setDuration(500);
            }
            mEnterAnimator.start();
        } else if (y < mShowBackTopLimit && mIvBackTop.getVisibility() == View.VISIBLE) {
           if (!isDismissAnimator) {
               isDismissAnimator = true;
               if (mExitAnimator == null) {
                   mExitAnimator = ObjectAnimator.ofFloat(mIvBackTop, "translationY", 0, mDistance);
                   mExitAnimator.setDuration(500);
                   mExitAnimator.addListener(new Animator.AnimatorListener() {
                       @Override
                       public void onAnimationStart(Animator animation) {

                       }

                       @Override
                       public void onAnimationEnd(Animator animation) {
                           // The button becomes GONE only after the slide finishes, and that GONE
                           // state is what lets the show branch run again.
                           mIvBackTop.setVisibility(View.GONE);
                           isDismissAnimator = false;
                       }

                       @Override
                       public void onAnimationCancel(Animator animation) {

                       }

                       @Override
                       public void onAnimationRepeat(Animator animation) {

                       }
                   });
               }
               mExitAnimator.start();
           }
        }
    }

    //------------------------------------------------------ onClick   ------------------------------------------------------
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back_top) {
            //backToTop
            showAndHideBackTopIcon(0);
            View mContentView = mPageContentContainer.getChildAt(0);
            if (mContentView == null) {
                return;
            }
            // A header pager is scrolled to 0 along with its inner list when that list is a list
            // pattern; list patterns and filter containers use scrollToTop, and a ScrollView jumps
            // up. Other view types are left as they are.
            if(mContentView instanceof HeaderViewPager){
                HeaderViewPager viewPager = (HeaderViewPager)mContentView;
                viewPager.scrollTo(0,0);
                View scrollableView = viewPager.getHeaderScrollHelper().getScrollableView();
                if (scrollableView instanceof OnCmsListPatternView) {
                    OnCmsListPatternView mItemView = (OnCmsListPatternView) scrollableView;
                    mItemView.scrollToTop();
                }
            }else if (mContentView instanceof OnCmsListPatternView) {
                OnCmsListPatternView mItemView = (OnCmsListPatternView) mContentView;
                mItemView.scrollToTop();
            } else if (mContentView instanceof ScrollView) {
                //是ScrollerView
                ((ScrollView)mContentView).fullScroll(View.FOCUS_UP);
            } else if (mContentView instanceof CmsSingleClassFilterContainerView) {
                //当碰到通用list的时候需要切换系统的组件到顶部，但滚动控件是变化的
                ((CmsSingleClassFilterContainerView)mContentView).scrollToTop();
            }
        } else if (v.getId() == R.id.iv_addmember) {
            payDialog();
        }
    }


    /**
     * Builds a new dialog on each click: the close text dismisses it, and the image opens the
     * voucher recharge screen and then dismisses it.
     */
    private void payDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pay, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(view).create();
        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        ImageView redPacketIv = (ImageView) view.findViewById(R.id.windowRedPacketIv);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        redPacketIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VouchersRechargeActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
