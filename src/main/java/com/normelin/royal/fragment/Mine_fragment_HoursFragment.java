/*
 * Shows a paged list of service-time entries for the store in Home.storid, fetched from
 * personcenter.php on worker threads and applied on the main thread through handler. onResume, a
 * header pull and a footer pull each reset or advance page and start a PostThread, and handler
 * appends the parsed HoursBean rows to listitem, which HoursAdapter reads directly. Each row can
 * open the publishing activity to edit that entry, with the reply handled by onActivityResult, or
 * start a DeleteThread and drop the row locally at once. initViews and initDate run in
 * onActivityCreated, which comes before onResume, so listitem, adapter and loading exist when
 * onResume first reloads.
 */
package com.normelin.royal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_PublishingServiceTime;
import com.normelin.royal.bean.HoursBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_fragment_HoursFragment extends Fragment implements
		View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private View mMainView;
	private PullToRefreshView mPullToRefreshView;
	private ListView mFwsjlist;
	private TextView mtt,mTjsj,mQdsx;
	private RelativeLayout mRltitle;
	private HoursAdapter adapter;
	/**
	 * Shared backing list for HoursAdapter, which keeps no copy of its own; it is changed only
	 * from main-thread callbacks.
	 */
	private List<HoursBean> listitem;
	private String titlestr;
	/**
	 * Written by worker threads and only forwarded inside the Message, so nothing else reads them.
	 */
	private String jsonString,delString;
	private LoadingDialog loading;
	/**
	 * 1-based page number, read by PostThread when it runs; footer pulls raise it and handler
	 * lowers it again when a later page is empty or unreadable.
	 */
	private int page=1;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		mMainView=inflater.inflate(R.layout.mine_fragment_hoursfragment, container,false);
		return mMainView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDate();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 each time the fragment is shown, so an entry just added in the
		// publishing activity appears; the list is cleared first so page 1 is not appended to the
		// old rows.
		page = 1;
		listitem.clear();
		new Thread(new PostThread()).start();
		if (loading != null) {
			loading.show();
		}
	}
	private void initViews() {
		mPullToRefreshView = (PullToRefreshView)mMainView.findViewById(R.id.hours_pulltorefresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		mFwsjlist=(ListView)mMainView.findViewById(R.id.lv_fwsj);
		mTjsj=(TextView)mMainView.findViewById(R.id.tv_tjsj);
		mQdsx=(TextView)mMainView.findViewById(R.id.tv_qdsx);
		mQdsx.setVisibility(View.GONE);
		mQdsx.setOnClickListener(this);
		mTjsj.setOnClickListener(this);
		mRltitle=(RelativeLayout)mMainView.findViewById(R.id.rl_fwsj);
	}
	/**
	 * listitem must exist before the adapter is attached, because getCount reads the outer list on
	 * the first layout.
	 */
	private void initDate() {
		loading = new LoadingDialog(getActivity(), null);
		listitem=new ArrayList<HoursBean>();
		
		adapter= new HoursAdapter(getActivity());
		mFwsjlist.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_tjsj:
			Intent nIntent=new Intent(getActivity(),Mine_activity_PublishingServiceTime.class);
			Bundle nBundle=new Bundle();
			// Empty extras open the publishing screen for a new entry, unlike the edit path in the
			// adapter, which sends the row's values and position; no result is requested here, so
			// the new entry shows up through the onResume reload.
			nBundle.putString("day", "");
			nBundle.putString("time", "");
			nBundle.putString("otid", "");
			nBundle.putString("listkey", "");
			nIntent.putExtras(nBundle);
			startActivity(nIntent);
			break;
		default:
			break;
		}
	}
	/**
	 * Blocking network call, so it runs only from PostThread. page is part of the signed string,
	 * so the key is recomputed for every request.
	 */
	public String getJsonObject() {
		// request signature: MD5 of the parameters followed by the signing salt
		String keyStr = MD5.getInstance().getMD5String(Home.storid + "35"+page + "SIGN_SALT_PLACEHOLDER");
		List<NameValuePair> postParams=new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("action","goodsmanage"));
		postParams.add(new BasicNameValuePair("storeid",Home.storid));
		postParams.add(new BasicNameValuePair("rolesid","3"));
		postParams.add(new BasicNameValuePair("pageSize", 5 + ""));
		postParams.add(new BasicNameValuePair("page", page + ""));
		postParams.add(new BasicNameValuePair("key", keyStr));
		return MyHttpClientHelper.doPostSubmit(Constants.serverUrl + "personcenter.php", postParams);
	}
	/**
	 * The caller supplies key, which DeleteThread builds from otid.
	 */
	public String getDeleteJson(String otid,String key) {
		List<NameValuePair> postParams=new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("action","delopentime"));
		postParams.add(new BasicNameValuePair("otids",otid));
		postParams.add(new BasicNameValuePair("key",key));
		return MyHttpClientHelper.doPostSubmit(Constants.serverUrl + "personcenter.php", postParams);
	}
	/**
	 * Reads the page field when it runs, not when it is created, so page must already hold its new
	 * value when the thread starts.
	 */
	class PostThread implements Runnable {

		@Override
		public void run() {
			jsonString = getJsonObject();
			Message msg = handler.obtainMessage(1, jsonString);
			handler.sendMessage(msg);
		}
	}
	/**
	 * One instance per deleted row; the reply goes to handler as what 2.
	 */
	class DeleteThread implements Runnable{
		private String otid,key;
		public DeleteThread(String otid) {
			this.otid=otid;
		}
		@Override
		public void run() {
			key=MD5.getInstance().getMD5String(otid+"SIGN_SALT_PLACEHOLDER");
			delString=getDeleteJson(otid, key);
			Message msg=handler.obtainMessage(2, delString);
			handler.sendMessage(msg);
		}
		
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the dialog, including a delete reply, which has no branch
			// below.
			if (loading != null) {
				loading.dismiss();
			}
			switch (msg.what) {
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
					List<HoursBean> resultList = getlistItems(jsonObject.getString("list"));
					
					// getlistItems never returns null, so the size check alone decides; for
					// example, if page 3 comes back empty, page drops to 2, and the next footer
					// pull asks for page 3 again.
					if (resultList!=null && resultList.size()>0 ) {
						listitem.addAll(resultList);
						adapter.notifyDataSetChanged();
					}else{
						if (page==1) {
							AppTools.showToast(getActivity(), "暂无数据！");
						}else if(page>1){
							page--;
							AppTools.showToast(getActivity(), "没有更多数据！");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure on page 1 leaves page at 1, so it never goes below the first
					// page.
					if (page>1) {
						page--;
					}
					AppTools.showToast(getActivity(), "加载失败！");
				}
				break;
			}
		}
	};
	
	/**
	 * A malformed element stops the loop, and the rows parsed before it are still returned; a bad
	 * array gives an empty list.
	 */
	private List<HoursBean> getlistItems(String jsonstr){
		List<HoursBean> list=new ArrayList<HoursBean>();
		try {
			JSONArray jsonarray=new JSONArray(jsonstr);
			
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonObject=jsonarray.getJSONObject(i);
				HoursBean hb=new HoursBean();
				hb.setOtid(jsonObject.getString("otid"));
				hb.setDaystr(jsonObject.getString("date"));
				hb.setTimestr(jsonObject.getString("time"));
				list.add(hb);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Code 123 matches the edit request in the adapter. listkey carries the row position as
		// text, and a value that is not a number makes Integer.valueOf throw
		// NumberFormatException.
		if (requestCode==123&&data!=null) {
			Bundle nBundle=data.getExtras();
			HoursBean hb=new HoursBean();
			String listkey=nBundle.getString("listkey");
			hb.setDaystr(nBundle.getString("day"));
			hb.setTimestr(nBundle.getString("time"));
			// The row is replaced by a new bean that holds only the returned day and time.
			listitem.set(Integer.valueOf(nBundle.getString("listkey")), hb);
			adapter.notifyDataSetChanged();
		}
	}
	class ViewHolder{
		TextView mTv1,mTv2,mTv3,mTv4;
		ImageView mIv;
		CheckBox mCb;
	}
	/**
	 * isCheckMap keeps checkbox state by row position, because recycled row views cannot hold it
	 * themselves.
	 */
	class HoursAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater inflater;
		private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
		public HoursAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		public Map<Integer, Boolean> getCheckMap() {
			return isCheckMap;
		}
		/**
		 * Sets every current position to the same value, for example to check or clear all rows.
		 */
		public void configCheckMap(boolean boo) {
			isCheckMap.clear();
			for (int i = 0; i < listitem.size(); i++) {
				isCheckMap.put(i, boo);
			}
		}
		/**
		 * Returns false as soon as any row is checked, and true when none is; a missing key counts
		 * as unchecked. For example {0:false, 1:true} gives false, and an empty list gives true.
		 */
		public boolean isCheck() {
			boolean boo = true;
			for (int i = 0; i < listitem.size(); i++) {
				if (isCheckMap.containsKey(i)) {
					if (isCheckMap.get(i)==true) {
						boo=false;
						break;
					}else{
						boo=true;
					}
				}else{
						boo=true;
				}
			}
			return boo;
		}
		/**
		 * Removes only from the list; isCheckMap keys are not shifted here, unlike the delete
		 * button in getView.
		 */
		public void  remove(int position){
			listitem.remove(position);
		}
		@Override
		public int getCount() {
			return listitem.size();
		}

		@Override
		public Object getItem(int position) {
			return listitem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh=null;
			// The ViewHolder tag avoids repeated findViewById calls when a row view is recycled.
			if (convertView==null) {
				vh=new ViewHolder();
				convertView=inflater.inflate(R.layout.mine_adapter_hoursadapter, null);
				
				vh.mIv=(ImageView)convertView.findViewById(R.id.iv_fwtp);
				vh.mTv1=(TextView)convertView.findViewById(R.id.tv_rq);
				vh.mTv2=(TextView)convertView.findViewById(R.id.tv_sj);
				vh.mTv3=(TextView)convertView.findViewById(R.id.tv_bj);
				vh.mTv4=(TextView)convertView.findViewById(R.id.tv_sc);
				vh.mCb=(CheckBox)convertView.findViewById(R.id.cb_check);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder)convertView.getTag();
			}
			final HoursBean hb=listitem.get(position);
			vh.mIv.setImageResource(R.drawable.fwsj_clock);
			vh.mTv1.setText(hb.getDaystr());
			vh.mTv2.setText(hb.getTimestr());
			// detach the recycled row's listener so setChecked doesn't overwrite another position's state
			vh.mCb.setOnCheckedChangeListener(null);
			// Writes a value for every row shown, so each visible position has a key that isCheck
			// and the delete shift can read.
			if (isCheckMap.containsKey(position)) {
				if (isCheckMap.get(position)) {
					vh.mCb.setChecked(true);
					isCheckMap.put(position, true);
				} else {
					vh.mCb.setChecked(false);
					isCheckMap.put(position, false);
				}
			} else {
				vh.mCb.setChecked(false);
				isCheckMap.put(position, false);
			}
			
			vh.mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						isCheckMap.put(position, true);
					} else {
						isCheckMap.put(position, false);
					}
				}
			});
			// position is captured here and sent back as listkey, so onActivityResult replaces the
			// same index.
			vh.mTv3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent nIntent=new Intent(getActivity(),Mine_activity_PublishingServiceTime.class);
					Bundle nBundle=new Bundle();
					nBundle.putString("day", hb.getDaystr());
					nBundle.putString("time", hb.getTimestr());
					nBundle.putString("otid", hb.getOtid());
					nBundle.putString("listkey", position+"");
					nIntent.putExtras(nBundle);
					startActivityForResult(nIntent, 123);
				}
			});
			// The row is removed before the server replies, and no check is made on the result.
			vh.mTv4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new Thread(new DeleteThread(hb.getOtid())).start();
					listitem.remove(position);
					// Moves check states down one slot after the removal. For example, with 4 rows
					// {0:f,1:t,2:t,3:f} and row 1 deleted, the map becomes {0:f,1:t,2:f}, and key
					// 3 is removed below.
					for (int i = position; i < listitem.size(); i++) {
						Boolean next = isCheckMap.get(i + 1);
						isCheckMap.put(i, next != null && next);
					}
					isCheckMap.remove(listitem.size());
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page is raised before the thread starts because PostThread reads it when it runs. The
		// pull indicator closes after a fixed 1000 ms, whether or not the reply has arrived.
		page++;
		new Thread(new PostThread()).start();
		if (loading != null) {
			loading.show();
		}
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
		
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing before the fetch stops page 1 from being added after the rows already shown.
		if (listitem!=null) {
			listitem.clear();
		}
		page = 1;
		new Thread(new PostThread()).start();
		if (loading != null) {
			loading.show();
		}
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
		
	}
	
}
