/*
 * Shows one product's details and a paged list of either its purchase records or its browse
 * records, switched by a radio group. The thumbnail and name come from the PromotionGoodsBean
 * passed in the intent, and price, member price, stock and category come from each server
 * response. Every load runs loadGoodsDetailTask on SettingUtil.FULL_TASK_EXECUTOR. Pull-down and
 * tab switches reset pageNumber to 1, empty buyList and bump listGeneration; pull-up moves to the
 * next page and appends. buyList is the adapter's own list, so it is only changed on the main
 * thread and each change is followed by notifyDataSetChanged.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.BuyAndBrowseRecordAdapter;
import com.normelin.royal.bean.BuyGoodsRecordBean;
import com.normelin.royal.bean.OnceGoodsBrowseBean;
import com.normelin.royal.bean.PromotionGoodsBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.service.BrowseBuyGoodsRecordService;
import com.normelin.royal.service.impl.BrowseBuyGoodsRecordServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as the listener for the back button and for both pull directions of the refresh view.
 */
public class Mine_activity_onceBrowseRecord extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private PullToRefreshView pull_refersh;
	private RadioGroup rg_selectGroup;
	private ImageView iv_back;// 返回按钮
	private ImageView iv_goodsImg;
	private TextView tv_goodsName;
	private TextView tv_price;
	private TextView tv_memberPrice;
	private TextView tv_classification;
	private TextView tv_inventory;
	private ListView lv_browseGoods;
	//单个商品的记录数据
	private OnceGoodsBrowseBean onceGoodsBean;
	//服务接口
	private BrowseBuyGoodsRecordService recordService;
	//适配器
	private BuyAndBrowseRecordAdapter buyAdapter;
	//数据源
	private List<BuyGoodsRecordBean> buyList;
	//进度条
	private LoadingDialog loading;
	//全局传参下的商品实体对象
	private PromotionGoodsBean goodsBean;
	//购买页数
	private int pageNumber=1;
	//请求的类型 1：购买数据  2:浏览数据
	private int requestType=1;
	//列表清空的次数，用于丢弃清空之前发出的请求结果
	private int listGeneration=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oncegoods_borwse_record);
		// Read before initData, which uses it to fill the header and to send goodsid.
		goodsBean=(PromotionGoodsBean) getIntent().getSerializableExtra("promotionGoodsBean");
		initView();
		initData();
	}
	
	private void initView() {
		pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
		rg_selectGroup = (RadioGroup) findViewById(R.id.rg_selectGroup);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_goodsImg=(ImageView) findViewById(R.id.iv_goodsImg);
		tv_goodsName=(TextView) findViewById(R.id.tv_goodsName);
		tv_price=(TextView) findViewById(R.id.tv_price);
		tv_memberPrice=(TextView) findViewById(R.id.tv_memberPrice);
		tv_classification=(TextView) findViewById(R.id.tv_classification);
		tv_inventory=(TextView) findViewById(R.id.tv_inventory);
		lv_browseGoods=(ListView) findViewById(R.id.lv_browseGoods);
		iv_back.setOnClickListener(this);
		pull_refersh.setOnHeaderRefreshListener(this);
		pull_refersh.setOnFooterRefreshListener(this);
	}

	private void initData() {
		// Created before the first task starts so the dialog can be shown while that request runs.
		loading=new LoadingDialog(this, null);
		recordService=new BrowseBuyGoodsRecordServiceImpl();
		buyList=new ArrayList<BuyGoodsRecordBean>();
		buyAdapter=new BuyAndBrowseRecordAdapter(Mine_activity_onceBrowseRecord.this,buyList);
		lv_browseGoods.setAdapter(buyAdapter);
		//填充商品上部基本信息
		if(null!=goodsBean){
			ImageLoader.getInstance().displayImage(goodsBean.getGoods_thumb(), iv_goodsImg,ImageLoaderConfig.initDisplayOptions(2));
			tv_goodsName.setText(goodsBean.getGoodsname());
		}
		//异步获取网络数据
		new loadGoodsDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if(loading!=null){
			loading.show();
		}
		//选取单选组
		rg_selectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				switch (checkId) {
				case R.id.rb_buyRecord:
					requestType=1;
					//将数据源清空,防止数据错乱更新
					buyList.clear();
					// A task started before this point keeps the old generation, and its result is
					// ignored when it arrives.
					listGeneration++;
					// The adapter reads buyList directly, so the ListView must be told at once
					// that the rows are gone.
					buyAdapter.notifyDataSetChanged();
					//将页数置为第一页
					pageNumber=1;
					//点击下载数据
					new loadGoodsDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					if(loading!=null){
						loading.show();
					}
					break;
				case R.id.rb_browseRecord:
					requestType=2;
					buyList.clear();
					listGeneration++;
					buyAdapter.notifyDataSetChanged();
					pageNumber=1;
					//点击下载数据
					new loadGoodsDetailTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
					if(loading!=null){
						loading.show();
					}
					break;
					//第一种情况是选中购买   第二种情况是选中浏览
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}

	}

	// 配置下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		//重置页数和数据源
		pageNumber=1;
		buyList.clear();
		listGeneration++;
		buyAdapter.notifyDataSetChanged();
		new loadGoodsDetailTask().executeOnExecutor(
				SettingUtil.FULL_TASK_EXECUTOR);
		if(loading!=null){
			loading.show();
		}
		// The header animation ends after a fixed 1000 ms, whether or not the request has
		// finished.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	// 配置上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 每次自动增加一次页数
		pageNumber++;
		// The list is not cleared and listGeneration is unchanged, so the result is appended to
		// the current tab. For example, pageNumber goes from 1 to 2 and up to 15 more rows follow
		// the first 15.
		new loadGoodsDetailTask().executeOnExecutor(
				SettingUtil.FULL_TASK_EXECUTOR);
		if(loading!=null){
			loading.show();
		}
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.onFooterRefreshComplete();
			}
		}, 1000);
	}
	//加载服务器数据
	private class loadGoodsDetailTask extends AsyncTask<String, Void, String>{
		/**
		 * Both values are copied when the task object is built on the main thread, before any
		 * later tab switch or refresh can change them.
		 */
		private final int taskType=requestType;
		private final int taskGeneration=listGeneration;

		@Override
		protected String doInBackground(String... params) {
			// Sends goodsid, a page size of 15 and pageNumber, which is read when this runs on the
			// background thread.
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("goodsid", goodsBean.getGoodsid());
			paramMap.put("pageSize", 15);
			paramMap.put("page", pageNumber);
			String result = SendPost.sendPostRequest(paramMap, ignoreSignParams,"personcenter.php", "sgoodsscandetail", true);
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A stale result returns before dismissing the dialog, so the dialog stays up until
			// the current task finishes.
			if(taskGeneration!=listGeneration){
				return;
			}
			if(loading!=null&&loading.isShowing()){
				loading.dismiss();
			}
			try {
				// The request type is taken when the request was sent; responses sent before the
				// list was last cleared are dropped.
				// Each response also replaces onceGoodsBean and the header texts, while list rows
				// are only ever appended.
				onceGoodsBean=recordService.loadRecord(AppTools.removeUtf8_BOM(result));
				if(null!=onceGoodsBean){
					tv_price.setText("原价：¥"+onceGoodsBean.getPrice());
					tv_memberPrice.setText("会员价：¥"+onceGoodsBean.getMemberPrice());
					tv_inventory.setText("库存："+onceGoodsBean.getInventory());
					tv_classification.setText("分类："+onceGoodsBean.getG_catgryname());
					// taskType chooses which list of the response is appended: getBuyList for 1
					// and getCanList for 2.
					if(taskType==1){
						//追加购买的列表数据
						if(null!=onceGoodsBean.getBuyList()&&onceGoodsBean.getBuyList().size()>0){
							buyList.addAll(onceGoodsBean.getBuyList());
							buyAdapter.notifyDataSetChanged();
						}
					}else if(taskType==2){
						//追加浏览记录的列表数据
						if(null!=onceGoodsBean.getCanList()&&onceGoodsBean.getCanList().size()>0){
							buyList.addAll(onceGoodsBean.getCanList());
							buyAdapter.notifyDataSetChanged();
						}
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	//点击拨打电话窗口弹出
	public void callPhone(String phone){
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
		Uri uri = Uri.parse("tel:" + phone);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(intent);
	}
	//点击进入聊天界面上	
	public void chatWhiteMember(BuyGoodsRecordBean msg){
		// Opens chat with the record's user by passing the user id and 1 to ChatToolsNew.toWoXin.
		ChatToolsNew.toWoXin(Mine_activity_onceBrowseRecord.this, msg.getUserid(), 1);
	}
}
