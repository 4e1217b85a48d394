/*
 * Backs a list of editable goods attributes with two row kinds. A bean with an attribute id gets a
 * fixed key label and an editable value; a bean without one gets editable key and value fields
 * plus a delete icon. Text watchers write every edit straight back into the bean at that row's
 * position in the shared list. The delete icon removes the bean and refreshes the list.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.goods.PropertyBean;

import java.util.List;

public class AttributesAdapter extends BaseAdapter {

	private List<PropertyBean> list;
	private LayoutInflater mInflater;
	private Context context;
	private String tag = AttributesAdapter.class.getSimpleName();

	public AttributesAdapter(Context context, List<PropertyBean> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call builds a new holder and inflates a new view, ignoring convertView. Each
		// watcher below is therefore attached to a fresh EditText and never to a row reused from
		// another position.
		final ViewHolder holder = new ViewHolder();
		View view;
		final PropertyBean bean = list.get(position);

		// An empty or null attribute id selects the custom-attribute layout; any other id selects
		// the fixed-key layout.
		if (!TextUtils.isEmpty(bean.getAttrId())) {
			view = mInflater.inflate(R.layout.item_goods_attribute, null);
			holder.tvAttributeKey = (TextView) view
					.findViewById(R.id.tv_attribute_key);
			holder.et_attribute_value = (EditText) view
					.findViewById(R.id.et_attribute_value);

			view.setTag(holder);
		} else {
			view = mInflater.inflate(R.layout.item_goods_add_custom_attribute,
					null);
			holder.ibtn_remove = (ImageView) view.findViewById(R.id.iv_delete);
			holder.et_attribute_key = (EditText) view
					.findViewById(R.id.et_attr_key);
			holder.et_attribute_value = (EditText) view
					.findViewById(R.id.et_attr_value);

			view.setTag(holder);
		}

		// This repeats the layout test above. et_attribute_key is found only in the custom layout,
		// so it is used only here, and tvAttributeKey only in the else branch. Empty key or value
		// strings leave the field as the layout defines it.
		if (null != bean && TextUtils.isEmpty(bean.getAttrId())) {
			if (!TextUtils.isEmpty(bean.getAttributesKey())) {
				holder.et_attribute_key.setText(bean.getAttributesKey());
			}

			if (!TextUtils.isEmpty(bean.getAttributesValue())) {
				holder.et_attribute_value.setText(bean.getAttributesValue());
			}

			// Key edits are written to list.get(position), so the list stays in step with what the
			// user types.
			holder.et_attribute_key.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					list.get(position).setAttributesKey(s.toString());
				}
			});
		} else {
			if (!TextUtils.isEmpty(bean.getAttributesKey())) {
				holder.tvAttributeKey.setText(bean.getAttributesKey());
			}

			if (!TextUtils.isEmpty(bean.getAttributesValue())) {
				holder.et_attribute_value.setText(bean.getAttributesValue());
			}
		}

		// Both layouts bind et_attribute_value, so value edits are saved for every row kind.
		holder.et_attribute_value.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				list.get(position).setAttributesValue(s.toString());
			}
		});

		// Only the custom layout sets ibtn_remove, so only rows without an attribute id can be
		// deleted.
		if (null != holder.ibtn_remove) {
			holder.ibtn_remove.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The bean is removed by object rather than by index, then the list is redrawn
					// so later rows move up.
					list.remove(bean);
					AttributesAdapter.this.notifyDataSetChanged();
				}
			});
		}

		return view;
	}

	class ViewHolder {
		EditText et_attribute_key;
		EditText et_attribute_value;
		TextView tvAttributeKey;
		ImageView ibtn_remove;
	}
}
