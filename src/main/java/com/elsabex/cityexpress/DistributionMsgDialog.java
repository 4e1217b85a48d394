/*
 * Bottom-anchored dialog showing the details of one order that can be grabbed. The static entry
 * point builds and shows it. The constructor sets up the window, binds the views, and fills them
 * from the list item and the store body. The close button only dismisses. The catch-order button
 * passes the item and its position to the listener when one is set, then dismisses.
 */
package com.elsabex.cityexpress;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.cityexpress.ExpressListPersonResponse;

/**
 * 可抢订单列表的配送订单对话框
 */
public class DistributionMsgDialog extends Dialog {
    /**
     * Kept with the position so the catch-order click can hand both back to the listener.
     */
    ExpressListPersonResponse.BodyBean.ListBean listBean;
    int pos;
    private TextView tvGoodsQuality;
    private TextView tvSender;
    private TextView tvContactStore;
    private TextView tvAddressStore;
    private TextView tvReceiver;
    private TextView tvContactCustom;
    private TextView tvAddressCustom;

    /**
     * 显示配送订单对话框
     *
     * @param context
     */
    public static void showDistributionMsgDialog(Context context, ExpressListPersonResponse.BodyBean.ListBean listBean, ExpressListPersonResponse.BodyBean b, int pos, ICatchOrderListener iCatchOrderListener) {
        // A null context returns without creating a dialog.
        if (context == null) return;
        DistributionMsgDialog dialog = new DistributionMsgDialog(context, listBean, b, pos, iCatchOrderListener);
        dialog.show();
    }

    private void assignViews(View v) {
        tvGoodsQuality = (TextView) v.findViewById(R.id.tvGoodsQuality);
        tvSender = (TextView) v.findViewById(R.id.tvSender);
        tvContactStore = (TextView) v.findViewById(R.id.tvContactStore);
        tvAddressStore = (TextView) v.findViewById(R.id.tvAddressStore);
        tvReceiver = (TextView) v.findViewById(R.id.tvReceiver);
        tvContactCustom = (TextView) v.findViewById(R.id.tvContactCustom);
        tvAddressCustom = (TextView) v.findViewById(R.id.tvAddressCustom);
        v.findViewById(R.id.btnCloseDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        v.findViewById(R.id.btnCatchOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCatchOrderListener != null) {
                    iCatchOrderListener.cacthOrder(listBean, pos);
                }
                dismiss();
            }
        });
    }

    /**
     * May be null; the catch-order click then just dismisses.
     */
    ICatchOrderListener iCatchOrderListener;

    private DistributionMsgDialog(Context context, ExpressListPersonResponse.BodyBean.ListBean listBean, ExpressListPersonResponse.BodyBean b, int pos, ICatchOrderListener iCatchOrderListener) {
        super(context, R.style.Translucent_NoTitle);
        this.iCatchOrderListener = iCatchOrderListener;

        View v = getLayoutInflater().inflate(R.layout.express_distributionmsg_dialog,
                null);
        setContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full width is applied through onWindowAttributesChanged on the attributes read back from
        // the window.
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        // 设置显示位置
        onWindowAttributesChanged(wl);
        // Views must be bound before the setText calls below, or the fields would still be null.
        assignViews(v);
        // Stored after assignViews; this is fine because the click listener reads these fields
        // only when tapped.
        this.listBean = listBean;
        this.pos = pos;
        if (listBean != null) {
            // The weight gets a "KG" suffix, so a weight of 3 shows as "3KG". With a null item,
            // all five order fields keep their layout text.
            tvGoodsQuality.setText(listBean.goodsWeight + "KG");
            tvAddressStore.setText(listBean.from);
            tvReceiver.setText(listBean.consigneeName);
            tvContactCustom.setText(listBean.consigneeMobile);
            tvAddressCustom.setText(listBean.to);
        }
        // The sender name and phone come from the store body, not the item; a null body leaves
        // both unset.
        if (b != null) {
            tvSender.setText(b.storeName);
            tvContactStore.setText(b.storePhone);
        }
    }

    /**
     * Called with the item and its list position when the user confirms grabbing the order.
     */
    public interface ICatchOrderListener {
        void cacthOrder(ExpressListPersonResponse.BodyBean.ListBean listBean, int pos);
    }
}
