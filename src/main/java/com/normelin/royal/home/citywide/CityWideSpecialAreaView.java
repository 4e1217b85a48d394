/*
 * Shows five fixed promotion image slots that load goods thumbnails from the list passed to
 * showBannerImg and open a goods detail screen when a slot is tapped. The list is copied into
 * mList, and both image loading and tap handling use slot index i to read item i. A slot with no
 * matching item shows a local drawable, and tapping it does nothing. A simple dialog with a
 * centered, auto-linked message is built at init and shown only through showCallPhoneDialog.
 */
package com.normelin.royal.home.citywide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.homes.CityWideAreaBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能： 城市版特价专区view
 */

public class CityWideSpecialAreaView extends LinearLayout implements View.OnClickListener {
    private ImageView ivPromotionGood1;
    private ImageView ivPromotionGood2;
    private ImageView ivPromotionGood3;
    private ImageView ivPromotionGood4;
    private ImageView ivPromotionGood5;
    private Context mContext;
    private MBaseSimpleDialog mBaseSimpleDialog;
    /**
     * Slot order matters: position i here is the slot that displays item i of mList and opens item
     * i on tap.
     */
    private List<ImageView> promotionGoodList = new ArrayList<ImageView>();//促销商品View集合

    /**
     * Holds the last list passed to showBannerImg; toGoodsDetailsActivity reads its goods ids.
     */
    private List<CityWideAreaBean> mList = new ArrayList<>();

    /**
     * Slot i uses entry i + 4, so the five slots use entries 4 to 8 as their fallback or
     * placeholder images.
     */
    private int[] protBeauty = {R.drawable.beauty01, R.drawable.beauty02, R.drawable.beauty03, R.drawable.beauty04, R.drawable.img_1, R.drawable.img_2, R.drawable.img_3, R.drawable.img_4, R.drawable.img_5};    //服装美容的图表;

    public CityWideSpecialAreaView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before initView because initTipsDialog builds the dialog with mContext, which would
        // still be null otherwise.
        mContext = context;
        initView(context);
    }

    public CityWideSpecialAreaView(Context context) {
        this(context, null);
    }

    public CityWideSpecialAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.special_area_city_wide, this);
        ivPromotionGood1 = (ImageView) layout.findViewById(R.id.iv_promotion_good1);
        ivPromotionGood2 = (ImageView) layout.findViewById(R.id.iv_promotion_good2);
        ivPromotionGood3 = (ImageView) layout.findViewById(R.id.iv_promotion_good3);
        ivPromotionGood4 = (ImageView) layout.findViewById(R.id.iv_promotion_good4);
        ivPromotionGood5 = (ImageView) layout.findViewById(R.id.iv_promotion_good5);
        // Keeps the list at exactly five entries, matching the fixed loop in showBannerImg and the
        // indexes in onClick.
        promotionGoodList.clear();
        promotionGoodList.add(ivPromotionGood1);
        promotionGoodList.add(ivPromotionGood2);
        promotionGoodList.add(ivPromotionGood3);
        promotionGoodList.add(ivPromotionGood4);
        promotionGoodList.add(ivPromotionGood5);

        for (int i = 0; i < promotionGoodList.size(); i++) {
            promotionGoodList.get(i).setOnClickListener(this);
        }

        initTipsDialog();
    }

    /**
     * Replaces the stored data with a copy of the given list's items and refreshes all five slots
     * from it.
     */
    public void showBannerImg(List<CityWideAreaBean> list) {
        mList.clear();
        mList.addAll(list);
        // An empty list leaves every slot showing whatever image it had before.
        if (mList != null && mList.size() > 0) {
            int tag = mList.size();
            // Always fills five slots, whatever the list size. With three items, slots 0 to 2 load
            // thumbnails with placeholders from entries 4 to 6, and slots 3 and 4 get entries 7
            // and 8.
            for (int i = 0; i < 5; i++) {
                if (i >= tag) {
                    promotionGoodList.get(i).setImageResource(protBeauty[i + 4]);
                } else {
                    // The same local drawable is passed both to the options and to the listener
                    // for this slot.
                    ImageLoader.getInstance().displayImage(mList.get(i).getGoodsThumb(), promotionGoodList.get(i), ImageLoaderConfig.initHotSaleOptions(protBeauty[i + 4]), ImageLoaderConfig.getHotListner(protBeauty[i + 4]));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mContext != null) {
            switch (v.getId()) {
                // Each slot id maps to the mList index at the same position as in
                // promotionGoodList.
                case R.id.iv_promotion_good1:
                    toGoodsDetailsActivity(0);
                    break;
                case R.id.iv_promotion_good2:
                    toGoodsDetailsActivity(1);
                    break;
                case R.id.iv_promotion_good3:
                    toGoodsDetailsActivity(2);
                    break;
                case R.id.iv_promotion_good4:
                    toGoodsDetailsActivity(3);
                    break;
                case R.id.iv_promotion_good5:
                    toGoodsDetailsActivity(4);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 跳转到商品详情页面
     */
    private void toGoodsDetailsActivity(int i) {
        // A slot with no matching item does nothing: with three items, tapping the fifth slot
        // (index 4) returns here.
        if (mList == null || mList.size() <= i) {
            return;
        }
        Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
        // The goods id is sent as a String under the key "GoodsId".
        intent.putExtra("GoodsId", String.valueOf(mList.get(i).getGid()));
        mContext.startActivity(intent);
    }

    /**
     * 拨打客服提示
     *
     * @param msg
     */
    private void showCallPhoneDialog(String msg) {
        // Does nothing if the dialog has not been created; it is created at init.
        if (mBaseSimpleDialog != null) {
            mBaseSimpleDialog.setTitle("温馨提示");
            mBaseSimpleDialog.setMessage(msg);
            mBaseSimpleDialog.setMessageGravity(Gravity.CENTER);
            // Auto-link lets a phone number in the message be tapped.
            mBaseSimpleDialog.setMessageTvAutoLink(true);
            mBaseSimpleDialog.show();
        }
    }

    /**
     * 初始化提示dialog
     */
    private void initTipsDialog() {
        // Built once at init and reused by every showCallPhoneDialog call, which sets its title
        // and message each time.
        mBaseSimpleDialog = new MBaseSimpleDialog(mContext, null, null, "取消", "立即联系");
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
            }
        });
    }

}
