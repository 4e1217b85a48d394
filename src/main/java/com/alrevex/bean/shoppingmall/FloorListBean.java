/*
 * Holds the floor list reply. Its body is a list of FloorsBean entries that stays null until
 * populated.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * @ClassName: FloorListBean
 * @Description:(楼层列表)
 */
public class FloorListBean extends BaseMetaResponse {
    public List<FloorsBean> body;
}
