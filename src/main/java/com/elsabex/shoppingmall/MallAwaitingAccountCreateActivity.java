/*
 * Shows the current month's pending bill for one store and lets the user generate the bill from
 * it. Creation reads the store id and name from the intent, builds the views and a two-tab pager,
 * then requests the bill detail. A successful response is stored in mBodyBean, pushed to the
 * amount tab and enables the create button. The button hands confirmation and creation to a lazily
 * created MallAccountCreateHelper, which reports back through the IAccountCreateInterface
 * callbacks implemented here.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.GenerateAccountResponse;
import com.alrevex.bean.shoppingmall.MallAccountDetailResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 预计出账账单生成页面
 */
public class MallAwaitingAccountCreateActivity extends MBaseActivity implements View.OnClickListener, MallAccountCreateHelper.IAccountCreateInterface {
    private TopView mTopView;
    private TextView mTvStoreName;
    private ViewPager mViewPager;
    private Button mBtnSettle;
    private TabLayout mTabLayout;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private String[] mTabTitles = {"预计出账金额", "订单收入"};
    private MBaseLayoutContainer mBaseLayoutContainer;

    private String mStoreId;
    private String mStoreName;

    private MallAccountItemiseArgumentFragment mItemiseArgumentFragment;
    private MallAccountItemiseOrderFragment mItemiseOrderFragment;
    private MBaseSimpleDialog mAccountCreateErrorDialog;
    private MallAccountCreateHelper mAccountCreateHelper;
    private MallAccountDetailResponse.BodyBean mBodyBean;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mStoreId = getIntent().getStringExtra("key_store_id");
        mStoreName = getIntent().getStringExtra("key_store_name");
        // Without a store id the activity closes before any layout or view is set up, so no later
        // method runs against uninitialised fields.
        if (StringUtil.isEmpty(mStoreId)) {
            // 身份标识不明错误
            this.finish();
            return;
        }
        setContentView(R.layout.activity_mall_awaiting_account_create);
        initView();
        initFragments();
        requestAccountDetail();
    }

    private void initView() {
        mTopView = findViewById(R.id.top_view);
        // Calendar.MONTH is zero-based, so adding 1 gives the calendar month; in March the value
        // is 2 and the title shows 3.
        mTopView.setTitle(String.format("%s月待出账详情", Calendar.getInstance().get(Calendar.MONTH) + 1));
        mTopView.getIv_left().setOnClickListener(this);

        mTvStoreName = findViewById(R.id.tv_awaiting_account_create_store_name);
        HtmlUtil.setTextWithHtml(mTvStoreName, mStoreName);
        mViewPager = findViewById(R.id.vp_awaiting_account_create);
        mTabLayout = findViewById(R.id.tab_layout);
        mBtnSettle = findViewById(R.id.btn_create_account);
        mBtnSettle.setOnClickListener(this);
        // The button stays disabled until a bill detail has been loaded successfully, and it is
        // enabled only in the success callback.
        mBtnSettle.setEnabled(false);

        mBaseLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.layout_content_view));
        // A tap on the container's loading or empty layout shows the progress view again and
        // repeats the detail request, which gives the user a retry after an error or an empty
        // body.
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View container, IMBaseLayout layout) {
                mBaseLayoutContainer.showLoadingViewProgress();
                requestAccountDetail();
            }
        });
        mBaseLayoutContainer.showLoadingViewProgress();
    }

    private void initFragments() {
        mFragmentList.clear();
        mItemiseArgumentFragment = MallAccountItemiseArgumentFragment.getInstance(0, 1);
        mItemiseOrderFragment = MallAccountItemiseOrderFragment.getInstance(1, mStoreId, "");
        mFragmentList.add(mItemiseArgumentFragment);
        mFragmentList.add(mItemiseOrderFragment);

        // Pages come straight from mFragmentList and titles from mTabTitles by the same position,
        // so the list and the title array must keep the same length and order.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitles[position];
            }
        };
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void requestAccountDetail() {

        // The call returns a parameter check code separately from the async callbacks; any code
        // other than APP_CODE_VERIFY_SUCCESS is shown to the user as a toast.
        int stateCode = StoreMarketApi.getMallAccountDetail(mStoreId, "", 2, new BaseMetaCallBack<MallAccountDetailResponse>() {

            @Override
            public void onSuccess(MallAccountDetailResponse response, int id) {
                // The response can arrive after the user has left, so views are touched only while
                // the activity is not finishing.
                if (!isFinishing()) {
                    if (response.getBody() != null) {
                        mBodyBean = response.getBody();
                        MallAccountItemiseArgumentFragment.refreshShown(getSupportFragmentManager(), mBodyBean);
                        mBtnSettle.setEnabled(true);
                        mBaseLayoutContainer.showContentView();
                    } else {
                        mBaseLayoutContainer.showEmptyView();
                    }
                }
            }

            @Override
            public void onError(int ret, String errMsg, int id) {
                if (!isFinishing()) {
                    showToast(errMsg);
                    mBaseLayoutContainer.showEmptyView(errMsg);
                }
            }

        }, "AccountDetail");
        if (stateCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(stateCode));
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_left) {
            finish();
        } else if (i == R.id.btn_create_account) {
            // The helper is built once with this activity as both context and callback target,
            // then reused for later taps until onDestroy releases it.
            if (mAccountCreateHelper == null) {
                mAccountCreateHelper = new MallAccountCreateHelper(this, this);
            }
            mAccountCreateHelper.showConfirmDialog(mStoreId);

        }
    }

    @Override
    public void onAccountCreateStart() {

    }

    @Override
    public void onAccountCreateError(String errMsg) {
        if (!isFinishing()) {
            // An earlier error dialog is cancelled before its reference is overwritten, so
            // repeated failures do not stack dialogs.
            if (mAccountCreateErrorDialog != null) {
                mAccountCreateErrorDialog.cancel();
            }

            // Title and left button text are empty; an empty errMsg falls back to a generic bill
            // generation error message.
            mAccountCreateErrorDialog = new MBaseSimpleDialog(
                    this, "",
                    StringUtil.isEmpty(errMsg) ? "账单生成异常" : errMsg,
                    "", "确定"
            );
            if (!mAccountCreateErrorDialog.isShowing()) {
                mAccountCreateErrorDialog.show();
            }
        }
    }

    @Override
    public void onAccountCreateSuccess(GenerateAccountResponse.BodyBean body) {
        // A null body is treated as no result: nothing is posted and the page stays open.
        if (!isFinishing() && body != null) {
            ToastUtil.show("账单生成成功");
            // Posted under this tag so any subscriber registered for it is told a bill was
            // generated.
            EventBus.getDefault().post(new MBaseEvent(""), "tag_account_generate_success");
            Intent intent = new Intent(this, MallAccountDetailActivity.class);
            intent.putExtra("key_account_id", body.getAccountingId());
            intent.putExtra("key_store_id", mStoreId);
            // 账单状态，用于指定显示哪个页面
            intent.putExtra("key_bundle_data_1", 1);
            startActivity(intent);
            // Closing this page means Back from the detail page does not return to the
            // already-generated pending view.
            this.finish();
        }
    }

    @Override
    public void onAccountCreatingBack() {
        this.finish();
    }

    /**
     * 账单详细信息
     */
    public MallAccountDetailResponse.BodyBean getAccountDetailInfo() {
        // Stays null until the first successful response with a non-null body.
        return mBodyBean;
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so the helper does not keep calling back into this
        // activity after it is gone.
        if (mAccountCreateHelper != null) {
            mAccountCreateHelper.destroyHelper();
            mAccountCreateHelper = null;
        }
        super.onDestroy();
    }
}
