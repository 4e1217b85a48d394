/*
 * Binds system notices that no other delegate claims into the plain notice layout. It shows the
 * timestamp and title only when they are present, and always shows the content text.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChatSystemNoticeNoItemTypeDelegate implements ItemViewDelegate<SystemNoticeBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_system_notice_normal_item;
    }

    @Override
    public boolean isForViewType(SystemNoticeBean systemNoticeBean, int postions) {
        // Hands the choice to the shared ChatSystemNoticeNoItemType list, so this row matches any
        // non-null notice whose type is absent from that list.
        return ChatSystemNoticeNoItemType.getIntance().isDefaultItemView(systemNoticeBean);
    }

    @Override
    public void convert(ViewHolder viewHolder, SystemNoticeBean systemNoticeBean, int position) {
        if (systemNoticeBean == null){
            return;
        }
        //时间戳
        if (!AppTools.isEmptyString(systemNoticeBean.getSendtime())){
            viewHolder.setVisible(R.id.tv_time_stamp, true);
            // Converts the raw send time into display text. An empty value hides the field
            // instead, so a recycled row does not keep an earlier notice's time.
            viewHolder.setText(R.id.tv_time_stamp, DateUtil.getTimestampString(systemNoticeBean.getSendtime()));
        }else {
            viewHolder.setVisible(R.id.tv_time_stamp, false);
        }

        //通知名字,标题
        if (!AppTools.isEmptyString(systemNoticeBean.getTitle())){
            viewHolder.setVisible(R.id.tv_title, true);
            viewHolder.setText(R.id.tv_title, systemNoticeBean.getTitle());
        }else {
            viewHolder.setVisible(R.id.tv_title, false);
        }

        //内容
        viewHolder.setText(R.id.tv_content, systemNoticeBean.getOnceContent());
    }
}
