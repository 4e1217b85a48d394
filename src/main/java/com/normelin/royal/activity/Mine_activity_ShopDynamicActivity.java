/*
 * Shows the current store's posts in a list that loads 15 rows per page and reloads on pull
 * gestures. getDynamicList posts the store id and page number, and parseResult turns the JSON body
 * into DynamicModle rows. A page-1 reply replaces the rows and any later page is appended. The
 * activity's list field is the same object the row adapter reads, so every change is made in place
 * and followed by notifyDataSetChanged. From a row the user can open the editor, the detail screen
 * or a delete prompt. New posts and edits come back through onActivityResult and reload from page
 * 1, while a delete drops the row locally.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺动态
 */
public class Mine_activity_ShopDynamicActivity extends BaseActivity implements View.OnClickListener ,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{

	private TextView mFbdt ;
	private ListView mDtlist;
	/**
	 * This must stay the same object for the whole activity, because ShopDynamicAdapter keeps the
	 * reference it was given in initData and never sees a reassigned list.
	 */
	private List<DynamicModle> list;// 实体集合
	private ShopDynamicAdapter adapter;//店铺动态适配
	private Dialog deleteTipDialog ;//删除店铺动态弹出框
	/**
	 * Each row bind sets this just before it builds a PictureAdapter, and that adapter takes
	 * whatever list the field holds at construction.
	 */
	private List<PictureModle> piclist;
	private PullToRefreshView refersh ;
	/**
	 * One-based page for the next request. A footer pull raises it before asking, and a header
	 * pull, a new post or an edit resets it to 1. An empty later page lowers it again.
	 */
	private int page = 1 ;
	/**
	 * This is true only while a pull gesture waits for its reply, so the callbacks know they must
	 * close the pull indicators.
	 */
	private boolean wheatherRefersh = false;// 表示是否是刷新事件
	
	MBaseLayoutContainer layoutContainer;
	/**
	 * Request codes matched in onActivityResult. A RESULT_OK from either one reloads the list from
	 * page 1.
	 */
	private int REQUEST_PUBLIC = 13 ;
	private int REQUEST_EDIT = 14 ;
	
