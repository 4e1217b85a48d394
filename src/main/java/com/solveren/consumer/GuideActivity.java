/*
 * Shows three guide images in a swipeable pager with a page indicator, and offers a start button
 * that opens MainActivity. The button appears only while the pager rests on the last page.
 * initData must run before initView, because both the adapter and the scroll-state handler read
 * adapterList. onPageSelected records the current page, and onPageScrollStateChanged reads it to
 * toggle the button.
 */
package com.solveren.consumer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solveren.consumer.main.MainActivity;
import com.solveren.core.base.activity.ConsumerActivity;
import com.solveren.utils.StatusBarUtil;
import com.solveren.views.viewpager.MBaseViewPager;
import com.solveren.views.viewpager.PageIndicatorView;

import java.util.ArrayList;

public class GuideActivity extends ConsumerActivity implements ViewPager.OnPageChangeListener {

    private MBaseViewPager mMMBaseViewPager;
    private ArrayList<Integer> adapterList;
    private PageIndicatorView mMPageIndicatorView;
    private TextView mStartBtn;
    private GuidePagerAdapter adapter;

    /**
     * Starts at -1, which never equals the last index, so the button stays hidden until a page has
     * been selected.
     */
    private int position = -1;

    public static void intentInto(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, GuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_layout);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        initData();
        initView();
    }

    private void initData() {
        adapterList = new ArrayList<>();
        adapterList.add(Integer.valueOf(R.drawable.app_guide_img1));
        adapterList.add(Integer.valueOf(R.drawable.app_guide_img2));
        adapterList.add(Integer.valueOf(R.drawable.app_guide_img3));
    }

    private void initView() {
        mMMBaseViewPager = (MBaseViewPager) findViewById(R.id.mMBaseViewPager);
        mMPageIndicatorView = (PageIndicatorView) findViewById(R.id.mPageIndicatorView);
        mStartBtn = (TextView) findViewById(R.id.startBtn);
        adapter = new GuidePagerAdapter(this, false);
        adapter.setAdapterList(adapterList);
        mMMBaseViewPager.setAdapter(adapter);
        mMPageIndicatorView.setViewPager(mMMBaseViewPager);
        mMMBaseViewPager.addOnPageChangeListener(this);
    }

    /**
     * Finishing after launching MainActivity takes the guide off the back stack, so pressing back
     * never returns here.
     */
    public void startBtnOnclick(View view) {
        MainActivity.intentInto(this);
        finish();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager reports the new page before scrolling settles to idle, so the idle check in
        // onPageScrollStateChanged sees the updated value.
        this.position = position;
    }

    /**
     * With three images the last index is 2; while the user drags on page 2, the state is not
     * idle, so the button is hidden until the swipe stops.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // The start button is shown only once scrolling has settled on the last page
        if (state == ViewPager.SCROLL_STATE_IDLE && position == adapterList.size() - 1) {
            mStartBtn.setVisibility(View.VISIBLE);
        } else {
            mStartBtn.setVisibility(View.GONE);
        }
    }
}
