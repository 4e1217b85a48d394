/*
 * Lists stores in a BaseQuickAdapter using item_star_store_list and lets a logged-in user collect
 * or uncollect each store. convert fills in the name, score, verification badge, collect icon and
 * logo. It forwards taps on iv_to_star_store to the library's child click listener and sets its
 * own handler on the collect button. That handler calls doCollect or doCancelCollect depending on
 * the item's isCollected value. Both methods show the shared LoadingDialog, send the request,
 * dismiss the dialog in either callback, and pass the response to dealwithResult, which updates
 * the item's fields and the button icon in place.
 */
package com.normelin.royal.home.index.star.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.bean.home_index.CollectResultBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.index.StarStoresListBean;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class NewStoresListAdapter extends BaseQuickAdapter<StarStoresListBean.Body,BaseViewHolder> {
    /**
     * A single dialog, created with the adapter, shared by every row's request.
     */
    private LoadingDialog mDialog;
    private Context mContext;
    public NewStoresListAdapter(Context context,List<StarStoresListBean.Body> data) {
        super(R.layout.item_star_store_list, data);
        this.mContext = context;
        mDialog = new LoadingDialog(mContext,null);
    }
    private static final int TYPE_1 = 1;

    @Override
    protected void convert(final BaseViewHolder helper, final StarStoresListBean.Body item) {
        if (!AppTools.isEmpty(item.getStorename())) {
            helper.setText(R.id.tv_star_store_name,item.getStorename());
        }
        // The grade is always written, followed by the score unit character.
        helper.setText(R.id.tv_general_score,item.getGrade()+"分");
        // Only an isidentification of 1 counts as verified; any other value shows the unverified
        // text and icon.
        if(item.getIsidentification()==1){
            helper.setText(R.id.tv_is_verify,"已认证");
            helper.setImageResource(R.id.iv_is_verify,R.drawable.icon_auth_store);
        }else{
            helper.setText(R.id.tv_is_verify,"未认证");
            helper.setImageResource(R.id.iv_is_verify,R.drawable.icon_not_auth);
        }
        // Only an isCollected of "0" shows the add button; an empty value or any other value shows
        // the collected icon.
        if (!AppTools.isEmpty(item.getIsCollected()) && item.getIsCollected().equals("0")) {//显示收藏
            helper.setImageResource(R.id.iv_add_or_cancel_collect,R.drawable.btn_star_add_collect);
        } else {
            helper.setImageResource(R.id.iv_add_or_cancel_collect,R.drawable.btn_star_store_collect);
        }
        ImageView mIvTvStarItemImg = helper.getView(R.id.iv_star_item_image);
        ImageLoader.getInstance().displayImage(item.logo, mIvTvStarItemImg,
                ImageLoaderConfig.initDisplayOptions(3), ImageLoaderConfig.getListner(3));
        // Taps on this child are passed to the adapter's item child click listener rather than
        // handled here.
        helper.addOnClickListener(R.id.iv_to_star_store);
        helper.getView(R.id.iv_add_or_cancel_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked when the button is tapped, and guests are sent to the login
                // screen. A state of "1" without a collectid, or any other state, does nothing,
                // because uncollecting needs the collect record id.
                if (AppTools.isLogin()) {
                    if ("0".equals(item.isCollected)) {
                        doCollect(helper,item);
                    } else if ("1".equals(item.isCollected) && !TextUtils.isEmpty(item.collectid)) {// 取消收藏
                        doCancelCollect(helper,item);
                    }
                } else {
                    ActivityJumpManager.toMine_activity_LoginActivity(mContext);
                }
            }
        });
    }
    /**
     * 取消收藏店铺
     *
     */
    private void doCancelCollect(final BaseViewHolder holder,final StarStoresListBean.Body item) {
        if (AppTools.checkNetworkEnable(mContext)) {
            mDialog.show();
            // The request carries the stored collect id and the logged-in user's id. The map goes
            // through Util.generateKey before it is posted.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("colectids", item.collectid);
            params.put("userid", AppTools.getLoginId());
            Util.generateKey(params);
            OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() +"v2/index.php/Shop/Index/delCollect", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    mDialog.dismiss();
                    AppTools.showToast(mContext, "网络访问异常");
                }

                @Override
                public void onResponse(String response) {
                    mDialog.dismiss();
                    // false marks this response as an uncollect for dealwithResult.
                    dealwithResult(holder,item, response, false);
                }
            }, params);
        } else {
            AppTools.showToast(mContext, "请连接网络");
        }

    }
    /**
     * Applies a collect or uncollect response to the row; a null response does nothing. On meta
     * code 200, a collect sets isCollected to "1" and stores the body as collectid, which a later
     * uncollect needs, while an uncollect sets isCollected back to "0"; the button icon follows
     * the new state. The toast shows meta desc whenever it is present, for any code, and is empty
     * when desc is empty. It shows a failure text when meta is missing, and the same failure text
     * after logging if parsing throws.
     */
    private void dealwithResult(final BaseViewHolder holder ,final StarStoresListBean.Body item, String response, boolean isAdd) {
        if (response != null) {
            try {
                CollectResultBean collectBean = new Gson().fromJson(response, CollectResultBean.class);
                String message = "";
                if (null != collectBean.getMeta()) {
                    int code = collectBean.getMeta().getCode();
                    if (code == 200) {
                        if (isAdd) {
                            item.isCollected = "1";
                            item.collectid = collectBean.getBody();
                            holder.setImageResource(R.id.iv_add_or_cancel_collect,R.drawable.btn_star_store_collect);
                        } else {
                            item.isCollected = "0";
                            holder.setImageResource(R.id.iv_add_or_cancel_collect,R.drawable.btn_star_add_collect);
                        }
                    }
                   if (!TextUtils.isEmpty(collectBean.getMeta().getDesc())) {
                        message = collectBean.getMeta().getDesc();
                    }
                } else {
                    message = isAdd ? "收藏失败" : "取消收藏失败";

                }
                AppTools.showToast(mContext, message);
            } catch (Exception ex) {
                Logger.e("收藏" + ex.getMessage());
                AppTools.showToast(mContext, isAdd ? "收藏失败" : "取消收藏失败");
            }
        }
    }
    /**
     * 收藏店铺
     *
     */
    private void doCollect(final BaseViewHolder holder, final StarStoresListBean.Body item) {
        if (AppTools.checkNetworkEnable(mContext)) {
            mDialog.show();
            // Collecting sends only the store id, through ApiManager.toCollectStore.
            ApiManager.toCollectStore(item.storeid, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    mDialog.dismiss();
                    // The messages here come from string resources, whereas doCancelCollect uses
                    // literal strings.
                    AppTools.showToast(mContext, mContext.getString(R.string.connect_to_the_network_error));
                }

                @Override
                public void onResponse(String response) {
                    mDialog.dismiss();
                    dealwithResult(holder,item, response, true);
                }
            });
        } else {
            AppTools.showToast(mContext, mContext.getString(R.string.connect_to_the_network));
        }

    }

}
