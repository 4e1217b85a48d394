/*
 * A header bar that shows CMS navigation data: setDatas sets the background, the back arrow, a
 * center part, and right and left button lists built through CmsCommonUtils. While building, it
 * keeps references to the city-switch view and to badge views on the cart and message buttons.
 * setLocationAddress, setLocationClickListener and the badge setters act on those references, so
 * they do nothing until setDatas has created the matching button. Clicks on built parts log
 * analytics events through TalkingDataManager and open targets through
 * CmsCommonUtils.jumpForStringActionType.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.tools.AppTools;
import com.elsabex.scan.android.CaptureActivity;
import com.solveren.bean.cms.CmsComponentBean;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsFrameResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.SizeUtils;
import com.alrevex.bean.shopcart.ShoppingCartBean;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.badgeview.QBadgeView;

import java.util.ArrayList;

/**
 * Describe:导航栏-HeaderView
 */

public class CmsNavigationView extends RelativeLayout {

    /**
     * Kept for the anonymous listeners, which use it for jumps and to start CaptureActivity.
     */
    private Context mContext;
    private LinearLayout mNavLeftContainer;
    private LinearLayout mNavRightContainer;
    private CmsNavigationSearchView mNavigationSearchView;
    /**
     * Holds the last city-switch button built; it stays null until one is built.
     */
    private TextView mLocationView; //头部地址控件
    private TextView mTvBackArrow;
    /**
     * Created only when a button with the matching typeId is built; the setters below check for
     * null first.
     */
    private QBadgeView mWoXinBadge;//消息未读数红色小圆点
    private QBadgeView mShoppingCartBadge;//购物车红色小圆点
    private String mProvId;//位置信息--省份ID
    private String mCityId;//位置信息--城市ID
    private String mAreaId;//位置信息--县或区Id
    private TextView mCenterTitle;

    public CmsNavigationView(Context context) {
        this(context, null);
    }

