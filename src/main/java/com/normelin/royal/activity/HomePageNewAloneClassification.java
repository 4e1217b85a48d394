/*
 * Lists one store's goods categories in an expandable list of parent categories, each with its
 * subcategories, for the store id passed in the "storeid" extra. initData attaches an adapter to
 * an empty classList, then CategoryTask fetches the categories in the background. It appends the
 * parsed parents to that same list, refreshes the adapter and expands every group. Tapping a group
 * rotates that row's triangle icon, and tapping a child opens the goods screen for that
 * subcategory with the store id, subcategory id and name. With no store id, nothing is requested
 * and the list stays empty.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.HomePageNewAloneClassificationFatherAdapter;
import com.normelin.royal.bean.ClassificationAllBean;
import com.normelin.royal.service.HomeClassificationService;
import com.normelin.royal.service.impl.HomeClassificationSerivceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能：店铺首页分类筛选
 */
public class HomePageNewAloneClassification extends BaseActivity implements View.OnClickListener {
	//列表
	private ExpandableListView lv_classification;
	//父适配器
	private HomePageNewAloneClassificationFatherAdapter adapterFather;
	
	//传递过来的值
	//当前店铺id
	private String storeid = "";
	
	//列表数据源
	private List<ClassificationAllBean> classList;
	//总分类Service
	private HomeClassificationService homeClassificationService;
	//加载提示对话框
	private LoadingDialog loading;
	//动画
	private Animation operatingAnim; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_new_alone_classification);
		
		//获取传递过来的值
		storeid = this.getIntent().getStringExtra("storeid");
		
		initView();
		initData();
	}

	/**初始化视图控件**/
	private void initView(){
		setTitle("请选择分类");
		lv_classification = (ExpandableListView) findViewById(R.id.lv_classification);

	}
	
	/**初始化数据**/
	private void initData(){
		//初始化homeClassificationService
		homeClassificationService = new HomeClassificationSerivceImpl();
		//初始化loading
		loading = new LoadingDialog(this, "加载中...");
		//初始化列表数据源
		classList = new ArrayList<ClassificationAllBean>();
		// The adapter holds this same list instance, so results must be added to classList in
		// place followed by notifyDataSetChanged; assigning a new list would not reach the
		// adapter.
		adapterFather = new HomePageNewAloneClassificationFatherAdapter(this, classList);
		lv_classification.setAdapter(adapterFather);
		
		//请求数据
		if(!AppTools.isEmptyString(storeid)){
			new CategoryTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			if(loading != null){
				loading.show();
			}
		}else
			System.out.println("storeId错误");
		
		//ExpandableListView设置
		lv_classification.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				//旋转图片
				if (parent.isGroupExpanded(groupPosition)) {
					operatingAnim = AnimationUtils.loadAnimation(HomePageNewAloneClassification.this, R.anim.triangle_rotating180);
				} else {
					operatingAnim = AnimationUtils.loadAnimation(HomePageNewAloneClassification.this, R.anim.triangle_rotating);
				}
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				// With fill enabled the icon keeps its final rotated pose instead of snapping back
				// when the animation ends.
				operatingAnim.setFillEnabled(true);// 是否保持动画执行结束后状态
				operatingAnim.setFillAfter(true);// 是否保持动画结束后的转态
				ImageView triangle = (ImageView) v.findViewById(R.id.iv_triangle);
				String ivTag = (String) triangle.getTag();
				// The icon is animated only when its tag string equals this group's gcryid;
				// otherwise the tap just toggles the group.
				if(ivTag.equals(classList.get(groupPosition).getGcryid()))
					triangle.startAnimation(operatingAnim);
				// Returning false lets ExpandableListView carry out its default expand or collapse
				// after the icon animation starts.
				return false;
			}
		});
		
		lv_classification.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				Intent categoryGoodsIntent = new Intent(HomePageNewAloneClassification.this, HomePageNewAloneCategoryDetailGoods.class);
				categoryGoodsIntent.putExtra("storeid", storeid);
				// childPosition indexes straight into the parent's getSonList, so the adapter's
				// child order must match that list.
				categoryGoodsIntent.putExtra("gcryid", classList.get(groupPosition).getSonList().get(childPosition).getGcryid());
				categoryGoodsIntent.putExtra("categoryName", classList.get(groupPosition).getSonList().get(childPosition).getG_catgryname());
				startActivity(categoryGoodsIntent);
				
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * 分类列表请求任务
	 */
	private class CategoryTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {

			LinkedHashMap<String,Object> paramMap = new LinkedHashMap<String,Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("storeid", storeid);
			// Sends the store id to "newHomenav.php" with action "storeCategory", stripping a
			// UTF-8 byte order mark from the reply.
			return AppTools.removeUtf8_BOM(SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "storeCategory", false));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try {
				if(loading != null)
					loading.dismiss();
				if(!AppTools.isEmptyString(result)){
					
					// Parsed parents are appended rather than replacing the list, so each run of
					// the task adds to what is already shown.
					classList.addAll(homeClassificationService.loadClassificationFather(AppTools.removeUtf8_BOM(result)));
					adapterFather.notifyDataSetChanged();
					
					// Expands every group once data has arrived, so the subcategories are visible
					// without tapping their parents.
					if(adapterFather != null && adapterFather.getGroupCount() > 0)
						for(int i = 0;i < adapterFather.getGroupCount(); i++)
							lv_classification.expandGroup(i);
					
				}
			} catch (Exception e) {
				// Any failure, including a parse error, is only printed; the dialog has already
				// been dismissed and the list keeps its earlier contents.
				e.printStackTrace();
			}
		}
	}
}
