/*
 * Bottom-anchored dialog that lets the user pick a day number from a single wheel of values 2
 * through 31. The constructor reads the year, month, hour and minute from the system clock, hides
 * the second wheel and preselects the wheel item matching currentDate. Confirm parses the selected
 * item's text back into a day and passes it to the callback together with the clock values. Both
 * buttons then dismiss the dialog.
 */
package com.elsabex;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal.view.wheelview.adapter.NumericWheelAdapter;
import com.normelin.royal_home.R;

import java.util.Calendar;

// 日期选择对话框
public class SelectDateDialog extends Dialog implements View.OnClickListener
{
	int norMonth;//月
	int norDay;//日
	int norHour;//时间
	int norMin;//分钟
	int norSec = 0;//秒
	int norYear;//年分
	
	Context context;
	NumericWheelAdapter hourAdapter;
	private IDateSelectCallback iDateSelectCallback;
	private WheelView wheelViewHour;
	private WheelView wheelViewMin;
	/**
	 * Day requested by the caller; it is compared with the wheel item text to choose the initial
	 * item.
	 */
	int currentDate;

	/**
	 * 显示日期选择对话框
	 * @param context
	 * @param currentDat
	 * @param iDateSelectCallback
	 */
	public static void showAmPmHourMinDialog( final Context context , int currentDat,IDateSelectCallback iDateSelectCallback )
	{
		if( context == null )
		{
			return ;
		}
		new SelectDateDialog(context , currentDat ,iDateSelectCallback ).show();
	}

	public SelectDateDialog( Context context , int currentDate ,  IDateSelectCallback iDateSelectCallback )
	{
		super( context, R.style.Translucent_NoTitle );
		this.iDateSelectCallback = iDateSelectCallback;
		this.currentDate = currentDate ;
		assignViews(context);
	}

	private void assignViews(Context context)
	{
		this.context = context;

		View contentView = View.inflate(context, R.layout.wheel_date_hourmin_dialog, null);

		Calendar c = Calendar.getInstance();//获取系统时间从而设置默认时间
		norYear = c.get(Calendar.YEAR);
		norMonth = c.get(Calendar.MONTH);
		norDay = currentDate;
		// Out-of-range days fall back to 2, the wheel's lowest value; for example, 0 or 40 gives
		// norDay 2. The preselect loop below compares against currentDate, not norDay, so for such
		// values no item matches and the wheel keeps its starting position.
		if( norDay < 2 || norDay > 31 ) {
			norDay = 2;
		}
		norHour = c.get(Calendar.HOUR_OF_DAY);
		norMin = c.get(Calendar.MINUTE);

		contentView.findViewById(R.id.cancle).setOnClickListener(this);
		contentView.findViewById(R.id.confirm).setOnClickListener(this);
		
		wheelViewHour = (WheelView) contentView.findViewById(R.id.wheelViewHour);
		wheelViewMin = (WheelView) contentView.findViewById(R.id.wheelViewMin);

		wheelViewMin.setVisibility(View.GONE);
		
		wheelViewHour.setVisibleItems(7);

		Window window = this.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		window.setGravity(Gravity.BOTTOM);
		this.setContentView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setCanceledOnTouchOutside(true);


		// Items are formatted with %02d, so day 5 shows as 05, and Integer.parseInt reads that
		// back as 5.
		hourAdapter = new NumericWheelAdapter(context, 2, 31, "%02d");
		hourAdapter.setLabel("号");
		wheelViewHour.setViewAdapter(hourAdapter);
		wheelViewHour.setCyclic(false);

		//默认显示
		for( int i = 0 ; i < hourAdapter.getItemsCount() ; i ++ )
		{
			try
			{
				// Items whose text does not parse as an integer are passed over by the empty
				// catch.
				int num = Integer.parseInt( hourAdapter.getItemText(i).toString() );
				if( num == currentDate )
				{
					wheelViewHour.setCurrentItem(i);
					break;
				}
			}
			catch (Exception e)
			{

			}
		}
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Cancel only falls through to the dismiss call below.
			case R.id.cancle:
				
				break;
			case R.id.confirm:

				// If there is no callback, or parsing the selected text fails, confirm just
				// dismisses the dialog and reports nothing.
				if( iDateSelectCallback != null )
				{
					try
					{
						norDay = Integer.parseInt(hourAdapter.getItemText(wheelViewHour.getCurrentItem()).toString()) ;
						// Calendar months start at 0, so norMonth + 1 sends a value from 1 to 12;
						// the seconds are always 0 and the last argument is always 0L.
						iDateSelectCallback.dateSelect( norYear ,
								norMonth + 1 ,
								norDay ,
								norHour ,
								norMin ,
								norSec , 
								0L);
					}
					catch (Exception e)
					{
					}
				}
				break;
		}
		dismiss();
	}



}
