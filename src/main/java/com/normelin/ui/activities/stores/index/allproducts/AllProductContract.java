/*
 * Defines the two sides of the all-products screen. The presenter starts loads of a store's or a
 * factory's category header and product pages. The view receives each result, a toast, or a
 * failure signal.
 */
package com.normelin.ui.activities.stores.index.allproducts;

import com.normelin.royal.BasePresenter;
import com.normelin.royal.IView;
import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;
import com.normelin.royal.bean.goods.IndexCustomGoodsCategoryBean;
import com.alrevex.bean.factories.FactoryGoodsRequestResult;

import java.util.List;

public interface AllProductContract {
    interface View extends IView {
        /**
         * 添加商店的顶部分类数据
         * @param datas
         */
        void addStoreHeadData(List<IndexCustomGoodsCategoryBean.BodyBean.ListBean> datas);

        /**
         * 显示商店的所有宝贝
         * @param bean
         */
        void showStoreProduct(CustomCategoryGoodsBean bean);

        /**
         * 添加厂家 商店的顶部分类数据
         * @param responseBody
         */
        void addFactoryHeadData(String responseBody);
        void showFactoryProducts(FactoryGoodsRequestResult requestResult);
        /**
         * Called only when a product page fails to load. A failed header load just shows a toast,
         * so this is where the view can end its loading state.
         */
        void loadProductFailed();

    }

    interface Presenter extends BasePresenter<View> {
        void loadStoreProducts(String store_id, String pageNum);

        void loadStoreHeadData(String mStoreId);
        void loadFactoryHeadData(String factoryId);
        void loadFactoryProducts(String id, String category, String sortType, String sortKey, String pageNum);
    }
}
