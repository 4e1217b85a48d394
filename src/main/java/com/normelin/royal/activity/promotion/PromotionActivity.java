/*
 * Hosts the promotion management screen: a ViewPager of two tabs, bound to a PagerSlidingTabStrip,
 * and one release button whose label and target follow the selected tab. The page listener stores
 * the tab index in selectedPosition, and onClick reads that index to choose which release screen
 * to start. The top bar's right icon opens the promotion search screen through the same onClick.
 */
package com.normelin.royal.activity.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_PromotionalMessagesNew;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal_home.R;

/** 促销管理 */
public class PromotionActivity extends BaseActivity implements View.OnClickListener{

    private PagerSlidingTabStrip indicator;
    private ViewPager viewPager;
    /**
     * The order of these titles sets the page indexes: the adapter receives this array, and index
     * 0 and index 1 are the cases handled in onPageSelected and onClick.
     */
    private String[] titles = {"促销活动", "促销消息"};

    /**
     * Starts at 0, matching the first page, until onPageSelected reports a change. onClick relies
     * on this value to pick the release screen.
     */
    private int selectedPosition;
    private TextView tvReleasePromotion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_activity);
        initView();
    }

    private void initView() {
        setTitle("促销管理");
        // The right icon of the base activity's top bar becomes the search button. It shares this
        // activity's onClick with the release button.
        topBar.getIv_right().setBackgroundResource(R.drawable.top_search);
        topBar.getIv_right().setVisibility(View.VISIBLE);
        topBar.getIv_right().setOnClickListener(this);


        viewPager = (ViewPager)findViewById(R.id.viewpager);
        viewPager.setAdapter(new PromotionViewPagerAdapter(getSupportFragmentManager(), titles));
        indicator = (PagerSlidingTabStrip)findViewById(R.id.indicator);
        tvReleasePromotion = (TextView)findViewById(R.id.tv_release_promotion);
        // The adapter must be set before this call, so the strip can read the pages and titles
        // from the pager.
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept so that a later click on the release button knows which tab is showing.
                selectedPosition = position;
                if(position == 0){
                    tvReleasePromotion.setText("发布促销活动");
                }
                if(position == 1){
                    tvReleasePromotion.setText("发布促销消息");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tvReleasePromotion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The release button branches again on selectedPosition, and the
        // top-bar icon always opens the search screen.
        int id = v.getId();
        if (id == R.id.tv_release_promotion) {
            if (selectedPosition == 0) {
                //发布促销活动
                Intent intent = new Intent(PromotionActivity.this, Mine_activity_PromotionalMessagesNew.class);
                startActivity(intent);
            }
            if (selectedPosition == 1) {
                //发布促销消息
                Intent intent = new Intent(PromotionActivity.this, PromotionMessageReleaseActivity.class);
                startActivity(intent);
            }

        }else if(id == R.id.iv_right){
            Intent intent = new Intent(PromotionActivity.this, PromotionSearchActivity.class);
            startActivity(intent);
        }
    }
}
