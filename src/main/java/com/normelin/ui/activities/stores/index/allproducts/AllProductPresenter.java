/*
 * Loads the all-products screen data for either a store or a factory and pushes each result into
 * the attached view. Store requests are built here as parameter maps posted to server paths, while
 * factory requests go through helpers that take the ids directly. Every callback runs
 * asynchronously and first checks that a view is still attached, so results arriving after
 * detachView are dropped. Network errors on product loads also call loadProductFailed, while
 * header errors only show a toast.
 */
package com.normelin.ui.activities.stores.index.allproducts;

import com.normelin.models.requests.factories.FactoryHotcategoryRequest;
import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;
import com.normelin.royal.bean.goods.IndexCustomGoodsCategoryBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.factories.FactoryGoodsRequestResult;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/***
 * 全部宝贝 商店和生产厂家的
 */
public class AllProductPresenter implements AllProductContract.Presenter {

    /**
     * Set by the constructor and attachView, and cleared by detachView; null means results have
     * nowhere to go.
     */
    private AllProductContract.View iView;

    public AllProductPresenter(AllProductContract.View iView) {
        this.attachView(iView);
    }

    @Override
    public void loadStoreProducts(String store_id, String page) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/getStoreClassGoodsList";
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("user_id", AppTools.getLoginId());
        maps.put("store_id", store_id);
        /** 0代表全部宝贝  */
        maps.put("class_id", "0");
        maps.put("page", page);
        // Pages are fixed at 20 items; the page number comes from the caller as a string and is
        // sent unchanged.
        maps.put("page_size", String.valueOf(20));
        // Runs on the finished map, after every parameter has been put.
        Util.generateKey(maps);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CustomCategoryGoodsBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (iView != null) {
                    iView.showToast("网络访问异常");
                    iView.loadProductFailed();
                }
            }

            @Override
            public void onResponse(CustomCategoryGoodsBean response) {
                // The response is handed over as is, with no null or meta code check, so the view
                // must handle both.
                if (iView != null) {
                    iView.showStoreProduct(response);
                }
            }

        }, maps);
    }

    @Override
    public void loadStoreHeadData(String mStoreId) {
        HashMap<String, String> mGoodsCaegoryParams = new HashMap<>();
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/getStoreClassList";
        mGoodsCaegoryParams.put("store_id", mStoreId);
        Util.generateKey(mGoodsCaegoryParams);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<IndexCustomGoodsCategoryBean>() {


            @Override
            public void onError(Request request, Exception e) {
                if (null != iView) {
                    iView.showToast("网络访问异常");
                }
            }

            @Override
            public void onResponse(IndexCustomGoodsCategoryBean response) {
                // A null response is ignored. Code 200 with an empty or null list also leaves the
                // view untouched, so it keeps any earlier header data.
                if (response != null) {
                    if (response.getMeta().getCode() == 200) {
                        List<IndexCustomGoodsCategoryBean.BodyBean.ListBean> data = response.getBody().getList();
                        if (data != null && data.size() > 0) {
                            if (iView != null) {
                                iView.addStoreHeadData(data);
                            }
                        }
                    } else {
                        // Other codes show the server's description only when it is non-empty;
                        // nothing else reports the failure.
                        if (!AppTools.isEmpty(response.getMeta().getDesc())) {
                            if (iView != null) {
                                iView.showToast(response.getMeta().getDesc());
                            }
                        }
                    }

                }
            }
        }, mGoodsCaegoryParams);
    }


    @Override
    public void loadFactoryHeadData(String mFactoryId) {
        // The factory header arrives as an unparsed string and is passed on raw, so parsing is
        // left to the view.
        FactoryHotcategoryRequest.reqeust(mFactoryId, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (null != iView) {
                    iView.showToast("网络访问异常");
                }
            }

            @Override
            public void onResponse(String response) {
                if (iView != null) {
                    iView.addFactoryHeadData(response);
                }
            }
        });

    }

    @Override
    public void loadFactoryProducts(String mFactoryId, String mGoodsCategoryId, String mSortType,
                                    String mSortKey, String mCurrentPageNum) {
        // Longitude and latitude come from the location held by ConsumerApplication and are turned
        // into strings by concatenation, longitude first.
        FactoryApi.getFactoryGoods(mFactoryId, mGoodsCategoryId, mSortType,
                mSortKey, mCurrentPageNum, ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "",
                ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "", new BaseMetaCallBack<FactoryGoodsRequestResult>() {

                    @Override
                    public void onSuccess(FactoryGoodsRequestResult content, int code) {
                        if (iView != null) {
                            iView.showFactoryProducts(content);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, int serverStatus) {
                        // The error code, message and server status are discarded; the view only
                        // gets a fixed toast and the failure signal.
                        if (iView != null) {
                            iView.showToast("网络访问异常");
                            iView.loadProductFailed();
                        }
                    }
                });
    }


    @Override
    public void attachView(AllProductContract.View iView) {
        this.iView = iView;
    }

    @Override
    public void detachView() {
        // Pending requests are not cancelled; their callbacks still run but skip the view because
        // of the null checks.
        this.iView = null;
    }
}
