/*
 * Lists the main products already chosen, one row each with a name and a remove button. A remove
 * press deletes the bean from the caller's list and redraws the rows. It then passes the bean's
 * category id to the ClickRemoveListener.
 */
package com.normelin.royal.adapter.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.factories.FactoryMainProductBean;

import java.util.List;

/**
 * 已选择的主营产品 数据适配器
 */
public class FactoryMainProductSelectAdapter extends BaseAdapter {

	/**
	 * Shared with the caller, who sees every removal made by the buttons.
	 */
	public List<FactoryMainProductBean> list;
	private LayoutInflater mInflater = null;
	Context context;
	private ClickRemoveListener clickRemoveListener;
	public FactoryMainProductSelectAdapter(Context context, List<FactoryMainProductBean> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int item) {
		return list.get(item);
	}

	@Override
	public long getItemId(int itemId) {
		return itemId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();

			view = mInflater.inflate(R.layout.item_factory_select_main_product, null);
			holder.iv_btn_remove = (ImageButton)view.findViewById(R.id.iv_btn_remove);
			holder.tv_selectName = (TextView)view.findViewById(R.id.tv_selectName);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final FactoryMainProductBean bean = list.get(position);
		if (bean != null) {
			
			holder.tv_selectName.setText(bean.getCategory_name());
			
			// Re-attached on each bind so that a recycled row's button always refers to the bean
			// currently at that position.
			holder.iv_btn_remove.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Removes the first element equal to bean. The notify call keeps the list
					// view's count in step with the shortened list.
					list.remove(bean);
					notifyDataSetChanged();
					// Called only after the list has changed. A listener must already be set when
					// the button is pressed.
					clickRemoveListener.remove(bean.getCategory_id());//接口回调
				}
			});
			
		}
		return view;
	}
	
	/**
	 * Receives the category id of each product the user removes.
	 */
	public interface ClickRemoveListener{
		void remove(String category_id);
	}
	
	private class ViewHolder {
		private ImageButton iv_btn_remove;//关闭
		private TextView tv_selectName;//名字
	}
	public ClickRemoveListener getClickRemoveListener() {
		return clickRemoveListener;
	}
	public void setClickRemoveListener(ClickRemoveListener clickRemoveListener) {
		this.clickRemoveListener = clickRemoveListener;
	}
	
	
}
