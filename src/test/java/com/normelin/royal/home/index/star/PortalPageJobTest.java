/*
 * Opens the flash-sale promotion form through ActivityJumpManager and taps its right title text,
 * 使用教程. The test then checks that NewPortalActivity shows the same title and loads UrlContainer's
 * promotion explanation URL in its WebView, and that its back icon finishes it.
 */
package com.normelin.royal.home.index.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alrevex.core.host.UrlContainer;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.solveren.consumer.Screens;
import com.solveren.consumer.StandInRunner;
import com.solveren.core.base.ConsumerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.backend.BackendStandIn;

/** Start job 49: the web page screen (NewPortalActivity), as a merchant opens a tutorial from a form. */
@RunWith(StandInRunner.class)
public class PortalPageJobTest {

    @Before
    public void setUp() {
        BackendStandIn.reset();
        // A token and a user id are set directly before any screen starts, since this test has no
        // login chain.
        ConsumerApplication.setToken("tok-store");
        ConsumerApplication.setUserId("5001");
    }

    @Test
    public void theTutorialLinkOpensThePageWithItsTitleAndBackLeavesIt() throws Exception {
        Screens screens = new Screens("portal");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpManager.toCreatePromotionFlashsSale(from, 0, "", false);
        Activity form = screens.start(shadowOf(from).getNextStartedActivity());
        TopView formBar = (TopView) form.findViewById(R.id.topView);
        assertEquals("使用教程", formBar.getTv_right().getText().toString());
        Screens.tap(formBar.getTv_right());

        Activity page = screens.follow(form, 3000);
        assertTrue(page instanceof NewPortalActivity);
        TopView bar = (TopView) page.findViewById(R.id.topbar);
        assertEquals("使用教程", bar.getTv_tital().getText().toString());
        WebView web = (WebView) page.findViewById(R.id.advanceWebView);
        // The WebView's last loaded URL must equal the promotion explanation URL returned by
        // UrlContainer.
        assertEquals(UrlContainer.getPromotionUseExplainH5Url(), shadowOf(web).getLastLoadedUrl());

        Screens.tap(bar.getIv_left());
        // Tapping the left icon finishes the page.
        assertTrue(page.isFinishing());
    }
}
