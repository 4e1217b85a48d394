/*
 * Binds a list of StoreInfoBean rows (logo, name, star rating, score and settlement type) in one
 * of two modes fixed at construction. In edit mode each row shows a check icon, and a tap toggles
 * the item's isSelect flag and notifies the IselectCallBack; otherwise a tap opens
 * StoreMarketDetailActivity with the current store id and the tapped store's settlement data. The
 * callback also runs after every notifyDataSetChanged so the outside count follows data changes.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.goods.IselectCallBack;
import com.normelin.royal_home.R;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.utils.SelectorFactory;

import java.util.List;

public class StoreMarketAdapter extends QuickAdapter<StoreInfoBean> {
	/**
	 * Id of the viewing store, sent as "store_id"; the tapped row's own id goes under
	 * "Other_STORE_ID".
	 */
	private String storeid;
	/**
	 * Set only in the constructor, so switching modes means building a new adapter.
	 */
	private boolean isEdit;

	private IselectCallBack iSelectItemCallBack;//选中条目时，回调到外部

	public StoreMarketAdapter(Context context, int layoutResId, List<StoreInfoBean> data, String storeid, boolean isEdit, IselectCallBack iSelectItemCallBack) {
		super(context, layoutResId, data);
		this.isEdit = isEdit;
		this.storeid = storeid;
		this.iSelectItemCallBack = iSelectItemCallBack;
	}


    @Override
    protected void convert(BaseAdapterHelper helper, final StoreInfoBean item, int position) {
		View itemView=helper.getView(R.id.layout_store_item);
        // Press feedback: grey background while pressed, white otherwise.
        itemView.setBackgroundDrawable(SelectorFactory.newShapeSelector()
                .setPressedBgColor(0xffdddddd)
                .setDefaultBgColor(0xffffffff).create());

        helper.setImageUrl(R.id.iv_storeImg, item.logo, R.drawable.default_shop_logo_over);
        helper.setText(R.id.tv_store_name, item.storename);

        helper.setRating(R.id.seekbar, item.star);
        // The star value is doubled before formatting, e.g. 4.5 stars passes 9.0 to
        // StoreUtil.getStarScore.
        helper.setText(R.id.tv_store_score, StoreUtil.getStarScore(item.star * 2.0F));

        if ( isEdit ) {
            helper.setVisible(R.id.iv_select,true);
            helper.setImageResource(R.id.iv_select,item.isSelect ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
        } else {
            helper.setVisible(R.id.iv_select,false);
        }

        helper.setOnClickListener(R.id.layout_store_item, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    if ( isEdit ) {
                    // The flag lives on the bean so it survives rebinding and the callback can
                    // recount from the data; only this row's icon is redrawn.
                    item.isSelect = !item.isSelect;
                    helper.setImageResource(R.id.iv_select,item.isSelect ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
                    if (iSelectItemCallBack != null) {
                        iSelectItemCallBack.selectNum();
                    }
                } else {
                    Intent intent = new Intent(context, StoreMarketDetailActivity.class);
                    intent.putExtra("store_id", storeid);
                    intent.putExtra("SettlType", item.settleType);
                    // Concatenating with "" sends the id as a String extra.
                    intent.putExtra("Other_STORE_ID", item.storeid+"");
                    intent.putExtra("LianyingPoint", item.settlePoints);
                    intent.putExtra("SettlementDate", item.settleDay);
                    context.startActivity(intent);
                }
			}
		});

        // isZuling chooses the label, text colour and background together; the three calls must
        // stay in step.
        helper.setText(R.id.tvShopmallType, item.isZuling() ? "租赁" : "联营");
        helper.setTextColorRes(R.id.tvShopmallType, item.isZuling() ? R.color.mall_green : R.color.blue);
        helper.setBackgroundRes(R.id.tvShopmallType, item.isZuling() ? R.drawable.store_identify_code_bg_green : R.drawable.store_identify_code_bg_blue);
        // The detail arrow is hidden in edit mode, where taps select instead of navigating.
        helper.setVisible(R.id.ivArrow,!isEdit);
	}

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Any refresh, including one after items are removed, makes the outside selection count be
        // recomputed.
        if (iSelectItemCallBack != null) {
            iSelectItemCallBack.selectNum();
        }
    }
}
