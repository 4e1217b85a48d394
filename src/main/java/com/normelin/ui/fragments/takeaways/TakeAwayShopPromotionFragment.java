/*
 * Shows one store's promotions tab on the takeaway store page. The tab is a notice list with a
 * header that holds a pay entry, a promotion list, a red-packet icon and a shake-activity entry.
 * The store id and optional detail bean come from the fragment arguments. getViews reads them,
 * builds the header and the promotion adapter, then calls startData, which fills the list and,
 * only while the fragment is usable, requests red-packet data and binds the header and notices.
 * The parent can push new data through refreshSetData, and clicks on the three header entries are
 * routed through onClick.
 */
package com.normelin.ui.fragments.takeaways;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.apkupdate.util.DateTimeUtils;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.home.index.RedPackageListActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal_home.R;
import com.elsabex.scancodepay.ScanCodePaymentV2Activity;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.bean.shareredpacket.StoreRedPacketInfoResponse;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.bean.takeaway.verification.GetTakeawayActivityResponse;
import com.alrevex.utils.FragmentUtil;
import com.elsabex.view.stick.HeaderScrollHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ScrollableContainer so a HeaderScrollHelper can scroll the notice list beneath a
 * sticky header; the sticky height reported is 0.
 */
public class TakeAwayShopPromotionFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer, View.OnClickListener {

    private StoreDetailInfoBean mStoreDetailInfoBean;

    private String mStoreId;

    /**
     * The store id uses the literal key "key_store_id" rather than a constant, so getIntance and
     * getViews must keep that string identical.
     */
    private static String KEY_INFO_BEAN = "key_info_bean";

    /**
     * Shown in initData as the tip under the pay-style label.
     */
    private String faceToFacePay = "仅限于到店支付，请咨询店主付款金额";
    private String scanCodePay = "预设收款二维码，用户扫码后向我付款";

    @Override
    public int getStickyHeight() {
        return 0;
    }

    private ListView mNoticeScrollListView;

    /**
     * The bean is optional. When it is null, getViews reads a null bean, startData leaves the
     * promotion list empty and initData changes nothing.
     */
    public static TakeAwayShopPromotionFragment getIntance(String id, StoreDetailInfoBean bean) {
        TakeAwayShopPromotionFragment fragment = new TakeAwayShopPromotionFragment();
        Bundle bundl = new Bundle();
        bundl.putString("key_store_id", id);
        if (bean != null) {
            bundl.putSerializable(KEY_INFO_BEAN, bean);
        }
        fragment.setArguments(bundl);
        return fragment;
    }


    private RelativeLayout mLlGoOnlinePay;
    private RelativeLayout mNoticeLayout;
    private ListViewInScrollView mListViewInScrollView;
    private LinearLayout mLlPromotion;

    private ArrayList<StoreDetailInfoBean.PromotionTypeList> mPromotionTypeLists;
    private QuickAdapter<StoreDetailInfoBean.PromotionTypeList> mAdapter;

    private TextView mPayStyleTextView;
    private TextView mPayStyleTipTextView;

