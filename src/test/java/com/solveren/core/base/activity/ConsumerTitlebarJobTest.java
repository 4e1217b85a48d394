package com.solveren.core.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.solveren.consumer.R;
import com.solveren.consumer.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The title bar every ConsumerTitlebarActivity screen gets (app_titlebar_layout): its custom button
 * and text reach the screen's handlers, and back closes the screen. No screen of the app extends it
 * yet, so a screen written as its users would be stands here.
 */
@RunWith(StandInRunner.class)
public class ConsumerTitlebarJobTest {

    public static class TitledScreen extends ConsumerTitlebarActivity {
        final StringBuilder tapped = new StringBuilder();

        @Override
        public int onCreateAppTitlebarCustomView() {
            return 0;
        }

        @Override
        protected void onMBaseCreate(Bundle savedInstanceState) {
            super.onMBaseCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
            setAppTitlebarCustomBtnText("Save");
            setAppTitlebarCustomTv1Text("Help");
        }

        @Override
        public void appTitlebarCustomBtnOnClick(View v) {
            tapped.append("btn;");
        }

        @Override
        public void appTitlebarCustomText1OnClick(View v) {
            tapped.append("text1;");
        }
    }

    @Test
    public void theTitleBarsButtonsReachTheScreenAndBackClosesIt() {
        TitledScreen screen = Robolectric.buildActivity(TitledScreen.class).setup().get();
        View save = screen.findViewById(R.id.app_titlebar_custom_btn);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        screen.findViewById(R.id.app_titlebar_custom_tv1).performClick();
        assertEquals("btn;text1;", screen.tapped.toString());
        screen.findViewById(R.id.app_titlebar_back_view).performClick();
        assertTrue(screen.isFinishing());
    }
}
