/*
 * Shows the winners page for one promotion. The id, description and cover image come in as intent
 * extras, and a POST to the prizeDetail endpoint supplies the rest. onCreate reads the extras and
 * calls initView, which shows a loading dialog, sends the request and draws the header once with
 * what it already has. The response callback adds winner records and prize goods to lazily created
 * lists, sizes the winners list, builds the goods rows and the per-level counts, then redraws the
 * header with the returned times and mode. A Timer and a Handler share the measured row height to
 * scroll the winners list one row each second, and onDestroy stops both.
 */
package com.normelin.royal.activity.promotion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 获奖记录详情
 */
public class PrizeDetailActivity extends BaseActivity {

	/**
	 * Shown in initView and closed by both request callbacks, but only while it is still showing.
	 */
	private LoadingDialog loading=null;

	private ListView lv_prizeDetails;

	private PrizeDetailAdapter adapter;
	
	private List<PrizeDetail>prizeDetails;
	private List<PrizeGoods> prizeGoods;

	/**
	 * Pixel height of one winner row, measured in setListView; the list height and each scroll
	 * step are multiples of it.
	 */
	private int height;
	/**
	 * Ten dp converted to pixels once in onCreate and used on every side of each winner row.
	 */
	private int padding;

	/**
	 * Created only when there are more than three winners, so it stays null otherwise; onDestroy
	 * checks for that.
	 */
	private Timer timer;

	private List<String>strs;

	private String promid="";

	private String content="";
	private String cover="";
	/**
	 * Stay empty until the response sets them, so the first setActiveInfo call shows the labels
	 * with no values.
	 */
	private String activeStartTime="";
	private String activeEndTime="";
	private String activeMode="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prizedetail);

		padding=AppTools.dip2px(this, 10);
		promid=getIntent().getStringExtra("promid");
		content=getIntent().getStringExtra("content");
		cover=getIntent().getStringExtra("cover");
		