    public CmsNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Fixed 48dp height at full width.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48));
        this.setLayoutParams(params);

        LayoutInflater.from(mContext).inflate(R.layout.cms_common_navigation_layout, this);
        mNavLeftContainer = (LinearLayout) findViewById(R.id.nav_left_container);
        mTvBackArrow = (TextView) findViewById(R.id.iv_back_arrow);

        mNavRightContainer = (LinearLayout) findViewById(R.id.nav_right_container);
        mNavigationSearchView = (CmsNavigationSearchView) findViewById(R.id.navigation_search);
        mCenterTitle = (TextView) findViewById(R.id.center_title);

        Drawable drawable = getResources().getDrawable(R.drawable.arrow_back);
        // The 8 by 16dp bounds are needed because setCompoundDrawables uses the drawable's bounds
        // as given.
        drawable.setBounds(0, 0, SizeUtils.dp2px(8), SizeUtils.dp2px(16));
        mTvBackArrow.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 当左边没有navigation时，设置返回键监听
     *
     * @param l
     */
    public void setNavigationBackClickListener(OnClickListener l) {
        if (mTvBackArrow != null){
            mTvBackArrow.setOnClickListener(l);
        }
    }

    public void setDatas(final String viewId, CmsFrameResponse.CmsHeadViewResponseBodyNavigation navigation) {
        // navigation must be non-null. Only a #-prefixed value that Color.parseColor accepts is
        // used; anything else, e.g. red or #12, gives white.
        if (!StringUtil.isEmpty(navigation.background) && navigation.background.startsWith("#")) {
            try {
                this.setBackgroundColor(Color.parseColor(navigation.background));
            } catch (IllegalArgumentException e) {
                this.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        } else {
            this.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        //是否隐藏返回键
        mTvBackArrow.setVisibility(CmsCommonUtils.needHideBackArrow(viewId) ? View.GONE : View.VISIBLE);
        //中间
        if (navigation.center != null) {
            // Center priority is search, then button, then title text, then image; only the first
            // present option is applied.
            final CmsFrameResponse.CmsHeadViewResponseBodyNavigationCenter center = navigation.center;
            setCenterPart(viewId, center);
        }

        //右边
        if (navigation.right != null && navigation.right.size() > 0) {
            // The right side is built before the left. If both contain a city switch or a badge
            // button, the left one ends up in the field because it is assigned later.
            addNavigationPartView(viewId, navigation.right, true);
        }

        //左边
        if (navigation.left != null && navigation.left.size() > 0) {
            // A null or empty list skips the call, so views from an earlier setDatas stay in that
            // container.
            addNavigationPartView(viewId, navigation.left, false);
        }

        //没有做过左边按钮，需要展示返回键时
        if (mNavLeftContainer.getChildCount() == 0) {
            mTvBackArrow.setText("返回");
        } else {
            mTvBackArrow.setText("");
        }
    }

    private void setCenterPart(final String viewId, final CmsFrameResponse.CmsHeadViewResponseBodyNavigationCenter center) {
        if (center.search != null) {
            mNavigationSearchView.setVisibility(View.VISIBLE);
            mNavigationSearchView.setSearchText(center.search.placeholder);
            // Replaces any earlier listener on the search view; viewId and center are captured for
            // the click.
            mNavigationSearchView.setOnNavigationSearchListener(new CmsNavigationSearchView.OnNavigationSearchListener() {
                @Override
                public void onNavigationSearchClick(View v, String searchText) {
                    // Without an action, a tap on the search bar does nothing, not even the
                    // analytics event.
                    if (center.search.action != null) {
                        CmsDetailBean detailBean = center.search.action.getDetailBean();
                        CmsCommonUtils.jumpForStringActionType(mContext, center.search.action.typeId,
                                center.search.action.dstViewId, detailBean);
                        TalkingDataManager.onEvent("#0003", viewId);
                    }
                }

                @Override
                public void onNavigationScanClick(View v) {
                    // Scan opens CaptureActivity whatever the center data holds.
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else if (center.button != null) {
            // The throwaway ImageView serves only as a Glide target; the loaded drawable is taken
            // in onResourceReady and placed to the right of mCenterTitle.
            if (!StringUtil.isEmpty(center.button.icon)) {
                //借助ImageView加载图片，作为mCenterTitle右侧的图标
                Glide.with(getContext().getApplicationContext())
                        .load(center.button.icon).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        // Bounds come from the drawable's minimum size because
                        // setCompoundDrawables draws with existing bounds; returning false lets
                        // Glide go on and set the image on the ImageView target as usual.
                        resource.setBounds(0, 0, resource.getMinimumWidth(), resource.getMinimumHeight());
                        mCenterTitle.setCompoundDrawables(null, null, resource, null);
                        return false;
                    }
                }).into(new ImageView(getContext()));
            }

            // An empty title keeps whatever text mCenterTitle already shows.
            if (!StringUtil.isEmpty(center.button.title)) {
                mCenterTitle.setText(center.button.title);
            }

            // The title becomes clickable only when the button has an action.
            if (center.button.action != null) {
                mCenterTitle.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CmsCommonUtils.jumpForStringActionType(mContext, center.button.action.typeId, center.button.action.dstViewId,
                                center.button.action.getDetailBean());
                    }
                });
            }
        } else if (!StringUtil.isEmpty(center.title)) {
            // Plain title case: text only, with no click handling.
            mCenterTitle.setText(center.title);
        } else if (!StringUtil.isEmpty(center.img)) {
            // Image case: the image is shown as a right-side drawable of mCenterTitle, using the
            // same loading path as the button icon, and no text is set here.
            Glide.with(getContext().getApplicationContext())
                    .load(center.img).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                               boolean isFirstResource) {
                    resource.setBounds(0, 0, resource.getMinimumWidth(), resource.getMinimumHeight());
                    mCenterTitle.setCompoundDrawables(null, null, resource, null);
                    return false;
                }
            }).into(new ImageView(getContext()));
        }
    }

    private void addNavigationPartView(final String viewId, ArrayList<CmsComponentBean> navigationParts, boolean isRight) {
        if (isRight) {
            // Clearing first means a repeated setDatas replaces this side's buttons instead of
            // appending to them.
            mNavRightContainer.removeAllViews();
        } else {
            mNavLeftContainer.removeAllViews();
        }
        // Gives 2dp spacing on the inner side of each button: right-side buttons get it on their
        // left, left-side buttons on their right.
        int navPartPadding = SizeUtils.dp2px(2);
        for (final CmsComponentBean bean : navigationParts) {

            // Beans without a typeId produce no view.
            if (StringUtil.isEmpty(bean.typeId)) {
                continue;
            }

            TextView navView = CmsCommonUtils.getNavigationView(mContext, bean.typeId);
            int verticaPadding = 0;
            // The city switch gets 10dp top and bottom padding and is remembered for
            // setLocationAddress and setLocationClickListener; a later city switch replaces it.
            if ("b0100000003".equals(bean.typeId)) {//如果是切换城市
                verticaPadding = SizeUtils.dp2px(10);
                mLocationView = navView;
            }

            // Buttons without an action get no click listener; on click, the analytics event is
            // logged before the jump.
            if (bean.action != null) {
                navView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTalkingDataEvent(viewId, bean);
                        CmsCommonUtils.jumpForStringActionType(mContext, bean.action.typeId,
                                bean.action.dstViewId, bean.action.getDetailBean());
                    }
                });
            }

            if (isRight) {
                navView.setPadding(navPartPadding, verticaPadding, 0, verticaPadding);
                mNavRightContainer.addView(navView);
            } else {
                navView.setPadding(0, verticaPadding, navPartPadding, verticaPadding);
                mNavLeftContainer.addView(navView);
            }

            if ("b0100000005".equalsIgnoreCase(bean.typeId)) {//如果是购物车
                int count = 0;
                // Logged-out users get a badge count of 0. The count is passed as it is here,
                // while setShoppingCartGoodsNumber shows 99+ above 99.
                if (!StringUtil.isEmpty(AppTools.getLoginId())) {//如果有登录就计算购物车数量，否则不显示购物车数量
                    count = ShoppingCartBean.getProductsCount();
                }
                // Each cart button built replaces mShoppingCartBadge, so only the last one is
                // updated later.
                mShoppingCartBadge = new QBadgeView(mContext).bindTarget(navView)
                        .setBadgeNumber(count).setBadgeBackgroundColor(Color.parseColor("#ff4e3d")).setGravityOffset(0, 0, true)
                        .setBadgePadding(2, true).setBadgeTextColor(Color.parseColor("#ffffff")).setBadgeTextSize(10, true);
            }

            if ("b0100000010".equalsIgnoreCase(bean.typeId)) {//如果是消息
                // The unread count is read once at build time; later changes go through
                // setWoXinMessageNumber.
                int woXinUnReadNum = ChatUnReadNumManager.getUnReadNum();
                mWoXinBadge = new QBadgeView(mContext).bindTarget(navView)
                        .setBadgeNumber(woXinUnReadNum).setBadgeBackgroundColor(Color.parseColor("#ff4e3d")).setGravityOffset(0, 0, true)
                        .setBadgePadding(2, true).setBadgeTextColor(Color.parseColor("#ffffff")).setBadgeTextSize(10, true);
            }

        }//end for
    }

    /**
     * 用于设置定位地址
     */
    public void setLocationAddress(String address) {
        // Does nothing if no city-switch button has been built yet.
        if (mLocationView != null) mLocationView.setText(address);
    }

    //设置购物车商品数量
    public void setShoppingCartGoodsNumber(int n) {
        if (mShoppingCartBadge == null) return;
        // Counts above 99 show the text 99+, e.g. 120 shows 99+ while 99 shows 99.
        if(n>99) mShoppingCartBadge.setBadgeText("99+");
        else mShoppingCartBadge.setBadgeNumber(n);
    }

    //设置消息未读数量
    public void setWoXinMessageNumber(int n) {
        if (mWoXinBadge == null) return;
        // Same cap as the cart badge; nothing happens until a message button has been built.
        if(n>99) mWoXinBadge.setBadgeText("99+");
        else mWoXinBadge.setBadgeNumber(n);
    }


    //用于设置定位地址点击监听
    public void setLocationClickListener(OnClickListener listener) {
        // A view holds one click listener, so this replaces the jump listener set in
        // addNavigationPartView for the city-switch button.
        if (mLocationView != null) mLocationView.setOnClickListener(listener);
    }

    //用于设置定位信息
    public void setLocationInfo(String provId, String cityId, String areaId) {
        mProvId = provId;
        mCityId = cityId;
        mAreaId = areaId;
    }

    /**
     * 添加talking data统计
     *
     * @param viewId
     * @param bean
     */
    private void onTalkingDataEvent(String viewId, CmsComponentBean bean) {
        String typeId = bean.typeId;
        // Only these three typeIds log an event, matched case-sensitively; any other button click
        // jumps without one. Event #0003 is also logged by the search bar click.
        if ("b0100000004".equals(typeId)) {
            TalkingDataManager.onEvent("#0002", viewId);
        } else if ("b0100000010".equals(typeId)) {
            TalkingDataManager.onEvent("#0004", viewId);
        } else if ("b0100000001".equals(typeId)) {
            TalkingDataManager.onEvent("#0003", viewId);
        }
    }

}
