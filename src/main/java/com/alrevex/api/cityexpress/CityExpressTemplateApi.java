/*
 * Wraps the four server calls for same-city express shipping templates: create, list, delete and
 * fetch detail. Each static method takes its endpoint from UrlContainer, fills a HashMapNotNull
 * with form fields and hands url, map, callback and mark to the inherited postResquest. No state
 * is kept between calls, so they can be made in any order.
 */
package com.alrevex.api.cityexpress;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.cityexpress.CreateTemplateResponse;
import com.alrevex.bean.cityexpress.TemplateDetailResponse;
import com.alrevex.bean.cityexpress.TemplateListResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;

/**
 * 同城快递模板相关api
 */
public class CityExpressTemplateApi extends BaseApiImp {
    //新建模板
    public static void createTemplate(String userid, String storeid, String template_name, String send_hours, String pricing_type, String smid, String free_ship_num, String free_ship_amount, String ship_fee_json, String mark, BaseMetaCallBack<CreateTemplateResponse> callBack) {
        String url = UrlContainer.getCreateTemplateUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userid);
        params.put("storeid", storeid);
        params.put("template_name", template_name);
        params.put("send_hours", send_hours);
        params.put("pricing_type", pricing_type);
        params.put("smid", smid);
        // The two free-shipping thresholds are optional: each is put only when StringUtil.isEmpty
        // reports it has content, so passing null or "" leaves the field out of the request. Every
        // other field is put unconditionally.
        if (!StringUtil.isEmpty(free_ship_num)) params.put("free_ship_num", free_ship_num);
        if (!StringUtil.isEmpty(free_ship_amount))
            params.put("free_ship_amount", free_ship_amount);
        // ship_fee_json is passed through as one already-serialised string; this method neither
        // builds nor checks its JSON.
        params.put("ship_fee_json", ship_fee_json);
        postResquest(url, params, callBack, mark);
    }


    //获取模板列表
    public static void getTemplateList(String storeid, String mark, BaseMetaCallBack<TemplateListResponse> callBack) {
        String url = UrlContainer.getTemplateList();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        postResquest(url, params, callBack, mark);
    }

    //删除模板
    public static void delTemplate(String shipTemplateId, String userId, String storeId, String mark, BaseMetaCallBack<CreateTemplateResponse> callBack) {

        String url = UrlContainer.getDelTemplateUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        // Deleting sends the template id together with the owning user and store ids, while
        // getTemplateDetail sends only the template id.
        params.put("ship_template_id", shipTemplateId);
        params.put("userid", userId);
        params.put("storeid", storeId);
        postResquest(url, params, callBack, mark);
    }

    //获取模板详情
    public static void getTemplateDetail(String shipTemplateId, String mark, BaseMetaCallBack<TemplateDetailResponse> callBack) {
        String url = UrlContainer.getTemplateDetailUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("ship_template_id", shipTemplateId);
        postResquest(url, params, callBack, mark);
    }


}
