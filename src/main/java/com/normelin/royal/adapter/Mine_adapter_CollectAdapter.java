/*
 * Drives the collection screen, showing either collected goods (type 0, from listitems) or
 * collected stores (type 1, from stoplistitems) with the same adapter. The type field selects the
 * count, the item, the view type and the layout, and the check field shows or hides the selection
 * checkboxes. Ticking a checkbox flags its bean and records the row position mapped to
 * getColectid() in the owning activity's selectMap. Unticking clears the flag and removes that
 * entry, and both paths then redraw the list. The constructor casts the context to
 * Mine_activity_CollectActivity, so any other context fails there. setType and setCheck only store
 * a value, and nothing here redraws the list after them.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_CollectActivity;
import com.normelin.royal.bean.CollectBean;
import com.normelin.royal.bean.CollectStoreBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的收藏
 */
public class Mine_adapter_CollectAdapter extends BaseAdapter {
    /**
     * Collected goods, used while type is 0.
     */
    private List<CollectBean> listitems;
    /**
     * Collected stores, used while type is 1.
     */
    private List<CollectStoreBean> stoplistitems;
    private LayoutInflater inflater;
    /**
     * The owning screen, whose selectMap the checkbox listeners write to.
     */
    Mine_activity_CollectActivity activity;
    /**
     * 0 selects goods and 1 selects stores; any other value gives an empty list.
     */
    private int type = 0;
    /**
     * When true, each row shows its selection checkbox.
     */
    private boolean check = false;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getCheck() {
        return this.check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public Mine_adapter_CollectAdapter(Context context, List<CollectBean> listitems,
            List<CollectStoreBean> stoplistitems) {
        this.inflater = LayoutInflater.from(context);
        this.listitems = listitems;
        this.stoplistitems = stoplistitems;
        this.activity = ((Mine_activity_CollectActivity) context);
    }

    public int getCount() {
        // Count follows type: goods size for 0, stores size for 1, and 0 otherwise.
        return this.type == 0 ? this.listitems.size() : this.type == 1 ? this.stoplistitems.size() : 0;
    }

    public Object getItem(int position) {
        // Returns Integer 0 when the list for the current type is null, and null for a type other
        // than 0 or 1.
        return this.type == 0 ? this.listitems == null ? Integer.valueOf(0) : this.listitems.get(position) : this.type == 1 ? this.stoplistitems == null ? Integer
                .valueOf(0) : this.stoplistitems.get(position)
                : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        // The view type equals the mode, so only 0 and 1 fall within the two types declared below,
        // and each mode recycles only its own layout.
        return this.type;
    }

    public int getViewTypeCount() {
        // Two view types, one for goods rows and one for store rows.
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.type == 0) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();

                convertView = this.inflater.inflate(R.layout.mine_adapter_collectadapter, null);

                vh.mImageView = ((ImageView) convertView.findViewById(R.id.img_sc));
                vh.mTextView1 = ((TextView) convertView.findViewById(R.id.tv_sc1));
                vh.mTextView2 = ((TextView) convertView.findViewById(R.id.tv_sc2));
                vh.mTextView3 = ((TextView) convertView.findViewById(R.id.tv_sc3));
                vh.mXz = ((CheckBox) convertView.findViewById(R.id.cb_bbxz));

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final CollectBean collectBean = this.listitems.get(position);
            vh.mTextView1.setText(collectBean.getGoodsName());

            // The member price line is shown only when AppTools.isEmptyString reports a value;
            // otherwise the text is cleared so a recycled row does not keep an earlier price.
            if (!AppTools.isEmptyString(collectBean.getMemberPrice())) {
                vh.mTextView2.setText("现价 \u00a5" + collectBean.getMemberPrice());

            } else {
                vh.mTextView2.setText("");
            }
            // The original price is always shown, so a value of 99 gives 原价 ¥99.
            vh.mTextView3.setText("原价 \u00a5" + collectBean.getOriginalPrice());
            // The checkbox state comes from the bean on every bind, so a recycled row shows its
            // own bean's selection.
            if (collectBean.isWheatherIsChect()) {
                vh.mXz.setChecked(true);
            } else {
                vh.mXz.setChecked(false);
            }
            // A new listener is set on every bind, holding this row's bean and position.
            vh.mXz.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox childSelect = (CheckBox) v;
                    if (childSelect.isChecked()) {
                        collectBean.setWheatherIsChect(true);
                        // The map is keyed by row position; ticking row 2 stores 2 mapped to that
                        // good's getColectid(), and unticking removes key 2.
                        activity.selectMap.put(Integer.valueOf(position), collectBean.getColectid());
                    } else {
                        collectBean.setWheatherIsChect(false);
                        activity.selectMap.remove(Integer.valueOf(position));
                    }
                    // Redraws the list so that every row rebinds from its bean's flag.
                    Mine_adapter_CollectAdapter.this.notifyDataSetChanged();

                }
            });
            // Checkbox visibility follows the check field on every bind.
            if (this.check) {
                vh.mXz.setVisibility(View.VISIBLE);
            } else {
                vh.mXz.setVisibility(View.GONE);
            }
            // Loads the goods photo with no_image as the placeholder drawable.
            ImageLoader.getInstance().displayImage(collectBean.getPhotoUri(), vh.mImageView,
                    ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));

        } else if (this.type == 1) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                // Store rows use their own layout, and the same holder class is filled with the
                // store fields.
                convertView = this.inflater.inflate(R.layout.mine_adapter_collectadapter_dp, null);
                vh.mIvdp = ((ImageView) convertView.findViewById(R.id.tv_shopLogo));

                vh.mTv1 = ((TextView) convertView.findViewById(R.id.tv_shopName));

                vh.mScore = ((TextView) convertView.findViewById(R.id.tv_dpfs));

                vh.mRbar = ((RatingBar) convertView.findViewById(R.id.rb_sbar));
                vh.mdpXz = ((CheckBox) convertView.findViewById(R.id.cb_dpxz));
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final CollectStoreBean collectStoreBean = this.stoplistitems.get(position);
            // Store fields are bound only when the bean is non-null.
            if (collectStoreBean != null) {
                vh.mTv1.setText(collectStoreBean.getStreName());
                String haoping = collectStoreBean.getHaoping();
                if (!TextUtils.isEmpty(haoping)) {
                    // The rating is half of the parsed haoping value; 9.0 gives 4.5 stars and the
                    // score text 9.0分. A string that is not numeric makes Double.parseDouble throw
                    // NumberFormatException.
                    float rate = (float) Double.parseDouble(haoping);
                    vh.mRbar.setRating(rate / 2.0F);
                    vh.mScore.setText(Double.parseDouble(haoping) + "分");
                } else {
                    // An empty or null haoping gives zero stars and an empty score.
                    vh.mRbar.setRating(0.0F);
                    vh.mScore.setText("");
                }
                if (collectStoreBean.isWheatherIsChect()) {
                    vh.mdpXz.setChecked(true);
                } else {
                    vh.mdpXz.setChecked(false);
                }
                vh.mdpXz.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox childSelect = (CheckBox) v;
                        if (childSelect.isChecked()) {
                            collectStoreBean.setWheatherIsChect(true);
                            // Stores share the same selectMap, keyed by row position, as the goods
                            // rows.
                            activity.selectMap.put(Integer.valueOf(position), collectStoreBean.getColectid());
                        } else {
                            collectStoreBean.setWheatherIsChect(false);
                            activity.selectMap.remove(Integer.valueOf(position));
                        }
                        Mine_adapter_CollectAdapter.this.notifyDataSetChanged();

                    }
                });
                if (this.check) {
                    vh.mdpXz.setVisibility(View.VISIBLE);
                } else {
                    vh.mdpXz.setVisibility(View.GONE);
                }
                // Loads the store logo with default_shop_logo_over as the placeholder drawable.
                ImageLoader.getInstance().displayImage(collectStoreBean.getPicuri(), vh.mIvdp,
                        ImageLoaderConfigFactory.getImageOptions(R.drawable.default_shop_logo_over));
            }
        }
        return convertView;
    }

    /**
     * One holder class for both layouts: mImageView, mTextView1-3 and mXz are filled for goods
     * rows; mIvdp, mTv1, mScore, mRbar and mdpXz are filled for store rows.
     */
    class ViewHolder {
        TextView mTextView1;
        TextView mTextView2;
        TextView mTextView3;
        TextView mTv1;
        TextView mTv2;
        TextView mTv3;
        ImageView mImageView;
        ImageView mIvdp;
        RatingBar mRbar;
        TextView mScore;
        CheckBox mXz;
        CheckBox mdpXz;

        ViewHolder() {
        }
    }
}
