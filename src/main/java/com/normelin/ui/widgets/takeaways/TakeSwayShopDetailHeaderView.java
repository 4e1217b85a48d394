/*
 * Builds the header of a takeaway shop detail screen and fills it from one store detail bean
 * passed to setData. setData shows the distance, the verified badge, the logo, the name, the
 * delivery types with the minimum order price and the delivery fee, the fan count with the collect
 * state, and the promotion marquee. Two view tags carry the state: the fan count text view's tag
 * holds the count as an Integer, and the collect icon's tag holds -1 (not collected), -2 (not
 * logged in) or a positive collect id. clickCollect branches on that tag, and the two network
 * calls update both tags when they succeed. Clicks on the logo and on the marquee are sent out
 * through EventBus, and a click on the location starts a navigation activity.
 */
package com.normelin.ui.widgets.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.baidu.BNInitActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.ImageTextMarqueeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayHomeApi;
import com.alrevex.bean.shoppingmall.CancelCollectResultResponse;
import com.alrevex.bean.shoppingmall.DoCollectResultResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.PositionUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 外卖 店铺详情 HeaderView layout_take_away_shop_detail_head
 *
 */
public class TakeSwayShopDetailHeaderView extends RelativeLayout implements View.OnClickListener
{

    private Context mContext;

    private TextView mTypeMinPriceTextView;

    private ImageTextMarqueeView mImageTextMarqueeView;

    private ImageView mLogoImageView;

    private TextView mNameTextView;

    private TextView mShopDistanceTextView;

    private ImageView mVerifyImageView;

    private TextView mFansCountTextView;// 粉丝数

    /**
     * The tag of this icon holds the collect condition that clickCollect reads, and it is set only
     * when the icon is visible.
     */
    private ImageView mCollectImageView;
    private LinearLayout mLocationLayout;
    private LinearLayout linearCollect;
    /**
     * Collect id sent to the cancel request; it is set when setData sees a positive condition or
     * when an add request succeeds.
     */
    private String collectedId = "";// id

    private DisplayImageOptions mOptionsAvatar;

    private StoreDetailInfoBean mStoreDetailInfoBean;
    private String mStoreId;

