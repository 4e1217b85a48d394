/*
 * Lists delivery addresses for TakeDeliveryManageAddressActivity and sends row actions back to it.
 * The adapter keeps the caller's list itself, not a copy. Each row shows contact, phone, joined
 * address and a default-address check icon. One SelectFunctionClick per control handles taps by
 * view id. Check taps ask the activity to set the default, edit taps open
 * AddNewDeliveryAddressActivity with the address, and delete taps confirm in a dialog before the
 * activity deletes it.
 */
package com.normelin.royal.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.activity.TakeDeliveryManageAddressActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.DeliveryAddress.AddNewDeliveryAddressActivity;
import com.alrevex.bean.areas.AddressBean;

import java.util.List;

public class TakeDeliveryAdapter extends BaseAdapter {
	private LayoutInflater mInflater =null;
	/**
	 * True hides the default-address bar and shows the sex label; false does the reverse.
	 */
	private boolean mIsDefault = false; //区分是否是我的收货地址
	public List<AddressBean>  list = null;
	private TakeDeliveryManageAddressActivity  activity;
	/**
	 * -1 means no source tag was given; the edit screen then receives 3.
	 */
	private int   mFromTag  = -1;
	public TakeDeliveryAdapter(TakeDeliveryManageAddressActivity activity, List<AddressBean> list, boolean mIsDefault, int mFromTag ) {
		this.list = list;
		this.mIsDefault  = mIsDefault;
		this.activity  = activity;
		this.mFromTag = mFromTag;
		mInflater = LayoutInflater.from(activity);
	}


	@Override
	public int getCount() {
		// The list passed to the constructor must not be null, as it is read without a check.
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
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_take_delivery_address, null);
			viewHolder.tv_take_delivery_person = (TextView) convertView.findViewById(R.id.tv_take_delivery_persion);
			viewHolder.tv_take_delivery_sex = (TextView) convertView.findViewById(R.id.tv_take_delivery_sex);
			viewHolder.tv_take_delivery_phone = (TextView) convertView.findViewById(R.id.tv_take_delivery_phone);
			viewHolder.tv_take_delivery_address = (TextView) convertView.findViewById(R.id.tv_take_delivery_address);
			viewHolder.ll_is_default = (LinearLayout) convertView.findViewById(R.id.ll_is_default);
			viewHolder.iv_weatherSelect = (ImageView) convertView.findViewById(R.id.iv_weatherSelect);
			viewHolder.tv_weatherSelectText = (TextView) convertView.findViewById(R.id.tv_weatherSelectText);
			viewHolder.tv_editAddressText = (TextView) convertView.findViewById(R.id.tv_editAddressText);
			viewHolder.tv_deleteAddressText = (TextView) convertView.findViewById(R.id.tv_deleteAddressText);
			viewHolder.tvIsSendRange = (TextView) convertView.findViewById(R.id.tvIsSendRange);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AddressBean  b = list.get(position);
		// A null entry skips all binding, but the click listeners below are still attached.
		if (b != null) {
			// Sex code "0" and "1" get their own labels, and any other value gets the unfilled
			// label; the code must not be null, since equals is called on it.
			if (b.getConsignee_sex().equals("0")) {
				viewHolder.tv_take_delivery_sex.setText("先生");
			} else if (b.getConsignee_sex().equals("1")) {
				viewHolder.tv_take_delivery_sex.setText("女士");
			} else {
				viewHolder.tv_take_delivery_sex.setText("未填");
			}
			//设置缺省值
			if (mIsDefault) { // 是我的收货地址
				viewHolder.ll_is_default.setVisibility(View.GONE);
				viewHolder.tv_take_delivery_sex.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ll_is_default.setVisibility(View.VISIBLE);
				viewHolder.tv_take_delivery_sex.setVisibility(View.GONE);
			}
			viewHolder.tv_take_delivery_person.setText(b.getConsignee());
			viewHolder.tv_take_delivery_phone.setText(b.getTel());
			// Address and floor/gate are joined directly with no separator, and either part is
			// left out when AppTools.isEmpty reports it empty.
			String address = "";
			if (!AppTools.isEmpty(b.getAddr())) {
				address += b.getAddr();
			}
			if (!AppTools.isEmpty(b.getFloor_gate())){
				address += b.getFloor_gate();
			}
			viewHolder.tv_take_delivery_address.setText(address);
			// isOn is compared as the string "true"; the icon chosen here is what the click
			// handler later reads back to tell whether this row is already the default.
			if ("true".equals(b.getIsOn())) {
				viewHolder.iv_weatherSelect.setImageResource(R.drawable.address_select_true);
			} else {
				viewHolder.iv_weatherSelect.setImageResource(R.drawable.address_select_false);
			}
		}
		//为点击设置监听事件
		viewHolder.iv_weatherSelect.setOnClickListener(new SelectFunctionClick(viewHolder.iv_weatherSelect, position));
		viewHolder.tv_weatherSelectText.setOnClickListener(new SelectFunctionClick(viewHolder.iv_weatherSelect, position));
		viewHolder.tv_editAddressText.setOnClickListener(new SelectFunctionClick(viewHolder.iv_weatherSelect, position));
		viewHolder.tv_deleteAddressText.setOnClickListener(new SelectFunctionClick(viewHolder.iv_weatherSelect, position));
		return convertView;
	}
	
	private class ViewHolder{
		private TextView tv_take_delivery_person;
		private TextView tv_take_delivery_sex;// 性别
		private TextView tv_take_delivery_phone;// 联系电话
		private TextView tv_take_delivery_address;// 详细地址
		private LinearLayout ll_is_default;
		private ImageView iv_weatherSelect;
		private TextView tv_weatherSelectText;
		private TextView tv_editAddressText;
		private TextView tv_deleteAddressText;
		private TextView tvTip;
		private TextView tvIsSendRange;
	}
	
	/**
	 * One listener class for the row's four controls, dispatching on the id of the tapped view.
	 */
	private class SelectFunctionClick implements android.view.View.OnClickListener {
		int listPosition = 0;// 集合的位置
		ImageView selectView;
		public SelectFunctionClick(ImageView selectView,int listPosition) {
			this.listPosition = listPosition;
			this.selectView = selectView;
		}
		@Override
		public void onClick(View v) {
			int resId = v.getId();
			if (resId == R.id.iv_weatherSelect || resId == R.id.tv_weatherSelectText) {
			    //点击的是勾选
                if(selectView.getDrawable().getCurrent().getConstantState() != activity.getResources().getDrawable(R.drawable.address_select_true).getConstantState()){
                    activity.operateDefaultShippingAddress(list.get(listPosition).getSid(), listPosition);
                }
			}else if (resId ==R.id.tv_editAddressText) {
                // 编辑地址
                Intent addressIntent = new Intent(activity, AddNewDeliveryAddressActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("editBean", list.get(listPosition));
                b.putBoolean("isdefault", mIsDefault);
                // Passes mFromTag through unless it is -1, in which case 3 is sent.
                b.putInt("tag",(mFromTag==-1?3:mFromTag) );
                addressIntent.putExtras(b);
                activity.startActivity(addressIntent);
			}else if (resId == R.id.tv_deleteAddressText) {
                // 删除地址
                View.OnClickListener okClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion runs only from the dialog's confirm button; cancel has no
                        // listener and just closes.
                        activity.deleteShippingAddress(list.get(listPosition).getSid(), listPosition);
                    }
                };
                DialogUtil.getOkCancelTipDialog(activity, null, "是否确认删除收货地址？", "确定", "取消", okClickListener,null).show();
            }
		}
	}
	
}
