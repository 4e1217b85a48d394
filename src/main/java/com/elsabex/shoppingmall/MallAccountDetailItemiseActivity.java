/*
 * Shows the itemised detail of one account bill. It reads the settlement type, account type, bill
 * id and store id from the intent, labels the title, header and two tabs by the two types, then
 * asks the server for the detail and fills the header from the reply. A ViewPager holds the
 * argument fragment and the order fragment, and a radio group is kept in step with it: checking an
 * option moves the pager and its underline, and swiping checks the option and tells the
 * HeaderViewPager which page scrolls. An MBaseLayoutContainer around the header pager shows
 * loading, empty or content, and a click on it retries the request. The fetched body is kept in
 * mBodyBean. The argument fragment reads it when its view is built, and refreshShown pushes it to
 * the fragment when it arrives later.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.elsabex.view.stick.HeaderViewPager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.MallAccountDetailResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单据详情-账目明细
 */
public class MallAccountDetailItemiseActivity extends MBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private TopView mTopView;
    private TextView mTvAccountTargetStoreName;
    private TextView mTvAccountSettlementType;
    private TextView mTvAccountCycle;
    private TextView mTvAccountSettlementDateTitle;
    private TextView mTvAccountSettlementDate;
    private HeaderViewPager mHeaderViewPager;
    private RadioGroup mAccountItemiseOption;
    private View mLeftLine;
    private View mRightLine;
    private RadioButton mRbOptionLeft;
    private RadioButton mRbOptionRight;
    private ViewPager mViewPager;


    private MallAccountItemiseArgumentFragment mItemiseArgumentFragment;
    private MallAccountItemiseOrderFragment mItemiseOrderFragment;

    /**
     * Holds exactly two pages in pager order: index 0 is the argument fragment and index 1 is the
     * order fragment. The adapter and both scroll-container lookups index into it.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * 资金结算类别
     */
    private int mSettlementType;

    /**
     * 档口账单类别
     */
    private int mAccountType;

    /**
     * Null until a request succeeds with a non-null body. A later success replaces it, and a null
     * body or an error keeps the old value.
     */
    private MallAccountDetailResponse.BodyBean mBodyBean;
    /**
     * 对账单id
     */
    private String mAccountId;

    /**
     * 档口id
     */
    private String mStoreId;

    private MBaseLayoutContainer mBaseLayoutContainer;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // A missing extra gives -1, which takes every "else" branch below. For example, a missing
        // account type labels the left tab 收入 and makes the request use type 1.
        mSettlementType = getIntent().getIntExtra("key_bundle_data_1", -1);
        mAccountType = getIntent().getIntExtra("key_bundle_data_2", -1);
        mAccountId = getIntent().getStringExtra("key_account_id");
        mStoreId = getIntent().getStringExtra("key_store_id");
        // The layout must be set before initView looks up views. initFragments needs mViewPager
        // from initView, so the order of these calls matters.
        setContentView(R.layout.activity_mall_account_detail_itemise);
        initView();
        initFragments();
        requestAccountDetail();
        // Runs after the pager has its adapter. Through onCheckedChanged it selects page 0 and
        // shows the left underline.
        mAccountItemiseOption.check(R.id.rb_option_left);
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.top_view);
        // Only account type 2 gets the 对账单 title. Types 1 and -1 both get 账单明细账目.
        mTopView.setTitle(mAccountType == 2 ? "对账单明细账目" : "账单明细账目");
        mTopView.getIv_left().setOnClickListener(this);
        mTvAccountTargetStoreName = (TextView) findViewById(R.id.tv_account_target_store_name);
        mTvAccountSettlementType = (TextView) findViewById(R.id.tv_account_settlement_type);
        mTvAccountCycle = (TextView) findViewById(R.id.tv_account_cycle);
        mTvAccountSettlementDateTitle = (TextView) findViewById(R.id.tv_account_settlement_date_title);
        mTvAccountSettlementDate = (TextView) findViewById(R.id.tv_account_settlement_date);

        mRbOptionLeft = (RadioButton) findViewById(R.id.rb_option_left);
        mRbOptionRight = (RadioButton) findViewById(R.id.rb_option_right);
        mHeaderViewPager = (HeaderViewPager) findViewById(R.id.header_view_pager_mall_account_itemise);


        mAccountItemiseOption = (RadioGroup) findViewById(R.id.rg_account_itemise_options);
        mAccountItemiseOption.setOnCheckedChangeListener(this);
        mLeftLine = findViewById(R.id.line_left);
        mRightLine = findViewById(R.id.line_right);

        mViewPager = (ViewPager) findViewById(R.id.vp_account_itemise_fragment);
        mViewPager.addOnPageChangeListener(this);

        // Only settlement type 1 counts as settled. Any other value, including -1, is labelled
        // with the automatic settlement date.
        String orderTitle = mSettlementType == 1 ? "结算时间" : "自动结算日期";

        mTvAccountSettlementDateTitle.setText(orderTitle);

        // Only the labels change here. Page 1 is always the order fragment, even when the right
        // tab reads 收入.
        if (mAccountType == 1) {

            String firstOptions = mSettlementType == 1 ? "支出" : "预计支出";

            mRbOptionLeft.setText(firstOptions);
            mRbOptionRight.setText("收入");
        } else {

            String firstOptions = mSettlementType == 1 ? "收入" : "预计收入";

            mRbOptionLeft.setText(firstOptions);
            mRbOptionRight.setText("订单明细");
        }

        // The container wraps the header pager, so loading, empty and error states cover the
        // header and both pages. A click on its layout shows progress again and repeats the whole
        // request.
        mBaseLayoutContainer = new MBaseLayoutContainer(mHeaderViewPager);
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View target, View layout_href, IMBaseLayout container_layout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestAccountDetail();
            }
        });
        // Progress shows until requestAccountDetail switches the container to content or empty.
        mBaseLayoutContainer.showLoadingViewProgress();
    }

    private void initFragments() {
        // Clearing first keeps the list at two entries if this method runs again.
        mFragmentList.clear();
        mItemiseArgumentFragment = MallAccountItemiseArgumentFragment.getInstance(mSettlementType, mAccountType);
        mItemiseOrderFragment = MallAccountItemiseOrderFragment.getInstance(mAccountType, mStoreId, mAccountId);

        mFragmentList.add(mItemiseArgumentFragment);
        mFragmentList.add(mItemiseOrderFragment);

        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // that position. A recreated activity can therefore show restored fragments rather than
        // the ones in this list, which is why refreshShown searches the fragment manager.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }
        });

        // Page 0 is shown first, so its scroll view starts as the one the header pager follows.
        mHeaderViewPager.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) mFragmentList.get(0));


    }


    /**
     * 请求账单明细
     */
    private void requestAccountDetail() {
        // 查看账单详情时的账单类型
        int accountType = mAccountType == 1 ? 2 : 1;
        // The account type sent is swapped: a bill of type 1 is requested as 2, and type 2 or a
        // missing -1 is requested as 1. The returned code tells whether the parameters passed
        // verification.
        int code = StoreMarketApi.getMallAccountDetail(mStoreId, mAccountId, accountType, new BaseMetaCallBack<MallAccountDetailResponse>() {
            @Override
            public void onSuccess(MallAccountDetailResponse response, int metacode) {
                // A reply that arrives after the activity has begun finishing updates no views.
                if (isFinishing()) {
                    return;
                }
                // A reply without a body shows the empty view and leaves any earlier mBodyBean in
                // place.
                if (response.getBody() != null) {
                    mBodyBean = response.getBody();
                    HtmlUtil.setTextWithHtml(mTvAccountTargetStoreName,mBodyBean.getStorename());
                    // A value that StringUtil reports as empty is shown as a blank.
                    mTvAccountSettlementType.setText(StringUtil.isEmpty(mBodyBean.getAccountingType()) ? "" : mBodyBean.getAccountingType());
                    // Puts the cycle on two lines. For example, a start of 2020-01-01 and an end
                    // of 2020-01-31 read "从2020-01-01" and "到2020-01-31".
                    mTvAccountCycle.setText(String.format("从%s\n到%s", mBodyBean.getSettleDateStart(), mBodyBean.getSettleDateEnd()));
                    mTvAccountSettlementDate.setText(mBodyBean.getSettleDate());
                    // A fragment whose view already exists, such as one restored with a recreated
                    // activity, has read null, so it is handed the detail now.
                    MallAccountItemiseArgumentFragment.refreshShown(getSupportFragmentManager(), mBodyBean);

                    // The content is revealed only after the header and the shown argument
                    // fragment are filled.
                    mBaseLayoutContainer.showContentView();
                } else {
                    mBaseLayoutContainer.showEmptyView();
                }

            }

            @Override
            public void onError(int meta, String msg, int code) {
                if (isFinishing()) {
                    return;
                }
                showToast(msg);
                // The server message goes both to a toast and to the empty view, which replaces
                // the loading progress.
                mBaseLayoutContainer.showEmptyView(msg);
            }
        }, "AccountDetail");
        // When the parameters fail verification, the message looked up for that code is shown in
        // the same two ways as a server error.
        if (code != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(code));
            mBaseLayoutContainer.showEmptyView(ParamVerifyCodeContainer.getErrorMsg(code));
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Only the top view's left icon is registered, and it closes the screen.
        if (id == R.id.iv_left) {
            finish();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The option id maps to pager index 0 or 1, and only the chosen option's underline stays
        // visible.
        if (checkedId == R.id.rb_option_left) {
            mViewPager.setCurrentItem(0);
            mLeftLine.setVisibility(View.VISIBLE);
            mRightLine.setVisibility(View.INVISIBLE);
        } else if (checkedId == R.id.rb_option_right) {
            mViewPager.setCurrentItem(1);
            mLeftLine.setVisibility(View.INVISIBLE);
            mRightLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 maps to the left option and every other page to the right one. The check then
        // runs onCheckedChanged, which moves the pager to the page it is already on.
        int id = position == 0 ? R.id.rb_option_left : R.id.rb_option_right;
        mAccountItemiseOption.check(id);
        // Header scrolling follows the visible page. At index 1 this cast needs the order fragment
        // to be a ScrollableContainer too.
        mHeaderViewPager.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) mFragmentList.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns null until a request has succeeded. The argument fragment reads it when its view is
     * created, and a success after that hands it to the fragment.
     */
    public MallAccountDetailResponse.BodyBean getAccountDetailInfo() {
        return mBodyBean;
    }
}
