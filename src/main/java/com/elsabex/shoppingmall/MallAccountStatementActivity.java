/*
 * Shows a two-tab pager of statements for a mall or a store, and starts statement generation
 * through MallAccountCreateHelper. onMBaseCreate reads the account type and ids from the Intent
 * and closes the screen if they are incomplete. Otherwise it builds the views and the fragment
 * list that the pager adapter reads. createAccount creates the helper when first needed and asks
 * it to show a confirmation, and the helper reports back through the IAccountCreateInterface
 * callbacks. On success the screen broadcasts a refresh event and opens the new statement's detail
 * screen, and onDestroy releases the helper and any open error dialog.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.bean.shoppingmall.GenerateAccountResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MallAccountStatementActivity extends MBaseActivity implements View.OnClickListener, MallAccountCreateHelper.IAccountCreateInterface {

    private TextView mTitle;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Account type from the Intent, where -1 means none was given. Type 1 selects the mall
     * fragments, any other type the store ones, and type 2 also gets its own title.
     */
    private int mAccountType = -1;
    private String mMallId, mStoreId, mStoreName;
    private MallSettlementAccountFragment mSettlementAccountFragment;
    private MallNotSettlementAccountFragment mNotSettlementAccountFragment;
    private StoreNotSettlementAccountFragment mStoreNotSettlementAccountFragment;
    /**
     * Pages shown by the pager, in tab order. Its positions must line up with mTabTitles, and both
     * branches of initFragments add exactly two fragments.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Tab labels indexed by pager position: the settlement fragment's label first, the not-settled
     * fragment's label second.
     */
    private String[] mTabTitles = new String[]{"已出账", "未出账"};
    
    //是否创建出账单帮助类
    private MallAccountCreateHelper mAccountCreateHelper;
    private MBaseSimpleDialog mAccountCreateErrorDialog;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mAccountType = getIntent().getIntExtra("account_type", -1);
        mMallId = getIntent().getStringExtra("key_mall_id");
        mStoreId = getIntent().getStringExtra("key_store_id");
        mStoreName = getIntent().getStringExtra("key_store_name");
        // Leaves at once if the type is missing, the mall id is empty, or a type other than 1 has
        // no store id. Returning here skips setContentView, so no view or fragment is ever built
        // for bad input.
        if (mAccountType == -1 || StringUtil.isEmpty(mMallId) || (mAccountType != 1 && StringUtil.isEmpty(mStoreId))) {
            finish();
            return;
        }

        setContentView(R.layout.activity_mall_account_statement);
        initView();
        initFragments();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_mall_account_title);
        String title = mAccountType == 1 ? "商场账单" : mAccountType == 2 ? "对账单" : "店铺账单";
        mTitle.setText(title);
        findViewById(R.id.iv_back_arrow).setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.vp_mall_fragment);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
    }

    private void initFragments() {
        // Cleared first so that a repeat call cannot leave old pages ahead of the new ones.
        mFragmentList.clear();
        mSettlementAccountFragment = MallSettlementAccountFragment.getInstance(mAccountType, mMallId, mStoreId, mStoreName);
        // Type 1 pairs the settled list with the mall's not-settled list, keyed only by mall id.
        // Other types use the store's not-settled list, keyed by type and store id.
        if (mAccountType == 1) {
            mNotSettlementAccountFragment = MallNotSettlementAccountFragment.getInstance(mMallId);
            mFragmentList.add(mSettlementAccountFragment);
            mFragmentList.add(mNotSettlementAccountFragment);
        } else {
            mStoreNotSettlementAccountFragment = StoreNotSettlementAccountFragment.getInstance(mAccountType, mStoreId);
            mFragmentList.add(mSettlementAccountFragment);
            mFragmentList.add(mStoreNotSettlementAccountFragment);
        }

        // getItem hands back the instances already held in mFragmentList instead of creating new
        // fragments.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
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
        });
        // Must follow setAdapter, because TabLayout builds its tabs from the adapter's
        // getPageTitle values.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_back_arrow) {// 返回
            this.finish();
        }
    }
    
    //生成账单
    public void createAccount() {
        //展示确认创建账单Dialog
        if (mAccountCreateHelper == null) {
            mAccountCreateHelper = new MallAccountCreateHelper(this, this);
        }
        mAccountCreateHelper.showConfirmDialog(mStoreId);
    }

    /**
     * Nothing needs to happen when generation begins.
     */
    @Override
    public void onAccountCreateStart() {

    }

    @Override
    public void onAccountCreateError(String errorMsg) {
        // Skipped while the activity is finishing, so that no dialog is attached to a closing
        // window.
        if (!MallAccountStatementActivity.this.isFinishing()) {
            // Any earlier error dialog is cancelled before a new one replaces it, so at most one
            // is open at a time.
            if (mAccountCreateErrorDialog != null) mAccountCreateErrorDialog.cancel();
            mAccountCreateErrorDialog = new MBaseSimpleDialog(this, "", errorMsg, "", "确定");
            if (!mAccountCreateErrorDialog.isShowing()) {
                mAccountCreateErrorDialog.show();
            }
        }
    }

    @Override
    public void onAccountCreateSuccess(GenerateAccountResponse.BodyBean bodyBean) {

        if (!MallAccountStatementActivity.this.isFinishing()) {
            ToastUtil.show("账单生成成功");
            //通知更新数据
            EventBus.getDefault().post(new MBaseEvent(""), "tag_account_generate_success");
            Intent intent = new Intent(this, MallAccountDetailActivity.class);
            intent.putExtra("key_account_id", bodyBean.getAccountingId());
            intent.putExtra("key_store_id", mStoreId);
            intent.putExtra("key_bundle_data_1", 1);
            startActivity(intent);
            // Finishing after startActivity takes this screen off the back stack, so Back from the
            // detail screen does not return here.
            finish();
        }
    }

    @Override
    public void onAccountCreatingBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The helper is released and cleared before super.onDestroy so it does not outlive the
        // activity. A still-showing error dialog is cancelled for the same reason.
        if (mAccountCreateHelper != null) {
            mAccountCreateHelper.destroyHelper();
            mAccountCreateHelper = null;
        }
        if (mAccountCreateErrorDialog != null && mAccountCreateErrorDialog.isShowing()) {
            mAccountCreateErrorDialog.cancel();
        }
        super.onDestroy();
    }
}
