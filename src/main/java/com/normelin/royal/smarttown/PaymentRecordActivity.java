/*
 * Lists the user's payment records page by page with pull-to-refresh: pulling down reloads from
 * page 1, pulling up asks for the next page of 30. Every request goes through getRecordApi, which
 * reads the shared page field, so page must be set before the call. When a later page comes back
 * empty or fails, page is stepped back so the next pull asks for the same page again; page 1
 * results replace the list while later pages are appended.
 */
package com.normelin.royal.smarttown;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.smarttown.adapter.PaymentRecordAdapter;
import com.normelin.royal.smarttown.bean.PaymentRecordBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.BlackTopView;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 缴费记录列表
 * */
public class PaymentRecordActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{

	private BlackTopView topBar;
	private ListView mListView;
	private PullToRefreshView mPullToRefreshView;
	private PaymentRecordAdapter adapter;
	private List<PaymentRecordBean> list;
	private LoadTipView loadView;
	/**
	 * 1-based page sent as pageNo; moved by the refresh callbacks and rolled back on empty or
	 * failed later pages.
	 */
	private int page = 1;//页数
	private int pageSize = 30;//每页数目
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_record);
		initView();
		getRecordApi();
	}
	
	private void initView() {
		topBar = (BlackTopView)findViewById(R.id.topbar);
		topBar.setLeftListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.refersh);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		
		mListView = (ListView)findViewById(R.id.lv_storeBills);
		list = new ArrayList<PaymentRecordBean>();
		adapter = new PaymentRecordAdapter(this, list);
		mListView.setAdapter(adapter);
		
		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(mListView);
		
	}
	
	//获得缴费纪录
	private void getRecordApi() {
		// Insertion-ordered map, so parameters are posted in the order they are put; type is sent
		// empty.
		final LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userid", AppTools.getLoginId());
		paramMap.put("type", "");
		paramMap.put("pageNo", page+"");
		paramMap.put("pageSize", pageSize+"");
		
		// The full-screen loading tip appears only for the first page; later pages rely on the
		// pull footer.
		if(page == 1){
			loadView.showLoading();
		}
		OkHttpClientManager.postAsyn(Constants.URL_MOBILE_RECHARGE + "apintelligentlog_search.do", new OkHttpClientManager.ResultCallback<String>() {
			
			@Override
			public void onResponse(String response) {
				// Header and footer are both completed, whichever one started the request.
				mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
				
				Gson gson = new Gson();
				try {
					JSONObject jsonobj = new JSONObject(response);
					if(jsonobj.optInt("code") == 0){
						// Records are read from the rows field of a reply whose code is 0.
						List<PaymentRecordBean> mlist = gson.fromJson(jsonobj.optString("rows"), new TypeToken<ArrayList<PaymentRecordBean>>() {}.getType());
						if ((mlist != null)&&(mlist.size() > 0)) {
							if (page == 1) {
								list.clear();
							}
							list.addAll(mlist);
							adapter.notifyDataSetChanged();
							loadView.hide();
						}else{
							if (page == 1) {
								loadView.showEmpty("暂无缴费记录");
							}else{
								AppTools.showToast(getApplicationContext(), "没有更多缴费记录");
								// E.g. page at 3 with an empty reply goes back to 2, so the next
								// footer pull asks for page 3 again.
								page--;
							}
						}
					}else{
						AppTools.showToast(getApplicationContext(), jsonobj.optString("message"));
						if (page > 1) {
							page--;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parsing failure on page 1 shows the network-error tip; on a later page it
					// only rolls page back.
					if (page == 1) {
						loadView.showNetworkNo();
					} else {
						page--;
					}
				}
			}
			
			@Override
			public void onError(Request request, Exception e) {
				mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
				if (page > 1) {
					page--;
				}
				// Network errors show the error tip for every page, after rolling back a later
				// page.
				loadView.showNetworkNo();
			}
		}, paramMap);
	}



	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		getRecordApi();
	}



	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page ++;
		getRecordApi();
	}

	
}
