/*
 * Runs a three-level picker: districts and then provinces are fetched through
 * CityExpressDistrictSelectApi callbacks, and cities are looked up through provinceCityService on
 * a worker thread and handed back through a Handler. A single ListView swaps between one adapter
 * per level as tabIndex changes. Tapping a row loads the next level, and tapping a tab header
 * shows a level that is already loaded. districtIndex, provinceIndex and cityIndex hold positions
 * in those adapters, and sendSelectedData turns them into the result passed to
 * OnAddressSelectedListener.
 */
package com.elsabex.view.cityselector;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressDistrictSelectApi;
import com.alrevex.bean.cityexpress.DistrictListResponse;
import com.alrevex.bean.cityexpress.ProvinceListResponse;

import java.util.List;

/**
 * 地址选择器
 */
public class AddressSelector implements AdapterView.OnItemClickListener {

    /**
     * tabIndex holds one of the four level codes, and that code picks both the adapter on screen
     * and the branch that onItemClick takes. INDEX_INVALID marks "nothing chosen" in the three
     * position fields.
     */
    private static final int INDEX_INVALID = -1;
    private static final int INDEX_TAB_DISTRICT = 0;
    private static final int INDEX_TAB_PROVINCE = 1;
    private static final int INDEX_TAB_CITY = 2;
    private static final int INDEX_TAB_AREA = 3;
    /**
     * Starts on the district level, and showDistrict sets it again once the data arrives.
     */
    private int tabIndex = INDEX_TAB_DISTRICT;
    private final Context context;
    /**
     * Message.what codes shared by the worker threads and the handler below.
     */
    private static final int LOAD_CITY_DATA = 2;
    private static final int LOAD_AREA_DATA = 3;
    /**
     * These are positions in the current adapters' lists, not ids. Picking a district resets the
     * province and city positions, and picking a province resets the city position.
     */
    private int districtIndex = INDEX_INVALID;
    private int provinceIndex = INDEX_INVALID;
    private int cityIndex = INDEX_INVALID;

    private TextView tvDistrict;
    private TextView tvProvince;
    private TextView tvCity;

    private DistrictAdapter districtAdapter;
    private ProvinceAdapter provinceAdapter;
    private AreaAdapter areaAdapter;
    private CityAdapter cityAdapter;
    private ProgressBar progressBar;
    private ListView listView;
    private View view;
    private ProvinceCityService provinceCityService;
    // District whose province list was requested last. Responses for any other district are ignored.
    private String pendingDistrictId;
    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that constructs the selector, and the views are updated on that thread. A message carrying a
     * null list is dropped, and the current level stays on screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_CITY_DATA:
                    if (msg.obj == null) break;

                    // Unchecked cast: in this class only loadCityData sends LOAD_CITY_DATA, and it
                    // always carries the result of getParentIdCity.
                    List<CityBean> cityList = (List<CityBean>) msg.obj;
                    if (cityList != null)
                        showCity(cityList);
                    break;
                case LOAD_AREA_DATA:
                    if (msg.obj == null) break;

                    List<AreaBean> areaList = (List<AreaBean>) msg.obj;
                    if (areaList != null)
                        showArea(areaList);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private View indicator;
    private OnAddressSelectedListener onAddressSelectedListener;
    private onCloseListener onCloseListener;

    /**
     * Views are inflated before loadDistrictData starts, because its callbacks use progressBar and
     * listView.
     */
    public AddressSelector(Context context) {
        this.context = context;
        provinceCityService = new ProviceCityServiceImpl();
        initViews();
        loadDistrictData();
    }

    /**
     * A null or empty list returns before anything changes, so the previous adapter and tab stay
     * as they were. The adapter is created once and refilled through setNew after that. setAdapter
     * runs in both cases, which also makes the ListView redraw with the new list.
     */
    private void showDistrict(List<DistrictListResponse.Body> districtItemList) {
        if (districtItemList == null || districtItemList.size() <= 0) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        if (districtAdapter == null) {
            districtAdapter = new DistrictAdapter(districtItemList);
        } else {
            districtAdapter.setNew(districtItemList);
        }
        listView.setAdapter(districtAdapter);
        tabIndex = INDEX_TAB_DISTRICT;
    }

