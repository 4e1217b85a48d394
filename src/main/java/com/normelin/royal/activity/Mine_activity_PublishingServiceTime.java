/*
 * Form for publishing a new opening-hours entry or editing an existing one: a start and end date,
 * a start and end clock time, and "every day" and "all day" checkboxes. initData prefills the
 * fields from the day, time, otid and listkey extras. The confirm button validates the fields that
 * no checked box covers, then starts ServiceTimeThread for a new entry or EditTimeThread for an
 * existing one. Each thread signs the form values with MD5, posts them to personcenter.php and
 * passes the raw reply to handler with what 1 or 2. On the main thread, handler shows the server
 * message and finishes on code "0"; an edit also returns the new strings to the caller.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.DateTimePickDialogUtil;
import com.normelin.royal.tools.DateTimeUtil;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布乙个营业时间 页面
 */
public class Mine_activity_PublishingServiceTime extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	private TextView kstime;//开始时间
	private TextView jstime;//结束时间

	private TextView ksday;//开始日
	private TextView jsday;//结束日

	private TextView mQdfb;//确定发布
	private ImageView mFh;//返回

	private String[] fgtime;//时间分割
	private String[] fgday;//日期分割

	/**
	 * Written on the worker thread and passed to handler as the message object.
	 */
	private String jsonString;//json串

	private LoadingDialog dialog;

	private CheckBox mDaycb;//每天
	private CheckBox mTimecb;//全天
	/**
	 * Sent as the everyday and allday fields and included in the signature; "1" when the matching
	 * box is checked, otherwise "0", kept in step by onCheckedChanged.
	 */
	private String everyday = "0";
	private String alltime = "0";

	private String oday = "";
	private String otime = "";
	/**
	 * Id of the entry being edited; empty for a new entry.
	 */
	private String otid = "";

	/**
	 * Not sent to the server; returned unchanged to the caller after an edit.
	 */
	private String listid = "";//列表id

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_activity_publishingservicetime);

		inteViews();
		// inteViews registers the checkbox listeners before this runs, so setChecked(true) in
		// initData also sets everyday or alltime to "1".
		initData();

	}

	/**
	 *  初始化控件
	 */
	private void inteViews()
	{
		//控件id实例化
		kstime = (TextView) findViewById(R.id.tv_kssj);
		jstime = (TextView) findViewById(R.id.tv_jssj);

		ksday = (TextView) findViewById(R.id.tv_ksday);
		jsday = (TextView) findViewById(R.id.tv_jsday);

		mQdfb = (TextView) findViewById(R.id.tv_qdfb);

		mFh = (ImageView) findViewById(R.id.iv_fh);

		mDaycb = (CheckBox) findViewById(R.id.cb_day);
		mTimecb = (CheckBox) findViewById(R.id.cb_time);

		mDaycb.setOnCheckedChangeListener(this);
		mTimecb.setOnCheckedChangeListener(this);

		ksday.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 显示日期选择
				new DateTimePickDialogUtil(Mine_activity_PublishingServiceTime.this, "")
						.dateTimePicKDialog(ksday);

			}
		});

		jsday.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 显示日期选择
				new DateTimePickDialogUtil(Mine_activity_PublishingServiceTime.this, "")
						.dateTimePicKDialog(jsday);

			}
		});



		kstime.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				//日历
				final Calendar c = Calendar.getInstance();
				// The picker opens at the current time, and the last argument true selects the
				// 24-hour view.
				Dialog timePickerDialog = new TimePickerDialog(Mine_activity_PublishingServiceTime.this, new TimePickerDialog.OnTimeSetListener()
				{

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute)
					{
						// Written without zero padding, so 9:05 becomes 9时5分. This text is what
						// compareTime receives and what is sent and signed.
						kstime.setText(hourOfDay + "时" + minute + "分");

					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true );
				timePickerDialog.show();
			}
		});

		jstime.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				//日历
				final Calendar c = Calendar.getInstance();
				Dialog timePickerDialog = new TimePickerDialog(Mine_activity_PublishingServiceTime.this, new TimePickerDialog.OnTimeSetListener()
				{

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute)
					{
						jstime.setText(hourOfDay + "时" + minute + "分");

					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true );
				timePickerDialog.show();
			}
		});

		mQdfb.setOnClickListener(this);

		mFh.setOnClickListener(this);

		// Created once; each request thread's constructor shows it on the main thread, and handler
		// dismisses it.
		this.dialog = new LoadingDialog(this, null);
	}

	/**
	 * 得到上页面传值界面
	 */
	private void initData()
	{

		oday = getIntent().getStringExtra("day");
		otime = getIntent().getStringExtra("time");
		otid = getIntent().getStringExtra("otid");
		listid = getIntent().getStringExtra("listkey");

		// The special value 每天 ticks the every-day box instead of filling the date fields.
		if (oday.equals("每天"))
		{

			mDaycb.setChecked(true);

			kstime.setText("");
			jstime.setText("");

		} else if (oday.equals("") && otime.equals(""))
		{

			kstime.setText("");
			jstime.setText("");

		} else
		{

			// Otherwise the day string is split on "~": "A~B" puts A in the start-date field and B
			// in the end-date field.
			fgday = oday.split("~");

			ksday.setText(fgday[0]);
			jsday.setText(fgday[1]);

		}

		// The time string follows the same pattern, with 24小时营业 ticking the all-day box.
		if (otime.equals("24小时营业"))
		{

			mTimecb.setChecked(true);

			kstime.setText("");
			jstime.setText("");

		} else if (oday.equals("") && otime.equals(""))
		{

			kstime.setText("");
			jstime.setText("");

		} else
		{

			fgtime = otime.split("~");

			kstime.setText(fgtime[0]);
			jstime.setText(fgtime[1]);
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.tv_qdfb)
		{

				// Dates are checked only when the every-day box is off. The checks run in order,
				// and the first one that fails shows its toast and returns without sending.
				if (!mDaycb.isChecked())
				{
					//判断开始日期,结束日期都等不等于null
					if (AppTools.isEmptyString(ksday.getText().toString()))
					{
						AppTools.showToast(this, "开始日期不能为空");
						return;
					}
					// 判断现在的时间>选定时间
					if (!DateTimeUtil.compareDate2(DateTimeUtil.dateFormat(DateTimeUtil.GetToday(), "yyyy年MM月dd日"), ksday.getText().toString()))
					{
						AppTools.showToast(getApplicationContext(), "开始日期不能小于当前日期");
						return;
					}
					//判断开始日期,结束日期都等不等于null
					if (AppTools.isEmptyString(jsday.getText().toString()))
					{
						AppTools.showToast(this, "结束日期不能为空");
						return;
					}

					// 判断结束时间大于开始时间

					if(!DateTimeUtil.compareDate(ksday.getText().toString(),jsday.getText().toString())){
						AppTools.showToast(this,"开始日期不能大于结束日期");
						return;
					}


				}

				// Times are checked only when the all-day box is off, with the same
				// first-failure-returns rule.
				if (!mTimecb.isChecked())
				{

					//判断开始时间,结束时间都等不等于null
					if (AppTools.isEmptyString(kstime.getText().toString()))
					{

						AppTools.showToast(this, "开始时间不能为空");
						return;
					}

					//判断开始时间,结束时间都等不等于null
					if (AppTools.isEmptyString(jstime.getText().toString()))
					{

						AppTools.showToast(this, "结束时间不能为空");
						return;
					}

					//判断开始时间,结束时间大小
					if (!DateTimeUtil.compareTime(kstime.getText().toString(), jstime.getText().toString()))
					{

						AppTools.showToast(this, "开始时间不能大于结束时间");
						return;
					}

				}

				// If otid or listkey is empty there is no existing entry, so a new one is
				// published; otherwise entry otid is edited.
				if (otid.equals("") || listid.equals(""))
				{
					new Thread(new ServiceTimeThread()).start();
				} else
				{
					new Thread(new EditTimeThread()).start();
				}

		} else if (id == R.id.iv_fh)
		{
				finish();
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 fills the start date and 2 the end date from the result's day extra; a
		// null result intent changes nothing.
		if (data != null)
		{
			if (requestCode == 1)
			{
				Bundle bundle = data.getExtras();
				ksday.setText(bundle.getString("day"));
			} else if (requestCode == 2)
			{
				Bundle bundle = data.getExtras();
				jsday.setText(bundle.getString("day"));
			}
		}
	}

	/**
	 * 发布营业时间
	 *
	 * @param value
	 * @param key
	 * @return
	 */
	public String getJsonObject(String value, String key)
	{
		// Builds the releaseopentime request with storeid sent empty and key set to the signature
		// from ServiceTimeThread, which calls this on its worker thread.
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		paramslist.add(new BasicNameValuePair("action", "releaseopentime"));
		paramslist.add(new BasicNameValuePair("storeid", ""));
		paramslist.add(new BasicNameValuePair("everyday", everyday));
		paramslist.add(new BasicNameValuePair("e_start_time", ksday.getText().toString().trim()));
		paramslist.add(new BasicNameValuePair("e_end_time", jsday.getText().toString().trim()));
		paramslist.add(new BasicNameValuePair("allday", alltime));
		paramslist.add(new BasicNameValuePair("a_start_time", kstime.getText().toString().trim()));
		paramslist.add(new BasicNameValuePair("a_end_time", jstime.getText().toString().trim()));
		paramslist.add(new BasicNameValuePair("key", key));

		String result = MyHttpClientHelper.doPostSubmit(UrlContainer.getBaseHost().getServerUrl() + "personcenter.php", paramslist);
		return result;
	}

	/**
	 * 编辑营业时间
	 *
	 * @param key
	 * @return
	 */
	public String getEditJson(String key)
	{
		// Same fields as the publish request, except otid takes the place of storeid and the
		// action is editopentime.
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		paramslist.add(new BasicNameValuePair("action", "editopentime"));
		paramslist.add(new BasicNameValuePair("otid", otid));
		paramslist.add(new BasicNameValuePair("everyday", everyday));
		paramslist.add(new BasicNameValuePair("e_start_time", ksday.getText().toString().trim()));
		paramslist.add(new BasicNameValuePair("e_end_time", jsday.getText().toString().trim()));
		paramslist.add(new BasicNameValuePair("allday", alltime));
		paramslist.add(new BasicNameValuePair("a_start_time", kstime.getText().toString().trim()));
		paramslist.add(new BasicNameValuePair("a_end_time", jstime.getText().toString().trim()));
		paramslist.add(new BasicNameValuePair("key", key));

		String result = MyHttpClientHelper.doPostSubmit(UrlContainer.getBaseHost().getServerUrl() + "personcenter.php", paramslist);
		return result;
	}

	class ServiceTimeThread implements Runnable
	{
		public ServiceTimeThread()
		{
			//开始网络请求
			dialog.show();
		}

		@Override
		public void run()
		{
			MD5 md5 = MD5.getInstance();
			// The key is the MD5 of everyday, start date, end date, alltime, start time and end
			// time, joined with no separators in that order plus a fixed suffix; the sent field
			// values must be the same text.
			String phpkey = md5.getMD5String(everyday + ksday.getText().toString() + jsday.getText().toString() + alltime + kstime.getText().toString() + jstime.getText().toString() + "YOUR_SIGN_SALT");
			jsonString = getJsonObject("", phpkey);

			Message msg = handler.obtainMessage(1, jsonString);
			handler.sendMessage(msg);
		}

	}

	class EditTimeThread implements Runnable
	{
		public EditTimeThread()
		{
			//开始网络请求
			dialog.show();
		}

		@Override
		public void run()
		{

			MD5 md5 = MD5.getInstance();
			// Same signature as the publish request, with otid placed first.
			String phpkey = md5.getMD5String(otid + everyday + ksday.getText().toString() + jsday.getText().toString() + alltime + kstime.getText().toString() + jstime.getText().toString() + "YOUR_SIGN_SALT");
			jsonString = getEditJson(phpkey);

			Message msg = handler.obtainMessage(2, jsonString);
			handler.sendMessage(msg);
		}

	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			super.handleMessage(msg);

			// Both replies are handled alike: the message is always shown, code "0" finishes, and
			// the dialog is dismissed either way. A reply that cannot be parsed, or lacks message
			// or code, lands in the catch and shows the failure toast.
			if (msg.what == 1)
			{

				JSONObject jsontid;
				try
				{
					jsontid = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));

					Toast.makeText(Mine_activity_PublishingServiceTime.this, jsontid.getString("message"), Toast.LENGTH_SHORT).show();

					if (jsontid.getString("code").equals("0"))
					{

						finish();

					}

					dialog.dismiss();
				} catch (JSONException e)
				{
					e.printStackTrace();
					dialog.dismiss();
					Toast.makeText(Mine_activity_PublishingServiceTime.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2)
			{
				JSONObject jsontid;
				try
				{

					jsontid = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));

					Toast.makeText(Mine_activity_PublishingServiceTime.this, jsontid.getString("message"), Toast.LENGTH_SHORT).show();

					// The edit result is returned only when the server reports success.
					if (jsontid.getString("code").equals("0"))
					{
					Intent data = new Intent(Mine_activity_PublishingServiceTime.this, Mine_activity_ServiceTimeActivity.class);
					Bundle bd = new Bundle();
					// Rebuilt as start~end, the form initData splits; a start field A and end
					// field B give "A~B".
					bd.putString("day", ksday.getText().toString() + "~" + jsday.getText().toString().trim());
					bd.putString("time", kstime.getText().toString() + "~" + jstime.getText().toString().trim());
					bd.putString("listkey", listid);

					data.putExtras(bd);
					// The caller receives result code 123 with the day, time and listkey extras.
					Mine_activity_PublishingServiceTime.this.setResult(123, data);

					finish();
					}

					dialog.dismiss();
				} catch (JSONException e)
				{
					e.printStackTrace();
					dialog.dismiss();
					Toast.makeText(Mine_activity_PublishingServiceTime.this, "编辑失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		int id = buttonView.getId();
		if (id == R.id.cb_day)
		{
				if (isChecked)
				{
					everyday = "1";
				} else
				{
					everyday = "0";
				}

		} else if (id == R.id.cb_time)
		{
				if (isChecked)
				{

					alltime = "1";
				} else
				{

					alltime = "0";
				}
		}

	}

}
