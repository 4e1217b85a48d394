/*
 * Binds a list of delivery orders to rows of express_list_item, one row per Order, showing goods
 * name, price, time, start and end points and an optional remark. Each text field is cleared
 * before it is set, so a recycled row never shows a value left over from the order it held before.
 * When the adapter's type is "2", an action bar with edit, delete and start/end buttons is shown.
 * Those clicks, like taps on the whole row, go to the OnFunListener set through setOnFunListener.
 * Until a listener is set, clicks do nothing.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.bean.deliver.DeliverOrderListBean.Order;
import com.normelin.royal_home.R;

import java.util.List;

public class DeliverOrderListAdapter extends BaseAdapter {
    private Context context;
    private List<Order> list;
    private String type;
    private OnFunListener onFunListener;


    /**
     * The list is stored, not copied, so changes the caller makes to it appear after
     * notifyDataSetChanged. type is compared with "2" in getView and must not be null.
     */
    public DeliverOrderListAdapter(Context context, List<Order> list, String type) {
        this.context = context;
        this.list = list;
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
        // The id is just the position, so it does not follow an order when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.express_list_item, null);
            viewHolder = new ViewHolder();

            viewHolder.dispatch_name = (TextView) convertView.findViewById(R.id.dispatch_name);
            viewHolder.dispatch_money = (TextView) convertView.findViewById(R.id.dispatch_money);
            viewHolder.dispatch_start = (TextView) convertView.findViewById(R.id.dispatch_start);
            viewHolder.dispatch_end = (TextView) convertView.findViewById(R.id.dispatch_end);
            viewHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            viewHolder.tv_release_time = (TextView) convertView.findViewById(R.id.tv_release_time);

            viewHolder.edit = (TextView) convertView.findViewById(R.id.edit);
            viewHolder.delete = (TextView) convertView.findViewById(R.id.delete);
            // This id is resolved from com.alrevex.R, not this module's R, so express_list_item
            // must contain a view with that id.
            viewHolder.end = (TextView) convertView.findViewById(com.alrevex.R.id.end);
            viewHolder.rl_btn = (RelativeLayout) convertView.findViewById(R.id.rl_btn);
            viewHolder.ll_remark = (LinearLayout) convertView.findViewById(R.id.ll_remark);

            // The holder is stored in the view's tag, so a recycled row reuses these lookups
            // instead of calling findViewById again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Clearing first matters because convertView may be a recycled row. For example, an order
        // with an empty goods name would otherwise keep the name of whichever order this view
        // showed last.
        viewHolder.dispatch_name.setText("");
        if (!TextUtils.isEmpty(list.get(position).getGoods_name())) {
            viewHolder.dispatch_name.setText("配送: " + list.get(position).getGoods_name());
        }
        viewHolder.dispatch_money.setText("");
        if (!TextUtils.isEmpty(list.get(position).getPay_money())) {
            viewHolder.dispatch_money.setText("¥ " + list.get(position).getPay_money());
        }
        viewHolder.tv_release_time.setText("");
        if (!TextUtils.isEmpty(list.get(position).getAdd_time())) {
            viewHolder.tv_release_time.setText(list.get(position).getAdd_time());
        }
        viewHolder.dispatch_start.setText("");
        if (!TextUtils.isEmpty(list.get(position).getFrom())) {
            viewHolder.dispatch_start.setText(list.get(position).getFrom());
        }
        viewHolder.dispatch_end.setText("");
        if (!TextUtils.isEmpty(list.get(position).getTo())) {
            viewHolder.dispatch_end.setText(list.get(position).getTo());
        }
        // An empty or null remark hides the whole remark container rather than showing an empty
        // label.
        if(!TextUtils.isEmpty(list.get(position).getRemark())){
            viewHolder.ll_remark.setVisibility(View.VISIBLE);
            viewHolder.tv_remark.setText(list.get(position).getRemark());
        }else{
            viewHolder.ll_remark.setVisibility(View.GONE);
        }

        // The listeners are rebuilt on every bind, so each one captures the position this view
        // shows now and replaces the ones set for its earlier position.
        if (type.equals("2")) {
            viewHolder.rl_btn.setVisibility(View.VISIBLE);
            viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFunListener != null) {
                        onFunListener.onEdit(list.get(position));
                    }
                }
            });

            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFunListener != null) {
                        // The position is passed along with the order so the caller can remove the
                        // row from the list it shares with this adapter.
                        onFunListener.onDelete(list.get(position), position);
                    }
                }
            });

            viewHolder.end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFunListener != null) {
                        onFunListener.onEnd(list.get(position));
                    }
                }
            });
            // Status "0" labels the button 开始 and "1" labels it 结束. Any other value
            // leaves the label empty.
            viewHolder.end.setText("");
            if(!TextUtils.isEmpty(list.get(position).getStatus())){
                if(list.get(position).getStatus().equals("0")){
                    viewHolder.end.setText("开始");
                }else if(list.get(position).getStatus().equals("1")){
                    viewHolder.end.setText("结束");
                }
            }

        } else {
            viewHolder.rl_btn.setVisibility(View.GONE);
        }

        // Row taps check the size because the list may shrink between bind and click. For example,
        // after one of five orders is removed, a stale row bound at position 4 no longer fires
        // toDetail.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFunListener != null) {
                    if (list.size() > position) {
                        onFunListener.toDetail(list.get(position));
                    }
                }
            }
        });


        return convertView;
    }


    static class ViewHolder {
        TextView dispatch_name;
        TextView dispatch_money;
        TextView dispatch_start;
        TextView dispatch_end;
        TextView tv_remark;
        TextView tv_release_time;
        TextView edit;
        TextView delete;
        TextView end;
        RelativeLayout rl_btn;
        LinearLayout ll_remark;
    }

    public void setOnFunListener(OnFunListener onFunListener) {
        this.onFunListener = onFunListener;
    }

    /**
     * Callbacks for the row tap and the three action buttons. Each is called on the UI thread from
     * a click handler.
     */
    public interface OnFunListener {
        void toDetail(Order order);

        void onEdit(Order order);

        void onDelete(Order order, int position);

        void onEnd(Order order);
    }


}
