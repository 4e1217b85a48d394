/*
 * Lets the user pick one shipping method for an order from a ListView, marking the choice by
 * setting weatherSelect on the shared Shipping objects. The constructor only records the context
 * and screen width. setDisplay must then be called with the list, because it sets the content
 * view, builds the adapter, binds the views, sizes the window and shows it. Each row tap reports
 * the chosen Shipping to the listener immediately, so both buttons merely dismiss.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.activity.OrderConfirmationActivity;
import com.normelin.royal.adapter.SendWayOrderConfirmationAdapter;
import com.normelin.royal_home.R;
import com.alrevex.bean.order.php.ConfirmOrderResponse;

import java.util.List;

public class SendWayDialog extends Dialog implements View.OnClickListener {

    private TextView canle, ok;
    private ListView lv_sendWay;

    private List<ConfirmOrderResponse.Shipping> list;
    private int screeWith = 400;
    private Context mContext;
    private SendWayOrderConfirmationAdapter sendWayAdapter;
    private OnSelectSendWayListener mSendWayListener;
    OrderConfirmationActivity activity;

    public SendWayDialog(Context context) {
        super(context, R.style.info_dialog);
        mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        this.screeWith = windowManager.getDefaultDisplay().getWidth();
        // The cast requires the dialog to be created from an OrderConfirmationActivity; any other
        // context throws ClassCastException here.
        activity = (OrderConfirmationActivity) mContext;
    }

    public void setDisplay(List<ConfirmOrderResponse.Shipping> list) {
        // The list is stored without copying, so the selection flags written below change the
        // caller's own Shipping objects.
        this.list = list;
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        setContentView(R.layout.view_dialog_send_way);
        sendWayAdapter = new SendWayOrderConfirmationAdapter(mContext, list);
        initView();
        setLocation();
        show();
    }

    public void setLocation() {
        final Window window = getWindow();// 得到窗口
        final WindowManager.LayoutParams wl = window.getAttributes();
        // Width is 80% of the screen; for example, 720 pixels gives 576. The height stays as the
        // layout sets it.
        wl.width = (int) (screeWith * 0.8);// 设置宽度
        wl.alpha = 1.0f;
        wl.gravity = Gravity.CENTER;// 设置重力
        window.setAttributes(wl);
        setCanceledOnTouchOutside(false);

    }


    public void initView() {
        canle = (TextView) findViewById(R.id.canle);
        ok = (TextView) findViewById(R.id.ok);
        lv_sendWay = (ListView) findViewById(R.id.lv_sendWay);

        canle.setOnClickListener(this);
        ok.setOnClickListener(this);

        lv_sendWay.setAdapter(sendWayAdapter);
        lv_sendWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag and then sets only the tapped row to 1, keeping exactly one
                // entry selected. For example, tapping position 2 of four leaves flags 0,0,1,0.
                int cnt = list.size();
                // 清除所有选中状态
                for (int i = 0; i < cnt; i++) {
                    list.get(i).weatherSelect = 0;
                }
                final ConfirmOrderResponse.Shipping tmp = list.get(position);
                list.get(position).weatherSelect = 1;
                sendWayAdapter.notifyDataSetChanged();
                if (mSendWayListener != null) {
                    mSendWayListener.onSelectSendWay(tmp);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.canle:
                dismiss();
                break;
            case R.id.ok:
                dismiss();
                break;

            default:
                break;
        }
    }

    public interface OnSelectSendWayListener {
        void onSelectSendWay(ConfirmOrderResponse.Shipping shipping);
    }

    public void setOnSelectSendWayListener(OnSelectSendWayListener listener) {
        mSendWayListener = listener;
    }

}
