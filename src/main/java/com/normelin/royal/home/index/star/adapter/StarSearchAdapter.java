/*
 * Shows mixed search results (stores, news, videos, goods) in a ListView-style list backed by one
 * caller-supplied list. reloadData, clearAll and addData change that list in place and then call
 * notifyDataSetChanged. getView reuses row views through the tag-stored holder and reports taps by
 * position to ItemOnclickInterface.
 */
package com.normelin.royal.home.index.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.home.index.star.bean.StarSearchBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StarSearchAdapter extends BaseAdapter {
   private Context context;
   List<StarSearchBean.Data> dataList;
    public StarSearchAdapter(Context context, List<StarSearchBean.Data> dataList) {
        this.context=context;
        this.dataList=dataList;
    }

    @Override
    public int getCount() {
        // Requires a non-null list from the constructor, because the count and the item lookups
        // read it directly.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across reloads.
        return position;
    }

    /**
     * With isRefresh true the list is cleared and replaced, otherwise the new items are appended.
     * A null backing list means nothing happens and there is no refresh.
     */
    public void reloadData(List<StarSearchBean.Data> nBeanList,boolean isRefresh){
        if (dataList!=null){
            if(isRefresh){
                dataList.clear();
            }
            dataList.addAll(nBeanList);
            notifyDataSetChanged();
        }

    }
    /**
     * 清除全部数据
     */
    public void clearAll(){
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    public void addData(List<StarSearchBean.Data> nBeanList){
        if (dataList!=null){
            // New items are appended only if at least one of them is not already in the list by
            // equals. An empty input counts as contained, so nothing is added, but the view is
            // still refreshed.
            if(!dataList.containsAll(nBeanList)){
                dataList.addAll(nBeanList);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // On first use the row is inflated and its views are cached in a holder kept as the tag.
        // Recycled rows take the holder back from the tag.
        Voder voder=null;
        if(convertView==null){
            voder=new Voder();
            convertView=LayoutInflater.from(context).inflate(R.layout.sreach_store_item,null);
            voder.iv_icon=(ImageView)convertView.findViewById(R.id.iv_icon);
            voder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
            voder.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
            voder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
            voder.iv_store=(ImageView)convertView.findViewById(R.id.iv_store);
            voder.tv_son_title=(TextView)convertView.findViewById(R.id.tv_son_title);
            voder.tv_distance=(TextView)convertView.findViewById(R.id.tv_distance);
            voder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
            convertView.setTag(voder);
        }else{
            voder=(Voder)convertView.getTag();
        }
        final StarSearchBean.Data data=dataList.get(position);
        if (data!=null){
            ImageLoader.getInstance().displayImage(data.getIco(), voder.iv_icon, ImageLoaderConfig.initDisplayOptions(2));
            voder.tv_title.setText(data.getTitle());
            voder.tv_time.setText(data.getOperatime());
            voder.tv_time.setVisibility(View.VISIBLE);
            // Rows are formatted by category. News and video show labelled read and comment
            // counts, goods hide the time and prefix the price with a currency sign, and any other
            // category clears the price.
            if(data.getCat().trim().equals("新闻")||data.getCat().trim().equals("视频")) {
                voder.tv_price.setText("阅读量 "+data.getPrice());
                voder.tv_distance.setText("评论 "+data.getMeter());

            }else if(data.getCat().trim().equals("商品")){
                voder.tv_time.setVisibility(View.GONE);
                voder.tv_price.setText("¥ "+data.getPrice());
                voder.tv_distance.setText(data.getMeter());
            }else{
                voder.tv_price.setText("");
                voder.tv_distance.setText(data.getMeter());
            }
            ImageLoader.getInstance().displayImage(data.getLogo(), voder.iv_store, ImageLoaderConfig.initDisplayOptions(2));
            voder.tv_son_title.setText(data.getAddress());
            voder.tv_content.setText(data.getContent());

        }
        // A new listener is set on each bind, so a recycled row reports the position it shows now.
        // The interface field is read at click time and may be null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemOnclickInterface!=null){
                    itemOnclickInterface.onClick(position);
                }
            }
        });
        return convertView;
    }
    /**
     * Public and set through the setter below. It can stay null, which the row click checks for.
     */
    public ItemOnclickInterface itemOnclickInterface;
    public void   setItemOnclickInterface(ItemOnclickInterface itemOnclickInterface){
        this.itemOnclickInterface=itemOnclickInterface;
    }
    public interface ItemOnclickInterface{
         void  onClick(int position);
    }
    class  Voder{
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_price;
        TextView tv_time;
        ImageView iv_store;
        TextView tv_son_title;
        TextView tv_distance;
        TextView  tv_content;
    }
}
