/*
 * Shows one shop dynamic: it reads the "sdynamicid" extra, posts it with version and device fields
 * to the storeDynamic endpoint, and fills a title, a text body and a grid of goods from the reply.
 * onCreate binds the views before initData starts the request, because the async callback writes
 * straight into those views. The reply's meta block must carry code 200. The body's title and
 * content then go to the text views, and its allgoods array is parsed by Gson into DetailsModle
 * rows. DetailsAdapter draws each row as a grid cell with a name, two prices and an image.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class Mine_activity_ShopDynamicDetails extends BaseActivity {
	private TextView mTitle;
	private TextView mContent;
	private GridView mDetails;
	private DetailsAdapter adapter;
	/**
	 * Shared with DetailsAdapter by reference, so clearing and refilling it in the response
	 * handler changes what the grid shows.
	 */
	private List<DetailsModle> detailslist;
	private LoadingDialog loading;
	private ListViewInScrollView lvComments;

//	gid 	String 	商品ID
//	goodsname 	String 	商品名称
//	price 	String 	原价
//	vipprice 	String 	会员价
//	unit 	String 	单位
//	goods_img 	String 	商品主图

	class DetailsModle extends ResponMetaBean{
		/**
		 * Gson fills these fields by matching each allgoods entry's keys to the field names, so
		 * renaming a field stops it being filled; every value, prices included, stays a string.
		 */
		private String gid;
		private String goodsname;
		private String price;
		private String unit;
		private String vipprice;
		private String goods_img;
		public String getGid() {
			return gid;
		}
		public void setGid(String gid) {
			this.gid = gid;
		}
		public String getGoodsname() {
			return goodsname;
		}
		public void setGoodsname(String goodsname) {
			this.goodsname = goodsname;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getUnit() {
			return unit;
		}
		public void setUnit(String unit) {
			this.unit = unit;
		}
		public String getVipprice() {
			return vipprice;
		}
		public void setVipprice(String vipprice) {
			this.vipprice = vipprice;
		}
		public String getGoods_img() {
			return goods_img;
		}
		public void setGoods_img(String goods_img) {
			this.goods_img = goods_img;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shopdynamicdetails);
		initView();
		initData();
	}

	private void initView(){
		setTitle("动态详情");
		mTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
		mContent=(TextView) findViewById(R.id.tv_content);
		mDetails=(GridView) findViewById(R.id.gv_dynamic);
		detailslist=new ArrayList<DetailsModle>();
		lvComments = (ListViewInScrollView) findViewById(R.id.lv_comments);
		loading=new LoadingDialog(this, null);
	}

	private void initData(){
		String sdynamicid=getIntent().getStringExtra("sdynamicid");

		// An absent or empty id closes the screen at once with a toast, and no request is made.
		if(AppTools.isEmptyString(sdynamicid)){
			AppTools.showToast(getApplicationContext(), "数据错误");
			finish();
		}else{
			getDynamicApi(sdynamicid);
		}
	}

	private void getDynamicApi(final String dynamicId){
		// Shown here and dismissed in both the error and the response callback.
		loading.show();
		final LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("sdynamicid",dynamicId);
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", "2");
		// Called only after all three parameters are in the map, so it works on the same set that
		// postAsyn then sends.
		Util.generateKey(paramMap);
		OkHttpClientManager.postAsyn(Constants_ShopDetail.storeDynamic, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				// Dismissed before parsing, so a parse failure below still leaves the dialog
				// closed.
				loading.dismiss();
				Gson gson = new Gson();
				try {
					JSONObject object = new JSONObject(response);
					// A reply without a meta block gives null here and nothing further is shown; a
					// code other than 200 shows the server's desc text instead.
					ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
					if(responMetaBean!=null){
						if(responMetaBean.getCode()==200){
							JSONObject object1=new JSONObject(object.optString("body"));

							// getString throws when title or content is missing, which jumps to
							// the catch and its parse-error toast before the grid gets an adapter.
							mTitle.setText(object1.getString("title"));
							mContent.setText(object1.getString("content"));

							// A missing or empty allgoods array leaves detailslist as it was
							// (empty on the first load), yet the adapter is still attached, so the
							// grid just shows no cells.
							List<DetailsModle> list=gson.fromJson(object1.optString("allgoods"), new TypeToken<ArrayList<DetailsModle>>() {}.getType());
							if(null!=list && list.size()>0){
								detailslist.clear();
								detailslist.addAll(list);
							}
							adapter=new DetailsAdapter(Mine_activity_ShopDynamicDetails.this,detailslist);
							mDetails.setAdapter(adapter);

						}else{
							AppTools.showToast(getApplicationContext(), responMetaBean.getDesc());
						}
					}
				} catch (Exception e) {
					AppTools.showToast(getApplicationContext(), "数据解析异常");
				}
			}
		}, paramMap);
	}

	class DetailsAdapter extends BaseAdapter{
		private List<DetailsModle> list;
		private LayoutInflater inflater;
		private Context context;
		public DetailsAdapter(Context context,List<DetailsModle> list) {
			this.context=context;
			inflater=LayoutInflater.from(context);
			this.list=list;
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
			// Positions double as ids, since the rows carry no stable id of their own.
			return position;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh;
			// A new cell is inflated once and its child views are cached in a ViewHolder tag;
			// recycled cells reuse that holder, so every field below is rewritten on each call to
			// replace the previous row's values.
			if (null == convertView) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.mine_adapter_dynamicdetails, null);
				vh.name = (TextView) convertView.findViewById(R.id.tv_spname);
				vh.hyj = (TextView) convertView.findViewById(R.id.iv_hyj);
				vh.yjg = (TextView) convertView.findViewById(R.id.tv_yjg);
				vh.img = (ImageView) convertView.findViewById(R.id.iv_sppic);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			DetailsModle dm=list.get(position);

			vh.name.setText(dm.getGoodsname());
			// For example a vipprice of "9.9" and a price of "12" show as 现价¥9.9 and 原价¥12.
			vh.hyj.setText("现价¥"+dm.getVipprice());
			vh.yjg.setText("原价¥"+dm.getPrice());

			ImageLoader.getInstance().displayImage(dm.getGoods_img(), vh.img, ImageLoaderConfig.initDisplayOptions(2));
			return convertView;
		}

	}
	class ViewHolder{
		TextView name;
		TextView hyj;
		TextView yjg;
		ImageView img;
	}
}
