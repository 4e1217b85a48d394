/*
 * Shows a list of published recruitment or resume entries, one row per bean, with the post, work
 * type, refresh time and view count. An edit flag switches each row between showing the view count
 * and showing a delete control. Taps on that control go to the DeleteCallback with the row
 * position and whichever ids the bean holds. The flag is read only in getView, so after setEdit
 * the owner must have the list redrawn, for example through notifyDataSetChanged, before rows
 * change.
 */
package com.normelin.royal.adapter.recruitment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.recruitment.ManagementItemBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.List;

public class PublishManagementAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater = null;
	private Context context;
	private List<ManagementItemBean> list = null;
	
	private DeleteCallback callback;
	
	private boolean isEdit = false;	// 是否在编辑状态
	
	public PublishManagementAdapter(Context context, List<ManagementItemBean> list, 
			DeleteCallback callback) {
		this.list = list;
		this.context = context;
		this.callback = callback;
		mInflater = LayoutInflater.from(context);
	}
	
	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and cached in the row's tag, so a recycled
		// convertView reuses the same TextViews without another findViewById.
		ViewHolder view_holder = null;
		
		if(convertView == null) {
			view_holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_publish_management, null);
			
			view_holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
			view_holder.tv_work_tpye = (TextView) convertView.findViewById(R.id.tv_work_tpye);
			view_holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			view_holder.tv_browse = (TextView) convertView.findViewById(R.id.tv_browse);
			view_holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			
			convertView.setTag(view_holder);
		} else {
			view_holder = (ViewHolder) convertView.getTag();
		}	
		final ManagementItemBean bean = list.get(position);
		
		if (null != bean) {
			// 岗位
			view_holder.tv_position.setText(bean.getCategory_small());
			// 招聘/求职
			view_holder.tv_work_tpye.setText(bean.getWork_type());
			// 创建/刷新
			view_holder.tv_time.setText("创建  " + bean.getRefreshtime());
			// 浏览
			view_holder.tv_browse.setText("已被浏览" + bean.getViews() + "次");
			// Both branches set both visibilities, because a recycled row may still carry the
			// state from its previous bind.
			if (isEdit) {				
				view_holder.tv_delete.setVisibility(View.VISIBLE);
				view_holder.tv_browse.setVisibility(View.GONE);
			} else {
				view_holder.tv_delete.setVisibility(View.GONE);
				view_holder.tv_browse.setVisibility(View.VISIBLE);
			}
			
			// 删除
			view_holder.tv_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The listener is replaced on every bind, so it captures this row's bean and
					// position rather than those of an earlier bind. Each non-empty id triggers
					// its own callback, so a bean with both ids causes two calls and a bean with
					// neither causes none.
					if (!AppTools.isEmptyString(bean.getRe_id())) {
						callback.deleteRecruitment(position, bean.getRe_id());					
					}
					if (!AppTools.isEmptyString(bean.getResumeid())) {
						callback.deleteResume(position, bean.getResumeid());
					}
				}
			});		
		}
		return convertView;
	}

	private class ViewHolder {
		
		private TextView tv_position;
		private TextView tv_work_tpye;
		private TextView tv_time;
		private TextView tv_browse;
		private TextView tv_delete;
	}
	
	
	/**
	 * The owner implements this to carry out the deletion; the adapter itself never removes the
	 * item from its list.
	 */
	public interface DeleteCallback {
		
		public void deleteRecruitment(int position, String recruitment_id);
		public void deleteResume(int position, String resume_id);	
	}
}
