/*
 * Fetches the details of one factory goods item by id and broadcasts the outcome. request builds
 * the signed POST form and hands the reply to whatever callback it is given. goodsRequest supplies
 * its own callback, which wraps the reply in a new instance of this class used as an event object
 * and posts it on the default EventBus under "tags_factory_goods_info". Each posted instance
 * carries the caller's goodsid and verificationTimillis and a success flag. It holds a body only
 * when the call succeeded.
 */
package com.normelin.models.requests.factories;

import com.google.gson.Gson;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.alrevex.bean.factories.FactoryGoodsInfoRequestResult;
import com.alrevex.bean.factories.FactoryGoodsInfoRequestResultBody;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class FactoryGoodsInfoRequest {

    /**
     * Copied unchanged from the goodsRequest argument into the event, so a subscriber can tell
     * which call an event answers.
     */
    private long verificationTimillis;

    private String goodsid;

    private boolean success;

    /**
     * Stays null unless the reply passed every check in onResponse.
     */
    private FactoryGoodsInfoRequestResultBody body;

    public long getVerificationTimillis() {
        return verificationTimillis;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setVerificationTimillis(long verificationTimillis) {
        this.verificationTimillis = verificationTimillis;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public FactoryGoodsInfoRequestResultBody getBody() {
        return body;
    }

    public void setBody(FactoryGoodsInfoRequestResultBody body) {
        this.body = body;
    }

    /**
     * Sends goodsid, the app VersionCode as ver, and a fixed dvt of "2". Util.generateOriginalKey
     * is called only after all of them are in the map.
     */
    public static void request(String goodsid, OkHttpClientManager.ResultCallback<String> callback) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Goods/goodsInfo";
        Map<String, String> params = new HashMap<String, String>();
        params.put("goodsid", goodsid);
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        Util.generateOriginalKey(params);
        OkHttpClientManager.postAsyn(url, callback, params);
    }

    /**
     * 根据商品id获取商品详细
     *
     * @param goodsid
     */
    public static void goodsRequest(final String goodsid, final long verificationTimillis) {
        request(goodsid, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure still posts an event, with success false and no body, so
                // subscribers hear about failures as well as replies.
                FactoryGoodsInfoRequest model = new FactoryGoodsInfoRequest();
                model.setVerificationTimillis(verificationTimillis);
                model.setSuccess(false);
                model.setGoodsid(goodsid);
                EventBus.getDefault().post(model, "tags_factory_goods_info");
            }

            @Override
            public void onResponse(String response) {
                FactoryGoodsInfoRequest model = new FactoryGoodsInfoRequest();
                model.setVerificationTimillis(verificationTimillis);
                model.setSuccess(false);
                model.setGoodsid(goodsid);
                try {
                    FactoryGoodsInfoRequestResult result = new Gson().fromJson(response, FactoryGoodsInfoRequestResult.class);
                    // Success needs all three: a meta, code 200 and a non-null body. For example,
                    // code 200 with a null body still posts success false. If Gson returns null
                    // for an empty response, getMeta throws here, and the catch below turns that
                    // into a failed event.
                    if (result.getMeta() != null && result.getMeta().getCode() == 200 && result.getBody() != null) {
                        model.setSuccess(true);
                        model.setBody(result.getBody());
                    } else {
                        model.setSuccess(false);
                    }
                } catch (Exception e) {
                    model.setSuccess(false);
                    e.printStackTrace();
                }
                // Posted after the try/catch, so a parse error still produces exactly one event
                // for this reply.
                EventBus.getDefault().post(model, "tags_factory_goods_info");
            }
        });
    }
}
