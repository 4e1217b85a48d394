/*
 * Binds chat cache entries to list rows, showing each entry's user name, or its user id when the
 * name is empty, next to a checked or unchecked icon. An entry counts as checked when its userId
 * is a key in chatCacheBeanMap. The list and map are public and are the caller's own objects, not
 * copies, so a caller that changes the selection edits the map and then refreshes the adapter to
 * redraw the icons.
 */
package com.normelin.royal.adapter.clean;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.clean.ChatCacheBean;
import com.normelin.royal_home.R;

import java.util.List;
import java.util.Map;

public class CacheAdapter extends BaseAdapter {

    private Context context;

    public List<ChatCacheBean> chatCacheBeanList;
    /**
     * Selection set keyed by userId; only key presence matters to this adapter, not the mapped
     * value.
     */
    public Map<String, ChatCacheBean> chatCacheBeanMap;

    public CacheAdapter(Context context, List<ChatCacheBean> chatCacheBeanList,
            Map<String, ChatCacheBean> chatCacheBeanMap) {
        this.context = context;
        this.chatCacheBeanList = chatCacheBeanList;
        this.chatCacheBeanMap = chatCacheBeanMap;
    }

    @Override
    public int getCount() {
        return chatCacheBeanList.size();
    }

    @Override
    public ChatCacheBean getItem(int position) {
        return chatCacheBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is offered, and the looked-up child views
        // are cached in the view's tag so later binds skip findViewById.
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_activity_clean_chat_list_item, parent, false);
            holder = new ViewHolder();
            holder.checkIV = (ImageView) convertView.findViewById(R.id.check);
            holder.nameTV = (TextView) convertView.findViewById(R.id.name);
            holder.infoIV = (ImageView) convertView.findViewById(R.id.info);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        ChatCacheBean chatCacheBean = getItem(position);
        // TextUtils.isEmpty treats both null and "" as empty, so either falls back to userId
        // turned into text by string concatenation.
        holder.nameTV.setText(TextUtils.isEmpty(chatCacheBean.userName) ? ""+chatCacheBean.userId : chatCacheBean.userName);
        if(chatCacheBeanMap.containsKey(chatCacheBean.userId)){
            holder.checkIV.setImageResource(R.drawable.icon_clean_checked);
        }else{
            holder.checkIV.setImageResource(R.drawable.icon_clean_unchecked);
        }
        // Set on every bind because recycled rows would otherwise keep the position of the item
        // they showed before; reading this tag maps a tap back to getItem.
        holder.infoIV.setTag(position);

        return convertView;
    }

    class ViewHolder {
        public ImageView checkIV;
        public TextView nameTV;
        public ImageView infoIV;
    }

}
