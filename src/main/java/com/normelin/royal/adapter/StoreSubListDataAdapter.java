/*
 * Shows a sub-list of goods, each row with an image, an HTML-rendered name, and view and purchase
 * counts. setSubListData adds goods to the held list and refreshes the view. getView reuses rows
 * through a ViewHolder tag and delegates filling to setSubListItemData.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.StoreListDataBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;

/**
 * 查看店铺订单数据  子列表商品数据适配器
 */
public class StoreSubListDataAdapter extends BaseAdapter {
    private ArrayList<StoreListDataBean.StoreListBody.Goods> goods;
    private Context context;

    public StoreSubListDataAdapter(Context context){
        this.context = context;
        // Created here and only appended to, so getCount never sees null.
        this.goods = new ArrayList<>();
    }

    /**
     * New goods are appended to those already held, not swapped in, so two calls show both
     * batches; a null argument adds nothing but still refreshes.
     */
    public void setSubListData(ArrayList<StoreListDataBean.StoreListBody.Goods> goods){
        if(goods != null)
            this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.store_data_sub_list_item,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each bind fills the row from the goods at this position, so recycled rows take every
        // value from the new item.
        setSubListItemData(viewHolder,goods.get(position));
        return convertView;
    }

    private void setSubListItemData(ViewHolder viewHolder,  StoreListDataBean.StoreListBody.Goods goodses) {
        //设置数据
        ImageLoader.getInstance().displayImage(goodses.goods_img, viewHolder.imageView, ImageLoaderConfig.initDisplayOptions(0));
        HtmlUtil.setTextWithHtml(viewHolder.goodsName, goodses.goodsname);
        viewHolder.skimNumber.setText(goodses.total_scan+"人浏览，");
        viewHolder.buyNumber.setText(goodses.total_shop+"人购买");
    }

    /**
     * Holds the four views found once per inflated row.
     */
    class ViewHolder{
        public ImageView imageView;
        public TextView skimNumber;
        public TextView buyNumber;
        public TextView goodsName;
        public ViewHolder(View view){
            imageView = (ImageView) view.findViewById(R.id.iv_store_sub_icon);
            skimNumber = (TextView) view.findViewById(R.id.tv_scan_number);
            buyNumber = (TextView) view.findViewById(R.id.tv_buy_number);
            goodsName = (TextView) view.findViewById(R.id.goods_name);
        }
    }
}
