/*
 * Lists users from GoodsInnerList entries, showing each one's avatar, name and time, along with a
 * chat icon that opens a chat with that user. Data arrives after construction through
 * setInnerData, which swaps the list and refreshes the widget; until then the adapter reports zero
 * rows. The chat icon keeps its row position in its tag. The click handler uses that index to read
 * the entry from whichever list the adapter holds at the time of the click.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.StoreGoodsDetailBean.GoodsSkimList.GoodsInnerList;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

public class GoodsInnerListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<GoodsInnerList> innerLists;
	@SuppressWarnings("unused")
	private int category;

	public GoodsInnerListAdapter(Context mContext, int category) {
		this.category = category;
		this.mContext = mContext;
	}

	/**
	 * Replaces the list by reference and calls notifyDataSetChanged so the widget asks for the
	 * count and the rows again; passing null makes getCount return 0.
	 */
	public void setInnerData(ArrayList<GoodsInnerList> innerLists) {
		this.innerLists = innerLists;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (innerLists == null) {
			return 0;
		}
		return innerLists.size(); 
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VHolder vholder;
		// Rows are inflated once and get a VHolder stored in the tag; recycled rows read it back.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.good_detail_sub_list_item, null);
			vholder = new VHolder(convertView);
			convertView.setTag(vholder);
		} else {
			vholder = (VHolder) convertView.getTag();
		}
		GoodsInnerList innerList = innerLists.get(position);
		ImageLoader.getInstance().displayImage(innerList.photo,
				vholder.headIcon, ImageLoaderConfig.initDisplayOptions(7));
		vholder.ivWoXin.setVisibility(View.VISIBLE);
		vholder.userName.setText(innerList.name);
		vholder.skimTime.setText(innerList.operatime);
		// onClick reads the position from the icon's tag, and its local position shadows getView's
		// parameter.
		vholder.ivWoXin.setTag(position);
		vholder.ivWoXin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				String userId = innerLists.get(position).user_id;
				// Clicking your own entry shows a toast saying you cannot contact yourself instead
				// of opening a chat; when the user id is empty this check is skipped and the chat
				// call runs.
				if(!StringUtil.isEmpty(userId) && userId.equals(AppTools.getLoginId())){
					AppTools.showToast(mContext, "不能联系自己哦");
				}else{
					ChatToolsNew.toWoXin(mContext, innerLists.get(position).user_id,1);
				}
			}
		});
		return convertView;
	}

	class VHolder {
		ImageView headIcon;
		ImageView ivWoXin;
		TextView userName, skimTime;

		/**
		 * Looks up the four child views once, when the row is inflated.
		 */
		public VHolder(View parent) {
			headIcon = (ImageView) parent.findViewById(R.id.iv_user_img);
			ivWoXin = (ImageView) parent.findViewById(R.id.iv_wo_chat);
			userName = (TextView) parent.findViewById(R.id.tv_name_id);
			skimTime = (TextView) parent.findViewById(R.id.tv_msg_time);
		}
	}
}
