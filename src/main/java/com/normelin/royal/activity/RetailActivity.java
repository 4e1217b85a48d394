/*
 * Shows one goods item (image, name, struck-through original price, member price range, estimated
 * commission, voucher amount) and shares a link to it through in-app chat, in-app moments, WeChat,
 * WeChat Moments, QQ, QZone or Sina Weibo. Each click handler first stores the chosen channel in
 * share_type. If shareModel already has a link it calls toShare at once; otherwise getShareUrl
 * fetches the link and calls toShare when the response arrives. When a share is reported back (an
 * event bus post or the moments activity result), sharedTrigger tells the server which channel was
 * used and complateShare asks the red-packet API to complete a share task, which can open a
 * red-packet dialog activity.
 */
package com.normelin.royal.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.elsabex.shareredpacket.RedPacketActivityDialogUtis;
import com.elsabex.util.share.ShareUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.api.shareredpacket.RedPacketType;
import com.alrevex.bean.goods.NewGoodsDetailBean;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class RetailActivity extends BaseActivity{
    /**
     * Read from the "goodsDetail" intent extra; while null, initData shows nothing, getShareUrl
     * and sharedTrigger return early, and no link is ever fetched.
     */
    private NewGoodsDetailBean goodsDetail = null;
    /**
     * Created fresh in initData; its link is filled only from the getShareUrl response, and every
     * click handler tests that link to decide between sharing now and fetching first.
     */
    private ShareModel shareModel; //分享内容
    /**
     * The channel of the latest click. toShare does nothing while it is null, and because it is
     * read when the network response arrives, the share goes to whichever channel was clicked
     * last.
     */
    private String share_type; //分享渠道
    /**
     * These strings are both the keys toShare dispatches on and the channel values sent to the
     * server by sharedTrigger.
     */
    private static final String TYPE_WOXIN = "woxin";
    private static final String TYPE_WOXINMOMENTS = "woxin_pengyouquan";
    private static final String TYPE_WECHAT = "weixin";
    private static final String TYPE_WECHATMOMENTS = "weixin_pengyouquan";
    private static final String TYPE_QQ = "qq";
    private static final String TYPE_QZONE = "qzone";
    private static final String TYPE_SINA = "sina";
    private String mStoreName;
    /**
     * When not empty, it is put in front of the goods name in the share title.
     */
    private String redPacketLinkTxt;
    /**
     * Request code for the in-app moments editor; onActivityResult reacts only to this code
     * together with RESULT_OK.
     */
    public static final int RESULT_CODE_10001 = 10001;
    private static final int PERMISSON_REQUESTCODE = 1;
    /**
     * Checked and requested before the external share channels and the WeChat branch of toShare.
     */
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retail_activity);
        goodsDetail = (NewGoodsDetailBean) getIntent().getSerializableExtra("goodsDetail");
        redPacketLinkTxt = getIntent().getStringExtra("goods_have_red_packet_activity");
        mStoreName = getIntent().getStringExtra("open_red_packet_store_name");
        initView();
    }

    private void initView() {
        setTitle("分享推广商品");
        // initData must run before getShareUrl, because the response writes the link into the
        // shareModel that initData creates. On this first call share_type is still null, so the
        // response only stores the link and toShare returns without sharing.
        initData();
        if (goodsDetail != null) {
            getShareUrl();
        }
    }

    private void initData() {
        shareModel = new ShareModel();
        // Stays empty when the goods has no images, so the share image URL is then empty too.
        String mImagePath = "";
        if(goodsDetail != null && goodsDetail.getInfo() != null){
            //商品主图
            if(goodsDetail.getImg_list() != null && goodsDetail.getImg_list().size()>0){
                ImageView iv_goodImg = (ImageView)findViewById(R.id.iv_goodImg);
                // The first image's thumbnail is both displayed and reused as the share image
                // below.
                ImageLoader.getInstance().displayImage(goodsDetail.getImg_list().get(0).getGoods_thumb(), iv_goodImg, ImageLoaderConfig.initDisplayOptions(2));
                mImagePath = goodsDetail.getImg_list().get(0).getGoods_thumb();
            }
            //商品名称
            ((TextView)findViewById(R.id.tv_goodName)).setText(goodsDetail.getInfo().getGoodsname());
            //商品市场价格
            ((TextView)findViewById(R.id.tv_goodsOrgPrice)).setText("原价:¥"+goodsDetail.getInfo().getPrice());
            TextView orgPrice = (TextView) findViewById(R.id.tv_goodsOrgPrice);
            // OR-ing keeps the paint's existing flags and only adds strike-through.
            orgPrice.getPaint().setFlags(orgPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
            //商品会员价
            String priceRange = "";
            // One price is shown when min and max are equal; otherwise the text is "min-max".
            if(goodsDetail.getInfo().getMin_price() == (goodsDetail.getInfo().getMax_price())){
                priceRange += goodsDetail.getInfo().getMin_price();
            }else{
                priceRange += goodsDetail.getInfo().getMin_price() +"-"+goodsDetail.getInfo().getMax_price();
            }
            ((TextView)findViewById(R.id.tv_goodsMemberPrice)).setText("现价:¥"+priceRange);
            ///商品预计赚取的佣金
            String rebateMoneyRange = "0";
            // An empty share percent leaves the commission text at "0".
            boolean isEmpty = AppTools.isEmptyString(goodsDetail.getInfo().getShare_percent());
            if(!isEmpty){
                // The value is used as a plain factor, not divided by 100, and must be numeric
                // text: Double.parseDouble throws NumberFormatException otherwise, and nothing
                // here catches it.
                double rebateRate = Double.parseDouble(goodsDetail.getInfo().getShare_percent());
                if(rebateRate > 0){
                    if(goodsDetail.getInfo().getMin_price() == (goodsDetail.getInfo().getMax_price())){
                        // Commission is (price minus coupon amount) times the rate; for example a
                        // price of 100, coupons of 10 and a rate of 0.05 give 90 × 0.05 = 4.5.
                        double referRebate = (goodsDetail.getInfo().getMin_price() - goodsDetail.getInfo().getCoupons())*rebateRate;
                        BigDecimal bigDecimal = new BigDecimal(referRebate);
                        // Rounds half-up to two decimals, for example 2.6789 becomes 2.68.
                        referRebate = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() ;
                        rebateMoneyRange = referRebate+"";
                    }else{
                        double referMin = (goodsDetail.getInfo().getMin_price() - goodsDetail.getInfo().getCoupons())*rebateRate;
                        double referMax = (goodsDetail.getInfo().getMax_price() - goodsDetail.getInfo().getCoupons())*rebateRate;
                        BigDecimal minBig = new BigDecimal(referMin);
                        referMin = minBig.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() ;
                        BigDecimal maxBig = new BigDecimal(referMax);
                        referMax = maxBig.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() ;
                        // Two different prices can round to the same commission; then a single
                        // value is shown instead of a range.
                        if(referMin == referMax){
                            rebateMoneyRange = referMin+"";
                        }else{
                            rebateMoneyRange = referMin+"-"+referMax;
                        }
                    }
                }
            }
            ((TextView)findViewById(R.id.tv_goodsRetailMoney)).setText(rebateMoneyRange);
            ((TextView)findViewById(R.id.tv_goodsVouchers)).setText("代金券抵现"+String.valueOf(goodsDetail.getInfo().getCoupons())+"元");

            shareModel.setTitle((StringUtil.isEmpty(redPacketLinkTxt) ? "":redPacketLinkTxt) + goodsDetail.getInfo().getGoodsname());//商品名称
            // The share carries the lowest price only, even when the item has a price range.
            shareModel.setMoney(goodsDetail.getInfo().getMin_price()+""); //优惠价
            shareModel.setContent(AppTools.getShareInfoOfGoodsDetail(this));// 优惠信息
            shareModel.setImageUrl(mImagePath);
        }
    }

    private void toShare(){
        // A link response that arrives before any channel is chosen lands here and is only stored.
        if(share_type == null){
            return;
        }

        if(share_type.equals(TYPE_WOXIN)){
            // The in-app friend picker gets link, image, title, content and money; completion of
            // this path comes back through the "shared_to_woxin_friend" event.
            Intent selectFriendIntent = Mine_activity_FriendsActivity.obtainIntent(RetailActivity.this, null,
                    new ChatUrlBean(shareModel.getLink(), shareModel.getImageUrl(), shareModel.getTitle(), shareModel.getContent(), shareModel.getMoney()));
            startActivity(selectFriendIntent);
        }else if(share_type.equals(TYPE_WOXINMOMENTS)){
            // Built from the current title and the link, so it needs the link fetched first.
            String shareContent = "我在我连网发现一个很不错的商品："+shareModel.getTitle()+",点击查看"+shareModel.getLink();
            Intent toReleaseTalkIntent = new Intent(RetailActivity.this, ReleaseTalkActivity.class);
            // Only a non-http image path is passed as a local file to the editor; a remote URL (or
            // an empty one) gives an empty file_path, and the whole shareModel goes along as well.
            if(shareModel.getImageUrl().startsWith("http")){
                toReleaseTalkIntent.putExtra("file_path", "");
            }else{
                toReleaseTalkIntent.putExtra("file_path", shareModel.getImageUrl());
            }
            toReleaseTalkIntent.putExtra("ShareModelKey", shareModel);
            toReleaseTalkIntent.putExtra("contentStr", shareContent);
            // The editor's result is handled in onActivityResult, which reports the share.
            startActivityForResult(toReleaseTalkIntent, RESULT_CODE_10001);
        }else if(share_type.equals(TYPE_WECHAT)){
            // The outcome of every ShareUtil share comes back as a "mbase_event_tag_share" event
            // handled by onEventMainThread.
            checkPermissions(needPermissions);
            ShareUtil.getInstance(this).initWechat(shareModel.getTitle(), shareModel.getLink()
                    , shareModel.getContent(), shareModel.getImageUrl()).share_wechat();
        }else if(share_type.equals(TYPE_WECHATMOMENTS)){
            ShareUtil.getInstance(this).initWechat(shareModel.getTitle(), shareModel.getLink()
                    , shareModel.getContent(), shareModel.getImageUrl()).share_wechatMoments();
        }else if(share_type.equals(TYPE_QQ)){
            ShareUtil.getInstance(this).initQQ(shareModel.getTitle(), shareModel.getLink()
                    , shareModel.getContent(), shareModel.getImageUrl()).share_qq();
        }else if(share_type.equals(TYPE_QZONE)){
            ShareUtil.getInstance(this).initQzone(shareModel.getTitle(), shareModel.getLink()
                    , shareModel.getContent(), shareModel.getImageUrl()).share_qzone();
        }else if(share_type.equals(TYPE_SINA)){
            // Sina receives one text holding title and link, plus the image URL, instead of
            // separate title, content and link fields.
            String shareContent = "我在我连网发现一个很不错的商品："+shareModel.getTitle()+",点击查看"+shareModel.getLink();
            ShareUtil.getInstance(this).initSina(shareContent, shareModel.getImageUrl()).share_sina();
        }
    }

    /*
     * 获取分销商品的Url
     */
    private void getShareUrl() {
        if(goodsDetail == null){
            return;
        }
        // Assumes getInfo() is non-null whenever goodsDetail is set.
        String gid = goodsDetail.getInfo().getGid();
        // The loading dialog is hidden again in onError or in onResponse.
        showLoadingDialog(true);
        Map<String,String> data = new HashMap<String, String>();
        data.put("gid",gid);
        data.put("userid",AppTools.getReleaseFunctionUserId());
        data.put("ver", Constants_Register.VersionCode+"");
        data.put("dvt", "2");
        // Is given the map only after all four fields are in it.
        Util.generateKey(data);
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl()+"v2/index.php/Home/Rebate/getGoodURL",new OkHttpClientManager.ResultCallback<String>(){

            @Override
            public void onError(Request request, Exception e) {
                showLoadingDialog(false);
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                // Skips the UI work when the activity is already finishing, which also leaves the
                // loading dialog untouched.
                if(isFinishing()){
                    return;
                }
                showLoadingDialog(false);
                // Responses that fail SignUtil's check end with a toast; no JSON is parsed.
                boolean flag = SignUtil.isSuccessful(response);
                if (!flag) {
                    AppTools.showToast(getApplicationContext(), "加载失败！");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject metaObject = jsonObject.getJSONObject("meta");
                    // When meta has no code, nothing is shown and no share happens.
                    if (!metaObject.isNull("code")) {
                        String resultCode = metaObject.getString("code");
                        String resultDesc = metaObject.getString("desc");
                        if ("200".equals(resultCode)) {
                            JSONObject bodyObject = jsonObject.getJSONObject("body");
                            String urlStr = "";
                            if (bodyObject.has("url")) {
                                urlStr = bodyObject.getString("url");
                            }
                            // With no URL the link stays empty, so the next click tries to fetch
                            // it again.
                            if(AppTools.isEmptyString(urlStr)){
                                return;
                            }
                            if(shareModel == null){
                                shareModel = new ShareModel();
                            }
                            shareModel.setLink(urlStr);
                            // Shares right away with the channel that was clicked while the
                            // request was in flight.
                            toShare();
                        } else {
                            AppTools.showToast(getApplicationContext(), resultDesc);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppTools.showToast(getApplicationContext(), "网络异常！");
                }
            }
        },data);
    }

    /**
     * 通知服务器分享行为已经产生
     * @param channel 分享渠道 微信好友：weixin 朋友圈：weixin_pengyouquan
     */
    private void sharedTrigger(String channel){
        if(goodsDetail == null) return;
        showLoadingDialog(true);
        Map<String,String> data = new HashMap<String, String>();
        data.put("gid" , goodsDetail.getInfo().getGid());
        // Sends the login id, while getShareUrl sends the release-function user id.
        data.put("userid", AppTools.getLoginId());
        data.put("channel",channel);
        data.put("ver", Constants_Register.VersionCode+"");
        data.put("dvt", "2");
        Util.generateKey(data);
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl()+ "v2/index.php/Home/Rebate/sharedTrigger",new OkHttpClientManager.ResultCallback<String>(){
            @Override
            public void onError(Request request, Exception e) {
                showLoadingDialog(false);
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                // Unlike getShareUrl, this callback does not check isFinishing before touching the
                // UI.
                showLoadingDialog(false);
                boolean flag = SignUtil.isSuccessful(response);
                if (!flag) {
                    AppTools.showToast(getApplicationContext(), "加载失败！");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject metaObject = jsonObject.getJSONObject("meta");
                    if (!metaObject.isNull("code")) {
                        String resultCode = metaObject.getString("code");
                        String resultDesc = metaObject.getString("desc");
                        if ("200".equals(resultCode)) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppTools.showToast(getApplicationContext(), "网络异常！");
                }
            }
        },data);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match, so cancelling the editor reports
        // nothing.
        if(resultCode == RESULT_OK && requestCode == RESULT_CODE_10001){
            // Reports the moments channel, then asks for the share-task red packet.
            sharedTrigger(TYPE_WOXINMOMENTS);
            complateShare(goodsDetail.getInfo().getGid());
        }
    }

    /*
     * 我信好友
     */
    public void woxinOnClick(View v){
        // share_type is set before the link check so that a pending getShareUrl response shares to
        // this channel.
        share_type = TYPE_WOXIN;
        if(!AppTools.isEmptyString(shareModel.getLink())){
            toShare();
        }else{
            getShareUrl();
        }
    }

    /*
     * 我信朋友圈
     */
    public void woxinMomentsOnClick(View v){
        share_type = TYPE_WOXINMOMENTS;
        if(!AppTools.isEmptyString(shareModel.getLink())){
            toShare();
        }else{
            getShareUrl();
        }
    }

    /*
     * 微信好友
     */
    public void wechatOnClick(View v){
        // requestPermissions is asynchronous, so the share proceeds without waiting for the user's
        // answer.
        checkPermissions(needPermissions);
        share_type = TYPE_WECHAT;
        if(!AppTools.isEmptyString(shareModel.getLink())){
            toShare();
        }else{
            getShareUrl();
        }
    }

    /*
     * 微信朋友圈
     */
    public void wechatMomentsOnClick(View v){
        checkPermissions(needPermissions);
        share_type = TYPE_WECHATMOMENTS;
        if(!AppTools.isEmptyString(shareModel.getLink())){
            toShare();
        }else{
            getShareUrl();
        }
    }

    /*
     * QQ
     */
    public void qqOnClick(View v){
        checkPermissions(needPermissions);
        share_type = TYPE_QQ;
        if(!AppTools.isEmptyString(shareModel.getLink())){
            toShare();
        }else{
            getShareUrl();
        }
    }

    /*
     * QQ空间
     */
    public void qzoneOnClick(View v){
        checkPermissions(needPermissions);
        share_type = TYPE_QZONE;
        if(!AppTools.isEmptyString(shareModel.getLink())){
            toShare();
        }else{
            getShareUrl();
        }
    }

    /*
     * 新浪微博
     */
    public void sinaOnClick(View v){
        checkPermissions(needPermissions);
        share_type = TYPE_SINA;
        if(!AppTools.isEmptyString(shareModel.getLink())){
            toShare();
        }else{
            getShareUrl();
        }
    }

    /**
     * Receives share outcomes from ShareUtil. The event value is a platform NAME, which is mapped
     * to the matching channel string for sharedTrigger.
     */
    @Subscriber(tag = "mbase_event_tag_share")
    private void onEventMainThread(MBaseEvent event) {
        if(event.getKey().equals(ShareUtil.TAG)){
            if (event.getValue().equals(QQ.NAME)) {
                //qq
                sharedTrigger(TYPE_QQ);
            } else if (event.getValue().equals(WechatMoments.NAME)) {
                //微信朋友圈
                sharedTrigger(TYPE_WECHATMOMENTS);
            } else if (event.getValue().equals(Wechat.NAME)) {
                //微信好友
                sharedTrigger(TYPE_WECHAT);
            } else if (event.getValue().equals(QZone.NAME)) {
                //qzone
                sharedTrigger(TYPE_QZONE);
            } else if (event.getValue().equals(SinaWeibo.NAME)) {
                //sina
                sharedTrigger(TYPE_SINA);
            }
        }
        // Runs for every event with this tag, even when the key is not ShareUtil.TAG or no
        // platform matched.
        complateShare(goodsDetail.getInfo().getGid());
    }

    /**
     * Posted when the in-app friend share finishes; it completes the red-packet task but sends no
     * sharedTrigger.
     */
    @Subscriber(tag = "shared_to_woxin_friend")
    public void shareToWoXin(MBaseEvent event){
        if(isFinishing())return;
        complateShare(goodsDetail.getInfo().getGid());
    }


    private void complateShare(String goodsId) {
        // The province and city come from the most recent location info. The returned code reports
        // whether the parameters passed verification; the callback and this activity are both
        // passed to the call.
        int loginCode = ConsumerRedPacketApi.completeRedPacketTask(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId, ConsumerApplication.getLatelyLocationInfoBean().mCityId, goodsId, RedPacketType.SHARE_GOODS, new BaseMetaCallBack<RedPacketTaskComplateResponse>() {

            @Override
            public void onSuccess(RedPacketTaskComplateResponse obj, int flag) {
                // With a body, the red-packet ids are passed on, but only while the activity is
                // still alive.
                if (obj.body != null) {
                    if (!isFinishing())
                        showOneChanceRedPacketDialog(obj.body.getHbreceiveinfoid(), obj.body.getTrdeno());
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo, int flag) {
                // Code 203 shows the "no red packet" dialog when one can be created, 201 shows the
                // server message, and every error is logged.
                if (errorCode == 203 && !isFinishing()) {
                    Dialog noRedPacketDialog = RedPacketActivityDialogUtis.createNoRedPacketDialog(RetailActivity.this);
                    if (noRedPacketDialog != null)
                        noRedPacketDialog.show();
                } else if (errorCode == 201) {
                    showToast(errorInfo);
                }
                Logger.d(errorInfo);
            }

        }, this);
        // A failed parameter verification is only logged; the user sees nothing.
        if (loginCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(loginCode));
        }
    }

    /**
     * 展示一次机会页面
     *
     * @param cid
     */
    private void showOneChanceRedPacketDialog(String cid, String orderNo) {
        Intent openDialogActivity = new Intent(this, OpenRedPacketDialogActivity.class);
        openDialogActivity.putExtra("open_red_packet_id", cid);
        openDialogActivity.putExtra("open_red_packet_trdneo", orderNo);
        // The store name extra is added only when it is not empty.
        if (!StringUtil.isEmpty(mStoreName)) {
            openDialogActivity.putExtra("open_red_packet_store_name", mStoreName);
        }
        // Opens the red-packet page in its not-yet-opened state.
        openDialogActivity.putExtra("open_red_packet_opening", false);
        startActivity(openDialogActivity);
    }


    @Override
    protected void onDestroy() {
        // Cancels the OkHttpUtils requests tagged with this activity before it is torn down.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
    private void checkPermissions(String... permissions) {
        // Only the permissions found by findDeniedPermissions are requested, all together under
        // PERMISSON_REQUESTCODE; an empty list requests nothing.
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is added when it is not granted, or when the platform says a rationale
            // should be shown.
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }
}
