/*
 * Shows the takeaway orders screen for a user who is not logged in, with a bottom tab group and a
 * small popup menu. Choosing the home tab closes the activity. Choosing the more tab measures the
 * popup and shows it centred just above that tab, and dismissing the popup checks the order tab
 * again. initPopupWindow runs during creation, after the tab listener is registered but before any
 * tab change can reach it. The collect and address handlers open another screen, close the popup
 * if it is showing, then finish this activity.
 */
package com.normelin.ui.activities.takeaways.home;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

/**
 * 类描述：未登录时的外卖订单界面
 */
public class TakeawayNoLoginOrderActivity extends MBaseActivity {
    private RadioGroup rgHomeTab;
    private RadioButton btnTakeawayMore, btnTakeawayOrder;
    private PopupWindow mPopupWindow;
    private View popupView;
    /**
     * Screen coordinates for the popup; a new array is filled each time it is shown.
     */
    private int[] popupLocation;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_nologin_layout);

        rgHomeTab = (RadioGroup) findViewById(R.id.rg_home_tab);
        btnTakeawayMore = (RadioButton) findViewById(R.id.btn_takeaway_more);
        btnTakeawayOrder = (RadioButton) findViewById(R.id.btn_takeaway_order);

        rgHomeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.btn_takeaway_home) {
                    backOnClick(null);
                } else if (checkedId == R.id.btn_takeaway_more) {
                    // The popup has not been laid out yet, so its content is measured with no
                    // limits to learn its natural size before placing it.
                    mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    popupLocation = new int[2];
                    btnTakeawayMore.getLocationOnScreen(popupLocation);
                    // X centres the popup on the button: with the button's left edge at 300, a
                    // button width of 100 and a popup width of 200, x is 300 + 50 - 100 = 250.
                    popupLocation[0] = popupLocation[0] + btnTakeawayMore.getWidth() / 2 - mPopupWindow.getContentView().getMeasuredWidth() / 2;
                    // Y puts the popup's bottom 10 pixels above the button's top: with the top at
                    // 1800 and a popup height of 300, y is 1490.
                    popupLocation[1] = popupLocation[1] - mPopupWindow.getContentView().getMeasuredHeight() - 10;
                    mPopupWindow.showAtLocation(btnTakeawayMore, Gravity.NO_GRAVITY, popupLocation[0], popupLocation[1]);
                }
            }
        });

        initPopupWindow();
    }

    private void initPopupWindow() {
        popupView = LayoutInflater.from(this).inflate(R.layout.takeaway_home_popupwindow, null);
        mPopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside the window can dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // RadioGroup reports only changes, so moving the check back to the order tab lets
                // a later tap on the more tab fire again.
                btnTakeawayOrder.setChecked(true);
            }
        });

    }

    public void backOnClick(View v) {
        finish();
    }

    public void gotoLoginClick(View view) {
        ActivityJumpManager.toMyOrdersActivity(this,1,0,true);
        finish();
    }

    public void collectOnClick(View v) {
        ActivityJumpManager.toMine_activity_CollectActivity(this, "2");
        // Checked before dismissing because the popup may already be closed when this runs.
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        backOnClick(v);
    }

    public void addressOnClick(View v) {
        ActivityJumpManager.toTakeDeliveryManageAddressActivity(this);
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        backOnClick(v);
    }
}
