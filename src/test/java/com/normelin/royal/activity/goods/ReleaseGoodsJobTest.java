package com.normelin.royal.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.BackendStandIn;

/** Jobs 1 and 2: editing a released goods item: its images, and the preview of its video. */
@RunWith(StandInRunner.class)
public class ReleaseGoodsJobTest {

    private static final String IMG_A = "http://img.goods.test/a.jpg";
    private static final String IMG_B = "http://img.goods.test/b.jpg";
    private Screens screens;

    @Before
    public void setUp() {
        BackendStandIn.reset();
        BackendStandIn.Member m = BackendStandIn.addMemberWithPassword("13800000181", "abc123");
        ConsumerApplication.setToken(BackendStandIn.loginToken("13800000181"));
        ConsumerApplication.setUserId(m.userId);
        BackendStandIn.putBody("/goods/getGoodsEditInfo", "{\"goodsid\":\"g1\",\"goodsname\":\"Green Tea\",\"gdiscount\":\"10\","
                + "\"price\":\"12\",\"goods_desc\":\"Fresh leaves\",\"goodspic\":[{\"goods_img\":\"" + IMG_A + "\",\"img_id\":\"1\"},"
                + "{\"goods_img\":\"" + IMG_B + "\",\"img_id\":\"2\"}],\"main_video\":\"V1\","
                + "\"main_video_url\":\"http://video.goods.test/v1.mp4\",\"main_video_img_url\":\"http://img.goods.test/v1.jpg\"}");
        screens = new Screens("release-goods");
    }

    /** The warehouse's "edit" on an item opens the release screen as this intent does. */
    private Activity openEdit() throws Exception {
        Activity release = screens.start(new Intent(RuntimeEnvironment.getApplication(), ReleaseGoodsActivity.class)
                .putExtra("gid", "g1").putExtra("releaseType", 3));
        assertEquals("g1", Screens.awaitRequest("/goods/getGoodsEditInfo", 5000).params.get("goodsid"));
        Screens.settle(300);
        return release;
    }

    @Test
    public void deletingAnImageInTheEditorLeavesTheOtherOnTheReleaseScreen() throws Exception {
        Activity release = openEdit();
        Screens.tap(release.getWindow().getDecorView(), "编辑");
        Intent asked = shadowOf(release).peekNextStartedActivity();
        Activity edit = screens.follow(release, 3000);
        assertTrue(String.valueOf(edit), edit instanceof com.normelin.ui.activities.stores.StoreGoodsReleaseImageEditActivity);
        GridView thumbs = (GridView) edit.findViewById(R.id.gv_select_img);
        assertEquals(2, thumbs.getAdapter().getCount());

        Screens.tap(edit.getWindow().getDecorView(), "删除");
        assertEquals(1, thumbs.getAdapter().getCount());
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(edit.isFinishing());
        shadowOf(release).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Screens.settle(300);
        View shown = release.getWindow().getDecorView();
        assertNull(shown.findViewWithTag(IMG_A));
        assertNotNull(shown.findViewWithTag(IMG_B));
    }

    @Test
    public void theGoodsVideoOpensInItsPreview() throws Exception {
        Activity release = openEdit();
        Screens.tap(release.getWindow().getDecorView(), "商品描述");
        Activity describe = screens.follow(release, 3000);
        assertTrue(String.valueOf(describe), describe instanceof ReleaseGoodsIntroductionActivity);
        describe.findViewById(R.id.iv_video).performClick();
        Intent asked = shadowOf(describe).peekNextStartedActivity();
        assertEquals("http://video.goods.test/v1.mp4", asked.getStringExtra("videoPath"));
        Activity preview = screens.follow(describe, 3000);
        assertTrue(String.valueOf(preview), preview instanceof PlayPreviewVideo);
        List<String> texts = screens.capture(preview);
        assertTrue(texts.toString(), texts.contains("完成"));
        assertEquals(View.GONE, preview.findViewById(R.id.re_recor_ly).getVisibility());
        Screens.tap(preview.getWindow().getDecorView(), "完成");
        assertTrue(preview.isFinishing());
    }
}
