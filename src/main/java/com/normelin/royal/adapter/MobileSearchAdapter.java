/*
 * Shows phone search results, one row per MobileSearchBean with the phone number and an add button
 * that opens SendFriendCertificationActivity for that user's id and name.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.chat.activity.SendFriendCertificationActivity;
import com.normelin.royal.chat.bean.MobileSearchBean;
import com.normelin.royal_home.R;

import java.util.List;

public class MobileSearchAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;
	
	List<MobileSearchBean> mList;
	
	public MobileSearchAdapter(Context context,List<MobileSearchBean> mList) {
		this.context=context;

		inflater = LayoutInflater.from(context);
		
		// Held by reference, so later changes to this list show up after notifyDataSetChanged.
		this.mList=mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MobileSearchBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Reuses a recycled row when one is given; only a new row is inflated and looked up.
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mobilesearclist, null);
			holder.mOuser=(TextView) convertView.findViewById(R.id.tv_ouser);
			holder.mAdd=(TextView) convertView.findViewById(R.id.tv_adduser);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MobileSearchBean bean = mList.get(position);
		if (bean!=null) {
			holder.mOuser.setText(bean.getOuserphone());
			// The listener is rebuilt on every bind and captures this row's bean, so a recycled
			// button opens the user now shown; a null bean leaves the recycled text and listener
			// in place.
			holder.mAdd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SendFriendCertificationActivity.intentInto(context, bean.getOuserid(), bean.getOusername());
				}
			});
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView mOuser;
		
		TextView mAdd;
	}
}
