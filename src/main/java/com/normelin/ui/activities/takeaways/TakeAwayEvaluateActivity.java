/*
 * Shows a store's review screen: a header with the overall, rider and store scores, and three
 * review tabs paged by a ViewPager. onCreate reads the store id from the intent. Then initView
 * binds the widgets, initData builds the three tab entries and the pager adapter, and getData
 * fetches the header scores. The three radio buttons and the pager drive each other: a click moves
 * the pager, and a page change checks the matching button. The header is fetched again whenever an
 * event with the order-status refresh tag reaches refreshOrderStatus.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.viewpagerindicator.TabPageIndicator;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.TakeAwayEvaluateHeadBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateHeadResponse;
import com.alrevex.bean.takeaway.TakeawayEvaluateStatusBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.widget.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 描述：评价界面
 */
public class TakeAwayEvaluateActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_mark;
    private MyRatingBar ratingbar;
    private TextView tv_sendScore;

    private MyRatingBar store_ratingbar;
    private TextView tv_storeScore;

    private RadioButton rdbtnNoReplyBad;//未回复差评
    private RadioButton rdbtnNoReply;//未回复
    private RadioButton rdbtnAll;//全部
    private TakeAwayEvaluateStatusFragment mViewPageAdapter;
    private ViewPager mViewpager;
    private TabPageIndicator mIndicator;
    private ImageView ivBack;
    private List<TakeawayEvaluateStatusBean> statusList;

    /**
     * Server state ids in pager order: position 0 gets 3, position 1 gets 2 and position 2 gets 1.
     * stateNames is read by the same loop index, so both arrays need the same length and order.
     */
    private int[] stateId = { 3, 2, 1 };// 3未回复差评 2未回复 1全部

    private String[] stateNames = { "未回复差评", "未回复", "全部" };

    private String storeId;

    /**
     * Starts the screen for one store and ignores a null context. The id travels under the
     * "store_id" extra, which onCreate reads back.
     */
    public static void goToTakeAwayEvaluateActivity(Context context, String storeId) {
        if (context == null)
            return;
        Intent intent = new Intent(context, TakeAwayEvaluateActivity.class);
        intent.putExtra("store_id", storeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_away_evaluate_activity);
        // storeId must be set before initData and getData run, because the pager adapter receives
        // it and the header request sends it.
        storeId = getIntent().getStringExtra("store_id");
        initView();
        initData();
        getData();

    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tv_mark = (TextView) findViewById(R.id.tv_mark);
        ratingbar = (MyRatingBar) findViewById(R.id.ratingbar);
        tv_sendScore = (TextView) findViewById(R.id.tv_sendScore);

        store_ratingbar = (MyRatingBar) findViewById(R.id.store_ratingbar);
        tv_storeScore = (TextView) findViewById(R.id.tv_storeScore);

        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);

        rdbtnNoReplyBad = (RadioButton) findViewById(R.id.rdbtn_noReplyBad);
        rdbtnNoReply = (RadioButton) findViewById(R.id.rdbtn_noReply);
        rdbtnAll = (RadioButton) findViewById(R.id.rdbtn_all);

        rdbtnNoReplyBad.setOnClickListener(this);
        rdbtnNoReply.setOnClickListener(this);
        rdbtnAll.setOnClickListener(this);
    }

    private void initData() {
        statusList = new ArrayList<TakeawayEvaluateStatusBean>();
        for (int i = 0; i < stateId.length; i++) {
            TakeawayEvaluateStatusBean statusBean = new TakeawayEvaluateStatusBean();
            statusBean.setStateId(stateId[i]);
            statusBean.setStateName(stateNames[i]);
            statusList.add(statusBean);
        }
        // Each status bean becomes one pager page. The indicator is attached only after the pager
        // has its adapter, because it reads the pages from that adapter.
        mViewPageAdapter = new TakeAwayEvaluateStatusFragment(getSupportFragmentManager(), this, statusList, storeId);
        mViewpager.setAdapter(mViewPageAdapter);
        mIndicator.setViewPager(mViewpager);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                Logger.d("===position=====" + position);
                // Mirrors the selected page into the radio buttons so that exactly one is checked.
                // A position above 2 leaves them unchanged.
                if(position == 0)
                {
                    rdbtnNoReplyBad.setChecked(true);
                    rdbtnNoReply.setChecked(false);
                    rdbtnAll.setChecked(false);

                }else if(position ==1){

                    rdbtnNoReplyBad.setChecked(false);
                    rdbtnNoReply.setChecked(true);
                    rdbtnAll.setChecked(false);

                }else if(position == 2)
                {
                    rdbtnNoReplyBad.setChecked(false);
                    rdbtnNoReply.setChecked(false);
                    rdbtnAll.setChecked(true);
                }

            }

        });
        // Page-change callbacks come only when the page changes, so the first button is checked
        // here to match the pager's starting page 0.
        rdbtnNoReplyBad.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // Each radio button moves the pager to its page, and onPageSelected then updates the
        // checked states.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rdbtn_noReplyBad) {
            mViewpager.setCurrentItem(0);
        } else if (id == R.id.rdbtn_noReply) {
            mViewpager.setCurrentItem(1);
        } else if (id == R.id.rdbtn_all) {
            mViewpager.setCurrentItem(2);
        }
    }

    private void getData(){

        TakeawayApi.getScoreAndPopularTags(storeId, new BaseMetaCallBack<TakeAwayEvaluateHeadResponse>() {

            @Override
            public void onSuccess(TakeAwayEvaluateHeadResponse response, int id) {
                // A failed response or a null body leaves the header as it was.
                if(response.isSuccess())
                {
                    TakeAwayEvaluateHeadBean headbean = response.getBody();
                    if(headbean!=null)
                    {
                        tv_mark.setText(headbean.getComprehensiveScore()+"");
                        // The star bars show half the raw score. For example, a rider score of 9
                        // sets a rating of 4.5, while the text beside it shows 9.
                        ratingbar.setRating(headbean.getRiderScore() / 2F);
                        tv_sendScore.setText(headbean.getRiderScore()+"");
                        store_ratingbar.setRating(headbean.getStoreScore() / 2F);
                        tv_storeScore.setText(headbean.getStoreScore()+"");
                        // The first two tab labels get their unanswered counts in brackets; a
                        // count of 4 appends "(4)". The third label keeps its plain name.
                        rdbtnNoReplyBad.setText("未回复差评("+headbean.getUnansweredBadCommentsNums()+")");
                        rdbtnNoReply.setText("未回复("+headbean.getUnansweredNums()+")");

                    }

                }
            }

            @Override
            public void onError(int id, String e, int statusCode) {
                // Errors are only shown as a toast, and the header keeps its old values.
                showToast(e);
            }
        });

    }

    /**
     * Reloads only the header scores; each review page subscribes to the same tag itself.
     */
    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void refreshOrderStatus(EventBusBean eventBusBean) {
        getData();
    }

}
