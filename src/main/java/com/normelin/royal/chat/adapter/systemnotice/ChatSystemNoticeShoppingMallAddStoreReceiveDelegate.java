/*
 * Renders a shopping-mall notice about a store joining under the joint-operation model, and shows
 * the settlement terms taken from the notice's ext JSON. isForViewType accepts the two mall
 * msgtypes from SystemMsgTypeUtil only when ext parses and its marketType is 2. convert parses ext
 * again to fill the settlement mode, commission rate and settlement day. It links the store name
 * inside the message text to the store page, and the query icon opens the joint-operation
 * explanation.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.elsabex.shoppingmall.StoreUtil;
import com.alrevex.bean.immessage.shoppingmall.MarketBranchImExtBean;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

/**
 * 商城（联营模式）添加店铺的消息通知
 */

public class ChatSystemNoticeShoppingMallAddStoreReceiveDelegate implements ItemViewDelegate<SystemNoticeBean> {
    private Context context;

  /**
   * Shared parser, used both to choose the view type and to bind the row.
   */
  private Gson  gson;

    public ChatSystemNoticeShoppingMallAddStoreReceiveDelegate(Context context, Gson gson) {
        this.context = context;
        this.gson=gson;

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_shoppingmall_mall_receive_addstore_item;
    }

    @Override
    public boolean isForViewType(SystemNoticeBean item, int position) {
        // Both the add-branch and add-market types are accepted here, so other delegates can take
        // the same msgtypes when marketType is not 2.
        if(SystemMsgTypeUtil.addSbranchType.equals(item.getMsgtype())
                ||SystemMsgTypeUtil.addSmarketType.equals(item.getMsgtype())){

            if(AppTools.isEmpty(item.getExt())){
               return false;
            }

            // As in convert, a malformed ext is caught here; such a notice does not qualify.
            MarketBranchImExtBean  extBean;
            try {
                extBean=gson.fromJson(item.getExt(),MarketBranchImExtBean.class);
            } catch (Exception e) {
                return false;
            }

            // A null parse result or any other marketType falls through to false.
            if(extBean!=null&& extBean.getMarketType()==2){
              return true;
            }


        }

        return false;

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

            holder.setText(R.id.tv_title,bean.getTitle());

            if(!AppTools.isEmpty(bean.getExt())){
                // Parsed a second time because isForViewType keeps no result; a parse failure here
                // is caught below after the title is set.
                MarketBranchImExtBean  extBean= gson.fromJson(bean.getExt(), MarketBranchImExtBean.class);

                if(extBean!=null){
                  // A null or any value other than "1" is treated as leasing, so the rate and day
                  // keep their "--" placeholders.
                  boolean isLiany= "1".equals(extBean.getSettle_type()); // 1 是联营，其他为租赁模式

                  String settleType="--";
                  String settlePoint="--";
                  String settleDay="--";
                    if(isLiany){
                        settleType="联营模式";
                        // For example, settle_points 5 and settle_day 10 give "5%" and "每月10号".
                        settlePoint=extBean.getSettle_points()+"%";
                        settleDay="每月"+extBean.getSettle_day()+"号";

                    }else {
                        settleType="租赁模式";
                    }

                    holder.setText(R.id.tv_settleType,"结算模式："+ settleType);
                    holder.setText(R.id.tv_settlePoint,"联营扣点率："+settlePoint);
                    holder.setText(R.id.tv_settleDay,"自动结算日期："+ settleDay);

                    // When onceContent is empty, tv_content is cleared during this bind.
                    if(!AppTools.isEmpty(bean.getOnceContent())){


                        SpannableString span = new SpannableString(bean.getOnceContent());

                        if(!AppTools.isEmpty(extBean.getStorename())){
                            String storename=extBean.getStorename();
                            // Only the first occurrence of the store name becomes a link; a name
                            // that does not appear leaves the text plain.
                            int start = bean.getOnceContent().indexOf(storename);

                            if (start > -1) {
                               // The link opens the store page by the ext userid.
                               final  String storeUserId=extBean.getUserid();
                                int end=start+storename.length();

                                span.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View view) {
                                        ActivityJumpManager.toNewStoreInfoActivity(context,storeUserId);

                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(Color.parseColor("#007aff"));
                                        ds.setUnderlineText(true);
                                    }
                                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            }



                        }
                        TextView tv_content=(TextView)holder.getView(R.id.tv_content);
                        tv_content.setText(span);
                        // Needed so that taps reach the ClickableSpan; the method is set even when
                        // no span was added.
                        tv_content.setMovementMethod(LinkMovementMethod.getInstance());



                    } else {
                        holder.setText(R.id.tv_content, "");
                    }


                }



            }




            // Set on every non-null bind, whatever ext contains.
            holder.setOnClickListener(R.id.iv_query, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      StoreUtil.gotoLianyingTip(context);
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }
    }





}
