/*
 * Shows a store's discount-coupon and cash-coupon templates in two lists, lets the user collapse
 * each list, and lets the user delete templates after a confirmation dialog. On view creation it
 * binds views and builds one adapter per list over an empty list. It then requests both lists for
 * the current store in one call and fills the adapters from the response. Each row's delete icon
 * hands its bean to one shared callback, which tells the two kinds apart by runtime type, calls
 * the delete API and removes the row from the matching adapter on success. editAble switches the
 * delete icons and works only after the adapters exist.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ListViewInListView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.CouponsListBean;
import com.alrevex.bean.vipmanager.DelCoupon;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponsTemplateManagerFragment2 extends MBaseFragment
		implements OnClickListener {

	/**
	 * Each list is shown or hidden by its own header icon in onClick.
	 */
	private ListViewInListView lvDiscouponsTemplate ,lvCashcouponsTemplate;
	private ImageView ivDiscouponsTemplate, ivCashcouponsTemplate;
	/**
	 * Shared delete handler used by both adapters' delete icons; initData assigns it before
	 * creating the adapters.
	 */
	private DelCouponsTemplateInterface delCouponsTemplate;
	/**
	 * Formatter for reach amounts with grouping turned off, so 1500 prints as "1500" rather than
	 * "1,500" in locales that group thousands; face amounts are not passed through it.
	 */
	private NumberFormat mNumberFormat;
	/**
	 * Null until initData runs, so editAble and the API callbacks depend on onMBaseCreateView
	 * having completed.
	 */
	DisCouponTemplateManagerAdapter discouponsAdapter ;
    CashCouponTemplateManagerAdapter cashcouponsAdapter;

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.vip_marketing_template_manage_fragment);
		// Both convert methods read this formatter, so it must exist before any row is bound.
		mNumberFormat = NumberFormat.getInstance();
		mNumberFormat.setGroupingUsed(false);
		// Views are bound first because initData sets the adapters on these two list views.
		assignViews();
	    initData();
	}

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
			public void couponsTemplate(final Object object) {
                String dialogMessage = "";
                if(object instanceof CouponsListBean.BodyBean.DiscouponBean){
                    dialogMessage = "确定需要删除此优惠券？";
                }else{
                    dialogMessage = "确定需要删除此代金券？";
                }
				// The cancel listener is null, so only the confirm button starts a delete request.
				DialogUtil.getOkCancelTipDialog(getActivity(), "删除提示",
                        dialogMessage, "确定", "取消",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
                                showMBaseWaitDialog("删除中...");
                                if(object instanceof CouponsListBean.BodyBean.DiscouponBean){
                                    // This branch sends the discount id with 1 as the third
                                    // argument; the cash branch sends the cash id with 2.
                                    VipManagerApi.delCoupon(com.normelin.royal.tools.AppTools.getStoreid(), ((CouponsListBean.BodyBean.DiscouponBean) object).getDiscCouponid(), 1, new BaseMetaCallBack<DelCoupon>() {
                                        @Override
                                        public void onSuccess(DelCoupon delCoupon, int statusCode) {
                                            // Skips all UI work once the activity is gone or
                                            // finishing or the fragment is detached, since there
                                            // is no live host for dialogs or toasts.
                                            if (getActivity() == null || getActivity().isFinishing() || isDetached())
                                                return;
                                            closeMBaseWaitDialog();
                                            // A body of 1 counts as success and removes the exact
                                            // bean bound to the row; any other value keeps the row
                                            // and shows a failure toast.
                                            if (delCoupon.getBody() == 1) {
                                                discouponsAdapter.remove((CouponsListBean.BodyBean.DiscouponBean) object);
                                            } else {
                                                showToast("删除优惠券失败");
                                            }
                                        }

                                        @Override
                                        public void onError(int status, String message, int errorCode) {
                                            if (getActivity() == null || getActivity().isFinishing() || isDetached())
                                                return;
                                            closeMBaseWaitDialog();
                                            showToast(message);
                                        }
                                    });
                                }else{
                                    // Same flow as the discount branch, against the cash adapter.
                                    VipManagerApi.delCoupon(com.normelin.royal.tools.AppTools.getStoreid(), ((CouponsListBean.BodyBean.CashcouponBean) object).getCashCouponid(), 2, new BaseMetaCallBack<DelCoupon>() {
                                        @Override
                                        public void onSuccess(DelCoupon delCoupon, int statusCode) {
                                            if (getActivity() == null || getActivity().isFinishing() || isDetached())
                                                return;
                                            closeMBaseWaitDialog();
                                            if (delCoupon.getBody() == 1) {
                                                cashcouponsAdapter.remove((CouponsListBean.BodyBean.CashcouponBean) object);
                                            } else {
                                                showToast("删除代金券失败");
                                            }
                                        }

                                        @Override
                                        public void onError(int status, String message, int errorCode) {
                                            if (getActivity() == null || getActivity().isFinishing() || isDetached())
                                                return;
                                            closeMBaseWaitDialog();
                                            showToast(message);
                                        }
                                    });
                                }
                            }
						}, null).show();
			}
		};
		// Both adapters start empty and are filled only by a successful list request; on error
		// both lists stay empty.
		discouponsAdapter = new DisCouponTemplateManagerAdapter(
				getActivity(),
				R.layout.vip_marketing_template_manage_discoupon_item,new ArrayList<CouponsListBean.BodyBean.DiscouponBean>());
		lvDiscouponsTemplate.setAdapter(discouponsAdapter);

		cashcouponsAdapter = new CashCouponTemplateManagerAdapter(
				getActivity(),
				R.layout.vip_marketing_template_manage_cashcoupon_item,new ArrayList<CouponsListBean.BodyBean.CashcouponBean>());
		lvCashcouponsTemplate.setAdapter(cashcouponsAdapter);

        showMBaseWaitDialog("加载中...");
        // One request returns both lists; the wait dialog opened just above is closed in both
        // callbacks.
        VipManagerApi.getCouponVoucherList(com.normelin.royal.tools.AppTools.getStoreid(), new BaseMetaCallBack<CouponsListBean>() {
            @Override
            public void onSuccess(CouponsListBean couponsListBean, int statusCode) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                // addAll appends to whatever each adapter already holds.
                discouponsAdapter.addAll(couponsListBean.getBody().getDiscCouponList());
                cashcouponsAdapter.addAll(couponsListBean.getBody().getCashCouponList());
                closeMBaseWaitDialog();
            }
            @Override
            public void onError(int status, String message, int errorCode) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                showToast(message);
                closeMBaseWaitDialog();
            }
        });
    }

    public class DisCouponTemplateManagerAdapter extends QuickAdapter<CouponsListBean.BodyBean.DiscouponBean> {

        public DisCouponTemplateManagerAdapter(Context context,int layoutResId ,List<CouponsListBean.BodyBean.DiscouponBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final CouponsListBean.BodyBean.DiscouponBean item , int position) {
            // The reach amount goes through mNumberFormat while the face amount is concatenated as
            // is, so a reach of 100 shows as 满100减 followed by the face amount.
            helper.setText(R.id.tv_coupon_template_name,"满" + mNumberFormat.format(item.getReachAmount()) + "减" + item.getFaceAmount());
            helper.setText(R.id.tv_coupon_template_faceAmount,String.valueOf(item.getFaceAmount()));
            // The expired marker shows for any isEffected other than 1; the delete icon follows
            // the bean's isdel flag, which editAble sets.
            helper.setVisible(R.id.iv_coupon_template_lose,item.getIsEffected() == 1 ? false : true);
            helper.setVisible(R.id.iv_coupon_template_del,item.isdel());
            // The listener is set again on every bind because rows are recycled; the captured
            // final item ties each click to the bean currently shown.
            helper.setOnClickListener(R.id.iv_coupon_template_del,new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delCouponsTemplate.couponsTemplate(item);
                }
            });
            // Non-effective templates get grey artwork; effective ones pick the badge background
            // by type 0 versus any other type.
            if(item.getIsEffected() != 1){
                helper.setImageResource(R.id.iv_coupon_template_faceAmount,R.drawable.discount_coupon_grey);
                helper.setBackgroundRes(R.id.tv_coupon_template_type,R.drawable.round_corner_07);
            }else{
                helper.setImageResource(R.id.iv_coupon_template_faceAmount,R.drawable.discount_coupon);
                if(item.getType() == 0){
                    helper.setBackgroundRes(R.id.tv_coupon_template_type,R.drawable.round_corner_05);
                }else{
                    helper.setBackgroundRes(R.id.tv_coupon_template_type,R.drawable.round_corner_06);
                }
            }
            // With a reach of 200 and restrictNum 2 this reads 单笔满200元使用; 每次仅限用2张;
            helper.setText(R.id.tv_coupon_template_desc1,"单笔满" + mNumberFormat.format(item.getReachAmount()) + "元使用; " + "每次仅限用" + item.getRestrictNum() +"张; ");
            if (item.getType() == 1) {
                helper.setText(R.id.tv_coupon_template_type,"店铺");
                helper.setText(R.id.tv_coupon_template_desc2,"全店通用; " + "不参与店铺其它促销活动。");
            } else {
                helper.setText(R.id.tv_coupon_template_type,"商品");
                helper.setText(R.id.tv_coupon_template_desc2,"仅部分商品使用; " + "不参与店铺其它促销活动。");
            }
            helper.setText(R.id.tv_coupon_template_type, item.getType() == 1 ? "店铺" : "商品");
            // desc2 is built from two flags: type 1 picks the store-wide text and any other type
            // the partial-goods text. isJoinPromotion 1 adds the joins-promotions clause, and any
            // other value adds the opposite. For example, type 1 with isJoinPromotion 0 gives
            // 全店通用; 不参与店铺其它促销活动。
            String desc = item.getType() == 1 ? "全店通用; " : "仅部分商品使用; ";
            desc += item.getIsJoinPromotion() == 1 ? "参与店铺其它促销活动。" : "不参与店铺其它促销活动。";
            helper.setText(R.id.tv_coupon_template_desc2, desc);

            // The date and count rows are made visible on every bind.
            helper.setVisible(R.id.v_coupon_template_line,true);
            helper.setVisible(R.id.ll_coupon_template_date, true);
            helper.setVisible(R.id.ll_coupon_template_num,true);
            // Validity is shown as start 至 end, with both dates in yyyy-MM-dd.
            helper.setText(R.id.tv_coupon_template_date,VipUtil.formatDateTime(item.getEffectStartTime(),"yyyy-MM-dd") + "至"
                    + VipUtil.formatDateTime(item.getEffectEndTime(),"yyyy-MM-dd"));
            helper.setText(R.id.tv_coupon_template_publishNum,item.getPublishNum()+ "张");
            helper.setText(R.id.tv_coupon_template_recivedNum,item.getRecivedNum()+ "张");
        }
    }

    public class CashCouponTemplateManagerAdapter extends QuickAdapter<CouponsListBean.BodyBean.CashcouponBean> {

        public CashCouponTemplateManagerAdapter(Context context,int layoutResId ,List<CouponsListBean.BodyBean.CashcouponBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final CouponsListBean.BodyBean.CashcouponBean item , int position) {
            // The face amount comes first and the reach amount goes through the formatter, so a
            // reach of 300 appears as 满300元使用.
            helper.setText(R.id.tv_coupon_template_name,
                    item.getFaceAmount() + "元代金券,"
                            + " 满"
                            + mNumberFormat.format(item.getReachAmount()) + "元使用");
            helper.setText(R.id.tv_coupon_template_faceAmount,String.valueOf(item.getFaceAmount()));
            // Cash template rule text is fixed and does not depend on the bean.
            helper.setText(R.id.tv_coupon_template_desc1,"仅限本店使用, " + "且不可与优惠券同时使用; ");
            helper.setText(R.id.tv_coupon_template_desc2,"每笔订单仅限使用1张, " + "不拆分使用。");
            helper.setVisible(R.id.iv_coupon_template_lose, item.getIsEffected() == 1 ? false : true);
            helper.setVisible(R.id.iv_coupon_template_del, item.isdel());
            helper.setOnClickListener(R.id.iv_coupon_template_del,new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delCouponsTemplate.couponsTemplate(item);
                }
            });

            // Only the artwork changes with effectiveness here; cash rows have no type badge
            // logic.
            if(item.getIsEffected() != 1){
                helper.setImageResource(R.id.iv_coupon_template_faceAmount,R.drawable.voucher_grey);
            }else{
                helper.setImageResource(R.id.iv_coupon_template_faceAmount,R.drawable.voucher);
            }
            helper.setVisible(R.id.v_coupon_template_line,true);
            helper.setVisible(R.id.ll_coupon_template_num,true);
            helper.setVisible(R.id.ll_coupon_template_date,true);
            helper.setText(R.id.tv_coupon_template_date, VipUtil.formatDateTime(item.getEffectStartTime(),"yyyy-MM-dd")
                    + "至" + VipUtil.formatDateTime(item.getEffectEndTime(),"yyyy-MM-dd"));
            helper.setText(R.id.tv_coupon_template_publishNum,item.getPublishNum() + "张");
            helper.setText(R.id.tv_coupon_template_recivedNum,item.getRecivedNum() + "张");
        }

    }

	/**
	 * Only templates whose isEffected is not 1 receive the flag, so effective templates keep their
	 * current isdel. notifyDataSetInvalidated makes both lists rebind, so the delete icons update.
	 * Calling this before onMBaseCreateView fails because the adapters are still null.
	 */
	public void editAble(boolean isdel) {
        for (int i = 0; i < discouponsAdapter.getCount(); i++) {
            CouponsListBean.BodyBean.DiscouponBean discouponBean = discouponsAdapter.getItem(i);
            if(discouponBean.getIsEffected() != 1){
                discouponBean.setIsdel(isdel);
            }
        }
        discouponsAdapter.notifyDataSetInvalidated();
        for (int i = 0; i < cashcouponsAdapter.getCount(); i++) {
            CouponsListBean.BodyBean.CashcouponBean cashcouponBean = cashcouponsAdapter.getItem(i);
            if(cashcouponBean.getIsEffected() != 1){
                cashcouponBean.setIsdel(isdel);
            }
        }
        cashcouponsAdapter.notifyDataSetInvalidated();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Each header icon toggles its own list; any state other than VISIBLE, including
		// INVISIBLE, becomes VISIBLE. Clicks from other views do nothing.
		int id = v.getId();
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
	 * Takes Object so one handler serves both the discount and cash bean types.
	 */
	public interface DelCouponsTemplateInterface {
		void couponsTemplate(Object object);
	}

}
