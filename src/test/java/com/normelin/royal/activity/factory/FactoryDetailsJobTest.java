/*
 * Opens FactoryDetailsActivity in two ways, and the wolianFactory extra decides which route it
 * loads. Reached from an enterprise's Home, the flag is true and the activity calls
 * getFactoryInfo, then builds the address from region ids. Opened for a directory factory, the
 * flag is false and the activity calls chinaFactoryInfo. In that case a placeholder address "未填写"
 * is replaced by a fixed message. Both paths send the factory id under factory_id.
 */
package com.normelin.royal.activity.factory;

import static com.solveren.consumer.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** Royal job 24: a factory's details (the enterprise's own, from its Home's front page; or one from the national directory). */
@RunWith(StandInRunner.class)
public class FactoryDetailsJobTest {

    /**
     * Clears earlier records and bodies. Each test then adds only the data its path reads.
     */
    @Before
    public void setUp() {
        BackendStandIn.reset();
    }

    /**
     * Starts the activity as the directory path does: factoryid f3, plus the given flag.
     */
    private Activity open(String name, boolean wolianFactory) throws Exception {
        return new Screens(name).start(new Intent(RuntimeEnvironment.getApplication(), FactoryDetailsActivity.class)
                .putExtra("factoryid", "f3").putExtra("wolianFactory", wolianFactory));
    }

    /** The enterprise's Home, its middle tab (its own front page), and a tap on its head: its region's names and street. */
    @Test
    public void aPlatformFactoryShowsItsNameAddressAndContact() throws Exception {
        // Links each region name to its id (province 11, city 1101, area 110106), so the ids in
        // the factory record below can be shown as names.
        BackendStandIn.addArea("浙江省-杭州市-西湖区", "11", "1101", "110106");
        // The md5 of the password is stored so that logging in with "pw1234" through LegacyChain
        // matches it. The ids in the record point at the region added above.
        BackendStandIn.addItem("factory", "{\"factoryid\":\"f3\",\"name\":\"Acme Pipes\",\"phone\":\"13800000085\",\"password\":\""
                + Screens.md5("pw1234") + "\",\"status\":\"1\",\"factory_name\":\"Acme\",\"provice_id\":\"11\",\"city_id\":\"1101\","
                + "\"area_id\":\"110106\",\"address\":\"文三路1号\",\"contacts\":\"Liu\",\"contact_phone\":\"0571-1234\",\"approval_status\":\"2\"}");
        Screens screens = new Screens("factory-details");
        Activity home = LegacyChain.home(screens, "enterprise", "13800000085", "pw1234");
        // btn_city_wide is the Home's middle tab; the settle lets its front page load before its
        // head is tapped.
        Screens.tap(home.findViewById(R.id.btn_city_wide));
        Screens.settle(500);
        Screens.tap(home.findViewById(R.id.index_top_content));
        Activity a = screens.follow(home, 3000);
        assertTrue(String.valueOf(a), a instanceof FactoryDetailsActivity);
        // From Home, the flag arrives as true, which chooses the platform route.
        assertTrue(a.getIntent().getBooleanExtra("wolianFactory", false));
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Factory/Index/getFactoryInfo", 5000);
        assertNotNull(sent);
        assertEquals("f3", sent.params.get("factory_id"));
        Screens.settle(500);
        assertEquals("Acme", shown(a, R.id.tv_factory_name));
        // The province, city and area names are joined directly to the street, with no separators
        // between them.
        assertEquals("浙江省杭州市西湖区文三路1号", shown(a, R.id.tv_factory_address));
        assertEquals("Liu", shown(a, R.id.tv_contacter));
        assertEquals("0571-1234", shown(a, R.id.tv_contact_phone));
    }

    /** A factory of the national directory, as IndexFragment.toShopDetail opens it for a directory factory's front page. */
    @Test
    public void aDirectoryFactoryWithoutAddressSaysTheAddressIsNotPublished() throws Exception {
        BackendStandIn.putBody("/v2/index.php/Factory/Index/chinaFactoryInfo",
                "{\"name\":\"Old Mill\",\"address\":\"未填写\",\"telphone\":\"0571-9999\"}");
        // Passing false selects the directory route.
        Activity a = open("factory-details-china", false);
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Factory/Index/chinaFactoryInfo", 5000);
        assertNotNull(sent);
        assertEquals("f3", sent.params.get("factory_id"));
        Screens.settle(500);
        assertEquals("Old Mill", shown(a, R.id.tv_factory_name));
        // The address "未填写" in the reply is not shown as it is; the activity replaces it with this
        // message.
        assertEquals("工厂未公布详细地址", shown(a, R.id.tv_factory_address));
        assertEquals("0571-9999", shown(a, R.id.tv_contact_phone));
    }
}
