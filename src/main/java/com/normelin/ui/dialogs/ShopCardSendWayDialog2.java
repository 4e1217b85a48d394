/*
 * Shows a centered dialog listing the shipping options for a cart order and reports the tapped
 * option to a listener. The constructor only records the display width. setDisplay must then be
 * called to store the list, inflate the layout, build the adapter, wire the views, size the window
 * and show it. Tapping a row clears weatherSelect on every item, sets it to 1 on the tapped one
 * and redraws the list, so exactly one item is marked after any tap. Both buttons only dismiss,
 * because the choice was already reported on the tap.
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

import com.normelin.royal.adapter.SendWayShopCardDialog2Adapter;
import com.normelin.royal_home.R;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse;

import java.util.List;

/**
 * @ClassName: ShopCardSendWayDialog2
 * @Description: 购物车配送方式列表对话框
 */
public class ShopCardSendWayDialog2 extends Dialog implements View.OnClickListener {
    /**
     * Display width in pixels, read in the constructor; setLocation sizes the window from it.
     */
    private int screeWith = 400;
    private ListView lv_sendWay;
    private SendWayShopCardDialog2Adapter sendWayAdapter;
    private Context mContext;
    private TextView canle;
    /**
     * The same list object is handed to the adapter, so weatherSelect changes made here show up
     * when the adapter redraws.
     */
    private List<ConfirmCartOrderResponse.Shipping> list;
    private TextView ok;
    private OnSelectShippingListener mOnSelectShippingListener;

    public ShopCardSendWayDialog2(Context context) {
        super(context, R.style.info_dialog);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screeWith = manager.getDefaultDisplay().getWidth();
        this.mContext = context;
    }

    public void setDisplay(List<ConfirmCartOrderResponse.Shipping> list) {
        this.list = list;
        // Android requires window features to be requested before content is added, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dialog_send_way);
        // The adapter is built before initView because initView attaches it to the ListView.
        sendWayAdapter = new SendWayShopCardDialog2Adapter(mContext, list);
        initView();
        setLocation();
        show();
    }

    public void setLocation() {
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The window takes 80% of the display width, for example 1080 px gives 864 px.
        wlp.width = (int) (screeWith * 0.8);
        wlp.alpha = 1.0f;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        setCanceledOnTouchOutside(false);
    }

    public void initView() {
        lv_sendWay = (ListView) findViewById(R.id.lv_sendWay);
        canle = (TextView) findViewById(R.id.canle);
        ok = (TextView) findViewById(R.id.ok);

        canle.setOnClickListener(this);
        ok.setOnClickListener(this);
        lv_sendWay.setAdapter(sendWayAdapter);
        lv_sendWay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item is reset first so that an earlier selection does not stay marked next
                // to the new one.
                int s = list.size();
                for (int i = 0; i < s; i++) {
                    list.get(i).weatherSelect = 0;
                }
                list.get(position).weatherSelect = 1;
                sendWayAdapter.notifyDataSetChanged();
                // The listener is optional; without one, the tap only updates the marks.
                if (mOnSelectShippingListener != null) {
                    mOnSelectShippingListener.onShippingListener(list.get(position));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Neither button calls the listener, so closing with ok or cancel leaves the last tapped
        // option as the reported one.
        if (id == R.id.canle) {
            dismiss();
        } else if (id == R.id.ok) {
            dismiss();
        }
    }

    public void setOnSelectShippingListener(OnSelectShippingListener listener) {
        this.mOnSelectShippingListener = listener;
    }

    public interface OnSelectShippingListener {
        void onShippingListener(ConfirmCartOrderResponse.Shipping shippingBean);
    }
}
