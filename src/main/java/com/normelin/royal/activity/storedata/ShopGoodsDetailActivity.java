/*
 * Shows one goods item's header and two tabbed record pages in a ViewPager driven by
 * PagerSlidingTabStrip. One DetailListPager is built for each entry of tabs, each with a type
 * number, but a page's initData runs only the first time that page is shown; hasLoadPager records
 * which pages have been loaded. Header data arrives through an EventBus subscriber tagged
 * "shop_goods_detail_record_tag". A null event shows the error layout, and any other event fills
 * the header views. The activity unregisters from the default EventBus in onDestroy.
 */
package com.normelin.royal.activity.storedata;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.StoreGoodsDetailBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ShopGoodsDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	ViewPager mViewPager;
	PagerSlidingTabStrip mIndicator;
	RelativeLayout layoutNetError, layoutNoData;
	LinearLayout content;
	private String[] tabs = { "商品浏览记录", "商品购买记录" };
	private String gid;
	// 记录ViewPager里显示的数据
	private ArrayList<DetailListPager> mPagerList;
	// 商品ICON
	ImageView goodIcon;
	// 商品名称
	TextView mGoodsName;
	// 商品类型
	TextView mGoodCate;
	// 商品现价
	TextView mNowsPrice;
	// 商品原价
	TextView mOldPrice;
	// 商品下架
	TextView shopDown;
	// 商品数量
	TextView mGoodsNum;
	// 商品分类
	private int category;
	// 判断当前页面是否加载过Adapter
	private ArrayList<Integer> hasLoadPager;
	LinearLayout showPrice;
	LinearLayout showStock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_goods_detail);


		findView();
		// gid must be read before initView, which passes it to every pager.
		gid = this.getIntent().getStringExtra("good_id");
		

		setTitle("商品数据详情");
		initView();
	}


	private void findView() {
		goodIcon = (ImageView) findViewById(R.id.iv_store_goods_icon);
		mNowsPrice = (TextView) findViewById(R.id.tv_now_price);
		mGoodsName = (TextView) findViewById(R.id.goods_name);
		mOldPrice = (TextView) findViewById(R.id.tv_old_price);
		mGoodCate = (TextView) findViewById(R.id.tv_goods_category);
		shopDown = (TextView) findViewById(R.id.shop_down);
		mGoodsNum = (TextView) findViewById(R.id.tv_goods_number);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		layoutNetError = (RelativeLayout) findViewById(R.id.layout_net_error);
		layoutNoData = (RelativeLayout) findViewById(R.id.layout_no_data);
		content = (LinearLayout) findViewById(R.id.content);
		showPrice = (LinearLayout) findViewById(R.id.ll_price);
		showStock = (LinearLayout) findViewById(R.id.ll_much);

	}

	private void initView() {
		mPagerList = new ArrayList<DetailListPager>();
		hasLoadPager = new ArrayList<Integer>();
		for (int i = 0; i < tabs.length; i++) {
			DetailListPager mDetailListPager = new DetailListPager(this, gid,
					i + 1);
			mPagerList.add(mDetailListPager);
		}
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter();
		mViewPager.setAdapter(pagerAdapter);
		mIndicator.setViewPager(mViewPager);
		// With two tabs, a limit of 2 keeps both pages instantiated while the user switches
		// between them.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setCurrentItem(0);
		// The page-change listener is attached only afterwards, so page 0 is loaded here directly
		// and recorded as loaded.
		mPagerList.get(0).initData();
		hasLoadPager.add(0);
		mIndicator.setOnPageChangeListener(this);
	}

	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPagerList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabs[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			DetailListPager mDetailListPager = mPagerList.get(position);
			// Each pager keeps its own root view; it is added to the container on every
			// instantiation and removed in destroyItem.
			container.addView(mDetailListPager.mRootView);
			return mDetailListPager.mRootView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// 判断position在不在hasLoadPager集合里面
		if (hasLoadPager.contains(position)) {// 加载过的页面不需要在重新加载数据
		} else {// 没有加载
			hasLoadPager.add(position);
			mPagerList.get(position).initData();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	@Subscriber(tag = "shop_goods_detail_record_tag")
	public void onEventMainTread(StoreGoodsDetailBean goodsDetailBean) {
		if (goodsDetailBean == null) {
			showErrorLayout();
		} else {
			setTopData(goodsDetailBean);
		}
	}

	// 为顶部的控件设置数据
	private void setTopData(StoreGoodsDetailBean goodsDetailBean) {
		// The off-shelf label is shown, and price and stock are hidden, when is_show is not "1" or
		// is_delete is "1"; this method never restores them.
		if (!goodsDetailBean.body.is_show.equals("1")
				|| goodsDetailBean.body.is_delete.equals("1")) {
			shopDown.setVisibility(View.VISIBLE);
			showPrice.setVisibility(View.GONE);
			showStock.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(goodsDetailBean.body.goods_img,
				goodIcon, ImageLoaderConfig.initDisplayOptions(2));
		HtmlUtil.setTextWithHtml(mGoodsName, goodsDetailBean.body.goodsname);
		mGoodCate.setText(goodsDetailBean.body.category_name);
		mNowsPrice.setText(goodsDetailBean.body.gdiscount);
		mOldPrice.setText(goodsDetailBean.body.price);
		mGoodsNum.setText(goodsDetailBean.body.inventory);
	}


	private void showErrorLayout() {
		layoutNoData.setVisibility(View.GONE);
		content.setVisibility(View.GONE);
		layoutNetError.setVisibility(View.VISIBLE);
	}

	private void showNoData() {
		layoutNoData.setVisibility(View.VISIBLE);
		content.setVisibility(View.GONE);
		layoutNetError.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
