/*
 * Builds the city-wide home tab: a header with address, scan icon and shortcut buttons, a carousel
 * advert, a special-area banner, and a three-page ViewPager inside a HeaderViewPager. onCreateView
 * inflates and wires the views once, then reuses the cached view on later calls and only refreshes
 * data after five minutes. Scrolling the header drives changeColorAndIcon, which fades the title
 * bar from transparent to white and switches icons and text from light to dark. The fragment
 * registers with EventBus in onCreateView and unregisters in onDestroyView, receiving
 * unread-message counts and location changes by tag. Enterprise users get no pages, tabs or scan
 * icon.
 */
package com.normelin.royal.home.citywide;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.IndexSreachActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.citywide.CityWideBoutiqueActivity;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.home.Home;
import com.normelin.royal.smarttown.SmartTownActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.factories.CityFactoryActivity;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.elsabex.view.stick.HeaderViewPager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.appcitywide.AppCityWideApi;
import com.alrevex.bean.homes.CityWideAdvertiseBean;
import com.alrevex.bean.homes.CityWideAdvertiseResponse;
import com.alrevex.bean.homes.CityWideAreaBean;
import com.alrevex.bean.homes.CityWideAreaResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 同城
 */
public class HomeCityWideFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Inflated once and kept across onCreateView calls, so the views and the fields below survive
     * a destroyed-and-recreated view.
     */
    private View contentView;
    private TextView mTvAddress;
    private TextView mTvMsgNum;
    private ImageView mIvScanIcon;                      // 标题左边二维码按钮。
    private ImageView mIvTitle;                       // 标题左边同城LOGO
    private CityWideCarouselAdvertiseView mAdvertiseView;    // 同城轮播广告
    private CityWideSpecialAreaView mSpecialAreaView;
    private HeaderViewPager mHeaderViewPager;           // 滑动布局。
    private ViewPager mViewPager;
    private View mTopDividerLine;                       // 整个View的第一条分割线。
    private View mSecondDividerLine;                    // viewPager第二个分割线。
    private TextView mTvWoLian;                         // 搜索框。
    private TextView mTvWoXin;
    private TextView mTvGeneralAgent;
    private TextView mTvSmartCommunity;

    /**
     * Holds the last special-area response body, stored even when it is empty.
     */
    private List<CityWideAreaBean> bodyList;

    private CityWideFragmentViewPagerAdapter mViewPagerAdapter;
    /**
     * Shared with the adapter and with onPageSelected, whose position indexes into it; it stays
     * empty for enterprise users.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private TabLayout mTabLayout;                       // viewPager标签控件。

    // 需要改变布局的位置。
    private View mCityWideTitleContainer;               // 标题LOGO搜索按钮布局。
    private View mCityWideTopOptionsContainer;          // 我能逛哪儿 布局父控件。

    // 标签栏三个Fragment。
    private NearRedPacketFragment mNearRedPacketFragment;
    private PreferNearFragment mNearBenefitsFragment;
    private CityWideNearStoreFragment mNearStoreFragment;

    /**
     * Scroll fraction above which the header switches to dark icons and text; the test is strict,
     * so exactly 0.7 still shows the light set.
     */
    private float DIVIDER_VALUE = 0.7f;    // 透明布局分界值；
    /**
     * Set when initData starts, so a failed request still holds off the next refresh for five
     * minutes.
     */
    private long mLastInitTime = 0L;    //网络数据上次初始化时间

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse path: a View can have only one parent, so the cached view is detached from its old
        // container before being returned again.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            reloadData();
        } else {
            contentView = inflater.inflate(R.layout.fragment_home_city_wide, container, false);
            initView();
            initData();
            // The GPS prompt is shown only on first inflation, and only when no location name is
            // known and GPS is off.
            if (AppTools.isEmptyString(Home.nowLocationName)) {
                if (!AppTools.isOPenGPS(getActivity())) {
                    DialogUtil.showOpenGps(getActivity(), true);
                }
            }
        }
        // Registered on every onCreateView and paired with the unregister in onDestroyView, so
        // each view lifetime holds one registration.
        EventBus.getDefault().register(this);
        // Runs on both paths, so a reused view still gets fresh page fragments and a new adapter.
        initFragments();
        return contentView;
    }

    /**
     * Tab titles by index; their order must match the order in which initFragments adds the three
     * fragments.
     */
    private String[] mTitles = new String[]{"抢红包", "享实惠", "星级店铺"};

    private View findViewById(int resId) {
        return contentView.findViewById(resId);
    }

    /**
     * 首页重载数据。
     */
    private void reloadData() {
        // Refreshes the address label, which may have changed while the view was detached.
        if (!StringUtil.isEmpty(Home.nowLocationName)) {
            mTvAddress.setText(Home.nowLocationName);
        }
        // 间隔5分钟获取新数据。
        if (System.currentTimeMillis() - mLastInitTime > 1000 * 60 * 5) {
            initData();
        }
        changeWoXinMsg(-1);
    }

    /**
     * Receives the unread count posted under this tag and shows it on the message badge.
     */
    @Subscriber(tag = "tag_index_change_msg_number")
    public void updateUnreadMsgNum(int num) {
        // 我信的未读消息数量。
        ChatUnReadNumManager.setMessageNum(mTvMsgNum, num);
    }

    /**
     * Must run before any scroll callback or changeColorAndIcon call, because those use the fields
     * assigned here.
     */
    private void initView() {
        // 标题栏布局及分割线。
        mCityWideTitleContainer = findViewById(R.id.rl_city_wide_title_container);
        mCityWideTopOptionsContainer = findViewById(R.id.ll_city_wide_top_options_container);
        mTopDividerLine = findViewById(R.id.city_wide_top_divider_line);
        mSecondDividerLine = findViewById(R.id.city_wide_second_divider_line);
        // 标题LOGO图标
        mIvTitle = (ImageView) findViewById(R.id.iv_city_wide_icon);
        // 标题二维码图标
        mIvScanIcon = (ImageView) findViewById(R.id.iv_scan_icon);
        mIvScanIcon.setOnClickListener(this);
        // 地址
        mTvAddress = (TextView) findViewById(R.id.tv_city_wide_address);
        // 我信未读消息。
        mTvMsgNum = (TextView) findViewById(R.id.tv_wo_xin_message_number);

        // 同城广告。
        mAdvertiseView = (CityWideCarouselAdvertiseView) findViewById(R.id.city_wide_advertise_view);
        // 同城活动。
        mSpecialAreaView = (CityWideSpecialAreaView) findViewById(R.id.city_wide_special_area_view);
        // 滑动控件总布局
        mHeaderViewPager = (HeaderViewPager) findViewById(R.id.head_view_pager);
        // viewPager控件。
        mViewPager = (ViewPager) findViewById(R.id.vp_city_wide);
        mViewPager.addOnPageChangeListener(this);
        // 我联搜索框
        mTvWoLian = (TextView) findViewById(R.id.tv_city_wide_wo_lian_search);
        mTvWoLian.setOnClickListener(this);
        // 我信按钮
        mTvWoXin = (TextView) findViewById(R.id.tv_city_wide_wo_xin);
        // The click listener sits on the container; the inner text view is kept only for
        // recoloring.
        findViewById(R.id.rl_city_wide_wo_xin).setOnClickListener(this);
        // 代理按钮
        mTvGeneralAgent = (TextView) findViewById(R.id.tv_city_wide_general_agent);
        mTvGeneralAgent.setOnClickListener(this);
        // 智慧社区
        mTvSmartCommunity = (TextView) findViewById(R.id.tv_city_wide_smart_community);
        mTvSmartCommunity.setOnClickListener(this);

        mTabLayout = (TabLayout) findViewById(R.id.tabLayout_city_wide);
        if (!StringUtil.isEmpty(Home.nowLocationName)) {
            mTvAddress.setText(Home.nowLocationName);
        }

        // 高度透明。
        mSecondDividerLine.setAlpha(0f);
        changeColorAndIcon(0f);
    }

    private void initFragments() {
        // Cleared first because this runs on every onCreateView, so pages from an earlier view are
        // not added twice.
        mFragmentList.clear();
        boolean isFactory = BaseActivity.isEnterPriseUser(getActivity());

        // 非企业账号 加载当前几个Fragment
        if (!isFactory) {
            // 抢红包的布局。
            mNearRedPacketFragment = new NearRedPacketFragment();
            // 就近优惠
            mNearBenefitsFragment = new PreferNearFragment();
            // 星级店铺
            mNearStoreFragment = new CityWideNearStoreFragment();

            mFragmentList.add(mNearRedPacketFragment);
            mFragmentList.add(mNearBenefitsFragment);
            mFragmentList.add(mNearStoreFragment);
            mViewPagerAdapter = new CityWideFragmentViewPagerAdapter(getChildFragmentManager(), mFragmentList, mTitles);
            // A limit of 2 around any page covers all three, so none of the pages is destroyed
            // when the user switches tabs.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.setAdapter(mViewPagerAdapter);

            // 此处需要设置开始选择项为1.
            mViewPager.setCurrentItem(1);
            // 需要给HeaderViewPager设置一个可以滚动的View
            mHeaderViewPager.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) mFragmentList.get(1));
        }
        // Enterprise accounts hide the nearby image, the tab strip and the scan icon, since they
        // get no pages.
        findViewById(R.id.city_pic_near).setVisibility(isFactory ? View.GONE : View.VISIBLE);
        mTabLayout.setVisibility(isFactory ? View.GONE : View.VISIBLE);
        mIvScanIcon.setVisibility(isFactory ? View.GONE : View.VISIBLE);
        // Installed for every user type, so the header fade works even without pages.
        mHeaderViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // 最多滑动600距离。
                float f = Math.min(currentY * 1.0f / ((maxY <= 600) ? (maxY) : (600)), 1.0f);
                // Converts the fraction to an alpha byte, so f = 0.5 gives 127 and the top divider
                // is half opaque.
                int fv = (int) (255 * f);
                mTopDividerLine.setBackgroundColor(Color.argb(fv, 244, 244, 244));
                mSecondDividerLine.setAlpha(f);
                changeColorAndIcon(f);
            }
        });
    }

    private void initData() {
        mLastInitTime = System.currentTimeMillis();
        // 广告
        AppCityWideApi.getCityWideAdvertiseCode(Home.areaid, Home.cityId, Home.provid, new BaseMetaCallBack<CityWideAdvertiseResponse>() {

            @Override
            public void onSuccess(CityWideAdvertiseResponse response, int id) {
                // Drops results that arrive after the fragment is detached; a null or empty body
                // leaves the advert view as it was.
                if (isDetached()) return;
                if (response == null) return;
                if (response.body == null) return;
                List<CityWideAdvertiseBean> bannerList = response.body;
                if (bannerList.size() == 0) return;
                mAdvertiseView.showBanner(bannerList);
                mAdvertiseView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
            }
        });
        // 活动
        AppCityWideApi.getCityWideSpecialAreaCode(Home.areaid, Home.cityId, Home.provid, new BaseMetaCallBack<CityWideAreaResponse>() {
            @Override
            public void onSuccess(CityWideAreaResponse response, int id) {
                if (isDetached()) return;
                if (response == null) return;
                if (response.body == null) return;
                // Assigned before the size check, so an empty response still replaces the previous
                // list while the banner keeps showing the old images.
                bodyList = response.body;
                if (bodyList.size() == 0) return;
                mSpecialAreaView.showBannerImg(bodyList);
                mSpecialAreaView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The smart-community text view routes to onFactoryClick, which opens CityFactoryActivity;
        // onSmartCommunity is not called from this class.
        switch (v.getId()) {
            case R.id.iv_scan_icon: {// 二维码
                // 扫描一扫
                Intent intentCode = new Intent(getActivity(), CaptureActivity.class);
                Bundle bundle = new Bundle();
                // The scanner activity receives the string extra "code" with value "appsys".
                bundle.putString("code", "appsys");
                intentCode.putExtras(bundle);
                startActivity(intentCode);
                break;
            }
            case R.id.tv_city_wide_wo_lian_search:// 搜索框
                onWoLianSearch();
                break;
            case R.id.rl_city_wide_wo_xin:// 我信
                onWoXinClick();
                break;
            case R.id.tv_city_wide_general_agent:// 代理
                onGeneralAgent();
                break;
            case R.id.tv_city_wide_smart_community:// 智慧社区
                onFactoryClick();
                break;
            default:
                break;
        }
    }

    /**
     * 我能逛哪儿。
     */
    public void onWoLianSearch() {
        // 企业号：
        if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
            AppTools.showToast(R.string.factory_tip);
        } else {
            Intent intent = new Intent(getActivity(), IndexSreachActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 我信。
     */
    public void onWoXinClick() {
        if (BaseActivity.isEnterPriseUser(getActivity())) {
            AppTools.showToast(R.string.factory_tip);
        } else {
            // Logged-out users are sent to the login screen instead of the message screen.
            Class c = AppTools.isLogin() ? WoXinActivity.class : Mine_activity_LoginActivity.class;
            Intent intentMessage = new Intent(getActivity(), c);
            startActivity(intentMessage);
        }
    }

    /**
     * 代理商美品。
     */
    public void onGeneralAgent() {
        Intent intent2 = new Intent(getActivity(), CityWideBoutiqueActivity.class);
        // The title is read from resources through the activity, so this assumes the fragment is
        // still attached.
        intent2.putExtra("title", getActivity().getString(R.string.str_citywide_boutique));
        startActivity(intent2);
    }

    /**
     * 智慧社区。
     */
    public void onSmartCommunity() {
        if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
            AppTools.showToast(R.string.factory_tip);
        } else {
            startActivity(new Intent(getActivity(), SmartTownActivity.class));
        }
    }

    public void onFactoryClick() {
        Intent inten = new Intent(getActivity(), CityFactoryActivity.class);
        getActivity().startActivity(inten);
    }

    @Subscriber(tag = "tag_location_changes")
    public void updateLocationData(String cityNameAndAreaName) {
        // Expects a "city,area" string and shows only the part after the first comma: "A,B" shows
        // "B", "A,B,C" also shows "B", and "A," is ignored because split drops trailing empty
        // strings.
        if (isDetached()) return;
        if (StringUtil.isEmpty(cityNameAndAreaName)) return;
        if (!cityNameAndAreaName.contains(",")) return;
        String[] split = cityNameAndAreaName.split(",");
        if (!(split.length >= 2)) return;
        if (StringUtil.isEmpty(split[1])) return;
        mTvAddress.setText(split[1]);
    }

    @Override
    public void onResume() {
        super.onResume();
        changeWoXinMsg(-1);
        // Links the tab strip to the pager only when an adapter exists and no tabs are present
        // yet, which avoids duplicate tabs on repeated resumes; enterprise users are skipped since
        // they have no adapter.
        if (!BaseActivity.isEnterPriseUser(getActivity()) && (mViewPager.getAdapter() != null) && mTabLayout.getTabCount() == 0) {
            mTabLayout.removeAllTabs();
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes away, so location and message events no longer reach
        // views that are gone from the screen.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void changeWoXinMsg(int messageNumber) {
        // 我信未读消息:
        ChatUnReadNumManager.setMessageNum(mTvMsgNum, messageNumber);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Guarded because the list is empty for enterprise users; each tab switch points the
        // HeaderViewPager at the newly selected page so header scrolling follows it.
        if (mFragmentList != null && mFragmentList.size() > 0) {
            Fragment fragemnt = mFragmentList.get(position);
            if (fragemnt instanceof HeaderScrollHelper.ScrollableContainer) {
                // 每次切换tab，都要给HeaderViewPager设置对应的当前可滑动的View
                mHeaderViewPager.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragemnt);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Takes the scroll fraction f in [0, 1]: backgrounds fade smoothly with alpha 255 * f, while
     * icons and text switch only when f passes DIVIDER_VALUE. For example, f = 0.5 gives alpha 127
     * with white icons, and f = 0.8 gives alpha 204 with dark icons and #333333-style text.
     */
    private void changeColorAndIcon(float f) {
        mIvScanIcon.setImageResource((f > DIVIDER_VALUE) ? R.drawable.mbase_scan_black : R.drawable.mbase_scan_white_icon);
        mIvTitle.setImageResource((f > DIVIDER_VALUE) ? R.drawable.city_wide_black_icon : R.drawable.city_wide_white_icon);

        // 标题部分。
        // 1.地址
        Drawable addressDrawable = getResources().getDrawable((f > DIVIDER_VALUE) ? R.drawable.locator : R.drawable.locator_white_icon);
        // Compound drawables set with setCompoundDrawables need explicit bounds, or they draw at
        // zero size; the intrinsic minimum size is used here.
        addressDrawable.setBounds(0, 0, addressDrawable.getMinimumWidth(), addressDrawable.getMinimumHeight());
        mTvAddress.setCompoundDrawables(addressDrawable, null, null, null);
        // 颜色。
        mCityWideTitleContainer.setBackgroundColor(Color.argb((int) (255 * f), 255, 255, 255));
        mCityWideTopOptionsContainer.setBackgroundColor(Color.argb((int) (255 * f), 255, 255, 255));
        mTvAddress.setTextColor(getResources().getColor((f > DIVIDER_VALUE) ? com.alrevex.api.R.color.color_333333 : com.alrevex.api.R.color.white));
        // 搜索框
        mTvWoLian.setTextColor(getResources().getColor((f > DIVIDER_VALUE) ? com.alrevex.api.R.color.color_333333 : com.alrevex.api.R.color.white));
        // 我信
        mTvWoXin.setTextColor(getResources().getColor((f > DIVIDER_VALUE) ? com.alrevex.api.R.color.color_333333 : com.alrevex.api.R.color.white));
        // 品牌代理
        mTvGeneralAgent.setTextColor(getResources().getColor((f > DIVIDER_VALUE) ? com.alrevex.api.R.color.color_333333 : com.alrevex.api.R.color.white));
        // 智慧社区
        mTvSmartCommunity.setTextColor(getResources().getColor((f > DIVIDER_VALUE) ? com.alrevex.api.R.color.color_333333 : com.alrevex.api.R.color.white));

        // 搜索框
        Drawable searchDrawable = getResources().getDrawable((f > DIVIDER_VALUE) ? R.drawable.tc_title_icon1 : R.drawable.city_wide_wo_lian_search_white_icon);
        searchDrawable.setBounds(0, 0, searchDrawable.getMinimumWidth(), searchDrawable.getMinimumHeight());
        // The search icon gets 2 dp of padding in the dark state and 6 dp in the light state; the
        // other three buttons keep 4 dp in both.
        mTvWoLian.setCompoundDrawablePadding(AppTools.dip2px(getActivity(), (f > DIVIDER_VALUE) ? 2 : 6));
        mTvWoLian.setCompoundDrawables(null, searchDrawable, null, null);
        // 我信
        Drawable woXinDrawable = getResources().getDrawable((f > DIVIDER_VALUE) ? R.drawable.tc_title_icon2 : R.drawable.city_wide_wo_xin_white_icon);
        woXinDrawable.setBounds(0, 0, woXinDrawable.getMinimumWidth(), woXinDrawable.getMinimumHeight());
        mTvWoXin.setCompoundDrawablePadding(AppTools.dip2px(getActivity(), 4));
        mTvWoXin.setCompoundDrawables(null, woXinDrawable, null, null);
        // 品牌代理
        Drawable brandAgentDrawable = getResources().getDrawable((f > DIVIDER_VALUE) ? R.drawable.city_wide_hot_sale_icon : R.drawable.city_wide_hot_sale_white_icon);
        brandAgentDrawable.setBounds(0, 0, brandAgentDrawable.getMinimumWidth(), brandAgentDrawable.getMinimumHeight());
        mTvGeneralAgent.setCompoundDrawablePadding(AppTools.dip2px(getActivity(), 4));
        mTvGeneralAgent.setCompoundDrawables(null, brandAgentDrawable, null, null);
        // 智慧社区。
        Drawable smartCommunityDrawable = getResources().getDrawable((f > DIVIDER_VALUE) ? R.drawable.icon_city_wide_take_away : R.drawable.icon_city_wide_take_away_white);
        smartCommunityDrawable.setBounds(0, 0, smartCommunityDrawable.getMinimumWidth(), smartCommunityDrawable.getMinimumHeight());
        mTvSmartCommunity.setCompoundDrawablePadding(AppTools.dip2px(getActivity(), 4));
        mTvSmartCommunity.setCompoundDrawables(null, smartCommunityDrawable, null, null);
    }

}
