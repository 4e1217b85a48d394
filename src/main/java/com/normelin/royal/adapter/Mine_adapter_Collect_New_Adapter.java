/*
 * Shows a user's collections as either goods or stores, switched by type: 0 reads listitems with
 * the goods layout, 1 reads stoplistitems with the store layout, and any other value gives an
 * empty list. Because getCount, getItem, getItemViewType and getView all read the same type field,
 * the caller sets it and then refreshes the list to switch modes. Both layouts keep their views in
 * one shared ViewHolder class stored in the view's tag. The context passed in must be a
 * Mine_activity_CollectNewActivity, as the constructor casts it.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_CollectNewActivity;
import com.normelin.royal.bean.CollectBean;
import com.normelin.royal.bean.CollectStoreBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.widget.MyRatingBar;

import java.util.List;

public class Mine_adapter_Collect_New_Adapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CollectBean> listitems;
    private List<CollectStoreBean> stoplistitems;
    Mine_activity_CollectNewActivity activity;
    private int type = 0;
    private boolean check = false;

    public Mine_adapter_Collect_New_Adapter(Context context, List<CollectBean> listitems, List<CollectStoreBean> stoplistitems) {
        super();
        inflater = LayoutInflater.from(context);
        this.listitems = listitems;
        this.stoplistitems = stoplistitems;
        // Throws ClassCastException when the adapter is built from any other kind of context.
        activity = (Mine_activity_CollectNewActivity) context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * One view type per layout; a type other than 0 or 1 yields a count of 0, so no view is ever
     * asked for it.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the current type, so after a switch the ListView keeps scrap views of
        // the two layouts apart and never hands a goods row to the store branch.
        return type;
    }

    @Override
    public int getCount() {
        if (type == 0) {
            return listitems.size();
        } else if (type == 1) {
            return stoplistitems.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int postion) {
        if (type == 0) {
            // With no list this returns the Integer 0 instead of an item.
            return listitems != null ? listitems.get(postion) : 0;
        } else if (type == 1) {
            return stoplistitems != null ? stoplistitems.get(postion) : 0;
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup viewgroup) {
        // Each branch inflates its own layout when no view is given and otherwise reuses the
        // tagged holder, so a holder's filled fields depend on the branch that created it.
        if (type == 0) {
            ViewHolder holder;
            if (convertview == null) {
                holder = new ViewHolder();
                convertview = inflater.inflate(R.layout.mine_adapter_collectadapter_new, null);

                holder.mImageView = (ImageView) convertview.findViewById(R.id.img_sc);
                holder.mTextView1 = (TextView) convertview.findViewById(R.id.tv_sc1);
                holder.mTextView2 = (TextView) convertview.findViewById(R.id.tv_sc2);

                convertview.setTag(holder);
            } else {
                holder = (ViewHolder) convertview.getTag();
            }
            CollectBean collectbean = listitems.get(position);
            holder.mTextView1.setText(collectbean.getGoodsName());
            // An empty price clears the text, which a recycled row could otherwise still show; a
            // price of 99.5 reads ¥99.5.
            if (!AppTools.isEmptyString(collectbean.getMemberPrice())) {
                holder.mTextView2.setText("¥" + collectbean.getMemberPrice());
            } else {
                holder.mTextView2.setText("");
            }
            ImageLoader.getInstance().displayImage(collectbean.getPhotoUri(), holder.mImageView,
                    ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
            return convertview;

        } else if (type == 1) {
            ViewHolder holder;
            if (convertview == null) {
                holder = new ViewHolder();
                convertview = inflater.inflate(R.layout.mine_adapter_collectadapter_dp_new, null);
                holder.mIvdp = (ImageView) convertview.findViewById(R.id.tv_shopLogo);
                holder.mIvShopV = (ImageView) convertview.findViewById(R.id.iv_shop_v);
                holder.mTv1 = (TextView) convertview.findViewById(R.id.tv_shopName);
                holder.mRbar = (MyRatingBar) convertview.findViewById(R.id.rb_sbar);
                convertview.setTag(holder);
            } else {
                holder = (ViewHolder) convertview.getTag();
            }
            CollectStoreBean collectStoreBean = stoplistitems.get(position);
            // A null store leaves the recycled row showing the previous store's data.
            if (collectStoreBean == null) {
                return convertview;
            }
            holder.mTv1.setText(collectStoreBean.getStreName());
            String mStoreRank = collectStoreBean.getHaoping();
            // The score is halved onto the bar, e.g. "9" gives 4.5. A non-numeric value throws
            // NumberFormatException; an empty one clears the rating.
            if (!TextUtils.isEmpty(mStoreRank)) {
                float mfloat = (float) Double.parseDouble(mStoreRank);
                holder.mRbar.setRating(mfloat / (float) 2);
            } else {
                holder.mRbar.setRating(0);
            }
            // Only "2" shows the badge. An empty value hides the badge.
            if (!AppTools.isEmptyString(collectStoreBean.getAuthorized())) {
                holder.mIvShopV.setVisibility(collectStoreBean.getAuthorized().equals("2") ? View.VISIBLE : View.GONE);
            } else {
                holder.mIvShopV.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(collectStoreBean.getPicuri(), holder.mIvdp,
                    ImageLoaderConfigFactory.getImageOptions(R.drawable.default_shop_logo_over));
            return convertview;
        } else {
            return convertview;
        }
    }

    /**
     * Shared by both layouts; only the fields of the holder's own layout are filled, the others
     * stay null.
     */
    class ViewHolder {
        // goods item (type 0)
        ImageView mImageView;
        TextView mTextView1;
        TextView mTextView2;

        // store item (type 1)
        ImageView mIvdp;
        ImageView mIvShopV;
        TextView mTv1;
        MyRatingBar mRbar;
    }
}
