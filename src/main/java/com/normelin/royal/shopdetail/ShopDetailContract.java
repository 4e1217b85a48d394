/*
 * Groups the view and presenter interfaces for the shop detail screen, each typed to the other
 * through BaseView and BasePresenter.
 */
package com.normelin.royal.shopdetail;

import com.normelin.royal.okhttpengine.response.ShopHomeDetailInfoResponse;

public class ShopDetailContract {
    interface View extends BaseView<Presenter> {

        /**
         * The presenter calls this with the body of a shop detail response whose meta code is 200.
         */
        void showView(ShopHomeDetailInfoResponse.Body body);
        void showEmptyTaskError();
        void showTasksList();
        void setTitle(String title);
        void setDescription(String description);
        boolean isActive();

    }

    interface Presenter extends BasePresenter {

        void populateTask();
        void createTask(String title, String description);
        void updateTask(String title, String description);


    }
}
