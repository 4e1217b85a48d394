/*
 * Shows a city-wide take-away screen with a top bar, an advertising carousel, a special-area strip
 * and a two-page pager. A radio group drives the pager, and a sliding red underline marks the
 * page. onMBaseCreate sets the layout, binds views and reads the screen width, then builds the
 * underline, the pager pages and two network requests that reveal the banner views when they get
 * non-empty results. A radio check moves the pager in onCheckedChanged. A page selection in
 * onPageSelected moves the underline, re-checks the matching button and hands the page to the
 * HeaderViewPager as its scroll container. The enterprise-user flag from BaseActivity shifts the
 * page-to-button mapping both ways.
 */
package com.normelin.royal.home.citywide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.home.Home;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.elsabex.view.stick.HeaderViewPager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.appcitywide.AppCityWideApi;
import com.alrevex.bean.homes.CityWideAdvertiseBean;
import com.alrevex.bean.homes.CityWideAdvertiseResponse;
import com.alrevex.bean.homes.CityWideAreaBean;
import com.alrevex.bean.homes.CityWideAreaResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城外卖首页
 *
 */
@Deprecated
public class HomeTakeAwayActivity extends MBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener {
    @InjectView(R.id.topbar)
    TopView topbar;
    @InjectView(R.id.city_wide_advertise_view)
    CityWideCarouselAdvertiseView mAdvertiseView;
    @InjectView(R.id.city_wide_special_area_view)
    CityWideSpecialAreaView mSpecialAreaView;

    /* 分类栏 */
    @InjectView(R.id.rb_city_wide_near_benefits)
    RadioButton rbCityWideNearBenefits;
    @InjectView(R.id.rb_city_wide_near_activity)
    RadioButton rbCityWideNearActivity;
    @InjectView(R.id.rb_city_wide_near_store)
    RadioButton rbCityWideNearStore;
    @InjectView(R.id.rg_city_wide_near_options)
    RadioGroup mRgOptions;

    /* 滑动线 */
    @InjectView(R.id.layout_line_container)
    RelativeLayout lineContainer;
    /**
     * Created in initView with a width of one option and moved only by lineAnimation.
     */
    private View mRedLine;
    private int width; // 屏幕宽
    /**
     * Splits the screen width into underline slots and matches the two fragments added in
     * initFragments; with a 1080 px screen the line is 540 px wide and page 1 starts at x 540.
     */
    private int mOptionsCount = 2;

    /* 内容区 */
    @InjectView(R.id.vp_city_wide)
    ViewPager mViewPager;
    @InjectView(R.id.head_view_pager)
    HeaderViewPager mHeaderViewPager;

