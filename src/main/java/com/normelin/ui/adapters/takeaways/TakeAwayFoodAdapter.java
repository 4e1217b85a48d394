/*
 * Binds a store's goods to a RecyclerView with sticky category headers, optionally preceded by one
 * extra row at position 0 that holds a horizontal strip of recently bought goods. Callers supply
 * the lists through setData. getRealPosition, getPosition and getCategoryId translate between
 * adapter rows and list indexes by accounting for that extra row. Each food row shows price,
 * discount, coupon and stock state computed from its specs. Its add, minus and spec-select
 * controls write through TakeAwayShopCartCache keyed by mStoreId, then redraw the whole list and
 * report to the Callback.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.ui.dialogs.TakeAwaySpecificationSelectDialog;
import com.normelin.utils.ToastUtil;
import com.elsabex.view.roundview.RoundTextView;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.beans.TakeAwaySpecificationItemBean;
import com.alrevex.bean.takeaway.beans.TakeawaySpecificationListBean;
import com.alrevex.bean.takeaway.body.StoreGoodsBean;
import com.alrevex.bean.takeaway.body.StoreGoodsBean.GoodsTimeLimitSaleInfo;
import com.alrevex.bean.takeaway.body.StoreGoodsBean.Spec;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.LinearListView;
import com.alrevex.widget.stickyrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows and sticky headers share one position space: header ids come from getHeaderId, so
 * consecutive foods with the same category id sit under one header.
 */
