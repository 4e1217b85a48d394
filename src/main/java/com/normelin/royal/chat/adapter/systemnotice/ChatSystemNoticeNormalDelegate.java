/*
 * Renders the account, market payment, advance and question-and-answer notices in the plain notice
 * layout. It shows the timestamp and title only when they are present, hands the content view to
 * SystemItemNormalHelper for type-specific text, and labels the detail button by type.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import android.content.Context;
import android.widget.TextView;

import com.normelin.royal.chat.adapter.SystemItemNormalHelper;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChatSystemNoticeNormalDelegate implements ItemViewDelegate<SystemNoticeBean> {

    /**
     * Context passed on to SystemItemNormalHelper when the content line is built.
     */
    private Context mContext;

    public ChatSystemNoticeNormalDelegate(Context context){
        mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_system_notice_normal_item;
    }

    @Override
    public boolean isForViewType(SystemNoticeBean systemNoticeBean, int positions) {
        // Accepts exactly nine types. Each of them also sits in the exclusion list of
        // ChatSystemNoticeNoItemType, so the fallback delegate does not claim them too.
        return "statementAccount".equals(systemNoticeBean.getMsgtype()) ||
                "openSmarket".equals(systemNoticeBean.getMsgtype()) ||
                "smarketBill".equals(systemNoticeBean.getMsgtype()) ||
                "smarketPayMoney".equals(systemNoticeBean.getMsgtype()) ||
                "receiveSmarketMoney".equals(systemNoticeBean.getMsgtype()) ||
                "advance".equals(systemNoticeBean.getMsgtype()) ||
                "advancePayTips".equals(systemNoticeBean.getMsgtype()) ||
                "askQ".equals(systemNoticeBean.getMsgtype()) ||
                "answerQ".equals(systemNoticeBean.getMsgtype());
    }

    @Override
    public void convert(ViewHolder viewHolder, SystemNoticeBean systemNoticeBean, int position) {
        if (systemNoticeBean == null){
            return;
        }
        //时间戳
        if (!AppTools.isEmptyString(systemNoticeBean.getSendtime())){
            viewHolder.setVisible(R.id.tv_time_stamp, true);
            viewHolder.setText(R.id.tv_time_stamp, DateUtil.getTimestampString(systemNoticeBean.getSendtime()));
        }else {
            // Hiding the view, rather than leaving it as it is, stops a recycled row from showing
            // the previous notice's time; the title branch below does the same.
            viewHolder.setVisible(R.id.tv_time_stamp, false);
        }

        //通知名字,标题
        if (!AppTools.isEmptyString(systemNoticeBean.getTitle())){
            viewHolder.setVisible(R.id.tv_title, true);
            viewHolder.setText(R.id.tv_title, systemNoticeBean.getTitle());
        }else {
            viewHolder.setVisible(R.id.tv_title, false);
        }


        //单行显示的内容
        TextView tv_content = viewHolder.getView(R.id.tv_content);
        // The content is set through the helper, together with the context, rather than taken
        // straight from getOnceContent as the fallback delegate does.
        SystemItemNormalHelper.getIntance().showNormalContent(mContext, tv_content, systemNoticeBean);

        //详情
        if ("advance".equals(systemNoticeBean.getMsgtype()) || "advancePayTips".equals(systemNoticeBean.getMsgtype())){
            //垫资确认去补款
            viewHolder.setText(R.id.tv_show_detail, "去补款");
        }else {
            // Every type other than "advance" and "advancePayTips" gets the generic view-details
            // label; those two get a top-up label instead.
            viewHolder.setText(R.id.tv_show_detail, "查看详情");
        }


    }
}
