/*
 * Renders system tip rows for new-friend, recalled-message and hint types with one text layout.
 * Plain tips show the stored content. Recalled-message tips go through tipsName, which prefixes a
 * cached sender name to a fixed suffix when the recall came from someone else.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.widget.TextView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChattingTipsDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    private Context context;

    public ChattingTipsDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_receiver_remove_gchat_tips;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew sendMsgBeanNew, int position) {
        return "newfriend".equals(sendMsgBeanNew.getMsgtype()) || "withdraw".equals(sendMsgBeanNew.getMsgtype()) || "hint".equals(sendMsgBeanNew.getMsgtype());
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew sendMsgBean, int position) {
        if (sendMsgBean == null) {
            return;
        }
        // Returns early on a null type or content, which leaves a recycled row's previous text in
        // place.
        if (sendMsgBean.getMsgtype() == null) {
            return;
        }
        if (sendMsgBean.getContent() == null) {
            return;
        }

        if ("withdraw".equals(sendMsgBean.getMsgtype())) {
            tipsName(sendMsgBean, holder.getView(R.id.tv_removeGchatTips));
        } else {
            holder.setText(R.id.tv_removeGchatTips, sendMsgBean.getContent());
        }
    }

    private void tipsName(SendMsgBeanNew sendMsgBean, TextView tv_removeGchatTips) {

        if (sendMsgBean == null) {
            return;
        }

        String loginId = AppTools.getLoginId();
        // A recall by the logged-in user keeps the stored content; only another sender's recall
        // triggers a name lookup.
        if (!loginId.equals(sendMsgBean.getSenderid())) {

            // The cache key is the group id (empty when absent) and the sender id. When operation
            // is "sendUser", the sender id becomes sender id plus "_" plus mixId, so sender 12
            // with mixId 7 gives "12_7". A null sender id passes null.
            String groupidS = "";
            if (sendMsgBean.getGroupid() != null) {
                groupidS = sendMsgBean.getGroupid();
            }

            String fromidS = null;
            if (sendMsgBean.getSenderid() != null) {
                fromidS = "" + sendMsgBean.getSenderid();
                if ("sendUser".equals(sendMsgBean.getOperation())) {// 发送给指定群聊成員
                    fromidS = sendMsgBean.getSenderid() + "_" + sendMsgBean.getMixId();
                }
            }

            String name = ChatCacheUtil.getInstance().getName(groupidS, fromidS);
            // The built text is also written back into the bean's content. If no name is found,
            // the stored content is shown.
            if (!AppTools.isEmptyString(name)) {
                name = name + "撤回了一条消息";
                tv_removeGchatTips.setText(name);
                sendMsgBean.setContent(name);
            } else {
                tv_removeGchatTips.setText(sendMsgBean.getContent());
            }

        } else {
            String name = sendMsgBean.getContent();
            tv_removeGchatTips.setText(name);
        }
    }
}
