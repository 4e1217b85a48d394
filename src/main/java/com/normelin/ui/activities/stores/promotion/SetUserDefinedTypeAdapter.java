/*
 * Binds each user type to a checkbox row showing its label and description, and writes every check
 * change straight into the item's selected flag so the activity can read the selection from
 * getData. The type with code "1" is always selected and locked, and browse mode (isCreate == 2)
 * locks every row.
 */
package com.normelin.ui.activities.stores.promotion;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal_home.R;
import com.alrevex.bean.promotion.UserDefinedTypeResponse;

import java.util.List;

/**
 * description: 用户标签选择适配器
 */

public class SetUserDefinedTypeAdapter extends BaseQuickAdapter<UserDefinedTypeResponse.UserDefinedType, BaseViewHolder> {
    /**
     * Only the value 2 matters: it makes every row read-only.
     */
    private int isCreate = 0;//2为浏览状态
    public SetUserDefinedTypeAdapter(List<UserDefinedTypeResponse.UserDefinedType> data,int isCreate) {
        super(R.layout.item_set_user_defined_type, data);
        this.isCreate = isCreate;
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserDefinedTypeResponse.UserDefinedType item) {
        final CheckBox checkBox = helper.getView(R.id.checkBox);
        // Resets clickability first because row views are recycled, and a row locked earlier would
        // otherwise stay locked.
        checkBox.setClickable(true);
        helper.convertView.setEnabled(true);
        if (!TextUtils.isEmpty(item.getLabel())){
            String content = item.getLabel();
            if ("1".equals(item.getCode())){//编码为1的类型默认选中，不可取消，且禁止点击
                // Writes the forced selection into the item so submitData counts it even if it was
                // never tapped.
                item.setSelected(true);
                checkBox.setClickable(false);
                helper.convertView.setEnabled(false);
            }
            helper.setText(R.id.tvName, content);
        }
        if (!TextUtils.isEmpty(item.getDescribe())){
            helper.setText(R.id.tvTagDescribe,item.getDescribe());
        }
        // Detaches the old listener before setChecked, so a recycled view does not write this
        // state into the item it was bound to before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelected(isChecked);
            }
        });
        helper.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the checkbox fires its listener, which updates the item;
                // notifyDataSetChanged then rebinds every row.
                checkBox.setChecked(!checkBox.isChecked());
                notifyDataSetChanged();
            }
        });
        //浏览状态下，禁止点击
        if (2 == isCreate){
            // Applied after the code "1" handling so browse mode locks every row, not just that
            // one.
            checkBox.setClickable(false);
            helper.convertView.setEnabled(false);
        }
    }
}
