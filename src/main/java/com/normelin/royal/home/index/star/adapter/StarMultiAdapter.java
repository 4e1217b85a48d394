/*
 * Binds a mixed home list that holds four kinds of rows. Each row's numeric item type picks a
 * layout registered in the constructor, and convert branches on that type. Type 2 is a section
 * title, 1 is a horizontal goods strip, 3 is a single goods cell and 4 is an expand or collapse
 * button. The strip builds its own HotHorizontalAdapter and passes goods-id clicks on to the
 * OnTipItemClickListener set through setOnTipItemClickListener. Each item's categoryRandom value
 * picks an accent color from COLORS and, at the same index, a buy-button drawable from IMGS.
 */
package com.normelin.royal.home.index.star.adapter;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.bean.home_index.StarTitleBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.elsabex.util.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.index.CategoryAndGoodsListBean;
import com.alrevex.bean.index.StarMultipleItem;

import java.util.HashMap;
import java.util.List;

public class StarMultiAdapter extends BaseMultiItemQuickAdapter<StarMultipleItem, BaseViewHolder> {
    /**
     * Stays null until setOnTipItemClickListener is called, so the strip's click forwarding checks
     * it first.
     */
    OnTipItemClickListener onTipItemClickListener;

    /**
     * COLORS is index-aligned with IMGS, so one categoryRandom value gives a matching text color
     * and button. Any value of 5 or more falls back to index 0.
     */
    private final String[]COLORS={"#fc7f2c","#9206fd","#027cfb","#fc2b89","#fc715f"};
    private static final String COLOR_ORANGE="#fc7f2c";
    private static final String COLOR_PURPLE="#9206fd";
    private static final String COLOR_BLUE="#027cfb";
    private static final String COLOR_PURPLE_LIGHT="#fc2b89";
    private static final String COLOR_YELLOW="#fc715f";
    private final int[]IMGS={R.drawable.commodity_btn_orange,R.drawable.commodity_btn_purple,
            R.drawable.commodity_btn_blue,R.drawable.commodity_btn_purple_light,R.drawable.commodity_btn_yellow};
    private static final String TITLE_HOT="热门推荐";
    private static final String TITLE_BOUTIQUE="特惠精品";
    private static final String TITLE_BEAUT_MAKE_UP="美妆";
    private static final String TITLE_CLOTHING="服装";
    private static final String TITLE_NEW="新品抢先购";

    /**
     * A title found in this map is shown as its drawable instead of as colored text with side
     * lines. Any other title takes the colored-text path in convert.
     */
    private final HashMap<String,Integer>titleResIds=new HashMap<String,Integer>(){{
        put(TITLE_HOT,R.drawable.title_hot);
        put(TITLE_BOUTIQUE,R.drawable.title_boutique);
        put(TITLE_NEW,R.drawable.title_purchase);
        put(TITLE_BEAUT_MAKE_UP,R.drawable.title_beautymakeup);
        put(TITLE_CLOTHING,R.drawable.title_clothing);

    }};

    /**
     * Maps each numeric type to its row layout. Items must report one of these four types, and
     * convert branches on the same numbers.
     */
    public StarMultiAdapter(List<StarMultipleItem> data) {

        super(data);
        this.addItemType(2, R.layout.layout_item_star_recommend_title);
        this.addItemType(1, R.layout.layout_index_star_item_tip_view);
        this.addItemType(3, R.layout.layout_index_star_item_recommend_good_new);
        this.addItemType(4, R.layout.layout_index_star_good_more);
    }

    /**
     * If the base lookup throws, the exception is swallowed and -255 is returned. No layout is
     * registered for that type, and convert's branches match none of 1 to 4.
     */
    @Override
    public int getDefItemViewType(int position) {
        try{
            return super.getDefItemViewType(position);
        }catch (Exception e){

        }
        return -255;
    }

    public interface OnTipItemClickListener {
        void onClick(String goodsId);
    }

    @Override
    protected void convert(BaseViewHolder holder, final StarMultipleItem item) {

        if (holder.getItemViewType() == 2) {
            ///标题
            StarTitleBean data = (StarTitleBean) item.getData();
            ImageView ivTitle = (ImageView) holder.getView(R.id.iv_star_item_tag_title);
            TextView tvTitle = (TextView) holder.getView(R.id.tv_star_item_tag_title);
            LinearLayout contextOther=(LinearLayout)holder.getView(R.id.context_other);
            // With an empty title the image, text and colors bound on an earlier use of this
            // recycled view stay as they were.
            if (!AppTools.isEmpty(data.getTitle())){
                if(titleResIds.containsKey(data.getTitle())){
                    ivTitle.setVisibility(View.VISIBLE);
                    contextOther.setVisibility(View.GONE);
                    ivTitle.setImageResource(titleResIds.get(data.getTitle()));
                }else{
                    ivTitle.setVisibility(View.GONE);
                    contextOther.setVisibility(View.VISIBLE);
                    tvTitle.setText(data.getTitle());
                    // For example, a categoryRandom of 3 gives COLORS[3] for the title and both
                    // side lines, while 7 falls back to COLORS[0].
                    int colorIndex=data.getCategoryRandom()<5?data.getCategoryRandom():0;
                    String color=COLORS[colorIndex];
                    tvTitle.setTextColor(Color.parseColor(color));
                    holder.setBackgroundColor(R.id.line_left,Color.parseColor(color));
                    holder.setBackgroundColor(R.id.line_right,Color.parseColor(color));
                }
            }
            // Tags the row with a string built from its type and title position, so title position
            // 3 gives "2title3".
            holder.getConvertView().setTag("2title" + item.getTitlePosition());

        } else if (holder.getItemViewType() == 1) {
            initTipView(holder.getConvertView(), item);
        } else if (holder.getItemViewType() == 3) {
            initGood(holder,item);
        } else if (holder.getItemViewType() == 4) {
//            对照展开折叠图标
            holder.addOnClickListener(R.id.tv_more);
            ImageView tvMore = (ImageView) holder.getView(R.id.tv_more);
            // The icon follows item.isExtended: the collapse drawable when expanded, the more
            // drawable otherwise.
            tvMore.setImageResource(item.isExtended() ? R.drawable.btn_packup : R.drawable.btn_more);
            tvMore.setTag("4more" + item.getTitlePosition());

        }
    }

