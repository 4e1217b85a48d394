/*
 * Checks the shake page activity and the JavaScript bridge it registers, without running any
 * script. setUp stores a token, a user id and a fixed latest location. The test starts
 * ShakeActivity with the page url as an extra and checks the loaded url and the room the WebView
 * gets. It then calls the bridge's methods by name through reflection, as page script would, and
 * reads back the user-info JSON and the intent the store jump starts.
 */
package com.elsabex.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.normelin.royal_home.R;
import com.solveren.bean.location.MapLocationInfoBean;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import standin.backend.BackendStandIn;

/** Job 17: the shake-to-win H5 page and what its script asks of the app through the "Alrevex" bridge. */
@RunWith(StandInRunner.class)
public class ShakeJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-shake");
        ConsumerApplication.setUserId("6009");
        // JsGetUserInfo reports this location, and the test looks for city 321, area 3210 and
        // latitude 31.2304 in its JSON.
        MapLocationInfoBean here = new MapLocationInfoBean();
        here.mLatitude = 31.2304;
        here.mLongitude = 121.4737;
        here.mProvinceId = "9";
        here.mCityId = "321";
        here.mAreaId = "3210";
        ConsumerApplication.setLatelyLocationInfoBean(here);
    }

    @Test
    public void thePageGetsTheUsersPlaceAndOpensTheStoreItWonAtThenCloses() throws Exception {
        String url = "http://active.mall.example/shake/index.html?sid=5";
        // as ShakeActivity.gotoShakeActivity opens it
        Activity a = new Screens("shake").start(new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class)
                .putExtra("shake_activity_detail_url", url));
        WebView web = (WebView) a.findViewById(R.id.web_load_html);
        // The url passed as the extra is the one loaded into the WebView.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Robolectric gives a WebView no size of its own: the page has what the other views leave of the screen
        ViewGroup page = (ViewGroup) web.getParent();
        // room is the parent's height minus every sibling's height. For example, a page 1000 tall
        // with a title 100 tall leaves 900, which is more than half.
        int room = page.getHeight();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) != web) room -= page.getChildAt(i).getHeight();
        }
        assertTrue(room + " of " + page.getHeight(), room > page.getHeight() / 2);

        Object bridge = shadowOf(web).getJavascriptInterface("Alrevex");
        String info = (String) call(bridge, "JsGetUserInfo");
        // cityid and areaid appear as unquoted numbers in the JSON, and the latitude appears as
        // 31.2304.
        assertTrue(info, info.contains("\"cityid\":321") && info.contains("\"areaid\":3210") && info.contains("31.2304"));

        // The intent this starts carries u77 as storeUserId and a true winning-goods flag, and the
        // shake screen finishes itself.
        call(bridge, "jsJumpStoreInfo", "u77", 0, true, true);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals("com.normelin.royal.store.StoreInfoActivity", store.getComponent().getClassName());
        assertEquals("u77", store.getStringExtra("storeUserId"));
        assertTrue(store.getBooleanExtra("key_shake_winning_goods", false));
        assertTrue(a.isFinishing());
    }

    /**
     * Picks the first public method, inherited ones included, that matches both the name and the
     * argument count, so overloads with equal counts are not told apart. invoke unboxes arguments
     * such as 0 and true. If nothing matches it throws NoSuchMethodException.
     */
    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
