/*
 * Right-hand panel with two tabbed, paged lists: one of factories and one of their goods. It also
 * toggles between full and half screen. Owners fill a list with refresh* for the first page and
 * append* for later pages. Each call also ends the footer load and turns load-more on or off
 * depending on whether rows arrived, and per-list counters track how many pages are shown. Tab
 * changes, item taps, footer pulls and the size toggle are reported through the Callback set with
 * setCallback. With no callback set, these go unreported, and item taps do not toggle the size.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.factories.FactoryCityAdapter;
import com.normelin.ui.adapters.factories.FactoryCityGoodsAdapter;
import com.alrevex.bean.factories.CityFactoryGoods;
import com.alrevex.bean.factories.FactorySearchIndexItem;

import java.util.List;

/**
 * 类功能描述：地图找工厂 右侧列表View 用于显示工厂 及 对应的商品
 */
public class CityFactoryDataView extends RelativeLayout implements View.OnClickListener, FactoryCityAdapter.Callback, FactoryCityGoodsAdapter.Callback{

	/**
	 * Tab ids passed to switchItem and returned by getCurrrentItemType.
	 */
	public static final int TYPE_FACTORY = 1;
	public static final int TYPE_GOODS = 2;
	
	private ListView mFactoryListView;
	private ListView mGoodsListView;
	private LinearLayout mFactoryTipLinearLayout;
	private LinearLayout mGoodsTipLinearLayout;
	private PullToRefreshView mFactoryPullView;
	private PullToRefreshView mGoodsPullView;
	
	private RelativeLayout mFactoryMenuRL;
	private RelativeLayout mGoodsMenuRL;
	private RelativeLayout mFactoryRL;
	private RelativeLayout mGoodsRL;
	private TextView mFactoryMenuTV;
	private TextView mGoodsMenuTV;
	private View mFactoryMenuView;
	private View mGoodsMenuView;
	
	private ImageView mControllerImageView;
	private RelativeLayout mControllerRL;
	
	/**
	 * Starts at 0, which matches neither tab, so the first switchItem call from initView passes
	 * the same-tab check.
	 */
	private int mCurrrentItemType;
	private final int COLOR_SELECT = 0xFFFF3C2C;
	private final int COLOR_DEFAULT = 0xFF333333;
	
	public int getCurrrentItemType() {
		return mCurrrentItemType;
	}

	// 挂载列表数据适配器
	private FactoryCityAdapter mFactoryAdapter;
	
	private FactoryCityGoodsAdapter mGoodsAdapter;

	private Callback mCallback;
	
	/**
	 * Display modes held in mCurrentModel; the view starts in MODEL_FULL.
	 */
	public static final int MODEL_FULL = 1;
	public static final int MODEL_HALF = 2;
	
	private int mCurrentModel = 1;
	/**
	 * Count of pages now shown per list: 0 before any data, 1 after a refresh, plus one for each
	 * non-empty append.
	 */
	private int mFactoryPageSize = 0;
	private int mGoodsPageSize = 0;
	
