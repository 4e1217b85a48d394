/*
 * Shows a store's coupon templates in two collapsible lists, one for discount coupons and one for
 * cash vouchers, and lets the user delete them. On creation the fragment binds its views, builds
 * one adapter per list and requests both lists from the server with kind codes 1 and 2. Each row's
 * delete icon hands its item to one shared callback, which asks for confirmation and then calls
 * the delete API with the matching kind code. The row is removed only after the server reports
 * success. Delete icons appear only after editAble(true) marks every loaded item deletable and
 * redraws both lists.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ListViewInListView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.DelCouponTemplateBean;
import com.alrevex.bean.vipmanager.TemplateListBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券 || 代金券 模板管理
 */
public class CouponsTemplateManagerFragment1 extends MBaseFragment implements View.OnClickListener {
    /**
     * Each header image shows or hides the list that follows it; the toggling is done in onClick.
     */
    private ImageView ivDiscouponsTemplate;
    private ListViewInListView lvDiscouponsTemplate;
    private ImageView ivCashcouponsTemplate;
    private ListViewInListView lvCashcouponsTemplate;
    /**
     * Both adapters use this formatter for every amount. Grouping is turned off in
     * onMBaseCreateView, so 1000 prints as "1000" rather than "1,000".
     */
    private NumberFormat mNumberFormat;
    /**
     * The delete callback checks whether an item is in this adapter to choose the API kind code
     * and the list to update.
     */
    DisCouponTemplateManagerAdapter discouponsAdapter;
    CashCouponTemplateManagerAdapter cashcouponsAdapter;
    /**
     * Must be assigned before any row is bound, because every row's delete click calls it.
     * initData sets it before it creates the adapters.
     */
    private DelCouponsTemplateInterface delCouponsTemplate;

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.vip_marketing_template_manage_fragment);
        // The layout is set first so assignViews can find its views. The formatter is ready before
        // initData because the rows bound by the adapters format their amounts with it.
        mNumberFormat = NumberFormat.getInstance();
        mNumberFormat.setGroupingUsed(false);
        assignViews();
        initData();
    }

    /**
     * Only the two header images get click listeners. The lists are looked up so onClick can
     * toggle them and initData can attach adapters to them.
     */
    private void assignViews() {
        ivDiscouponsTemplate = (ImageView) findViewById(R.id.iv_discoupons_template);
        ivDiscouponsTemplate.setOnClickListener(this);
        lvDiscouponsTemplate = (ListViewInListView) findViewById(R.id.lv_discoupons_template);
        ivCashcouponsTemplate = (ImageView) findViewById(R.id.iv_cashcoupons_template);
        ivCashcouponsTemplate.setOnClickListener(this);
        lvCashcouponsTemplate = (ListViewInListView) findViewById(R.id.lv_cashcoupons_template);
    }

    private void initData() {
        delCouponsTemplate = new DelCouponsTemplateInterface() {
            @Override
            public void couponsTemplate(final TemplateListBean.BodyBean item) {
                String msg;
                // An item held by the discount adapter is a discount template. Any other item is
                // treated as a cash voucher template, and this also picks the prompt text below.
                final boolean isDiscount = discouponsAdapter.contains(item);

                if (isDiscount) {
                    msg = "确定需要删除此优惠券模板？";
                } else {
                    msg = "确定需要删除此代金券模板？";
                }
                // Only the confirm listener starts the delete, and no listener is given for
                // cancel, so cancelling sends no request and shows no wait dialog.
                DialogUtil.getOkCancelTipDialog(getActivity(), "删除提示", msg, "确定", "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showMBaseWaitDialog("删除中...");
                                // Membership is taken from when the dialog was opened. The
                                // number passed is the same kind code used for loading: 1 for
                                // discount templates, 2 for cash templates.
                                if(isDiscount){
                                    VipManagerApi.delCouponVoucherTemplate(com.normelin.royal.tools.AppTools.getStoreid(), item.getTemplateid(), 1, new BaseMetaCallBack<DelCouponTemplateBean>() {
                                        @Override
                                        public void onSuccess(DelCouponTemplateBean delCouponTemplateBean, int id) {
                                            // The response can arrive after the user has left the
                                            // screen. Returning early keeps the callback away from
                                            // a fragment that is no longer attached, and in that
                                            // case the wait dialog is not closed here.
                                            if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                                                return;
                                            }
                                            closeMBaseWaitDialog();
                                            // The row goes only after the server confirms the
                                            // delete. On error the list stays unchanged and the
                                            // server's message is shown instead.
                                            discouponsAdapter.remove(item);
                                        }

                                        @Override
                                        public void onError(int eid, String msg, int requestId) {
                                            if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                                                return;
                                            }
                                            closeMBaseWaitDialog();
                                            showToast(msg);
                                        }
                                    });
                                }else {
                                    VipManagerApi.delCouponVoucherTemplate(com.normelin.royal.tools.AppTools.getStoreid(), item.getTemplateid(), 2, new BaseMetaCallBack<DelCouponTemplateBean>() {
                                        @Override
                                        public void onSuccess(DelCouponTemplateBean delCouponTemplateBean, int id) {
                                            if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                                                return;
                                            }
                                            closeMBaseWaitDialog();
                                            // A cash template is removed from the cash list only;
                                            // the discount list is not touched.
                                            cashcouponsAdapter.remove(item);
                                        }

                                        @Override
                                        public void onError(int eid, String msg, int requestId) {
                                            if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                                                return;
                                            }
                                            closeMBaseWaitDialog();
                                            showToast(msg);
                                        }
                                    });
                                }
                            }
                        }, null).show();
            }
        };
        // Both adapters start empty and are filled when their load requests return.
        discouponsAdapter = new DisCouponTemplateManagerAdapter(getActivity(), R.layout.vip_marketing_template_manage_discoupon_item, new ArrayList<TemplateListBean.BodyBean>());
        lvDiscouponsTemplate.setAdapter(discouponsAdapter);

        cashcouponsAdapter = new CashCouponTemplateManagerAdapter(getActivity(), R.layout.vip_marketing_template_manage_cashcoupon_item, new ArrayList<TemplateListBean.BodyBean>());
        lvCashcouponsTemplate.setAdapter(cashcouponsAdapter);

        // One wait dialog covers both loads. Each of the two callbacks closes it, so it is
        // dismissed when the first of the two responses arrives.
        showMBaseWaitDialog("加载中...");
        // Kind 1 loads the discount coupon templates for the current store.
        VipManagerApi.getCouponVoucherTemplateList(com.normelin.royal.tools.AppTools.getStoreid(), 1, new BaseMetaCallBack<TemplateListBean>() {
            @Override
            public void onSuccess(TemplateListBean templateListBean, int id) {
                // Same early return as in the delete callbacks: no adapter change and no dialog
                // close once the fragment has gone.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                discouponsAdapter.addAll(templateListBean.getBody());
                closeMBaseWaitDialog();
            }

            @Override
            public void onError(int eid, String msg, int requestId) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                showToast(msg);
                closeMBaseWaitDialog();
            }
        });
        // Kind 2 loads the cash voucher templates. It is sent straight after the first request,
        // without waiting for that one's response.
        VipManagerApi.getCouponVoucherTemplateList(com.normelin.royal.tools.AppTools.getStoreid(), 2, new BaseMetaCallBack<TemplateListBean>() {
            @Override
            public void onSuccess(TemplateListBean templateListBean, int id) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                cashcouponsAdapter.addAll(templateListBean.getBody());
                closeMBaseWaitDialog();
            }

            @Override
            public void onError(int eid, String msg, int requestId) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                showToast(msg);
                closeMBaseWaitDialog();
            }
        });

    }

    /**
     * 设置是否可以删除
     *
     * @param isdel
     */
    public void editAble(boolean isdel) {
        // Sets the flag on every item each adapter holds right now. Items added later keep the
        // isdel value they arrived with.
        for (int i = 0; i < discouponsAdapter.getCount(); i++) {
            discouponsAdapter.getItem(i).setIsdel(isdel);
        }
        // Invalidating redraws every row, so convert shows or hides each delete icon according to
        // the new flag.
        discouponsAdapter.notifyDataSetInvalidated();
        for (int i = 0; i < cashcouponsAdapter.getCount(); i++) {
            cashcouponsAdapter.getItem(i).setIsdel(isdel);
        }
        cashcouponsAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A tap on either header switches its list between VISIBLE and GONE. A list in any other
        // state, INVISIBLE included, becomes VISIBLE.
        if (id == R.id.iv_discoupons_template) {
            if (lvDiscouponsTemplate.getVisibility() == View.VISIBLE) {
                lvDiscouponsTemplate.setVisibility(View.GONE);
            } else {
                lvDiscouponsTemplate.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.iv_cashcoupons_template) {
            if (lvCashcouponsTemplate.getVisibility() == View.VISIBLE) {
                lvCashcouponsTemplate.setVisibility(View.GONE);
            } else {
                lvCashcouponsTemplate.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds one discount coupon template per row. The delete listener is set again on every bind,
     * so it always refers to the item now shown in that row.
     */
    public class DisCouponTemplateManagerAdapter extends QuickAdapter<TemplateListBean.BodyBean> {

        public DisCouponTemplateManagerAdapter(Context context, int layoutResId, List<TemplateListBean.BodyBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final TemplateListBean.BodyBean item, int position) {
            // The title puts the threshold first and the deduction second, e.g. reach 100 and face
            // 20 gives "满100减20".
            helper.setText(R.id.tv_coupon_template_name, "满" + mNumberFormat.format(item.getReachAmount()) + "减" + mNumberFormat.format(item.getFaceAmount()));
            helper.setText(R.id.tv_coupon_template_faceAmount, mNumberFormat.format(item.getFaceAmount()));
            // The lose marker follows islose and the delete icon follows the isdel flag that
            // editAble sets.
            helper.setVisible(R.id.iv_coupon_template_lose, item.islose());
            helper.setVisible(R.id.iv_coupon_template_del, item.isdel());
            helper.setOnClickListener(R.id.iv_coupon_template_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delCouponsTemplate.couponsTemplate(item);
                }
            });
            // A lost template gets grey artwork and the round_corner_07 background whatever its
            // type. Otherwise type 0 gets round_corner_05 and every other type gets
            // round_corner_06.
            if (item.islose()) {
                helper.setImageResource(R.id.iv_coupon_template_faceAmount, R.drawable.discount_coupon_grey);
                helper.setBackgroundRes(R.id.tv_coupon_template_type, R.drawable.round_corner_07);
            } else {
                helper.setImageResource(R.id.iv_coupon_template_faceAmount, R.drawable.discount_coupon);
                if (item.getType() == 0) {
                    helper.setBackgroundRes(R.id.tv_coupon_template_type, R.drawable.round_corner_05);
                } else {
                    helper.setBackgroundRes(R.id.tv_coupon_template_type, R.drawable.round_corner_06);
                }
            }
            // With reach 100 and restrictNum 1 this reads "单笔满100元使用; 每次仅限用1张; ".
            helper.setText(R.id.tv_coupon_template_desc1, "单笔满" + mNumberFormat.format(item.getReachAmount()) + "元使用; " + "每次仅限用" + item.getRestrictNum() + "张; ");
            // Only the value 1 counts as joining other promotions. 0 or any other value shows the
            // not-joining text.
            String join = item.getIsJoinPromotion() == 1 ? "参与店铺其它促销活动。" : "不参与店铺其它促销活动。";
            helper.setText(R.id.tv_coupon_template_desc2, join);
            helper.setVisible(R.id.tv_coupon_template_type, false);
            helper.setVisible(R.id.v_coupon_template_line, false);
            helper.setVisible(R.id.ll_coupon_template_date, false);
            helper.setVisible(R.id.ll_coupon_template_num, false);
        }
    }

    /**
     * Binds cash voucher rows with the same delete and lose handling as the discount adapter. The
     * usage text here is fixed and the artwork is the voucher image.
     */
    public class CashCouponTemplateManagerAdapter extends QuickAdapter<TemplateListBean.BodyBean> {


        public CashCouponTemplateManagerAdapter(Context context, int layoutResId, List<TemplateListBean.BodyBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final TemplateListBean.BodyBean item, int position) {
            // e.g. face 20 and reach 100 gives "20元代金券, 满100元使用".
            helper.setText(R.id.tv_coupon_template_name, mNumberFormat.format(item.getFaceAmount()) + "元代金券, 满" + mNumberFormat.format(item.getReachAmount()) + "元使用");
            helper.setText(R.id.tv_coupon_template_faceAmount, mNumberFormat.format(item.getFaceAmount()));
            helper.setText(R.id.tv_coupon_template_desc1, "仅限本店使用, 且不可与优惠券同时使用; ");
            // With restrictNum 2 this reads "每笔订单仅限使用2张, 不拆分使用。".
            helper.setText(R.id.tv_coupon_template_desc2, "每笔订单仅限使用" + item.getRestrictNum() + "张, 不拆分使用。");
            helper.setVisible(R.id.iv_coupon_template_lose, item.islose());
            helper.setVisible(R.id.iv_coupon_template_del, item.isdel());
            helper.setOnClickListener(R.id.iv_coupon_template_del, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delCouponsTemplate.couponsTemplate(item);
                }
            });
            // A lost voucher shows voucher_grey and any other shows voucher. Both branches set the
            // image, so a row never keeps the image from its previous item.
            if (item.islose()) {
                helper.setImageResource(R.id.iv_coupon_template_faceAmount, R.drawable.voucher_grey);
            } else {
                helper.setImageResource(R.id.iv_coupon_template_faceAmount, R.drawable.voucher);
            }
            helper.setVisible(R.id.v_coupon_template_line, false);
            helper.setVisible(R.id.ll_coupon_template_num, false);
        }
    }


    /**
     * This is the one callback through which both adapters report a delete tap. The implementation
     * in initData works out from the item itself which list it belongs to.
     */
    public interface DelCouponsTemplateInterface {
        void couponsTemplate(TemplateListBean.BodyBean item);
    }

}
