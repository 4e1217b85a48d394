/*
 * Shows a store's member dashboard: the transaction-customer, member and potential-member counts
 * with yesterday's increases, plus a banner of online courses. On create it wires click handlers,
 * shows a transparent loading state and starts two independent requests. Two boolean flags record
 * when each request has finished, by success or error, and whichever callback finishes second
 * switches to the content state. An event-bus message tagged "Vip_update_UserData_tag" reruns the
 * same loading. Clicks open client-list screens, with a VipType and sometimes a time range, or the
 * marketing screens.
 */
package com.elsabex.store.vip.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.yingyong.LoadMoreHtmlActivity;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.TextBannerLayout;
import com.normelin.royal_home.R;
import com.elsabex.MBaseLoadingActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.OnlineCourseListBean;
import com.alrevex.bean.vipmanager.TransTotalPotentialMemberNumBean;

import java.util.List;

import org.simple.eventbus.Subscriber;

public class VipManagerActivity extends MBaseLoadingActivity implements View.OnClickListener {
    /**
     * The %d pattern needs the increase counts passed in the success callback to be integral
     * values, or String.format throws at runtime.
     */
    private static final String StrTip = "昨日新增：%d人";
    private TextView tvClientNum;
    private TextView tvClientAdd;
    private ImageView ivClientArrow;

    private TextView tvVipNum;
    private TextView tvViptAdd;
    private ImageView ivVipArrow;

    private TextView tvPotentialVipNum;
    private TextView tvPotentialVipAdd;
    private ImageView ivPotentialVipArrow;

    private TextBannerLayout textPager;
    private TextView tv_OnlineCourse;

