/*
 * Runs a store's receive-money screen: a list whose header shows the store's payment QR code and
 * preset amount, whose rows show incoming customer payments, and whose optional footer shows a
 * voucher hint. On create it builds the list, requests a pay code and then the payment config, and
 * shows a one-time prompt. The config result, or a voucher-rule event, decides whether the footer
 * is attached. Event-bus subscribers update the header amount, the footer and the payment rows.
 * Because the wrapper puts the header at adapter position 0, list index i is drawn at adapter
 * position i + 1.
 */
package com.elsabex.scancodepay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.scancodepay.GetQrcPayConfResponse;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.bean.scancodepay.StoreCreatePayCodeResponse;
import com.alrevex.bean.scancodepay.StoreReceiveStatusBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class ScanCodeStoreReceiveActivity extends MBaseActivity implements ScanCodeReceiveHeaderView.OnScanCodeHeaderListener {

    private RecyclerView                           mRecyclerView;
    private HeaderAndFooterWrapper<StoreReceiveStatusBean> mHeaderAndFooterWrapper;
    private MBaseLayoutContainer                   mBaseLayoutContainer;
    private ScanCodeReceiveHeaderView              mHeaderView;
    private ScanCodeReceiveFooterView              mFooterView;

    /**
     * Value 1 makes the footer hint read as enabled, and any other value as disabled. It is set
     * from the config response or from the tens digit of a voucher-rule event.
     */
    private int                      mPointsAvailable         = 0;         //是否开启了悟小券
    /**
     * Value 1 keeps the footer attached to the list, and any other value removes it. It starts at
     * 0, so there is no footer until a config or event sets 1.
     */
    private int                      mShowPointsDiscount      = 0;         //代金券优惠
    /**
     * Backing list of the adapter, newest payment first. It is mutated in place, followed by
     * notify calls on the wrapper.
     */
    private List<StoreReceiveStatusBean> mStatusBeanList          = new ArrayList<>(); //支付状态
    /**
     * Taken from the header when the pay code is requested, then filled with the pay URL, logo and
     * store name. onSaveQRCode reads it.
     */
    private StoreReceiveStatusBean       mQRCodeBean;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_store_receive);

        // initView must run first, because requestData uses mHeaderView and mBaseLayoutContainer,
        // which initView creates.
        initView();
        requestData();

        showFirstUserPromptDialog();
    }

    public void finishOnClick(View v) {
        finish();
    }

    public void rightBtnOnClick(View view) {
        Intent intent = new Intent(this, ScanCodeOfflineVoucherSettingActivity.class);
        startActivity(intent);
    }
    
    private DisplayImageOptions mOptionsImage;
    /**
     * 初始化显示页面内容
     */
    private void initView() {
        // Display options for customer avatars, with a drawable shown as the default image.
        mOptionsImage = ImageLoaderConfigFactory.getImageOptions(R.drawable.wolian_icon);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_store_receive_money);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter reads mStatusBeanList directly, so rows reflect changes to that list once
        // the wrapper is notified.
        CommonAdapter<StoreReceiveStatusBean> adapter = new CommonAdapter<StoreReceiveStatusBean>(this, R.layout.scan_code_store_receive_money_pay_status_layou, mStatusBeanList) {
            @Override
            protected void convert(ViewHolder holder, final StoreReceiveStatusBean bean, int position) {
                ImageView iv_customer_logo = (ImageView) holder.getView(R.id.iv_customer_logo);
                ImageLoader.getInstance().displayImage(bean.getHeadImgUrl(), iv_customer_logo, mOptionsImage);
                holder.setText(R.id.tv_customer_nickName, bean.getNickName());

                String payStateStr = "";
                // Status 1 shows the formatted order amount after a ¥ sign, and status 2 shows
                // "paying". Any other value, for example 3, shows "payment failed".
                if (bean.getStatus() == 1) {
                    payStateStr = "¥" + StringUtil.doDecimalFormat2valid(bean.getOrderMoney());
                } else if (bean.getStatus() == 2) {
                    payStateStr = "正在支付";
                } else {
                    payStateStr = "支付失败";
                }
                holder.setText(R.id.tv_customer_pay_status, payStateStr);
                // The include label is visible only when the discount amount is above zero.
                holder.setVisible(R.id.tv_include, bean.getDiscountMoney() > 0);
            }
        };

        // The wrapper adds one header at position 0. The footer is created here but only attached
        // later, by getQrcPayConf or the voucher-rule event.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<StoreReceiveStatusBean>(adapter);
        mHeaderView = new ScanCodeReceiveHeaderView(this);
        mHeaderView.setOnScanCodeHeaderListener(this);
        mHeaderAndFooterWrapper.addHeaderView(mHeaderView);
        mFooterView = new ScanCodeReceiveFooterView(this);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        // The container wraps the list so it can swap between the loading, exception and content
        // views.
        mBaseLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
    }

    @Override
    public void onSaveQRCode() {
        // Copies the header's QR data into the bean passed to the save screen.
        QRCodeInfoBean bean = new QRCodeInfoBean();
        bean.storeLogo = mQRCodeBean.getHeadImgUrl();
        bean.description = mQRCodeBean.getDescription();
        bean.noDiscount = mQRCodeBean.getNoDiscount();
        bean.orderMoney = mQRCodeBean.getOrderMoney();
        bean.payUrl = mQRCodeBean.getPayCodeUrl();
        bean.storeName = mQRCodeBean.getNickName();
        startActivity(ScanCodeSaveQRCodeActivity.obtainIntent(this, bean));
    }

    @Override
    public void onSetMoney() {
        Intent intent = new Intent(this, StoreSetReceiveMoneyActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClearMoney() {
        // Blanks the description, amount and no-discount text, then redraws the header. The pay
        // code URL is left as it was.
        StoreReceiveStatusBean headerData = mHeaderView.getHeaderData();
        headerData.setDescription("");
        headerData.setOrderMoney("");
        headerData.setNoDiscount("");
        mHeaderView.refreshUI();
    }


    private void requestData() {
        // With no network it shows the exception view and returns; no retry listener is set on
        // this path.
        if (!AppTools.checkNetworkEnable(this)) {
            mBaseLayoutContainer.showInternetExceptionView();
            return;
        }
        // 获取二维码支付路由码
        mQRCodeBean = mHeaderView.getHeaderData();
        // Sends the store id with the header's current amount and description. Passing this
        // activity as the tag lets onDestroy cancel the request.
        ApiManager.createStoreReceivePayCode(AppTools.getStoreid(), mQRCodeBean.getOrderMoney(), mQRCodeBean.getDescription(), new BaseMetaCallBack<StoreCreatePayCodeResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(StoreCreatePayCodeResponse response, int id) {
                if (response.body != null) {
                    mQRCodeBean.setPayCodeUrl(response.body.getPayCodeUrl());
                    // The amount is reset to empty, so the header starts without a preset amount
                    // after each new pay code.
                    mQRCodeBean.setOrderMoney("");
                    mQRCodeBean.setHeadImgUrl(response.body.getLogo());
                    mQRCodeBean.setNickName(response.body.getStorename());
                    mHeaderView.setHeaderData(mQRCodeBean);
                    // Refreshes only the header, which is at adapter position 0.
                    mHeaderAndFooterWrapper.notifyItemChanged(0);
                    // The config request is chained here, so it runs only after a pay code has
                    // been received.
                    getQrcPayConf();
                } else {
                    // A missing body is shown as a network exception, and its retry reruns this
                    // whole request.
                    mBaseLayoutContainer.showInternetExceptionView();
                    mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                        @Override
                        public void mbaseLayoutClick(View mbdl_internet_exception_layout, View mbdl_internet_exception_btn, IMBaseLayout resetLayoutParam) {
                            requestData();
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg, int id) {
                // Shows the server message; the retry reruns requestData from the start.
                mBaseLayoutContainer.showOtherExceptionView(msg);
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View ll_containner, View container, IMBaseLayout layout) {
                        requestData();
                    }
                });
            }
        }, this);
    }

    /**
     * 配置商家二维码支付信息
     */
    public void getQrcPayConf() {
        ApiManager.getQrcpayConf("", new BaseMetaCallBack<GetQrcPayConfResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetQrcPayConfResponse response, int id) {
                // If the response or body is null, the previous field values are kept; before any
                // update both are 0, which means the hint reads as disabled and there is no
                // footer.
                if (response != null && response.body != null) {
                    mShowPointsDiscount = response.body.showPointsDiscount;
                    mPointsAvailable = response.body.pointsAvailable;
                }

                mFooterView.setVoucherHint(mPointsAvailable == 1 ? "已开启优惠" : "未开启优惠");

                if (mShowPointsDiscount == 1) {
                    // The count checks keep at most one footer: it is added only when none exists,
                    // and removed at index 0 only when one exists.
                    if (mHeaderAndFooterWrapper.getFootersCount() == 0) {
                        mHeaderAndFooterWrapper.addFootView(mFooterView);
                    }
                } else {
                    if (mHeaderAndFooterWrapper.getFootersCount() > 0) {
                        mHeaderAndFooterWrapper.removeFootView(0);
                    }
                }
                // A full refresh is used because adding or removing the footer changes the item
                // count.
                mHeaderAndFooterWrapper.notifyDataSetChanged();
                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int code, String msg, int id) {
                // This retry repeats only the config request, not the pay-code request.
                mBaseLayoutContainer.showOtherExceptionView(msg, "点击重新获取");
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View ll_containner, View container, IMBaseLayout layout) {
                        getQrcPayConf();
                    }
                });
            }
        }, this);
    }

    /**
     * 第一次首次用户收钱
     */
    private void showFirstUserPromptDialog() {
        // The default is false, so the prompt appears until the flag has been stored as true.
        boolean firstPromptFlag = (boolean) SPUtils.getInstance().getBoolean("scan_receive_money_first_prompt", false);
        if (!firstPromptFlag) {
            String msg = getResources().getString(R.string.store_receive_money_first_prompt);
            if (RoyalApplication.getInstance().isTakeaway()) {
                msg = getResources().getString(R.string.takeaway_store_receive_money_first_prompt);
            }
            // The left button text is empty; only the right confirm button has a label.
            MBaseSimpleDialog mbsd = new MBaseSimpleDialog(this, getResources().getString(R.string.store_receive_money_first_prompt_title), msg, "", "确定");
            mbsd.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    // The flag is written only on a right-button click, so closing the dialog any
                    // other way leaves it false and the prompt shows again on the next visit.
                    SPUtils.getInstance().setBoolean("scan_receive_money_first_prompt", true);
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                }
            });
            mbsd.setCanceledOnTouchOutsides(false);
            mbsd.show();
        }
    }


    @Subscriber(tag = "scan_code_store_set_collection_money_tag")
    public void onStoreSetReceiveMoneyEvent(StoreSetReceiveMoneyEvent event) {
        // Events that arrive after the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }

        // Writes the event's description, amount and no-discount text into the header data, then
        // redraws the header.
        StoreReceiveStatusBean headerData = mHeaderView.getHeaderData();
        headerData.setDescription(event.desc);
        headerData.setOrderMoney(event.money);
        headerData.setNoDiscount(event.noDiscount);
        mHeaderView.refreshUI();
    }

    /**
     * 修改代金券规则
     */
    @Subscriber(tag = "tag_modify_voucher_rule")
    public void receiveShowVoucherRuleChangeEvent(EventBusBean bean) {
        if("key_modify_voucher_rule_config".equals(bean.getKey())) {
            // Args pack two flags as decimal digits: the tens digit is pointsAvailable and the
            // ones digit is showPointsDiscount. For example, 11 gives 1 and 1, 10 gives 1 and 0
            // (footer removed), and 1 gives 0 and 1.
            int points = (int) bean.getArgs();
            this.mPointsAvailable = points / 10;
            this.mShowPointsDiscount = points % 10;
            mFooterView.setVoucherHint(mPointsAvailable == 1 ? "已开启优惠" : "未开启优惠");

            if (mShowPointsDiscount == 1) {
                if (mHeaderAndFooterWrapper.getFootersCount() == 0) {
                    mHeaderAndFooterWrapper.addFootView(mFooterView);
                }
            } else {
                if (mHeaderAndFooterWrapper.getFootersCount() > 0) {
                    mHeaderAndFooterWrapper.removeFootView(0);
                }
            }
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        }

    }


    /**
     * 二维码收款支付状态
     */
    @Subscriber(tag = "bus_scan_code_pay_state")
    public void refreshPayStatus(StoreReceiveStatusBean bean) {
        // Beans that are null or have an empty id are dropped, since the id is the only key used
        // to match rows.
        if (isFinishing() || bean == null || StringUtil.isEmpty(bean.getId())) {
            return;
        }

        String id = bean.getId();
        boolean isAppend = true;
        // Linear search for a row with the same id, compared without regard to case.
        for (int i = 0; i < mStatusBeanList.size(); i++) {
            StoreReceiveStatusBean pb = mStatusBeanList.get(i);
            if (id.equalsIgnoreCase(pb.getId())) {
                // A row already at status 1 is final, so a later event for that id is dropped
                // without any change.
                if(pb.getStatus() == 1) {
                    //只有未成功时改变状态
                    isAppend = false;
                    break;
                }
                pb.setStatus(bean.getStatus());
                pb.setDiscountMoney(bean.getDiscountMoney());
                pb.setOrderMoney(bean.getOrderMoney());
                // Index i is offset by one because the header occupies adapter position 0.
                mHeaderAndFooterWrapper.notifyItemChanged(i + 1);

                isAppend = false;
                break;
            }
        }

        // An unknown id is inserted at list index 0, which is adapter position 1. Both branches
        // place the bean first.
        if (isAppend) {
            if (mStatusBeanList.size() == 0) {
                mStatusBeanList.add(bean);
            } else {
                mStatusBeanList.add(0, bean);
            }
            mHeaderAndFooterWrapper.notifyItemInserted(1);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the HTTP calls tagged with this activity before the activity is torn down.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
