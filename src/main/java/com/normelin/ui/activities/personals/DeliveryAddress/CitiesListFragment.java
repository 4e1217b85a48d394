/*
 * Shows the delivery city picker, filled from the city list that ShipAddressApi returns. Popular
 * cities become tappable rows in a list header, and common cities fill an alphabetic
 * CitySortAdapter list driven by a letter side bar. Tapping a city from either place posts a
 * PoiInputData built from its amap name on EventBus, under the tag
 * reload_poi_data_from_city_selector. initView must run before loadCities, because the response is
 * written into the views and the adapter that initView creates.
 */
package com.normelin.ui.activities.personals.DeliveryAddress;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.SideBar;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.person.ShipAddressApi;
import com.alrevex.bean.areas.PoiInputData;
import com.alrevex.bean.areas.ShippingCitiesResponse;
import com.alrevex.bean.areas.ShippingCitiesResponse.BodyBean;
import com.alrevex.bean.areas.ShippingCitiesResponse.BodyBean.CommonCityListBean;
import com.alrevex.bean.areas.ShippingCitiesResponse.BodyBean.PopularCityListBean;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CitiesListFragment extends MBaseFragment {

	private SideBar sideBar;
	private ListView listCity;

    private LinearLayout sortHeadContent;

    private TextView locationCity;
    private TextView locationAddress;
    
    /**
     * Same list object the adapter holds; setNew replaces its contents in place, so it mirrors the
     * shown cities.
     */
    private List<CommonCityListBean> dataList;

    private CitySortAdapter adapter;

    /**
     * Takes no arguments; all data comes from the network call and the cached location.
     */
    public static CitiesListFragment getInstance() {
        CitiesListFragment fragment = new CitiesListFragment();
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.layout_window_city_selector);
        initView();
        loadCities();
    }

    private void chooseCityToReloadPoiData(String poi_input_key) {
        // The city name fills both fields of the event.
        EventBus.getDefault().post(new PoiInputData(poi_input_key, poi_input_key), "reload_poi_data_from_city_selector");
    }

    private void initView() {
        sideBar = (SideBar) findViewById(R.id.sideBar);
        listCity = (ListView) findViewById(R.id.list_city);
        locationCity = (TextView) findViewById(R.id.locationCity);
        locationAddress = (TextView) findViewById(R.id.locationAddress);

        // The header goes in before setAdapter, which older Android releases require. addHeadView
        // also sets sortHeadContent, which updateHeadView needs.
        listCity.addHeaderView(addHeadView());
        dataList=new ArrayList<CommonCityListBean>();
        adapter =new CitySortAdapter(getActivity(), dataList);
        adapter.setOnItemClickListener(new CitySortAdapter.OnItemClickListener() {
			@Override
			public void onClick(CommonCityListBean item) {
				chooseCityToReloadPoiData(item.getAmap_name());
			}
		});
        listCity.setAdapter(adapter);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is used; -1 means no city starts
				// with it, and the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
                    listCity.setSelection(position);
				}
			}
		});
        if(!AppTools.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mCityName)){
        	locationCity.setText(ConsumerApplication.getLatelyLocationInfoBean().mCityName);
        }
        if(!AppTools.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mLocationName)){
        	locationAddress.setText(ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
        }
    }
    
    private void loadCities(){
   	 	showMBaseWaitDialog();
   	 	ShipAddressApi.getCityList("getCity", new BaseMetaCallBack<ShippingCitiesResponse>() {
			@Override
			public void onSuccess(final ShippingCitiesResponse shippingCitiesVo,int id) {
				// The response may arrive after the fragment has left its activity; then it
				// returns before touching the dialog or any view.
				if(getActivity()==null||getActivity().isFinishing()||isDetached()){
		       	 	return;
			    }
		       	closeMBaseWaitDialog();
		       	showData(shippingCitiesVo.getBody());
			}

			@Override
			public void onError(final int errorCode, final String msg,int id) {
				if(getActivity()==null||getActivity().isFinishing()||isDetached()){
		       	 	return;
			    }
		       	// Errors only close the wait dialog; no message is shown, and the list keeps
		       	// whatever it had.
		       	closeMBaseWaitDialog();
			}
		});
    }
    
    private void showData(BodyBean cityInfo){
    	// A missing body, or an empty popular or common list, leaves that part of the screen as it
    	// was.
    	if(cityInfo!=null){
    		List<PopularCityListBean> hot = cityInfo.getPopularCityList();
    		if(hot!=null&&hot.size()>0){
    			updateHeadView(hot);
    		}
    		List<CommonCityListBean> common = cityInfo.getCommonCityList();
    		if(common!=null&&common.size()>0){
    			showCity(common);
    		}
    	}
    }
    
    private void showCity(List<CommonCityListBean> commonCities){
    	adapter.setNew(commonCities);
    	ArrayList<String> list = new ArrayList<String>();
    	// Adds one entry per city with a non-empty aleph, in list order, so repeated letters reach
    	// the side bar as they are.
    	for(CommonCityListBean bean:commonCities){
    		if(!TextUtils.isEmpty(bean.getAleph())){
    			list.add(bean.getAleph());
    		}
    	}
    	if(list.size()>0){
    		sideBar.setShowString(list);
    	}
    }

    private View addHeadView() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_sort_head_view, null);
        sortHeadContent = (LinearLayout) v.findViewById(R.id.sort_head_content);
        return v;
    }
    
    private void updateHeadView(List<PopularCityListBean> popularCityList){
    	// Null only if addHeadView has not run.
    	if(sortHeadContent==null){
    		return ;
    	}
    	// Old rows are removed so that a second load does not stack duplicates.
    	sortHeadContent.removeAllViews();
    	for(PopularCityListBean hot:popularCityList){
    		View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_sort_listview, null);
            TextView tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
            TextView tvCityName = (TextView) convertView.findViewById(R.id.tvCityName);
            // The list row layout is reused with its letter hidden.
            tvLetter.setVisibility(View.GONE);
            final String amapName = hot.getAmap_name();
            if (!AppTools.isEmpty(amapName)) {
            	tvCityName.setText(amapName);
            }
            tvCityName.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// A city with no amap name shows no text and ignores taps.
    				if (!AppTools.isEmpty(amapName)) {
    					chooseCityToReloadPoiData(amapName);
                	}
    			}
    		});
        	sortHeadContent.addView(convertView);
    	}
    }
}
