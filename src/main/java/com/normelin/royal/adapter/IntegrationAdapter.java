/*
 * Lists points or balance records from a list of maps, in one of two modes chosen by the string
 * passed to the constructor. In "jf" mode the fourth column is hidden. In "ye" mode it shows a
 * state label mapped from the record's jftxt4 code. getView reuses rows through a ViewHolder tag
 * and then writes the first three columns from the map keys jftxt1, jftxt3 and jftxt2, in that
 * order.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;

import java.util.List;
import java.util.Map;

public class IntegrationAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Every map must hold jftxt1, jftxt2 and jftxt3, plus jftxt4 in "ye" mode. A missing key makes
	 * toString throw.
	 */
	private List<Map<String, Object>> listitems;
	private LayoutInflater inflater;
	/**
	 * Mode flag, expected to be "jf" or "ye". It must be non-null, because equals is called on it.
	 */
	private String jforye;
	private String statestr;
	private int[] tp = {R.drawable.jf, R.drawable.jf, R.drawable.jf, R.drawable.jf, R.drawable.jf, R.drawable.jf};
	
	public IntegrationAdapter(Context context,
							  List<Map<String, Object>> listitems, String jforye) {
		this.context = context;
		this.listitems = listitems;
		inflater = LayoutInflater.from(context);
		this.jforye = jforye;
	}

	@Override
	public int getCount() {
		// The list is read by reference and must be non-null.
		return listitems.size();
	}

	@Override
	public Object getItem(int position) {
		return listitems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.mine_adapter_integrationadapter, null);
			holder.mTextView1 = (TextView) convertView
					.findViewById(R.id.tv_jflv1);
			holder.mTextView2 = (TextView) convertView
					.findViewById(R.id.tv_jflv2);
			holder.mTextView3 = (TextView) convertView
					.findViewById(R.id.tv_jflv3);
			holder.mTextView4 = (TextView) convertView
					.findViewById(R.id.tv_jflv4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any mode other than "jf" or "ye" leaves the fourth column's visibility and text as the
		// reused view last had them.
		if (jforye.equals("jf")) {
			holder.mTextView4.setVisibility(View.GONE);
		}else if (jforye.equals("ye")) {
			holder.mTextView4.setVisibility(View.VISIBLE);
            // State codes: 0 unpaid, 1 awaiting receipt confirmation, 2 trade succeeded, 3 trade
            // closed. Any other code shows no state text.
            statestr = "";
            // The code is compared in its string form, so a stored Integer 2 and a stored String
            // "2" both match.
            if(listitems.get(position).get("jftxt4").toString().equals("2")){
            	statestr = "交易成功";
            } else if(listitems.get(position).get("jftxt4").toString().equals("0")){
            	statestr = "未付款";
            } else if(listitems.get(position).get("jftxt4").toString().equals("1")){
            	statestr = "等待确认收货";
            } else if(listitems.get(position).get("jftxt4").toString().equals("3")){
            	statestr = "关闭交易";
            }           
			holder.mTextView4.setText(statestr);
		}
		// The columns are not in key order: the second text view shows jftxt3, and the third shows
		// jftxt2.
		holder.mTextView1.setText(listitems.get(position).get("jftxt1")
				.toString());
		holder.mTextView2.setText(listitems.get(position).get("jftxt3")
				.toString());
		holder.mTextView3.setText(listitems.get(position).get("jftxt2")
				.toString());
		return convertView;
	}

	class ViewHolder {
		TextView mTextView1, mTextView2, mTextView3, mTextView4;
	}
}
