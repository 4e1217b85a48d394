/*
 * Shows a search screen for discounted goods. The search button or a pull gesture starts
 * searchJuHuaSuanTask, which posts the query and location to the server on a background executor
 * and appends the parsed goods to goodsList, the same list the grid adapter draws. The fields
 * page, searchContext and wheatherRefresh are shared between the click handler, the pull handlers
 * and the task. The task reads page when it runs rather than taking it as a parameter, so each
 * handler sets page before starting a task. A tap on a grid cell opens the goods detail screen for
 * that item.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.PreferentialGoodsAdapter;
import com.normelin.royal.bean.JuHuaSuanBean;
import com.normelin.royal.bean.JuHuaSuanGoodsBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.service.JuHuaSuanService;
import com.normelin.royal.service.impl.JuHuaSuanServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 聚划算搜索
 */
public class JuHuaSuanSearchActivity extends BaseActivity implements  View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener{
	
	private ImageView iv_back;
	
	private ImageView iv_search;
	
	private EditText et_search;
	
	private GridView gv_search_goods;
	
	private PullToRefreshView pf_refresh;
	
	private JuHuaSuanService juHuaSuanService;
	
	private JuHuaSuanBean juHuaSuanBean;
	
	/**
	 * Backing list shared with goodsAdapter; it is only cleared and appended in place and never
	 * reassigned after initData, so the adapter always sees the current items.
	 */
	private List<JuHuaSuanGoodsBean> goodsList;
	
	private PreferentialGoodsAdapter goodsAdapter;
	
	//加载框
	private LoadingDialog loading;
	//页数
	private int page=0;
	
	//是否刷新
	private boolean wheatherRefresh=false;
	
	//搜索内容
	private String searchContext="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juhuasuan_search_layout);
		initView();
		initData();
	}

	private void initView(){
		iv_back=(ImageView)findViewById(R.id.iv_back);
		iv_search=(ImageView)findViewById(R.id.iv_search);
		et_search=(EditText)findViewById(R.id.et_search);
		gv_search_goods=(GridView)findViewById(R.id.gv_search_goods);
		pf_refresh=(PullToRefreshView)findViewById(R.id.pf_refresh);
		
		iv_back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		
		pf_refresh.setOnHeaderRefreshListener(this);
		pf_refresh.setOnFooterRefreshListener(this);
	}
	
	
	
	private void initData(){
		loading=new LoadingDialog(this, "加载中...");
		juHuaSuanService=new JuHuaSuanServiceImpl();
		goodsList=new ArrayList<JuHuaSuanGoodsBean>();
		
		// Pauses image loading during both scroll and fling, and resumes it when the grid stops.
		gv_search_goods.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true,true));
		goodsAdapter=new PreferentialGoodsAdapter(this, goodsList);
		gv_search_goods.setAdapter(goodsAdapter);
		
		gv_search_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions index straight into goodsList because the adapter was built over this
				// same list object.
				JuHuaSuanGoodsBean goodsBean=goodsList.get(position);
				Intent intent=new Intent(JuHuaSuanSearchActivity.this, GoodsDetailsActivity.class);
				intent.putExtra("GoodsId", goodsBean.getGid());
				startActivity(intent);
			}
		});
	}
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_search:
			//获取搜索内容
			searchContext=et_search.getText().toString();
			if(AppTools.isEmptyString(searchContext)){
				AppTools.showToast(getApplicationContext(), "请输入搜索内容！");
				return;
			}
			// A new search starts at page 0 and empties the grid before the reply arrives, so
			// results from an earlier query are not mixed with the new ones.
			page=0;
			new searchJuHuaSuanTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, searchContext);
			if(loading!=null){
				loading.show();
			}
			goodsList.clear();
			goodsAdapter.notifyDataSetChanged();
			
			break;
	    default:
		    break;
			
		}
	}
	
	private class searchJuHuaSuanTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			//加密专用
			LinkedHashMap<String, Object> paramMap=new LinkedHashMap<String, Object>();
			//不加密用
			List<String> ignoreSignParams=new ArrayList<String>();
			// Keys go into a LinkedHashMap, so they keep this insertion order; the province, city
			// and area ids are added only when they are non-empty.
			paramMap.put("userid", AppTools.getLoginId());
			paramMap.put("mode", "cost");
			paramMap.put("content", params[0]);
			paramMap.put("longitude", Home.longitude);
			paramMap.put("latitude", Home.latitude);
			if(!AppTools.isEmptyString(Home.provid))
				paramMap.put("provid", Home.provid);
			if(!AppTools.isEmptyString(Home.cityId))
				paramMap.put("cityid", Home.cityId);
			if(!AppTools.isEmptyString(Home.areaid))
				paramMap.put("areaid", Home.areaid);
			// page is read from the activity field when this line runs, so an increment or reset
			// made before then changes which page is requested.
			paramMap.put("page", page);
			paramMap.put("pageSize", 20);
			String resultString=SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "topSearch", false);
			return resultString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A footer pull completes its own spinner and clears the flag; searches and header
			// pulls instead dismiss the loading dialog they showed.
			if(wheatherRefresh){
				pf_refresh.onFooterRefreshComplete();
				wheatherRefresh=false;
			}else{
				if(loading!=null&&loading.isShowing()){
					loading.dismiss();
				}
			}
			String s=AppTools.removeUtf8_BOM(result);
			try {
				if(!AppTools.isEmptyString(s)){
					juHuaSuanBean=juHuaSuanService.loadJuHuaSuan(s);
					if(juHuaSuanBean!=null){
						if(juHuaSuanBean.getGoodsList()!=null){
							// Non-empty results are appended, which is how footer pages
							// accumulate. On an empty page, page 1 reports no data and any other
							// page reports no more data. A page above 1 is stepped back so the
							// next footer pull asks for it again: an empty page 3 sets page to 2,
							// and the next pull requests 3.
							if(juHuaSuanBean.getGoodsList().size()>0){
								goodsList.addAll(juHuaSuanBean.getGoodsList());
							}else{
								if(page==1){
									AppTools.showToast(getApplicationContext(), "没有数据！");
								}else{
									if(page>1){
										page--;
									}
									AppTools.showToast(getApplicationContext(), "没有更多数据！");
								}
							}
							goodsAdapter.notifyDataSetChanged();
						}else{
							AppTools.showToast(getApplicationContext(), "没有数据！");
						}
					}else{
						AppTools.showToast(getApplicationContext(), "没有数据！");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances the page before the task starts, because the task reads page when it runs; the
		// last search text is reused, with null treated as empty.
		page++;
		if(searchContext==null){
			searchContext="";
		}
		wheatherRefresh=true;
		new searchJuHuaSuanTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, searchContext);
		
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		if(searchContext==null){
			searchContext="";
		}
		// A header refresh restarts from page 1. The adapter is notified as soon as the list is
		// cleared.
		page=1;
		goodsList.clear();
		goodsAdapter.notifyDataSetChanged();
		new searchJuHuaSuanTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, searchContext);
		if(loading!=null){
			loading.show();
		}
		// The header spinner closes after a fixed 1000 ms, independent of when the request
		// finishes; the loading dialog shown above is what tracks the request.
		view.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				view.onHeaderRefreshComplete();
			}
		}, 1000);
		
	}
	
	
}
