/*
 * Binds delivery methods to rows that hold the name, tip, a default marker and an editable fare,
 * and writes fare edits straight back into the bound SendWayBean. Each holder keeps its current
 * fare TextWatcher so that rebinding can detach it first. Taps on a method's name are passed by
 * position to the listener set through setOnClickListener, which decides the default.
 */
package com.normelin.ui.activities.takeaways;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.goods.SendWayBean;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayDeliverWayAdapter extends RecyclerView.Adapter<TakeAwayDeliverWayAdapter.MyViewHolder> {
    private List<SendWayBean> allShipList;
    OnClickListener onClickListener;
    /**
     * The caller's list is kept by reference, not copied, so setData and fare edits change the
     * caller's list too.
     */
    public TakeAwayDeliverWayAdapter(List<SendWayBean> allShipList) {
        this.allShipList = allShipList;
    }

    public List<SendWayBean> getAllShipList() {
        return allShipList;
    }

    /**
     * A null list is first replaced with a new one; its contents are then cleared, refilled and
     * redrawn as a whole.
     */
    public void setData(List<SendWayBean> allShipList) {
        if(this.allShipList ==null){
            this.allShipList =new ArrayList<>();
        }
        this.allShipList.clear();
        this.allShipList.addAll(allShipList);
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_away_deliver_way, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if(allShipList.size()>position){
            SendWayBean item = allShipList.get(position);
            // The old watcher must come off before setText, or setting the new item's fare would
            // fire a previous item's watcher and overwrite that item's fare.
            if (holder.priceWatcher != null) {
                holder.etPrice.removeTextChangedListener(holder.priceWatcher);
            }
            if (item!=null){
                if(!AppTools.isEmpty(item.getShipping())) {
                    holder.tvDeliverName.setText(item.getShipping());
                }
                if(!AppTools.isEmpty(item.getTip())) {
                    holder.tvTip.setText(item.getTip());
                }
                if(item.getIsDef()==1) {
                    holder.tvDefault.setVisibility(View.VISIBLE);
                }else{
                    holder.tvDefault.setVisibility(View.GONE);
                }
                // Concatenating with "" turns the fare into text whatever its type.
                holder.etPrice.setText(""+item.getFare());
                holder.priceWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit stores the trimmed text as the fare of the position captured
                        // at bind time; if that throws, the fare is set to "0" instead.
                        try {
                            allShipList.get(position).setFare(holder.etPrice.getText().toString().trim());
                        }catch (Exception e){
                            e.printStackTrace();
                            allShipList.get(position).setFare("0");
                        }
                        Log.e("111",""+allShipList.get(position).getFare());
                    }
                };
                holder.etPrice.addTextChangedListener(holder.priceWatcher);
            }
            holder.tvDeliverName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickListener !=null){
                        // Reports the position captured when the row was bound.
                        onClickListener.setDefault(position);
                    }

                }
            });
        }
    }

    public void setOnClickListener(OnClickListener listener){
        onClickListener =listener;
    }

    @Override
    public int getItemCount() {
        return allShipList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDeliverName,tvTip;
        TextView  tvDefault;
        EditText  etPrice;
        /**
         * The watcher now attached to etPrice, kept so that the next bind can remove it.
         */
        TextWatcher priceWatcher;

        public MyViewHolder(View convertView) {
            super(convertView);
            tvDeliverName = (TextView) convertView.findViewById(R.id.tvDeliverName);
            tvTip = (TextView) convertView.findViewById(R.id.tvTip);
            tvDefault = (TextView) convertView.findViewById(R.id.tvDefault);
            etPrice=convertView.findViewById(R.id.etPrice);
        }
    }

    public interface OnClickListener{
        void setDefault(int position);
    }
}
