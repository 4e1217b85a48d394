/*
 * Shows customer rows with a head photo, name and phone, and a marker for the default customer
 * service entry, which is the one whose is_online is "1". Taps on the select icon or its text make
 * that row the default. Taps on the delete icon or its text ask to delete the row. Both go through
 * SelectFunctionClick, which reads the row's select icon drawable to tell whether the row is
 * already the default. It then updates the flags in the shared list and sends a
 * "customerBroadCast" broadcast with a customerType extra and list positions.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.CustomPeopleBean;

import java.util.List;

/*
 * 客户详情列表适配器
 * */
public class CustormAdapter extends BaseAdapter{
	/**
	 * Used to send the broadcasts, look up the selected drawable for comparison and show the
	 * toast.
	 */
	Context context;
	/** <strong>数据源</strong>*/
	public List<CustomPeopleBean> list;
	private LayoutInflater mInflater = null;
	
	/**
	 * <strong>构造器</strong>
	 * @param context <strong>当前的上下文</strong>
	 * @param list <strong>数据源</strong>
	 * */
	public CustormAdapter(Context context, List<CustomPeopleBean> list) {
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
			view = mInflater.inflate(R.layout.item_custorm_show, null);
			//获取各个控件
			holder.iv_headImage = (ImageView) view.findViewById(R.id.iv_headImage);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			// This id comes from com.alrevex.api.R, not the app's R, so the layout must contain
			// that id.
			holder.tv_phone = (TextView) view.findViewById(com.alrevex.api.R.id.tv_phone);
			/*默认客服*/
			holder.iv_weatherSelect = (ImageView) view.findViewById(R.id.iv_weatherSelect);
			holder.tv_weatherSelectText = (TextView) view.findViewById(R.id.tv_weatherSelectText);
			/*编辑客户*/
			holder.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
			holder.tv_editText = (TextView) view.findViewById(R.id.tv_editText);
			/*删除客户*/
			holder.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
			holder.tv_deleteText = (TextView) view.findViewById(R.id.tv_deleteText);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			// Clears the old photo so a reused row does not show the previous customer while
			// loading.
			resetViewHolder(holder);
		}
		final CustomPeopleBean bean = list.get(position);
		
		//数据赋值和判断状态
		if (bean != null) {
			holder.tv_name.setText(bean.getUsername());
			holder.tv_phone.setText(bean.getPhone());
			ImageLoader.getInstance().displayImage(
					bean.getPhoto(),
					holder.iv_headImage,
					ImageLoaderConfig.initDisplayOptions(4));
			//判断是是否默认
			if(bean.getIs_online().equals("1")){
				holder.iv_weatherSelect.setImageResource(R.drawable.address_select_true);
			}else{
				holder.iv_weatherSelect.setImageResource(R.drawable.address_select_false);
			}
		}
		// A new listener is attached on every bind, holding this row's position and select icon;
		// all four views share the class and branch on the clicked view's id.
		holder.iv_weatherSelect.setOnClickListener(new SelectFunctionClick(holder.iv_weatherSelect,position));
		holder.tv_weatherSelectText.setOnClickListener(new SelectFunctionClick(holder.iv_weatherSelect,position));
		
		holder.iv_delete.setOnClickListener(new SelectFunctionClick(holder.iv_weatherSelect,position));
		holder.tv_deleteText.setOnClickListener(new SelectFunctionClick(holder.iv_weatherSelect,position));
		
		return view;
	}

	/** <strong>选择客服，删除客户</strong>*/
	private class SelectFunctionClick implements View.OnClickListener {
		/**
		 * The row's select icon; its current drawable is taken as the row's default state.
		 */
		ImageView selectView;//点击的控件图片对象
		int listPosition = 0;//点击的位置
		public SelectFunctionClick(ImageView selectView, int position) {
			this.listPosition = position;
			this.selectView= selectView;
		}
		@Override
		public void onClick(View v) {
			Intent intentAddress; 
			switch (v.getId()) {
			case R.id.iv_weatherSelect:
			case R.id.tv_weatherSelectText:
				int defaultPositon=-1;
				// A drawable different from the selected one means the row is not yet the default.
				// Example: the default is at index 2 and row 0 is tapped. The loop records
				// defaultPositon=2, resets every flag to "0" and sets row 0 to "1". The broadcast
				// then carries defaultPositon 2 and lostPosition 0. With no earlier default,
				// defaultPositon stays -1.
				if(selectView.getDrawable().getCurrent().getConstantState()!=context.getResources().getDrawable(R.drawable.address_select_true).getConstantState()){
					for (int i = 0; i < list.size(); i++) {
						if("1".equals(list.get(i).getIs_online())){
							defaultPositon = i;
						}
						// Every entry is cleared, so after the next line exactly one entry is "1".
						list.get(i).setIs_online("0");
					}
					list.get(listPosition).setIs_online("1");
					// Redraws the icons so the drawable check on later taps matches the new flags.
					notifyDataSetChanged();
					intentAddress= new Intent();
					//设置默认客服的广播
					intentAddress.setAction("customerBroadCast");
					intentAddress.putExtra("customerType", "defaultCustomer");
					intentAddress.putExtra("defaultPositon", defaultPositon);
					intentAddress.putExtra("lostPosition", listPosition);
					context.sendBroadcast(intentAddress);
				}
				break;
			case R.id.iv_delete:
			case R.id.tv_deleteText:
				// The current default cannot be deleted and only gets a toast; any other row
				// broadcasts a delete request with its position alone.
				if(selectView.getDrawable().getCurrent().getConstantState()==context.getResources().getDrawable(R.drawable.address_select_true).getConstantState()){
					AppTools.showToast(context.getApplicationContext(), "默认客服不能删除");
				}else{
					//删除客户的广播
					intentAddress= new Intent();
					intentAddress.setAction("customerBroadCast");
					intentAddress.putExtra("customerType", "deleteCustomer");
					intentAddress.putExtra("lostPosition", listPosition);
					context.sendBroadcast(intentAddress);
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	
	
	/**
	 * Only the image is reset; texts and icon are set again for every non-null customer.
	 */
	protected void resetViewHolder(ViewHolder viewHolder) {
		viewHolder.iv_headImage.setImageBitmap(null);
	}

	
	
	
	
	
	private class ViewHolder {
		/** <strong>头像</strong>*/
		private ImageView iv_headImage;
		/** <strong>客户名称</strong>*/
		private TextView tv_name;
		/** <strong>客户电话</strong>*/
		private TextView tv_phone;
		/** <strong>选择默认客服</strong>*/
		private ImageView iv_weatherSelect;
		/** <strong>选择默认客服文字</strong>*/
		private TextView tv_weatherSelectText;
		/** <strong>编辑客户</strong>*/
		private ImageView iv_edit;
		/** <strong>编辑客户文字</strong>*/
		private TextView tv_editText;
		/** <strong>删除客户</strong>*/
		private ImageView iv_delete;
		/** <strong>删除客户文字</strong>*/
		private TextView tv_deleteText;
	}
}
