/*
 * Holds the mall account grouped by year, each year carrying its monthly accounting rows.
 * getAccountingBeens flattens these into one list.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ShopMallAccounResponse
 * @Description:(商圈账户)
 */

public class ShopMallAccounResponse extends BaseMetaResponse {
    public List<BodyBean> body;
    public static class BodyBean {

        public int year ;
        public List<AccountingBean> accounting ;
        public static class AccountingBean {
            public int month ;
            public int year ;
            public String settleAmount ;
            /**
             * settleFlag is an int, while both amounts are Strings.
             */
            public int settleFlag ;
            public String unsettleAmount ;
        }
    }

    /**
     * Walks years, then each year's rows, in list order and collects every non-null row. A null
     * body, year, accounting list or row is skipped. It always returns a new list, which is empty
     * when body is null. For example, two years with 3 and 2 rows, one of them null, give 4 rows.
     */
    public static ArrayList<BodyBean.AccountingBean> getAccountingBeens(List<BodyBean> body) {
        ArrayList<BodyBean.AccountingBean> accountingBeens = new ArrayList<>();
        if (body != null) {
            for (BodyBean bodyBean : body) {
                if (bodyBean != null) {
                    if (bodyBean.accounting != null) {
                        for (BodyBean.AccountingBean accountingBean : bodyBean.accounting) {
                            if (accountingBean != null) {
                                accountingBeens.add(accountingBean);
                            }
                        }
                    }
                }
            }
        }
        return accountingBeens;
    }
}
