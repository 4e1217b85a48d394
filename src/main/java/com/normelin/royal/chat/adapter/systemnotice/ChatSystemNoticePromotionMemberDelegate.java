/*
 * Renders a "member marketing" chat notice that invites the user to become a member of the sending
 * store. convert reads the store id from the ext JSON, fills the title and text, and wires two
 * click targets: one calls addMember, the other opens the store page. addMember shows the
 * adapter's loading indicator, sends the membership request through ApiManager, and then shows a
 * toast or a success dialog based on the returned status.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.utils.PromotionDialogUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.vipmanager.AddMemberCollection;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.json.JSONObject;

/**
 * 会员营销通知
 */

public class ChatSystemNoticePromotionMemberDelegate implements ItemViewDelegate<SystemNoticeBean> {
    /**
     * Used for layout, toasts, navigation and the dialog; when it is an Activity, its finishing
     * state is checked before any UI update.
     */
    private Context mContext;

    private ChatSystemNoticeListsAdapter.LoadingShowCall loadingShowCallListener;
    /**
     * Holds the latest success dialog so its listeners can dismiss it.
     */
    private Dialog addMemberDialog;



    public ChatSystemNoticePromotionMemberDelegate(Context context, ChatSystemNoticeListsAdapter.LoadingShowCall  loadingShowCallListener) {
        mContext = context;
        this.loadingShowCallListener=loadingShowCallListener;

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_promotion_member_item;
    }

    @Override
    public boolean isForViewType(SystemNoticeBean item, int position) {
        // Only notices whose msgtype is exactly "promotion_member" use this layout.
        return "promotion_member".equals(item.getMsgtype());
    }

    @Override
    public void convert(ViewHolder holder, final SystemNoticeBean noticeBean, int position) {

        if (noticeBean == null) {
            return;
        }
        try {
            if (StringUtil.isEmpty(noticeBean.getSendtime())) {
                holder.setVisible(R.id.tv_time_stamp, false);
            } else {
                holder.setVisible(R.id.tv_time_stamp, true);
                holder.setText(R.id.tv_time_stamp, DateUtil.getTimestampString(noticeBean.getSendtime()));
            }

            // Stays empty when ext is empty. optString also returns "" when the key is missing,
            // while malformed JSON throws and is caught below, skipping the remaining bindings.
            String storId="";

            if(!StringUtil.isEmpty(noticeBean.getExt())){
                storId=new JSONObject(noticeBean.getExt()).optString("store_id");
            }

            holder.setText(R.id.tv_title,noticeBean.getTitle());
            holder.setText(R.id.tv_content,noticeBean.getOnceContent());
            // The listener needs an effectively final copy, because storId is reassigned above.
            final String storId2=storId;
            holder.setOnClickListener(R.id.iv_addMember, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The sender id is sent as the user id in the membership request and reused to
                   // open the store page from the success dialog.
                   addMember(""+noticeBean.getSenderid(),storId2);
                }
            });

            holder.setOnClickListener(R.id.layout_intoStore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ActivityJumpManager.toNewStoreInfoActivity(mContext,""+noticeBean.getSenderid());

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加成为会员
     */
    private  void addMember( final String userId , final String storeId ){
        // Shown before the request; both callbacks dismiss it, except in the early return below.
        if(loadingShowCallListener!=null){
            loadingShowCallListener.showing();
        }
        // The request sends the store id from ext, the sender id, the logged-in user's id and the
        // constant 2.
        ApiManager.addMemberCollection(storeId, userId, AppTools.getLoginId(), 2, new BaseMetaCallBack<AddMemberCollection>() {
            @Override
            public void onSuccess(AddMemberCollection result, int operationCode) {
                // If the hosting Activity is finishing, the callback returns at once, so the
                // indicator is not dismissed and no toast or dialog is shown.
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }
                if(loadingShowCallListener!=null){
                    loadingShowCallListener.dissmising();
                }
                // A null result or body is reported as a failure. A status outside 0, 1 and 2
                // shows nothing.
                if(result!=null && result.body!=null){
                    // status :  1  是成功添加会员   2  已经是会员    状态 0  不可以添加自己是会员
                    if(result.body.status==1){
                        addMemberShowDialog(userId);
                    }else  if(result.body.status==2){
                        AppTools.showToast(mContext,"已经是店铺会员");

                    }else  if(result.body.status==0){
                        AppTools.showToast(mContext,"不能添加自己成为会员");

                    }

                }else {
                    AppTools.showToast(mContext,"添加会员失败");

                }


            }

            @Override
            public void onError(int errorCode, String errorMsg, int operationCode) {
                // Errors only hide the indicator, with no message to the user.
                if(loadingShowCallListener!=null){
                    loadingShowCallListener.dissmising();
                }
            }
        });

    }


    /**
     * 显示添加会员成功提示的Dialog
     */
    private  void addMemberShowDialog( final String userId ){

        // Confirming dismisses the dialog and opens the store page; cancelling only dismisses it.
        addMemberDialog= PromotionDialogUtil.addMemberOkDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addMemberDialog!=null){
                    addMemberDialog.dismiss();
                }
                ActivityJumpManager.toNewStoreInfoActivity(mContext,userId);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addMemberDialog!=null){
                    addMemberDialog.dismiss();
                }
            }
        });

    }


}