public class TakeAwayFoodAdapter extends RecyclerView.Adapter<TakeAwayFoodAdapter.MyHolder> implements
        StickyRecyclerHeadersAdapter<TakeAwayFoodAdapter.HeaderHolder>
{
    
    private Context mContext;
    
    private List<StoreGoodsBean> mFoodList;
    
    /**
     * Feeds the horizontal strip in row 0. A null or empty list removes that row entirely, and
     * every food position then shifts back by one.
     */
    private List<StoreGoodsBean> mFoodBoughtList;// 最近购买的商品
    
    /**
     * Category id reported for the bought row. Adding 10000 gives 9996, the same header id
     * getHeaderId assigns that row.
     */
    private final int BOUGHT_TYPE = -4;
    
    private String mStoreId;
    
    /**
     * Read at bind time to disable and hide the add and spec controls, and passed to the detail
     * screen. setStoreIsClosed changes it without redrawing.
     */
    private boolean isStoreClosed = false;
    
    /**
     * Id of the good whose row is drawn selected; it is compared as text against getGoodsid() +
     * "".
     */
    private String goodId;
    
    /**
     * Written as a side effect by MyHolder.getMinPrice, so it reflects the last food priced by any
     * holder.
     */
    private boolean isDiscountPriceAvaiable = false;
    
    /**
     * Listener told about cart changes made from this list.
     */
    public interface Callback
    {
        
        /**
         * location holds the window x and y of the view that triggered the add, as filled by
         * getLocationInWindow.
         */
        void onFoodAdd(int[] location);
        
        /**
         * Fired after every successful cart change, removals included.
         */
        void onFoodSelectChange();
    }
    
    private Callback mCallback;
    
    /**
     * Only stores references; both lists stay null, so getItemCount returns 0 until setData runs.
     */
    public TakeAwayFoodAdapter( Context context, Callback callback )
    {
        mContext = context;
        mCallback = callback;
    }
    
    public void setGoodId( String goodId )
    {
        this.goodId = goodId;
    }
    
    /**
     * Key for every TakeAwayShopCartCache read and write. The empty string makes the add and spec
     * buttons refuse with a toast.
     */
    public void setStoreId( String storeId )
    {
        mStoreId = storeId;
    }
    
    /**
     * Replaces both lists and the closed flag, then redraws every row. The lists are kept by
     * reference, so later changes made by the caller appear on the next bind.
     */
    public void setData( List<StoreGoodsBean> foodList, List<StoreGoodsBean> foodBoughtList, boolean isStoreClosed )
    {
        this.mFoodList = foodList;
        this.mFoodBoughtList = foodBoughtList;
        this.isStoreClosed = isStoreClosed;
        notifyDataSetChanged();
    }
    
    /**
     * Sets the lists and the highlighted good id and redraws, leaving isStoreClosed as it was.
     */
    public void setData( List<StoreGoodsBean> foodList, List<StoreGoodsBean> foodBoughtList, boolean b, String goodId )
    {
        this.mFoodList = foodList;
        this.mFoodBoughtList = foodBoughtList;
        this.goodId = goodId;
        notifyDataSetChanged();
    }
    
    /**
     * No notify happens here, so visible rows keep their old enabled state until they are bound
     * again.
     */
    public void setStoreIsClosed( boolean isClosed )
    {
        this.isStoreClosed = isClosed;
    }
    
    /**
     * Returns the adapter position of the first food in the category. BOUGHT_TYPE always maps to
     * row 0, and the bought row shifts every other found result by one.
     */
    public int getPosition( int categoryId )
    {
        // -1 survives when no food matches or mFoodList is null, and it is returned without the
        // bought-row shift.
        int position = -1;
        
        if ( categoryId == BOUGHT_TYPE )
        {
            position = 0;
            return position;
        }
        
        if ( mFoodList != null )
        {
            // Stops at the first match, so the index is the category's first food in list order.
            for ( int i = 0 ; i < mFoodList.size() ; i++ )
            {
                if ( mFoodList.get( i ).getCategoryId() == categoryId )
                {
                    position = i;
                    break;
                }
            }
        }
        // Example: with a bought row and the category first at index 3, the result is 4; without
        // the bought row it is 3.
        if ( isContainBought() && position != -1 )
        {
            position = position + 1;
        }
        return position;
    }
    
    public int getCategoryId( int position )
    {
        // Positions outside 0 to getItemCount() - 1 give -1, the same value getPosition uses for
        // not found.
        if ( position < 0 || position > getItemCount() - 1 )
        {
            return -1;
        }
        if ( isContainBought() && position == 0 )
        {
            return BOUGHT_TYPE;
        }
        // Subtracts one for the bought row when it exists, so the index lines up with mFoodList.
        int newPosition = getRealPosition( position );
        return mFoodList.get( newPosition ).getCategoryId();
    }
    
    /**
     * True only for a non-null list with at least one element. Every position mapping in the
     * adapter depends on this check.
     */
    public boolean isContainBought()
    {
        if ( mFoodBoughtList != null && mFoodBoughtList.size() > 0 )
        {
            return true;
        }
        return false;
    }
    
    @Override
    public MyHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        // One layout serves both the bought strip and food rows, so each bind has to toggle both
        // sections.
        View view = View.inflate( mContext, R.layout.item_take_away_food, null );
        return new MyHolder( view );
    }
    
    @Override
    public void onBindViewHolder( MyHolder holder, int position )
    {
        // Holders are recycled between the two kinds of row, so both branches set the visibility
        // of content and mHsvContent.
        if ( isContainBought() && position == 0 )
        {
            holder.content.setVisibility( View.GONE );
            holder.mHsvContent.setVisibility( View.VISIBLE );
            // White dividers of padding_normal thickness go only between items in the strip, not
            // at its ends.
            holder.mLinListView.setDividerDrawable( new ColorDrawable( mContext.getResources().getColor( R.color.white ) ) );
            holder.mLinListView.setShowDividers( LinearLayout.SHOW_DIVIDER_MIDDLE );
            holder.mLinListView.setDividerThickness( mContext.getResources().getDimensionPixelSize( R.dimen.padding_normal ) );
            holder.setHsvData( mFoodBoughtList );
        } else
        {
            holder.mHsvContent.setVisibility( View.GONE );
            holder.content.setVisibility( View.VISIBLE );
            holder.setData( mFoodList.get( getRealPosition( position ) ) );
        }
        
    }
    
    @Override
    public int getItemCount()
    {
        if ( isContainBought() )
        {
            // Example: a bought row with 5 foods gives 6 rows; a bought row with a null food list
            // gives 1.
            return mFoodList == null ? 1 : 1 + mFoodList.size();
        } else
        {
            return mFoodList == null ? 0 : mFoodList.size();
        }
    }
    
    @Override
    public long getHeaderId( int position )
    {
        // 最近购买的商品的id为9996，防止与外卖分类id的冲突
        if ( position == 0 && isContainBought() )
        {
            // 9996 equals BOUGHT_TYPE plus the 10000 offset applied below to negative ids.
            return 9996;
        }
        // Negative category ids move up by 10000, so -1 becomes 9999; non-negative ids pass
        // through, so 12 stays 12.
        return mFoodList.get( getRealPosition( position ) ).getCategoryId() < 0
                ? mFoodList.get( getRealPosition( position ) ).getCategoryId()
                        + 10000
                : mFoodList.get( getRealPosition( position ) ).getCategoryId();
    }
    
    @Override
    public HeaderHolder onCreateHeaderViewHolder( ViewGroup parent )
    {
        View view = View.inflate( mContext, R.layout.item_take_away_food_header, null );
        return new HeaderHolder( view );
    }
    
    @Override
    public void onBindHeaderViewHolder( HeaderHolder holder, int position )
    {
        // The bought row keeps its header view but hides the title.
        if ( isContainBought() && position == 0 )
        {
            holder.mHeaderTextView.setVisibility( View.GONE );
        } else
        {
            holder.mHeaderTextView.setVisibility( View.VISIBLE );
            holder.setTitle( mFoodList.get( getRealPosition( position ) ).getCategoryName() );
        }
    }
    
    /**
     * Holds only the category title of a sticky header.
     */
    class HeaderHolder extends RecyclerView.ViewHolder
    {
        
        private TextView mHeaderTextView;
        
        public HeaderHolder( View view )
        {
            super( view );
            mHeaderTextView = (TextView) view.findViewById( R.id.tv_header );
        }
        
        public void setTitle( String title )
        {
            mHeaderTextView.setText( title );
        }
        
    }
    
    /**
     * Holds both layouts of a row, the food content and the bought strip. foodBean and
     * couponsPrice are set on each bind and read later by the click handlers.
     */
    class MyHolder extends RecyclerView.ViewHolder implements OnClickListener
    {
        
        ImageView ivOnSale;
        
        ImageView goodsImageView;
        
        TextView tvGoodInventoryEmptyFlag;
        
        TextView foodNameTextView;
        
        TextView priceTextView;
        
        TextView goodsTag;
        
        TextView descTextView;
        
        TextView tv_price_tag;
        
        TextView couponsTextView;
        
        ImageView addImageView;
        
        ImageView minusImageView;
        
        ImageView iconImageView;
        
        RelativeLayout content;
        
        TextView countTextView;
        
        RoundTextView specCountTextView;
        
        TextView selectSpecificationsTextView;
        
        LinearLayout menuLinearLayout;
        
        TextView monthSaleTextView;
        
        TextView goodNumTextView;
        
        TextView originPriceTextView;
        
        TextView discountLimitTimeTextView;// 折扣限时
        
        HorizontalScrollView mHsvContent;
        
        LinearListView mLinListView;
        
        /**
         * The food last bound to this holder; clicks and cart writes act on it.
         */
        private StoreGoodsBean foodBean;
        
        /**
         * Highest positive coupon among the specs. getMinPrice writes it and setData reads it
         * right afterwards.
         */
        private double couponsPrice = 0.0;
        
        TextView mZeroGiftDesc;// 商品的描述
        
        TextView tvOnSaleTime;
        
        /**
         * The content area, add, minus and spec button all route to onClick, which branches on the
         * view id.
         */
        public MyHolder( View view )
        {
            super( view );
            ivOnSale = (ImageView) view.findViewById( R.id.ivOnSale );
            goodsImageView = (ImageView) view.findViewById( R.id.iv_good_img );
            tvGoodInventoryEmptyFlag = (TextView) view.findViewById( R.id.tv_good_inventory_empty_flag );
            addImageView = (ImageView) view.findViewById( R.id.iv_add );
            foodNameTextView = (TextView) view.findViewById( R.id.tv_food_name );
            
            priceTextView = (TextView) view.findViewById( R.id.tv_price );
            minusImageView = (ImageView) view.findViewById( R.id.iv_minus );
            countTextView = (TextView) view.findViewById( R.id.tv_count );
            descTextView = (TextView) view.findViewById( R.id.tv_desc );
            tv_price_tag = (TextView) view.findViewById( R.id.tv_price_tag );
            specCountTextView = (RoundTextView) view.findViewById( R.id.tv_specifications_count );
            selectSpecificationsTextView = (TextView) view.findViewById( R.id.tv_select_specifications );
            menuLinearLayout = (LinearLayout) view.findViewById( R.id.ll_menu );
            iconImageView = (ImageView) view.findViewById( R.id.iv_icon );
            goodsTag = (TextView) view.findViewById( R.id.tv_tag_name );
            monthSaleTextView = (TextView) view.findViewById( R.id.tv_month_sale );
            goodNumTextView = (TextView) view.findViewById( R.id.tv_good_num );
            originPriceTextView = (TextView) view.findViewById( R.id.tv_original_price );
            discountLimitTimeTextView = (TextView) view.findViewById( R.id.tv_discount_limit_time );
            couponsTextView = (TextView) view.findViewById( R.id.tv_coupons );
            mHsvContent = (HorizontalScrollView) view.findViewById( R.id.hsv_content );
            mLinListView = (LinearListView) view.findViewById( R.id.linear_list_view );
            content = (RelativeLayout) view.findViewById( R.id.rl_content );
            view.findViewById( R.id.rl_content ).setOnClickListener( this );
            addImageView.setOnClickListener( this );
            minusImageView.setOnClickListener( this );
            selectSpecificationsTextView.setOnClickListener( this );
            mZeroGiftDesc = (TextView) view.findViewById( R.id.tv_zero_gift_desc );
            tvOnSaleTime = (TextView) view.findViewById( R.id.tvOnSaleTime );
        }
        
        /**
         * Builds a fresh TakeawayFoodBoughtAdapter on every bind and hands it the store id, closed
         * flag and callback, so the strip can change the cart itself.
         */
        public void setHsvData( List<StoreGoodsBean> foodBoughtList )
        {
            TakeawayFoodBoughtAdapter adapter = new TakeawayFoodBoughtAdapter( mContext, R.layout.item_takeaway_bought, foodBoughtList );
            adapter.setCommonData( mStoreId, isStoreClosed, mCallback );
            mLinListView.setAdapter( adapter );
            mLinListView.setOnItemClickListener( new LinearListView.OnItemClickListener()
            {
                
                @Override
                public void onItemClick( LinearListView parent, View view, int position, long id )
                {
                    // Looks up the tapped good in the adapter's mFoodBoughtList by position and
                    // opens its detail page with the closed flag.
                    mContext.startActivity( new Intent( mContext, TakeAwayFoodDetailActivity.class ).putExtra( "key_goods_id", String.valueOf( mFoodBoughtList.get( position ).getGoodsid() ) ).putExtra( "isStoreClosed", isStoreClosed ) );
                }
            } );
        }
        
        public void setData( final StoreGoodsBean foodBean )
        {
            this.foodBean = foodBean;
            ImageLoader.getInstance().displayImage( foodBean.getMainPic(), goodsImageView, ImageLoaderConfigFactory.getImageOptions( R.drawable.default_icon_takeout ) );
            HtmlUtil.setTextWithHtml( foodNameTextView, foodBean.getGoodsName() );
            HtmlUtil.setTextWithHtml( descTextView, foodBean.getGoodsDesc() );
            GoodsTimeLimitSaleInfo goodsTimeLimitSaleInfo = foodBean.getGoodsTimeLimitSaleInfo();
            // min_price[0] is the price shown and min_price[1] the struck-through comparison
            // price. The call also refreshes couponsPrice, which is used further down.
            final double[] min_price = getMinPrice( foodBean.getSpeciList(), goodsTimeLimitSaleInfo );
            // Java prints the double as is, so 12.5 shows as ¥12.5 and 12 as ¥12.0.
            originPriceTextView.setText( "¥" + min_price[1] );
            // OR-ing keeps the paint's other flags. The strike flag is applied on every bind.
            originPriceTextView.getPaint().setFlags( originPriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            
            // Free goods (getIsFreeGoods() == 1) show their gift description and hide the
            // comparison price.
            mZeroGiftDesc.setVisibility( foodBean.getIsFreeGoods() == 1 ? View.VISIBLE : View.GONE );
            mZeroGiftDesc.setText( foodBean.getFreeGoodsDesc() );
            // 是否是订单促销
            ivOnSale.setVisibility( View.GONE );
            // Both promotion markers start hidden on each bind, so a recycled row loses them
            // unless the status checked below turns one back on.
            tvOnSaleTime.setVisibility( View.GONE );
            // The branches below set this visibility again from the price comparison.
            originPriceTextView.setVisibility( foodBean.getIsFreeGoods() == 1 ? View.GONE : View.VISIBLE );
            if ( goodsTimeLimitSaleInfo != null )
            {
                discountLimitTimeTextView.setVisibility( View.VISIBLE );
                StringBuilder sb = new StringBuilder();
                // 最低折扣率
                String result = getMinDiscountPercent( foodBean.getSpeciList(), goodsTimeLimitSaleInfo );
                // Per-person limit case joins the discount text, a label and the remaining
                // quantity. For example, a limit of 3 with 1 in the cart yields the result, 还能优惠购买
                // and 2份.
                if ( goodsTimeLimitSaleInfo.getLimitNum() > 0 )
                {
                    String mOrderStr = "每人限购";
                    if ( TakeAwayShopCartCache.getCount( mStoreId, foodBean.getGoodsid() + "" ) > 0 )// 查看是否加入到购物车
                    {
                        mOrderStr = "还能优惠购买";
                    } else
                    {
                        mOrderStr = "每人限购";
                    }
                    sb.append( " " );
                    sb.append( result );
                    sb.append( mOrderStr );
                    // The remaining count clamps at 0: a limit of 2 with 5 already in the cart
                    // shows 0.
                    int availableNum = goodsTimeLimitSaleInfo.getLimitNum()
                            - TakeAwayShopCartCache.getCount( mStoreId, foodBean.getGoodsid() + "" );
                    if ( availableNum < 0 )
                    {
                        availableNum = 0;
                    }
                    sb.append( availableNum );
                    sb.append( "份" );
                    
                } else if ( !AppTools.isEmpty( result ) )
                {
                    sb.append( " " );
                    sb.append( result );
                } else
                {
                    // With no limit and no discount text there is nothing to show; the empty
                    // builder is still set as text below.
                    discountLimitTimeTextView.setVisibility( View.GONE );
                }
                discountLimitTimeTextView.setText( sb.toString() );
                
                // Hidden when both prices are equal, for example 12.0 and 12.0, and shown
                // otherwise.
                originPriceTextView.setVisibility( min_price[0] == min_price[1] ? View.GONE : View.VISIBLE );
                // Status "1" shows the on-sale icon. Status "2" with a start time shows when the
                // sale begins. Any other value shows neither.
                if ( !TextUtils.isEmpty( goodsTimeLimitSaleInfo.getTimeLimitStatus() ) )
                {
                    if ( "1".equals( goodsTimeLimitSaleInfo.getTimeLimitStatus() ) )
                    {
                        ivOnSale.setVisibility( View.VISIBLE );
                    } else if ( "2".equals( goodsTimeLimitSaleInfo.getTimeLimitStatus() )
                            && !TextUtils.isEmpty( goodsTimeLimitSaleInfo.getPromotionStartTime() ) )
                    {
                        tvOnSaleTime.setVisibility( View.VISIBLE );
                        // The start time text goes to AppTools.transferLongToDate with a
                        // month-day-hour-minute pattern, and 开抢 is appended.
                        tvOnSaleTime.setText( AppTools.transferLongToDate( "MM月dd日HH点mm分", goodsTimeLimitSaleInfo.getPromotionStartTime() )
                                + "开抢" );
                    }
                }
            } else
            {
                originPriceTextView.setVisibility( min_price[0] == min_price[1] ? View.GONE : View.VISIBLE );
                discountLimitTimeTextView.setVisibility( View.GONE );
            }
            // couponsPrice was refreshed by getMinPrice at the top of this method, so it belongs
            // to the current food.
            if ( couponsPrice > 0 )
            {
                couponsTextView.setVisibility( View.VISIBLE );
                String txt = " 代金券最高可抵扣" + couponsPrice + "元";
                couponsTextView.setText( txt );
            } else
            {
                couponsTextView.setVisibility( View.GONE );
            }
            setClassIcon( foodBean.getGoodstagid(), iconImageView );
            monthSaleTextView.setText( "月售" + foodBean.getMonthSlaesAmount() + "份" );
            goodNumTextView.setText( "赞" + foodBean.getLikeAmount() );
            // A closed store gets the disabled add icon, a disabled click and a hidden button. The
            // spec button follows the same rule just below.
            addImageView.setImageResource( isStoreClosed ? R.drawable.icon_take_away_order_add_unable : R.drawable.icon_take_away_order_add );
            addImageView.setEnabled( !isStoreClosed );
            addImageView.setVisibility( isStoreClosed ? View.GONE : View.VISIBLE );
            selectSpecificationsTextView.setBackgroundResource( isStoreClosed ? R.drawable.bg_take_away_unselect_specifications : R.drawable.bg_take_away_select_specifications );
            selectSpecificationsTextView.setEnabled( !isStoreClosed );
            selectSpecificationsTextView.setVisibility( isStoreClosed ? View.GONE : View.VISIBLE );
            
            // 添加库存判断
            int total = 0;
            // Total stock is the sum of each spec's inventory. A null spec list counts as 0 and so
            // marks the good sold out.
            if ( foodBean != null && foodBean.getSpeciList() != null )
            {
                for ( Spec speci : foodBean.getSpeciList() )
                {
                    total += speci.getInventory();
                }
            }
            
            // Sold out (a total of 0 or below) hides every cart control and shows the empty-stock
            // flag.
            if ( total <= 0 )
            {
                tvGoodInventoryEmptyFlag.setVisibility( View.VISIBLE );
                menuLinearLayout.setVisibility( View.GONE );
                selectSpecificationsTextView.setVisibility( View.GONE );
                specCountTextView.setVisibility( View.GONE );
            } else
            {
                tvGoodInventoryEmptyFlag.setVisibility( View.GONE );
                // One spec uses the inline plus and minus menu with its count. Several specs use
                // the spec button and a badge, because the dialog picks the spec.
                if ( foodBean.getSpeciList() == null || foodBean.getSpeciList().size() == 1 )
                {
                    menuLinearLayout.setVisibility( View.VISIBLE );
                    selectSpecificationsTextView.setVisibility( View.GONE );
                    specCountTextView.setVisibility( View.GONE );
                    // setCount reads foodBean, which was stored at the top of this method.
                    setCount();
                } else
                {
                    menuLinearLayout.setVisibility( View.GONE );
                    selectSpecificationsTextView.setVisibility( isStoreClosed ? View.GONE : View.VISIBLE );
                    setSpecCount();
                }
            }
            
            // Concatenation with "" prints the double as is, so 8 shows as 8.0.
            priceTextView.setText( min_price[0] + "" );
            // Must run after the spec button's visibility is final above; the price tag appears
            // only together with that button.
            tv_price_tag.setVisibility( selectSpecificationsTextView.getVisibility() == View.VISIBLE ? View.VISIBLE
                    : View.GONE );
            // A goodId match marks the row selected. Every other row is explicitly unselected, so
            // recycled views do not keep the highlight.
            if ( !AppTools.isEmpty( goodId ) && goodId.equals( foodBean.getGoodsid() + "" ) )
            {
                content.setSelected( true );
            } else
            {
                content.setSelected( false );
            }
        };
        
        /**
         * Types 1, 2 and 3 get their own colors; 4, 5 and any other value get the custom tag
         * color.
         */
        private void setTagBackground( int type, TextView goodsTag )
        {
            switch ( type )
            {
                case 1:
                    goodsTag.setBackgroundResource( R.color.color_new );
                break;
                case 2:
                    goodsTag.setBackgroundResource( R.color.color_peppery );
                break;
                case 3:
                    goodsTag.setBackgroundResource( R.color.color_sign );
                break;
                case 4:
                    goodsTag.setBackgroundResource( R.color.color_custom_tag );
                break;
                case 5:
                    goodsTag.setBackgroundResource( R.color.color_custom_tag );
                break;
                default:
                    goodsTag.setBackgroundResource( R.color.color_custom_tag );
                break;
            }
        };
        
        /**
         * Ids 1 to 3 pick a label icon; any other id clears the background with resource 0.
         */
        private void setClassIcon( int classId, ImageView imageView )
        {
            switch ( classId )
            {
                case 1:
                    imageView.setBackgroundResource( R.drawable.icon_lab_new );
                break;
                case 2:
                    imageView.setBackgroundResource( R.drawable.icon_lab_spicy );
                break;
                case 3:
                    imageView.setBackgroundResource( R.drawable.icon_lab_zp );
                break;
                default:
                    imageView.setBackgroundResource( 0 );
                break;
            }
        };
        
        /**
         * Builds discount text from discountPrice divided by unitPrice. It returns an empty string
         * when either argument is null or the best ratio is not below 1.
         */
        private String getMinDiscountPercent( List<Spec> speciList, GoodsTimeLimitSaleInfo goodsTimeLimitSaleInfo )
        {
            StringBuilder sb = new StringBuilder();
            if ( speciList == null || goodsTimeLimitSaleInfo == null )
            {
                return sb.toString();
            }
            if ( speciList != null && speciList.size() == 1 )
            {
                // 获取规格原价
                Spec itemSpec = speciList.get( 0 );
                double price = itemSpec.getDiscountPrice();
                double originPrice = itemSpec.getUnitPrice();
                // Example: 8 over 10 gives 0.8, which is multiplied by 10 and rounded to one
                // decimal before 折 and a space.
                double result = price / originPrice;
                if ( result >= 1 )
                {
                    return "";
                }
                sb.append( AppTools.round( result * 10, 1 ) );
                sb.append( "折" );
                sb.append( " " );
                return sb.toString();
            } else
            {
                // minValue is seeded from the first ratio and maxValue starts at 0. An empty list
                // skips the loop and returns an empty string.
                double maxValue = 0d;
                double minValue = 0d;
                for ( int i = 0 ; i < speciList.size() ; i++ )
                {
                    double price = speciList.get( i ).getDiscountPrice();
                    double originPrice = speciList.get( i ).getUnitPrice();
                    double result = price / originPrice;
                    if ( i == 0 )
                    {
                        minValue = result;
                    }
                    if ( result < minValue )
                    {
                        minValue = result;
                    }
                    if ( result > maxValue )
                    {
                        maxValue = result;
                    }
                }
                // A lowest ratio of 0 or below yields no text.
                if ( minValue > 0 )
                {
                    if ( minValue >= 1 )
                    {
                        return "";
                    }
                    sb.append( AppTools.round( minValue * 10, 1 ) );
                    sb.append( "折" );
                    // 起 marks that other specs are discounted less. Ratios 0.7 and 0.9 give the
                    // rounded 7 followed by 折起 and a space; equal ratios get no 起.
                    if ( maxValue > minValue )
                    {
                        sb.append( "起" );
                        sb.append( " " );
                    }
                }
                
                return sb.toString();
            }
        }
        
        /**
         * Returns {shown price, comparison price}. As side effects it resets and recomputes
         * couponsPrice and the adapter's isDiscountPriceAvaiable. A null or empty spec list gives
         * {0, 0}.
         */
        private double[] getMinPrice( List<Spec> speciList, GoodsTimeLimitSaleInfo goodsTimeLimitSaleInfo )
        {
            couponsPrice = 0;
            isDiscountPriceAvaiable = false;
            double[] array = { 0, 0 };
            if ( speciList == null )
            {
                return array;
            }
            
            // 只有一个规格和多个规格的最低价是不相同的
            
            if ( speciList != null && speciList.size() == 1 )
            {
                Spec spec = speciList.get( 0 );
                couponsPrice = spec.getCoupons();
                // 显示折扣价；如果设置了限时抢购，则取折扣价
                if ( goodsTimeLimitSaleInfo != null )
                {
                    // With time-limit info the pair is discount price and unit price; without it,
                    // unit price and offline price.
                    array[0] = spec.getDiscountPrice();
                    array[1] = spec.getUnitPrice();
                    isDiscountPriceAvaiable = true;
                    return array;
                } else
                {/// 只有规格值为1的情况
                    array[0] = spec.getUnitPrice();
                    array[1] = spec.getOfflinePrice();
                    isDiscountPriceAvaiable = false;
                    return array;
                }
                
            }
            
            // With several specs each minimum is taken on its own, so the two values can come from
            // different specs. During a sale, specs (8, 10) and (9, 9) give {8, 9}.
            double min_price = 0;
            double common_price = 0;
            boolean first = true;
            
            for ( Spec spec : speciList )
            {
                double price = 0;
                double min_common_price = 0;
                if ( goodsTimeLimitSaleInfo != null )
                {
                    price = spec.getDiscountPrice();
                    min_common_price = spec.getUnitPrice();
                    isDiscountPriceAvaiable = true;
                } else
                {
                    price = spec.getUnitPrice();
                    min_common_price = spec.getOfflinePrice();
                }
                // The first spec seeds both minimums.
                if ( first )
                {
                    first = false;
                    min_price = price;
                    common_price = min_common_price;
                }
                min_price = Math.min( price, min_price );
                // 现实最高的代金卷 优惠金额
                if ( spec.getCoupons() > 0 && ( couponsPrice == 0 || couponsPrice < spec.getCoupons() ) )
                {
                    // Keeps the largest positive coupon across specs: coupons of 0, 3 and 2 end at
                    // 3.
                    couponsPrice = spec.getCoupons();
                }
                common_price = Math.min( min_common_price, common_price );
            }
            array[0] = min_price;
            array[1] = common_price;
            return array;
        }
        
        /**
         * Badge for multi-spec goods. The cart count covers the whole good and shows as " 99+"
         * above 99.
         */
        private void setSpecCount()
        {
            int count = TakeAwayShopCartCache.getCount( mStoreId, String.valueOf( foodBean.getGoodsid() ) );
            if ( count > 0 )
            {
                specCountTextView.setVisibility( View.VISIBLE );
                if ( count > 99 )
                {
                    specCountTextView.setText( " 99+" );
                } else
                {
                    specCountTextView.setText( count + "" );
                }
            } else
            {
                specCountTextView.setVisibility( View.GONE );
            }
        }
        
        /**
         * Minus button and count appear only when the cart holds at least one; the text is set
         * even when they are hidden.
         */
        private void setCount()
        {
            int count = TakeAwayShopCartCache.getCount( mStoreId, String.valueOf( foodBean.getGoodsid() ) );
            if ( count > 0 )
            {
                minusImageView.setVisibility( View.VISIBLE );
                countTextView.setVisibility( View.VISIBLE );
            } else
            {
                minusImageView.setVisibility( View.GONE );
                countTextView.setVisibility( View.GONE );
            }
            countTextView.setText( count + "" );
        }
        
        /**
         * Returns the cache's result, and onClick redraws and notifies only on true.
         */
        private boolean addFood()
        {
            return TakeAwayShopCartCache.addFood( mStoreId, createTakeAwayFood() );
        }
        
        private void minusFood()
        {
            TakeAwayShopCartCache.minusFood( mStoreId, createTakeAwayFood() );
        }
        
        /**
         * Builds the cart entry for a one-tap add or remove, priced like the row. Its two
         * getMinPrice calls also reset couponsPrice and isDiscountPriceAvaiable.
         */
        private TakeAwayFood createTakeAwayFood()
        {
            TakeAwayFood takeAwayFood = new TakeAwayFood();
            takeAwayFood.setLocatedClasses( foodBean.getLocatedClasses() );
            takeAwayFood.setPrice( getMinPrice( foodBean.getSpeciList(), foodBean.getGoodsTimeLimitSaleInfo() )[0] );
            takeAwayFood.setCommonPrice( getMinPrice( foodBean.getSpeciList(), foodBean.getGoodsTimeLimitSaleInfo() )[1] );
            takeAwayFood.setGid( String.valueOf( foodBean.getGoodsid() ) );
            takeAwayFood.setGoodsName( foodBean.getGoodsName() );
            takeAwayFood.setCategoryName( foodBean.getCategoryName() );
            // In promotion whenever the good has time-limit info with a non-empty status, whatever
            // that status is.
            takeAwayFood.setInPromotionSale( foodBean.getGoodsTimeLimitSaleInfo() != null && !TextUtils.isEmpty(foodBean.getGoodsTimeLimitSaleInfo().getTimeLimitStatus()));
            setGoodsLimitInfo( takeAwayFood );
            
            // Only single-spec goods get spec id, name, box fare, inventory and stock here; for
            // other goods those fields stay unset.
            if ( foodBean != null && foodBean.getSpeciList().size() == 1 )
            {
                // 其中提供 库存总值 和库存值
                Spec itemSpec = foodBean.getSpeciList().get( 0 );
                takeAwayFood.setMeal_box_fare( itemSpec.getMealBoxFare() );
                takeAwayFood.setSpecificationsId( String.valueOf( itemSpec.getGoodsspeciid() ) );
                takeAwayFood.setSpecificationsName( itemSpec.getSpeciName() );
                takeAwayFood.setInventory( itemSpec.getInventory() );
                takeAwayFood.setStock( itemSpec.getStock() );
            }
            
            return takeAwayFood;
        }
        
        /**
         * Copies the limit from the time-limit info, even 0; goods without that info get -1.
         */
        private void setGoodsLimitInfo( TakeAwayFood takeAwayFood )
        {
            if ( foodBean.getGoodsTimeLimitSaleInfo() != null )
            {
                // 如果是限时购的商品个数
                takeAwayFood.setLimitNum( foodBean.getGoodsTimeLimitSaleInfo().getLimitNum() );
            } else
            {
                // 不是限时购的商品，不限购，设为-1
                takeAwayFood.setLimitNum( -1 );
            }
        }
        
        /**
         * isDiscountPriceAvaiable here is the parameter computed by onClick, not the adapter
         * field.
         */
        private void showSelectSpecDialog( final StoreGoodsBean sgb, boolean isDiscountPriceAvaiable )
        {
            TakeawaySpecificationListBean specificationListBean = getTakeawaySpecificationListBean( sgb, isDiscountPriceAvaiable );
            TakeAwaySpecificationSelectDialog dialog = new TakeAwaySpecificationSelectDialog( mContext, R.style.custom_dialog );
            dialog.setData( sgb != null ? sgb.getGoodsName() : "", specificationListBean, new TakeAwaySpecificationSelectDialog.Callback()
            {
                
                @Override
                public void onSpecificationSelect( boolean isMinus, String specificationsId, String specificationsName )
                {
                    // A selection for a null good changes nothing.
                    if ( sgb == null )
                    {
                        return;
                    }
                    TakeAwayFood takeAwayFood = new TakeAwayFood();
                    takeAwayFood.setLocatedClasses( sgb.getLocatedClasses() );
                    takeAwayFood.setGid( sgb.getGoodsid() + "" );
                    takeAwayFood.setGoodsName( sgb.getGoodsName() );
                    takeAwayFood.setSpecificationsId( specificationsId );
                    takeAwayFood.setSpecificationsName( specificationsName );
                    setGoodsLimitInfo( takeAwayFood );
                    List<Spec> sList = sgb.getSpeciList();
                    // Finds the chosen spec by comparing its id as text. If none matches, the
                    // entry carries no price, fare or inventory.
                    for ( int i = 0, len = sList.size() ; i < len ; i++ )
                    {
                        Spec item = sList.get( i );
                        if ( String.valueOf( item.getGoodsspeciid() ).equals( specificationsId ) )
                        {
                            // The discount applies only when it is lower than the unit price and
                            // the spec marks it usable. Then price, comparison price, stock and
                            // the promotion flag come from the spec; otherwise only the unit price
                            // is set.
                            if ( item.getDiscountPrice() < item.getUnitPrice() && item.getIsDiscountPriceUsable() )
                            {
                                // 限量购
                                takeAwayFood.setInPromotionSale( item.getIsDiscountPriceUsable() );
                                takeAwayFood.setPrice( item.getDiscountPrice() );
                                takeAwayFood.setCommonPrice( item.getUnitPrice() );
                                takeAwayFood.setStock( item.getStock() );
                            } else// 商品的原价
                            {
                                takeAwayFood.setPrice( item.getUnitPrice() );
                            }
                            takeAwayFood.setMeal_box_fare( item.getMealBoxFare() );
                            takeAwayFood.setInventory( item.getInventory() );
                            break;
                        }
                    }
                    // Removal always counts as success; only an add can fail, per the cache's
                    // return value.
                    boolean isSuccess = true;
                    if ( isMinus )
                    {
                        TakeAwayShopCartCache.minusFood( mStoreId + "", takeAwayFood );
                    } else
                    {
                        isSuccess = TakeAwayShopCartCache.addFood( mStoreId, takeAwayFood );
                    }
                    if ( isSuccess )
                    {
                        // Redraws every row so counts, badges and limit texts reread the cart.
                        notifyDataSetChanged();
                        if ( mCallback != null )
                        {
                            if ( !isMinus )
                            {
                                int[] addPosition = new int[2];
                                // The add location reported is this holder's spec button.
                                selectSpecificationsTextView.getLocationInWindow( addPosition );
                                mCallback.onFoodAdd( addPosition );
                            }
                            mCallback.onFoodSelectChange();
                        }
                    }
                }
            } );
            dialog.show();
        }
        
        /**
         * Every spec item receives the same isDiscountPriceUsable flag that was passed in, not a
         * per-spec value.
         */
        private TakeawaySpecificationListBean getTakeawaySpecificationListBean( StoreGoodsBean foodBean, boolean isDiscountPriceAvaiable )
        {
            TakeawaySpecificationListBean bean = new TakeawaySpecificationListBean();
            bean.storeId = mStoreId;
            bean.goodsId = foodBean.getGoodsid() + "";
            bean.logo = foodBean.getMainPic();
            // Price and comparison price come from two getMinPrice calls, each of which also
            // resets couponsPrice and the adapter's discount flag.
            double[] doubles = getMinPrice( foodBean.getSpeciList(), foodBean.getGoodsTimeLimitSaleInfo() );
            bean.price = doubles[0];
            bean.origPrice = getMinPrice( foodBean.getSpeciList(), foodBean.getGoodsTimeLimitSaleInfo() )[1];
            bean.specifacationList = new ArrayList<TakeAwaySpecificationItemBean>();
            if ( foodBean != null && foodBean.getSpeciList() != null )
            {
                for ( int i = 0 ; i < foodBean.getSpeciList().size() ; i++ )
                {
                    Spec itemSpec = foodBean.getSpeciList().get( i );
                    TakeAwaySpecificationItemBean itemBean = new TakeAwaySpecificationItemBean();
                    itemBean.goodsid = foodBean.getGoodsid();
                    itemBean.goodsspeciid = itemSpec.getGoodsspeciid();
                    itemBean.speciName = itemSpec.getSpeciName();
                    itemBean.inventory = itemSpec.getInventory();
                    itemBean.coupons = itemSpec.getCoupons();
                    itemBean.mealBoxFare = itemSpec.getMealBoxFare();
                    itemBean.unitPrice = itemSpec.getUnitPrice();
                    itemBean.offlinePrice = itemSpec.getOfflinePrice();
                    itemBean.discountPrice = itemSpec.getDiscountPrice();
                    itemBean.isDefaultSpeci = itemSpec.getIsDefaultSpeci();
                    itemBean.isDiscountPriceUsable = isDiscountPriceAvaiable;
                    itemBean.stock = itemSpec.getStock();
                    bean.specifacationList.add( itemBean );
                }
            }
            return bean;
        }
        
        @Override
        public void onClick( View v )
        {
            int id = v.getId();
            if ( id == R.id.iv_add )
            {
                // An empty store id blocks adding with a toast; the minus button has no such
                // check.
                if ( StringUtil.equals( mStoreId, "" ) )
                {
                    ToastUtil.show( "自己店铺的商品不可以加入购物车" );
                    return;
                }
                // Enterprise users get a toast and no cart change.
                if ( BaseActivity.isEnterPriseUser( RoyalApplication.getInstance() ) )
                {
                    ToastUtil.show( "工厂用户暂不支持此功能" );
                    return;
                }
                if ( addFood() )
                {
                    // With a callback, the clicked view's window position goes to onFoodAdd before
                    // onFoodSelectChange; without one, only the redraw happens.
                    notifyDataSetChanged();
                    if ( mCallback != null )
                    {
                        int[] addPosition = new int[2];
                        v.getLocationInWindow( addPosition );
                        mCallback.onFoodAdd( addPosition );
                        mCallback.onFoodSelectChange();
                    }
                }
            } else if ( id == R.id.iv_minus )
            {
                if ( BaseActivity.isEnterPriseUser( RoyalApplication.getInstance() ) )
                {
                    ToastUtil.show( "工厂用户暂不支持此功能" );
                    return;
                }
                // minusFood returns nothing, so the redraw and notify happen unconditionally.
                minusFood();
                notifyDataSetChanged();
                if ( mCallback != null )
                {
                    mCallback.onFoodSelectChange();
                }
            } else if ( id == R.id.rl_content )
            {
                // Row tap opens the detail page with the goods id as text and the closed flag, the
                // same extras the bought strip uses.
                mContext.startActivity( new Intent( mContext, TakeAwayFoodDetailActivity.class ).putExtra( "key_goods_id", String.valueOf( foodBean.getGoodsid() ) ).putExtra( "isStoreClosed", isStoreClosed ) );
            } else if ( id == R.id.tv_select_specifications )
            {
                if ( BaseActivity.isEnterPriseUser( RoyalApplication.getInstance() ) )
                {
                    ToastUtil.show( "工厂用户暂不支持此功能" );
                    return;
                }
                // Checks run in the opposite order from the add button: enterprise user first,
                // then the empty store id.
                if ( StringUtil.equals( mStoreId, "" ) )
                {
                    ToastUtil.show( "自己店铺的商品不可以加入购物车" );
                    return;
                }
                // Discount prices count as usable only when the sale status is exactly "1".
                showSelectSpecDialog( foodBean, foodBean.getGoodsTimeLimitSaleInfo() != null && !TextUtils.isEmpty( foodBean.getGoodsTimeLimitSaleInfo().getTimeLimitStatus() ) && "1".equals( foodBean.getGoodsTimeLimitSaleInfo().getTimeLimitStatus() ) );
            }
        }
        
    }
    
    /**
     * Position 0 maps to index 0 whether or not the bought row exists, and callers handle the
     * bought row before calling. Other positions drop by one when that row exists, so 3 becomes 2.
     */
    private int getRealPosition( int position )
    {
        if ( position == 0 )
        {
            return 0;
        } else
        {
            return isContainBought() ? position - 1 : position;
        }
    }
    
}
