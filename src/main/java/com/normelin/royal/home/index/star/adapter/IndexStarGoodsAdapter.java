/*
 * Supplies recommended-goods cells to an AdapterView from a list of StarRecommendGoodsBean.Body
 * entries. The list passed to the constructor is kept and changed in place by reloadData, clearAll
 * and addData, and each of these calls notifyDataSetChanged so the view redraws. getView reuses
 * convertView when one is given and looks up its views through BaseViewHolder.get. It sizes the
 * image to half the screen width minus a gap, then fills in the image, name, both prices, sales
 * and store name. Taps are reported as the goods gid to the ItemOnclickInterface set by
 * setItemOnclickInterface.
 */
package com.normelin.royal.home.index.star.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.adapter.BaseViewHolder;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.PriceTextView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.index.StarRecommendGoodsBean;

import java.util.List;

public class IndexStarGoodsAdapter extends BaseAdapter

{
    /**
     * 推荐商品
     */

    private Context context;

    public IndexStarGoodsAdapter(Context context, List<StarRecommendGoodsBean.Body> dataList) {
        super();
        this.context = context;
        this.dataList = dataList;

    }

    /**
     * The backing list, shared with the constructor's caller. A null list turns the three mutators
     * into no-ops, but getCount and getView need it to be non-null.
     */
    List<StarRecommendGoodsBean.Body> dataList;

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list, not a particular
        // goods item.
        return position;
    }

    /**
     * 重新生成界面数据
     */
    public void reloadData(List<StarRecommendGoodsBean.Body> data, boolean isReload) {
        // With isReload true, the contents are replaced by data; with false, data is appended.
        // Either way the view is notified, and nothing happens when the backing list is null.
        if (dataList != null) {
            if (isReload) {
                dataList.clear();}
                dataList.addAll(data);
                notifyDataSetChanged();

        }

    }
    public void clearAll(){
        if(dataList!=null){
            dataList.clear();
            notifyDataSetChanged();
        }
    }
    /**
     * Adds the whole batch unless every element is already present according to the beans' equals.
     * A batch with only some items present is added in full, and an empty batch adds nothing. The
     * view is notified in both cases.
     */
    public void addData(List<StarRecommendGoodsBean.Body> data) {
        if (dataList != null) {
                if(!dataList.containsAll(data)){
                    dataList.addAll(data);
                }
                notifyDataSetChanged();
        }
    }

    /**
     * 获取显示的界面
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row only when the AdapterView has no recycled row to reuse.
        if (convertView == null) {
            convertView =  LayoutInflater.from(context).inflate(R.layout.item_index_star_product,parent,false);
        }
        ImageView mIvProductImg = BaseViewHolder.get(convertView,R.id.iv_star_product);

        // The image is square, with a side of half the screen width less the dp_8 dimension. For
        // example, a 1080 px screen with dp_8 at 24 px gives (1080-24)/2 = 528 px.
        int ivWidth = (int) ((Constants.scrrenWidth - context.getResources().getDimension(R.dimen.dp_8))/2f);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ivWidth,ivWidth);

        mIvProductImg.setLayoutParams(layoutParams);

        TextView tvGoodName = BaseViewHolder.get(convertView,R.id.tv_star_good_name);
        TextView tvCurrentPrice = BaseViewHolder.get(convertView,R.id.tv_current_price);
        TextView tvSales = BaseViewHolder.get(convertView,R.id.tv_star_sales);
        TextView tvStoreName = BaseViewHolder.get(convertView,R.id.tv_star_store_name);
        PriceTextView tvPrice =  BaseViewHolder.get(convertView,R.id.tv_price);

        // Without a thumbnail, the pending load is cancelled and the image cleared, so a reused
        // row does not keep, or later receive, another item's picture.
        if (!TextUtils.isEmpty(dataList.get(position).getGoods_thumb())) {
            ImageLoader.getInstance().displayImage(dataList.get(position).getGoods_thumb(), mIvProductImg,
                    ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
        } else {
            ImageLoader.getInstance().cancelDisplayTask(mIvProductImg);
            mIvProductImg.setImageDrawable(null);
        }
        if(!TextUtils.isEmpty(dataList.get(position).getGoodsname())){
            tvGoodName.setText(dataList.get(position).getGoodsname());
        } else {
            tvGoodName.setText("");
        }
        if(!TextUtils.isEmpty(dataList.get(position).getGdiscount())){
            // The discount string is shown exactly as received. Only the one-character symbol gets
            // the 14 size; the rest gets the 18 size.
            SpannableString spannableString = new SpannableString("¥"+dataList.get(position).getGdiscount());
            AbsoluteSizeSpan priceTypeSize = new AbsoluteSizeSpan(StringUtil.dip2px(context, 14));
            AbsoluteSizeSpan priceSize = new AbsoluteSizeSpan(StringUtil.dip2px(context, 18));
            spannableString.setSpan(priceTypeSize,0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(priceSize,1,spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCurrentPrice.setText(spannableString);
        } else {
            tvCurrentPrice.setText("");
        }
        if(!TextUtils.isEmpty(dataList.get(position).getPrice())){
            // PriceTextView receives the original price without any formatting.
            tvPrice.setText(dataList.get(position).getPrice());
        } else {
            tvPrice.setText("");
        }
        if(!TextUtils.isEmpty(dataList.get(position).getSales())){
            tvSales.setText(dataList.get(position).getSales());
        } else {
            tvSales.setText("");
        }
        if(!TextUtils.isEmpty(dataList.get(position).getStorename())){
            tvStoreName.setText(dataList.get(position).getStorename());
        } else {
            tvStoreName.setText("");
        }

        // The position is captured at bind time, and the item is read again when the tap happens.
        // Taps on goods whose gid AppTools.isEmpty rejects are ignored.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemOnclickInterface!=null && !AppTools.isEmpty(dataList.get(position).getGid())){
                    itemOnclickInterface.onClick(dataList.get(position).getGid());
                }
            }
        });
        return convertView;
    }


    /* *
     *点击回调接口
     *设置一个接口变量
     */
    public  ItemOnclickInterface itemOnclickInterface;
    /**
     * Receives the gid of a tapped cell.
     */
    public interface ItemOnclickInterface{
        public void onClick(String gid);
    }

    public void setItemOnclickInterface(ItemOnclickInterface itemOnclickInterface) {
        this.itemOnclickInterface = itemOnclickInterface;
    }



}