	/** 初始化方法 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shopdynamicactivity);
		initView();
		initData();
	}
	/** 初始化view **/
	private void initView() {
		setTitle("店铺动态");
		mFbdt = (TextView) findViewById(R.id.tv_fbdt);
		mDtlist = (ListView) findViewById(R.id.lv_dpdt);
		refersh = (PullToRefreshView) findViewById(R.id.refersh);
		mFbdt.setOnClickListener(this);
		// Image loading pauses while the list scrolls or flings, which keeps scrolling smooth.
		mDtlist.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		refersh.setOnHeaderRefreshListener(this);
		refersh.setOnFooterRefreshListener(this);
	}
	/** 初始化数据 **/
	private void initData() {
		list = new ArrayList<DynamicModle>() ;
		adapter = new ShopDynamicAdapter(this,list);
		mDtlist.setAdapter(adapter);

		// The container switches the list area between the loading, empty, error and content
		// views. Its click retries getDynamicList with the page value as it stands.
		layoutContainer = new MBaseLayoutContainer(mDtlist);
		layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			
			@Override
			public void mbaseLayoutClick(View layout, View clickview, IMBaseLayout type) {
				getDynamicList();
			}
		});
		getDynamicList();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_fbdt:
			Intent popen = new Intent(this,Mine_activity_ReleaseDynamics.class);
			// Type 0 opens the release screen for a new post, while the row's edit button passes
			// type 1 together with the post id.
			popen.putExtra("type", 0);
			startActivityForResult(popen, REQUEST_PUBLIC);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result leaves the rows and the page as they are.
		if(resultCode == RESULT_OK){
			if(requestCode == REQUEST_PUBLIC || requestCode == REQUEST_EDIT){
				page = 1 ;
				getDynamicList();
			}
		}
	}
	/***
	 * 获取店铺动态列表
	 */
	private void getDynamicList() {
		// Only a first-page load covers the list with the loading view. Later pages show just the
		// pull footer's own indicator.
		if(page == 1){
			layoutContainer.showLoadingViewProgress();
		}
		LinkedHashMap<String, String> reqBug = new LinkedHashMap<String, String>();
		reqBug.put("storeid", AppTools.getStoreid());
		reqBug.put("pageSize", "15" );
		reqBug.put("page", page+"");
		reqBug.put("ver", Constants_Register.VersionCode+"");
		reqBug.put("dvt", "2");
		// This runs after every parameter is in the map, so it sees the full request.
		Util.generateKey(reqBug);
		OkHttpClientManager.postAsyn(Constants_ShopDetail.storeDynamicList, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// The flag does not record which gesture started the load, so both the header and
				// the footer indicators are closed.
				if (wheatherRefersh) {
					refersh.onHeaderRefreshComplete();
					refersh.onFooterRefreshComplete();
					wheatherRefersh = false;
				}
				// This view is shown for any page, including a failed footer load.
				layoutContainer.showInternetExceptionView();
			}

			@Override
			public void onResponse(String response) {
				if (wheatherRefersh) {
					refersh.onHeaderRefreshComplete();
					refersh.onFooterRefreshComplete();
					wheatherRefersh = false;
				}
				parseResult(response);
			}
		}, reqBug);
	}
	/***
	 * 解析返回结果的数据
	 * @param response
	 */
	private void parseResult(String response) {
		Gson gson = new Gson();
		try {
			JSONObject result = new JSONObject(response);
			// If meta parses to null, the screen is left exactly as it was.
			ResponMetaBean meta = gson.fromJson(result.optString("meta"), ResponMetaBean.class);
			if (meta != null) {
				if (meta.getCode() == 200) {
					String body = result.optString("body");
					// The body must be a JSON array. Any other text throws here and lands in the
					// catch below.
					JSONArray jsonBody = new JSONArray(body);
					List<DynamicModle> templist = new ArrayList<DynamicModle>() ;
					for(int i = 0 ; i < jsonBody.length(); i++){
						JSONObject obj = jsonBody.getJSONObject(i) ;
						DynamicModle dm = new DynamicModle() ;
						dm.setContent(obj.optString("content"));// 内容
						dm.setOperatime(obj.optString("operatime"));// 时间
						dm.setPraisenum(obj.optString("praisenum"));// 赞
						dm.setReivewnum(obj.optString("reivewnum"));// 评论数量
						dm.setSdynamicid(obj.optString("sdynamicid"));// 获取动态ID 
						dm.setTitle(obj.optString("title"));// 标题
						// This keeps the raw JSON text of the picture URLs. getPiclist parses it
						// again on each row bind.
						dm.setGoods_thumb(obj.optString("goods_thumb"));// 图片集合
						templist.add(dm);
					}
					// The list is cleared only when page 1 brings items back. An empty later page
					// keeps the existing rows, steps the page back and shows a toast.
					if(templist.size() > 0){
						if(page == 1){
							list.clear();
						}
						list.addAll(templist);
						adapter.notifyDataSetChanged();
						layoutContainer.showContentView();
					}else{
						if(page == 1){
							layoutContainer.showEmptyView("暂无动态");
						} else{
							// Example: the list holds page 1, and a footer pull asks for page 2.
							// An empty reply steps page back to 1, so the next footer pull asks
							// for page 2 again.
							page--;
							AppTools.showToast(Mine_activity_ShopDynamicActivity.this, "没有更多动态");
						}
					}
				} else {
					// A non-200 code shows the server's desc with a reload action, on any page.
					layoutContainer.showOtherExceptionView(meta.getDesc(), "重新加载");
				}
			}
		} catch (Exception e) {
			// This catches JSON errors from the response or body and Gson errors from meta.
			layoutContainer.showOtherExceptionView("数据解析异常","重新加载");
		}
	}
	/**
	 * 删除店铺动态
	 * @param id  动态ID
	 */
	private void deleteDynamicApi(final String id) {
		showLoadingDialog(true);
		LinkedHashMap<String, String> reqBug = new LinkedHashMap<String, String>();
		reqBug.put("sdynamicid", id);
		reqBug.put("ver", Constants_Register.VersionCode+"");
		reqBug.put("dvt", "2");
		Util.generateKey(reqBug);
		OkHttpClientManager.postAsyn(Constants_ShopDetail.delStoreDynamic, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				showLoadingDialog(false);
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error) );
			}

			@Override
			public void onResponse(String response) {
				showLoadingDialog(false);
				Gson gson = new Gson() ;
				try {
					JSONObject result = new JSONObject(response);
					ResponMetaBean meta = gson.fromJson(result.optString("meta"), ResponMetaBean.class);
					if(meta != null){
						if(meta.getCode() == 200){
							// 删除成功
							for(int i = 0 ; i < list.size() ; i++){
								if(id.equals(list.get(i).getSdynamicid())){
									list.remove(i);
									break;
								}
							}
							adapter.notifyDataSetChanged();
							if(list.size() == 0){
								layoutContainer.showEmptyView("暂无动态");
							}
							AppTools.showToast(getApplicationContext(), "删除成功");
						}else{
							AppTools.showToast(getApplicationContext(), meta.getDesc() );
						}
					}
				} catch (Exception e) {
					AppTools.showToast(getApplicationContext(), "数据解析异常" );
				}
				
			}
		}, reqBug);
	}
	/** 跳转动态详情 **/
	private void toDynamicDetail(String id){
		Intent detail = new Intent(this,ShopDynamicDetailActivity.class);
		detail.putExtra("sdynamicid", id);
		// The detail screen receives the post id and an empty store id.
		detail.putExtra("storeid", "");
		startActivity(detail);
	}
	/** 删除动态点击弹出框 **/
	private void showDeleteTipDialog(final String id){
		View contentview = getLayoutInflater().inflate(R.layout.dialog_tv, null) ; 
		TextView tv_tishi = (TextView) contentview.findViewById(R.id.tv_tishi);
		tv_tishi.setText("是否删除此动态");
		// The dialog is kept in a field because both listeners dismiss it through that field. The
		// first listener starts the delete and then dismisses; the second only dismisses.
		deleteTipDialog = DialogUtil.createOkCancleNoTitleDialog(contentview, this, "否", "是", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDynamicApi(id);
				deleteTipDialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteTipDialog.dismiss();
			}
		});
		deleteTipDialog.show();
	}
	/**
	 * 图片解析器
	 * @return
	 */
	public List<PictureModle> getPiclist(String content){
		// Example: ["a.jpg","b.jpg"] yields two PictureModle. An empty or non-array string throws
		// JSONException, which returns whatever was collected before the throw, often an empty
		// list.
		List<PictureModle> templist = new ArrayList<PictureModle>() ;
		try {
			JSONArray picarray = new JSONArray(content);
			for(int i = 0 ; i < picarray.length() ; i ++){
				PictureModle pm = new PictureModle();
				pm.setPicurl(picarray.getString(i) ) ;
				templist.add(pm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return templist ;
	}
	/**
	 * Binds DynamicModle rows that share the activity's list. The row buttons call back into the
	 * activity for edit, delete and detail.
	 */
	class ShopDynamicAdapter extends BaseAdapter{
		private Context context ;
		private LayoutInflater inflater ;
		private List<DynamicModle> list;
		public ShopDynamicAdapter(Context context,List<DynamicModle> list){
			this.context = context ;
			this.inflater = LayoutInflater.from(context) ;
			this.list = list ;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			 View  view = null ;
			 ViewHolder holder = null ;
			// A new row inflates its views and stores them in a ViewHolder tag. A recycled row
			// reads the tag back instead of inflating again.
			if(convertView == null){
				holder = new ViewHolder() ;
				view = inflater.inflate(R.layout.mine_adapter_shopdynamiclist, null);
				holder.tv_bj = (TextView) view.findViewById(R.id.tv_bjeditor);
				holder.tv_more = (TextView) view.findViewById(R.id.tv_showMore);
				holder.tv_sc = (TextView) view.findViewById(R.id.tv_dpdelete);
				holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
				holder.tv_dz = (TextView) view.findViewById(R.id.tv_dpdtdz);
				holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				holder.tv_pl = (TextView) view.findViewById(R.id.tv_dpdtpl);
				holder.tv_datime = (TextView) view.findViewById(R.id.tv_datime);
				holder.gv_View = (GridView) view.findViewById(R.id.gv_dpdt);
				view.setTag(holder);
			}else{
				view = convertView ;
				holder = (ViewHolder) view.getTag() ;
			}
			// The listeners below are set again on every bind and capture this dm, so a recycled
			// row acts on the item it shows now rather than an older one.
			final DynamicModle dm = list.get(position);
			holder.tv_title.setText(dm.getTitle());
			holder.tv_content.setText(dm.getContent());
			holder.tv_dz.setText(dm.getPraisenum());
			holder.tv_pl.setText(dm.getReivewnum());
			holder.tv_datime.setText(dm.getOperatime());
			// 封装gridview
			piclist = getPiclist(dm.getGoods_thumb());
			PictureAdapter pa = new PictureAdapter(context) ;
			holder.gv_View.setAdapter(pa);
			holder.tv_sc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteTipDialog(dm.getSdynamicid());
				}
			});
			holder.tv_bj.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent detail = new Intent(Mine_activity_ShopDynamicActivity.this,Mine_activity_ReleaseDynamics.class);
					Bundle bd = new Bundle();
					bd.putInt("type", 1);
					bd.putString("sdynamicid", dm.getSdynamicid());
					detail.putExtras(bd);
					startActivityForResult(detail, REQUEST_EDIT);
				}
			});
			holder.tv_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toDynamicDetail(dm.getSdynamicid());
				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toDynamicDetail(dm.getSdynamicid());
				}
			});
			return view;
		}
	}
	/**
	 * Both adapters use this holder: rows fill the text fields and the grid, while picture cells
	 * fill only image.
	 */
	class ViewHolder{
		GridView gv_View ;// gridview 显示图片集合
		TextView tv_bj,tv_sc,tv_more  ; // 编辑删除
		TextView tv_dz ;// 点赞
		ImageView image ;
		TextView tv_content,tv_title,tv_datime,tv_pl;
		
	}
	/**
	 * 此功能用做显示动态图片集合
	 */
	class PictureAdapter extends BaseAdapter{
		private LayoutInflater inflater ;
		// 创建时的图片集合，避免各行共用同一份数据
		private List<PictureModle> pictures ;
		public PictureAdapter(Context context){
			inflater = LayoutInflater.from(context);
			pictures = piclist ;
		}
		@Override
		public int getCount() {
			return pictures.size();
		}
		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 View  view = null ;
			 ViewHolder holder = null ;
			if(convertView == null){
				holder = new ViewHolder() ;
				view = inflater.inflate(R.layout.app_adapter_dynamicadapter, null);
				holder.image = (ImageView) view.findViewById(R.id.iv_dtpic);
				view.setTag(holder);
			}else{
				view = convertView ;
				holder = (ViewHolder) view.getTag() ;
			}
			PictureModle pm = pictures.get(position);
			// Each picture cell loads its URL through the shared ImageLoader with display options
			// set up by ImageLoaderConfig.
			ImageLoader.getInstance().displayImage(pm.getPicurl(), holder.image, ImageLoaderConfig.initDisplayOptions(2));
			return view;
		}
	}
	class PictureModle{
		private String picurl;

		public String getPicurl() {
			return picurl;
		}
		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}
	}
	/**
	 * Every field is a String copied with optString, so a key missing from the reply becomes an
	 * empty string rather than null.
	 */
	class DynamicModle{
		private String title ;
		private String content ;
		private String operatime ;
		private String goods_thumb ;
		private String sdynamicid ;
		private String praisenum ;
		private String reivewnum ;// 评论
		public String getGoods_thumb() {
			return goods_thumb;
		}
		public void setGoods_thumb(String goods_thumb) {
			this.goods_thumb = goods_thumb;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getOperatime() {
			return operatime;
		}
		public void setOperatime(String operatime) {
			this.operatime = operatime;
		}
		public String getSdynamicid() {
			return sdynamicid;
		}
		public void setSdynamicid(String sdynamicid) {
			this.sdynamicid = sdynamicid;
		}
		public String getPraisenum() {
			return praisenum;
		}
		public void setPraisenum(String praisenum) {
			this.praisenum = praisenum;
		}
		public String getReivewnum() {
			return reivewnum;
		}
		public void setReivewnum(String reivewnum) {
			this.reivewnum = reivewnum;
		}
	
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number is raised before the request. parseResult undoes it if the new page
		// comes back empty.
		page++;
		wheatherRefersh = true;
		getDynamicList();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Page 1 replaces the rows only when items come back. An empty reply shows the empty view
		// while the list still holds its old rows.
		page = 1;
		wheatherRefersh = true;
		getDynamicList();
	}
}
