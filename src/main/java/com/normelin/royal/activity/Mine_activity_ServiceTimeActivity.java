/*
 * Shows a paged, pull-to-refresh list of service time slots and returns the chosen one to the
 * caller. Every onResume clears the list, resets to page 1 and starts loadServerTimeTask, which
 * appends each page's HoursBean rows. Pulling the footer loads the next page, and pulling the
 * header reloads from page 1. editTime opens Mine_activity_PublishingServiceTime under request
 * code 123 and replaces the edited row in place. deleteTiem runs deleteServerTimeTask, which
 * removes the row when the server reports code "0". page and wheatherRefresh are shared between
 * the refresh callbacks and the tasks' onPostExecute.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.adapter.ServiceTimeAdapter;
import com.normelin.royal.bean.HoursBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解释：服务时间
 * 
 */
public class Mine_activity_ServiceTimeActivity extends BaseActivity implements View.OnClickListener, 
	PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private PullToRefreshView mPullToRefreshView;
	//服务时间列表
	private RelativeLayout mRltitle;
	private ListView mFwsjlist;
	private List<HoursBean> listitem;
	private TextView mTjsj;
	private TextView mQdsx;
	private ServiceTimeAdapter timeAdapter;
	private LoadingDialog loading;
	private ImageView iv_back;
	private String day = "";
	private String time = "";
	private String timeId = "";
	/**
	 * One-based page number read by loadServerTimeTask. A footer pull raises it and a failed load
	 * rolls it back.
	 */
	private int page=1;//当前页码
	/**
	 * Latest load task; a header refresh cancels it before starting a new one.
	 */
	private loadServerTimeTask loadTask;
	/**
	 * True while a footer load is pending, so onPostExecute ends the footer animation instead of
	 * dismissing the dialog.
	 */
	private boolean wheatherRefresh = false;
	/**
	 * Index into listitem, with -1 meaning nothing is selected. It is public and is only read in
	 * this class.
	 */
	public int selectPosition = -1;//从0开始
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_fragment_hoursfragment);
		initViews();
		initDate();
	}

	private void initViews() {
		//服务时间列表
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.hours_pulltorefresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		mRltitle = (RelativeLayout)findViewById(R.id.rl_fwsj);
		mFwsjlist = (ListView)findViewById(R.id.lv_fwsj);
		mTjsj = (TextView)findViewById(R.id.tv_tjsj);
		mQdsx = (TextView)findViewById(R.id.tv_qdsx);
		iv_back = (ImageView)findViewById(R.id.iv_back);
		mQdsx.setOnClickListener(this);
		mTjsj.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}
	private void initDate(){
		loading = new LoadingDialog(this, null);
		listitem = new ArrayList<HoursBean>();
		timeAdapter = new ServiceTimeAdapter(this, listitem);
		mFwsjlist.setAdapter(timeAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including after onActivityResult, so any added or
		// edited slot is reloaded from the server.
		if(listitem != null){
			listitem.clear();
		}
		page=1;
		mRltitle.setVisibility(View.VISIBLE);
		mFwsjlist.setFocusable(false);
		loadTask = new loadServerTimeTask();
		loadTask.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading!=null) {
			loading.show();
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.iv_back) {
			finish();
		}else if(v.getId()==R.id.tv_qdsx){
			if (selectPosition == -1) {
				AppTools.showToast(this, "请选择时间！");
				return;
			}else {
				// The chosen row's day, time and id go back to the caller under result code 123
				// with keys "day", "time" and "timeid".
				HoursBean hoursBean = listitem.get(selectPosition);
				day = hoursBean.getDaystr();
				time = hoursBean.getTimestr();
				timeId = hoursBean.getOtid();
				Intent intent = new Intent(this, ReleaseGoodsActivity.class);
				Bundle bundle  = new Bundle();
				bundle.putString("day", day);
				bundle.putString("time", time);
				bundle.putString("timeid", timeId);
				intent.putExtras(bundle);
				setResult(123, intent);
				finish();
			}
		}else if(v.getId()==R.id.tv_tjsj){
			Intent intent=new Intent(this, Mine_activity_PublishingServiceTime.class);
			Bundle bundle=new Bundle();
			// Empty extras open the editor for a new slot. No result is requested because onResume
			// reloads the list.
			bundle.putString("day", "");
			bundle.putString("time", "");
			bundle.putString("otid", "");
			bundle.putString("listkey", "");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
			case 123://编辑后，将新的信息传递到这个页面进行更新内容。
				Bundle bundle = data.getExtras();
				//先更改本地内存中的listitem信息
				HoursBean hoursBean = new HoursBean();
				String listkey = bundle.getString("listkey");
				hoursBean.setDaystr(bundle.getString("day"));
				hoursBean.setTimestr(bundle.getString("time"));
				// listkey is the row index that editTime sent. The new bean carries only day and
				// time.
				listitem.set(Integer.valueOf(listkey), hoursBean);
				timeAdapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is raised before the task starts, so the task requests the next page.
		page = page+1;
		loadTask = new loadServerTimeTask();
		loadTask.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		wheatherRefresh = true;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if(listitem != null){
			listitem.clear();
		}
		page=1;
		if (loadTask != null) {
			// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so its rows are
			// not appended to the cleared list.
			loadTask.cancel(false);
		}
		// The cancelled footer load would not close its own animation, so it is closed here.
		if (wheatherRefresh) {
			mPullToRefreshView.onFooterRefreshComplete();
			wheatherRefresh = false;
		}
		loadTask = new loadServerTimeTask();
		loadTask.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading!=null) {
			loading.show();
		}
		// The header animation closes after a fixed 1000 ms, whether or not the load has finished.
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
	}
	public void editTime(int keyValue) {
		// Ignores indexes at or beyond the list size.
		if (listitem != null && listitem.size()>keyValue) {
			Intent intent=new Intent(this, Mine_activity_PublishingServiceTime.class);
			HoursBean hoursBean = listitem.get(keyValue);
			Bundle bundle=new Bundle();
			bundle.putString("day", hoursBean.getDaystr());
			bundle.putString("time", hoursBean.getTimestr());
			bundle.putString("otid", hoursBean.getOtid());
			bundle.putString("listkey", String.valueOf(keyValue));
			intent.putExtras(bundle);
			startActivityForResult(intent, 123);
		}
	}

	public void deleteTiem(String otids ,int keyValue) {
		// otids travels as params[0], and keyValue is kept as the row to remove on success.
		new deleteServerTimeTask(keyValue).executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,otids);
		if (loading!=null) {
			loading.show();
		}
	}
	//获取时间信息
	private class loadServerTimeTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			ArrayList<String> fileKey = new ArrayList<String>();
			// Fixed request: empty storeid, rolesid 3, 10 rows per page. page is read when the
			// background work runs.
			param.put("storeid", "");
			param.put("rolesid", 3);
			param.put("pageSize", 10);
			param.put("page", page);
			return SendPost.sendPostRequest(param, fileKey, "personcenter.php", "goodsmanage",true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A footer load closes its animation; any other load closes the loading dialog.
				if (wheatherRefresh) {
					mPullToRefreshView.onFooterRefreshComplete();
					wheatherRefresh = false;
				}else {
					if (loading!=null&&loading.isShowing()) {
						loading.dismiss();
					}
				}
				List<HoursBean> tempHours = new ArrayList<HoursBean>();
				// Any UTF-8 BOM is stripped before parsing, and the reply must hold a "list"
				// array.
				JSONArray jsonArray = new JSONObject(AppTools.removeUtf8_BOM(result)).getJSONArray("list");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					tempHours.add(new HoursBean(jsonArray.getJSONObject(i)));
				}
				if (tempHours.size()>0) {
					// Rows are appended, so page 2 adds rows 10–19 after the first 10.
					listitem.addAll(tempHours);
				}
				timeAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
				// Rolling back lets the next footer pull retry the same page; page 1 is never
				// lowered.
				if (page > 1) {
					page = page - 1;
				}
				AppTools.showToast(getApplicationContext(), "数据加载失败");
			}
		}
	}
	/**
	 * 解释：删除时间数据
	 */
	private class deleteServerTimeTask extends AsyncTask<String, Void, String>{
		private int position;
		
		public deleteServerTimeTask(int position) {
			super();
			this.position = position;
		}

		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			ArrayList<String> fileKey = new ArrayList<String>();
			param.put("otids", params[0]);
			return SendPost.sendPostRequest(param, fileKey, "personcenter.php", "delopentime",true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (loading!=null&&loading.isShowing()) {
					loading.dismiss();
				}
				JSONObject jsonObject = new JSONObject(result);
				if(!jsonObject.isNull("code") && jsonObject.getString("code").equals("0")){
					
					// Removes the row index captured when the delete started.
					listitem.remove(position);
				}
				// The server's message is shown whether or not the delete succeeded.
				if(!jsonObject.isNull("message")){
					AppTools.showToast(getApplicationContext(), jsonObject.getString("message"));
				}
				timeAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

}
