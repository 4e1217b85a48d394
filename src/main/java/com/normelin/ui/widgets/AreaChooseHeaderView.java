/*
 * Provides the header of an area picker: a search entry, the current location, the current
 * selection, up to three recent picks, a nationwide option and one or two hot labels derived from
 * the last cached selection. Taps are turned into names and resolved through selectZone, which
 * looks the name up as a province, city or area via AreaDBUtil depending on mSelectType. A found
 * item is reported through Callback. The view reads the shared ConsumerApplication.selectCityList
 * and seeds it on first use. Without a callback, no selection is reported.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.storages.caches.RecentAreaCache;
import com.normelin.models.storages.dbs.AreaDBUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.areas.AreaItem;
import com.alrevex.bean.areas.CityItem;
import com.alrevex.bean.areas.ProvinceItem;
import com.alrevex.bean.areas.SelectCityInfo;
import com.alrevex.utils.StringUtil;

public class AreaChooseHeaderView extends RelativeLayout implements View.OnClickListener {

    /**
     * Recent-pick labels, filled by index from selectCityList in initData.
     */
    private TextView[] mRecentTVs = new TextView[3];
    private Callback mCallback;
    private LinearLayout mSearchLL;
    private TextView mCurrentLocationCityTV;
    private TextView hotTV1,hotTV2;
    private TextView chinaTV;
    private TextView mCurrentSelectTV;
    private int mSelectType = 4;//选地址类型。1.省(只能选) 2.市(只能选) 3.县(只能选) 4.省、市、县(都能选)
    /**
     * Optional name shown as the current selection; when it is empty, initData falls back to the
     * located place name.
     */
    private String mCurrentArea;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public AreaChooseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AreaChooseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AreaChooseHeaderView(Context context) {
        super(context);
        initView();
    }

    /**
     * Only this constructor sets the select type and the current area; the other constructors keep
     * type 4 and no current area.
     */
    public AreaChooseHeaderView(Context context, int selecType ,String currentArea) {
        super(context);
        mSelectType = selecType;
        mCurrentArea = currentArea;
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.layout_city_choose_header,null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Views must be found before initData fills them.
        findViews();
        initData();
    }

    private void initData() {
        // When the shared recent list exists but is empty and a location name is known, the
        // located place is added as its first entry. It is then counted by the recent loop below
        // and can be found by getCurrSelectCityId.
        if (ConsumerApplication.selectCityList !=null && ConsumerApplication.selectCityList.size() == 0 && !TextUtils.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mLocationName) ) {
            SelectCityInfo selectCityInfo = new SelectCityInfo();
            selectCityInfo.selectName = ConsumerApplication.getLatelyLocationInfoBean().mLocationName;
            selectCityInfo.provid = ConsumerApplication.getLatelyLocationInfoBean().mProvinceId;
            selectCityInfo.cityid = ConsumerApplication.getLatelyLocationInfoBean().mCityId;
            selectCityInfo.areaid = ConsumerApplication.getLatelyLocationInfoBean().mAreaId;
            ConsumerApplication.selectCityList.add(selectCityInfo);
        }
        if (!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mLocationName)) {
            mCurrentLocationCityTV.setText(ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
        }

        if(!TextUtils.isEmpty(mCurrentArea)){
            mCurrentSelectTV.setText(mCurrentArea);
        }else{
            mCurrentSelectTV.setText(ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
        }
        
        // Only indexes below size minus one get a label. With 4 entries, labels 0 to 2 show
        // entries 0 to 2; with 2 entries, only label 0 shows and labels 1 and 2 are made
        // invisible; with 1 entry, none show.
        for (int i = 0; i < 3; i++) {
            if (i<(ConsumerApplication.selectCityList.size()-1)){
                mRecentTVs[i].setText(ConsumerApplication.selectCityList.get(i).selectName);
            }else{
                mRecentTVs[i].setVisibility(View.INVISIBLE);
            }
        }

        // Hot labels come from the last cached selection. An empty value or the nationwide value
        // hides both labels. A city match shows its province in the first label and hides the
        // second. Otherwise, an area match under the resolved city id shows its city and province.
        String lastSelect = RecentAreaCache.getLastSelect();
        if(TextUtils.isEmpty(lastSelect) || lastSelect.equals("全国")){
            hotTV1.setVisibility(View.GONE);
            hotTV2.setVisibility(View.GONE);
        }else{
            CityItem cityItem = AreaDBUtil.getCityByName(lastSelect);
            if( cityItem==null|| cityItem.provinceName ==null){
                AreaItem areaItem = AreaDBUtil.getAreaByNameAndCityId(lastSelect, getCurrSelectCityId(lastSelect));
                if(areaItem!=null && areaItem.provinceName!=null){
                    hotTV1.setText(areaItem.cityName);
                    hotTV2.setText(areaItem.provinceName);
                }
            }else{
                hotTV1.setText(cityItem.provinceName);
                hotTV2.setVisibility(View.GONE);
            }
        }
    }

    private void findViews() {
        mSearchLL = (LinearLayout) findViewById(R.id.ll_search);
        mCurrentLocationCityTV = (TextView) findViewById(R.id.tv_current_city);
        mCurrentSelectTV = (TextView) findViewById(R.id.tv_current_select);
        mRecentTVs[0] = (TextView) findViewById(R.id.tv_recent_1);
        mRecentTVs[1] = (TextView) findViewById(R.id.tv_recent_2);
        mRecentTVs[2] = (TextView) findViewById(R.id.tv_recent_3);
        hotTV1 = (TextView) findViewById(R.id.tv_hot_1);
        hotTV2 = (TextView) findViewById(R.id.tv_hot_2);
        chinaTV = (TextView) findViewById(R.id.tv_china);

        mSearchLL.setOnClickListener(this);
        mCurrentLocationCityTV.setOnClickListener(this);
        mCurrentSelectTV.setOnClickListener(this);
        for (int i = 0; i < 3; i++) {
            mRecentTVs[i].setOnClickListener(this);
        }
        chinaTV.setOnClickListener(this);
        hotTV1.setOnClickListener(this);
        hotTV2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a callback every tap is ignored, including search and nationwide.
        if(mCallback == null)return;
        int vid = view.getId();
        if (vid == R.id.ll_search) {
            mCallback.onAreaHeaderSearch();
        } else if (vid == R.id.tv_current_city) {
            selectCurrentZone(mCurrentLocationCityTV.getText().toString().trim());
        } else if(vid == R.id.tv_current_select){
            selectCurrentZone(mCurrentSelectTV.getText().toString().trim());
        }else if (vid == R.id.tv_recent_1) {
            selectRecent(mRecentTVs[0].getText().toString().trim());
        } else if (vid == R.id.tv_recent_2) {
            selectRecent(mRecentTVs[1].getText().toString().trim());
        } else if (vid == R.id.tv_recent_3) {
            selectRecent(mRecentTVs[2].getText().toString().trim());
        } else if (vid == R.id.tv_china) {
            mCallback.onAreaHeaderAllCountrySelect();
        } else if(vid == R.id.tv_hot_1){
            // Hot labels go through selectRecent, so they also get the nationwide and province
            // checks.
            selectRecent(hotTV1.getText().toString().trim());
        } else if(vid == R.id.tv_hot_2){
            selectRecent(hotTV2.getText().toString().trim());
        }
    }

    private void selectRecent(String s){
        if (StringUtil.isEmpty(s))
            return;
        // The nationwide value skips the lookup and is reported directly.
        if(s.equals("全国")){
            if(mCallback!=null){
                mCallback.onAreaHeaderAllCountrySelect();
            }
            return;
        }
        // A name containing 省 is refused with a toast unless provinces are allowed (type 1 or 4);
        // other names pass straight to selectCurrentZone.
        if(s.contains("省")){
            if(mSelectType==1||mSelectType==4){
            }else{
                ToastUtil.show("亲，不能选择省份哦");
                return;
            }
        }
        selectCurrentZone(s);
    }
    
    
    public void selectZone(String zoneName,String cityId){
        if(StringUtil.isEmpty(zoneName))return;
        // Names with a province-level marker are only ever tried as provinces, and for types 2 and
        // 3 nothing happens.
        if(zoneName.contains("自治区")||zoneName.contains("行政区")||zoneName.contains("省")){
            if(mSelectType==1||mSelectType==4){
                selectProvice(zoneName);
            }
            return;
        }
        // Types 2 and 4 try a city first and stop if one was reported. Types 1 and 2 never reach
        // the area lookup, so type 3 goes straight to areas and type 4 falls through to areas when
        // no city was reported.
        if(mSelectType!=1&&mSelectType!=3){
            if(selectCity(zoneName))
            return;
        }
        if (mSelectType == 1||mSelectType==2) return;
        selectArea(zoneName, cityId);
    }
    
    
    public void selectCurrentZone(String zoneName){
        selectZone(zoneName,getCurrSelectCityId(zoneName));
        
    }
    
    /**
     * Finds the first selectCityList entry whose selectName equals the name, or whose areaName or
     * selectName equals the mWhiteAreaMap mapping of the name, and returns its cityid. With no
     * match or no list, it asks AreaDBUtil instead.
     */
    private String getCurrSelectCityId(String zoneName){
        if (ConsumerApplication.selectCityList != null) {
            for (int i = 0; i < ConsumerApplication.selectCityList.size(); i++) {
                if(ConsumerApplication.selectCityList.get(i).selectName.equals(zoneName)||
                        !TextUtils.isEmpty(ConsumerApplication.selectCityList.get(i).areaName) && ConsumerApplication.selectCityList.get(i).areaName.equals(ConsumerApplication.mWhiteAreaMap.get(zoneName))||
                        ConsumerApplication.selectCityList.get(i).selectName.equals(ConsumerApplication.mWhiteAreaMap.get(zoneName))){
                    return ConsumerApplication.selectCityList.get(i).cityid;
                }
            }
        }
        return AreaDBUtil.getCityId(zoneName);
    }

    
    
    public boolean selectProvice(String proviceName){
        if(mSelectType!=1&&mSelectType!=4) return false;
        ProvinceItem provinceItem = AreaDBUtil.getProvinceByName(proviceName);
        // A looked-up item with no province id counts as not found and yields false.
        if (provinceItem.provinceId == null)
            return false;
        if (mCallback != null) {
            mCallback.onAreaHeaderProvinceSelect(provinceItem);
            return true;
        }
        return false;
    }

    public boolean selectCity(String cityName){
        CityItem cityItem = AreaDBUtil.getCityByName(cityName);
        // Returns true only when a city was found and reported to the callback.
        if (cityItem.provinceId == null)
            return false;
        if (mCallback != null) {
            mCallback.onAreaHeaderCitySelect(cityItem);
            return true;
        }
        return false;
    }

    public boolean selectArea(String areaName, String cityid) {
        AreaItem areaItem = AreaDBUtil.getAreaByNameAndCityId(areaName, cityid);
        // If the first lookup gave no city id and mWhiteAreaMap holds another name for this one,
        // the area is looked up again under that name with the same city id.
        if (TextUtils.isEmpty(areaItem.cityId) && ConsumerApplication.mWhiteAreaMap.get(areaName) != null) {
            areaItem = AreaDBUtil.getAreaByNameAndCityId(ConsumerApplication.mWhiteAreaMap.get(areaName), cityid);
        }
        // Success still requires a province id on the result, and true means the callback received
        // the area.
        if (areaItem.provinceId == null)
            return false;
        if (mCallback != null) {
            mCallback.onAreaHeaderAreaSelect(areaItem);
            return true;
        }
        return false;
    }
    //回调省市区数据,做统一处理
    public interface Callback {
        void onAreaHeaderSearch();//点击搜索框

        void onAreaHeaderAreaSelect(AreaItem item);//查找到地区地址

        void onAreaHeaderCitySelect(CityItem item);//查找到城市地址

        void onAreaHeaderProvinceSelect(ProvinceItem item);//查找到省份地址

        void onAreaHeaderAllCountrySelect();//选择了全国
    }
}
