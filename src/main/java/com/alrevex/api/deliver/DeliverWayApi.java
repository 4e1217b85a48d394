/*
 * Groups the store delivery-method calls: listing carriers and ship templates, reading a method's
 * fee config, marking a default method, and saving per-method or bulk settings. Each method builds
 * a HashMapNotNull of form fields, takes its URL from UrlContainer and passes both to the
 * inherited getResquest or postResquest. Nothing is cached, so the calls are independent of each
 * other. The three saveShippingConfig overloads share one endpoint but send different sets of
 * fields.
 */
package com.alrevex.api.deliver;

import android.text.TextUtils;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.bean.cityexpress.DeliverBasicResponse;
import com.alrevex.bean.cityexpress.SaveShippingConfigResponse;
import com.alrevex.bean.cityexpress.SendWayConfigResponse;
import com.alrevex.bean.cityexpress.TemplatesResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;

import java.util.HashMap;

/**
 * 获取快递列表 接口
 */

public class DeliverWayApi extends BaseApiImp {
    /**
     * 获取快递列表
     *
     * @param tag
     * @param callBack
     */
    public static void getStoreShippingList(String tag,
                                            BaseMetaCallBack<AllShippingListResponse> callBack) {
        String url = UrlContainer.getStoreShippingList();
        HashMap<String, String> paramsMap = new HashMapNotNull<>();
        // The map stays empty, so this request sends no fields of its own; tag is only forwarded
        // to postResquest.
        postResquest(url, paramsMap, callBack, tag);
    }

    /**
     * 自提 获取配送方式的配送费用  接口
     *
     * @param smid
     * @param mark
     * @param callBack
     */
    public static void getSendWayConfig(String smid,
                                        String mark,
                                        BaseMetaCallBack<SendWayConfigResponse> callBack) {
        String url = UrlContainer.getSendWayConfigUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("smid", smid);
        // This is the only call here that goes through getResquest rather than postResquest.
        getResquest(url, params, callBack, mark);
    }

    /**
     * 设置默认的配送方式
     *
     * @param smid
     * @param callBack
     */
    public static void setDefaultSend(String smid, BaseMetaCallBack<BaseMetaResponse> callBack) {
        String url = UrlContainer.setDefaultSend();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("smid", smid);
        // No mark is passed here, so the three-argument postResquest form is used, as it is in the
        // four-argument saveShippingConfig.
        postResquest(url, params, callBack);
    }

    /**
     * 新增|编辑物流的配送信息
     *
     * @param storeSendWayJson {"smid":1,"fare":5,"ship_template_id":"1"}
     * @param isDefault        1：默认，2：不默认
     * @param mark
     * @param callBack
     */
    public static void saveShippingConfig(String storeSendWayJson, int isDefault, String mark,
                                          BaseMetaCallBack<SaveShippingConfigResponse> callBack) {
        String url = UrlContainer.saveShippingConfigUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        // The int flag is turned into its decimal text, so 1 becomes "1" and 2 becomes "2". The
        // per-method settings travel inside store_send_way_json rather than as separate fields.
        params.put("is_def", String.valueOf(isDefault));
        params.put("store_send_way_json", storeSendWayJson);
        postResquest(url, params, callBack, mark);
    }

    /**
     * 新增|编辑物流的配送信息
     *
     * @param smid
     * @param fare
     * @param isDefault 1：默认，2：不默认
     * @param callBack
     */
    public static void saveShippingConfig(String smid,
                                          String fare,
                                          String isDefault,
                                          BaseMetaCallBack<SaveShippingConfigResponse> callBack) {
        String url = UrlContainer.saveShippingConfigUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("smid", smid);
        // fare is optional here: a null or empty fare, as judged by TextUtils.isEmpty, is left
        // out, whereas the five-argument overload below always puts it.
        if (!TextUtils.isEmpty(fare)) {
            params.put("fare", fare);
        }
        params.put("is_def", isDefault);
        postResquest(url, params, callBack);
    }

    /**
     * 新增|编辑物流的配送信息
     *
     * @param smid
     * @param fare
     * @param isDefault      1：默认，2：不默认
     * @param ship_template_id 物流模板id
     * @param callBack
     */
    public static void saveShippingConfig(String smid,
                                          String fare,
                                          String isDefault,
                                          String ship_template_id,
                                          BaseMetaCallBack<SaveShippingConfigResponse> callBack) {
        String url = UrlContainer.saveShippingConfigUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("smid", smid);
        params.put("fare", fare);
        params.put("is_def", isDefault);
        // This overload adds the template id to smid, fare and is_def, and puts all four values
        // whatever their content.
        params.put("ship_template_id", ship_template_id);
        postResquest(url, params, callBack, android.R.attr.tag);

    }

    /**
     * 获取模版列表  接口
     *
     * @param tag
     * @param callBack
     */
    public static void getStoreTemplateList(String tag, BaseMetaCallBack<TemplatesResponse> callBack) {
        String url = UrlContainer.getShipTemplates();
        HashMap<String, String> paramsMap = new HashMapNotNull<>();
        // As in getStoreShippingList, no fields are added to the map.
        postResquest(url, paramsMap, callBack, tag);
    }

    /**
     * 配送方式修改  接口
     *
     * @param smids    选中的物流smid  多个用英文状态下的 , 分隔
     * @param fares    运费 没有运费传0
     * @param defSmid  默认的物流smid
     * @param tag      请求的tag
     * @param callBack 请求的回调
     */
    public static void saveStoreShipping(String smids, String fares, String
            defSmid, String tag, BaseMetaCallBack<DeliverBasicResponse> callBack) {
        String url = UrlContainer.saveStoreShipping();
        HashMap<String, String> paramsMap = new HashMapNotNull<>();
        // smids, fares and def_smid are three parallel strings. Per the parameter notes, smids is
        // comma-separated and fares uses 0 for no freight, but this method only forwards them and
        // does not check that their entries line up.
        paramsMap.put("smids", smids);
        paramsMap.put("fares", fares);
        paramsMap.put("def_smid", defSmid);
        postResquest(url, paramsMap, callBack, tag);
    }


}
