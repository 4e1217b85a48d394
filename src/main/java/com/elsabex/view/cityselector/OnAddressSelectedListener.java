package com.elsabex.view.cityselector;

import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.alrevex.bean.cityexpress.DistrictListResponse;
import com.alrevex.bean.cityexpress.ProvinceListResponse;

/**
 * 地址选择监听器接口
 */
public interface OnAddressSelectedListener {

    /** 地址选择成功后回调
     *
     * @param district 地区实体对象(可能为空)
     * @param province 省实体对象
     * @param city 城市实体对象
     * @param area 区域实体对象（可能为空）
     */
    public void onAddressSelected(DistrictListResponse.Body district, ProvinceListResponse.Body province, CityBean city,
                                  AreaBean area);

}
