/*
 * Shows the goods of an order being confirmed, each with a quantity stepper. Add and reduce taps
 * clamp the count between 1 and the item's parsed inventory and set it into the count field, whose
 * watcher stores it in the item and in the "×n" label; tapping the count opens a dialog whose
 * confirmed value is stored the same way. Each change is also passed to the optional
 * OnChangeBuyNumListener. clearAndAddData fills mList from a response list.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.php.ConfirmOrderResponse;
import com.alrevex.views.dialogs.EditBuyNumberDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmationAdapter extends BaseAdapter{

	private Context context;
	public List<ConfirmOrderResponse.Goods> mList;

	public OrderConfirmationAdapter(Context context) {
		this.context = context;
		mList = new ArrayList<>();
	}

	/**
	 * Replaces the contents rather than the list object, so the reference in mList stays the same;
	 * null or empty input leaves the adapter empty.
	 */
	public void clearAndAddData(List<ConfirmOrderResponse.Goods> list) {
		mList.clear();
		if (list != null && list.size() > 0) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ConfirmOrderResponse.Goods getItem(int position) {
		// Returns null for a position at or past the end instead of throwing.
		if (mList == null || getCount() <= position) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_confirmation_order, null);
			holder = new ViewHolder();
			holder.iv_goodsThum = (ImageView) convertView.findViewById(R.id.iv_goodsThum);
			holder.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
			holder.tv_goodsNumber = (TextView) convertView.findViewById(R.id.tv_number);
			holder.et_needNumber = (TextView) convertView.findViewById(R.id.et_needNumber);
			holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
			holder.tv_reduce = (TextView) convertView.findViewById(R.id.tv_reduces);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final copy so the watcher created below can reach this row's views.
		final ViewHolder viewHolder = holder;
		ConfirmOrderResponse.Goods goods = mList.get(position);
		if (goods != null) {
			holder.tv_goodsName.setText(goods.goodsName);
			if (goods.speciList != null && goods.speciList.size() > 0) {
				String spec = getSpec(goods.speciList);
				holder.tv_spec.setText(spec);
			} else {
				holder.tv_spec.setText("");
			}
			holder.tv_price.setText(AppTools.doubleFormatMoney2(goods.unitPrice));

			holder.tv_goodsNumber.setText("×" + goods.number);
			// The old watcher is removed before the text is set, or setText would run it and store
			// this item's number under the position the reused row last showed.
			if (holder.numberWatcher != null) {
				holder.et_needNumber.removeTextChangedListener(holder.numberWatcher);
			}
			holder.et_needNumber.setText(goods.number + "");

			// Reduce is disabled only at 1, the floor that the reduce tap clamps to.
			if (goods.number == 1) {
				holder.tv_reduce.setEnabled(false);
			} else {
				holder.tv_reduce.setEnabled(true);
			}
			ImageLoader.getInstance().displayImage(goods.thumb, holder.iv_goodsThum, ImageLoaderConfig.initDisplayOptions(2));

			// Bound to this call's position; it stores the parsed count in mList and the label,
			// and empty text counts as 1. Example: text "3" sets number 3 and label "×3".
			holder.numberWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if(!AppTools.isEmptyString(s.toString())) {
						int number = Integer.parseInt(s.toString());
						viewHolder.tv_goodsNumber.setText("×" + s);
						mList.get(position).number = number;
					}else{
						viewHolder.tv_goodsNumber.setText("×" + 1);
						mList.get(position).number = 1;
					}
				}
			};
			// Attached after setText, so binding the row does not itself trigger a write.
			holder.et_needNumber.addTextChangedListener(holder.numberWatcher);
		}
		// Three separate click handlers are made on each bind, each capturing this position; a
		// handler re-reads the count field on every tap.
		holder.tv_add.setOnClickListener(new AddAndReduceClick(holder.et_needNumber, holder.tv_reduce, position));
		holder.tv_reduce.setOnClickListener(new AddAndReduceClick(holder.et_needNumber, holder.tv_reduce, position));
		holder.et_needNumber.setOnClickListener(new AddAndReduceClick(holder.et_needNumber, holder.tv_reduce, position));
		return convertView;
	}

	/**
	 * Joins name:value pairs with commas and no trailing separator, e.g. Color/Red and Size/L give
	 * "Color:Red,Size:L"; null or empty input gives an empty string.
	 */
	private String getSpec(List<ConfirmOrderResponse.Speci> specis) {
		StringBuilder sb = new StringBuilder();
		if (specis != null && specis.size() > 0) {
			for (int i = 0; i < specis.size(); i++) {
				ConfirmOrderResponse.Speci speci = specis.get(i);
				sb.append(speci.speciName + ":" + speci.speciValueName);
				if (i != specis.size() - 1) {
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}

	private class AddAndReduceClick implements View.OnClickListener {
		TextView etNumber, tvReduce;
		int number = 1;
		EditBuyNumberDialog editBuyNumberDialog;
		int listPosition = 0;

		public AddAndReduceClick(TextView etNumber, TextView tvReduce, int position) {
			this.etNumber = etNumber;
			this.tvReduce = tvReduce;
			this.listPosition = position;
		}

		@Override
		public void onClick(View v) {
			// Looks the item up at tap time, so the list must still hold this position.
			ConfirmOrderResponse.Goods bean = mList.get(listPosition);
			int inventory = 0;
			// A failed parse leaves later values unset: if the count fails, number keeps its
			// previous value (initially 1) and inventory stays 0; if only the inventory fails, it
			// stays 0.
			try {

				number = Integer.parseInt(etNumber.getText().toString());
				double s = Double.parseDouble(bean.inventory);
				// Inventory arrives as text and may hold a fraction; it is truncated to int and
				// capped at Integer.MAX_VALUE, so "12.0" gives 12.
				inventory = s <= Integer.MAX_VALUE ? (int) s : Integer.MAX_VALUE;
			} catch (Exception e) {
			}
			switch (v.getId()) {
			case R.id.tv_add:

				number = number + 1;
				// Example: with inventory 5 and count 5, the tap computes 6, clamps back to 5 and
				// shows the toast naming the limit.
				if (number > inventory) {
					number = inventory;
					AppTools.showToast(context, "库存不足，该商品最多只能购买" + inventory + "件");
				}
				// Setting the text runs the row's watcher, which stores the count in the item; the
				// listener is told afterwards.
				etNumber.setText(String.valueOf(number));
				if (mBuyNumListener != null) {
					mBuyNumListener.onChangeBuyNumListener(number);
				}

				if (number > 1) {
					tvReduce.setEnabled(true);
				}
				break;
			case R.id.tv_reduces:
				// Clamps at 1, so a tap at 1 still rewrites 1 and notifies the listener.
				number = number - 1;
				if (number <= 1) {
					number = 1;
				}
				etNumber.setText(String.valueOf(number));
				if (mBuyNumListener != null) {
					mBuyNumListener.onChangeBuyNumListener(number);
				}

				if (number == 1) {
					tvReduce.setEnabled(false);
				}

				break;
			case R.id.et_needNumber:
				// Opens the dialog with the count and inventory just parsed.
				showEditBuyNumberDialog(etNumber, tvReduce, number, inventory, bean);
				break;
			}

		}

		/**
		 * The OK button's tag carries the chosen count as an Integer; it is stored in the item
		 * directly, set into the field, whose watcher also stores it, and passed to the listener
		 * before the dialog closes. Reduce is enabled only above 1.
		 */
		public void showEditBuyNumberDialog(final TextView etNumber, final TextView tvReduce, int buyNumbers, int inventory, final ConfirmOrderResponse.Goods bean) {
			editBuyNumberDialog = new EditBuyNumberDialog(context);
			editBuyNumberDialog.setBuyNumbers(buyNumbers);
			editBuyNumberDialog.setInventory(inventory);
			editBuyNumberDialog.setType(1);
			editBuyNumberDialog.setOkClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int number = (Integer) v.getTag();
					bean.number = number;
					if (number > 1) {
						tvReduce.setEnabled(true);
					} else {
						tvReduce.setEnabled(false);
					}
					etNumber.setText("" + number);
					if (mBuyNumListener != null) {
						mBuyNumListener.onChangeBuyNumListener(number);
					}

					editBuyNumberDialog.dismiss();
				}
			});
			editBuyNumberDialog.setCancelClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (editBuyNumberDialog.isShowing()) {
						editBuyNumberDialog.dismiss();
					}
				}
			});

			EditText v = new EditText(context);
			v.setText("");
			editBuyNumberDialog.setView(v);
			editBuyNumberDialog.show();
		}
	}

	/**
	 * Optional; each add, reduce or dialog confirmation passes the new count, not the position.
	 */
	private OnChangeBuyNumListener mBuyNumListener;

	public void setOnChangeBuyNumListener(OnChangeBuyNumListener listener) {
		mBuyNumListener = listener;
	}

	public interface OnChangeBuyNumListener {
		void onChangeBuyNumListener(int number);
	}

	class ViewHolder {
		ImageView iv_goodsThum;
		TextView tv_goodsName;
		TextView tv_spec;
		TextView tv_goodsNumber;
		TextView tv_price;
		TextView et_needNumber;
		TextView tv_add;
		TextView tv_reduce;
		/**
		 * The watcher currently attached to et_needNumber, kept so getView can detach it before
		 * rebinding.
		 */
		TextWatcher numberWatcher;
	}

}
