/*
 * Lets the user pick a delivery place from a city list and a place-search result list, which share
 * one container and are shown one at a time. Tapping the city label shows the city list. A
 * keyboard search, or an EventBus event tagged for the city or keyword selector, passes a city and
 * a keyword to the place fragment, which searches at once, and then shows the result list. The
 * cancel icon closes the screen.
 */
package com.normelin.ui.activities.personals.DeliveryAddress;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.areas.PoiInputData;

import org.simple.eventbus.Subscriber;

public class SelectDeliveryCityActivity extends MBaseActivity implements View.OnClickListener {
    private ImageView ivCancel;
    private EditText etEditDetail;
    private TextView tvCity;

    private FragmentManager fragmentManager;
    private CitiesListFragment citiesListFragment;
    private PoiDataListFragment poiDataListFragment;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_select_delivery_city);
        initView();
        initFragment();
    }

    private void searchResult() {
        String str = etEditDetail.getText().toString();

        // Hides the keyboard, then searches with the city currently shown in tvCity and the typed
        // text.
        AppTools.hiddenSoftInput(this, etEditDetail);
        reloadPoiDataFromKeyWord(new PoiInputData(tvCity.getText().toString(), str));
    }

    private void initView() {
        ivCancel =  findViewById(R.id.ivCancel);
        etEditDetail =  findViewById(R.id.et_edit_detail);
        tvCity =  findViewById(R.id.tvCity);
        ivCancel.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        etEditDetail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query. Returning false leaves the event
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchResult();
                }
                return false;
            }
        });

        // Fills in the last located city name when there is one; otherwise the label keeps its
        // layout text.
        if (!AppTools.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mCityName)){
            tvCity.setText(ConsumerApplication.getLatelyLocationInfoBean().mCityName);
        }
    }


    @Subscriber(tag = "reload_poi_data_from_city_selector")
    private void reloadPoiData(PoiInputData inputData){
        // The city has to be set before the keyword, because setKeyWord builds and sends the query
        // at once from the current cityName. Here the city name is used as the keyword too.
        poiDataListFragment.setCityName(inputData.getCityName());
        poiDataListFragment.setKeyWord(inputData.getCityName());
        // An empty city name leaves the label unchanged.
        if (!AppTools.isEmpty(inputData.getCityName())){
            tvCity.setText(inputData.getCityName());
        }
        setPoiFragment();
    }

    @Subscriber(tag = "reload_poi_data_from_keyword_selector")
    private void reloadPoiDataFromKeyWord(PoiInputData inputData){
        poiDataListFragment.setCityName(inputData.getCityName());
        // Same order as above: city first, then the keyword that starts the search.
        poiDataListFragment.setKeyWord(inputData.getKeyWord());
        setPoiFragment();
    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        citiesListFragment = CitiesListFragment.getInstance();
        poiDataListFragment = PoiDataListFragment.getInstance();
        // Both fragments are added to R.id.content in one transaction, and setCityFragment then
        // makes the city list the visible one.
        transaction.add(R.id.content, citiesListFragment).hide(poiDataListFragment);
        transaction.add(R.id.content, poiDataListFragment).hide(citiesListFragment);
        transaction.commit();
        setCityFragment();
    }

    private void setCityFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(poiDataListFragment);
        transaction.show(citiesListFragment);
        transaction.commit();
    }

    private void setPoiFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(citiesListFragment);
        // Each switch is its own committed transaction, hiding one fragment and showing the other.
        transaction.show(poiDataListFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCity) {
            setCityFragment();
        } else if (id == R.id.ivCancel) {
            finish();
        }
    }

}
