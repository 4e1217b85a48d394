/*
 * Shows a list of PoiItem search results, one row per item, with the title, province, city, area
 * name and snippet of each. Row views are reused through a ViewHolder kept in each view's tag. A
 * tap on a row's container is passed to the single listener registered through
 * setOnSearchListener, together with that row's item. The list given to the constructor is kept
 * rather than copied, so a caller that changes it must notify the adapter to refresh the rows.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.normelin.royal_home.R;

import java.util.ArrayList;

/**
 * 输入自动匹配结果列表适配器
 */
public class SearchAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount reports zero rows, so the adapter is never asked to bind
     * or return an item.
     */
    private ArrayList<PoiItem> list;
    /**
     * Stays null until setOnSearchListener is called, and taps are ignored while it is null;
     * setting it again replaces the earlier listener.
     */
    private OnSearchClickListener monSearchListener;

    public SearchAdapter(Context context, ArrayList<PoiItem> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a newly inflated row builds a ViewHolder and runs findViewById; a recycled row
        // reuses the holder stored in its tag.
        if (view  == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_addr, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tvAddrTitle.setText(list.get(position).getTitle());
        viewHolder.tvAddrProvince.setText(list.get(position).getProvinceName());
        viewHolder.tvAddrCity.setText(list.get(position).getCityName());
        viewHolder.tvAddrAdname.setText(list.get(position).getAdName());
        viewHolder.tvAddrDetail.setText(list.get(position).getSnippet());

        // A new listener is attached on every bind so that a recycled row reports the item at its
        // current position, not the item it first showed.
        viewHolder.rlAddressResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(monSearchListener!=null){
                    monSearchListener.OnSearchClickListener(view,list.get(position));
                }
            }
        });

        return view;
    }

    static class ViewHolder {
        ImageView ivLocation;
        TextView tvAddrTitle;
        TextView tvAddrProvince;
        TextView tvAddrCity;
        TextView tvAddrAdname;
        TextView tvAddrDetail;
        ImageView ivSearchGoInto;
        RelativeLayout rlAddressResult;

        /**
         * Each field caches one child of item_search_addr by id, and the casts require those ids
         * to have these widget types.
         */
        ViewHolder(View view) {
            this.ivLocation = (ImageView) view.findViewById(R.id.iv_location);
            this.tvAddrTitle = (TextView) view.findViewById(R.id.tv_addr_title);
            this.tvAddrProvince = (TextView) view.findViewById(R.id.tv_addr_province);
            this.tvAddrCity = (TextView) view.findViewById(R.id.tv_addr_city);
            this.tvAddrAdname = (TextView) view.findViewById(R.id.tv_addr_adname);
            this.tvAddrDetail = (TextView) view.findViewById(R.id.tv_addr_detail);
            this.ivSearchGoInto = (ImageView) view.findViewById(R.id.iv_search_go_into);
            this.rlAddressResult = (RelativeLayout) view.findViewById(R.id.rl_address_result);
        }
    }


    /**
     * Receives the clicked container view and the PoiItem of the row that was tapped.
     */
    public interface OnSearchClickListener {
        void OnSearchClickListener(View view, PoiItem poiItem);
    }

    public void setOnSearchListener(OnSearchClickListener listener){
        this.monSearchListener =listener;
    }
}
