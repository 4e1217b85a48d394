package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.OrderNoticeBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows order notices. The list is kept by reference, not copied, so changes the caller makes show
 * up after notifyDataSetChanged.
 */
public class Mine_adapter_OrderNoticeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<OrderNoticeBean> messageList;

    public Mine_adapter_OrderNoticeAdapter(Context context, List<OrderNoticeBean> messageList) {
        inflater = LayoutInflater.from(context);
        this.messageList = messageList;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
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
            convertView = inflater.inflate(R.layout.chat_item_order_out, null);
            holder.iv_headImage = (ImageView) convertView.findViewById(R.id.iv_headImg);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            // The holder is stored on the row so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderNoticeBean bean = messageList.get(position);
        if (bean != null) {
            // The literal text "null" counts as missing, so the order id is shown instead.
            if (bean.getOneContent() != null && !bean.getOneContent().equals("null")) {
                holder.tv_content.setText(bean.getOneContent());
            } else {
                holder.tv_content.setText(bean.getOrderId());
            }
            if (!AppTools.isEmptyString(bean.getTime())) {
                holder.tv_time.setText(DateUtil.getTimestampString(bean.getTime()));
            }
            imageShow(bean, holder.iv_headImage, holder.tv_name);
            // The badge shows only for a positive count. Zero or a negative count hides it, so a
            // recycled row never keeps an old number.
            if (bean.getUnReadNumber() > 0) {
                holder.tv_number.setVisibility(View.VISIBLE);
                holder.tv_number.setText(String.valueOf(bean.getUnReadNumber()));
            } else {
                holder.tv_number.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_headImage;
        private TextView tv_name;
        private TextView tv_content, tv_time, tv_number;
    }


    /**
     * Avatar and name come from the chat cache by sender id, with "" as the group id. A null bean
     * or sender id passes null. An empty name clears the text so a recycled row drops the previous
     * name.
     */
    private void imageShow(OrderNoticeBean bean, ImageView iv_headImage, TextView name) {
        String sendid = null;
        if (bean != null) {
            if (bean.getSenderid() != null) {
                sendid = bean.getSenderid();
            } else sendid = null;
        }
        String photoStr = ChatCacheUtil.getInstance().getPhoto("", sendid);
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(photoStr), iv_headImage, ImageLoaderConfig.initDisplayOptions(13), ImageLoaderConfig.getListner(13));

        String string = ChatCacheUtil.getInstance().getName("", sendid);
        if (!AppTools.isEmptyString(string)) {
            name.setText(string);
        } else name.setText("");
    }
}
