/*
 * Shows an editable list of telephone numbers, one EditText per TelephoneBean, with a delete icon
 * per row. A TextWatcher per row writes edits back into the bean at that position and posts true
 * on EventBus under the "Mine_activity_ShopDetailsChangeOtherContact" tag when the text is not
 * empty. Deleting removes the entry, redraws, and posts the same event. With isFirstMinusShow
 * false the first row cannot be deleted.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.normelin.royal.shopdetail.TelephoneBean;
import com.normelin.royal.shopdetail.personal.Mine_activity_ShopDetailsChangeOtherContact;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class ShopDetailChangeOtherContactAdapter extends BaseAdapter {
	private ArrayList<TelephoneBean> lists;
	private Context mContext;
	/**
	 * -1 means keep the layout's text colour; any other value is treated as a colour resource id
	 * and resolved through getResources().getColor.
	 */
	private int corlor = -1;
	/**
	 * When false, the delete icon is hidden on row 0.
	 */
	private boolean isFirstMinusShow = true;

	public ShopDetailChangeOtherContactAdapter(
			Mine_activity_ShopDetailsChangeOtherContact context,
			ArrayList<TelephoneBean> lists) {
		mContext = context;
		this.lists = lists;
	}
	
	public ShopDetailChangeOtherContactAdapter(
			Mine_activity_ShopDetailsChangeOtherContact context,
			ArrayList<TelephoneBean> lists,boolean isFirstMinusShow) {
		mContext = context;
		this.lists = lists;
		this.isFirstMinusShow = isFirstMinusShow;
	}

	public void setColor(int color) {
		this.corlor = color;
	}

	@Override
	public int getCount() {

		return lists.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.shop_detail_tele_phone_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The previous watcher must come off before setText, otherwise loading this row's number
		// would fire the old watcher and write it into the bean of the row this view showed
		// before.
		if (holder.watcher != null) {
			holder.etTelePhone.removeTextChangedListener(holder.watcher);
		}
		if (corlor != -1) {
			holder.etTelePhone.setTextColor(mContext.getResources().getColor(
					corlor));
		}
		if (!TextUtils.isEmpty(lists.get(position).getTelephone())) {
			holder.etTelePhone.setText(lists.get(position).getTelephone());
		} else {
			holder.etTelePhone.setText("");
		}
		// Visibility is reset on every bind because a recycled view may still have the icon hidden
		// from row 0.
		holder.deleteBtn.setVisibility(View.VISIBLE);
		if(!isFirstMinusShow){
			if(position == 0){
				holder.deleteBtn.setVisibility(View.GONE);
			}
		}
		// The position travels in the tag so the click handler reads the row this view is bound to
		// at click time.
		holder.deleteBtn.setTag(position);
		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bean's number is cleared before the entry is removed; notifyDataSetChanged
				// then rebinds every row with shifted positions.
				int position = (Integer) v.getTag();
				lists.get(position).setTelephone("");
				lists.remove(position);
				notifyDataSetChanged();
				EventBus
						.getDefault()
						.post(true,
								"Mine_activity_ShopDetailsChangeOtherContact");
			}
		});

		holder.watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence source, int start,
					int before, int count) {

				// Text that trims to just "-" is cleared with a prompt to enter the area code
				// first; the setText call runs this watcher again with empty text.
				if (source.toString().trim().substring(0).equals("-")) {
					AppTools.showToast(mContext, "请先输入区号");
					holder.etTelePhone.setText("");
					return;
				}

				if (source.toString().contains("-")) {
					if (source.toString().indexOf("-") >= 3) {
						int index = source.toString().indexOf("-");
					}

				}

				if (source.toString().startsWith("-")
						&& source.toString().trim().length() > 1) {
					if (!source.toString().substring(1, 2).equals(".")) {
					}

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// The size check skips the write when position is past the end of the list, e.g. after
			// a delete; an empty field still updates the bean but posts no event.
			@Override
			public void afterTextChanged(Editable s) {
				// 监听编辑框内数据，并进行响应改变数据
				if (lists.size() > 0 && lists.size() > position)
					lists.get(position).setTelephone(s.toString());
				// 改变保存按钮状态
				if (s.toString().length() > 0)
					EventBus
							.getDefault()
							.post(true,
									"Mine_activity_ShopDetailsChangeOtherContact");
			}
		};
		holder.etTelePhone.addTextChangedListener(holder.watcher);

		return convertView;
	}

	/**
	 * Holds the current watcher so getView can detach it before rebinding the view.
	 */
	class ViewHolder {
		ImageView deleteBtn;
		EditText etTelePhone;
		TextWatcher watcher;

		public ViewHolder(View view) {
			deleteBtn = (ImageView) view.findViewById(R.id.iv_delete);
			etTelePhone = (EditText) view.findViewById(R.id.et_telephone);
		}
	}

}
