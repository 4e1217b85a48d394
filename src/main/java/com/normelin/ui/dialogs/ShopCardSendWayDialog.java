/*
 * Shows a shipping-method picker for one entry of a shop cart and writes the confirmed choice back
 * to a caller's TextView and to the host activity. setDisplay stores the list and parent position
 * and flags a preselected entry if none is flagged yet. It then builds the adapter, binds the
 * views, sizes the window and shows it. Row taps only move the weatherSelect flag and
 * thisPosition, and nothing is reported until OK. OK writes the name and fare text and calls
 * activty.setData with both positions.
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

import com.normelin.royal.activity.ShopCardSelectSendWayActivity;
import com.normelin.royal.adapter.SendWayNewAdapter;
import com.normelin.royal_home.R;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse;

import java.util.List;

public class ShopCardSendWayDialog extends Dialog implements View.OnClickListener {

    private TextView canle, ok;
    private ListView lv_sendWay;
    /**
     * Index of the cart entry this picker belongs to, passed back unchanged to the activity.
     */
    private int parentPositon = 0;
    /**
     * Index of the selected shipping row. On the first display with no flagged entry it stays 0,
     * so the first row gets preselected.
     */
    private int thisPosition = 0;

    private List<ConfirmCartOrderResponse.Shipping> list;
    private int screeWith = 400;
    private SendWayNewAdapter sendWayAdapter;
    private TextView tvSendWay;
    ShopCardSelectSendWayActivity activty;

    public ShopCardSendWayDialog(Context context, int themeResId) {
        super(context, themeResId);
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        this.screeWith = windowManager.getDefaultDisplay().getWidth();
        activty = (ShopCardSelectSendWayActivity) context;
    }

    public void setDisplay(Context context, TextView tv, List<ConfirmCartOrderResponse.Shipping> list, int parentPositon) {
        this.parentPositon = parentPositon;
        this.list = list;
        tvSendWay = tv;
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        setContentView(R.layout.view_dialog_send_way);
        // isFirst sets thisPosition to the first flagged entry as a side effect. When it returns
        // true, thisPosition keeps its earlier value and that entry is flagged.
        if (isFirst()) {
            list.get(thisPosition).weatherSelect = 1;
        }

        sendWayAdapter = new SendWayNewAdapter(context, list);
        initView();
        setLocation();
        show();
    }

    /**
     * 判断是否有已经选中的配送方式
     */
    private boolean isFirst() {
        int cnt = list.size();
        // 找到已选中的位置
        for (int i = 0; i < cnt; i++) {
            if (list.get(i).weatherSelect == 1) {
                thisPosition = i;
                return false;
            }
        }
        return true;
    }

    public void setLocation() {
        final Window window = getWindow();// 得到窗口
        final WindowManager.LayoutParams wl = window.getAttributes();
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
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                int cnt = list.size();
                // 清除所有选中状态
                for (int i = 0; i < cnt; i++) {
                    list.get(i).weatherSelect = 0;
                }
                list.get(position).weatherSelect = 1;
                sendWayAdapter.notifyDataSetChanged();
                thisPosition = position;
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
                // 展示到界面让用户看到
                String show = list.get(thisPosition).shippingName + " ¥"
                        + list.get(thisPosition).fare;
                // Flags are reset and reapplied to thisPosition so the list ends with exactly one
                // selected entry, matching what the text view and activity receive.
                int len = list == null ? 0 : list.size();
                for (int i = 0; i < len; i++) {
                    list.get(i).weatherSelect = 0;
                }
                list.get(thisPosition).weatherSelect = 1;
                tvSendWay.setText(show);
                activty.setData(parentPositon, thisPosition, show);
                dismiss();
                break;

            default:
                break;
        }
    }
}
