/*
 * Response whose body is an ArrayList of GoodsCategoryModuleBean category groups.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

//分类返回
public class GetGoodsCategoriesResponse extends BaseMetaResponse {

    public ArrayList<GoodsCategoryModuleBean> body;
}