    /**
     * The pager pages in order, where list index equals pager position; onPageSelected reads it by
     * position.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    private PreferNearTakeAwayFragment mNearBenefitsFragment;
    private CityWideNearTakeAwayStoreFragment mNearStoreFragment;
    private CityWideFragmentViewPagerAdapter mViewPagerAdapter;

    /**
     * Running x offset of the underline in pixels, fed back to lineAnimation as the start of the
     * next move.
     */
    private int distance;
    /**
     * Radio ids indexed by page for ordinary users; onPageSelected adds one to the index for
     * enterprise users.
     */
    private Integer[] ids = {R.id.rb_city_wide_near_benefits, R.id.rb_city_wide_near_store};

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_take_awary_home);
        ButterKnife.inject(this);
        // Width must be known before initView, which sizes the underline from it.
        width = getWindowManager().getDefaultDisplay().getWidth();
        // initView registers the radio listener before initFragments calls check, so that check
        // also moves the pager.
        initView();
        initFragments();
        initData();
    }

    private void initView() {
        topbar.setTitle("同城外卖");
        topbar.setLeftImgVListener(this);

        mViewPager.addOnPageChangeListener(this);
        mRgOptions.setOnCheckedChangeListener(this);

        // Any children already in the container are removed, so the underline added below is its
        // only child.
        RelativeLayout lineContainer = (RelativeLayout) findViewById(R.id.layout_line_container);
        if (lineContainer.getChildCount() > 0) {
            lineContainer.removeAllViews();
        }

        mRedLine = new View(this);
        mRedLine.setBackgroundColor(getResources().getColor(R.color.red));
        // One slot wide (width / mOptionsCount) and 2 dp tall.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((width / mOptionsCount),
                AppTools.dip2px(this, 2));
        mRedLine.setLayoutParams(params);
        lineContainer.addView(mRedLine);
    }

    private void initFragments() {
        mFragmentList.clear();

        mNearBenefitsFragment = new PreferNearTakeAwayFragment();
        mNearStoreFragment = new CityWideNearTakeAwayStoreFragment();

        mFragmentList.add(mNearBenefitsFragment);
        mFragmentList.add(mNearStoreFragment);

        mViewPagerAdapter = new CityWideFragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        // A limit of 3 exceeds the two pages, so both fragments stay alive while switching.
        mViewPager.setOffscreenPageLimit(3);
        // Setting the adapter shows page 0, so the header scroll container is set to the first
        // fragment to match; that cast requires PreferNearTakeAwayFragment to implement
        // ScrollableContainer.
        mViewPager.setAdapter(mViewPagerAdapter);
        // 初始化滑动布局
        mHeaderViewPager.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) mFragmentList.get(0));

        // check fires onCheckedChanged, which calls setCurrentItem(0).
        if (BaseActivity.isEnterPriseUser(this)) {
            // 商家登录时默认选中第一个选项
            mRgOptions.check(R.id.rb_city_wide_near_benefits);
        }

    }

    /**
     * Both requests use the area, city and province ids held in Home and run independently. Errors
     * are ignored, so each view keeps its layout visibility unless its list arrives non-empty.
     */
    private void initData() {
        // 获取轮播图
        AppCityWideApi.getCityWideAdvertiseCode(Home.areaid, Home.cityId, Home.provid,
                new BaseMetaCallBack<CityWideAdvertiseResponse>() {
                    @Override
                    public void onError(int code, @Nullable String message, int id) {

                    }

                    @Override
                    public void onSuccess(CityWideAdvertiseResponse response, int id) {
                        if (response != null && response.body != null) {
                            List<CityWideAdvertiseBean> bannerList = response.body;
                            if (bannerList != null && bannerList.size() != 0) {
                                mAdvertiseView.showBanner(bannerList);
                                mAdvertiseView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

        // 获取专区特卖
        AppCityWideApi.getCityWideSpecialAreaCode(Home.areaid, Home.cityId, Home.provid,
                new BaseMetaCallBack<CityWideAreaResponse>() {
                    @Override
                    public void onError(int code, @Nullable String message, int id) {

                    }

                    @Override
                    public void onSuccess(CityWideAreaResponse response, int id) {
                        if (response != null && response.body != null) {
                            List<CityWideAreaBean> bodyList = response.body;
                            if (bodyList != null && bodyList.size() != 0) {
                                mSpecialAreaView.showBannerImg(bodyList);
                                mSpecialAreaView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Only the top bar's left image finishes the activity; other clicks routed here do
        // nothing.
        if (v.getId() == topbar.getIv_left().getId()) {
            this.finish();
        }
    }

    // 顶部的滑动导航线的移动动画
    private void lineAnimation(View view, int start, int end) {
        // Adding end - start keeps distance equal to end after each call. For example, with width
        // 1080, selecting page 1 from 0 moves 0 to 540 and distance becomes 540. Returning to page
        // 0 moves 540 to 0 and distance becomes 0.
        distance += end - start;
        TranslateAnimation animation = new TranslateAnimation(start, end, 0, 0);
        // Fill-after keeps the line drawn at its end position once the 200 ms translation
        // finishes.
        animation.setFillAfter(true);
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean isPriseUser =  BaseActivity.isEnterPriseUser(this);
        int position = 0;
        // The near-activity button has no case, so checking it leaves the pager unchanged.
        switch (checkedId) {
            case R.id.rb_city_wide_near_benefits:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb_city_wide_near_store:
                // Enterprise users map the store button to page 0, and others map it to page 1.
                position =isPriseUser ? 0 : 1;
                mViewPager.setCurrentItem(position);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        boolean isPriseUser =  BaseActivity.isEnterPriseUser(this);
        // The target x is the page's slot start, width * position / mOptionsCount, and the start
        // is wherever the line was left.
        lineAnimation(mRedLine, distance, width * position / mOptionsCount);
        // For example, an ordinary user on page 1 gets index 1, the store button. An enterprise
        // user on page 0 also gets index 1. An enterprise user on page 1 gets index 2, which is
        // past ids, so nothing is checked. The onCheckedChanged this check triggers asks for the
        // page already shown.
        int index = isPriseUser ? position + 1 : position;
        if (index < ids.length) {
            mRgOptions.check(ids[index]);
        }

        // 联动布局管理
        Fragment fragment = mFragmentList.get(position);
        // Only pages that implement ScrollableContainer replace the header's scroll container;
        // others leave the previous one set.
        if (fragment instanceof HeaderScrollHelper.ScrollableContainer) {
            mHeaderViewPager.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragment);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
