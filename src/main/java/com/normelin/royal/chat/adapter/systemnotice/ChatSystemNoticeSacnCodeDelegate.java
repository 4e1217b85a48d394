/*
 * Renders a scan-to-pay notice in the chat system list. When ext is present, convert parses it as
 * JSON and turns the other party's name inside the message text into a blue underlined link. The
 * link opens either a store page or a user profile, and a tap on the row opens the matching
 * transaction detail screen, chosen by the ext "type" field. Without ext, the message is shown as
 * plain text and the row has no click handler.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.mine.WalletDealDeailActivity;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.storemoney.StoreBillDetailActivity;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.json.JSONObject;

public class ChatSystemNoticeSacnCodeDelegate implements ItemViewDelegate<SystemNoticeBean> {
    /**
     * Used to start every screen that this row opens.
     */
    private Context context;


    public ChatSystemNoticeSacnCodeDelegate(Context context) {
        this.context = context;

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_system_scand_code_item;
    }

    @Override
    public boolean isForViewType(SystemNoticeBean item, int position) {
        // Only notices whose msgtype is exactly "scanQrCodePay" use this layout.
        return "scanQrCodePay".equals(item.getMsgtype());
    }

    @Override
    public void convert(ViewHolder holder, final SystemNoticeBean bean, int position) {

        if (bean == null) {
            return;
        }


        try {
            if (StringUtil.isEmpty(bean.getSendtime())) {
                holder.setVisible(R.id.tv_time_stamp, false);
            } else {
                holder.setVisible(R.id.tv_time_stamp, true);
                holder.setText(R.id.tv_time_stamp, DateUtil.getTimestampString(bean.getSendtime()));
            }

            final TextView tv_content=holder.getView(R.id.tv_content);
            String ext=bean.getExt();
            // With no ext, the content is shown as plain text and the row gets no click listener.
            if(StringUtil.isEmpty(ext)){
                tv_content.setText(Html.fromHtml(""+bean.getOnceContent()).toString());
                // Passing null removes a listener that an earlier bind may have left on this
                // recycled row.
                holder.setOnClickListener(R.id.layout_scanCodePay, null);
                return;
            }

            // getInt makes "type" required: a missing or non-numeric value throws and is caught
            // below, leaving the content text unset. The optString fields default to "".
            final JSONObject jsonObject= new JSONObject(ext);
            final String consid=jsonObject.optString("consid");
            final int type=jsonObject.getInt("type");
            final String userId=jsonObject.optString("userid");
            final String storeuserid=jsonObject.optString("storeuserid");
            String other_name=jsonObject.optString("other_name");
            // The name is HTML-decoded the same way as the content, so the indexOf below compares
            // plain text with plain text.
            other_name= Html.fromHtml(other_name).toString();

            String content=Html.fromHtml(""+bean.getOnceContent()).toString();
            SpannableString sp = new SpannableString(content);
            // Only the first occurrence is linked. For example, content "Paid to Shop A 10.00" and
            // name "Shop A" give start 8 and end 14. A name that does not appear gives -1, and no
            // link is added.
            int start = content.indexOf(other_name);
            int end = start+other_name.length();


            if (start > -1) {
                sp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {

                        // 2 是店铺   1 是用户
                        if(type==2){
                            // Store links use storeuserid and user links use userid; other type
                            // values make the link do nothing.
                            ActivityJumpManager.toNewStoreInfoActivity(context,storeuserid);

                        }else if(type==1){
                            Intent intent = PeopleInformationActivity.obtainIntent(context, userId);
                            context.startActivity(intent);


                        }

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#007aff"));
                        ds.setUnderlineText(true);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tv_content.setText(sp);
            // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());




            // Type 2 opens the wallet deal detail with extra "DealConsid", and type 1 opens the
            // store bill detail with extra "consid"; any other type ignores the tap.
            holder.setOnClickListener(R.id.layout_scanCodePay, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 2 是店铺   1 是用户
                    if(type==2){
                        Intent intent=new Intent(context, WalletDealDeailActivity.class);
                        intent.putExtra("DealConsid",consid);
                        context.startActivity(intent);

                    }else if(type==1){
                        Intent intent = new Intent(context, StoreBillDetailActivity.class);
                        intent.putExtra("consid", consid);
                        context.startActivity(intent);
                    }

                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
