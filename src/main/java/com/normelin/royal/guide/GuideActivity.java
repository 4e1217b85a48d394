/*
 * Shows a swipeable introduction and starts the initial data load in the background, which ends in
 * a location request. onCreate inflates the layout and calls initView. initView builds the page
 * list in the order GuideOneFragment, GuideTwoFragment, GuideFourFragment, gives it to a
 * ViewPagerAdapter, then runs LoadInitDataTask on SettingUtil.FULL_TASK_EXECUTOR. When the task
 * reports completion through its listener, localPosition asks NavigationManager for the location.
 */
package com.normelin.royal.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.normelin.models.managers.NavigationManager;
import com.normelin.royal.task.LoadInitDataTask;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity {

    /**
     * Pages in swipe order; the adapter is built from this list in initView.
     */
    private List<Fragment> mListFragment = new ArrayList<Fragment>();
    private GuideOneFragment mGuideTwoFragment;
    private GuideTwoFragment mGuideThreeFragment;
    private GuideThreeFragment mGuideFourFragment;
    private GuideFourFragment mGuideFiveFragment;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    public int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
        initView();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_activity);
        mGuideTwoFragment = new GuideOneFragment();
        mGuideThreeFragment = new GuideTwoFragment();
        mGuideFiveFragment = new GuideFourFragment();
        mListFragment.add(mGuideTwoFragment);
        mListFragment.add(mGuideThreeFragment);
        mListFragment.add(mGuideFiveFragment);

        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        mViewPager.setAdapter(mPagerAdapter);
        // The listener is set before executeOnExecutor so the completion callback is in place
        // before the task starts running.
        LoadInitDataTask loadInitDataTask = new LoadInitDataTask();
        loadInitDataTask.setLoadCityInfoFinishListener(new LoadInitDataTask.LoadCityInfoFinishListener() {
            @Override
            public void loadInfoFinishCallBack() {
                localPosition();
            }
        });
        loadInitDataTask.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called from the task's completion callback; the activity itself is passed to the location
     * request.
     */
    public void localPosition() {
        Logger.e("----GuideActivity---开启定位---");
        NavigationManager.requestLocation(GuideActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
