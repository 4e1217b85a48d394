/*
 * Shows the merchant's review screen: a header with the store logo and rating, above a ViewPager
 * of tabs that filter reviews by state. initView builds one GoodsStateBean from each index of the
 * parallel stateId and stateNames arrays. It passes them, together with callBack, to
 * CommentManagementVPAdapter and then binds TabPageIndicator to the pager. The header is filled
 * whenever a page calls callBack.update.
 */
package com.normelin.royal.activity.store;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.store.CommentManagementVPAdapter;
import com.normelin.royal.bean.goods.GoodsStateBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 信誉评价
 */
public class CommentManagementActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_management);
		initView();
	}

	private ImageView iv_logo;
	private RatingBar ratingbar;
	
	private ViewPager viewpager;
	private CommentManagementVPAdapter vpAdapter;
	
	private List<GoodsStateBean> goodsStateList;//数据集合
	/**
	 * Read by index together with stateNames. 3, 2 and 1 are the review_type codes for good,
	 * medium and bad reviews, and 0 goes with "全部".
	 */
	private int[] stateId = new int[] { 0, 3, 2, 1 };//状态id
	private String[] stateNames = new String[] { "全部", "好评","中评", "差评"};
	
	private TabPageIndicator indicator;
	
	private FragmentManager fragmentManager;
	
	private void initView() {
		setTitle("信誉评价");
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		
		goodsStateList = new ArrayList<GoodsStateBean>();
		for(int i =0 ;i< stateId.length ;i++){
			GoodsStateBean bean = new GoodsStateBean();
			bean.setStateId(stateId[i]);
			bean.setStateName(stateNames[i]);
			
			goodsStateList.add(bean);
		}
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// With four tabs, a limit of 4 keeps every page alive, so switching tabs does not rebuild
		// them.
		viewpager.setOffscreenPageLimit(4);
		fragmentManager = getSupportFragmentManager();
		// callBack is set by a field initializer, so it already holds a value here even though it
		// is declared below this method.
		vpAdapter = new CommentManagementVPAdapter(fragmentManager, this, goodsStateList, callBack);
		viewpager.setAdapter(vpAdapter);
		
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		// The adapter is set first because the indicator takes its tabs from the pager's adapter.
		indicator.setViewPager(viewpager);
	}
	/**
	 * 更新商家信息回调函数
	 */
	private CommentManagementFragment.UpdateStoreCallback callBack = new CommentManagementFragment.UpdateStoreCallback() {
		
		@Override
		public void update(String logoUrl, double score) {
			ImageLoader.getInstance().displayImage(logoUrl, iv_logo,ImageLoaderConfig.initDisplayOptions(3));
			// Halving maps a 10-point score onto the bar, for example 7 to 3.5 stars.
			ratingbar.setRating((float)score/2);//改成5级
		}
	};
	
}
