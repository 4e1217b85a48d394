/*
 * Shows each specification of a goods item being released (name, sale price, box fee and stock) as
 * a list row, and lets two buttons per row overwrite that spec's stock. refreshData copies the
 * given beans into the adapter's own list, and getView binds rows from that list through a cached
 * view holder. One shared click listener finds the row from the button's tag, edits the bean in
 * place and redraws the whole list. The list holds the same bean objects the caller passed in, so
 * stock edits are also visible through the caller's beans.
 */
package com.normelin.ui.adapters.takeaways;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.TakeAwaySpecificationBean;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayGoodsReleaseSpeciAdapter extends BaseAdapter {
    /**
     * Owned by the adapter and replaced wholesale by refreshData; it starts empty, so getCount
     * returns 0 before the first refresh.
     */
    private ArrayList<TakeAwaySpecificationBean> mSpeciList = new ArrayList<>();

    class MultiViewHolder {
        private TextView mTvGoodsReleaseSpeciName;
        private TextView mTvGoodsReleaseSpeciPrice;
        private TextView mTvGoodsReleaseSpeciBoxFee;
        private TextView mTvGoodsReleaseSpeciStock;
        private Button mBtnFillStock;
        private Button mBtnClearStock;
    }

    /**
     * Clearing before adding keeps repeated refreshes from duplicating rows; a null argument makes
     * ArrayList.addAll throw.
     */
    public void refreshData(List<TakeAwaySpecificationBean> speciList) {
        mSpeciList.clear();
        mSpeciList.addAll(speciList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSpeciList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSpeciList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_take_away_goods_release_multi_speci_layout, null);
            holder = new MultiViewHolder();
            holder.mTvGoodsReleaseSpeciName = (TextView) convertView.findViewById(R.id.tv_goods_release_speci_name);
            holder.mTvGoodsReleaseSpeciPrice = (TextView) convertView.findViewById(R.id.tv_goods_release_speci_price);
            holder.mTvGoodsReleaseSpeciBoxFee = (TextView) convertView.findViewById(R.id.tv_goods_release_speci_box_fee);
            holder.mTvGoodsReleaseSpeciStock = (TextView) convertView.findViewById(R.id.tv_goods_release_speci_stock);
            holder.mBtnFillStock = (Button) convertView.findViewById(R.id.btn_fill_stock);
            holder.mBtnClearStock = (Button) convertView.findViewById(R.id.btn_clear_stock);
            convertView.setTag(holder);
        } else {
            holder = (MultiViewHolder) convertView.getTag();
        }

        TakeAwaySpecificationBean speciBean = mSpeciList.get(position);
        holder.mTvGoodsReleaseSpeciName.setText(speciBean.getSpeciName());
        holder.mTvGoodsReleaseSpeciPrice.setText(String.format("售%s", speciBean.getUnitPrice()));
        holder.mTvGoodsReleaseSpeciBoxFee.setText(String.format("盒%s", speciBean.getMealBoxFare()));
        holder.mTvGoodsReleaseSpeciStock.setText(String.valueOf(speciBean.getInventory()));
        // The position tag is rewritten on every bind because a recycled row may now show a
        // different spec, and the listener reads this tag to pick the bean.
        holder.mBtnFillStock.setTag(position);
        holder.mBtnFillStock.setOnClickListener(mFillOrClearStockListener);
        holder.mBtnClearStock.setTag(position);
        holder.mBtnClearStock.setOnClickListener(mFillOrClearStockListener);
        return convertView;
    }

    private View.OnClickListener mFillOrClearStockListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the Integer that getView stored on the button.
            int position = (int) v.getTag();
            TakeAwaySpecificationBean speciBean = mSpeciList.get(position);
            // Fill ids set stock to 99999 and clear ids set it to 0; any other id leaves the bean
            // unchanged, but the list still redraws.
            switch (v.getId()) {
                case R.id.btn_fill_stock:
                case R.id.btn_one_speci_fill_stock:
                    speciBean.setInventory(99999);
                    break;
                case R.id.btn_clear_stock:
                case R.id.btn_one_speci_clear_stock:
                    speciBean.setInventory(0);
                    break;
            }

            // Redraws every row so the stock text picks up the new inventory value.
            notifyDataSetChanged();
        }
    };
}
