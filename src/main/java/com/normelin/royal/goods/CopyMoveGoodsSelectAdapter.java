/*
 * Binds each selectable goods row and reports selection changes to the screen that owns it.
 * convert draws the check icon from the row's isSelect, shows the image, price, copy/move
 * availability, name and a tip, and attaches a tap handler that flips isSelect. A tap and every
 * notifyDataSetChanged call both invoke the IselectCallBack, so the owner can recount after single
 * or bulk changes.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;
import com.alrevex.utils.StringUtil;

import java.util.List;

public class CopyMoveGoodsSelectAdapter extends QuickAdapter<BranchGoodsListResponse.BodyBean> {
    IselectCallBack iselectCallBack;

    public CopyMoveGoodsSelectAdapter(Context context, int layoutResId, List<BranchGoodsListResponse.BodyBean> data, IselectCallBack call) {
        super(context, layoutResId, data);
        iselectCallBack = call;
    }
    @Override
    protected void convert(final BaseAdapterHelper helper, final BranchGoodsListResponse.BodyBean item, int pos) {

        helper.setImageResource(R.id.iv_select, item.isSelect ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
        // The handler is set on every bind and replaces the previous one, so it toggles the item
        // currently bound to this row view.
        helper.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the model flag and redraws only this icon instead of rebinding the whole
                // list.
                item.isSelect = !item.isSelect;
                helper.setImageResource(R.id.iv_select, item.isSelect ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
                if (iselectCallBack != null) {
                    iselectCallBack.selectNum();
                }
            }
        });

        helper.setImageUrl(R.id.iv_storeImg, item.mainPic, R.drawable.no_image);
        helper.setText(R.id.tvPrice, "¥ "+item.price);
        helper.setVisible(R.id.tvCanMove,item.canMove);
        helper.setVisible(R.id.tvCanCopy,item.canCopy);
        helper.setText(R.id.tv_name,item.goodsName);
        TextView textView = (TextView) helper.getView(R.id.tvMoveCopyTip);
        String resultTip = null;
        // Tip precedence: copied and moved together use the combined text, then copied alone, then
        // moved alone; with neither, the tip stays null and is hidden below.
        if(item.hasCopy && item.hasMove){
            resultTip = RoyalApplication.getInstance().getResources().getString(R.string.youhasMoveAndCopyGood);
        }  else if(item.hasCopy){
            resultTip = RoyalApplication.getInstance().getResources().getString(R.string.youhasCopyGood);
        } else if(item.hasMove){
            resultTip = RoyalApplication.getInstance().getResources().getString(R.string.youhasMoveGood);
        }

        if(StringUtil.isEmpty(resultTip)){
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }

        textView.setText(resultTip);

    }

    /**
     * Also reports to the callback so the counts stay correct after bulk changes such as
     * select-all or a new page.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (iselectCallBack != null) {
            iselectCallBack.selectNum();
        }
    }
}
