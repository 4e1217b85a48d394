/*
 * Lets the user pick a city from the locally stored list, which is sorted once by CityComparator,
 * while a search box narrows the list by name. Each text change reruns filter, which rebuilds two
 * parallel lists (the City objects and their display labels) and refreshes the adapter that wraps
 * the label list. Tapping a row returns the City at that position as the extra "city" with
 * RESULT_OK and closes the page.
 */
package com.normelin.royal.smarttown;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.smarttown.bean.City;
import com.normelin.royal.tools.CityComparator;
import com.normelin.royal.util.SmartTownCityUtil;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 生活缴费选择城市: 列出本地保存的城市(按拼音首字母排序), 可按名称过滤; 选中后以 "city" 返回
 */
public class SelectCityActivity extends BaseActivity {

    private final List<City> allCities = new ArrayList<City>();
    /**
     * Kept index-aligned with shownNames, so a position picked from the labels maps to the City at
     * the same index here.
     */
    private final List<City> shownCities = new ArrayList<City>();
    private final List<String> shownNames = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smarttown_select_city);
        setTitle("选择城市");
        allCities.addAll(SmartTownCityUtil.getCities(this));
        Collections.sort(allCities, new CityComparator());
        ListView lvCity = (ListView) findViewById(R.id.lv_city);
        EditText etSearch = (EditText) findViewById(R.id.et_city_search);
        // The adapter holds shownNames itself, so filter only edits that list and notifies. The
        // adapter must exist before the first filter call, because filter calls
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, shownNames);
        lvCity.setAdapter(adapter);
        filter("");
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString().trim());
            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("city", shownCities.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void filter(String key) {
        shownCities.clear();
        shownNames.clear();
        for (City city : allCities) {
            // An empty key keeps every city. Otherwise a city matches when its name contains the
            // key as a substring, and cities without a name are dropped.
            if (key.length() == 0 || (city.getVname() != null && city.getVname().contains(key))) {
                shownCities.add(city);
                // The label is the city name, followed by two spaces and the province name when
                // one is set. For example, vname "A" with pvname "B" gives "A  B".
                shownNames.add(city.getVname() + (city.getPvname() == null ? "" : "  " + city.getPvname()));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
