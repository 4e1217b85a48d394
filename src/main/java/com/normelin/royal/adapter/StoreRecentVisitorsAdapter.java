/*
 * Binds recent visitor records to recycled list rows. setAdapterList replaces the held records and
 * asks the list to redraw, then getView fills each row with avatar, HTML-rendered name, member
 * badge, visit count, distance and a chat icon. Each row keeps a ViewHolder in its tag, so every
 * text and visibility is set again on each bind. A chat-icon tap opens a chat with the visitor
 * unless the visitor is the logged-in user. A tap on the row is passed by position to the
 * ItemOnclickInterface, if one was registered.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.vipmanager.RecentRecordBean;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StoreRecentVisitorsAdapter extends BaseAdapter {
    /**
     * Final and created in the constructor, so it is never null; setAdapterList refills it in
     * place.
     */
    private final ArrayList<RecentRecordBean.BodyBean.VistorsBean> adapterList;
    private Context context;
    public ItemOnclickInterface itemOnclickInterface;


    /**
     * Built once by initOptions and shared by every row: one default drawable while loading, for
     * an empty URI and on failure, cached in memory and on disk.
     */
    private DisplayImageOptions options_circle_avatar = null;


    public  StoreRecentVisitorsAdapter(Context context){

        this.context = context;

        initOptions();
        adapterList = new ArrayList<>();
    }

    private void initOptions()
    {

        options_circle_avatar = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_circle_image_load_def)
                .showImageForEmptyUri(R.drawable.app_circle_image_load_def)
                .showImageOnFail(R.drawable.app_circle_image_load_def)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

    }


    /**
     * Clears the list and copies data into it, so later changes to the caller's list are not shown
     * until the next call; a null argument throws from addAll after the list has already been
     * cleared.
     */
    public void setAdapterList(ArrayList<RecentRecordBean.BodyBean.VistorsBean> data){
        adapterList.clear();
        adapterList.addAll(data);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return adapterList==null?0:adapterList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holdr =null ;
        // A row is inflated only when there is no recycled view to reuse, and its view lookups are
        // cached in the holder.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.store_recent_visitors_item,parent,false);
            holdr = new ViewHolder(convertView);
            convertView.setTag(holdr);
        }else {
            holdr = (ViewHolder) convertView.getTag();
        }
        // 设置头像
        if (!TextUtils.isEmpty(adapterList.get(position).getPhoto())){
            ImageLoader.getInstance().displayImage(adapterList.get(position).getPhoto(),holdr.recentHead,options_circle_avatar);

        }else {
            ImageLoader.getInstance().displayImage(null,holdr.recentHead,options_circle_avatar);
        }
        HtmlUtil.setTextWithHtml(holdr.recentName, adapterList.get(position).getUsername());
        //VIP标识
        if (adapterList.get(position).isIs_member()){
            holdr.recentIsassociator.setVisibility(View.VISIBLE);
        }else {
            holdr.recentIsassociator.setVisibility(View.GONE);
        }
        holdr.recentNumber.setText("访问"+adapterList.get(position).getVisit_num()+"次");

        //设距离
        if (adapterList.get(position).getDistance()==-1){
            holdr.recentLocation.setText("");
            //还有一条线
            holdr.recentLine.setVisibility(View.GONE);
            holdr.recentLocationPic.setVisibility(View.GONE);
        }else {
            holdr.recentLocation.setText(formatMeter(adapterList.get(position).getDistance()));
            holdr.recentLine.setVisibility(View.VISIBLE);
            holdr.recentLocationPic.setVisibility(View.VISIBLE);
        }
        if (adapterList.get(position).isCan_chat()){
            holdr.recentChat.setVisibility(View.VISIBLE);
        }else {
            holdr.recentChat.setVisibility(View.GONE);

        }

        // Listeners are attached again on every bind so the captured position matches the item
        // this recycled row now shows.
        holdr.recentChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is compared as a string with the login id; on a match a toast
                // replaces opening a chat with oneself.
                if (String.valueOf(adapterList.get(position).getUserid()).equals(AppTools.getLoginId())){
                    AppTools.showToast(context,"不能联系自己哦");
                }else {
                    ChatToolsNew.toWoXin(context,String.valueOf(adapterList.get(position).getUserid()),1);
                }

            }
        });

        // Row taps do nothing until setItemOnclickInterface has supplied a callback.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemOnclickInterface) {
                    itemOnclickInterface.onClick(position);
                }
            }
        });

        return convertView;
    }

    public void setItemOnclickInterface(ItemOnclickInterface itemOnclickInterface) {
        this.itemOnclickInterface = itemOnclickInterface;
    }

    public static interface ItemOnclickInterface {
        void onClick(int position);
    }


    /**
     * Three ranges: 1000 or more becomes kilometres with one decimal (1234 → "1.2 km", 1000 → "1.0
     * km"), below 100 is "<100m", and 100 to 999.x is truncated to whole metres (250.7 → "250 m").
     */
    private String formatMeter(double meter) {
        String distanse = "";
        if (meter >= 1000) {
            DecimalFormat df = new DecimalFormat("#.0");

            distanse = df.format(meter / 1000) + " km";
        } else if (meter < 100) {
            distanse = "<100m";
        } else {
            distanse = (int) meter + " m";
        }
        return distanse;
    }
    /**
     * Static holder, kept as the row's tag, so findViewById runs once per inflated row.
     */
    static class ViewHolder{

        RoundedImageView recentHead;//头像

        TextView recentName;// 名字

        TextView recentIsassociator; //vip标识

        TextView recentNumber; //访问次数

        TextView recentLine; //是否有线

        TextView recentLocation; // 距离

        ImageView recentLocationPic; //定位图标

        ImageView recentChat; //与对方聊天

        ViewHolder(View view){
            recentHead = (RoundedImageView) view.findViewById(R.id.recent_head);
            recentName  = (TextView) view.findViewById(R.id.recent_name);
            recentIsassociator = (TextView) view.findViewById(R.id.recent_isassociator);
            recentNumber = (TextView) view.findViewById(R.id.recent_number);
            recentLine  = (TextView) view.findViewById(R.id.recent_line);
            recentLocation=(TextView) view.findViewById(R.id.recent_location);
            recentLocationPic= (ImageView) view.findViewById(R.id.recent_location_pic);
            recentChat = (ImageView) view.findViewById(R.id.recent_chat);
        }
    }
}
