/*
 * Checks the my-templates screen. The two templates from getShipTemplates are listed in server
 * order, and a row's delete icon opens a confirm dialog. Confirming sends delTemplate with that
 * template's id and store, then reloads the list. The list body is swapped before confirming, so
 * the reload returns only the remaining template. The private await polls BackendStandIn's
 * recorded requests by count, which lets the test tell the first load from the reload.
 */
package com.elsabex.cityexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import standin.backend.BackendStandIn;

/** Job 27: the store's freight templates (release goods -> delivery -> city express -> my templates). */
@RunWith(StandInRunner.class)
public class FreightTemplateJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        ConsumerApplication.setToken("tok-tpl");
        ConsumerApplication.setUserId("7004");
    }

    @Test
    public void theTemplatesAreListedAndAConfirmedDeleteRemovesOne() throws Exception {
        // The templates differ in id and name but share a store id, so the delete's storeid must
        // come from the tapped row.
        String city = "{\"shipTemplateId\":55,\"templateName\":\"City 5km\",\"storeid\":\"500\"}";
        String town = "{\"shipTemplateId\":56,\"templateName\":\"Whole town\",\"storeid\":\"500\"}";
        BackendStandIn.putBody("/storeinfo/getShipTemplates", "[" + city + "," + town + "]");
        Screens screens = new Screens("freight-templates");
        Activity a = screens.start(new Intent(RuntimeEnvironment.getApplication(), CityExpressMyTemplatesActivity.class));
        // Count 1 is the screen's first load.
        assertNotNull(await("/storeinfo/getShipTemplates", 1));
        Screens.settle(500);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("City 5km", nameAt(list, 0));
        assertEquals("Whole town", nameAt(list, 1));

        Screens.tap(Screens.recyclerRow(list, 0).findViewById(R.id.iv_template_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("确认删除该模板吗？", ((TextView) confirm.findViewById(R.id.tv_tishi)).getText().toString());
        // what the server lists once the template is gone
        BackendStandIn.putBody("/storeinfo/getShipTemplates", "[" + town + "]");
        // Taps the dialog button found by its text inside the dialog's decor view.
        Screens.tap(confirm.getWindow().getDecorView(), "确认");
        BackendStandIn.Received del = await("Shop/Ship/delTemplate", 1);
        assertNotNull(del);
        // shipTemplateId is the JSON number 55 and is sent back as the string "55".
        assertEquals("55", del.params.get("ship_template_id"));
        assertEquals("500", del.params.get("storeid"));
        // the delete is followed by a reload of the list
        assertNotNull(await("/storeinfo/getShipTemplates", 2));
        Screens.settle(500);
        // With the second getShipTemplates request recorded, the adapter now holds only the second
        // template.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Whole town", nameAt(list, 0));
    }

    /** The row the list shows for a position. */
    private static View row(RecyclerView list, int position) {
        return Screens.recyclerRow(list, position);
    }

    private static String nameAt(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvTemplateName)).getText().toString();
    }

    /**
     * Polls in 100 ms steps, at most 50 times (about 5 s), until at least count requests with this
     * suffix are recorded. It returns null if fewer arrived, else the latest one; for example
     * await(suffix, 2) after one load keeps waiting for the reload.
     */
    private static BackendStandIn.Received await(String suffix, int count) throws InterruptedException {
        for (int i = 0; i < 50 && BackendStandIn.requests(suffix).size() < count; i++) {
            Screens.settle(100);
        }
        return BackendStandIn.requests(suffix).size() < count ? null : BackendStandIn.lastRequest(suffix);
    }
}
