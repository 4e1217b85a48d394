/*
 * Supplies template names as the items of a wheel picker, with text size set once at construction.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;

import com.normelin.royal.view.wheelview.adapter.AbstractWheelTextAdapter;
import com.alrevex.bean.vipmanager.TemplateListBean;

import java.util.List;

/**
 * 模板选择滚轮的适配器：每项显示模板名称
 */
public class TextAdapter extends AbstractWheelTextAdapter {

	private List<TemplateListBean.BodyBean> datas;

	public TextAdapter(Context context, List<TemplateListBean.BodyBean> datas, int textSize) {
		super(context);
		this.datas = datas;
		setTextSize(textSize);
	}

	@Override
	protected CharSequence getItemText(int index) {
		return datas.get(index).getTemplateName();
	}

	@Override
	public int getItemsCount() {
		// A null list means zero items, so the wheel never asks getItemText for an index.
		return datas == null ? 0 : datas.size();
	}
}
