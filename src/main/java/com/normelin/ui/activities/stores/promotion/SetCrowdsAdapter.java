/*
 * Shows crowd tags as a single-choice list, with each item's selected flag as the only selection
 * state. Checking one tag clears every other item's flag and redraws the list, and tapping a row
 * toggles its checkbox. When the adapter is built with isCreate 2, every row is locked read-only.
 */
package com.normelin.ui.activities.stores.promotion;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal_home.R;
import com.alrevex.bean.promotion.CrowdsSetResponse;

import java.util.List;

/**
 * <pre>
 * 设置人群 adapter
 * </pre>
 */
public class SetCrowdsAdapter extends BaseQuickAdapter<CrowdsSetResponse.CrowdsSet, BaseViewHolder> {

    // isCreate 1 create 2 update
    private int isCreate = 0;
    private boolean canPushPromotionIm = false;

    /**
     * isCreate is fixed for the adapter's lifetime, and convert checks it on every bind.
     */
    public SetCrowdsAdapter(List<CrowdsSetResponse.CrowdsSet> data, int isCreate, boolean canPushPromotionIm) {
        super(R.layout.item_crowds_set, data);
        this.isCreate = isCreate;
        this.canPushPromotionIm = canPushPromotionIm;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CrowdsSetResponse.CrowdsSet item) {
        // Name and description are written only when non-empty.
        if (!TextUtils.isEmpty(item.getTagName())) {
            helper.setText(R.id.tvName, item.getTagName());
        }
        if (!TextUtils.isEmpty(item.getTagDescribe())) {
            helper.setText(R.id.tvTagDescribe, item.getTagDescribe());
        }
        final CheckBox checkBox = helper.getView(R.id.checkBox);
        // The old listener is removed before restoring the checked state. Otherwise setChecked on
        // a recycled row would fire the previous item's listener and overwrite that item's flag.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelected(isChecked);
                // Only checking clears the other items. Unchecking changes just this item, so zero
                // selected items is possible.
                if (isChecked) {
                    List<CrowdsSetResponse.CrowdsSet> list = getData();
                    for (CrowdsSetResponse.CrowdsSet crowds : list) {
                        if (item != crowds) {
                            crowds.setSelected(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });

        helper.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the checkbox fires the change listener above, which updates the item's
                // flag.
                checkBox.setChecked(!checkBox.isChecked());
                notifyDataSetChanged();
            }
        });

        // A disabled row view does not deliver its click listener, so together with the
        // non-clickable checkbox the selection cannot change.
        if (2 == isCreate) {
            // 编辑状态不允许修改
            checkBox.setClickable(false);
            helper.convertView.setEnabled(false);
        }
    }
}
