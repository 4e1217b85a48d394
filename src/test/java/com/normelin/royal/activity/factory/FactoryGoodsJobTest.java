/*
 * Covers an enterprise's goods from its Home's 商品管理. The openGoods helper logs in and opens the
 * manager screen, checks the on-sale list request, and waits until the two rows are bound. The
 * first test takes a row off sale. The second test opens a row's editor, adds a gallery picture
 * and changes the price. The save must then send the existing picture's id together with both
 * pictures' storage keys, with the old key first.
 */
package com.normelin.royal.activity.factory;

import static com.solveren.consumer.Screens.md5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.activity.LegacyChain;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.factories.FactoryGoodsReleaseActivity;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/**
 * Royal job 7: an enterprise, from its Home's 商品管理, manages its goods and takes one off sale; chat job 35:
 * it edits one with its pictures.
 */
@RunWith(StandInRunner.class)
public class FactoryGoodsJobTest {

    @Before
    public void setUp() throws Exception {
        BackendStandIn.reset();
        // The factory record lets the enterprise log in with "pw1234". Its factoryid f3 is the id
        // the goods list must be asked for.
        BackendStandIn.addItem("factory", "{\"factoryid\":\"f3\",\"name\":\"Acme Pipes\",\"phone\":\"13800000082\",\"password\":\""
                + md5("pw1234") + "\",\"status\":\"1\",\"factory_name\":\"Acme Pipes Ltd\"}");
        // Every goodsList request returns two on-sale items, g1 and g2, in that order. Row 0 is
        // therefore always g1.
        BackendStandIn.putBody("/v2/index.php/Factory/Goods/goodsList", "{\"sale_count\":2,\"depot_count\":0,\"list\":["
                + "{\"gid\":\"g1\",\"goodsname\":\"Steel pipe\",\"gdiscount\":\"8.00\"},"
                + "{\"gid\":\"g2\",\"goodsname\":\"Valve\",\"gdiscount\":\"20.00\"}]}");
    }

    /** The enterprise's Home (its 我的 tab), 商品管理. */
    private static Activity openGoods(Screens screens) throws Exception {
        Activity home = LegacyChain.home(screens, "enterprise", "13800000082", "pw1234");
        Screens.tap(home.getWindow().getDecorView(), "商品管理");
        Activity a = screens.follow(home, 3000);
        assertTrue(String.valueOf(a), a instanceof FactoryGoodsManagerActivity);
        BackendStandIn.Received load = BackendStandIn.awaitRequest("Factory/Goods/goodsList", 5000);
        assertNotNull(load);
        assertEquals("f3", load.params.get("factoryid"));
        // is_show 1 asks for the goods that are on sale.
        assertEquals("1", load.params.get("is_show"));
        Screens.settle(600);
        ListView list = (ListView) a.findViewById(R.id.lv_goods);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Steel pipe", ((TextView) Screens.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        return a;
    }

    @Test
    public void takingAFactoryGoodsItemOffSaleSendsItsId() throws Exception {
        ListView list = (ListView) openGoods(new Screens("factory-goods")).findViewById(R.id.lv_goods);
        // tv_shelve on row 0 takes g1 off sale.
        Screens.tap(Screens.row(list, 0).findViewById(R.id.tv_shelve));
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Factory/Goods/setProperty", 5000);
        assertNotNull(sent);
        assertEquals("g1", sent.params.get("goodsid"));
        // is_show 0 marks the item as off sale.
        assertEquals("0", sent.params.get("is_show"));
    }

    /**
     * Chat job 35: the factory edits a goods item: it loads with its picture, gets a second one from
     * the gallery (uploaded) and a new price, and is saved with both pictures.
     */
    @Test
    public void editingAFactoryGoodsItemAddsAnUploadedPictureAndSavesIt() throws Exception {
        // The item loads with one existing picture: img_id 31, stored under the key
        // goods/pipe.jpg.
        BackendStandIn.putBody("/v2/index.php/Factory/Goods/goodsInfo", "{\"list\":{\"goodsname\":\"Steel pipe\","
                + "\"gdiscount\":\"8.00\",\"unit\":\"m\",\"category_name\":\"Pipes\",\"goods_desc\":\"Seamless\","
                + "\"new_cate_id\":\"k7\",\"new_cate_fatherid\":\"k1\",\"is_show\":\"1\"},"
                + "\"goodspic\":[{\"img_id\":\"31\",\"goods_img\":\"http://img.goods.test/pipe.jpg\",\"oss_img\":\"goods/pipe.jpg\"}]}");
        // Grants the camera and storage permissions up front, so that choosing a picture goes
        // straight to the picker without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens screens = new Screens("factory-goods-edit");
        Activity goods = openGoods(screens);
        Screens.tap(Screens.row((ListView) goods.findViewById(R.id.lv_goods), 0).findViewById(R.id.tv_edit));
        Activity edit = screens.follow(goods, 3000);
        assertTrue(String.valueOf(edit), edit instanceof FactoryGoodsReleaseActivity);
        assertEquals("g1", BackendStandIn.awaitRequest("Factory/Goods/goodsInfo", 5000).params.get("goodsid"));
        Screens.settle(300);
        EditText price = (EditText) edit.findViewById(R.id.et_goods_price);
        assertEquals("Steel pipe", ((EditText) edit.findViewById(R.id.et_goods_name)).getText().toString());
        assertEquals("8.00", price.getText().toString());

        Screens.tap(edit.findViewById(R.id.iv_add));
        // txtptxt is the dialog option that starts the gallery pick for a result. The next line
        // catches that intent.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txtptxt));
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Feeds the picked image back as the pick's result, which starts its upload.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, Screens.galleryPick("valve.jpg", false));
        price.setText("9.50");
        // Waits for the new picture's upload request; its path gives the key the save must send.
        BackendStandIn.Received put = Screens.awaitUpload();
        assertNotNull(put);
        Screens.settle(500);
        // The save is tapped only after the upload has settled, so the new key is known when the
        // edit request is built.
        Screens.tap(edit.getWindow().getDecorView(), "保存");
        BackendStandIn.Received sent = BackendStandIn.awaitRequest("Factory/Goods/editGoods", 5000);
        assertNotNull(sent);
        assertEquals("g1", sent.params.get("goodsid"));
        assertEquals("9.50", sent.params.get("gdiscount"));
        // Only the picture that existed before has an id; the new upload adds none.
        assertEquals("31", sent.params.get("img_ids"));
        // The keys are joined by a comma, with the old key first and the new one second. The
        // upload path begins with "/", so substring(1) turns it into the key.
        assertEquals("goods/pipe.jpg," + put.path.substring(1), sent.params.get("ossimgs"));
        Screens.settle(300);
        // A successful save closes the editor.
        assertTrue(edit.isFinishing());
    }
}
