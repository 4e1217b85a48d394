/*
 * Shows a red packet notice row for text messages whose pagetype is "redpage". The notice is
 * visible only when the message's url or title equals the logged-in id. In that case the first
 * "红包" in the content becomes an orange clickable span, which opens RedPaperDetailActivity with
 * the trade number, operation and optional group id taken from the message.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.chat.activity.RedPaperDetailActivity;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

/**
 * description:红包消息提醒
 */

public class ChattingRedPacketTipsDelegate implements ItemViewDelegate<SendMsgBeanNew>{


    private Context context;

    public ChattingRedPacketTipsDelegate(Context context){
        this.context=context;

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_receiver_redpage_tips;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew smbn, int position) {

        // Only the type fields are checked here; whether the row shows anything is decided later
        // in convert.
        return "text".equals(smbn.getMsgtype())&&"redpage".equals(smbn.getPagetype());
    }

    @Override
    public void convert(ViewHolder holder, final SendMsgBeanNew bean, int position) {
        if (bean==null){
            return;
        }

        final TextView view= (TextView) holder.getView(R.id.tv_redPageTips);

        // A match on either url or title is enough; if both are empty or different, the whole tips
        // layout is hidden.
        if((!StringUtil.isEmpty(bean.getUrl())&&bean.getUrl().equals(AppTools.getLoginId()))||(!StringUtil.isEmpty(bean.getTitle())&&bean.getTitle().equals(AppTools.getLoginId()))){
            holder.setVisible(R.id.layout_redTips,true);
            view.setVisibility(View.VISIBLE);

            if (bean.getContent().contains("红包")){
                SpannableString spannableString=new SpannableString(bean.getContent());
                // indexOf gives the first occurrence, and the span covers the two characters of
                // that word; for example, content starting with it gets a span from 0 to 2.
                int index=bean.getContent().indexOf("红包");

                spannableString.setSpan(new Clickable(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, RedPaperDetailActivity.class);
                        // With an empty filepath the click does nothing, since the activity is
                        // only started inside this check.
                        if (!AppTools.isEmptyString(bean.getFilepath())) {
                            intent.putExtra("tradeno", bean.getFilepath().replace("http://", ""));
                            intent.putExtra("operation", bean.getOperation());
                            if (!AppTools.isEmpty(bean.getGroupid())) {
                                intent.putExtra("redPageGroupId", bean.getGroupid());
                            }
                            context.startActivity(intent);
                        }
                    }
                }),index,index+2,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                view.setText(spannableString);
                // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan;
                // without it the span is only coloured.
                view.setMovementMethod(LinkMovementMethod.getInstance());

            }else {
                view.setText(bean.getContent());
            }
        }else {
            holder.setVisible(R.id.layout_redTips,false);
        }
    }


    /**
     * Wraps a plain click listener as a span, and the span's onClick forwards to it.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            // super.updateDrawState is not called, so the span gets the orange colour but not the
            // default link underline.
            ds.setColor(context.getResources().getColor(R.color.orange_text));
        }
    }

}
