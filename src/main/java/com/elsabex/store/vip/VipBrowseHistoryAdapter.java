/*
 * Lists a member's browsing history: product image, HTML-formatted name, price and browse time.
 * The adapter owns a list that callers fill directly through getAdapterList before calling
 * notifyDataSetChanged. Rows are recycled with a ViewHolder kept in the view tag, and images load
 * through ImageLoader with a placeholder drawable.
 */
package com.elsabex.store.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.store.vip.bean.VipBrowseHistoryBean;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;

/**
 * 会员浏览足迹列表：商品图片、名称、价格、浏览时间。调用方直接填充 getAdapterList() 后 notifyDataSetChanged
 */
public class VipBrowseHistoryAdapter extends BaseAdapter {

    /**
     * Created empty in the constructor and never replaced, so the reference from getAdapterList
     * stays valid for the adapter's lifetime.
     */
    private ArrayList<VipBrowseHistoryBean.VipBrowseHistoryBeanBodyFootprints> adapterList;

    private DisplayImageOptions options = null;

    private Context context;

    public VipBrowseHistoryAdapter(Context context) {
        super();
        this.context = context;
        adapterList = new ArrayList<VipBrowseHistoryBean.VipBrowseHistoryBeanBodyFootprints>();
        // The image options are built once and shared by every row.
        options = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
    }

    /**
     * Returns the live list, not a copy. Changes appear only after notifyDataSetChanged.
     */
    public ArrayList<VipBrowseHistoryBean.VipBrowseHistoryBeanBodyFootprints> getAdapterList() {
        return adapterList;
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.vipbrowsehistory_item_layout, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.prize = (TextView) convertView.findViewById(R.id.prize);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VipBrowseHistoryBean.VipBrowseHistoryBeanBodyFootprints bean = adapterList.get(position);
        ImageLoader.getInstance().displayImage(bean.getImg(), holder.icon, options);
        // The name is rendered as HTML instead of plain text.
        HtmlUtil.setTextWithHtml(holder.title, bean.getGname());
        // The price is shown after a ¥ sign.
        holder.prize.setText("¥" + bean.getPrice());
        // A null time is set as an empty string so that a recycled row does not keep the previous
        // item's time.
        holder.time.setText(bean.getBrowse_time() == null ? "" : bean.getBrowse_time());
        return convertView;
    }

    public static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView prize;
        TextView time;
    }
}
