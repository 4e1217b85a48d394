/*
 * Binds each function bean's name and image resource to the title and icon views of a
 * caller-supplied layout. CommonAdapter handles row reuse and calls convert for each row.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;

import com.normelin.royal.chat.bean.ChattingFunctionBean;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ChattingFunctionAdapter extends CommonAdapter<ChattingFunctionBean> {

	public ChattingFunctionAdapter(Context context, int layoutId, List<ChattingFunctionBean> mDatas) {
		super(context, layoutId, mDatas);
	}

	@Override
	protected void convert(ViewHolder holder, ChattingFunctionBean item, int position) {
		holder.setText(R.id.tv_title, item.name);
		holder.setImageResource(R.id.iv_img, item.imageId);

	}

}