    public TakeSwayShopDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews(context);
    }

    public TakeSwayShopDetailHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initViews(context);
    }

    public TakeSwayShopDetailHeaderView(Context context)
    {
        super(context);
        mContext = context;
        initViews(context);
    }

    private void initViews(Context context)
    {
        // The layout is inflated with no parent, so its root layout params are dropped; full width
        // and wrap-content height are therefore given when it is added here.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_take_away_shop_detail_head, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);

        mTypeMinPriceTextView = (TextView) rootView.findViewById(R.id.type_min_price_text_view);

        mImageTextMarqueeView = (ImageTextMarqueeView) rootView.findViewById(R.id.image_text_marquee_view);

        mLogoImageView = (ImageView) rootView.findViewById(R.id.iv_logo);
        mNameTextView = (TextView) rootView.findViewById(R.id.tv_store_name);
        mShopDistanceTextView = (TextView) rootView.findViewById(R.id.tv_shop_distance);
        mVerifyImageView = (ImageView) rootView.findViewById(R.id.iv_certificate);
        mFansCountTextView = (TextView) rootView.findViewById(R.id.tv_fans_count);
        mCollectImageView = (ImageView) rootView.findViewById(R.id.iv_takeaway_collect);
        linearCollect = (LinearLayout) rootView.findViewById(R.id.ll_collect);

        mLocationLayout = (LinearLayout) rootView.findViewById(R.id.ll_location);// 所在位置 点击事件

        mLocationLayout.setOnClickListener(this);
        linearCollect.setOnClickListener(this);
        mLogoImageView.setOnClickListener(this);

        // The same default shop logo shows while loading, for an empty URI and on failure, and
        // loaded images are cached in memory and on disk.
        mOptionsAvatar = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_shop_logo_over).showImageForEmptyUri(R.drawable.default_shop_logo_over)
                .showImageOnFail(R.drawable.default_shop_logo_over).cacheInMemory(true).cacheOnDisk(true).build();

    }

    /**
     * 设置数据
     *
     * @param storeId              {@code storeId} store Id
     * @param storeDetailInfoBean  {@code storeDetailInfoBean} 外卖店铺详情业务对象
     */
    public void setData(String storeId, StoreDetailInfoBean storeDetailInfoBean)
    {
        mStoreId = storeId;
        mStoreDetailInfoBean = storeDetailInfoBean;

        // Distance from the last known user location to the store; formatMeter treats the result
        // as metres.
        double distance = PositionUtils.GetDistance(String.valueOf(ConsumerApplication.getLatelyLocationInfoBean().mLatitude), String.valueOf(ConsumerApplication.getLatelyLocationInfoBean().mLongitude),
                storeDetailInfoBean.getLatitude(), storeDetailInfoBean.getLongitude());

        mShopDistanceTextView.setText(formatMeter(distance));
        mVerifyImageView.setImageResource(storeDetailInfoBean.isStoreVerfy() ? R.drawable.icon_certificate : R.drawable.icon_take_away_unverify);

        // Only onLoadingComplete does anything: it posts the bitmap under "tag_get_logo_bitmap"
        // for subscribers. When loading fails, the view keeps the fallback drawable and nothing is
        // posted.
        ImageLoader.getInstance().displayImage(storeDetailInfoBean.getLogo(), mLogoImageView, mOptionsAvatar, new ImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                EventBus.getDefault().post(loadedImage, "tag_get_logo_bitmap");
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {

            }
        });

        HtmlUtil.setTextWithHtml(mNameTextView, storeDetailInfoBean.getStorename());

        List<TakeAwayStoreDistributionConfigBean> sendConfigList = storeDetailInfoBean.getSendConfigList();

        // When the list is null or empty, the type and price text view keeps whatever it showed
        // before.
        if (sendConfigList != null && sendConfigList.size() > 0)
        {
            StringBuilder sbStringBuilder = new StringBuilder();

            double minPrice = 0;
            double sendPrice = 0;

            // Type names are joined with "+", and the minimum price and fee are overwritten by
            // each entry whose type is not 1003, so the last such entry wins. For example, [id
            // 1001, min 20, fare 5] followed by [id 1003] gives "name1+name2 ¥20.0起送 | 配送费 ¥5.0".
            // If every entry is 1003, both values stay 0.
            for (int i = 0; i < sendConfigList.size(); i++)
            {
                TakeAwayStoreDistributionConfigBean bean = sendConfigList.get(i);

                sbStringBuilder.append(bean.getSendTypeName());

                if (i < sendConfigList.size() - 1)
                {
                    sbStringBuilder.append("+");
                }

                // 配送方式 1003 不计入起送价和配送费
                if (bean.sendtypeid != 1003)
                {
                    minPrice = bean.getMinOrderPrice();
                    sendPrice = bean.getSendFare();
                }

            }

            HtmlUtil.setTextWithHtml(mTypeMinPriceTextView, sbStringBuilder.toString() + " ¥" + minPrice + "起送 | 配送费 ¥" + sendPrice);
        }

        // The displayed fan count is the collect count plus the member count. The user counts as
        // shopkeeper when the release-function user id equals the store's user id.
        setCollect(mStoreDetailInfoBean.getCol_condition(), isShopKeeper(mStoreDetailInfoBean.getUserid()), mStoreDetailInfoBean.getCollectAmount() + mStoreDetailInfoBean.memberAmount);

        // The marquee is cleared first, so any earlier promotions are not kept. With no
        // promotions, it shows empty text and stops flipping.
        mImageTextMarqueeView.clear();

        if (mStoreDetailInfoBean.promotionTypeList != null && mStoreDetailInfoBean.promotionTypeList.size() > 0)
        {
            mImageTextMarqueeView.startWithList(mStoreDetailInfoBean.promotionTypeList);
        }
        else
        {
            mImageTextMarqueeView.startWithText("");
            mImageTextMarqueeView.stopFlipping();
        }

        // The listener reads mStoreDetailInfoBean when the click happens, so entries added later
        // through setMarqueeViewData can also be clicked. Promotion type 4 opens the shake screen
        // with the promotion id and the store id; every other case posts 1 under
        // "tag_click_marquee_jump".
        mImageTextMarqueeView.setOnItemClickListener(new ImageTextMarqueeView.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, TextView textView)
            {
                if (mStoreDetailInfoBean.promotionTypeList != null && mStoreDetailInfoBean.promotionTypeList.size() > 0)
                {
                    StoreDetailInfoBean.PromotionTypeList promotionTypeListBean = mStoreDetailInfoBean.promotionTypeList.get(position);

                    if (promotionTypeListBean != null)
                    {
                        // 跳摇一摇
                        if (promotionTypeListBean.promotionType == 4)
                        {
                            ActivityJumpManager.toShakeActivtys(mContext, promotionTypeListBean.promotionId, mStoreId);
                        }
                        else
                        {
                            EventBus.getDefault().post(1, "tag_click_marquee_jump");
                        }
                    }
                    else
                    {
                        EventBus.getDefault().post(1, "tag_click_marquee_jump");
                    }
                }
            }
        });
    }

    public void setMarqueeViewData(StoreDetailInfoBean.PromotionTypeList promotionTypeListBean)
    {
        // Ignored when no bean has been set yet. Otherwise the entry is added to the stored list,
        // creating the list if needed, and the marquee restarts with the whole list.
        if (promotionTypeListBean != null && mStoreDetailInfoBean != null)
        {
            if (mStoreDetailInfoBean.promotionTypeList == null)
            {
                mStoreDetailInfoBean.promotionTypeList = new ArrayList<StoreDetailInfoBean.PromotionTypeList>();
            }
            mStoreDetailInfoBean.promotionTypeList.add(promotionTypeListBean);
            mImageTextMarqueeView.startWithList(mStoreDetailInfoBean.promotionTypeList);
        }
    }

    private String formatMeter(double meter)
    {
        // Distances of 1000 or more are divided by 1000 and passed to AppTools.round with 1 before
        // "公里" is added. Smaller distances are cut to an int, so 999.9 shows as "999 米".
        if (meter >= 1000)
        {
            return AppTools.round(meter / 1000.0, 1) + "公里";
        }
        else
        {
            return (int) meter + " 米";
        }
    }

    private boolean isShopKeeper(String userid)
    {
        return AppTools.getReleaseFunctionUserId().equals(userid);
    }

    private boolean isShopKeeper(int sex)
    {
        return 1 == sex;
    }

    /**
     * 设置收藏状态及粉丝数
     *
     * @param col_condition      {@code col_condition} 收藏 id，-1 未收藏，-2 未登录
     * @param type               {@code type} 是否是店长
     * @param collectAmount      {@code collectAmount} 粉丝数
     */
    private void setCollect(int col_condition, boolean type, int collectAmount)
    {
        // 店长不需要收藏功能，但需要看到粉丝数

        mFansCountTextView.setText("粉丝数 " + collectAmount);
        // The count is also kept as an Integer tag, so the collect and cancel callbacks can change
        // it without parsing the text.
        mFansCountTextView.setTag(collectAmount);
        if (type)
        {
            mCollectImageView.setVisibility(View.GONE);
        }
        else
        {
            mCollectImageView.setVisibility(View.VISIBLE);
            // Only a positive condition counts as collected; -1 and -2 both show the empty icon
            // and are told apart later by clickCollect.
            boolean isCollect = col_condition > 0;

            mCollectImageView.setTag(col_condition);
            if (isCollect)
            {
                collectedId = col_condition + "";
                mCollectImageView.setBackgroundResource(R.drawable.takeaway_collect_icon_fill);

            }
            else
            {
                mCollectImageView.setBackgroundResource(R.drawable.takeaway_collect_icon);
            }
        }
    }

    /**
     * 点击收藏
     */
    private void clickCollect()
    {

        // A shopkeeper's icon is GONE and never gets its tag set, so this check keeps the tag from
        // being read in that case.
        if (mCollectImageView.getVisibility() == View.VISIBLE)
        {
            int collectCondition = (int) mCollectImageView.getTag();

            switch (collectCondition)
            {
                case -1: // 收藏
                    doCollected();
                    break;
                case -2: // 去登陆
                    ActivityJumpManager.toMine_activity_LoginActivity(getContext());
                    break;
                // Any other tag value, normally a positive collect id, shows a confirmation
                // dialog, and a click on any of its items starts the cancel request.
                default: // 取消收藏

                    DialogUtil.showCancelCollectDialog(mContext, new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick()
                    {
                        @Override
                        public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog)
                        {
                            doCancelCollect();
                        }
                    });

                    break;
            }

        }

    }

    /**
     * 执行收藏操作
     */
    private void doCollected()
    {

        // Nothing happens when the network check fails, and errors are ignored, so the icon and
        // the count stay unchanged.
        if (AppTools.checkNetworkEnable(getContext()))
        {
            TakeawayHomeApi.addCollectShop(mStoreId, AppTools.getLoginId(), new BaseMetaCallBack<DoCollectResultResponse>()
            {
                @Override
                public void onSuccess(DoCollectResultResponse response, int action)
                {
                    // The count grows by one from the stored tag, so 12 becomes "粉丝数 13".
                    int amount = (Integer) mFansCountTextView.getTag();
                    amount++;

                    mFansCountTextView.setText("粉丝数 " + amount);
                    mFansCountTextView.setTag(amount);

                    collectedId = response.getBody().getCollectid();

                    mCollectImageView.setBackgroundResource(R.drawable.takeaway_collect_icon_fill);

                    // The tag becomes the new id so the next click offers to cancel. If the
                    // response id is empty, the tag keeps its earlier value.
                    if (!TextUtils.isEmpty(collectedId))
                    {
                        mCollectImageView.setTag(Integer.parseInt(collectedId));
                    }
                }

                @Override
                public void onError(int code, String msg, int action)
                {
                }
            }, "addCollectShop");
        }
    }

    /**
     * 取消收藏
     */
    private void doCancelCollect()
    {
        if (AppTools.checkNetworkEnable(getContext()))
        {
            // Cancels using the id stored by setCollect or by the last successful add.
            TakeawayHomeApi.delCollectShop(collectedId, AppTools.getLoginId(), new BaseMetaCallBack<CancelCollectResultResponse>()
            {
                @Override
                public void onSuccess(CancelCollectResultResponse response, int action)
                {
                    int amount = (Integer) mFansCountTextView.getTag();
                    // The count never drops below 0: 0 stays 0, and 5 becomes 4.
                    if (amount > 0)
                    {
                        amount--;
                    }
                    mFansCountTextView.setText("粉丝数 " + amount);
                    mFansCountTextView.setTag(amount);

                    mCollectImageView.setBackgroundResource(R.drawable.takeaway_collect_icon);

                    // Resetting to -1 sends the next click back to doCollected.
                    collectedId = "";
                    mCollectImageView.setTag(-1);
                }

                @Override
                public void onError(int code, String msg, int action)
                {
                }
            }, "delCollectShop");
        }

    }

    @Override
    public void onClick(View v)
    {
        // Branches on the clicked view's id. The logo posts 3 under the same tag the marquee uses
        // with 1, so subscribers can tell the two sources apart.
        int id = v.getId();
        if (id == R.id.ll_collect)
        {
            clickCollect();
        }
        else if (id == R.id.iv_logo)
        {
            EventBus.getDefault().post(3, "tag_click_marquee_jump");
        }
        else if (id == R.id.ll_location) //位置
        {
            // Navigation is tried only when both coordinates are present as strings.
            if (null != mStoreDetailInfoBean && null != mStoreDetailInfoBean.getLongitude() && null != mStoreDetailInfoBean.getLatitude())
            {
                navigation();
            }
        }
    }


    private void navigation()
    {
        if (mStoreDetailInfoBean != null)
        {
            try
            {
                Intent intent = new Intent(mContext, BNInitActivity.class);
                // Coordinates are stored as strings and parsed here. A string that does not parse
                // is caught and printed, and no activity starts.
                intent.putExtra("needToGoLongitude", Double.parseDouble(mStoreDetailInfoBean.getLongitude()));
                intent.putExtra("needToGoLatitude", Double.parseDouble(mStoreDetailInfoBean.getLatitude()));
                mContext.startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
