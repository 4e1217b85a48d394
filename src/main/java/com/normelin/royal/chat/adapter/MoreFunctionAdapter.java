/*
 * Supplies the tiles of a chat screen's extra-functions grid. The constructor picks one of three
 * fixed pairs of label and icon arrays by chat type, and the BaseAdapter methods serve that pair
 * by position. getCount is driven by the label array while getView also indexes the icon array, so
 * each pair must stay the same length. Blank labels with a plain background image fill out the
 * group set and the sendUser/sendCustom set.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;

public class MoreFunctionAdapter extends BaseAdapter {
    /**
     * Shared label of the card entry. Because getItem returns the label, a caller can find this
     * entry by its text even though it sits at index 6 for group chats, 8 for the default set and
     * 5 for the sendUser/sendCustom set.
     */
    public static final String CardStr = "名片";

    private String[] centerText2_group_new = {"照片", "拍照", "视频", "收藏", "发红包", "位置", CardStr, ""};
    private int[] centerImg2_group_new = {R.drawable.woxin_photo, R.drawable.woxin_photograph, R.drawable.woxin_recording, R.drawable.woxin_collect, R.drawable.woxin_red, R.drawable.woxin_position, R.drawable.woxin_btn_card, R.drawable.white_bg};

    /**
     * Nine entries with no padding, used for any chat type not matched in the constructor.
     */
    private String[] centerText2_persion_new = {"照片", "拍照", "视频", "收藏", "发红包", "位置", "抖一抖", "转账", CardStr};
    private int[] centerImg2_persion_new = {R.drawable.woxin_photo, R.drawable.woxin_photograph, R.drawable.woxin_recording, R.drawable.woxin_collect, R.drawable.woxin_red, R.drawable.woxin_position,
            R.drawable.woxin_shock, R.drawable.woxin_transfers, R.drawable.woxin_btn_card};

    private String[] centerText2_custom_new = {"照片", "拍照", "视频", "位置", "抖一抖", CardStr, "", ""};
    private int[] centerImg2_custom_new = {R.drawable.woxin_photo, R.drawable.woxin_photograph, R.drawable.woxin_recording, R.drawable.woxin_position, R.drawable.woxin_shock, R.drawable.woxin_btn_card,
            R.drawable.white_bg, R.drawable.white_bg};

    private String[] centerText;
    private int[] centerImg;

    private Context context;
    private LayoutInflater inflater;

    public MoreFunctionAdapter(Context context, String chatType) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The literal is the receiver of equals, so a null or unknown chatType fails both checks
        // and falls through to the default nine-entry set.
        if ("sendgroup".equals(chatType)) {
            this.centerImg = centerImg2_group_new;
            this.centerText = centerText2_group_new;

        } else if ("sendUser".equals(chatType) || "sendCustom".equals(chatType)) {
            this.centerImg = centerImg2_custom_new;
            this.centerText = centerText2_custom_new;
        } else {
            this.centerImg = centerImg2_persion_new;
            this.centerText = centerText2_persion_new;
        }
    }


    @Override
    public int getCount() {
        return centerText.length;
    }

    @Override
    public Object getItem(int position) {
        return centerText[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolde holde;
        // Recycled rows reuse the holder stored as the view tag, so only new rows pay for
        // inflation and view lookups.
        if (convertView == null) {
            holde = new ViewHolde();
            convertView = inflater.inflate(R.layout.chat_more_function_adapter, null);
            holde.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holde.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holde.layoutMoreItem = convertView.findViewById(R.id.layoutMoreItem);
            convertView.setTag(holde);
        } else
            holde = (ViewHolde) convertView.getTag();


        // Padding slots have an empty label and the plain background image, so they render as
        // blank cells.
        holde.iv_img.setImageResource(centerImg[position]);
        holde.tv_title.setText(centerText[position]);
        return convertView;
    }


    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    static class ViewHolde {
        ImageView iv_img;
        TextView tv_title;
        View layoutMoreItem;
    }
}
