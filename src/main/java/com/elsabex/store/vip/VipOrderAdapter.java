/*
 * Binds member orders to a ListView. VipOrderActivity fills the list returned by getAdapterList
 * and calls notifyDataSetChanged. getView then draws each order's image, title, unit price,
 * quantity, total and status label, and rows are recycled through a ViewHolder stored as the view
 * tag. getItem returns null and getItemId returns 0, so code that needs a row's data must index
 * getAdapterList directly.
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
import com.elsabex.store.vip.bean.VipOrderBean;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;

public class VipOrderAdapter extends BaseAdapter	{

    /**
     * Owned by the adapter but edited in place by callers; getCount reads its size directly.
     */
    private ArrayList<VipOrderBean.VipOrderBeanBodyOrders> adapterList;
    
    private DisplayImageOptions options=null;
    
    private Context context;

    public VipOrderAdapter(Context context) {
        super();
        this.context = context;
        adapterList = new ArrayList<VipOrderBean.VipOrderBeanBodyOrders>();
        // Placeholder image options, built once and shared by all rows.
        options = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
    }

    public ArrayList<VipOrderBean.VipOrderBeanBodyOrders> getAdapterList() {
        return adapterList;
    }

    /**
     * Replaces the list object, so a list obtained earlier from getAdapterList is no longer the
     * one shown.
     */
    public void setAdapterList(ArrayList<VipOrderBean.VipOrderBeanBodyOrders> adapterList) {
        this.adapterList = adapterList;
    }

    @Override
    public int getCount() {
        return adapterList.size();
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
        ViewHolder holder = null;
        // A row is inflated and its views looked up only when no recycled view is offered; later
        // calls take them from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.viporder_item_layout, parent,false);
            holder.icon=(ImageView)convertView.findViewById(R.id.icon);
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.prize = (TextView)convertView.findViewById(R.id.prize);
            holder.count = (TextView)convertView.findViewById(R.id.count);
            holder.state = (TextView)convertView.findViewById(R.id.state);
            holder.total_prize=(TextView)convertView.findViewById(R.id.total_prize);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        VipOrderBean.VipOrderBeanBodyOrders  bean= adapterList.get(position);
        ImageLoader.getInstance().displayImage(bean.getImg(), holder.icon,options);
        HtmlUtil.setTextWithHtml(holder.title, bean.getGname());
        // Price and total get a ¥ prefix and the count an "x " prefix, so three items read as "x
        // 3".
        holder.prize.setText("¥"+bean.getPrice());
        holder.count.setText("x "+bean.getNums());
        holder.total_prize.setText("¥"+bean.getTotal());
        
        // Every branch sets the state text, including the blank for null or unlisted codes such as
        // "1". This way a recycled row never keeps another order's label.
        if(bean.getOsid() == null){
        	holder.state.setText("");
		}else if(bean.getOsid().equals("2")){
        	holder.state.setText("未付款");
		}else if(bean.getOsid().equals("3")){
			holder.state.setText("未发货");
		}else if(bean.getOsid().equals("4")){
			holder.state.setText("已发货");
		}else if(bean.getOsid().equals("5")){
			holder.state.setText("已收货");
		}else if(bean.getOsid().equals("6")){
			holder.state.setText("已评价");
		}else if(bean.getOsid().equals("7")){
			holder.state.setText("已关闭");
		}else if(bean.getOsid().equals("8")){
			holder.state.setText("已删除");
		}else if(bean.getOsid().equals("9")){
			holder.state.setText("退款");
		}else if(bean.getOsid().equals("10")){
			holder.state.setText("已完成");
		}else{
			holder.state.setText("");
		}
        
        return convertView;
    }

    public static class ViewHolder {
    	ImageView icon;
        TextView title;
        TextView prize;
        TextView count;
        TextView state;
        TextView total_prize;
    }
}
