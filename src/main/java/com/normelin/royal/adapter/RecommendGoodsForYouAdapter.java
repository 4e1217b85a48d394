/*
 * Binds RecommendGoodsForYouBean.Body items into RecyclerView rows through BaseRecyclerAdapter's
 * onCreate and onBind hooks, showing each item's name, price and image. Tapping the icon whose id
 * names the shop cart opens the goods detail page rather than changing a cart. When the adapter
 * was built with isFromIndex or isFromGoods, the tap also logs an event carrying the goods id and
 * name. The fromType given at construction is the only setting that changes behaviour between
 * callers.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.bean.shopcart.RecommendGoodsForYouBean;

import java.util.HashMap;
import java.util.Map;

public class RecommendGoodsForYouAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    private boolean isNeedRefresh;
    private LoadingDialog loadingDialog;

    /**
     * Allowed values for fromType; isOther, and any value other than these three, turns off event
     * logging.
     */
    public static final int isOther = 0;
    public static final int isFromIndex = 1;
    public static final int isFromGoods = 2;
    private int mFromType;

    public RecommendGoodsForYouAdapter(Context context, boolean isNeedRefresh, int fromType){
        this.mContext = context;
        this.isNeedRefresh = isNeedRefresh;
        this.mFromType = fromType;
        loadingDialog = new LoadingDialog(mContext, "");
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_goods_for_you, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, final RecommendGoodsForYouBean.Body data) {
        // Only holders built by this adapter's onCreate are bound; other holder types are left
        // untouched.
        if(holder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mGoodsName.setText(data.goodsName);
            // The price is shown after the yen sign and a space, so a goodsPrice of 99 appears as
            // "¥ 99".
            viewHolder.mGoodsPrice.setText("¥ " +data.goodsPrice);
            ImageLoader.getInstance().displayImage(data.goodsPic,
                    viewHolder.mGoodsImage, ImageLoaderConfig.initDisplayOptions(2));

            // The listener captures this bind's data, so a recycled row always opens the item it
            // currently shows.
            viewHolder.mAddCartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityJumpManager.toGoodDetail(mContext,data.goodsid);
                    // The page is opened first, and logging happens afterwards, only for the two
                    // listed sources.
                    if(mFromType == isFromIndex || mFromType == isFromGoods){
                        Map<String, String> map = new HashMap<>();
                        map.put("商品id", data.goodsid);
                        map.put("商品名称", data.goodsName);
                        // The event key depends on the source: isFromIndex uses "G0005" and
                        // isFromGoods uses "K0005", each with an empty label and the id and name
                        // map.
                        TalkingDataManager.onEvent((mFromType == isFromIndex)? "G0005" : "K0005","",map);
                    }
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mAddCartView;
        ImageView mGoodsImage;
        TextView mGoodsName;
        TextView mGoodsPrice;

        public ViewHolder(View view) {
            super(view);
            mAddCartView = (ImageView) view.findViewById(R.id.iv_add_to_shop_cart);
            mGoodsImage = (ImageView) view.findViewById(R.id.iv_goods_thumb);
            mGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            mGoodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
        }
    }

}
