/*
 * Lists recently visited goods with cover image, name, visit count, a kept marker, cart and order
 * counts and paid amount. setAdapterList copies the given records into the adapter's own list and
 * redraws; getView binds one record per row and reports taps by position to the optional
 * RecentItemOnclickInterface.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.vipmanager.RecentStoreRecordBean;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class RecentRecordAdapter extends BaseAdapter {

    /**
     * Built once in the constructor and shared by all rows.
     */
    private DisplayImageOptions options_circle_avatar = null;
    private Context context;
    private List<RecentStoreRecordBean.BodyBean.GoodsBean> adapterList;

    public RecentRecordAdapter(Context context) {
        this.context = context;
        initOptions();
        adapterList = new ArrayList<RecentStoreRecordBean.BodyBean.GoodsBean>();
    }

    /**
     * 图片设置
     */
    private void initOptions() {
        // One drawable serves for loading, an empty URI and a failed load, and loaded images are
        // cached in memory and on disk.
        options_circle_avatar = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_circle_image_load_def)
        .showImageForEmptyUri(R.drawable.app_circle_image_load_def).showImageOnFail(R.drawable.app_circle_image_load_def)
        .cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return adapterList == null ? 0 : adapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies the element references, so later changes to the caller's list do not reach the
     * adapter until the next call; list must be non-null, since ArrayList.addAll throws on null.
     */
    public void setAdapterList(List<RecentStoreRecordBean.BodyBean.GoodsBean> list) {
        adapterList.clear();
        adapterList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recent_record_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An empty cover URL shows the placeholder.
        if (!TextUtils.isEmpty(adapterList.get(position).getGood_cover())) {
            ImageLoader.getInstance().displayImage(adapterList.get(position).getGood_cover(), viewHolder.recentRecordGoodsHead, options_circle_avatar);
        } else {
            ImageLoader.getInstance().displayImage("", viewHolder.recentRecordGoodsHead, options_circle_avatar);
        }
        HtmlUtil.setTextWithHtml(viewHolder.recentRecordGoodsName, adapterList.get(position).getGood_name());
        // Example: visit_num 3 shows "3次"; cart 2 and order 1 below show "2件" and "1件".
        viewHolder.recentRecordGoodsVisittime.setText(adapterList.get(position).getVisit_num() + "次");
        // GONE rather than INVISIBLE, so the kept label takes no space when the record is not
        // kept.
        if (adapterList.get(position).getKeep()) {
            viewHolder.recentRecordGoodsKeeptime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.recentRecordGoodsKeeptime.setVisibility(View.GONE);
        }
        viewHolder.recentRecordGoodsAddshoptime.setText(adapterList.get(position).getCart()+"件");
        viewHolder.recentRecordGoodsPaytime.setText(adapterList.get(position).getOrder()+"件");
        // An empty pay value clears the price text.
        if (!TextUtils.isEmpty(adapterList.get(position).getPay())) {
            viewHolder.recentRecordGoodsPrice.setText(adapterList.get(position).getPay()+"元");
        } else {
            viewHolder.recentRecordGoodsPrice.setText("");
        }
        // Set on every bind so the handler carries this call's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recentItemOnclickInterface != null) {
                    recentItemOnclickInterface.onClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter; the constructor looks up all seven
     * views once per inflated row.
     */
    static class ViewHolder {

        RoundedImageView recentRecordGoodsHead;
        TextView recentRecordGoodsVisittime;
        TextView recentRecordGoodsKeeptime;
        TextView recentRecordGoodsAddshoptime;
        TextView recentRecordGoodsPaytime;
        TextView recentRecordGoodsPrice;
        TextView recentRecordGoodsName;

        ViewHolder(View v) {
            this.recentRecordGoodsHead = (RoundedImageView) v.findViewById(R.id.recent_record_goods_head);
            this.recentRecordGoodsName = (TextView) v.findViewById(R.id.recent_record_goods_name);
            this.recentRecordGoodsVisittime = (TextView) v.findViewById(R.id.recent_record_goods_visittime);
            this.recentRecordGoodsKeeptime = (TextView) v.findViewById(R.id.recent_record_goods_keeptime);
            this.recentRecordGoodsAddshoptime = (TextView) v.findViewById(R.id.recent_record_goods_addshoptime);
            this.recentRecordGoodsPaytime = (TextView) v.findViewById(R.id.recent_record_goods_paytime);
            this.recentRecordGoodsPrice = (TextView) v.findViewById(R.id.recent_record_goods_price);
        }
    }

    public RecentItemOnclickInterface recentItemOnclickInterface;

    public void setRecentItemOnclickInterface(RecentItemOnclickInterface recentItemOnclickInterface) {
        this.recentItemOnclickInterface = recentItemOnclickInterface;
    }

    public interface RecentItemOnclickInterface {
        void onClick(int position);
    }
}
