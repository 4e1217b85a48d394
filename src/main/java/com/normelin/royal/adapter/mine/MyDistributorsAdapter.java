/*
 * Turns a list of DistributorBean rows into list item views, using a mode value fixed at
 * construction. The mode decides the avatar display options, how many lines the name may take,
 * whether the detail link shows and which views get the shared click listener. getView reuses
 * recycled rows through a holder kept in the view tag. It fills in the avatar, name, count, income
 * rounded to two decimals and latest deal time. It also tags clickable views with ids for the
 * listener to read. The list is kept by reference, so callers that change it must call
 * notifyDataSetChanged.
 */
package com.normelin.royal.adapter.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.mine.DistributorBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

/**
 * 分销中心：个人分销中心
 *
 */
public class MyDistributorsAdapter extends BaseAdapter {
	private Activity activity;
	private List<DistributorBean> distributorBeens;
	private View.OnClickListener myOnClick;
	/**
	 * Modes 0 and 1 show the detail link with one-line names, and mode 2 hides it and allows two
	 * lines. Only mode 1 wires avatar and name clicks. Any other value keeps the layout's own
	 * settings.
	 */
	private int type = 0;

	public MyDistributorsAdapter(Activity activity, View.OnClickListener myOnClick, int type, List<DistributorBean> distributorBeens) {
		super();
		this.activity = activity;
		this.myOnClick = myOnClick;
		this.type = type;
		this.distributorBeens = distributorBeens;
	}

	/**
	 * Passes a null listener, so the detail link set up in getView gets no click handler.
	 */
	public MyDistributorsAdapter(Activity activity, int type, List<DistributorBean> distributorBeens) {
		this(activity, null, type, distributorBeens);
	}

	@Override
	public int getCount() {
		return distributorBeens.size();
	}

	@Override
	public DistributorBean getItem(int position) {
		return distributorBeens.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DistributorBean db = getItem(position);
		MyHolder holder=null;
		
		// A row is inflated only when no recycled view is given, and its views are cached in the
		// holder so reuse skips findViewById.
		if (convertView == null) {
			holder=new MyHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.lv_item_mydistributors, null);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_showDetail = (TextView) convertView.findViewById(R.id.tv_showDetail);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}

		// Each mode branch sets visibility and max lines again because a recycled row keeps
		// whatever the last row it showed had set.
		int imgType = 2; // 头像的显示类型
		if (type == 0) {
			imgType = 12;
			holder.tv_name.setMaxLines(1);
			holder.tv_showDetail.setVisibility(View.VISIBLE);
		} else if (type == 1) {
			imgType = 3;
			holder.tv_name.setMaxLines(1);
			holder.tv_showDetail.setVisibility(View.VISIBLE);
			
			holder.iv_head.setOnClickListener(myOnClick);
			holder.tv_name.setOnClickListener(myOnClick);
		}else if(type == 2){
			holder.tv_name.setMaxLines(2);
			holder.tv_showDetail.setVisibility(View.GONE);
		}

		if (db != null) {
			if (!AppTools.isEmptyString(db.getPhoto())) {
				ImageLoader.getInstance().displayImage(db.getPhoto(), holder.iv_head, ImageLoaderConfig.initDisplayOptions(imgType));
			} else {
				// A null URI still goes through the loader, so the option set's empty-URI handling
				// replaces any image left in a recycled row.
				ImageLoader.getInstance().displayImage(null, holder.iv_head, ImageLoaderConfig.initDisplayOptions(imgType));
			}

			holder.tv_name.setText(db.getName());
			holder.tv_count.setText(db.getSuccess_count());

			// For example, "12.345" becomes 12.35 and shows "¥12.35", while "12.30" shows "¥12.3".
			// Empty or unparsable text stays 0 and shows "¥0.0".
			double money = 0;
			if (!AppTools.isEmptyString(db.getSuccess_income())) {
				try {
					money = Double.parseDouble(db.getSuccess_income());
					money = BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			holder.tv_money.setText("¥" + money);
			// Empty, an all-zero date or "0" all mean no deal yet, and INVISIBLE keeps the view's
			// space so row heights stay the same.
			if (TextUtils.isEmpty(db.getLatest_success_time()) || "0000-00-00 00:00:00".equals(db.getLatest_success_time()) || "0".equals(db.getLatest_success_time())) {
				holder.tv_time.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_time.setVisibility(View.VISIBLE);
				holder.tv_time.setText("最新成交时间: " + getTimeString(db.getLatest_success_time()));
			}
			// 点击进入店铺
			holder.iv_head.setTag(db.getStoreUserid());
			// Avatar and name carry the same store user id, so the listener can treat a click on
			// either one alike.
			holder.tv_name.setTag(db.getStoreUserid());
			holder.tv_showDetail.setTag(db.getTargetid());// 设置用户id
		}
		
		// This is set outside the null check, so the detail link is wired on every row, even one
		// with a null bean.
		holder.tv_showDetail.setOnClickListener(myOnClick);
		
		return convertView;
	}

	class MyHolder{
		ImageView iv_head;
		TextView tv_name;
		TextView tv_showDetail;
		TextView tv_count;
		TextView tv_money;
		TextView tv_time;
	}
	
	/**
	 * Numeric input is taken as seconds and multiplied by 1000 for milliseconds. Month adds 1
	 * because Calendar counts from 0, and fields are not padded, so 9:05:03 shows "9:5:3". Text
	 * that is not a number comes back unchanged.
	 */
	private String getTimeString(String timeString) {
		if (!StringUtil.isNumber(timeString)) {
			return timeString;
		}
		Long time = Long.parseLong(timeString);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time * 1000);
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get((Calendar.DAY_OF_MONTH)) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get((Calendar.MINUTE)) + ":" + c.get((Calendar.SECOND));
	}

}
