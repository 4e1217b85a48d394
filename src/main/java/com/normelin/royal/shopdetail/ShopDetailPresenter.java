/*
 * Loads the details of one store. start calls loadData, which builds a signed
 * ShopHomeDetailInfoRequest, posts it asynchronously, parses the JSON reply with Gson, and passes
 * the body to the view only when the meta code is 200. The constructor registers itself with the
 * view through setPresenter.
 */
package com.normelin.royal.shopdetail;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.request.ShopHomeDetailInfoRequest;
import com.normelin.royal.okhttpengine.response.ShopHomeDetailInfoResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.tools.MD5;

public class ShopDetailPresenter implements ShopDetailContract.Presenter {

    private String storeid;
    private ShopDetailContract.View shopView;
    private Context context;

    public ShopDetailPresenter(Context context, ShopDetailContract.View view, String storeid) {
        shopView = view;
        this.context = context;
        shopView.setPresenter(this);
        this.storeid=storeid;
    }

    @Override
    public void start() {
        loadData();

    }

    public void loadData() {

        ShopHomeDetailInfoRequest request = new ShopHomeDetailInfoRequest();

        // Ids are copied only when they parse as integers, so storeid "42" gives 42; otherwise the
        // request field keeps the request class's default.
        if (!AppTools.isEmptyString(storeid) && AppTools.isInteger(storeid))
            request.storeid = Integer.valueOf(storeid);

        if (!AppTools.isEmptyString(AppTools.getLoginId()) && AppTools.isInteger(AppTools.getLoginId()))
            request.userid = Integer.valueOf(AppTools.getLoginId());

        request.ver = Constants_Register.VersionCode + "";
        request.dvt = "2";
        // request signature: MD5 over the parameters plus the shared signing key
        MD5 md5 = MD5.getInstance();
        // The signed string is dvt, storeid, userid and the version code concatenated in that
        // order, followed by the key; changing the order or the set of fields changes the
        // resulting hash.
        String mdReString = md5.getMD5String(request.dvt + request.storeid + request.userid + Constants_Register.VersionCode + "YOUR_REQUEST_SIGN_KEY");
        request.key = mdReString;

        String url = Constants_ShopDetail.storeDetailInfo;
        IHttpRequestSuccess iHttpRequestSuccess = new IHttpRequestSuccess() {

            @Override
            public void onResponse(String resultStr) {
                Gson gson = new Gson();
                // Gson throws on malformed JSON; a reply that parses to null, lacks meta, or has
                // any code other than 200 is dropped without notifying the view.
                ShopHomeDetailInfoResponse homeDetailInfoResponse = gson.fromJson(resultStr, new TypeToken<ShopHomeDetailInfoResponse>() {
                }.getType());

                if (homeDetailInfoResponse != null && homeDetailInfoResponse.meta != null && homeDetailInfoResponse.meta.code == 200) {
                    if (homeDetailInfoResponse.body != null) {
                        shopView.showView(homeDetailInfoResponse.body);
                    }
                }
            }
        };
        // postAsyn returns at once, and the view is updated later from onResponse.
        HttpRequestUtil.postAsyn(context, url, request, iHttpRequestSuccess);

    }

    @Override
    public void populateTask() {

    }

    @Override
    public void createTask(String title, String description) {

    }

    @Override
    public void updateTask(String title, String description) {

    }
}
