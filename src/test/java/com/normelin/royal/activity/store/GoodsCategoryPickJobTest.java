/*
 * Checks the goods category picker used when releasing a takeaway goods item. setUp stubs the
 * category service with three top-level entries, the first of which has subcategories. One test
 * reaches the picker from the release form, chooses a leaf and expects the form to show its path;
 * another taps the entry with children and expects a second load for its id. The third saves with
 * nothing chosen and expects a notice and no further load. open starts the picker directly and
 * waits for its first load with parent_id 0.
 */
package com.normelin.royal.activity.store;

import static com.solveren.consumer.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayGoodsReleaseActivity;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** Royal job 8: choose the category of a takeaway goods item being released. */
@RunWith(StandInRunner.class)
public class GoodsCategoryPickJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        // The token and user id are set directly instead of going through a login.
        ConsumerApplication.setToken("tok-store");
        ConsumerApplication.setUserId("5001");
        // c1 has isSubcate 1, so tapping it loads children; c2 carries cateNamePath, which the
        // release form is expected to show.
        BackendStandIn.putBody("/goods/category/getGoodsCategories", "["
                + "{\"categoryId\":\"c1\",\"parentId\":\"0\",\"categoryName\":\"Drinks\",\"isSubcate\":1},"
                + "{\"categoryId\":\"c2\",\"parentId\":\"0\",\"categoryName\":\"Snacks\",\"cateNamePath\":\"Food/Snacks\",\"isSubcate\":0},"
                + "{\"categoryId\":\"c3\",\"parentId\":\"0\",\"categoryName\":\"Fruit\",\"isSubcate\":0}]");
    }

    private Activity open(String name) throws Exception {
        Activity a = new Screens(name).start(new Intent(RuntimeEnvironment.getApplication(),
                NewGoodsCategoryActivity.class));
        BackendStandIn.Received load = BackendStandIn.awaitRequest("/goods/category/getGoodsCategories", 5000);
        assertNotNull(load);
        assertEquals("0", load.params.get("parent_id"));
        Screens.settle(500);
        return a;
    }

    @Test
    public void choosingALeafCategoryShowsItOnTheReleaseForm() throws Exception {
        Screens screens = new Screens("goods-category-pick");
        // as the takeaway goods list's "add goods" opens the form
        Activity release = screens.start(new Intent(RuntimeEnvironment.getApplication(),
                TakeAwayGoodsReleaseActivity.class).putExtra("key_goods_class_id", 0L));
        // Tapping the category row of the release form opens the picker.
        Screens.tap(release.findViewById(R.id.rl_take_away_goods_release_goods_category));
        Activity a = screens.follow(release, 3000);
        assertTrue(a instanceof NewGoodsCategoryActivity);
        BackendStandIn.Received load = BackendStandIn.awaitRequest("/goods/category/getGoodsCategories", 5000);
        assertNotNull(load);
        // The first load asks for the top level, parent_id "0".
        assertEquals("0", load.params.get("parent_id"));
        Screens.settle(500);
        ListView lv = (ListView) a.findViewById(R.id.lv_goods_category_list);
        assertEquals(3, lv.getAdapter().getCount());
        // Choosing Snacks, then Fruit: the second leaf is refused with the one-category notice,
        // leaving Snacks chosen.
        tap(lv, 1);
        tap(lv, 2);
        assertEquals("最多只能选择1个类目", ShadowToast.getTextOfLatestToast());
        Screens.tap(a.findViewById(R.id.tv_goods_category_save));
        Screens.settle(300);
        assertTrue(a.isFinishing());
        // The release form shows the category's path, not just its name.
        assertEquals("Food/Snacks", ((TextView) release.findViewById(R.id.tv_goods_cate)).getText().toString());
    }

    @Test
    public void aCategoryWithSubcategoriesLoadsItsChildren() throws Exception {
        Activity a = open("goods-category-children");
        tap((ListView) a.findViewById(R.id.lv_goods_category_list), 0);
        // Polls up to 100 times 50 ms for the child load, which goes out asynchronously after the
        // tap.
        for (int i = 0; i < 100 && BackendStandIn.requests("/goods/category/getGoodsCategories").size() < 2; i++) {
            Screens.settle(50);
        }
        assertEquals(2, BackendStandIn.requests("/goods/category/getGoodsCategories").size());
        // The second load asks for the children of c1.
        assertEquals("c1", BackendStandIn.lastRequest("/goods/category/getGoodsCategories").params.get("parent_id"));
    }

    @Test
    public void savingWithoutAChoiceIsRefused() throws Exception {
        Activity a = open("goods-category-none");
        Screens.tap(a.findViewById(R.id.tv_goods_category_save));
        assertEquals("请选择类目", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
        // One recorded load shows that the refused save triggered no other category request.
        assertEquals(1, BackendStandIn.requests("/goods/category/getGoodsCategories").size());
    }
}
