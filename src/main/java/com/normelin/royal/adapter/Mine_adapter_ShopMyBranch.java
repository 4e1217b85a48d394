/*
 * Binds StoreBranchBean rows to item_mybranch views showing logo, store name and a rating, with an
 * edit mode switched from outside through setEdit. In edit mode each row shows tv_delete in place
 * of iv_right. Tapping it hands the row position and the bean's branch id to the DeleteCallback3
 * given to the constructor.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.bean.StoreBranchBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Mine_adapter_ShopMyBranch extends BaseAdapter {
	private List<StoreBranchBean> list;
	/**
	 * Read on every bind, so after setEdit the list has to be refreshed, for example with
	 * notifyDataSetChanged, before rows switch mode.
	 */
	private boolean isEdit = false;
	private LayoutInflater mInflater = null;// 界面控制
	private DeleteCallback3 callback;

	/**
	 * Implemented by the list's owner; it receives the tapped row's position and the bean's branch
	 * id.
	 */
	public interface DeleteCallback3 {

		void deleteBranch(int positon, String branchid);
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public Mine_adapter_ShopMyBranch(Context context, List<StoreBranchBean> list, DeleteCallback3 callback) {
		this.list = list;
		this.callback = callback;
		this.mInflater = LayoutInflater.from(context);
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_mybranch, null);

			holder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
			holder.iv_right = (ImageView) view.findViewById(R.id.iv_right);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.rb_ratingbar = (RatingBar) view.findViewById(R.id.rb_ratingbar);
			holder.tv_mark = (TextView) view.findViewById(R.id.tv_mark);
			holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final StoreBranchBean bean = list.get(position);

		if (bean != null) {
			ImageLoader.getInstance().displayImage(bean.getLogo(), holder.iv_photo,
					ImageLoaderConfig.initDisplayOptions(2));
			holder.tv_name.setText(bean.getStorename());
			// 设置店铺评分
			holder.rb_ratingbar.setRating((float) (bean.getHprate() / 2.0));
			holder.tv_mark.setText((bean.getHprate() + "分"));

			// Both views are set in each branch because a recycled row may still carry the other
			// mode's visibility.
			if (isEdit) {
				holder.tv_delete.setVisibility(View.VISIBLE);
				holder.iv_right.setVisibility(View.GONE);
			} else {
				holder.tv_delete.setVisibility(View.GONE);
				holder.iv_right.setVisibility(View.VISIBLE);
			}

			// A new listener is attached on every bind, so it captures this row's position and
			// bean rather than those of an earlier row that used the same view.
			holder.tv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The callback fires only when AppTools.isEmptyString does not report the
					// store id as empty; the id passed on is the branch id, not the store id.
					if (!AppTools.isEmptyString(bean.getStoreid())) {
						callback.deleteBranch(position, bean.getBranchid());
					}
				}
			});
		}

		return view;
	}

	static class ViewHolder {
		private ImageView iv_photo;
		private ImageView iv_right;
		private TextView tv_name;
		private RatingBar rb_ratingbar;
		private TextView tv_mark;
		private TextView tv_delete;
	}

}
