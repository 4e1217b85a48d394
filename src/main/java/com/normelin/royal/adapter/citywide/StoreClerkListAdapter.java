/*
 * Binds store staff entries into list rows showing a role-prefixed name, a sex and status icon,
 * distance, online text, and phone and chat buttons. Each row is rebuilt from its
 * StoreClerkListBean on every getView: status fields pick icons and text, and formatMeter turns a
 * distance string in meters into a short label. The phone and chat listeners capture the row's
 * bean. A checked bean gets a faint dark background, and all others a white one.
 */
package com.normelin.royal.adapter.citywide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.citywide.StoreClerkListBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal_home.R;

import java.text.DecimalFormat;
import java.util.List;

public class StoreClerkListAdapter extends BaseAdapter {

	private List<StoreClerkListBean> list;
	
	private Context context;
	
	/**
	 * Created once in the constructor from the given context and reused for every inflate.
	 */
	private LayoutInflater mInflater = null;


	public StoreClerkListAdapter(Context context, List<StoreClerkListBean> list) {
		this.list = list;
		this.context=context;
		mInflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_city_wide_store_clerk, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final StoreClerkListBean bean = list.get(position);
		if (bean != null) {
			// Sex "1" and "0" pick the woman or man drawables, the plain one when type_time is "1"
			// and the _gary variant when it is "0". Any other sex, including null, gets
			// city_social_asexual whatever type_time is.
			if (bean.getSex() != null && bean.getSex().equals("1")
					&& !bean.getSex().equals("")) {
				if (bean.getType_time() != null && !bean.getType_time().equals("")
						&& bean.getType_time().equals("1")) {
					holder.ivSex.setImageResource(R.drawable.city_social_woman);
				} else if (bean.getType_time() != null && !bean.getType_time().equals("")
						&& bean.getType_time().equals("0")) {
					holder.ivSex
							.setImageResource(R.drawable.city_social_woman_gary);
				}
			} else if (bean.getSex() != null && bean.getSex().equals("0")
					&& !bean.getSex().equals("")) {
				if (bean.getType_time() != null && !bean.getType_time().equals("")
						&& bean.getType_time().equals("1")) {
					holder.ivSex.setImageResource(R.drawable.city_social_man);
				} else if (bean.getType_time() != null && !bean.getType_time().equals("")
						&& bean.getType_time().equals("0")) {
					holder.ivSex.setImageResource(R.drawable.city_social_man_gary);
				}
			} else {
				holder.ivSex.setImageResource(R.drawable.city_social_asexual);
			}

			// Permission "2" prefixes 【店长】, "1" prefixes 【客服】, and any other value gets no prefix.
			// In every case a non-empty custom_name is shown in place of nickname.
			if (bean.getPermission().equals("2")) {
				if (bean.getCustom_name() != null
						&& !bean.getCustom_name().equals("")) {
					holder.tvName.setText("【店长】"+  bean.getCustom_name());
				}else {
					holder.tvName.setText("【店长】"+  bean.getNickname());
				}
			} else if (bean.getPermission().equals("1")) {
				if (bean.getCustom_name() != null
						&& !bean.getCustom_name().equals("")) {
					holder.tvName.setText("【客服】"+  bean.getCustom_name());
				}else {
					holder.tvName.setText("【客服】"+  bean.getNickname());
				}
			} else {
				if (bean.getCustom_name() != null
						&& !bean.getCustom_name().equals("")) {
					holder.tvName.setText(bean.getCustom_name());
				}else {
					holder.tvName.setText(bean.getNickname());
				}
			}

			if (bean.getDistance() != null && !bean.getDistance().equals("")) {
				// The distance string is parsed as meters. A non-numeric value makes
				// Double.valueOf throw NumberFormatException out of getView.
				holder.tvDistance.setText(formatMeter(Double.valueOf(bean.getDistance())));
			}else {
				holder.tvDistance.setText("");
			}

			// Cleared first, so a recycled row shows nothing when type_time is neither "1" nor
			// "0", or when offline is null.
			holder.tvOnline.setText("");
			if (bean.getType_time() != null && !bean.getType_time().equals("")
					&& bean.getType_time().equals("1")) {
				holder.tvOnline.setText("在线");
			}else if (bean.getType_time() != null && !bean.getType_time().equals("")
					&& bean.getType_time().equals("0")) {
				if (bean.getOffline() != null) {
					// An offline value of the text "false" shows no label; any other offline text
					// is shown as it is.
					if (bean.getOffline().equals("false")) {
						holder.tvOnline.setText("");
					}else {
						holder.tvOnline.setText(bean.getOffline());
					}
				}
			}
			// Runs after the distance and online text are set, so status_time "0" overwrites the
			// distance with "2天内未上线" and hides the online label. Any other status_time makes the
			// label visible again.
			if (bean.getStatus_time() != null && !bean
					.getStatus_time()
					.equals("")
					&& bean.getStatus_time()
					.equals("0")) {
					holder.tvDistance.setText("2天内未上线");
					holder.tvOnline.setVisibility(View.GONE);
			}else {
				holder.tvOnline.setVisibility(View.VISIBLE);
			}

			// The dial button shows only when the telephone has non-whitespace text.
			if (bean.getTelephone()!=null&&!bean.getTelephone().trim().equals("")){
				holder.ivPhone.setVisibility(View.VISIBLE);
			}else {
				holder.ivPhone.setVisibility(View.GONE);
			}


			// Listeners capture this bind's bean and are replaced on each bind, so a recycled row
			// dials and chats for the entry it now shows.
			holder.ivPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + bean.getTelephone()));
					// NEW_TASK lets the dial screen start even when context is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});


			holder.ivChat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ChatToolsNew.storeToCustom(context,bean.getCustom_id(),bean.getMix_id());
				}
			});

			// #10000000 is black at alpha 0x10, a faint tint over the row. The white branch resets
			// recycled rows that were once checked.
			if(bean.isChecked()){
				convertView.setBackgroundColor(Color.parseColor("#10000000"));
			}else {
				convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
		}
		return convertView;
	}
	/**
	 * From 1000 up, the value becomes kilometers with one decimal: 1534 gives 1.534, shown as "1.5
	 * km", and 1000 gives "1.0 km". Above 0.1 and below 1000, the value is truncated to whole
	 * meters, so 999.9 gives "999 m" and 0.5 gives "0 m". At 0.1 or below, negatives included, the
	 * result is "0 m".
	 */
	private String formatMeter(double meter) {
		if (meter >= 1000) {
			DecimalFormat df = new DecimalFormat("#.0");
			return df.format(meter / 1000) + " km";
		} else {
			if (meter > 0.1) {
				return ((int) meter) + " m";
			} else {
				return "0 m";
			}
		}
	}

	/**
	 * Finds the six child views once per inflated row, and the row's tag keeps the holder.
	 */
	static class ViewHolder {
		TextView tvName;
		ImageView ivSex;
		TextView tvDistance;
		TextView tvOnline;
		ImageView ivChat;
		ImageView ivPhone;

		ViewHolder(View convertView) {
			tvName=(TextView)convertView.findViewById(R.id.tv_name);
			ivSex=(ImageView)convertView.findViewById(R.id.iv_sex);
			tvDistance=(TextView)convertView.findViewById(R.id.tv_distance);
			tvOnline=(TextView)convertView.findViewById(R.id.tv_online);
			ivChat=(ImageView)convertView.findViewById(R.id.iv_chat);
			ivPhone=(ImageView)convertView.findViewById(R.id.iv_phone);
		}
	}
}
