package com.solveren.consumer.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal_home.R;
import com.solveren.bean.location.MapLocationInfoBean;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.backend.BackendStandIn;

/**
 * Modules job 4: the home page is for where the user was last located, and the user switches the
 * city it shows. (The location device gives no fix here: the start is the place stored from an
 * earlier fix.)
 */
@RunWith(StandInRunner.class)
public class SwitchCityJobTest {

    private static final String FRAME = "/cms/view/conf";

    @Before
    public void setUp() {
        BackendStandIn.reset();
        // where the last fix put the user (kept on the device)
        MapLocationInfoBean last = new MapLocationInfoBean();
        last.mLatitude = 32.06;
        last.mLongitude = 118.79;
        last.mProvinceId = "12";
        last.mCityId = "1201";
        last.mAreaId = "0";
        last.mLocationName = "南京市";
        ConsumerApplication.setLatelyLocationInfoBean(last);
        ConsumerApplication.setLatelyVisitCityInfoBean(last.clone());
        BackendStandIn.setCmsMainTabs("[{\"title\":\"Life\",\"typeId\":\"1\",\"sort\":1,"
                + "\"action\":{\"typeId\":\"P0100000000\",\"dstViewId\":\"1101000000\"}}]", "");
        // the home page's title bar with its city button
        BackendStandIn.setCmsFrame("1101000000", "{\"navigation\":{\"left\":[{\"typeId\":\"b0100000003\"}]}}");
        // the regions the server hands out (china.php); the same in every test, as the device keeps them
        BackendStandIn.putBody("/china.php/china", "{\"is_pull\":\"1\",\"update_time\":\"1\","
                + "\"prov\":[{\"provid\":\"11\",\"province\":\"浙江省\"},{\"provid\":\"12\",\"province\":\"江苏省\"}],"
                + "\"city\":[{\"cityid\":\"1101\",\"city\":\"杭州市\",\"provid\":\"11\"},{\"cityid\":\"1201\",\"city\":\"南京市\",\"provid\":\"12\"}],"
                + "\"area\":[{\"areaid\":\"110105\",\"area\":\"西湖区\",\"cityid\":\"1101\",\"provid\":\"11\"}]}");
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void aCityChosenFromTheListReloadsTheHomePageForIt() throws Exception {
        Screens screens = new Screens("switch-city");
        Activity main = screens.start(new Intent("com.solveren.consumer.action.MAIN"));
        BackendStandIn.Received tabs = Screens.awaitRequest("cms/mainTab", 20000);
        assertNotNull(tabs);
        assertNotNull(Screens.awaitRequest(FRAME, 10000));
        Screens.settle(500);
        assertEquals("12", tabs.params.get("provid"));
        assertEquals("1201", tabs.params.get("cityid"));
        View city = find(main.getWindow().getDecorView(), "南京市");
        assertNotNull(screens.capture(main).toString(), city);
        Screens.tap(city);

        Activity list = screens.follow(main, 3000);
        assertTrue(list instanceof CityListActivity);
        // the regions come from the server on the first use, then from the device
        Screens.settle(1000);
        ExpandableListView provinces = (ExpandableListView) list.findViewById(R.id.az_country_lvcountry);
        // the user swipes past the hot cities to the provinces
        provinces.scrollListBy(provinces.getChildAt(0).getHeight());
        Screens.settle(300);
        View row = find(provinces, "浙江省");
        assertNotNull(row);
        row = (View) row.getParent();
        View arrow = row.findViewById(R.id.iv_province_arrow);
        Screens.tap(arrow);
        Screens.settle(300);
        provinces.scrollListBy(row.getTop());
        Screens.settle(300);
        View hangzhou = (View) find(provinces, "杭州市").getParent();
        ExpandableListView cities = (ExpandableListView) hangzhou.getParent();
        Screens.tapRow(cities, cities.getPositionForView(hangzhou));
        assertTrue(list.isFinishing());

        int frames = BackendStandIn.requests(FRAME).size();
        for (int i = 0; i < 50 && BackendStandIn.requests(FRAME).size() == frames; i++) Screens.settle(100);
        BackendStandIn.Received reload = BackendStandIn.lastRequest(FRAME);
        assertEquals("11", reload.params.get("provid"));
        assertEquals("1101", reload.params.get("cityid"));
        Screens.settle(500);
        assertNotNull(screens.capture(main).toString(), find(main.getWindow().getDecorView(), "杭州市"));
    }
}
