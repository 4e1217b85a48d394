/*
 * Lists replies under a dynamic's comment, each shown as one line of text built from the sender,
 * an optional receiver and the content. The caller's list is held by reference, and rows are
 * recycled through a ViewHolder in the view tag.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.normelin.royal.bean.ShopDynatailCommentBean;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 动态评论下的回复列表: "发送者 回复 接收者：内容"
 */
public class ShopDynaiChildAdapter extends BaseAdapter {

    private Context context;
    private List<ShopDynatailCommentBean> list;

    public ShopDynaiChildAdapter(Context context, List<ShopDynatailCommentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ShopDynatailCommentBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_dynamic_child_comment, parent, false);
            holder = new ViewHolder();
            holder.tv_child_comment = (TextView) convertView.findViewById(R.id.tv_child_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopDynatailCommentBean item = getItem(position);
        if (item != null) {
            // A null sender or null content becomes an empty string, and the receiver part is
            // added only when the receiver is non-empty. For example, sender A, receiver B and
            // content hi give A 回复 B：hi, while no receiver gives A：hi. The full-width colon is
            // always added, even when the sender is null.
            holder.tv_child_comment.setText((item.getSendername() == null ? "" : item.getSendername()) + (TextUtils.isEmpty(item.getReceviername()) ? "" : " 回复 " + item.getReceviername()) + "：" + (item.getContent() == null ? "" : item.getContent()));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_child_comment;
    }
}
