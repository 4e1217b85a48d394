/*
 * Shows each label's name with a check icon driven by its isSelect flag. Tapping the row flips
 * isSelect on the item itself and swaps only that row's icon, without refreshing the list.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;
import android.view.View;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.alrevex.bean.vipmanager.MemberLabelsBean;

import java.util.List;

public class VipAddCategoryAdapter extends QuickAdapter<MemberLabelsBean.Lable>{

	public VipAddCategoryAdapter(Context context, int layoutResId, List data) {
		super(context, layoutResId, data);
	}

	@Override
	protected void convert(final BaseAdapterHelper helper, final MemberLabelsBean.Lable item, int position) {
		helper.setText(R.id.vipCategoryName, item.getLabelname());
		helper.setImageResource(R.id.iv_check, item.isSelect?R.drawable.checked:R.drawable.unchecked);
		helper.setOnClickListener(R.id.vipCategoryRoot, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag lives on the data item, so the tick survives row recycling and is what
				// the activity reads when saving.
				item.isSelect = !item.isSelect;
				helper.setImageResource(R.id.iv_check, item.isSelect?R.drawable.checked:R.drawable.unchecked);
			}
		});
	}
}
