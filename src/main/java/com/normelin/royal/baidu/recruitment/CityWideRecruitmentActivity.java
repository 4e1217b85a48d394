/*
 * Shows recruitment and resume entries for the selected city, either as AMap markers or as a paged
 * list, with category, position and sex filters. onCreate runs initView to wire widgets and the
 * map fragment, then initData to size the map, set up adapters and start ItemBeanTask.
 * ItemBeanTask fetches categories and keeps those whose parent id is "5". It then selects the
 * first one and starts LoadInformationTask, which builds its request from the shared fields cat,
 * positionId, sexId and pageNumber plus the Home location values. Category taps, picker results,
 * pull-down and pull-up all reset or advance pageNumber and rerun that task, which appends rows to
 * storeBeanList and adds one marker per row.
 */
package com.normelin.royal.baidu.recruitment;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.adapter.GridAdapter;
import com.normelin.royal.adapter.recruitment.CityWideRecruitmentAdapter;
import com.normelin.royal.bean.CityWideItemBean;
import com.normelin.royal.bean.recruitment.RecruitmentItemBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同城招聘
 */
public class CityWideRecruitmentActivity extends BaseMapActivity implements View.OnClickListener,
											PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	/**
	 * The city picker uses code 1.
	 */
	public static final int requestCode_to_selectcity = 1;
	/**
	 * Request code for the position picker; on RESULT_OK, onActivityResult reads the "position"
	 * and "positionid" extras.
	 */
	public static final int requestCode_to_selectposition = 2;
	/**
	 * Request code for the sex picker, whose chosen text comes back in the "info" extra.
	 */
	public static final int requestCode_to_selectsex = 3;

	/**
	 * Screen height in pixels, used only to size the map area in initData.
	 */
	private int screenHeight;  //屏幕高度
	private LinearLayout lyt_frm_mapView;
	private ImageView     iv_back;
	private TextView      tv_selectCity;
	private LinearLayout  screening_layout;        //招聘
	private TextView      tv_position;             //筛选岗位文字
	private TextView      tv_screening;            //筛选性别文字
	private LinearLayout  bottom_layout;           //底部布局
	private LinearLayout  fabu_zhaopin;          //发布招聘
	private LinearLayout  fabu_qiuzhi;           //发布求职
	private LinearLayout  fabu_guanli;           //发布管理
	private RadioButton baidu_list;
	
	private PullToRefreshView mPullToRefreshView; //网络刷新控件		
	private ScrollView         mapScrollView; //解决地图和Activity的滑动冲突
	
	private BaseMapFragment    bMapFrm;

	/**
	 * Categories shown in the grid, filled by ItemBeanTask and indexed by preIndex for icons and
	 * the category id.
	 */
	private List<CityWideItemBean> itemBeanList; //附近趣购四宫格List
	private GridAdapter icoAdapter;  //附近趣购四宫格适配器
	private ScrollGridView itenGridView; //附近趣购四宫格
	private RadioGroup rg_mapAndList;    //在地图模式和列表模式之间切换
	
	private ListViewInScrollView lv_store;  //附近趣购商铺List
	
	private CityWideRecruitmentAdapter storeAdapter;   //商铺适配器
	/**
	 * Rows accumulated across pages: cleared by refreshView and by category taps, appended by each
	 * LoadInformationTask.
	 */
	private List<RecruitmentItemBean> storeBeanList;   //商铺数据
	
	/**
	 * Last highlighted grid cell; null until the first tap, when the tap handler takes grid child
	 * 0 instead.
	 */
	private View preView;
	/**
	 * Index of the highlighted category; it also picks the marker image in LoadInformationTask.
	 */
	private int preIndex=0;
	
	private LoadingDialog  loading;
	
	//-------添加同城招聘属性字段-----------------------
	private int pageNumber=1;
	/**
	 * Selected category id; LoadInformationTask turns it into work_type and is_factory parameters.
	 */
	private String cat="";  //传入服务端招聘分类参数
	
	private String positionStr="",positionId="";  //岗位Str
	/**
	 * sexId is "0", "1" or "2" for the three choices offered in onClick, mapped by text in
	 * onActivityResult.
	 */
	private String sexStr="",sexId="0";          //性别
	private LoadTipView loadView;  //网络状态控件

	/**
	 * Set while a pull-up load is running, so LoadInformationTask ends the footer animation
	 * instead of dismissing the dialog.
	 */
	private boolean isWheatherRefersh=false;  //加载更多与刷新标志位
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citywiderecruitment_activity);
		
		// initView must come first, because initData uses the grid, list, loadView and radio
		// button that it finds.
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		//网络刷新控件
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		iv_back        = (ImageView) findViewById(R.id.iv_back);
		
		//选择城市
		tv_selectCity = (TextView)findViewById(R.id.tv_selectCity);
		// Starts with the current location name; after the city picker returns it is replaced with
		// Home.areaName.
		tv_selectCity.setText(Home.nowLocationName);
		
		//筛选布局
		screening_layout =(LinearLayout)findViewById(R.id.screening_layout);
		tv_position      =(TextView)findViewById(R.id.tv_position);
		tv_screening    =(TextView)findViewById(R.id.tv_screening);
		tv_position.setOnClickListener(this);
		tv_screening.setOnClickListener(this);
		
		//底部布局
		bottom_layout =(LinearLayout)findViewById(R.id.bottom_layout);
		fabu_zhaopin =(LinearLayout)findViewById(R.id.fabu_zhaopin);
		fabu_qiuzhi =(LinearLayout)findViewById(R.id.fabu_qiuzhi);
		fabu_guanli  =(LinearLayout)findViewById(R.id.fabu_guanli);
		fabu_zhaopin.setOnClickListener(this);
		fabu_qiuzhi.setOnClickListener(this);
		fabu_guanli.setOnClickListener(this);
		
		baidu_list  = (RadioButton) findViewById(R.id.baidu_list);
		
		bMapFrm    = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
		// Stores the map in the aMap field, which is inherited since it is not declared in this
		// class.
		aMap   = bMapFrm.getaMap();
		bMapFrm.initLocation();

		bMapFrm.getaMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {
				marker.showInfoWindow();
				// Returning false leaves the click unconsumed, so the map's default marker
				// handling still runs.
				return false;
			}

		});
		// The adapter expects each marker's object to be a MapMarkerObject whose first datum is a
		// RecruitmentItemBean.
		bMapFrm.getaMap().setInfoWindowAdapter(mySelfInfoWindow);

		itenGridView       = (ScrollGridView) findViewById(R.id.gv_itemNavigation);
		
		mapScrollView = (ScrollView)findViewById(R.id.mapScrollView);
		 
		 bMapFrm.getaMap().setOnMapTouchListener(new AMap.OnMapTouchListener() {

		         @Override

		         public void onTouch(MotionEvent motionEvent) {

		                	   // ACTION_DOWN falls through to ACTION_MOVE, so from touch-down
		                	   // until lift the ScrollView cannot intercept and the map can pan;
		                	   // ACTION_UP returns control to the ScrollView.
		                	   switch (motionEvent.getAction()) {
		                   //当手指按下的时候

		                   case MotionEvent.ACTION_DOWN:

		                   case MotionEvent.ACTION_MOVE:

		                	   mapScrollView.requestDisallowInterceptTouchEvent(true);

		                   break;

		                   //当手指离开的时候

		                   case MotionEvent.ACTION_UP:

		                	   mapScrollView.requestDisallowInterceptTouchEvent(false);

		                   break;

		               }

		         }

		 });  
		
		iv_back.setOnClickListener(this);
		tv_selectCity.setOnClickListener(this);
		
		lv_store            = (ListViewInScrollView) findViewById(R.id.lv_store);
		
		rg_mapAndList =(RadioGroup)findViewById(R.id.rg_mapAndList);
		//为在地图模式和列表模式之间注册一个监听器
		rg_mapAndList.setOnCheckedChangeListener(new RGChangeListener());
		
		loadView     = (LoadTipView)findViewById(R.id.loadView);
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		//获取手机分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		screenHeight = dm.heightPixels;  //获取屏幕高度
		
		//初始化地图布局的高度
		lyt_frm_mapView = (LinearLayout)findViewById(R.id.lyt_frm_mapView);
		LinearLayout.LayoutParams fourNavigationParams = (LinearLayout.LayoutParams)lyt_frm_mapView.getLayoutParams();
		// Integer division runs before the multiply: for a 1920-pixel screen, 1920/13 = 147 and
		// 147*8 = 1176 pixels.
		fourNavigationParams.height = screenHeight/13*8; 
		
		loading = new LoadingDialog(this, "加载中...");
		
		//附近趣购图标导航
		itemBeanList = new ArrayList<CityWideItemBean>();
		icoAdapter  = new GridAdapter(this, itemBeanList);
		itenGridView.setAdapter(icoAdapter); 
		
		//附近趣购商铺
		storeBeanList = new ArrayList<RecruitmentItemBean>();
		storeAdapter  = new CityWideRecruitmentAdapter(this, storeBeanList);
		lv_store.setAdapter(storeAdapter);
		
		//为GridView添加点击监听事件
		itenGridView.setOnItemClickListener(new  AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 // A new category always restarts paging at page 1.
				 pageNumber = 1;
				 
				 // Before any tap, grid cell 0 is treated as the previous selection, which matches
				 // ItemBeanTask selecting the first category by default.
				 if(preView==null){
					 	preView= parent.getChildAt(0);
				 }
				 ImageView preImageView = (ImageView) preView.findViewById(R.id.baidu_item_pic);
				 TextView tv   = (TextView) preView.findViewById(R.id.baidu_item_text);
				 tv.setTextColor(Color.BLACK);
				 // Restores the old cell's normal icon and black text before the tapped cell gets
				 // getIconDown and red text.
				 ImageLoader.getInstance().displayImage(itemBeanList.get(preIndex).getIcon(), preImageView, ImageLoaderConfig.initDisplayOptions(6));
				
				 ImageView nowImageView = (ImageView) view.findViewById(R.id.baidu_item_pic);
				 TextView tv2 = (TextView) view.findViewById(R.id.baidu_item_text);
				 ImageLoader.getInstance().displayImage(itemBeanList.get(position).getIconDown(), nowImageView, ImageLoaderConfig.initDisplayOptions(6));
				 tv2.setTextColor(Color.rgb(214, 0, 0));
				 preIndex = position;
				 preView  = view;
				 
				 // Removes the previous category's markers and re-initialises location before new
				 // markers are added.
				 if (bMapFrm.getaMap() != null){
					 bMapFrm.getaMap().clear();
			         bMapFrm.initLocation();
				 }
				 storeBeanList.clear();
				 //加载信息列表
				 cat=itemBeanList.get(preIndex).getCgryid();
				 new LoadInformationTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				 if(loading!=null){
						loading.show();
				 }
				 loadView.showLoading(); //显示网络加载状态的動畫
				 
				 CityWideItemBean itemBean = itemBeanList.get(position);
				 if (itemBean!=null) {
					// The list-mode radio label reads "附近" followed by the category name.
					baidu_list.setText("附近"+itemBean.getCgryName());
				}
			}
			
		});
		
		//为List添加点击监听事件
		lv_store.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RecruitmentItemBean storeBean = storeBeanList.get(position);
				if (storeBean!=null) {
					Intent intent = null;
					// An entry with a resume id opens the resume detail; otherwise it opens the
					// recruitment detail keyed by re_id. The info window uses the same rule.
					if (!AppTools.isEmptyString(storeBean.getResumeId())) {//简历id不为空
						intent = new Intent(CityWideRecruitmentActivity.this, ResumeDetailActivity.class);
						intent.putExtra("resumeid",storeBean.getResumeId());
					}else {//简历id为空，则跳到招聘信息详情
						intent = new Intent(CityWideRecruitmentActivity.this, RecruitmentDetailActivity.class);
						intent.putExtra("re_id",storeBean.getReId());
					}
					startActivity(intent);
				}
			}
			
		});
		
		//加载四宫格数据
		new ItemBeanTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading!=null) {
			loading.show();
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back://返回键
				CityWideRecruitmentActivity.this.finish();
				break;
			case R.id.tv_selectCity:    //选择城市
				Home.selectCityPage = 2;
				Intent intentc=new Intent(this,CityListActivity.class);
				// The current city text is passed as nowSelectArea only when it is not empty.
				String nowSelectArea=tv_selectCity.getText().toString().trim();
				if(!TextUtils.isEmpty(nowSelectArea)){
					intentc.putExtra("nowSelectArea", nowSelectArea);
				}
				intentc.putExtra("isProvAllChina", 6);
				startActivityForResult(intentc, requestCode_to_selectcity);
				break;
			case R.id.tv_position: // 岗位
				Intent intent = new Intent(this, PositionThreeCategoriesActivity.class);
				startActivityForResult(intent, requestCode_to_selectposition);
				break;
			case R.id.tv_screening: // 性别不限
				// CommonInfoChoiceActivity returns the chosen string, and onActivityResult maps
				// these exact texts to sexId 0, 1 and 2.
				String[] dataStrings = new String[]{"男女不限","男","女"};
				Intent intent2 = new Intent(this,CommonInfoChoiceActivity.class);
				intent2.putExtra("data", dataStrings);
				startActivityForResult(intent2, requestCode_to_selectsex);
				break;
			case R.id.fabu_zhaopin: // 点击发布招聘
				  // Publishing a recruitment needs a login and a Home.storid that is neither empty
				  // nor "0".
				  if (!AppTools.isLogin()) {
					  startActivity(new Intent(this,Mine_activity_LoginActivity.class));
				  }else if(AppTools.isEmptyString(Home.storid) || Home.storid.equals("0")){
					  AppTools.showToast(this, "您未开店无法发布招聘信息");
				  }else {
					  Intent intentZhaoPin = new Intent(this,PublishRecruitmentActivity.class);
					  startActivity(intentZhaoPin);
				  }
				break;
			case R.id.fabu_qiuzhi: // 点击发布求职
				  if (!AppTools.isLogin()) {
					  startActivity(new Intent(this,Mine_activity_LoginActivity.class));
				  }else if (!AppTools.isEmptyString(Home.storid) && !Home.storid.equals("0")) {
					  AppTools.showToast(this, "您已开店不能发布求职信息");
				  }else {
					  Intent intentQiuZhi = new Intent(this,PublishResumeActivity.class);
					  startActivity(intentQiuZhi);
				  }
				break;
				case R.id.fabu_guanli: // 点击发布管理
					// Publish management needs only a login.
					if (!AppTools.isLogin()) {
						  startActivity(new Intent(this,Mine_activity_LoginActivity.class));
					 }else {
						 Intent intentQiuZhi = new Intent(this,PublishManagermentActivity.class);
						 startActivity(intentQiuZhi);
					}
				break;
			default:
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Position and sex results are used only on RESULT_OK, where data is read without a null
		// check.
		if(requestCode == requestCode_to_selectposition && resultCode == RESULT_OK){//选择分类后返回
			positionStr = data.getStringExtra("position");
			positionId = data.getStringExtra("positionid");
			tv_position.setText(positionStr);
			refreshView();
		}else if(requestCode == requestCode_to_selectsex && resultCode == RESULT_OK){//选择性别
			sexStr = data.getStringExtra("info");
			// Text matching none of the three options leaves sexId unchanged, though the label
			// still shows the text.
			if(sexStr.equals("男女不限")) {//男女不限
				sexId = "0";
			}else if (sexStr.equals("男")) {//男
				sexId = "1";
			}else if (sexStr.equals("女")) {//女
				sexId = "2";
			}
			tv_screening.setText(sexStr);
			refreshView();
		}else if(requestCode==requestCode_to_selectcity){
			tv_selectCity.setText(Home.areaName);
			refreshView();//刷新
		}
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * 在地图模式和列表模式之间切换
	 */
	private class RGChangeListener implements RadioGroup.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Map mode hides the list, the filter bar and the publish bar; list mode shows them
			// and hides the map.
			switch (checkedId) {
                case R.id.baidu_map:
                	lyt_frm_mapView.setVisibility(View.VISIBLE);
                	lv_store.setVisibility(View.GONE);
                	screening_layout.setVisibility(View.GONE);
                	bottom_layout.setVisibility(View.GONE);
                	break;
                case R.id.baidu_list:
                	lyt_frm_mapView.setVisibility(View.GONE);
                	lv_store.setVisibility(View.VISIBLE);
                	screening_layout.setVisibility(View.VISIBLE); //显示筛选
                	bottom_layout.setVisibility(View.VISIBLE); //显示底部布局
					break;
			}
		}
		
	}

	/**
	 * Builds a custom info window that shows company name and job, and opens the matching detail
	 * screen when clicked.
	 */
	AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {
		@Override
		public View getInfoWindow(final Marker marker) {
			MapMarkerObject mapMarker = (MapMarkerObject) marker.getObject();
			// Only the first datum on the marker is shown, cast to RecruitmentItemBean.
			Serializable markerBean = mapMarker.getMarkerDatas().get(0);
			final RecruitmentItemBean bean = (RecruitmentItemBean)markerBean;
			View infoWindow = LayoutInflater.from(CityWideRecruitmentActivity.this).inflate(R.layout.baidu_map_pop_top, null);
			TextView tv_name = (TextView)infoWindow.findViewById(R.id.pop_name);
			TextView tv_adress = (TextView)infoWindow.findViewById(R.id.pop_adress);
			ImageView img = (ImageView) infoWindow.findViewById(R.id.pop_pic);
			img.setVisibility(View.GONE);

			tv_name.setText(bean.getCompanyName());
			// The address slot of the popup layout holds the job name.
			tv_adress.setText(bean.getJobName());


			infoWindow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hides the window before leaving, so it is closed when the user returns.
					marker.hideInfoWindow();

					Intent intent = null;
					if (!AppTools.isEmptyString(bean.getResumeId())) {//简历id不为空
						intent = new Intent(CityWideRecruitmentActivity.this, ResumeDetailActivity.class);
						intent.putExtra("resumeid",bean.getResumeId());
					}else {//简历id为空，则跳到招聘信息详情
						intent = new Intent(CityWideRecruitmentActivity.this, RecruitmentDetailActivity.class);
						intent.putExtra("re_id",bean.getReId());
					}
					startActivity(intent);
				}
			});  

			return infoWindow;
		}

		@Override
		public View getInfoContents(Marker marker) {
			// getInfoWindow always returns a view here, so this method's content view is not
			// needed.
			return null;
		}
	};
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down reloads from page 1 through refreshView.
		refreshView();
	}
	/**
	 * 上提顶
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number goes up only when a request is sent.
		if (AppTools.checkNetworkEnable(CityWideRecruitmentActivity.this)) {
			// The page advances only when a request is actually sent, so an offline attempt does
			// not skip a page.
			pageNumber++ ;
	   		 new LoadInformationTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
	   		 // The flag is set before onPostExecute can run on the UI thread, so the task sees it
	   		 // when it finishes.
	   		 isWheatherRefersh = true; //加载更多标志位
	   	}else{
	   		AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
	   		// No task will end the footer animation in this branch, so it is ended here.
	   		mPullToRefreshView.onFooterRefreshComplete();
	   	}
	}
	
	
	/**
	 * Resets paging, empties the list, clears markers and reloads page 1 when the network is
	 * available.
	 */
	private void refreshView(){
		pageNumber=1;
		storeBeanList.clear();	
		storeAdapter.notifyDataSetChanged();
		//重置地图重复使用导致数据重复
		if (bMapFrm.getaMap() != null){
			bMapFrm.getaMap().clear();
	        bMapFrm.initLocation();
	     }	
		
		if (AppTools.checkNetworkEnable(CityWideRecruitmentActivity.this)) {			
			new LoadInformationTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			if(loading!=null){
				loading.show();
			}
		}else{
			AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
		}
		// The header animation ends after 1000 ms whether or not the request has finished.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	
	/**
	 * 获取四宫格数据
	 *
	 */
	private class ItemBeanTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();

			List<String> ignoreSignParams = new ArrayList<String>();
			
			// No parameters are sent; the call selects the "onecity_cat" action on "oneCity.php".
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "oneCity.php", "onecity_cat",false);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closes the dialog that initData opened for this request.
			if (loading!=null&&loading.isShowing()) {
				loading.dismiss();
			}
			if (!AppTools.isEmptyString(result)) {
				// Strips a UTF-8 byte order mark so the text parses as JSON.
				result = AppTools.removeUtf8_BOM(result);
				
				try {
					JSONObject jsonobject = new JSONObject(result);
					if (!jsonobject.isNull("data")) {
						JSONArray jsonstr = jsonobject.getJSONArray("data");
						List<CityWideItemBean> itemList = new ArrayList<CityWideItemBean>();
						int count = jsonstr.length();
						for (int i = 0; i < count; i++) {
							CityWideItemBean bean = new CityWideItemBean(jsonstr.getJSONObject(i));
							// Only categories whose parent id is "5" go into the grid.
							if (bean.getParentCgryId().equals("5")) {
								itemList.add(bean);
							}
						}
						//默认选中第一个分类并加载信息列表
						if (itemList!=null&&itemList.size()>0) {
							cat = itemList.get(0).getCgryid();
							baidu_list.setText("附近"+itemList.get(0).getCgryName());
							new LoadInformationTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
							if(loading!=null){
								loading.show();
							}
						}
						
						// The grid data is replaced only when "data" is present; a JSON error
						// leaves the previous categories in place.
						itemBeanList.clear();
						itemBeanList.addAll(itemList);
						icoAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 获取信息列表
	 */
	private class LoadInformationTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();

			List<String> ignoreSignParams = new ArrayList<String>();
			//判断类型根据类型给参数
			if (cat.equals("15")) {
				paramMap.put("work_type","1");
				paramMap.put("is_factory","0");
			}else if (cat.equals("16")) {
				paramMap.put("work_type","0");
				paramMap.put("is_factory","0");
			}else if (cat.equals("64")) {
				paramMap.put("work_type","2");
				paramMap.put("is_factory","0");
			}else if (cat.equals("65")) {
				paramMap.put("is_factory","1");
			}
			
			// positionId is empty and sexId is "0" until the user picks filters.
			paramMap.put("wcsid",positionId);
			paramMap.put("sex",sexId); //男女不限
			paramMap.put("provid",Home.provid);
			paramMap.put("cityid",Home.cityId);
			// areaid is sent only when one is set; provid and cityid are always sent.
			if(!AppTools.isEmptyString(Home.areaid)){
		   		paramMap.put("areaid",Home.areaid);
		   	}
	   	    // With 15 rows per page, pageNumber selects which group of 15 the server returns.
	   	    paramMap.put("page",pageNumber);
	   	    paramMap.put("pageSize",15); //每页显示数据为15条
			return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "recruitment_findwork_list", false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A pull-up load ends the footer animation; any other load dismisses the loading
			// dialog.
			if (isWheatherRefersh) {
	 			isWheatherRefersh = false;
	 			mPullToRefreshView.onFooterRefreshComplete();
	 		}else {
	 			if (loading!=null && loading.isShowing()) {
	 				loading.dismiss();
	 			}
	 		}
			if (!AppTools.isEmptyString(result)) {
				result = AppTools.removeUtf8_BOM(result);

				try {
					JSONObject jsonobject = new JSONObject(result);
					List<RecruitmentItemBean> list = new ArrayList<RecruitmentItemBean>();
					// A missing or empty "info" array leaves list empty, which is handled below.
					if (!jsonobject.isNull("info")) {
						JSONArray jsonstr = jsonobject.optJSONArray("info");
						if (jsonstr.length() > 0) {
							int count=jsonstr.length();
							
							for (int i = 0; i < count; i++) {
								final RecruitmentItemBean recruitmentBean = new RecruitmentItemBean(jsonstr.optJSONObject(i));
								list.add(recruitmentBean);
								// Each row gets its own thread that adds a marker at the row's
								// coordinates, using the selected category's pointer image.
								new Thread(new Runnable() {
			   						@Override
			   						public void run() {
			   							
			   							Bundle bundle = new Bundle();
			   							bundle.putSerializable("storeBean", recruitmentBean);
			   							LatLng latLng = new LatLng(recruitmentBean.getLatitude(),recruitmentBean.getLongitude());

										String url = itemBeanList.get(preIndex).getPointerimg();
										bMapFrm.addInfosOverlay(addOverlay, url, latLng, recruitmentBean);
		
			   						}
			   					}).start();     
								
							}
							// Rows are appended, so pages accumulate until refreshView or a
							// category tap clears them.
							storeBeanList.addAll(list);
							storeAdapter.notifyDataSetChanged();
						}
					}

					// No rows: page 1 shows the empty view, while later pages only show a toast.
					if (list.size()<=0) {
						storeAdapter.notifyDataSetChanged();
						if (pageNumber == 1) {
							AppTools.showToast(getApplicationContext(), "抱歉没有数据");
							loadView.showEmpty("暂无数据"); //显示空数据界面
						}else {
							AppTools.showToast(getApplicationContext(), "抱歉没有更多数据");
						}
					}else {
						// Rows arrived, so the load tip view is hidden.
						loadView.hide(); //隐藏界面
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
