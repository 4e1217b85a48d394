/*
 * Binds each SpecificationCombinationBean to a row with its name and editable price and stock
 * fields, writing typed text straight back into the same bean. Two BeanWatcher listeners are
 * attached once per inflated row, and each bind only switches which bean they target. With
 * isFromEdit true, both fields are disabled, so the row shows the values but the user cannot
 * change them.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevex.bean.goods.SpecificationCombinationBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * 发布商品: 每个规格组合一行, 填写价格和库存(直接写回组合对象); 从编辑页进入时只读
 */
public class SettingSelectSpecificationsSecoundAdapter extends BaseAdapter {

	private Context context;
	private List<SpecificationCombinationBean> list;
	/**
	 * Fixed at construction; true disables the price and stock fields on every row.
	 */
	private boolean isFromEdit;

	public SettingSelectSpecificationsSecoundAdapter(Context context, List<SpecificationCombinationBean> list) {
		// The two-argument form leaves the fields editable.
		this(context, list, false);
	}

	public SettingSelectSpecificationsSecoundAdapter(Context context, List<SpecificationCombinationBean> list, boolean isFromEdit) {
		this.context = context;
		this.list = list;
		this.isFromEdit = isFromEdit;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public SpecificationCombinationBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_spec_combination_price_stock, parent, false);
			holder = new ViewHolder();
			holder.tv_combination_name = (TextView) convertView.findViewById(R.id.tv_combination_name);
			holder.et_combination_price = (EditText) convertView.findViewById(R.id.et_combination_price);
			holder.et_combination_stock = (EditText) convertView.findViewById(R.id.et_combination_stock);
			// Watchers are created and attached only for a new row; attaching on every bind would
			// stack extra listeners on recycled EditTexts.
			holder.priceWatcher = new BeanWatcher(true);
			holder.stockWatcher = new BeanWatcher(false);
			holder.et_combination_price.addTextChangedListener(holder.priceWatcher);
			holder.et_combination_stock.addTextChangedListener(holder.stockWatcher);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpecificationCombinationBean bean = getItem(position);
		// setText below fires afterTextChanged, so the beans are detached first and the watchers
		// do nothing. Otherwise a row recycled from position 2 to position 7 would copy item 7's
		// price and stock into item 2's bean.
		holder.priceWatcher.bean = null;
		holder.stockWatcher.bean = null;
		holder.tv_combination_name.setText(bean.getCombinationName());
		holder.et_combination_price.setText(bean.getCombinationPrice());
		holder.et_combination_stock.setText(bean.getCombinationStock());
		// Set on every bind because a recycled row carries whatever enabled state it had.
		holder.et_combination_price.setEnabled(!isFromEdit);
		holder.et_combination_stock.setEnabled(!isFromEdit);
		// Reattached only once the fields show this bean's values, so only later user edits change
		// it.
		holder.priceWatcher.bean = bean;
		holder.stockWatcher.bean = bean;
		return convertView;
	}

	/**
	 * One instance per field; isPrice selects which setter afterTextChanged calls.
	 */
	private static class BeanWatcher implements TextWatcher {
		private final boolean isPrice;
		/**
		 * Null makes afterTextChanged return without writing.
		 */
		SpecificationCombinationBean bean;

		BeanWatcher(boolean isPrice) {
			this.isPrice = isPrice;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Skips the writes caused by getView's own setText calls.
			if (bean == null) {
				return;
			}
			if (isPrice) {
				// Saved trimmed, so " 8 " becomes "8", and a cleared field saves an empty string.
				bean.setCombinationPrice(s.toString().trim());
			} else {
				bean.setCombinationStock(s.toString().trim());
			}
		}
	}

	/**
	 * Keeps the watchers with their row, so a recycled row reuses them rather than getting more.
	 */
	static class ViewHolder {
		TextView tv_combination_name;
		EditText et_combination_price;
		EditText et_combination_stock;
		BeanWatcher priceWatcher;
		BeanWatcher stockWatcher;
	}
}
