/*
 * Traffic violation query screen where the back button closes the screen and two help icons each
 * open one shared dialog, which shows a picture for either the frame number or the engine number.
 */
package com.normelin.royal.smarttown;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.BlackTopView;
import com.normelin.royal_home.R;

/**
 * @Desp 违章查询
 */
public class IllegalQueryActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_illegal_query);
        initView();
    }

    private void initView() {
        BlackTopView topbar = (BlackTopView) findViewById(R.id.topbar);
        topbar.setLeftListener(this);

        findViewById(R.id.tv_car_number_area).setOnClickListener(this);
        findViewById(R.id.iv_framenumber_tag).setOnClickListener(this);
        findViewById(R.id.iv_enginenumber_tag).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.iv_framenumber_tag:
                showTagDialog(0);
                break;
            case R.id.iv_enginenumber_tag:
                showTagDialog(1);
                break;
            default:
                break;
        }
    }

    private int lastType = -1;
    private Dialog tagDialog;
    private ImageView iv;

    /**
     * The dialog and its ImageView are built on the first call and reused after that. Type 0 shows
     * the frame number picture and type 1 the engine number picture. The image is set only when
     * the type differs from lastType, so opening the same help twice keeps the loaded picture; any
     * other value keeps the old image.
     */
    public void showTagDialog(int type) {
        if (tagDialog == null) {
            iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            tagDialog = new Dialog(IllegalQueryActivity.this, com.alrevex.api.R.style.custom_dialog);
            tagDialog.setCancelable(true);
            tagDialog.setCanceledOnTouchOutside(true);
            // The image is 4/5 of the screen width wide, and -1 is MATCH_PARENT for its height.
            tagDialog.setContentView(iv, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 4 / 5, -1));

        }
        if (type != lastType) {
            if (type == 0) {
                iv.setImageResource(R.drawable.illegal_pic_framenumber);
            } else if (type == 1) {
                iv.setImageResource(R.drawable.illegal_pic_enginenumber);
            }
            lastType = type;
        }
        tagDialog.show();
    }

}
