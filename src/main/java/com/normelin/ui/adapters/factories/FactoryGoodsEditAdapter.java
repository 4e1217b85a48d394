/*
 * Shows goods in rows, each with a checkbox, and records the checked goods by id in mCheckedIdList
 * instead of on the views. Each checkbox tap toggles that item's id and reports the new count
 * through OnFactoryGoodsCallback. getCheckIdString gives the host the selection as a comma-joined
 * string, and notifyDataWithClearCheck clears it and redraws. mGoodsList is the caller's list
 * itself, so after changing it the caller must notify the adapter.
 */
package com.normelin.ui.adapters.factories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.ArrayList;
import java.util.List;

public class FactoryGoodsEditAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private int mGoodsType;
    /**
     * Ids are kept in the order they were checked. The toggle checks contains first, so no id is
     * stored twice.
     */
    private List<String> mCheckedIdList = new ArrayList<>();
    private List<GoodsListBean> mGoodsList;
    private OnFactoryGoodsCallback mCallback;

    public FactoryGoodsEditAdapter(Context context, List<GoodsListBean> goodsList, int goodsType, OnFactoryGoodsCallback callback) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mGoodsList = goodsList;
        this.mGoodsType = goodsType;
        this.mCallback = callback;
    }

    /**
     * For checked ids a, b and c the result is "a,b,c". With nothing checked it is an empty
     * string.
     */
    public String getCheckIdString() {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < mCheckedIdList.size(); i++) {
            if (i == mCheckedIdList.size() - 1) {
                buff.append(mCheckedIdList.get(i));
            } else {
                buff.append(mCheckedIdList.get(i) + ",");
            }
        }
        return buff.toString();
    }

    public void notifyDataWithClearCheck() {
        mCheckedIdList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGoodsList == null ? 0 : mGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the GoodsListBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_factory_goods_edit, null);
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(mGoodsList.get(position));
        return convertView;
    }

    public class ViewHolder {

        ImageView goodImageView;
        TextView nameTextView;
        TextView priceTextView;
        TextView stateTextView;
        CheckBox checkBox;
        GoodsListBean goodsBean;

        void initViews(View convertView) {
            goodImageView = (ImageView) convertView.findViewById(R.id.iv_goods_image);
            nameTextView = (TextView) convertView.findViewById(R.id.tv_goods_name);
            priceTextView = (TextView) convertView.findViewById(R.id.tv_goods_price);
            stateTextView = (TextView) convertView.findViewById(R.id.tv_goods_state);
            checkBox = (CheckBox) convertView.findViewById(com.alrevex.R.id.checkbox);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // goodsBean is null until the holder's first bind, so early taps are ignored.
                    if (goodsBean != null) {
                        if (mCheckedIdList.contains(goodsBean.getGid())) {
                            mCheckedIdList.remove(goodsBean.getGid());
                            // The checkbox is set explicitly after each toggle, so it always
                            // matches the id list rather than its own click state.
                            checkBox.setChecked(false);
                        } else {
                            mCheckedIdList.add(goodsBean.getGid());
                            checkBox.setChecked(true);
                        }
                        // The callback gets the total number of checked ids after every toggle.
                        mCallback.onCheckChanged(mCheckedIdList.size());
                    }
                }
            });
        }

        void setData(GoodsListBean data) {
            this.goodsBean = data;

            nameTextView.setText(data.getGoodsname());
            priceTextView.setText("¥" + data.getGdiscount());
            // The state label appears only when Is_show is exactly "2". Writing the literal first
            // means a null value just hides the label.
            if ("2".equals(data.getIs_show())) {
                stateTextView.setVisibility(View.VISIBLE);
            } else {
                stateTextView.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(data.getGoods_thumb(), goodImageView, ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));

            // Holders are reused across items, so the checked state is restored from the id list
            // on every bind.
            checkBox.setChecked(mCheckedIdList.contains(data.getGid()));
        }
    }

    public interface OnFactoryGoodsCallback {
        void onCheckChanged(int checkedCount);
    }
}
