/*
 * Sends the signed POST for the combined factory and goods search page and returns the raw reply
 * to the caller's callback. Optional filters are added only when they carry a real value, while
 * location and paging fields are sent every time. Parsing the reply and handling its errors are
 * left entirely to the callback.
 */
package com.normelin.models.requests.factories;

import android.text.TextUtils;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

/*
v2/index.php/Factory/Search/index

- 搜索企业和商品首页

|参数名|类型|说明|
|:---- |:----- |:----- |
|distributor_industry_id |number   |经销商行业|
|provid |string   |省份ID|
|cityid |string   |城市ID|
|areaid |string   |区域ID|
|keyword     |string |搜索企业名称或商品名称
|longitude    |string |经度
|latitude   |string |纬度
|page   |string |页数
|pagesize   |string |每页条数

*/

public class FactorySearchIndexRequest {

    public static void request(String distributorIndustryId, String provinceId, String cityId, String areaId, String longitude, String latitude, String page,

                               String pageSize, String keyword, OkHttpClientManager.ResultCallback<String> callback) {

        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Search/index";

        Map<String, String> params = new HashMap<String, String>();

        // The industry id and the keyword are skipped only when they are null or empty.
        if (!TextUtils.isEmpty(distributorIndustryId)) {

            params.put("distributor_industry_id", distributorIndustryId);

        }

        // A region id of "0" is treated the same as an absent one. For example, provinceId "0"
        // with cityId "15" sends only cityid, so the region filters do not depend on each other.
        if (!TextUtils.isEmpty(provinceId) && !"0".equals(provinceId)) {
            params.put("provid", provinceId);

        }

        if (!TextUtils.isEmpty(cityId) && !"0".equals(cityId)) {

            params.put("cityid", cityId);

        }

        if (!TextUtils.isEmpty(areaId) && !"0".equals(areaId)) {

            params.put("areaid", areaId);

        }

        // These four fields are put even when null, since HashMap accepts null values, so whether
        // they are required is left to the caller.
        params.put("longitude", longitude);

        params.put("latitude", latitude);

        params.put("page", page);

        params.put("pagesize", pageSize);

        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);

        }

        params.put("ver", "" + Constants_Register.VersionCode);

        params.put("dvt", "2");

        // Called after every field, including ver and dvt, is in the map.
        Util.generateOriginalKey(params);

        OkHttpClientManager.postAsyn(url, callback, params);

    }

}