		initView();
	}

	@Override
	protected void onDestroy() {
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		// Clears scroll messages queued before the timer stopped, so none run after the activity
		// is destroyed.
		handler.removeMessages(1);
		super.onDestroy();
	}

	private void initView(){
		setTitle("获奖详情");

		lv_prizeDetails=(ListView) findViewById(R.id.lv_prizeDetails);
		lv_prizeDetails.setFocusable(false);
		lv_prizeDetails.setClickable(false);
		lv_prizeDetails.setFocusableInTouchMode(false);

		loading = new LoadingDialog(PrizeDetailActivity.this,null);
		loading.show();

		getPrizeDetail();
		
		// Draws the header now from the intent extras; the response callback draws it again with
		// the times and mode.
		setActiveInfo();
	}
	
	private void setActiveInfo(){
		((TextView)findViewById(R.id.tv_activeDesc)).setText("　"+content);
		ImageView iv_bg=(ImageView) findViewById(R.id.iv_bg);
		// The cover image loads only when the extra was given and the layout has the image view.
		if(cover!=null&&iv_bg!=null){
			ImageLoader.getInstance().displayImage(cover,iv_bg, ImageLoaderConfig.initDisplayOptions(2));
		}
		((TextView)findViewById(R.id.tv_activeMode)).setText("活动方式: "+activeMode);
		((TextView)findViewById(R.id.tv_activeStartTime)).setText("开始时间:"+activeStartTime);
		((TextView)findViewById(R.id.tv_activeEndTime)).setText("结束时间:"+activeEndTime);
	}


	//获取获奖记录
	private void getPrizeDetail(){
		Map<String ,String> paramsMap=new HashMap<String, String>();
		paramsMap.put("promid", promid);
		paramsMap.put("ver", Constants_Register.VersionCode+"");
		paramsMap.put("dvt", "2");

		Util.generateKey(paramsMap);
		OkHttpClientManager.postAsyn(Constants.indexPhpUrl+"/Shop/Promotion/prizeDetail",new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// On failure only the dialog closes; the page keeps the header from the intent and
				// shows no lists.
				if(loading!=null&&loading.isShowing()){
					loading.dismiss();
				}

			}

			@Override
			public void onResponse(String response) {
				if(loading!=null&&loading.isShowing()){
					loading.dismiss();
				}
				// Data is used only if the sign check passes and meta.code is "200"; any other
				// code leaves the page unchanged with no message.
				if (SignUtil.isSuccessful(response)) {
					try{
						JSONObject object=new JSONObject(response);
						JSONObject objsub=object.getJSONObject("meta");
						if (!objsub.isNull("code")) {
							String code = objsub.getString("code");
							objsub.getString("desc");
							if ("200".equals(code)) {
								JSONObject obj=object.getJSONObject("body");
								// The prizeDetail and prizeGoods arrays are required: if one is
								// missing, getJSONArray throws, the catch shows a toast, and every
								// later step is skipped, including the times and mode.
								List<PrizeDetail> list=new GsonBuilder().serializeNulls().create().fromJson(obj.getJSONArray("prizeDetail").toString(), new TypeToken<List<PrizeDetail>>() {}.getType());
								if(list!=null){
									getPrizeDetails().addAll(list);

									setListView();
								}
								
								List<PrizeGoods> list2=new GsonBuilder().serializeNulls().create().fromJson(obj.getJSONArray("prizeGoods").toString(), new TypeToken<List<PrizeGoods>>() {}.getType());
								if(list2!=null){
									getPrizeGoods().addAll(list2);
									
									setPrizeGoodsView();
									setPrizePersonNum();
								}
								
								// activityTime and actway are optional; a missing key keeps the
								// earlier empty string.
								if(obj.has("activityTime")){
									JSONObject time=obj.getJSONObject("activityTime");
									if(time.has("starttime")){
										activeStartTime=time.getString("starttime");
									}
									if(time.has("endtime")){
										activeEndTime=time.getString("endtime");
									}
								}
								
								if(obj.has("actway")){
									JSONObject mode=obj.getJSONObject("actway");
									if(mode.has("awname")){
										activeMode=mode.getString("awname");
									}
								}
								setActiveInfo();
							}
						}
					}catch(Exception e){
						e.printStackTrace();
						AppTools.showToast(getApplicationContext(), "网络异常！");
					}
				}else{
					AppTools.showToast(getApplicationContext(), "加载失败！");
				}
			}
		},paramsMap);
	}

	//设置获奖记录ListView
	private void setListView(){
		int count=getPrizeDetails().size();

		// The adapter is only built for a non-empty list, and getView's modulo depends on that
		// because the size is never zero there.
		if(count>0){
			adapter=new PrizeDetailAdapter();
			lv_prizeDetails.setAdapter(adapter);

			//测量单个item的高度
			View listViewItem=adapter.getView(0, null, lv_prizeDetails);
			// A measure spec of 0 means UNSPECIFIED, so the row reports its natural height without
			// the list having been laid out.
			listViewItem.measure(0, 0);
			height=listViewItem.getMeasuredHeight();

			//设置listView的显示高度为最多3个的高度
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) lv_prizeDetails.getLayoutParams();
			// For example, 5 records at 40 px give 120 px and start scrolling, while 2 records
			// give 80 px and stay still.
			params.height=(count>3?3:count)*height;
			if(count>3)startMove();
		}else{
			lv_prizeDetails.setVisibility(View.GONE);
			findViewById(R.id.tv_noPrizeDetail).setVisibility(View.VISIBLE);
		}
	}

	private void startMove(){
		timer=new Timer();
		// The timer thread must not touch views, so it posts message 1 to the handler; the first
		// post comes after 1000 ms and then one every 1000 ms.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, 1000,1000);
	}

	/**
	 * Created with the activity, so it runs on the main thread. Each scroll lasts 1000 ms, the
	 * same as the timer period, so scrolls follow one another without gaps.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//向下滚动1个item的高度,并且持续的时间为1000毫秒
			lv_prizeDetails.smoothScrollBy(height, 1000);
		};
	};



	class PrizeDetailAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// This very large count, combined with the modulo in getView, makes the list endless;
			// for example, with 4 records, position 6 shows record 2.
			return Integer.MAX_VALUE;
		}

		@Override
		public PrizeDetail getItem(int position) {
			// Expects an index below the list size; in this code only getView calls it, after
			// wrapping the position.
			return getPrizeDetails().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PrizeDetail item=getItem(position%getPrizeDetails().size());
			TextView tv;
			// Styling is applied only to new views; recycled views already have it and only get
			// new text.
			if(convertView==null){
				convertView=new TextView(PrizeDetailActivity.this);
				tv=(TextView) convertView;
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv.setPadding(padding, padding, padding, padding);
				tv.setSingleLine(true);
				tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			}else{
				tv=(TextView) convertView;
			}
			String content="";
			if(item!=null){
				content=item.name+"抽中了  "+item.prize_level;
			}
			tv.setText(content);
			return convertView;
		}
	}

	//获奖记录
	public class PrizeDetail{
		public String prize_level;//奖级
		 public String username;
		 public String name;//用户名
	}

	/**
	 * Inflates one row per prize good and adds it to ll_prizeGoods in list order; each call adds
	 * rows, so a second call would duplicate them.
	 */
	private void setPrizeGoodsView(){

		LinearLayout ll_prizeGoods=(LinearLayout) findViewById(R.id.ll_prizeGoods);

		for(int i=0;i<getPrizeGoods().size();i++){
			PrizeGoods prizeGoods=getPrizeGoods().get(i);
			View view=getLayoutInflater().inflate(R.layout.layout_item_prizegood, null);

			TextView tv_title=(TextView) view.findViewById(com.alrevex.api.R.id.tv_title);
			ImageView iv_img=(ImageView) view.findViewById(R.id.iv_img);
			TextView tv_desc=(TextView) view.findViewById(R.id.tv_desc);

			if(prizeGoods!=null){
				tv_title.setText(prizeGoods.prize_level);
				if(prizeGoods!=null)
					ImageLoader.getInstance().displayImage(prizeGoods.goods_thumb, iv_img, ImageLoaderConfig.initDisplayOptions(2));
				tv_desc.setText(prizeGoods.goodsname);
			}

			ll_prizeGoods.addView(view);
		}

	}
	
	private void setPrizePersonNum(){
		int padding=AppTools.dip2px(this, 10);
		LinearLayout ll_prizePersonNum=(LinearLayout) findViewById(R.id.ll_prizePersonNum);

		// Adds one red label per prize good: the level, then the winner count, then 人 (for example
		// level "A" with num "3" gives "A3人").
		for(int i=0;i<getPrizeGoods().size();i++){
			PrizeGoods prizeGoods=getPrizeGoods().get(i);

			TextView tv=new TextView(this);
			tv.setTextColor(getResources().getColor(R.color.red));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setPadding(0, 0, 0, padding);
			tv.setText(prizeGoods.prize_level+prizeGoods.prize_num+"人");
			ll_prizePersonNum.addView(tv);
		}
	}

	//奖品
	public class PrizeGoods{
		 public String gid;//礼品id
		public String gdiscount;
		public String goodsname;//礼品名称
		public String goods_thumb;//礼品图片
		
		public String prize_level;//奖级
		 public String prize_num;//中奖人数
	}

	/**
	 * Created on first use and never null; responses add to it, so records build up and are not
	 * replaced.
	 */
	public List<PrizeDetail> getPrizeDetails() {
		if(prizeDetails==null){
			prizeDetails=new ArrayList<PrizeDetail>();
		}
		return prizeDetails;
	}
	
	public List<PrizeGoods> getPrizeGoods() {
		if(prizeGoods==null){
			prizeGoods=new ArrayList<PrizeGoods>();
		}
		return prizeGoods;
	}
	
}
