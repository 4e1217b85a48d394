/*
 * Draws each shipping way as a recycled list row with a name, a price or remark line, an edit link
 * and a support check box. Rows are read straight from adapterList, so changes the activity makes
 * to row objects show after notifyDataSetChanged.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

public class DeliverMethodsSelectAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<AllShippingListResponse.WayList> adapterList;

	public ArrayList<AllShippingListResponse.WayList> getAdapterList()
	{
		return adapterList;
	}

	/**
	 * Keeps the given list itself, not a copy.
	 */
	public void setAdapterList(ArrayList<AllShippingListResponse.WayList> adapterList)
	{
		this.adapterList = adapterList;
	}

	public DeliverMethodsSelectAdapter(Context context)
	{
		this.context = context;
		adapterList = new ArrayList<AllShippingListResponse.WayList>();
	}

	@Override
	public int getCount()
	{
		return adapterList.size();
	}

	/**
	 * Returns null and 0. The activity reaches rows through getAdapterList instead.
	 */
	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		View view = convertView;
		// Only a new row is inflated and has its views looked up. A recycled row reuses its holder
		// from the view tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			view = LayoutInflater.from(this.context).inflate(R.layout.delivermethods_item_layout, parent, false);
			holder.titleTv = view.findViewById(R.id.titleTv);
			holder.contentTv = view.findViewById(R.id.contentTv);
			holder.editTV = view.findViewById(R.id.editTV);
			holder.checkBoxTv = view.findViewById(R.id.checkBoxTv);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		AllShippingListResponse.WayList bean = adapterList.get(position);
		// The edit link carries the row object and the check box carries only its position. These
		// tags are what itemEditOnClick and selectOnClick read.
		holder.editTV.setTag(bean);
		holder.checkBoxTv.setTag(position);
		holder.titleTv.setText(bean.getShipping());

		// Rows with smid 25 or 27 get no edit link. Every other row shows it.
		if ("25".equals(bean.getSmid()) || "27".equals(bean.getSmid()))
		{
			holder.editTV.setVisibility(View.GONE);
		}
		else
		{
			holder.editTV.setVisibility(View.VISIBLE);
		}

		// A zero fare shows the free-shipping label. Otherwise the double is joined into the text,
		// so 10.0 prints as 统一运费：10.0元.
		if ("1".equals(bean.getSmid()))
		{
			double fare = StringUtil.parseDoubleValue(bean.getFare());

			holder.contentTv.setVisibility(View.VISIBLE);
			if (fare == 0)
			{
				holder.contentTv.setText("包邮");
			}
			else
			{
				holder.contentTv.setText("统一运费：" + fare + "元");
			}
		}
		else if ("24".equals(bean.getSmid()))
		{
			holder.contentTv.setVisibility(View.VISIBLE);
			// With no template id (null, empty or 0) the row shows its flat fare, as in the smid 1
			// case. With a template id it shows the template name.
			if (bean.getShip_template_id() == null || "".equals(bean.getShip_template_id()) || "0".equals(bean.getShip_template_id()))
			{
				double fare = StringUtil.parseDoubleValue(bean.getFare());
				if (fare == 0)
				{
					holder.contentTv.setText("包邮");
				}
				else
				{
					holder.contentTv.setText("统一运费：" + fare + "元");
				}
			}
			else
			{
				holder.contentTv.setText(bean.getShipTemplateName());
			}
		}
		else if ("25".equals(bean.getSmid()))
		{
			// An empty remark hides the content line. Otherwise the remark is shown.
			if (TextUtils.isEmpty(bean.getRemark()))
			{
				holder.contentTv.setVisibility(View.GONE);
				holder.contentTv.setText("");
			}
			else
			{
				holder.contentTv.setVisibility(View.VISIBLE);
				holder.contentTv.setText(bean.getRemark());
			}
		}
		else if ("27".equals(bean.getSmid()))
		{
			if (TextUtils.isEmpty(bean.getRemark()))
			{
				holder.contentTv.setVisibility(View.GONE);
				holder.contentTv.setText("");
			}
			else
			{
				holder.contentTv.setVisibility(View.VISIBLE);
				holder.contentTv.setText(bean.getRemark());
			}
		}

		// A flag of 1 shows the checked icon and 已支持. Any other value, null included, shows the
		// unchecked icon and 勾选支持.
		if (bean.getLocalSelect() != null && "1".equals(bean.getLocalSelect()))
		{
			holder.checkBoxTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_red_oval_sel, 0, 0, 0);
			holder.checkBoxTv.setText("已支持");
		}
		else
		{
			holder.checkBoxTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_oval_nor, 0, 0, 0);
			holder.checkBoxTv.setText("勾选支持");
		}

		// isDef 1 puts the default icon to the right of the title. isDef 0 or null clears it.
		if (bean.getIsDef() != null)
		{
			if (bean.getIsDef().equals("0"))
			{
				holder.titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			else if (bean.getIsDef().equals("1"))
			{
				holder.titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_default, 0);
			}
		}
		else
		{
			holder.titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		return view;
	}

	class ViewHolder
	{
		TextView titleTv, contentTv, editTV, checkBoxTv;
	}
}