	public CityFactoryDataView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    initView();
    }
	
	public CityFactoryDataView(Context context, AttributeSet attrs){
		super(context,attrs);
		initView();
	}
	
	public CityFactoryDataView(Context context){
		super(context);
		initView();
	}

	/**
	 * 初始化布局组件
	 */
	private void initView(){
		// Inflated without a parent and then added, so the findViewById calls below search this
		// view's own subtree.
		View view = View.inflate(getContext(), R.layout.layout_city_factory_data, null);
		addView(view);
		mFactoryListView = (ListView)findViewById(R.id.lv_factory);
		mGoodsListView = (ListView)findViewById(R.id.lv_goods);
		mFactoryTipLinearLayout = (LinearLayout)findViewById(R.id.ll_factory_tip);
		mGoodsTipLinearLayout = (LinearLayout)findViewById(R.id.ll_goods_tip);
		mFactoryPullView = (PullToRefreshView)findViewById(R.id.refresh_factory);
		mGoodsPullView = (PullToRefreshView)findViewById(R.id.refresh_goods);
		mFactoryMenuRL = (RelativeLayout)findViewById(R.id.rl_menu_factory);
		mGoodsMenuRL = (RelativeLayout)findViewById(R.id.rl_menu_goods);
		mFactoryRL = (RelativeLayout)findViewById(R.id.rl_factory);
		mGoodsRL = (RelativeLayout)findViewById(R.id.rl_goods);
		mFactoryMenuTV = (TextView)findViewById(R.id.tv_menu_factory);
		mGoodsMenuTV = (TextView)findViewById(R.id.tv_menu_goods);
		mFactoryMenuView = findViewById(R.id.view_menu_factory);
		mGoodsMenuView = findViewById(R.id.view_menu_goods);
		mControllerImageView = (ImageView)findViewById(R.id.iv_controller);
		mControllerRL = (RelativeLayout)findViewById(R.id.rl_controller);
		
		mFactoryAdapter = new FactoryCityAdapter(getContext(), this);
		mFactoryListView.setAdapter(mFactoryAdapter);
		
		mGoodsAdapter = new FactoryCityGoodsAdapter(getContext(), this);
		mGoodsListView.setAdapter(mGoodsAdapter);
		
		mFactoryMenuRL.setOnClickListener(this);
		mGoodsMenuRL.setOnClickListener(this);
		mControllerRL.setOnClickListener(this);
		
		initRefresh();
		
		// This runs during construction, before a callback can be set, so onFactoryTabSelect is
		// not reported for the initial tab.
		switchItem(TYPE_FACTORY);
	}
	
	private void initRefresh() {
		// Only footer load-more is used; pull-down refresh is turned off on both lists.
		mFactoryPullView.setEnablePullTorefresh(false);
		mGoodsPullView.setEnablePullTorefresh(false);
		mFactoryPullView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				if (null != mCallback) {
					mCallback.onFactoryFooterRefresh();
				}
			}
		});
		mGoodsPullView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				if (null != mCallback) {
					mCallback.onGoodsFooterRefresh();
				}
			}
		});
	}
	
	/**
	 * Ends any footer load in progress before setting whether another load is allowed. The refresh
	 * and append methods call it after each page.
	 */
	public void enableFactoryFooterRefresh(boolean enable) {
		mFactoryPullView.onFooterRefreshComplete();
		mFactoryPullView.setEnablePullLoadMoreDataStatus(enable);
	}
	
	public void enableGoodsFooterRefresh(boolean enable) {
		mGoodsPullView.onFooterRefreshComplete();
		mGoodsPullView.setEnablePullLoadMoreDataStatus(enable);
	}
	
	/**
	 * 切换tab
	 * @param itemType
	 */
	private void switchItem(int itemType) {
		// Tapping the tab already shown does nothing: the other list's selection is not cleared
		// and no callback fires.
		if (mCurrrentItemType == itemType) {
			return;
		}
		switch (itemType) {
			case TYPE_FACTORY:
				mCurrrentItemType = TYPE_FACTORY;
				mFactoryMenuTV.setTextColor(COLOR_SELECT);
				mGoodsMenuTV.setTextColor(COLOR_DEFAULT);
				mFactoryMenuView.setVisibility(VISIBLE);
				mGoodsMenuView.setVisibility(GONE);
				mFactoryRL.setVisibility(VISIBLE);
				mGoodsRL.setVisibility(GONE);
				// Leaving the goods tab drops its highlighted row, so that row is no longer marked
				// when the tab is shown again.
				mGoodsAdapter.setCurrentSelectItem(null);
				mGoodsAdapter.notifyDataSetChanged();
				if (mCallback != null) {
					mCallback.onFactoryTabSelect();
				}
				break;
			case TYPE_GOODS:
				mCurrrentItemType = TYPE_GOODS;
				mGoodsMenuTV.setTextColor(COLOR_SELECT);
				mFactoryMenuTV.setTextColor(COLOR_DEFAULT);
				mGoodsMenuView.setVisibility(VISIBLE);
				mFactoryMenuView.setVisibility(GONE);
				mFactoryRL.setVisibility(GONE);
				mGoodsRL.setVisibility(VISIBLE);
				// Likewise, moving to goods drops the factory list's highlighted row.
				mFactoryAdapter.setCurrentSelectItem(null);
				mFactoryAdapter.notifyDataSetChanged();
				if (mCallback != null) {
					mCallback.onGoodsTabSelect();
				}
				break;
		}
	}
	
	/**
	 * 设置 工厂列表数据
	 * @param dataList
	 */
	public void refreshFactoryData(List<FactorySearchIndexItem> dataList) {
		mFactoryAdapter.refreshData(dataList);
		// A refresh always resets paging to the first page, even when the page is empty.
		mFactoryPageSize = 1;
		if (dataList == null || dataList.size() <= 0) {
			enableFactoryFooterRefresh(false);
		} else {
			enableFactoryFooterRefresh(true);
		}
		// The empty tip is shown when the adapter ends up with no rows.
		mFactoryTipLinearLayout.setVisibility(mFactoryAdapter.getCount() > 0 ? GONE : VISIBLE);
	}
	
	/**
	 * 追加其他页码数据
	 * @param dataList
	 */
	public void appendFactoryData(List<FactorySearchIndexItem> dataList) {
		// An empty or null page leaves the rows and page count unchanged and only stops further
		// loads. For example, a refresh, then two non-empty appends and one empty append, gives
		// page 3 with load-more off.
		if (dataList == null || dataList.size() <= 0) {
			enableFactoryFooterRefresh(false);
		} else {
			mFactoryAdapter.appendData(dataList);
			mFactoryPageSize ++;
			enableFactoryFooterRefresh(true);
		}
	}
	
	public void refreshGoodsData(List<CityFactoryGoods> dataList) {
		mGoodsAdapter.refreshData(dataList);
		mGoodsPageSize = 1;
		if (dataList == null || dataList.size() <= 0) {
			enableGoodsFooterRefresh(false);
		} else {
			enableGoodsFooterRefresh(true);
		}
		mGoodsTipLinearLayout.setVisibility(mGoodsAdapter.getCount() > 0 ? GONE : VISIBLE);
	}
	
	public void appendGoodsData(List<CityFactoryGoods> dataList) {
		if (dataList == null || dataList.size() <= 0) {
			enableGoodsFooterRefresh(false);
		} else {
			mGoodsAdapter.appendData(dataList);
			mGoodsPageSize ++;
			enableGoodsFooterRefresh(true);
		}
	}
	
	/**
	 * 获取 工厂数据
	 * @return
	 */
	public List<FactorySearchIndexItem> getFactoryList() {
		return mFactoryAdapter.getData();
	}
	
	/**
	 * 获取 商品数据
	 * @return
	 */
	public List<CityFactoryGoods> getGoodsList() {
		return mGoodsAdapter.getGoodsList();
	}
	
	/**
	 * 获取 工厂当前页码
	 * @return
	 */
	public int getFactoryPageSize() {
		// Returns the count of factory pages now shown, as kept by the refresh and append methods.
		return mFactoryPageSize;
	}
	
	/**
	 * 获取 商品当前页码
	 * @return
	 */
	public int getGoodsPageSize() {
		return mGoodsPageSize;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_menu_factory:
				switchItem(TYPE_FACTORY);
				break;
			case R.id.rl_menu_goods:
				switchItem(TYPE_GOODS);
				break;
			case R.id.rl_controller:
				switchModle();
				break;
		}
	}
	
	/**
	 * 切换显示模式  全屏/半屏
	 */
	private void switchModle(){
		// Toggles between the two modes. Entering half mode shows the close icon and reports
		// dataListHalfScreen; leaving it shows the open icon and reports dataListFullScreen.
		if (mCurrentModel == MODEL_FULL) {
			mCurrentModel = MODEL_HALF;
			mControllerImageView.setImageResource(R.drawable.factory_btn_close);
			if (null != mCallback) {
				mCallback.dataListHalfScreen();
			}
		} else {
			mCurrentModel = MODEL_FULL;
			mControllerImageView.setImageResource(R.drawable.factory_btn_open);
			if (null != mCallback) {
				mCallback.dataListFullScreen();
			}
		}
	}

	@Override
	public void onFactoryClick(FactorySearchIndexItem t, boolean isDoubleClick) {
		if (mCallback != null) {
			// A tap in full mode first drops to half mode, which fires dataListHalfScreen before
			// onFactoryClick. With no callback set, the tap changes nothing.
			if (mCurrentModel == MODEL_FULL) {
				switchModle();
			}
			mCallback.onFactoryClick(t, isDoubleClick);
		}
	}
	
	public void setCurrentFactoryItem(FactorySearchIndexItem selectItem) {
		// An item not in the list gives a negative position and is ignored, so the current
		// highlight and scroll stay as they are.
		int selectPosition = mFactoryAdapter.getPosition(selectItem);
		if (selectPosition >= 0) {
			mFactoryAdapter.setCurrentSelectItem(selectItem);
			mFactoryListView.smoothScrollToPosition(selectPosition);
			mFactoryAdapter.notifyDataSetChanged();
		}
	}
	public void setCurrentGoodsItem(CityFactoryGoods selectItem) {
		int selectPosition = mGoodsAdapter.getPosition(selectItem);
		if (selectPosition >= 0) {
			mGoodsAdapter.setCurrentSelectItem(selectItem);
			mGoodsListView.smoothScrollToPosition(selectPosition);
			mGoodsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置回调监听
	 * 
	 */
	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}
	
	/**
	 * 类功能描述：监听事件
	 *
	 */
	public interface Callback {
		/**
		 * Receives item taps, with the double-click flag passed on from the adapters, after any
		 * switch to half mode.
		 */
		void onFactoryClick(FactorySearchIndexItem t, boolean isDoubleClick);
		void onGoodsClick(CityFactoryGoods t, boolean isDoubleClick);
		/**
		 * Reported when the mode changes, either from the controller tap or from an item tap in
		 * full mode.
		 */
		void dataListFullScreen();
		void dataListHalfScreen();
		/**
		 * Reported only when the tab actually changes and a callback is set.
		 */
		void onFactoryTabSelect();
		void onGoodsTabSelect();
		/**
		 * Reported when the user pulls the matching list's footer. The footer stays loading until
		 * an append, refresh or enable*FooterRefresh call completes it.
		 */
		void onFactoryFooterRefresh();
		void onGoodsFooterRefresh();
	}

	@Override
	public void onFactoryCityGoodsClick(CityFactoryGoods t, boolean isDoubleClick) {
		if (mCallback != null) {
			// Same full-to-half step as for factory taps, then the goods tap is passed on.
			if (mCurrentModel == MODEL_FULL) {
				switchModle();
			}
			mCallback.onGoodsClick(t, isDoubleClick);
		}
	}
}