    private ImageView mRedPacketImageView;
    private RelativeLayout mShakeLayout;
    private TextView tvShakeTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_take_away_shop_detail_promotion, container, false);
        getViews(rootView);
        return rootView;
    }


    @Override
    public View getScrollableView() {
        return mNoticeScrollListView;
    }


    /**
     * Runs once per view creation. It must finish wiring the header before startData, because
     * initData and refreshRedPacketView write into these header views.
     */
    private void getViews(View view) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            mStoreId = bundle.getString("key_store_id");
            mStoreDetailInfoBean = (StoreDetailInfoBean) bundle.getSerializable(KEY_INFO_BEAN);
        }

        mNoticeScrollListView = (ListView) view.findViewById(R.id.notice_scroll_list_view);

        // Inflated with a null parent so it can be attached only as a list header, not into the
        // fragment layout.
        View headerView = View.inflate(getActivity(), R.layout.take_away_promotion_head_layout, null);

        mLlGoOnlinePay = (RelativeLayout) headerView.findViewById(R.id.ll_go_online_pay);
        mNoticeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_notice_tab);

        mListViewInScrollView = (ListViewInScrollView) headerView.findViewById(R.id.list_in_scroll_view);
        mLlPromotion = (LinearLayout) headerView.findViewById(R.id.ll_promotion);

        mPayStyleTextView = (TextView) headerView.findViewById(R.id.tv_pay_style);
        mPayStyleTipTextView = (TextView) headerView.findViewById(R.id.pay_style_tip);

        mRedPacketImageView = (ImageView) headerView.findViewById(R.id.red_packet_image_view);
        mShakeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_shake);
        tvShakeTime = (TextView) headerView.findViewById(R.id.tv_shake_time);

        mShakeLayout.setOnClickListener(this);
        mLlGoOnlinePay.setOnClickListener(this);
        mRedPacketImageView.setOnClickListener(this);
        // The header is added before initData sets the notice adapter; on older Android versions
        // addHeaderView is required to come before setAdapter.
        mNoticeScrollListView.addHeaderView(headerView);

        // Keeps an existing list across view recreation. The adapter below wraps this same
        // instance, so startData changes it in place and only needs notifyDataSetChanged.
        if (mPromotionTypeLists == null) {
            mPromotionTypeLists = new ArrayList<>();
        }
        mAdapter = new QuickAdapter<StoreDetailInfoBean.PromotionTypeList>(getActivity(), R.layout.fragment_promotion_list_item, mPromotionTypeLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, StoreDetailInfoBean.PromotionTypeList item, final int position) {
                helper.setText(R.id.promotion_text_view, item.showPromtionMsg);
                // Maps promotionType -1, 1, 2 and 3 to a tag icon each; any other value sets no
                // image on the row.
                if (item.promotionType == -1) {
                    helper.setImageDrawable(R.id.iv_tag_img, getResources().getDrawable(R.drawable.icon_dai));
                } else if (item.promotionType == 1) {
                    helper.setImageDrawable(R.id.iv_tag_img, getResources().getDrawable(R.drawable.icon_di));
                } else if (item.promotionType == 2) {
                    helper.setImageDrawable(R.id.iv_tag_img, getResources().getDrawable(R.drawable.icon_zeng));
                } else if (item.promotionType == 3) {
                    helper.setImageDrawable(R.id.iv_tag_img, getResources().getDrawable(R.drawable.icon_zhe));
                }

            }
        };

        mListViewInScrollView.setAdapter(mAdapter);
        // Called last, so every header view is already looked up when the data is bound.
        startData();
    }


    /**
     * Null or empty means the red-packet icon is hidden and the icon click does nothing.
     */
    private List<RedPacketActivityInfoBean> records;

    /**
     * Uses the city of the last located position. Only the first body entry's type modes are kept,
     * and records from the previous call are dropped before each request. The icon is refreshed on
     * both success and error.
     */
    private void getRedPacketInfo() {
        records = null;
        ConsumerRedPacketApi.getStoreRedPacketActivityInfo(ConsumerApplication.getLatelyLocationInfoBean().mCityId, mStoreId, new BaseMetaCallBack<StoreRedPacketInfoResponse>() {
            @Override
            public void onSuccess(StoreRedPacketInfoResponse response, int flag) {
                if (response.body != null && response.body.size() > 0) {
                    Logger.d("获取到了红包墙数据");
                    records = response.body.get(0).getTypeModes();
                }
                refreshRedPacketView();
            }

            @Override
            public void onError(int code, String msg, int flag) {
                Logger.d("获取红包墙数据失败");
                refreshRedPacketView();

            }
        });
    }

    /**
     * 填充促销列表并加载红包及公告数据
     */
    private void startData() {

        // Replaces the list contents. The promotion list is filled even when the fragment is not
        // usable, but the network calls and header binding are not.
        mPromotionTypeLists.clear();
        if (mStoreDetailInfoBean != null && mStoreDetailInfoBean.promotionTypeList != null) {
            mPromotionTypeLists.addAll(mStoreDetailInfoBean.promotionTypeList);
        }
        mAdapter.notifyDataSetChanged();

        // The usability check applies to both network-backed steps below, so a fragment that is
        // not usable gets neither the red-packet request nor the header binding.
        if (!FragmentUtil.isUsable(this)) {
            return;
        }
        getRedPacketInfo();
        initData();
    }

    /**
     * Fields are stored before the usability check, but the view only changes when the fragment is
     * usable, and then it is refilled as startData does.
     */
    public void refreshSetData(String mStoreId, StoreDetailInfoBean mStoreDetailInfoBean) {
        this.mStoreId = mStoreId;
        this.mStoreDetailInfoBean = mStoreDetailInfoBean;


        if (!FragmentUtil.isUsable(this)) {
            return;
        }

        startData();
    }

    /**
     * Rebinds the header from mStoreDetailInfoBean and swaps in a new notice adapter on each call.
     * A null bean leaves every view untouched, and any exception thrown during binding is only
     * printed.
     */
    private void initData() {
        try {
            if (mStoreDetailInfoBean != null) {

                // The pay style is always set to the face-to-face label and tip, whatever the bean
                // holds.
                mPayStyleTextView.setText("当面付款");
                mPayStyleTipTextView.setText(faceToFacePay);

                // The promotion section is visible only when the bean carries at least one
                // promotion, for example hidden for a null or zero-length list.
                if (mStoreDetailInfoBean.promotionTypeList != null && mStoreDetailInfoBean.promotionTypeList.size() > 0) {

                    mLlPromotion.setVisibility(View.VISIBLE);

                } else {
                    mLlPromotion.setVisibility(View.GONE);
                }

                QuickAdapter<StoreDetailInfoBean.NoticeList> adapter = new QuickAdapter<StoreDetailInfoBean.NoticeList>(getActivity(), R.layout.take_away_store_home_notice_list_item, mStoreDetailInfoBean.noticeList) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, StoreDetailInfoBean.NoticeList item, final int position) {

                        helper.setImageUrl(R.id.notice_pic_image_view, item.noticeimg, R.drawable.no_image);
                        helper.setText(R.id.notice_title_text_view, item.title);
                        helper.setText(R.id.notice_time_text_view, item.createtimeStr);
                        helper.getView(R.id.ll_look_detail).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the URL at click time from the current bean's notice list
                                // by adapter position, not from the bound item. An empty URL opens
                                // nothing.
                                if (!TextUtils.isEmpty(mStoreDetailInfoBean.noticeList.get(position).url)) {
                                    Intent intent = new Intent(getActivity(), LoadHtmlActivity.class);
                                    intent.putExtra("title", "公告详情");
                                    intent.putExtra("url", mStoreDetailInfoBean.noticeList.get(position).url);
                                    startActivity(intent);
                                }
                            }
                        });

                    }
                };
                // The outer list's own rows are the notices. The header added in getViews stays in
                // place across adapter swaps.
                mNoticeScrollListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                if (mStoreDetailInfoBean.noticeList != null && mStoreDetailInfoBean.noticeList.size() > 0) {
                    mNoticeLayout.setVisibility(View.VISIBLE);
                } else {
                    mNoticeLayout.setVisibility(View.GONE);
                }

                // Called on every successful bind, so the shake entry follows whatever the parent
                // holds at that moment.
                refreshShakeView();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from both red-packet callbacks. The icon is visible only for a non-empty records
     * list, so a failed or empty response hides it.
     */
    private void refreshRedPacketView() {
        try {
            if (records != null && records.size() > 0) {
                mRedPacketImageView.setVisibility(View.VISIBLE);
            } else {
                mRedPacketImageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cached by refreshShakeView for the shake click handler.
     */
    private GetTakeawayActivityResponse.ActivtyInfo storeShackActivty;

    /**
     * Pulls the shake activity from the parent TakeAwayShopDetailFragment. With any other parent,
     * or none, the layout and the cached activity are left as they were. The time line joins the
     * start and end formatted as yyyy.MM.dd with a dash.
     */
    public void refreshShakeView() {
        Fragment tempFragment = getParentFragment();
        if (tempFragment != null && tempFragment instanceof TakeAwayShopDetailFragment) {
            storeShackActivty = ((TakeAwayShopDetailFragment) tempFragment).getStoreShakeActivty();
            if (storeShackActivty != null) {
                mShakeLayout.setVisibility(View.VISIBLE);
                tvShakeTime.setText("活动时间：" + DateTimeUtils.formatDateTime(storeShackActivty.startTime, "yyyy.MM.dd") + "—" + DateTimeUtils.formatDateTime(storeShackActivty.endTime, "yyyy.MM.dd"));
            } else {
                mShakeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Online pay requires login. When logged in, it opens the scan-code payment screen with
        // the store name, address and id, and only if a detail bean is present.
        if (id == R.id.ll_go_online_pay) {

            if (!AppTools.isLogin()) {
                ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
            } else {
                if (mStoreDetailInfoBean != null) {
                    QRCodeInfoBean codeInfoBean = new QRCodeInfoBean();
                    codeInfoBean.storeName = mStoreDetailInfoBean.getStorename();
                    codeInfoBean.storeAddress = mStoreDetailInfoBean.getDetail_addr();
                    codeInfoBean.storeId = mStoreId;
                    Intent tempIntent = ScanCodePaymentV2Activity.obtainIntent(getActivity(), codeInfoBean);
                    getActivity().startActivity(tempIntent);
                }
            }
        } else if (id == R.id.red_packet_image_view) {
            if (records != null) {
                // Copies records into an ArrayList so the list can be passed as a Serializable
                // extra.
                ArrayList<RedPacketActivityInfoBean> list = new ArrayList<>();
                list.addAll(records);
                Intent intent = new Intent(getActivity(), RedPackageListActivity.class);
                intent.putExtra("key_main_post_red_package", list);
                getActivity().startActivity(intent);
            }
        } else if (id == R.id.rl_shake) {
            // Opens the shake activity with its activity id and this store's id, only after
            // refreshShakeView has found an activity.
            if (storeShackActivty != null) {

                ActivityJumpManager.toShakeActivtys(getActivity(), storeShackActivty.activityId, mStoreId);
            }
        }
    }
}
