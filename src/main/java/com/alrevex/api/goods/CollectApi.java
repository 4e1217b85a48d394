/*
 * Adds and removes user favourites, checking the required arguments locally before any request
 * goes out. Each method returns an int code from ParamVerifyCodeContainer: the code for the first
 * empty argument, or the success code once the request has been handed to getResquest.
 */
package com.alrevex.api.goods;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.goods.AddCollectResponse;
import com.alrevex.bean.goods.DeleteCollectResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;

public class CollectApi extends BaseApiImp {

    /**
     * 用户添加收藏
     *
     * @param userid
     * @param ccid
     * @param someid
     * @param b
     */
    public static int addCollect(String userid, String ccid, String someid,
                                 BaseMetaCallBack<AddCollectResponse> b,
                                 Object tag) {

        // The checks run in order and stop at the first failure, so with both userid and ccid
        // empty only the userid code is returned. No request is sent on any failure.
        if (StringUtil.isEmpty(userid)) {
            return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
        } else if (StringUtil.isEmpty(ccid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_05000001;
        } else if (StringUtil.isEmpty(someid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_05000002;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("ccid", ccid);
        params.put("someid", someid);


        String url = UrlContainer.addCollect();
        getResquest(url, params, b, tag);
        // The success code only means the arguments passed the checks and the request was started;
        // the server's answer arrives later through the callback b.
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 删除收藏信息
     * @param userid
     * @param collectids
     * @param b
     */
    public static int deleteCollect(String userid,String collectids,
                                    BaseMetaCallBack<DeleteCollectResponse> b, Object tag){

        // Same order as in addCollect: an empty userid is reported before an empty collectids, and
        // either failure returns before any request is built.
        if (StringUtil.isEmpty(userid)) {
            return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
        } else if (StringUtil.isEmpty(collectids)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_05000003;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("collectids", collectids);


        String url = UrlContainer.deleteCollect();
        getResquest(url, params, b,tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;

    }

}