    private void loadDistrictData() {
        CityExpressDistrictSelectApi.getDistrictList("", new BaseMetaCallBack<DistrictListResponse>() {
            @Override
            public void onSuccess(DistrictListResponse dictRespons, int code) {
                // showDistrict sets tabIndex, so the tab visibility and indicator updates must
                // come after it.
                AddressSelector.this.showDistrict(dictRespons.body);
                updateTabsVisibility();
                updateIndicator();
            }

            @Override
            public void onError(int code, String des, int requsetId) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, des, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadProvinceData(final String districtId) {
        // Hidden again in onSuccess or onError.
        progressBar.setVisibility(View.VISIBLE);
        // Recorded before the request so that a later call for another district overwrites it.
        // Example: tapping district A and then B sets this to B, so A's late response fails the
        // check in its callback and returns without touching the list.
        pendingDistrictId = districtId;
        CityExpressDistrictSelectApi.getProvinceByDistrict(districtId, "", new BaseMetaCallBack<ProvinceListResponse>() {
            @Override
            public void onSuccess(ProvinceListResponse provinceListResp, int code) {
                if (!TextUtils.equals(districtId, pendingDistrictId)) return;
                progressBar.setVisibility(View.GONE);
                showProvince(provinceListResp.body);
            }

            @Override
            public void onError(int code, String des, int requsetId) {
                if (!TextUtils.equals(districtId, pendingDistrictId)) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, des, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An empty or null list means the district has no provinces, so the selection is sent at once.
     * Only the district is set in that result, because onItemClick already dropped the province
     * and city adapters.
     */
    private void showProvince(List<ProvinceListResponse.Body> provinceList) {
        if (provinceList != null && provinceList.size() > 0) {
            progressBar.setVisibility(View.GONE);
            if (provinceAdapter == null) {
                provinceAdapter = new ProvinceAdapter(provinceList);
            } else {
                provinceAdapter.setNew(provinceList);
            }
            listView.setAdapter(provinceAdapter);
            tabIndex = INDEX_TAB_PROVINCE;
            updateTabsVisibility();
            updateIndicator();
        } else {
            sendSelectedData();
        }

    }

    /**
     * Runs the service lookup on a new thread for each call and posts the list to handler, which
     * calls showCity on the handler's thread.
     */
    private void loadCityData(final String provinceId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CityBean> parentIdCity = provinceCityService.getParentIdCity(provinceId);
                Message message = Message.obtain(handler, LOAD_CITY_DATA, parentIdCity);
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Same pattern as loadCityData, delivering LOAD_AREA_DATA to showArea.
     */
    private void loadAreaData(final String cityId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AreaBean> parentIdArea = provinceCityService.getParentIdArea(cityId);
                Message message = Message.obtain(handler, LOAD_AREA_DATA, parentIdArea);
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * There is no emptiness check here. An empty list still installs the adapter and switches to
     * the city level, but updateTabsVisibility then hides tvCity because its list is empty.
     */
    private void showCity(List<CityBean> cityList) {
        progressBar.setVisibility(View.GONE);
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(cityList);
        } else {
            cityAdapter.setNew(cityList);
        }
        listView.setAdapter(cityAdapter);
        tabIndex = INDEX_TAB_CITY;
        updateTabsVisibility();
        updateIndicator();
    }

    /**
     * updateIndicator has no case for INDEX_TAB_AREA, so after this runs the indicator stays where
     * it was.
     */
    private void showArea(List<AreaBean> areaList) {
        progressBar.setVisibility(View.GONE);
        if (areaAdapter == null) {
            areaAdapter = new AreaAdapter(areaList);
        } else {
            areaAdapter.setNew(areaList);
        }
        listView.setAdapter(areaAdapter);
        tabIndex = INDEX_TAB_AREA;
        updateTabsVisibility();
        updateIndicator();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // tabIndex tells which adapter the clicked position belongs to.
        switch (tabIndex) {
            case INDEX_TAB_DISTRICT:
                DistrictListResponse.Body districtBean = districtAdapter.getItem(position);
                tvDistrict.setText(districtBean.district_name);
                tvProvince.setText("请选择");
                tvCity.setText("请选择");
                districtAdapter.setDistrictSelectedIndex(position);
                districtIndex = position;
                provinceIndex = INDEX_INVALID;
                cityIndex = INDEX_INVALID;
                // Dropping the lower adapters makes updateTabsVisibility hide their tabs. It also
                // makes sendSelectedData report null for those levels until new data is loaded.
                // Their lists are cleared in place first.
                if (provinceAdapter != null) {
                    provinceAdapter.getData().clear();
                    provinceAdapter = null;
                }
                if (cityAdapter != null) {
                    cityAdapter.getData().clear();
                    cityAdapter = null;
                }
                loadProvinceData(districtBean.district_id);
                break;

            case INDEX_TAB_PROVINCE:
                ProvinceListResponse.Body provinceBean = provinceAdapter.getItem(position);
                tvProvince.setText(provinceBean.province);
                tvCity.setText("请选择");
                provinceAdapter.setProvinceSelectedIndex(position);
                provinceIndex = position;
                cityIndex = INDEX_INVALID;
                if (cityAdapter != null) {
                    cityAdapter.getData().clear();
                    cityAdapter = null;
                }
                // Cities are looked up by provid, and the result comes back later through handler
                // as LOAD_CITY_DATA.
                loadCityData(provinceBean.provid);
                break;
            case INDEX_TAB_CITY:
                CityBean cityBean = cityAdapter.getItem(position);
                cityIndex = position;
                tvCity.setText(cityBean.getCity());
                cityAdapter.setCitySelectedIndex(position);
                // The city is the last level handled here, so the selection is sent at once
                // without a press on the ensure button.
                sendSelectedData();
                break;
        }
    }

    protected View getView() {
        //返回给对话框显示
        return view;
    }

    private void initViews() {
        // Inflated with a null parent because the root view is later handed to the dialog through
        // getView.
        view = LayoutInflater.from(context).inflate(R.layout.address_selector, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        listView = (ListView) view.findViewById(R.id.listView);
        indicator = view.findViewById(R.id.indicator);

        tvDistrict = (TextView) view.findViewById(R.id.tv_district);
        tvProvince = (TextView) view.findViewById(R.id.tv_province);
        tvCity = (TextView) view.findViewById(R.id.tv_city);
        TextView tvEnsure = (TextView) view.findViewById(R.id.tv_ensure);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the close icon does nothing.
                if (onCloseListener != null) {
                    onCloseListener.closeDialog();
                }
            }
        });
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever levels are chosen so far; any level not chosen arrives as null.
                sendSelectedData();
            }
        });
        tvDistrict.setOnClickListener(new OnDistrictTabClickListener());
        tvProvince.setOnClickListener(new OnProvinceTabClickListener());
        tvCity.setOnClickListener(new OnCityTabClickListener());
        listView.setOnItemClickListener(this);
    }

    /**
     * Shows the already loaded district list again and scrolls to the chosen row. Nothing is
     * reloaded.
     */
    private class OnDistrictTabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            tabIndex = INDEX_TAB_DISTRICT;
            listView.setAdapter(districtAdapter);
            if (districtIndex != INDEX_INVALID) {
                listView.setSelection(districtIndex);
            }
            updateTabsVisibility();
            updateIndicator();
        }
    }

    /**
     * The province tab is visible only while provinceAdapter holds data, so the adapter set here
     * comes from the last province load.
     */
    private class OnProvinceTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            tabIndex = INDEX_TAB_PROVINCE;
            listView.setAdapter(provinceAdapter);
            if (provinceIndex != INDEX_INVALID) {
                listView.setSelection(provinceIndex);
            }
            updateTabsVisibility();
            updateIndicator();
        }
    }

    /**
     * Same as the other tab listeners, for the city level.
     */
    private class OnCityTabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            tabIndex = INDEX_TAB_CITY;
            listView.setAdapter(cityAdapter);
            if (cityIndex != INDEX_INVALID) {
                listView.setSelection(cityIndex);
            }
            updateTabsVisibility();
            updateIndicator();
        }
    }

    /**
     * A tab header is shown only when its adapter exists and holds at least one entry. setSelected
     * receives true for every tab except the current one, so the current tab is the only one left
     * unselected.
     */
    private void updateTabsVisibility() {
        tvDistrict.setVisibility(districtAdapter == null || districtAdapter.getData() == null || districtAdapter.getData().size() <= 0 ? View.GONE : View.VISIBLE);
        tvProvince.setVisibility(provinceAdapter == null || provinceAdapter.getData() == null || provinceAdapter.getData().size() <= 0 ? View.GONE : View.VISIBLE);
        tvCity.setVisibility(cityAdapter == null || cityAdapter.getData() == null || cityAdapter.getData().size() <= 0 ? View.GONE : View.VISIBLE);

        tvDistrict.setSelected(tabIndex != INDEX_TAB_DISTRICT);
        tvProvince.setSelected(tabIndex != INDEX_TAB_PROVINCE);
        tvCity.setSelected(tabIndex != INDEX_TAB_CITY);
    }

    private void updateIndicator() {
        // Posted to the root view so that the tab's position and width are read later rather than
        // during this call. The switch reads tabIndex when the runnable runs, not when it is
        // posted.
        view.post(new Runnable() {
            @Override
            public void run() {
                switch (tabIndex) {
                    case INDEX_TAB_DISTRICT:
                        buildIndicatorAnimatorTowards(tvDistrict).start();
                        break;
                    case INDEX_TAB_PROVINCE:
                        buildIndicatorAnimatorTowards(tvProvince).start();
                        break;
                    case INDEX_TAB_CITY:
                        buildIndicatorAnimatorTowards(tvCity).start();
                        break;
                }
            }
        });
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
        this.onAddressSelectedListener = onAddressSelectedListener;
    }

    /**
     * Each level is reported only when its adapter exists, its position is set and its list is not
     * empty; otherwise that level is null. Example: after picking district 2 and province 0 with
     * no city, the listener gets the district at 2, the province at 0, null and null. The fourth
     * argument is always null here.
     */
    private void sendSelectedData() {
        if (onAddressSelectedListener != null) {
            DistrictListResponse.Body districtResponse = null;
            if (districtAdapter != null && districtIndex != INDEX_INVALID && (districtAdapter != null && districtAdapter.getData().size() != 0)) {
                districtResponse = districtAdapter.getItem(districtIndex);
            }
            ProvinceListResponse.Body province = null;
            if (provinceAdapter != null && provinceIndex != INDEX_INVALID && (provinceAdapter != null && provinceAdapter.getData().size() != 0)) {
                province = provinceAdapter.getItem(provinceIndex);
            }
            CityBean city = null;
            if (cityAdapter != null && cityIndex != INDEX_INVALID && (cityAdapter != null && cityAdapter.getData().size() != 0)) {
                city = cityAdapter.getItem(cityIndex);
            }
            onAddressSelectedListener.onAddressSelected(districtResponse, province, city, null);
        }

    }

    private AnimatorSet buildIndicatorAnimatorTowards(TextView textView) {
        // Moves the indicator from its current X to the tab's X. Example: from 0 to 240, while the
        // width goes from 120 to the tab's measured width of, say, 96, with both values on the
        // same fast-out-slow-in curve.
        ObjectAnimator x = ObjectAnimator.ofFloat(indicator, "X", indicator.getX(), textView.getX());

        final ViewGroup.LayoutParams params = indicator.getLayoutParams();
        ValueAnimator width = ValueAnimator.ofInt(params.width, textView.getMeasuredWidth());
        // View has no width setter for ObjectAnimator to drive. Each frame therefore writes the
        // value into the layout params and reapplies them, which triggers a new layout.
        width.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.width = (int) animation.getAnimatedValue();
                indicator.setLayoutParams(params);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.playTogether(x, width);
        return animatorSet;
    }

    /**
     * Lets the host close the container when the close icon is tapped; CitySelectorDialog
     * dismisses itself in response.
     */
    public interface onCloseListener {
        void closeDialog();
    }

    public void setOnCloseListener(onCloseListener onCloseListener_) {
        onCloseListener = onCloseListener_;
    }

}
