/*
 * Shows delivery methods, each row with a name, a default badge, a tip and an editable fare. Fare
 * edits are saved into the row's bean. A tap on the row content passes the row position to the
 * callback. setData refills the adapter's own list in place, so getAllShipList returns that same
 * list, including any fares the user has edited.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.goods.SendWayBean;

import java.util.ArrayList;
import java.util.List;

public class EditSendWayAdapter extends BaseAdapter {

	private List<SendWayBean> list;
	private LayoutInflater mInflater = null;
	private OnLongClickCallback callback;

	public EditSendWayAdapter(Context context, List<SendWayBean> list,
			OnLongClickCallback callback) {
		this.list = list;
		this.callback = callback;
		this.mInflater = LayoutInflater.from(context);
	}

	public List<SendWayBean> getAllShipList() {
		return list;
	}

	/**
	 * A null argument becomes an empty list, which clears the adapter.
	 */
	public void setData(List<SendWayBean> list) {
		if (list == null) {
			list = new ArrayList<SendWayBean>();
		}
		// The copy is taken before clear() because the caller may pass the very list this adapter
		// holds. Clearing first would then empty the source and leave the adapter with no rows.
		List<SendWayBean> copy = new ArrayList<SendWayBean>(list);
		this.list.clear();
		this.list.addAll(copy);
		this.notifyDataSetChanged();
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
		final ViewHolder holder = new ViewHolder();
		// A new row view is inflated on every call, so watchers and listeners never build up on a
		// recycled view.
		View view = mInflater.inflate(R.layout.item_take_away_deliver_way,
				null);
		holder.content = (LinearLayout) view.findViewById(R.id.content);
		holder.tvDeliverName = (TextView) view
				.findViewById(R.id.tvDeliverName);
		holder.tvDefault = (TextView) view.findViewById(R.id.tvDefault);
		holder.tvTip = (TextView) view.findViewById(R.id.tvTip);
		holder.etPrice = (EditText) view.findViewById(R.id.etPrice);

		final SendWayBean bean = list.get(position);
		if(bean!=null){
			holder.tvDeliverName.setText(bean.getShipping());
			// Only isDef == 1 shows the default badge; any other value hides it.
			if(bean.getIsDef() == 1){
				holder.tvDefault.setVisibility(View.VISIBLE);
			}else{
				holder.tvDefault.setVisibility(View.GONE);
			}
			// Fare and tip are set only when non-empty; otherwise the layout's own text stays.
			if(!AppTools.isEmpty(bean.getFare())){
				holder.etPrice.setText(bean.getFare());
			}
			if(!AppTools.isEmpty(bean.getTip())){
				holder.tvTip.setText(bean.getTip());
			}
		}

		holder.etPrice.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// The trimmed text becomes the bean's fare. If that throws, the fare falls back to
				// "0".
				try {
					bean.setFare(holder.etPrice.getText().toString().trim());
				}catch (Exception e){
					e.printStackTrace();
					bean.setFare("0");
				}
			}
		});

		// A plain click on the content area triggers the callback with this row's position.
		holder.content.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if(callback!=null){
					callback.onLongClick(position);
				}
			}
		});

		return view;
	}

	public class ViewHolder {
		private LinearLayout content;
		private TextView tvDeliverName;
		private TextView tvDefault;
		private TextView tvTip;
		private EditText etPrice;
	}

    public interface OnLongClickCallback{
		void onLongClick(int position);
	}

}
