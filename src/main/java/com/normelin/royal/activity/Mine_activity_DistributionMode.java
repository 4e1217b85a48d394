/*
 * Lets a store pick shipping methods and a fare for each one, then either hands the choice back to
 * the caller or uploads it, depending on the "type" extra. Methods already chosen arrive as JSON
 * in the intent and are parsed first. A worker thread then fetches every method, and the handler
 * marks each one whose smid is among the chosen ones and gives it their fare. The adapter's
 * checkboxes and fare fields write straight into the SendWayBean objects in listitem. The save
 * button reads those flags and either returns comma-joined ids and fares with result code 123, or
 * uploads them with an MD5 key and returns the chosen beans as JSON with result code 1. Both
 * worker threads report through the handler, using what 1 for the fetch and what 2 for the upload.
 */
package com.normelin.royal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.SendWayBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_DistributionMode extends BaseActivity implements View.OnClickListener {
	private TopView topbar;
	private ListView mlv;
	private TextView mScpsfs;
	private ModeAdapter adapter;
	private List<SendWayBean> listitem;
	/**
	 * Written by the worker threads and passed to the handler as the message object.
	 */
	private String resultString;
	/**
	 * Built as "id," and "fare," pieces for each chosen method; the trailing comma is cut before
	 * the strings are used.
	 */
	private StringBuffer sbid, sbname;
	private LoadingDialog loading;
	/**
	 * Read from the intent as input, then overwritten with the JSON of the chosen methods when
	 * results are returned.
	 */
	private String readySendWayJson = "";// 需要展示为选中状态的配送方式
	private List<SendWayBean> readySelectList = new ArrayList<SendWayBean>();
	/**
	 * Chosen beans collected on save and serialized with Gson for the caller.
	 */
	private List<SendWayBean> upperLevelList = new ArrayList<SendWayBean>(); // 可以返回的
	/**
	 * Any value other than "1" or "2" makes the save button do nothing.
	 */
	private String type;//1：选择结果返回给调用方   2：选择结果上传到服务器

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views; it closes the loading dialog for either message.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			switch (msg.what) {
			case 1:
				try {
					JSONObject mjo = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					List<SendWayBean> list = new ArrayList<SendWayBean>();
					try {
						// If the shipway array fails to parse, the list stays empty and the "no
						// data" toast appears.
						JSONArray ja = new JSONArray(mjo.getString("shipway"));
						for (int i = 0; i < ja.length(); i++) {
							SendWayBean dm = new SendWayBean(ja.getJSONObject(i));
							// Example: a chosen entry with smid "3" and fare 5.0 makes the fetched
							// smid "3" method checked with fare 5.0, replacing the server's fare.
							if (readySelectList.size() > 0) {
								for (SendWayBean sendWay : readySelectList) {
									if (sendWay.getSmid().equals(dm.getSmid())) {
										dm.setWeatherSelect(1);
										dm.setFare(sendWay.getFare());
										break;
									}
								}
							}
							list.add(dm);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (list != null && list.size() > 0) {
						// Appends rather than replaces; the fetch is started once, from initData.
						listitem.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						AppTools.showToast(getApplicationContext(), "暂无数据！");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					JSONObject mjo = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					AppTools.showToast(getApplicationContext(), mjo.getString("message"));
					// On success the chosen methods go back as JSON with result code 1, but only
					// when at least one is chosen; the screen closes either way.
					if (mjo.getString("code").equals("0")) {
						if (upperLevelList != null && upperLevelList.size() > 0) {
							Gson gson = new Gson();
							readySendWayJson = gson.toJson(upperLevelList);
							Intent intent = new Intent();
							intent.putExtra("readySendWayJson", readySendWayJson);
							setResult(1, intent);
						}

						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_distributionmode);
		readySendWayJson = getIntent().getStringExtra("readySendWayJson"); // 需要展示为选中状态的配送方式
		type=getIntent().getStringExtra("type");
		initView();
		initData();
	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("配送方式");
		topbar.setLeftImgVListener(this);
		mlv = (ListView) findViewById(R.id.lv_psfs);
		mScpsfs = (TextView) findViewById(R.id.tv_psfsbc);
		mScpsfs.setOnClickListener(this);

		sbid = new StringBuffer();
		sbname = new StringBuffer();
		sbid.delete(0, sbid.length());
		sbname.delete(0, sbid.length());
		loading = new LoadingDialog(this, null);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		listitem = new ArrayList<SendWayBean>();
		adapter = new ModeAdapter(this, listitem);
		mlv.setAdapter(adapter);// 配送方式

		// A parse error partway through keeps the entries read so far.
		if (!AppTools.isEmptyString(readySendWayJson)) { // 所有配送方式和可以选择的配送方式进行对比
			try {
				readySelectList = new ArrayList<SendWayBean>();
				JSONArray ja = new JSONArray(readySendWayJson);
				for (int i = 0; i < ja.length(); i++) {
					SendWayBean wb = new SendWayBean(ja.getJSONObject(i));
					readySelectList.add(wb);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Started only after readySelectList is filled, so the handler's matching sees the chosen
		// methods.
		new Thread(new DistributionThread()).start();// 获得配送方式
		if (loading != null) {
			loading.show();
		}
	}

	/**
	 * 响应控件点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == topbar.getIv_left().getId()) { // 返回
			finish();
		} else {
			switch (v.getId()) {
			case R.id.tv_psfsbc:
				if(type.equals("1")){
					
					for (SendWayBean sendWay : listitem) {
						if (sendWay.getWeatherSelect() == 1) {
							sbid.append(sendWay.getSmid() + ",");
							sbname.append(sendWay.getFare() + ",");
							upperLevelList.add(sendWay);
						}
					}
					
					// Example: smid 2 with fare 5.0 and smid 4 with fare 0.0 give "2,4," and
					// "5.0,0.0,", which become "2,4" and "5.0,0.0".
					if (sbid.length() > 0) {
						String smids = sbid.deleteCharAt(sbid.length() - 1).toString();
						String fares = sbname.deleteCharAt(sbname.length() - 1).toString();
						if (upperLevelList != null && upperLevelList.size() > 0) {
							Gson gson = new Gson();
							readySendWayJson = gson.toJson(upperLevelList);
						}
						Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putString("sbid", smids);
						b.putString("sbname", fares);
						if (!AppTools.isEmptyString(readySendWayJson)) {
							b.putString("readySendWayJson", readySendWayJson);
						}
						intent.putExtras(b);
						setResult(123, intent);
						finish();
					} else {
						AppTools.showToast(getApplicationContext(), "请选择配送方式！");
					}
					
				}else if(type.equals("2")){
						// Cleared first so repeated taps do not add entries twice.
						sbid.setLength(0);
						sbname.setLength(0);
						upperLevelList.clear();
						for (SendWayBean sendWay : listitem) {
							if (sendWay.getWeatherSelect() == 1) {
								sbid.append(sendWay.getSmid() + ",");
								sbname.append(sendWay.getFare() + ",");
								upperLevelList.add(sendWay);
							}
						}
						if (sbid.length() > 0) {// 是否有配送方式
							// Once one method is chosen, its fare piece plus comma already has at
							// least two characters, so this holds whenever sbid is non-empty.
							if (sbname.length() >= 2) {// 是否有邮费
								new Thread(new UploadThread()).start();
								if (loading != null) {
									loading.show();
								}
							}

						} else {
							AppTools.showToast(getApplicationContext(), "请选择配送方式！");
						}
					
				}
				break;
			}
		}
	}

	/**
	 * Blocking POST of action getships; called only from DistributionThread.
	 */
	public String getJsonString() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		BasicNameValuePair bNameValuePair = new BasicNameValuePair("action", "getships");
		pairs.add(bNameValuePair);
		return MyHttpClientHelper.doPostSubmit(Constants.serverUrl + "personcenter.php", pairs);
	}

	/**
	 * Blocking POST of the chosen ids and fares for the store in Home.storid, together with the
	 * signature key.
	 */
	public String getUploadString(String smids, String fares, String keystr) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		BasicNameValuePair b1 = new BasicNameValuePair("action", "addships");// action
		BasicNameValuePair b2 = new BasicNameValuePair("storeid", Home.storid);// 商户id
		BasicNameValuePair b3 = new BasicNameValuePair("smids", smids);// 配送方式ID
		BasicNameValuePair b4 = new BasicNameValuePair("fares", fares);// 邮费
		BasicNameValuePair b5 = new BasicNameValuePair("key", keystr);// 签名字符串
		pairs.add(b1);
		pairs.add(b2);
		pairs.add(b3);
		pairs.add(b4);
		pairs.add(b5);
		return MyHttpClientHelper.doPostSubmit(Constants.serverUrl + "personcenter.php", pairs);
	}

	class DistributionThread implements Runnable {

		@Override
		public void run() {
			resultString = getJsonString();
			Message msg = handler.obtainMessage(1, resultString);
			handler.sendMessage(msg);
		}
	}

	class UploadThread implements Runnable {

		@Override
		public void run() {
			// Cuts the trailing commas left by onClick; this runs off the main thread, after
			// onClick has finished filling the buffers.
			String smids = sbid.deleteCharAt(sbid.length() - 1).toString();
			String fares = sbname.deleteCharAt(sbname.length() - 1).toString();
			// The key is the MD5 of the store id, ids, fares and a fixed suffix joined without
			// separators, so it changes whenever any of them changes.
			String keyStr = MD5.getInstance().getMD5String(Home.storid + smids + fares + "YOUR_SIGN_SALT");
			resultString = getUploadString(smids, fares, keyStr);
			Message msg = handler.obtainMessage(2, resultString);
			handler.sendMessage(msg);
		}

	}

	class ModeAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<SendWayBean> list;

		public ModeAdapter(Context c, List<SendWayBean> list) {
			this.inflater = LayoutInflater.from(c);
			this.list = list;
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
			// A new row is inflated on every call and convertView is ignored, so each row's
			// listeners are bound to exactly one bean.
			final ViewHolder vh = new ViewHolder();
			View v = inflater.inflate(R.layout.mine_activity_distributionmodelist, null);
			vh.mCb = (CheckBox) v.findViewById(R.id.cb_sp);
			vh.mPsfstxt = (TextView) v.findViewById(R.id.tv_psfstxt);
			vh.met = (EditText) v.findViewById(R.id.tv_fy);
			v.setTag(vh);

			final SendWayBean dm = list.get(position);
			// Set before setChecked below, so that call fires the listener with the bean's own
			// value and leaves the bean unchanged.
			vh.mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked)
						dm.setWeatherSelect(1);
					else
						dm.setWeatherSelect(0);
				}
			});
			if (dm != null) {
				vh.mPsfstxt.setText(dm.getShipping());
				if (dm.getWeatherSelect() == 0)
					vh.mCb.setChecked(false);
				else
					vh.mCb.setChecked(true);
				// Filled before the watcher is added, so showing the stored fare does not write
				// back to the bean.
				vh.met.setText(String.valueOf(dm.getFare()));
			}

			vh.met.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Empty text keeps the previous fare, and text that does not parse, such as
					// "1.2.3", sets the fare to 0.
					if (!AppTools.isEmptyString(vh.met.getText().toString().trim())) {
						try {
							dm.setFare(Double.parseDouble(vh.met.getText().toString().trim()));
						} catch (Exception e) {
							e.printStackTrace();
							dm.setFare(0);
						}
					}
				}
			});
			return v;
		}

		/**
		 * Stored as the row tag, but rows are never reused, so it only groups the three views.
		 */
		class ViewHolder {
			CheckBox mCb;
			TextView mPsfstxt;
			EditText met;
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog if a request is still pending when the screen is destroyed.
		super.onDestroy();
		if (loading != null)
			loading.dismiss();
	}
}
