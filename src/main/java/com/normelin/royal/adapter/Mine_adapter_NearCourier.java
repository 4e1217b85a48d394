/*
 * Shows a flat list of delivery orders, one CityWideCourierBean per row, each with a thumbnail, a
 * status line built from the order id, a distance line and one action button. The type field, set
 * by the constructor or setType, chooses between two status tables keyed on the order's osid
 * string. It also controls the button's colours and whether the button is enabled. Tapping the
 * button opens OrderIntoOrderDetailActivity for that order, and tapping the third text view opens
 * BNInitActivity with the order's coordinates.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.baidu.BNInitActivity;
import com.normelin.royal.bean.CityWideCourierBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Mine_adapter_NearCourier extends BaseAdapter {
    private Context context;
    private List<CityWideCourierBean> list;
    /**
     * Read at bind time to choose labels and again at click time to fill the bundle. A value other
     * than 1 or 2 skips both status branches in getView, yet is sent with type 2 extras when the
     * button is clicked.
     */
    private int type = 1;   //type == 1 同城  2快递

    public Mine_adapter_NearCourier(Context context, List<CityWideCourierBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView hold = null;

        // Inflates and caches the subviews only when no recycled view is offered; otherwise the
        // HoldView stored in the tag is reused.
        if (convertView == null) {
            hold = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.near_courieritem, null);
            hold.iv_near = (ImageView) convertView.findViewById(R.id.iv_near);
            hold.tv_neartext1 = (TextView) convertView.findViewById(R.id.tv_neartext1);
            hold.tv_neartext2 = (TextView) convertView.findViewById(R.id.tv_neartext2);
            hold.tv_neartext3 = (TextView) convertView.findViewById(R.id.tv_neartext3);
            hold.bt_nearbt = (Button) convertView.findViewById(R.id.bt_nearbt);
            convertView.setTag(hold);
        } else {
            hold = (HoldView) convertView.getTag();
        }
        // Declared final so the click listeners created below can capture this row's bean. Each
        // bind replaces both listeners, so a recycled row opens the order it currently shows.
        final CityWideCourierBean model = list.get(position);

        ImageLoader.getInstance().displayImage(model.getGoodsimgurl(),hold. iv_near, ImageLoaderConfig.initDisplayOptions(2));
        // With type 1, only osid "3" leaves the button enabled, with white text on btn_shape and
        // the label 抢单 (grab order). "88", "4" and "5" disable it, with black3 text on
        // search_activity_bg. Each of these branches sets text, colour, background and enabled
        // state, so a recycled row keeps none of the previous row's look.
        if (type == 1) {//同城快递

            if (model.getOsid().equals("3")) {
                hold.bt_nearbt.setTextColor(context.getResources().getColor(com.alrevex.api.R.color.white));
                hold.tv_neartext1.setText(model.getOrderid() + "订单待送货");
                hold.bt_nearbt.setText("抢单");
                hold.bt_nearbt.setBackgroundResource(R.drawable.btn_shape);
                hold.bt_nearbt.setEnabled(true);
            } else if (model.getOsid().equals("88")) {
                hold.tv_neartext1.setText(model.getOrderid() + "订单待送货");
                hold.bt_nearbt.setText("已抢单");
                hold.bt_nearbt.setBackgroundResource(R.drawable.search_activity_bg);
                hold.bt_nearbt.setTextColor(context.getResources().getColor(R.color.black3));
                hold.bt_nearbt.setEnabled(false);
            } else if (model.getOsid().equals("4")) {
                hold.tv_neartext1.setText(model.getOrderid() + "订单已送货");
                hold.bt_nearbt.setText("送货中");
                hold.bt_nearbt.setBackgroundResource(R.drawable.search_activity_bg);
                hold.bt_nearbt.setTextColor(context.getResources().getColor(R.color.black3));
                hold.bt_nearbt.setEnabled(false);
            } else if (model.getOsid().equals("5")) {
                hold.tv_neartext1.setText(model.getOrderid() + "订单已收货");
                hold.bt_nearbt.setText("已完成");
                hold.bt_nearbt.setBackgroundResource(R.drawable.search_activity_bg);
                hold.bt_nearbt.setTextColor(context.getResources().getColor(R.color.black3));
                hold.bt_nearbt.setEnabled(false);
            }

            // 距离 means "distance". Whatever getMeter returns is appended as-is, so a value of
            // "350m" shows 距离350m.
            hold.tv_neartext2.setText("距离" + model.getMeter());
        } else if (type == 2) {//快递

            // With type 2, the osid values "1" to "8" only choose the status line and the button
            // label. After the chain the button is always disabled on the tckd_notgrab background,
            // so taps on it in these rows reach no listener.
            if (model.getOsid().equals("1")) {
                hold.tv_neartext1.setText(model.getOrderid() + "订单未接单");
                hold.bt_nearbt.setText("未接单");
            } else if (model.getOsid().equals("2")) {
                hold.tv_neartext1.setText(model.getOrderid() + "订单未付款");
                hold.bt_nearbt.setText("未付款");
            } else if (model.getOsid().equals("3")) {
                hold.tv_neartext1.setText(model.getOrderid() + "订单未发货");
                hold.bt_nearbt.setText("送货中");
            } else if (model.getOsid().equals("4")) {
                hold.tv_neartext1.setText(model.getOrderid() + "订单已送货");
                hold.bt_nearbt.setText("");
            } else if (model.getOsid().equals("5")) {
                hold.tv_neartext1.setText(model.getOrderid() + "订单已收货");
                hold.bt_nearbt.setText("已收货");
            } else if (model.getOsid().equals("6")) {
                hold.tv_neartext1.setText(model.getOrderid() + "订单已评价");
                hold.bt_nearbt.setText("已评价");
            } else if (model.getOsid().equals("7")) {
                hold.tv_neartext1.setText(model.getOrderid() + "订单已关闭");
                hold.bt_nearbt.setText("已关闭");
            } else if (model.getOsid().equals("8")) {
                hold.tv_neartext1.setText(model.getOrderid() + "订单已删除");
                hold.bt_nearbt.setText("已删除");
            }
            hold.bt_nearbt.setEnabled(false);
            hold.bt_nearbt.setBackgroundResource(R.drawable.tckd_notgrab);
            hold.bt_nearbt.setTextColor(context.getResources().getColor(R.color.black3));
            hold.tv_neartext2.setText("距离" + model.getMeter());
        }
        // A tap reaches this listener only when the button is enabled, which happens only for type
        // 1 rows with osid "3". The bundle carries the order id, matching type and
        // cityWideExpressType values, and a fixed sendWayOrder marker.
        hold.bt_nearbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderIntoOrderDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", model.getOrderid());

                if (type == 1) {
                    bundle.putInt("type", 1);
                    bundle.putInt("cityWideExpressType", 1);
                    bundle.putString("sendWayOrder", "sendWayOrder");
                } else {
                    bundle.putInt("cityWideExpressType", 2);
                    bundle.putInt("type", 2);
                    bundle.putString("sendWayOrder", "sendWayOrder");
                }

                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // The order's longitude and latitude are passed as extras, read from the bean captured at
        // bind time. The view's own text comes from the layout, since getView never sets it.
        hold.tv_neartext3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(context, BNInitActivity.class);
                intent2.putExtra("needToGoLongitude", model.getLongitude());
                intent2.putExtra("needToGoLatitude", model.getLatitude());
                context.startActivity(intent2);


            }
        });
        return convertView;
    }

    /**
     * Holder kept in each row's tag so recycled rows skip findViewById. Its fields are filled only
     * when getView inflates a new row.
     */
    class HoldView {

        ImageView iv_near;
        TextView tv_neartext1;
        TextView tv_neartext2;
        TextView tv_neartext3;
        Button bt_nearbt;
    }
}
