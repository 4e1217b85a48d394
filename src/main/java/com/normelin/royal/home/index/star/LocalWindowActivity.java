/*
 * Hosts IndexStarFragment on a full screen for a given region. The province, city and area ids and
 * the selected name are read from the launch intent's extras. They are passed to a new fragment
 * under the same keys, along with OTHER_LOCAL_WINDOW set to true, and the fragment then replaces
 * the contents of fragment_container.
 */
package com.normelin.royal.home.index.star;

import android.os.Bundle;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;

public class LocalWindowActivity extends BaseActivity {

    public static final String OTHER_LOCAL_WINDOW = "other_local_window";

    public static final String PROVINCE_ID = "provinceId";
    public static final String CITY_ID = "cityId";
    public static final String AREA_ID = "areaId";
    public static final String SELECT_NAME = "selectName";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storeinfo);

        if (getIntent() != null){
            String provinceId = getIntent().getExtras().getString(PROVINCE_ID);
            String cityId = getIntent().getExtras().getString(CITY_ID);
            String areaId = getIntent().getExtras().getString(AREA_ID);
            String selectName = getIntent().getExtras().getString(SELECT_NAME);
            IndexStarFragment starFragment = new IndexStarFragment();
            Bundle bundle = new Bundle();
            bundle.putString(PROVINCE_ID, provinceId);
            bundle.putString(CITY_ID, cityId);
            bundle.putString(AREA_ID, areaId);
            bundle.putString(SELECT_NAME, selectName);
            bundle.putBoolean(OTHER_LOCAL_WINDOW, true);
            starFragment.setArguments(bundle);
            // The fragment is added only when an intent is present; commit schedules the
            // replacement rather than running it at once.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, starFragment).commit();
        }
    }
}
