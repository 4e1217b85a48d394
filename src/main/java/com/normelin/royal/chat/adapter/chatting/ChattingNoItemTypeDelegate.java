/*
 * Fallback list row for messages whose type the chat list does not render. It applies only when
 * ChattingNoItenType flags the message, inflates the item_chat_no_support_tips layout, and its
 * convert binds no data and only logs an error.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChattingNoItemTypeDelegate implements ItemViewDelegate<SendMsgBeanNew> {
    private Context context;

    public ChattingNoItemTypeDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_no_support_tips;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        // The decision rests entirely on the shared singleton, so this row matches exactly the
        // messages whose type is outside its known set.
        return ChattingNoItenType.getInstance().isDefaultItemView(item);
    }


    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew sendMsgBeanNew, int position) {
        Logger.t(ChattingNoItemTypeDelegate.class.getCanonicalName()).e("\u6ca1\u6709\u5b9a\u4e49\u8be5\u7c7b\u578b\u7684item----");
    }
}
