/*
 * Binds PredictGoodsBean items to rows with picture, name, price, time, an edit action, a shelf
 * action and a selection checkbox. Selection lives in the fragment's selectMap, keyed by position
 * with the goods id as value, and each checkbox is redrawn from that map on every bind. Edit and
 * shelf taps are forwarded to the fragment's editGoods and showOrDown, passing the goods id.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.PredictGoodsBean;
import com.normelin.royal.fragment.Mine_fragment_AffiliatedGoodsFragment;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 预测货源是否上架适配器
 */
public class PredictWhetherGoodAdapter extends BaseAdapter {

	private List<PredictGoodsBean> list;

	private LayoutInflater inflater;

	/**
	 * Serves both as the holder of selectMap and as the target of the edit and shelf actions; the
	 * separate Context is used only to get the inflater.
	 */
	private Mine_fragment_AffiliatedGoodsFragment framentContext;

	public PredictWhetherGoodAdapter(Mine_fragment_AffiliatedGoodsFragment framentContext, Context context,
			List<PredictGoodsBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.framentContext = framentContext;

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
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.mine_adapter_affiliatedadapter, null);

			vh.mIv = (ImageView) convertView.findViewById(R.id.iv_sptp);
			vh.mTv1 = (TextView) convertView.findViewById(R.id.tv_spjj);
			vh.mTv2 = (TextView) convertView.findViewById(R.id.sp_jg);
			vh.mTv3 = (TextView) convertView.findViewById(R.id.tv_sj);
			vh.mTv4 = (TextView) convertView.findViewById(R.id.tv_spbj);
			vh.mTv5 = (TextView) convertView.findViewById(R.id.tv_spxj);
			vh.mCb = (CheckBox) convertView.findViewById(R.id.cb_ischeck);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final PredictGoodsBean predictGoodsBean = list.get(position);
		vh.mTv1.setText(predictGoodsBean.getSpname());

		vh.mTv2.setText(predictGoodsBean.getMoney());
		vh.mTv3.setText(predictGoodsBean.getTime());
		ImageLoader.getInstance().displayImage(predictGoodsBean.getImageurl(), vh.mIv,
				ImageLoaderConfig.initDisplayOptions(2));
		// Only the exact string "0" labels the action 上架; any other value, such as "1", gives 下架.
		if (predictGoodsBean.getIs_show().equals("0")) {
			vh.mTv5.setText("上架");
		} else {
			vh.mTv5.setText("下架");
		}

		// The check comes from the map rather than from the bean's flag, so a recycled row never
		// shows another row's state.
		vh.mCb.setChecked(framentContext.selectMap.containsKey(position));
		vh.mCb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				// The CheckBox has already toggled itself by the time onClick runs, so isChecked
				// returns the new state.
				if (cb.isChecked()) {
					// Both the bean flag and the map are updated; the map stores the goods id
					// under this position.
					predictGoodsBean.setWheatherSelect(true);
					framentContext.selectMap.put(position, predictGoodsBean.getGid());
				} else {
					predictGoodsBean.setWheatherSelect(false);
					// The boxed position removes the entry keyed by this row.
					framentContext.selectMap.remove(Integer.valueOf(position));
				}
				// Rebinds every row so all checkboxes agree with selectMap.
				PredictWhetherGoodAdapter.this.notifyDataSetChanged();
			}
		});
		// 编辑商品
		vh.mTv4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				framentContext.editGoods(predictGoodsBean.getGid());
			}
		});
		// 上下架
		vh.mTv5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes both the goods id and the row position to the fragment.
				framentContext.showOrDown(predictGoodsBean.getGid(), position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView mIv;
		TextView mTv1, mTv2, mTv3, mTv4, mTv5;
		CheckBox mCb;
	}
}
