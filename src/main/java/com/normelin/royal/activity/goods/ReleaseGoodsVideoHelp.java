/*
 * Shows a static upload-help layout under a titled top bar. A click on a view with id iv_left
 * closes the screen through the shared finish animation.
 */
package com.normelin.royal.activity.goods;

import android.os.Bundle;
import android.view.View;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class ReleaseGoodsVideoHelp extends BaseActivity implements  View.OnClickListener {

        TopView topbar;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.releasegoods_videohelp);
            topbar = (TopView) findViewById(R.id.topbar);
            topbar.setTitle("上传帮助");
            topbar.setLeftImgVListener(this);

        }

    @Override
    public void onClick(View v) {
        // Only the view with id iv_left is handled; a click on any other view this listener is
        // attached to does nothing.
        if (v.getId() == R.id.iv_left) {
            back();
        }
    }

    public void back() {
        AnimationUtil.finishActivityAnimation(this);
    }

}
