/*
 * Lists search results as flat rows using the same item layout as the sectioned list.
 * SelectVipActivity clears and fills the list returned by getAdapterList directly, then calls
 * notifyDataSetChanged; rows show the display name, photo and a checkbox image selected when
 * Is_select is "1".
 */
package com.elsabex.store.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.store.vip.bean.VipListBean.VipListBeanBodyMembers;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SelectVipSearchAdapter extends BaseAdapter {
	
	private Context context;
	private DisplayImageOptions options = null;
	private ArrayList<VipListBeanBodyMembers> adapterList;

	public SelectVipSearchAdapter(Context context) {
		super();
		this.context = context;
		adapterList = new ArrayList<VipListBeanBodyMembers>();
		// Photos here use options built from contact_photo, unlike the sectioned list's drawable.
		options = ImageLoaderConfigFactory.getImageOptions(R.drawable.contact_photo);
	}

	public ArrayList<VipListBeanBodyMembers> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(ArrayList<VipListBeanBodyMembers> adapterList) {
		this.adapterList = adapterList;
	}

	@Override
	public Object getItem(int position) {
		// Always null; the activity reads clicked members from getAdapterList instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// The row count follows the shared list, so any change to it must be followed by
		// notifyDataSetChanged.
		return adapterList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.selectvip_item_content_layout, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		} else {
			// Unlike SelectVipAdapter, recycled rows here never pass through resetViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}

		VipListBeanBodyMembers vipListBeanBodyMembers = adapterList.get(position);
	
		// null, "" and "0" show the row unticked, and "1" shows it ticked.
		if(vipListBeanBodyMembers.getIs_select()==null || vipListBeanBodyMembers.getIs_select().equals("") || vipListBeanBodyMembers.getIs_select().equals("0")){
			holder.checkBox.setSelected(false);
		}else if(vipListBeanBodyMembers.getIs_select().equals("1")){
			holder.checkBox.setSelected(true);
		}
		
		holder.name.setText(vipListBeanBodyMembers.getDisplay_name());
		ImageLoader.getInstance().displayImage(vipListBeanBodyMembers.getPhoto(),holder.icon, options);
		return convertView;
	}

	protected void resetViewHolder(ViewHolder holder) {
	}

	public class ViewHolder {
		ImageView icon;
		ImageView checkBox;
		TextView name;
	}
}