    private void initGood( BaseViewHolder holder,final StarMultipleItem item) {
        ImageView ivGoodImg = (ImageView) holder.getView(R.id.iv_good_img);
        RelativeLayout rlItemContent=(RelativeLayout)holder.getView(R.id.rl_star_item_content);
        // Image and row height are both set from screen width with integer math. A width of 720
        // gives 6*720/16 = 270 px for the square image and the row.
        int linkPaddingWidth = 6* Constants.scrrenWidth / 16;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivGoodImg.getLayoutParams();
        params.width = linkPaddingWidth;
        params.height = linkPaddingWidth;
        ivGoodImg.setLayoutParams(params);
        RelativeLayout.LayoutParams paramsRlContent=(RelativeLayout.LayoutParams)rlItemContent.getLayoutParams();
        paramsRlContent.height=linkPaddingWidth;
        rlItemContent.setLayoutParams(paramsRlContent);
        // Type-3 items must carry a GoodList, or this cast fails.
        CategoryAndGoodsListBean.GoodList body = (CategoryAndGoodsListBean.GoodList) item.getData();
        if (!AppTools.isEmpty(body.getGoodsname())) {
            holder.setText(R.id.tv_good_name, body.getGoodsname());
        } else {
            holder.setText(R.id.tv_good_name, "");
        }
        // Price color is only reapplied when a discount exists, so an empty discount keeps the
        // color from the view's earlier binding.
        if (!AppTools.isEmpty(body.getGdiscount())){
            holder.setText(R.id.tv_current_price,body.getGdiscount());
            int colorIndex=body.getCategoryRandom()<5?body.getCategoryRandom():0;
            String color=COLORS[colorIndex];
            holder.setTextColor(R.id.tv_unit, Color.parseColor(color));
            holder.setTextColor(R.id.tv_current_price,Color.parseColor(color));
       } else {
            holder.setText(R.id.tv_current_price, "");
       }
        int imgRes=IMGS[body.getCategoryRandom()<5?body.getCategoryRandom():0];
        holder.setImageResource(R.id.ivBuyShop,imgRes);

        if (!AppTools.isEmpty(body.getPrice())) {
            holder.setText(R.id.tv_price, "¥ " + body.getPrice());
        } else {
            holder.setText(R.id.tv_price, "");
        }
        // With no thumbnail, any pending load is cancelled and the image cleared, so a recycled
        // cell does not show or receive another item's picture.
        if (!AppTools.isEmpty(body.getGoods_thumb())) {
            ImageLoader.getInstance().displayImage(body.getGoods_thumb(), ivGoodImg, ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
        } else {
            ImageLoader.getInstance().cancelDisplayTask(ivGoodImg);
            ivGoodImg.setImageDrawable(null);
        }
    }

    public void initTipView(View view, final StarMultipleItem item) {
        CategoryAndGoodsListBean.Body data = (CategoryAndGoodsListBean.Body) item.getData();
        final List<CategoryAndGoodsListBean.GoodList> list = data.getGoodslList();
        // Without a goods list the row keeps whatever layout and adapter it had before.
        if (list == null) {
            return;
        }
        // Row height is 70% of screen width plus a 72dp header. A width of 1080 gives 756 px plus
        // the header in px.
        int h = Constants.scrrenWidth * 7 / 10;
        int headH = DensityUtils.dp2px(mContext, 72);
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,h+headH);
        view.setLayoutParams(layoutParams);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.hotRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        HotHorizontalAdapter hotHorizontalAdapter = new HotHorizontalAdapter(mContext, list);
        // A new nested adapter and listener are built on every bind. The listener reads the outer
        // field at click time, so a listener set later still receives clicks.
        hotHorizontalAdapter.setOnItemClickListener(new HotHorizontalAdapter.OnItemClickListener() {
            @Override
            public void onClick(String goodsId) {
                if (onTipItemClickListener != null) {
                    onTipItemClickListener.onClick(goodsId);
                }
            }
        });
        recyclerView.setAdapter(hotHorizontalAdapter);
    }

    /**
     * Replaces any earlier listener, and passing null stops the forwarding.
     */
    public void setOnTipItemClickListener(OnTipItemClickListener onTipItemClickListener) {
        this.onTipItemClickListener = onTipItemClickListener;
    }


}