    /**
     * Each flag turns true once its request has returned, whether it succeeded or failed. Content
     * is shown only when both are true, so the loading overlay stays until the slower call comes
     * back.
     */
    private boolean TransactionTotalflag = false;
    private boolean getOnlineCourseListflag = false;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and would
     * return null before it.
     */
    private void assignViews() {
        tvClientNum = (TextView) findViewById(R.id.tv_clientNum);
        tvClientAdd = (TextView) findViewById(R.id.tv_clientAdd);
        ivClientArrow = (ImageView) findViewById(R.id.iv_clientArrow);

        tvVipNum = (TextView) findViewById(R.id.tv_VipNum);
        tvViptAdd = (TextView) findViewById(R.id.tv_ViptAdd);
        ivVipArrow = (ImageView) findViewById(R.id.iv_VipArrow);

        tvPotentialVipNum = (TextView) findViewById(R.id.tv_potentialVipNum);
        tvPotentialVipAdd = (TextView) findViewById(R.id.tv_potentialVipAdd);
        ivPotentialVipArrow = (ImageView) findViewById(R.id.iv_potentialVipArrow);
        textPager = (TextBannerLayout) findViewById(R.id.textPager);
        tv_OnlineCourse = (TextView) findViewById(R.id.tv_OnlineCourse);
    }


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.vipmanager_activity);
        assignViews();
        // Also looks views up by id, so it has to follow setContentView.
        hideInTakeaway();
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.llClient).setOnClickListener(this);
        findViewById(R.id.llVip).setOnClickListener(this);
        findViewById(R.id.llPotentialVip).setOnClickListener(this);
        findViewById(R.id.ll_openGift).setOnClickListener(this);
        findViewById(R.id.ll_createPreferential).setOnClickListener(this);
        findViewById(R.id.llClientList).setOnClickListener(this);
        findViewById(R.id.llMarketing).setOnClickListener(this);
        // The loading state goes up before the requests start, and the callbacks replace it once
        // both have returned.
        showLoaingTransparentState();
        initData();
    }

    /**
     * The vipId argument is ignored: any post with this tag reloads both panels.
     */
    @Subscriber(tag = "Vip_update_UserData_tag")
    public void vipDeleteUserEventBus(String vipId) {
        initData();
    }


    /**
     * Resetting both flags makes a repeated call wait for both new responses again, instead of
     * reacting to flags left over from the last load.
     */
    private void initData() {
        TransactionTotalflag = false;
        getOnlineCourseListflag = false;
        VipManagerApi.getTransactionTotalPotentialMember(com.normelin.royal.tools.AppTools.getStoreid(), new BaseMetaCallBack<TransTotalPotentialMemberNumBean>() {
            @Override
            public void onSuccess(TransTotalPotentialMemberNumBean response, int id) {
                // Responses can arrive after the activity has started finishing, so UI updates are
                // skipped then.
                if (isFinishing()) {
                    return;
                }
                TransactionTotalflag = true;
                // For example, if the course list returned first, its flag is already true, so
                // this callback shows the content. Otherwise the course callback will do it when
                // it arrives.
                if (getOnlineCourseListflag) {
                    showContentState();
                }
                tvClientNum.setText(response.body.getTransactionNum());
                tvClientAdd.setText(String.format(StrTip, response.body.transIncreaseNum));
                tvVipNum.setText(response.body.getTotalMemberNum());
                tvViptAdd.setText(String.format(StrTip, response.body.increaseNum));
                tvPotentialVipNum.setText(response.body.getPotentialMemberNum());
                tvPotentialVipAdd.setText(String.format(StrTip, response.body.increasePotentialMemberNum));
            }

            @Override
            public void onError(int id, String errmsg, int iResultCode) {
                if (isFinishing()) {
                    return;
                }
                showToast(errmsg);
                // A failure still counts as finished, so the overlay does not hang. The counts
                // keep whatever text they already had.
                TransactionTotalflag = true;
                if (getOnlineCourseListflag) {
                    showContentState();
                }
            }
        });

        VipManagerApi.getOnlineCourseList(com.normelin.royal.tools.AppTools.getStoreid(), new BaseMetaCallBack<OnlineCourseListBean>() {
            @Override
            public void onSuccess(OnlineCourseListBean response, int id) {
                if (isFinishing()) {
                    return;
                }
                getOnlineCourseListflag = true;
                if (TransactionTotalflag) {
                    showContentState();
                }
                List<OnlineCourseListBean.OnlineCourse> mOnlineCourseList = response.body;
                // The empty-state text shows for both a null list and an empty one.
                if (mOnlineCourseList == null || mOnlineCourseList.size() == 0) {
                    tv_OnlineCourse.setVisibility(View.VISIBLE);
                } else {
                    tv_OnlineCourse.setVisibility(View.GONE);
                }
                // A null body leaves the banner with its previous data and click listener. An
                // empty list is still passed through.
                if (mOnlineCourseList != null) {
                    textPager.setDatas(mOnlineCourseList);
                    textPager.setiPagerListener(new TextBannerLayout.IPagerListener() {
                        @Override
                        public void onItemClick(OnlineCourseListBean.OnlineCourse onlineCourse) {

                            if (onlineCourse != null) {
                                // A course opens only if it has a non-blank url; the page gets the
                                // url, the course name as title, and the more-popup disabled.
                                if (!StringUtil.isBlank(onlineCourse.url)) {
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("url", onlineCourse.url);
                                    mBundle.putBoolean("isShowMorePop", false);
                                    mBundle.putString("Maintitle", onlineCourse.coursename);
                                    intentInto(LoadMoreHtmlActivity.class, mBundle);
                                } else {
                                    showToast("链接不能为空");
                                }
                            }
                        }
                    });
                }


            }

            @Override
            public void onError(int id, String errmsg, int iResultCode) {
                if (isFinishing()) {
                    return;
                }
                showToast(errmsg);
                getOnlineCourseListflag = true;
                if (TransactionTotalflag) {
                    showContentState();
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.llClient) {
            //成交客户
            Bundle bundle = new Bundle();
            // Transaction customers use VipType 0 plus the start (false) and end (true) values
            // from VipUtil, passed as mStartTime and mEndTime.
            bundle.putInt("VipType", 0);
            bundle.putString("mStartTime", VipUtil.getNearlymonthTimestamp(false));
            bundle.putString("mEndTime", VipUtil.getNearlymonthTimestamp(true));
            intentInto(VipClientListActivity.class, bundle);
        } else if (id == R.id.llVip) {
            //粉丝会员
            Bundle bundle = new Bundle();
            // Same VipType 0 without a time range; llClientList below sends an identical bundle.
            bundle.putInt("VipType", 0);
            intentInto(VipClientListActivity.class, bundle);
        } else if (id == R.id.llPotentialVip) {
            //潜在会员
            Bundle bundle = new Bundle();
            // VipType 1 selects the potential-member list.
            bundle.putInt("VipType", 1);
            intentInto(VipClientListActivity.class, bundle);
        } else if (id == R.id.ll_openGift) {
            //礼包营销
            intentInto(VipMarketingGiftBagActivity.class);
        } else if (id == R.id.ll_createPreferential) {
            //创建优惠
            intentInto(VipPrecisionMarketingActivity.class);
        } else if (id == R.id.llClientList) {
            Bundle bundle = new Bundle();
            bundle.putInt("VipType", 0);
            intentInto(VipClientListActivity.class, bundle);
        } else if (id == R.id.llMarketing) {
            // Opens the same screen as ll_createPreferential, but through a plain startActivity
            // rather than intentInto.
            startActivity(new Intent(this, VipPrecisionMarketingActivity.class));
        }
    }

    /**
     * In takeaway mode the welfare section and the marketing entry are hidden, so the llMarketing
     * click branch cannot be reached there.
     */
    private void hideInTakeaway() {
        if (RoyalApplication.getInstance().isTakeaway()) {//外卖版隐藏会员福利和精准营销
            findViewById(R.id.ll_member_welfare).setVisibility(View.GONE);
            findViewById(R.id.llMarketing).setVisibility(View.GONE);
        }
    }

}
