/*
 * Runs a ten-cell prize wheel: it loads the prize levels and a paged list of past winners from the
 * server, and a tap on the start button asks the server for a draw result and spins the wheel to
 * land on it. GetDataTask fills prizeList, the four level labels and luckeyList, which
 * LuckeyAdapter shows, and onFooterRefresh loads further pages. StartDrawTask sets prize_id and
 * end, then starts TimeThread, which posts a tick to handler every speed milliseconds while restar
 * is true. On each tick handler moves the highlight, and once star reaches end it stops the spin
 * and opens showResultDialog. beingLuckDraw blocks leaving during a spin, and isLuckDraw makes the
 * exit return RESULT_OK.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.luckdraw.LuckDrawLuckeyBean;
import com.normelin.royal.bean.luckdraw.LuckDrawPrizeBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_LuckdrawActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener{
	private TopView topbar;
	private PullToRefreshView mPullToRefreshView;
	private TextView tv_level1,tv_level2,tv_level3,tv_level4;
	private ListViewInScrollView lv_luckey;
	private List<LuckDrawPrizeBean> prizeList;
	private List<LuckDrawLuckeyBean> luckeyList;
	private LuckeyAdapter adapter;
	private ImageView img1,img2,img3,img4,img5,img6,img7,img8,img9,img10,btn_star;
	private Thread mThread;
	/**
	 * Wheel cells in spin order; handler highlights views[tag], so the order set in initView
	 * decides which cell each prize_id stops on.
	 */
	private ImageView [] views=new ImageView[10];
	/**
	 * Milliseconds TimeThread sleeps between ticks; handler raises it over the last steps of a
	 * spin and puts it back to 100 when the spin stops.
	 */
	private int speed = 100;
	private LoadTipView loadView;
	private LoadingDialog dialog;
	private String ucoupid = "";
	/**
	 * Slot returned by the last draw; it fixes where the wheel stops and, for 2, 5, 8 and 10,
	 * which prize level the result dialog shows.
	 */
	private int prize_id=1;
	private int pageNumber = 1;
	private int pageSize = 10;
	/**
	 * True from a draw response that carries a prize_id until handler stops the wheel; while set,
	 * both exits refuse to leave.
	 */
	private boolean beingLuckDraw = false;
	/**
	 * Set on the first tap of the start button and never cleared, so every later exit reports
	 * RESULT_OK.
	 */
	private boolean isLuckDraw = false;
	private Dialog myDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_luckdraw);
		// getStringExtra returns null when the extra is absent, which replaces the empty default
		// sent with each draw.
		ucoupid = getIntent().getStringExtra("ucoupid");
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the TimeThread loop so it stops posting ticks once the screen is gone.
		restar = false;
	}
	
	private void initView(){
		topbar = (TopView)findViewById(R.id.topbar);
		topbar.setTitle("抽奖");
		topbar.setLeftImgVListener(viewOnClick);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setWheatherTopRefresh(false);
		tv_level1 = (TextView)findViewById(R.id.tv_level1);
		tv_level2 = (TextView)findViewById(R.id.tv_level2);
		tv_level3 = (TextView)findViewById(R.id.tv_level3);
		tv_level4 = (TextView)findViewById(R.id.tv_level4);
		lv_luckey = (ListViewInScrollView)findViewById(R.id.lv_luckey);
		prizeList = new ArrayList<LuckDrawPrizeBean>();
		luckeyList = new ArrayList<LuckDrawLuckeyBean>();
		adapter = new LuckeyAdapter();
		lv_luckey.setAdapter(adapter);
		img1=(ImageView)findViewById(R.id.img1);
		img2=(ImageView)findViewById(R.id.img2);
		img3=(ImageView)findViewById(R.id.img3);
		img4=(ImageView)findViewById(R.id.img4);
		img5=(ImageView)findViewById(R.id.img5);
		img6=(ImageView)findViewById(R.id.img6);
		img7=(ImageView)findViewById(R.id.img7);
		img8=(ImageView)findViewById(R.id.img8);
		img9=(ImageView)findViewById(R.id.img9);
		img10=(ImageView)findViewById(R.id.img10);
		btn_star=(ImageView)findViewById(R.id.btn_star);
		btn_star.setOnClickListener(viewOnClick);
		
		// Index i here is the cell handler lights on ticks where tag equals i, so prize_id n lands
		// on views[n-1].
		views[0]=img1;
		views[1]=img2;
		views[2]=img3;
		views[3]=img4;
		views[4]=img5;
		views[5]=img6;
		views[6]=img7;
		views[7]=img8;
		views[8]=img9;
		views[9]=img10;
		
		loadView = (LoadTipView)findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_luckey);
		dialog = new LoadingDialog(Mine_activity_LuckdrawActivity.this, null);
		// The first page loads at once; the loading dialog stays up until
		// GetDataTask.onPostExecute dismisses it.
		new GetDataTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		dialog.show();
	}
	
	private View.OnClickListener viewOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Top-left button: while spinning it only shows a toast; otherwise it finishes,
			// reporting RESULT_OK if a draw was started.
			if(v.getId() == topbar.getIv_left().getId()){
				if(beingLuckDraw){
					AppTools.showToast(Mine_activity_LuckdrawActivity.this, "正在抽奖中，请您耐心等待抽奖结果");
				}else{
					if(isLuckDraw){
						setResult(RESULT_OK);
					}
					finish();
				}
				
			}
			if(v.getId()==R.id.btn_star){
				// Set before the server answers, so even a refused draw makes the exit report
				// RESULT_OK.
				isLuckDraw = true;
				new StartDrawTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				dialog.show();
			}
		}
	};
	
	/**
	 * Spin state shared by StartDrawTask and handler: tag is the lit cell, star counts ticks from
	 * 1, end is the tick to stop on, restar keeps TimeThread looping.
	 */
	int tag=0;
	int star=1;
	int end=30;
	boolean restar=true;
	
	class TimeThread implements Runnable {
		@Override
		public void run() {
			// Sleeps first and then posts, so each tick arrives speed milliseconds after the last
			// and the loop ends only after a sleep completes.
			while (restar) {
				try {
					Thread.sleep(speed);
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// TimeThread may still be asleep when a spin stops and post one more tick; this
				// check drops it so the highlight stays on the result.
				if(restar){
					// Wraps the cell index after the tenth cell, so tag on tick k is (k - 1) mod
					// 10.
					if (tag > views.length - 1) {
						tag=0;
					} 
					for(int i=0;i<views.length;i++){
						if(tag==i)
						views[i].setImageResource(R.color.luck_draw_select);
						else
						views[i].setImageBitmap(null); 
					}
					// The stop tick is end = prize_id + 30, so for prize_id 2 the wheel lights
					// cell (32 - 1) mod 10 = 1, i.e. img2, after three full rounds.
					if(star == end){
						beingLuckDraw = false;
						restar=false;
						speed=100;
						tag=0;
						star=1;
						// The button was disabled in StartDrawTask when the spin began; enabling
						// it here allows the next draw.
						btn_star.setEnabled(true);
						// Only these four slots count as wins; any other prize_id opens the fail
						// layout.
						if(prize_id==2||prize_id==5||prize_id==8||prize_id==10)
							showResultDialog(true);
						else
							showResultDialog(false);
					}else{
						// slow down over the last ten steps before stopping
						if(((end -star)<10)&&((end -star)>0)){
							// Over the last nine steps the delay grows by 100 ms per step: with 9
							// steps left speed is 100, with 1 step left it is 900.
							speed= 1000- ((end -star)*100);
						}
						tag++;
						star++;
					}
				}
			}
		};
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key follows the same rule as the top-left button.
		if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)){
			if(beingLuckDraw){
				AppTools.showToast(Mine_activity_LuckdrawActivity.this, "正在抽奖中，请您耐心等待抽奖结果");
				return true;
			}else{
				// With a draw done the activity finishes with RESULT_OK here; without one the key
				// falls through to the default handling.
				if(isLuckDraw){
					setResult(RESULT_OK); 
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class StartDrawTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid", AppTools.getLoginId());
			paramMap.put("state", "0");
			paramMap.put("ucoupid", ucoupid);
			paramMap.put("wo_actid", "1");
			// state, ucoupid and wo_actid go into ignoreSignParams for SendPost; userid is the
			// only parameter left out of that list.
			ignoreSignParams.add("state");
			ignoreSignParams.add("ucoupid");
			ignoreSignParams.add("wo_actid");
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "lucky_draw", true);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			result = AppTools.removeUtf8_BOM(result);
			try { 
				JSONObject jsonObject = new JSONObject(result);
				// Code "2" is the only answer that starts a spin; any other code just shows the
				// server's message.
				if(jsonObject.optString("code").equals("2")){
					// A code "2" reply without prize_id starts no spin and leaves the start button
					// enabled.
					if(!jsonObject.isNull("prize_id")){
						beingLuckDraw = true;
						prize_id = jsonObject.optInt("prize_id");
						// The extra 30 ticks give three full rounds of ten cells before the final
						// partial round.
						end = prize_id + 30;
						restar=true;
						mThread= new Thread(new TimeThread());
						mThread.start();
						// Disabled for the whole spin so a second request cannot start another
						// TimeThread; handler re-enables it on stop.
						btn_star.setEnabled(false);
					}
				}else{
					AppTools.showToast(Mine_activity_LuckdrawActivity.this, jsonObject.optString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number advances before the request, and GetDataTask sends whatever value it
		// holds.
		pageNumber++;
		if(AppTools.checkNetworkEnable(Mine_activity_LuckdrawActivity.this)){
			new GetDataTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			dialog.show();
		}else{
			AppTools.showToast(getApplicationContext(),getString(R.string.connect_to_the_network));
		}
	} 
	
	private class GetDataTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid", AppTools.getLoginId());
			paramMap.put("state", "0");
			paramMap.put("wo_actid", "1");
			paramMap.put("page", pageNumber);
			paramMap.put("pageSize", pageSize);
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "wolianactive_to_people",  false);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mPullToRefreshView.onFooterRefreshComplete();
			dialog.dismiss();
			// prizeList holds only the prizes of the latest response; a reply without prizelist
			// leaves it empty, and the result dialog then finds no prize to show.
			prizeList.clear();
			// Page 1 replaces the winner list; later pages append to it.
			if(pageNumber == 1){
				luckeyList.clear();
			}
			result = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				List<LuckDrawLuckeyBean> beans = new ArrayList<LuckDrawLuckeyBean>();
				if(!jsonObject.isNull("prizelist")){
					LuckDrawPrizeBean prizeBean;
					JSONArray jsonstr = jsonObject.optJSONArray("prizelist");
					if(jsonstr.length() > 0){
						for(int i = 0;i<jsonstr.length();i++){
							prizeBean = new LuckDrawPrizeBean(jsonstr.optJSONObject(i));
							prizeList.add(prizeBean);
						}
						// Each of the four level strings maps to one of tv_level1 to tv_level4;
						// prizes with any other level are not shown.
						for(int i = 0;i<prizeList.size();i++){
							if(prizeList.get(i).getPrize_level().equals("一等奖")){
								tv_level1.setText(prizeList.get(i).getPrize_name());
							}else if(prizeList.get(i).getPrize_level().equals("二等奖")){
								tv_level2.setText(prizeList.get(i).getPrize_name());
							}else if(prizeList.get(i).getPrize_level().equals("三等奖")){
								tv_level3.setText(prizeList.get(i).getPrize_name());
							}else if(prizeList.get(i).getPrize_level().equals("四等奖")){
								tv_level4.setText(prizeList.get(i).getPrize_name());
							}
						}
					}
				}
				
				if(!jsonObject.isNull("luckey")){
					LuckDrawLuckeyBean bean;
					JSONArray jsonstr = jsonObject.optJSONArray("luckey");
					if(jsonstr.length() > 0){
						for(int i = 0;i<jsonstr.length();i++){
							bean = new LuckDrawLuckeyBean(jsonstr.optJSONObject(i));
							beans.add(bean);
						}
						luckeyList.addAll(beans);
						adapter.notifyDataSetChanged();
					}
				}
				// An empty page 1 shows the empty state in loadView, while an empty later page
				// only shows a toast and keeps the existing rows.
				if(beans.size() <= 0){
					if(pageNumber == 1){
						loadView.showEmpty("暂无中奖记录");
					}else{
						AppTools.showToast(getApplicationContext(), "抱歉没有更多中奖记录");
					}
				}else{
					loadView.hide();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shows luckeyList rows; the list is filled by GetDataTask, which calls notifyDataSetChanged
	 * after appending.
	 */
	public class LuckeyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return luckeyList.size();
		}

		@Override
		public Object getItem(int position) {
			return luckeyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row already holds its child views in the tag, so findViewById runs only
			// when a row is first inflated.
			if(view == null){
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(Mine_activity_LuckdrawActivity.this).inflate(R.layout.item_luckdraw_luckey, null);
				viewHolder.iv_photo = (ImageView)view.findViewById(R.id.iv_photo);
				viewHolder.tv_name = (TextView)view.findViewById(R.id.tv_name);
				viewHolder.tv_time = (TextView)view.findViewById(R.id.tv_time);
				viewHolder.tv_prize_level = (TextView)view.findViewById(R.id.tv_prize_level);
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)view.getTag();
			}
			LuckDrawLuckeyBean bean = luckeyList.get(position);
			ImageLoader.getInstance().displayImage(bean.getPhoto(), viewHolder.iv_photo,ImageLoaderConfig.initDisplayOptions(7));
			viewHolder.tv_name.setText(bean.getName());
			viewHolder.tv_time.setText(bean.getCreate_time());
			viewHolder.tv_prize_level.setText(bean.getPrize_level());
			return view;
		}
		
		class ViewHolder{
			ImageView iv_photo;
			TextView tv_name,tv_time,tv_prize_level;
		}
	}
	
	private void showResultDialog(boolean isSuccess){
		LinearLayout layout_success,layout_fail;
		ImageView iv_close,iv_prize_img;
		TextView tv_prize_level,tv_prize_name,tv_prize_value;
		// Closes any dialog left from an earlier draw before myDialog is replaced.
		if(myDialog != null){
			myDialog.dismiss();
		}
		View parentView = LayoutInflater.from(Mine_activity_LuckdrawActivity.this).inflate(R.layout.luck_draw_result_dialog, null);
		layout_success = (LinearLayout)parentView.findViewById(R.id.layout_success);
		layout_fail = (LinearLayout)parentView.findViewById(R.id.layout_fail);
		iv_close = (ImageView)parentView.findViewById(R.id.iv_close);
		iv_prize_img = (ImageView)parentView.findViewById(R.id.iv_prize_img);
		tv_prize_level = (TextView)parentView.findViewById(R.id.tv_prize_level);
		tv_prize_name = (TextView)parentView.findViewById(R.id.tv_prize_name);
		tv_prize_value = (TextView)parentView.findViewById(R.id.tv_prize_value);
		if(isSuccess){
			layout_success.setVisibility(View.VISIBLE);
			layout_fail.setVisibility(View.GONE);
			// prize_id 2, 5, 8 and 10 pick the prize whose level matches tv_level1 to tv_level4 in
			// turn; if no prize in prizeList matches, the success layout shows its default
			// content.
			if(prize_id == 2){
				for (int i = 0; i < prizeList.size(); i++) {
					if(prizeList.get(i).getPrize_level().equals("一等奖")){
						ImageLoader.getInstance().displayImage(prizeList.get(i).getPrize_img(), iv_prize_img,ImageLoaderConfig.initDisplayOptions(2));
						tv_prize_level.setText(prizeList.get(i).getPrize_level());
						tv_prize_name.setText(prizeList.get(i).getPrize_descr());
						tv_prize_value.setText("价值 ¥" + prizeList.get(i).getPrize_value());
						break;
					}
				}
			}else if(prize_id == 5){
				for (int i = 0; i < prizeList.size(); i++) {
					if(prizeList.get(i).getPrize_level().equals("二等奖")){
						ImageLoader.getInstance().displayImage(prizeList.get(i).getPrize_img(), iv_prize_img,ImageLoaderConfig.initDisplayOptions(2));
						tv_prize_level.setText(prizeList.get(i).getPrize_level());
						tv_prize_name.setText(prizeList.get(i).getPrize_descr());
						tv_prize_value.setText("价值 ¥" + prizeList.get(i).getPrize_value());
						break;
					}
				}
			}else if(prize_id == 8){
				for (int i = 0; i < prizeList.size(); i++) {
					if(prizeList.get(i).getPrize_level().equals("三等奖")){
						ImageLoader.getInstance().displayImage(prizeList.get(i).getPrize_img(), iv_prize_img,ImageLoaderConfig.initDisplayOptions(2));
						tv_prize_level.setText(prizeList.get(i).getPrize_level());
						tv_prize_name.setText(prizeList.get(i).getPrize_descr());
						tv_prize_value.setText("价值 ¥" + prizeList.get(i).getPrize_value());
						break;
					}
				}
			}else if(prize_id == 10){
				for (int i = 0; i < prizeList.size(); i++) {
					if(prizeList.get(i).getPrize_level().equals("四等奖")){
						ImageLoader.getInstance().displayImage(prizeList.get(i).getPrize_img(), iv_prize_img,ImageLoaderConfig.initDisplayOptions(2));
						tv_prize_level.setText(prizeList.get(i).getPrize_level());
						tv_prize_name.setText(prizeList.get(i).getPrize_descr());
						tv_prize_value.setText("价值 ¥" + prizeList.get(i).getPrize_value());
						break;
					}
				}
			}
		}else{
			layout_success.setVisibility(View.GONE);
			layout_fail.setVisibility(View.VISIBLE);
		}
		// The dialog is non-cancelable, so this close icon is the only way to dismiss it.
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		DisplayMetrics dm = getResources().getDisplayMetrics();  
	    myDialog = new Dialog(this, com.alrevex.api.R.style.custom_dialog);  
	    myDialog.setCancelable(false);
	    // Dialog width is four fifths of the screen: on a 1080-pixel-wide screen it is 1080*4/5 =
	    // 864 pixels.
	    myDialog.setContentView(parentView, new LinearLayout.LayoutParams(dm.widthPixels*4/5, LinearLayout.LayoutParams.FILL_PARENT)); 
	    myDialog.show();
	}
}
