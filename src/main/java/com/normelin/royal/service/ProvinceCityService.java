package com.normelin.royal.service;

import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.bean.TownBean;
import com.alrevex.bean.TownShipData;

import java.util.List;

import org.json.JSONException;

/**
 * 省市地址的接口
 */
public interface ProvinceCityService
{
    boolean findFromTown(String townName) throws JSONException;

    boolean findFromUpTown(String townName) throws JSONException;

    /**
     * 同步省市区接口
     *
     * @param json 省市区json格式
     * @throws JSONException 无效的同步
     */
    void loadProvince(String json) throws JSONException;

    /**
     * Lists towns under the given parent id, one level below getParentIdArea.
     */
    List<TownBean> getParentIdTown(String parentId);

    /**
     * Loads town data from JSON; like loadProvince, it throws JSONException on invalid input.
     */
    void loadTown(String json) throws JSONException;

    void saveTownShipData(TownShipData townShipData) throws JSONException;

    /**
     * Returns every stored area with no parent filter, unlike getParentIdArea.
     */
    List<AreaBean> getAllArea();

    /**
     * Returns every stored city with no parent filter, unlike getParentIdCity.
     */
    List<CityBean> getAllCity();

    /**
     * 获得全国城市地址列表
     *
     * @return
     */
    List<ProvinceBean> getAllProvince();

    /**
     * 根据省份获得城市地址
     *
     * @param parentId 省份id
     * @return
     */
    List<CityBean> getParentIdCity(String parentId);

    /**
     * 根据城市获得区县地址
     *
     * @param areaId 城市id
     * @return
     */
    List<AreaBean> getParentIdArea(String areaId);

    /**
     * 加载城市地址列表输出为json格式
     *
     * @param jsonString json格式地址
     */
    void loadCity(String jsonString) throws JSONException;

    /**
     * 加载区县地址列表输出为json格式
     *
     * @param jsonString json格式地址
     */
    void loadArea(String jsonString) throws JSONException;

    /**
     * 根据城市名称获得城市id
     *
     * @param cityName 城市名称
     * @return
     */
    String getCityId(String cityName);

    /**
     * 根据城市id获得区县地址列表
     *
     * @param cityId 城市id
     * @return
     */
    List<AreaBean> getCityOfArea(String cityId);

    /**
     * 根据区县id获得省市县id地址列表
     *
     * @param areaname 区县id
     * @param cityName 城市名称
     * @return String[0] 获得当前区县地址的省份id
     * String[1] 获得当前区县地址的城市id
     * String[2]获得当前区县地址的区县id
     */
    String[] getProvinceIAndCityIdAndAreaId(String areaname, String cityName);

    /**
     * 根据城市名称或去城市地址id列表的数组地址
     *
     * @param cityName 城市名称
     * @param areaName 区县名
     * @return String[0] 城市id
     * String[1] 区县id
     */
    String[] getCityFromAreaName(String cityName, String areaName);

    /**
     * 根据城市id获得省份地址id列表
     *
     * @param cityId 城市id
     * @return
     */
    List<CityBean> getProvinceOfCity(String cityId);

    /**
     * 根据省份名称获得省份id
     *
     * @param provinceName 城市名称
     * @return
     */
    String[] getProvinceIdAndCityId(String provinceName);

    /**
     * 根据省份名称获得省份id
     *
     * @param provinceName 省份名称
     * @return
     */
    String getProvinceId(String provinceName);

    /**
     * Reverse of getProvinceId: maps a province id back to its name.
     */
    String getProvinceName(String provinceId);

    /**
     * 根据区县id获得区县地址
     *
     * @param areaId 区县地址id
     */
    String getAreaName(String areaId);

    /**
     * 获得当前城市名称
     *
     * @param cityId 城市id
     * @return
     */
    String getCityName(String cityId);

    String[] getProvinceIdAndCode(String cityId);
}
