/*
 * Shows a list of featured stores, each with logo, name, score, verification state, an optional
 * distance and a favorite toggle. getView fills each row through showData, then attaches click
 * handlers through addListener. The favorite icon calls doCollect or doCancelCollect according to
 * the row's isCollected flag, showing the shared loading dialog until the async reply arrives.
 * dealwithResult then changes that flag, the collect id and the icon in place. Tapping the store
 * arrow opens the store page when the row has a user id.
 */
package com.normelin.royal.home.index.star.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.home.index.star.bean.StarStoresListBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shoppingmall.CollectResultResponse;
import com.alrevex.core.host.UrlContainer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 功能:明星好店列表的适配器
 */

public class StarStoresListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Only a value of 1 makes showData reveal and fill the distance view.
     */
    private int type=0;
    private ArrayList<StarStoresListBean.Body> mStarStoresList;
    public StarStoresListAdapter(Context context, ArrayList<StarStoresListBean.Body> starStoresList,int type) {
        mContext=context;
        mStarStoresList=starStoresList;
        // Builds one loading dialog for the adapter, shared by all rows' favorite requests.
        this.type=type;
        //初始化弹出框
        mDialog = new LoadingDialog(context, null);

    }
    @Override
    public int getCount() {
        // A null list counts as empty, so a list set later through setData starts with zero rows.
        return mStarStoresList==null? 0:mStarStoresList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is built once per inflated row and kept as its tag, so recycled rows skip the
        // findViewById lookups.
        if (convertView == null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_star_store_list,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        StarStoresListBean.Body body=mStarStoresList.get(position);
        //填入数据
        showData(body,viewHolder);
        //添加监听事件
        addListener(body,viewHolder);
        return convertView;
    }

    private void addListener(final StarStoresListBean.Body body,final ViewHolder holder) {
        holder.mIVIsCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users who are not logged in are sent to the login screen and no request is made.
                if (AppTools.isLogin()) {
                    // Collecting needs isCollected "0". Cancelling needs "1" and a non-empty
                    // collectid, so a row with any other state ignores the tap.
                    if ("0".equals(body.isCollected)) {
                        doCollect(holder,body);
                    } else if ("1".equals(body.isCollected) && !TextUtils.isEmpty(body.collectid)) {
                        doCancelCollect(holder,body);
                    }
                } else {
                    ActivityJumpManager.toMine_activity_LoginActivity(mContext);
                }
            }
        });
        //去店铺主页
        holder.mIVToStoreDetail.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        // Without a user id the tap does nothing, even though a store id may exist.
        if (!TextUtils.isEmpty(body.userid)){
            ActivityJumpManager.toNewStoreInfoActivity(mContext,body.userid,body.getStoreid());
        }
    }
   });

    }

    //取消收藏
    private void doCancelCollect(final ViewHolder holder,final StarStoresListBean.Body body) {
        // The dialog appears only once the network check passes, and each callback dismisses it
        // before handling the result.
        if(AppTools.checkNetworkEnable(mContext)) {
            mDialog.show();
            HashMap<String, String> map = new HashMap<>();
            // The keys colectids and userid are posted to the delete-collect endpoint. The map is
            // passed to Util.generateKey before posting.
            map.put("colectids", body.collectid);
            map.put("userid", AppTools.getLoginId());
            Util.generateKey(map);
            OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/delCollect", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    mDialog.dismiss();
                    AppTools.showToast(mContext, mContext.getString(R.string.connect_to_the_network_error));
                }

                @Override
                public void onResponse(String response) {
                    mDialog.dismiss();
                    dealwithResult(holder,body,response,false);
                }
            },map);
        }else{
            AppTools.showToast(mContext,mContext.getString(R.string.connect_to_the_network));
        }
    }

    /**
     * 处理收藏/取消收藏的返回结果
     */
    private void dealwithResult(final ViewHolder holder,final StarStoresListBean.Body body,String response,boolean isCollect) {
        // Nothing happens on a null response. Parse failures show a fixed failure message.
        if (response != null) {
            try {
                // On a meta code of 200 the row's model and icon are updated in place. Collecting
                // stores the reply body as the new collectid, which a later cancel sends.
                CollectResultResponse collectResultResponse = new Gson().fromJson(response, CollectResultResponse.class);
                String OperatorResult = "";
                if (collectResultResponse.meta!=null){
                    if (collectResultResponse.meta.code==200){
                        if (isCollect){
                            body.isCollected="1";
                            body.collectid=collectResultResponse.getBody();
                            holder.mIVIsCollect.setImageResource(R.drawable.btn_star_store_collect);

                        }else {
                            body.isCollected="0";
                            holder.mIVIsCollect.setImageResource(R.drawable.btn_star_add_collect);
                        }
                    }
                    // The toast shows meta.desc when present, so a successful reply with no desc
                    // shows an empty toast.
                    if (!TextUtils.isEmpty(collectResultResponse.meta.desc)){
                        OperatorResult=collectResultResponse.meta.desc;
                    }
                }else{
                    // A reply without meta is reported with the fixed failure message for the
                    // action taken.
                    if (isCollect){
                        OperatorResult="收藏失败";
                    }else {
                        OperatorResult="取消收藏失败";
                    }

                }
                AppTools.showToast(mContext, OperatorResult);
            } catch (Exception e) {
                AppTools.showToast(mContext, isCollect ? "收藏失败" : "取消收藏失败");
            }
        }
    }

    //收藏
    private void doCollect(final ViewHolder holder, final StarStoresListBean.Body body) {
        // Collecting sends only the store id through ApiManager. The reply goes to the same result
        // handler with isCollect true.
        if(AppTools.checkNetworkEnable(mContext)) {
            mDialog.show();
            ApiManager.toCollectStore(body.storeid, new OkHttpClientManager.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    mDialog.dismiss();
                                    AppTools.showToast(mContext, mContext.getString(R.string.connect_to_the_network_error));
                                }

                                @Override
                                public void onResponse(String response) {
                                    mDialog.dismiss();
                                    dealwithResult(holder,body,response,true);
                                }
                            }
            );
        }else{
            AppTools.showToast(mContext,mContext.getString(R.string.connect_to_the_network));
        }
    }

    private void showData(StarStoresListBean.Body body,ViewHolder holder) {
        //商家Logo
        ImageLoader.getInstance().displayImage(body.logo, holder.mIVStoreLogo,ImageLoaderConfig.initDisplayOptions(3), ImageLoaderConfig.getListner(3));
        //商家名字
        holder.mStoreNameTV.setText(body.storename);
        //评分
        holder.mScoreTV.setText(body.grade + "分");
        //距离
        if (type==1){
            // The distance view is only made visible here, so for other type values it keeps its
            // layout visibility.
            holder.mDistaneTV.setVisibility(View.VISIBLE);
            holder.mDistaneTV.setText(getDistance(body.distance));

        }
        //是否认证
        if (1==body.isidentification){
            holder.mIsVerifyTV.setText("已认证");
            holder.mIVIsVerify.setImageResource(R.drawable.icon_auth_store);
        }else {
            holder.mIsVerifyTV.setText("未认证");
            holder.mIVIsVerify.setImageResource(R.drawable.icon_not_auth);
        }
        //是否收藏
        if("0".equals(body.isCollected)){
            // Only "0" shows the add icon. Any other value, including null, shows the collected
            // icon.
            holder.mIVIsCollect.setImageResource(R.drawable.btn_star_add_collect);
        }else {
            holder.mIVIsCollect.setImageResource(R.drawable.btn_star_store_collect);
        }
    }
    /**
     * Created in the constructor with this adapter's context and shared by every favorite request.
     */
    LoadingDialog mDialog;

    /**
     *   距离以公里为单位传入，大于1公里时保留一位小数显示公里，否则换算为米
     */

    private String getDistance(double distance) {
        // Input is in km. Values above 1 are rounded half up to one decimal, so 12.34 gives
        // "12.3km".
        if (distance >1){
            BigDecimal getdistance=new BigDecimal(distance);
             distance=getdistance.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
            return distance+"km";
        }
        // Values of 1 or less are shown as whole meters, truncated, so 0.5 gives "500 米" and
        // exactly 1 gives "1000 米".
        return (int) (distance*1000)+" 米";
    }




    //设置数据
    public void setData(ArrayList<StarStoresListBean.Body> starStoresList) {
          // Swaps the list reference only. The rows change once notifyDataSetChanged is called.
          this.mStarStoresList=starStoresList;
    }

    class ViewHolder{
        TextView mStoreNameTV,mDistaneTV,mScoreTV;
        TextView mIsVerifyTV;
        ImageView mIVIsVerify,mIVStoreLogo,mIVIsCollect;
        //跳到店铺
        ImageView mIVToStoreDetail;
        /**
         * Looks up every view the row binds, once per inflated row.
         */
        public ViewHolder(View itemView) {
            this.mStoreNameTV= (TextView) itemView.findViewById(R.id.tv_star_store_name);
            this.mDistaneTV= (TextView) itemView.findViewById(R.id.tv_near_distance);
            this.mScoreTV= (TextView) itemView.findViewById(R.id.tv_general_score);
            this.mIsVerifyTV= (TextView) itemView.findViewById(R.id.tv_is_verify);
            this.mIVIsVerify= (ImageView)itemView.findViewById(R.id.iv_is_verify);
            this.mIVStoreLogo= (ImageView)itemView.findViewById(R.id.iv_star_item_image);
            this.mIVIsCollect= (ImageView) itemView.findViewById(R.id.iv_add_or_cancel_collect);
            mIVToStoreDetail = (ImageView) itemView.findViewById(R.id.iv_to_star_store);
        }
    }
}
