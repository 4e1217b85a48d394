/*
 * Lists distributors from DistributionModel entries in mine_adapter_shop_mydistributor rows: user
 * name, sales, distribution time, income and a round photo. Tapping a row opens
 * Mine_activity_SalesDetailsActivity. It passes the constructor's type string and that
 * distributor's store id as extras, so the details screen depends on both the stored context and
 * the type given here.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_SalesDetailsActivity;
import com.normelin.royal.bean.DistributionModel;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Mine_adapter_shop_MyDistributor extends BaseAdapter {
	private Context context;
	private List<DistributionModel> distributionlist;
	private LayoutInflater inflater;
	/**
	 * Starts as "1" but the constructor always overwrites it with whatever the caller passes; it
	 * is only forwarded as the "type" extra.
	 */
	private String type = "1";

	public Mine_adapter_shop_MyDistributor(Context context, List<DistributionModel> distributionlist, String type) {
		// Kept so a row click can start the details activity.
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.distributionlist = distributionlist;
		this.type = type;
	}

	@Override
	public int getCount() {
		return this.distributionlist.size();
	}

	@Override
	public Object getItem(int position) {
		return this.distributionlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.mine_adapter_shop_mydistributor, null);
			vh.mTv1 = (TextView) convertView.findViewById(R.id.tv_fx1);
			vh.mTv2 = (TextView) convertView.findViewById(R.id.tv_fx2);
			vh.mTv3 = (TextView) convertView.findViewById(R.id.tv_fx3);
			vh.mTv4 = (TextView) convertView.findViewById(R.id.tv_fx4);
			vh.mTv5 = (ImageView) convertView.findViewById(R.id.tv_fx5);
			vh.mIv = (CircleImageView) convertView.findViewById(R.id.iv_sc);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final DistributionModel dm = this.distributionlist.get(position);

		vh.mTv1.setText(dm.getUsername());
		String sales;
		// A missing sales value is shown as zero, so an empty string renders as "销量：0".
		if (AppTools.isEmptyString(dm.getSales())) {
			sales = "0";
		} else {
			sales = dm.getSales();
		}
		vh.mTv2.setText("销量：" + sales);
		vh.mTv3.setText("分销时间：" + dm.getOperatime());
		// Income follows the same rule, so an income of 35 renders as "分销收入35" and an empty one as
		// "分销收入0".
		String s = AppTools.isEmptyString(dm.getIncome()) ? "0" : dm.getIncome();
		vh.mTv4.setText("分销收入" + s);
		ImageLoader.getInstance().displayImage(dm.getPhotourl(), vh.mIv, ImageLoaderConfig.initDisplayOptions(4));

		// The listener is replaced on each bind so the captured dm is always the model for the row
		// now shown.
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Mine_adapter_shop_MyDistributor.this.context,
						Mine_activity_SalesDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", Mine_adapter_shop_MyDistributor.this.type);
				// The value read through getStorid goes out under the key "storeid".
				bundle.putString("storeid", dm.getStorid());
				intent.putExtras(bundle);
				Mine_adapter_shop_MyDistributor.this.context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		CircleImageView mIv;
		TextView mTv1, mTv2, mTv3, mTv4;
		ImageView mTv5;
	}

}
