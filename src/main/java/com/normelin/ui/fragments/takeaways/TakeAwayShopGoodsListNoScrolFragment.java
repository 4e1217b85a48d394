/*
 * Shows a takeaway store's goods in two panes: a category ListView and a RecyclerView of the
 * chosen category's goods, inside a PullLoadView. Arguments supply a store id and an optional good
 * id, and initData fetches the categories. It then calls loadClassGoodsInfo for the category
 * holding that good, or for the first category, and scrolls to the good if one was given. Each
 * fetched goods list is kept per class id, so choosing that category again skips the request.
 * Pulling past either end of the goods list moves to the next or previous category. A vouchers bar
 * is shown only when goods are listed.
 */
package com.normelin.ui.fragments.takeaways;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.VouchersRechargeActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.interfaces.ITakeawayRefreshShopCartView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayFoodAdapter;
import com.normelin.ui.adapters.takeaways.TakeAwayFoodNoScrolAdapter;
import com.normelin.ui.adapters.takeaways.TakeAwayFoodsTypeNoScrolAdapter;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.GetAllTkotClassResponse;
import com.alrevex.bean.takeaway.GetTkotGoodsByClassResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.StringUtil;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.alrevex.widget.lzy.PullLoadView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * The host activity must implement TakeAwayFoodAdapter.Callback, because onAttach casts it and
 * loadClassGoodsInfo calls it after every successful load.
 */
public class TakeAwayShopGoodsListNoScrolFragment extends BaseFragment implements
		TakeAwayFoodsTypeNoScrolAdapter.Callback, View.OnClickListener, PullLoadView.OnFooterRefreshListener, HeaderScrollHelper.ScrollableContainer,
		PullLoadView.OnHeaderRefreshListener {
	
	/**
	 * Initial value until a category is chosen or the first category is loaded; the goods
	 * container's retry click sends it as a string class id.
	 */
	private int classId = -100;
	
	/**
	 * Good to scroll to; when non-empty, initData requests goods by this id with an empty class id
	 * instead of loading the first category.
	 */
	private String goodId = "";

	private ListView mFoodTypeListView;

	private RecyclerView mFoodRecyclerView;

	private LinearLayout mLookVouchersLayout;

	private LinearLayout mLoginLookVouchersLayout;

	private LinearLayout contentLayout;
	
	private LinearLayout mVouchersLayout;
	
	private TextView mMineVouchersTextView;

	private TextView mGoToRecharge;

	private TextView mLoginLookTextView;
	
	private TextView mLoginGoToRecharge;
	
	/**
	 * Created on first call to getSubScrollable and reused afterwards.
	 */
	private HeaderScrollHelper.ScrollableContainer mSubScrollable;

	private TakeAwayFoodsTypeNoScrolAdapter mFoodTypeAdapter;

	private TakeAwayFoodNoScrolAdapter mFoodAdapter;

	private TakeAwayFoodAdapter.Callback mFoodAdapterCallback;

	private LinearLayoutManager mFoodLayoutManager;
	
	private PullLoadView pullView;
	
	/**
	 * 全部父类 TAG
	 */
	private final String ALL_TLO_CLASS_TAG = "all_tlo_class_tag";

	/**
	 * 根据 classId 获取商品 TAG
	 */
	private final String CLASSID_GOODS_TAG = "classid_goods_tag";

	/* 两款布局切换 */
	private MBaseLayoutContainer mBaseLayoutContainer, classGoodsLayoutContainer;

	/**
	 * Goods of the category on screen; read by onResume's cache refresh, setStoreStatus and
	 * findGoodPositionFromList, and stays null until a goods request succeeds.
	 */
	private List<GetTkotGoodsByClassResponse.Goods> goodsList;
	
	/**
	 * Optional listener set by the host; null is allowed and checked before use.
	 */
	private ITakeawayRefreshShopCartView refreshShopCartView;
	
	// 商家 id
	private String mStoreId;
	
	/**
	 * 当前类商品缓存数据
	 */
	private Map<Integer, List<GetTkotGoodsByClassResponse.Goods>> classGoodsCacheMap; 
	
	/**
	 * Set by moToPosition when the target lies below the visible rows; the scroll listener then
	 * pins the row at index mIndex to the top and clears this flag.
	 */
	private boolean moveState = false;
	
	private int mIndex = 0;
	
	/**
	 * Both ids go into the arguments that getViews reads; loading starts only if the store id is
	 * non-empty.
	 */
	public static TakeAwayShopGoodsListNoScrolFragment getIntent(String storeId, String goodId) {
		TakeAwayShopGoodsListNoScrolFragment mFragment = new TakeAwayShopGoodsListNoScrolFragment();
		Bundle bundle = new Bundle();
		bundle.putString("key_store_id", storeId);
		bundle.putString("key_goodid", goodId);
		mFragment.setArguments(bundle);
		return mFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_take_away_shop_goods_list_no_scrol, container, false);
		// getViews also reads the arguments and starts the category request, so loading begins
		// inside onCreateView.
		getViews(view);
		return view;
	}

	public void setRefreshShopCartViewCallBack(ITakeawayRefreshShopCartView refreshShopCartView) {
		this.refreshShopCartView = refreshShopCartView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so this callback is set before getViews passes it to
		// the goods adapter; an activity that doesn't implement the interface fails here with
		// ClassCastException.
		mFoodAdapterCallback = (TakeAwayFoodAdapter.Callback) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		/* 根据购物车缓存刷新列表信息 */
		TakeAwayShopCartCache.refreshNoScrollStoreCacheDataCategory(goodsList, mStoreId);
		if (mFoodTypeAdapter != null) {
			mFoodTypeAdapter.notifyDataSetChanged();
		}
		if (mFoodAdapter != null) {
			mFoodAdapter.notifyDataSetChanged();
		}
		
		// Runs on every resume, so login state and voucher balance are read again each time the
		// fragment comes back to the foreground.
		initPersonInfo();
	}
	
	private void initLayoutContainer() {
		// Wraps the whole content area; its retry click calls refreshSetData with the current ids,
		// which reloads the categories from scratch.
		mBaseLayoutContainer = new MBaseLayoutContainer(contentLayout);
		mBaseLayoutContainer.getMbaseLayout().setLoadingViewProgress(R.layout.mbaselayout_load_animation_old);
		mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View layout, View clickView, IMBaseLayout mbaseLayout) {
				refreshSetData(mStoreId, goodId);
			}
		});
		// Wraps only the goods RecyclerView, so the category list stays visible while one
		// category's goods load or fail; retry reloads the current classId.
		classGoodsLayoutContainer = new MBaseLayoutContainer(mFoodRecyclerView);
		classGoodsLayoutContainer.getMbaseLayout().setLoadingViewProgress(R.layout.mbaselayout_load_animation_old);
		classGoodsLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View layout, View clickView, IMBaseLayout mbaseLayout) {
				loadClassGoodsInfo(classId + "", goodId);
			}
		});
	}

	private void getViews(View view) {
		// 商品类别内容菜单
		mFoodTypeListView = (ListView) view.findViewById(R.id.lv_food_type);
		// 商品列表
		mFoodRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_food);
		// 代金券布局去购买
		mLookVouchersLayout = (LinearLayout) view.findViewById(R.id.look_vouchers_layout);										
		// 我的代金券----
		mMineVouchersTextView = (TextView) view.findViewById(R.id.mine_vouchers_text_view);										
		// 购买按钮
		mGoToRecharge = (TextView) view.findViewById(R.id.go_to_recharge);
		// 未登录查看代金券布局
		mLoginLookVouchersLayout = (LinearLayout) view.findViewById(R.id.login_look_vouchers_layout);	
		// layout only vouchers show
		mVouchersLayout = (LinearLayout) view.findViewById(R.id.ll_vouchers_layout);	
		// 还未登录-----
		mLoginLookTextView = (TextView) view.findViewById(R.id.login_look_text_view);										
		// 未登录购买按钮
		mLoginGoToRecharge = (TextView) view.findViewById(R.id.login_go_to_recharge);
		
		pullView = (PullLoadView) view.findViewById(R.id.pullView);
		
		mGoToRecharge.setOnClickListener(this);
		mLoginGoToRecharge.setOnClickListener(this);
		mLoginLookTextView.setOnClickListener(this);

		this.pullView.setOnFooterRefreshListener(this);
		this.pullView.setOnHeaderRefreshListener(this);
		
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);

		mFoodTypeAdapter = new TakeAwayFoodsTypeNoScrolAdapter(getActivity(), this);
		mFoodTypeListView.setAdapter(mFoodTypeAdapter);
		mFoodTypeListView.addFooterView(View.inflate(getActivity(), R.layout.common_footer, null));
		mFoodLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mFoodRecyclerView.setLayoutManager(mFoodLayoutManager);
		mFoodAdapter = new TakeAwayFoodNoScrolAdapter(getActivity(), mFoodAdapterCallback);
		mFoodRecyclerView.setAdapter(mFoodAdapter);
		// The first onScrolled after a scrollToPosition is where the target row is laid out; e.g.
		// mIndex 20 with first visible 15 gives child 5, and scrolling by its top, say 600 px,
		// lifts it to the top.
		mFoodRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if(moveState) {
            		// Cleared before scrollBy, so the onScrolled fired by that scrollBy does not
            		// adjust again.
            		moveState = false;

					int n = mIndex - mFoodLayoutManager.findFirstVisibleItemPosition();
					if (0 <= n && n < mFoodRecyclerView.getChildCount()) {
						int top = mFoodRecyclerView.getChildAt(n).getTop();
						mFoodRecyclerView.scrollBy(0, top);
					}
            	}
			}
		});
		
		// 初始化两个布局切换
		initLayoutContainer();
		
		// Must exist before any goods response arrives, since loadClassGoodsInfo writes into it.
		classGoodsCacheMap = new HashMap<Integer, List<GetTkotGoodsByClassResponse.Goods>>();
		
		Bundle bundle = getArguments();
		// Without arguments nothing loads until refreshSetData supplies a store id.
		if (bundle != null) {
			mStoreId = bundle.getString("key_store_id");
			goodId = bundle.getString("key_goodid");
			mFoodAdapter.setStoreId(mStoreId);
			initData();
		}
	}
	
	@Override
	public View getScrollableView() {
		return pullView;
	}

	@Override
	public void onCategoryChoose(int classId, int position) {
		// Tells the pull view whether the chosen category is the first one, then ends any pull in
		// progress, since a pull gesture may be what triggered this choice.
		this.pullView.setTopPosition(position == 0 ? true : false);
		this.pullView.onFooterRefreshComplete();
		this.pullView.onHeaderRefreshComplete();
		
		this.classId = classId;
		/* 点击具体的商品类 */
		if (classGoodsCacheMap.containsKey(classId)) {
			goodsList = classGoodsCacheMap.get(classId);
			mFoodAdapter.setData(goodsList, goodId);
			this.pullView.onFooterRefreshComplete();  
			this.pullView.onHeaderRefreshComplete();
		} else {
			// Cache miss: the good id is empty, so the response is shown without scrolling to a
			// specific good.
			loadClassGoodsInfo(classId + "", "");
		}
	}

	public void refreshGoodsList() {
		if (mFoodAdapter != null) {
			mFoodAdapter.notifyDataSetChanged();
		}
	}

	public HeaderScrollHelper.ScrollableContainer getSubScrollable() {
		if (mSubScrollable == null) {
			mSubScrollable = new HeaderScrollHelper.ScrollableContainer() {
				@Override
				public View getScrollableView() {
					return mFoodTypeListView;
				}

				@Override
				public int getStickyHeight() {
					return 0;
				}
			};
		}
		return mSubScrollable;
	}

	/**
	 * Stores both ids but reloads only once the views exist (mFoodAdapter non-null); an empty good
	 * id clears the field yet leaves the adapter's earlier good id in place.
	 */
	public void refreshSetData(String mStoreId, String good_ids) {
		goodId = good_ids;
		this.mStoreId = mStoreId;
		if (mFoodAdapter != null) {
			if (!AppTools.isEmpty(good_ids)) {
				mFoodAdapter.setGoodId(good_ids);
			}
			mFoodAdapter.setStoreId(mStoreId);
			initData();
		}
	}

	private void initPersonInfo() {
		mVouchersLayout.setVisibility(View.GONE);
		// The bar stays hidden while no goods are listed, which includes the time before the first
		// goods response.
		if (mFoodAdapter == null || mFoodAdapter.getItemCount() <= 0) return;
		mVouchersLayout.setVisibility(View.VISIBLE);
		if (AppTools.isLogin()) {
			mLookVouchersLayout.setVisibility(View.VISIBLE);
			mLoginLookVouchersLayout.setVisibility(View.GONE);
			// Logged-in users see the balance from ConsumerApplication; others see the login
			// prompt, whose views lead to toLogin.
			mMineVouchersTextView.setText("您的代金券余额: ¥" + ConsumerApplication.getUserPoints() + ", ");
		} else {
			mLookVouchersLayout.setVisibility(View.GONE);
			mLoginLookVouchersLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void initData() {
		// With no store id nothing is requested and the loading view is not shown.
		if (StringUtil.isEmpty((mStoreId))) {
			return;
		}

		/* 传递父类的值 */
		mFoodTypeAdapter.setStoreId(mStoreId);
		// Cancels any pending category request by tag, so only the latest call's response updates
		// the views.
		ApiManager.cancel(ALL_TLO_CLASS_TAG);

		// 发送请求
		mBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
		
		// Device identifiers are read again on every call and sent with the request, together with
		// the user id.
		String android_id = DeviceUtils.getAndroidId(getActivity());
		String device_no = DeviceUtils.getSerialNumber(getActivity());
		String imei_id = DeviceUtils.getIMEI(getActivity());
		String mac = DeviceUtils.getLocalMac(getActivity());
		String device_guid = DeviceUtils.getDeviceId(getActivity());
		String installation_id = DeviceUtils.getInstallionId(getActivity());
		String os = "a";
		
		ApiManager.getAllTkotClass(
				mStoreId,
				getUserId(),
				android_id,
				device_guid,
				device_no,
				imei_id,
				mac,
				os,
				installation_id,
				new BaseMetaCallBack<GetAllTkotClassResponse>() {
					@Override
					public void onSuccess(GetAllTkotClassResponse t, int mediaType) {
						// The response is dropped when the fragment is detached or its activity is
						// finishing, so no views of a closed screen are touched.
						if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
							if (t != null && t.getBody() != null) {
								if (t.getBody().size() > 0) {
									mBaseLayoutContainer.showContentView();
									// 设置json数据
									mFoodTypeAdapter.setData(t.getBody());
									
									// 刷新购物车的视图状态
									if (refreshShopCartView != null) {
										refreshShopCartView.refreshShopCartView();
									}

									// 如果 goodid 不为空则直接查询
									// 否则 默认查询第一个
									if (!StringUtil.isEmpty(goodId)) {
										// Requests by good id alone; loadClassGoodsInfo then
										// highlights the class id returned in the response.
										loadClassGoodsInfo("", goodId);
									} else {
										// No good id: the first category's class id is stored,
										// highlighted, then loaded.
										classId = t.getBody().get(0).getClassid();
										mFoodTypeAdapter.choosePosition(classId);
										loadClassGoodsInfo(classId + "", "");
									}

								} else {
									mBaseLayoutContainer.showEmptyView();
								}
							} else {
								mBaseLayoutContainer.showInternetExceptionView();
							}
						}
					}

					@Override
					public void onError(int errorCode, String errorMessage, int mediaType) {
						mBaseLayoutContainer.showInternetExceptionView();
					}
				}, ALL_TLO_CLASS_TAG);
	}

	/**
	 * 设置商家关闭状态
	 */
	public void setStoreStatus(boolean isStoreClosed) {
		if (mFoodAdapter != null) {
			if(goodsList != null) {
				mFoodAdapter.setData(goodsList, isStoreClosed);
			} else {
				mFoodAdapter.setStoreIsClosed(isStoreClosed);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.go_to_recharge:
			if (getActivity() == null) return;
			toGoToRecharge();
			break;
		// Both login views fall through to the same toLogin call.
		case R.id.login_go_to_recharge: /* 去登陆 */ 
		case R.id.login_look_text_view: /* 登陆 */ 
			toLogin();
			break;
		}
	}

	private void toLogin() {
		if (getActivity() != null) {
			ActivityJumpManager.toJustLogin(getActivity());
		}
	}
	
	private void toGoToRecharge() {
		// Nothing happens when the user is not logged in; the recharge screen is opened with an
		// amount of 0.0.
		if (AppTools.isLogin()) {
			VouchersRechargeActivity.intoIntent(getActivity(), 0.0d);
		}
	}
	
	private void loadClassGoodsInfo(String child_class_id, String good_id) {
		// Cancelling the earlier goods request means a fast category switch cannot let an older
		// response overwrite the newer list.
		ApiManager.cancel(CLASSID_GOODS_TAG);
		
		classGoodsLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
		
		String android_id = DeviceUtils.getAndroidId(getActivity());
		String device_no = DeviceUtils.getSerialNumber(getActivity());
		String imei_id = DeviceUtils.getIMEI(getActivity());
		String mac = DeviceUtils.getLocalMac(getActivity());
		String device_guid = DeviceUtils.getDeviceId(getActivity());
		String installation_id = DeviceUtils.getInstallionId(getActivity());
		String os = "a";
		
		ApiManager.getTkotGoodsByClass(child_class_id, good_id, mStoreId, getUserId(), android_id, device_guid, device_no,
				imei_id, mac, os, installation_id, new BaseMetaCallBack<GetTkotGoodsByClassResponse>() {
					@Override
					public void onSuccess(GetTkotGoodsByClassResponse t, int mediaType) {
						// Pull indicators are ended before the detach check, so they end even when
						// the response is then ignored.
						pullView.onFooterRefreshComplete();
						pullView.onHeaderRefreshComplete();
						if(getActivity() == null || isDetached() || t == null) return;
						if (!getActivity().isFinishing()) {
							if (t.getBody() != null && t.getBody().size() > 0) {
								classGoodsLayoutContainer.showContentView();

								// Only the first entry of the body is used, both for its goods and
								// for its class id.
								goodsList = t.getBody().get(0).getGoodsList();
								
								// 将goods数据写入缓存
								TakeAwayShopCartCache.refreshNoScrollStoreCacheDataCategory(goodsList, mStoreId);
								
								if (mFoodTypeAdapter != null) {
									mFoodTypeAdapter.notifyDataSetChanged();
								}
								// 按商品类别缓存商品列表
								classGoodsCacheMap.put(t.getBody().get(0).getClassid(), goodsList);
								
								mFoodAdapterCallback.onFoodSelectChange();
								
								// The good_id parameter decides whether to scroll, while the
								// adapter always gets the goodId field; category loads from
								// onCategoryChoose pass an empty parameter and so never scroll.
								if (!StringUtil.isEmpty(good_id)) {
                                    mFoodTypeAdapter.choosePosition(t.getBody().get(0).getClassid());
                                    mFoodAdapter.setData(goodsList, goodId);
									// Runs after setData so the list being searched and scrolled
									// is the one just shown.
									moToPosition(good_id);
								} else {
									mFoodAdapter.setData(goodsList, goodId);
								}
								initPersonInfo();

							} else {
								classGoodsLayoutContainer.showEmptyView();
							}
						}
					}

					@Override
					public void onError(int errorCode, String errorMessage, int mediaType) {
						classGoodsLayoutContainer.showInternetExceptionView();
						pullView.onFooterRefreshComplete();
						pullView.onHeaderRefreshComplete();
					}
				}, CLASSID_GOODS_TAG);
	}
	
    /**
     * 查找 good 在商品列表中的位置
     * @param goodId
     * @return 下标从 0 开始; 列表为空或 goodId 为空时返回 -1, 找不到时返回最后一个下标
     */
    private int findGoodPositionFromList(String goodId) {
        int pos = -1;
        if(goodsList == null || AppTools.isEmpty(goodId)) {
            return pos;
        }
        for(GetTkotGoodsByClassResponse.Goods f: goodsList) {
            pos ++;
            // Ids are compared as strings, so a good whose goods id is 42 matches "42"; with three
            // goods and no match the loop leaves pos at 2, the last index.
            if(f != null && goodId.equals(f.getGoodsid() + "")) {
                return pos;
            }
        }
        return pos;
    }
    
    /**
     * With rows 3 to 8 visible, a target at 2 scrolls straight to it, a target at 5 scrolls by
     * child 2's top to reach the top edge, and a target at 12 first scrolls it into view and
     * leaves the scroll listener to pin it to the top.
     */
    private void moToPosition(String goodId) {
        int firstPos = mFoodLayoutManager.findFirstVisibleItemPosition();
        int lastPos = mFoodLayoutManager.findLastVisibleItemPosition();
        int moPos = findGoodPositionFromList(goodId);
        if(moPos <= firstPos) {
        	mFoodRecyclerView.scrollToPosition(moPos);
        } else if(moPos <= lastPos){
        	int top = mFoodRecyclerView.getChildAt(moPos - firstPos).getTop();
        	mFoodRecyclerView.scrollBy(0, top);
        } else {
        	mIndex = moPos;
        	mFoodRecyclerView.scrollToPosition(moPos);
             //这里这个变量是用在RecyclerView滚动监听里面的
            moveState = true;
        }
    }
    
	/**
	 * Event-bus handler for cart changes; redraws both adapters so category and goods counts match
	 * the cart.
	 */
	@Subscriber(tag = "tag_takeaway_cart_change")
	private void refreshCategoryNum(boolean refresh) {
		if (mFoodTypeAdapter != null) {
			mFoodTypeAdapter.notifyDataSetChanged();
		}
		if (mFoodAdapter != null) {
			mFoodAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFooterRefresh(PullLoadView view) {
		// Pulling up on the last category does nothing; otherwise the next category is loaded or
		// taken from the cache, then highlighted in the category list.
		if(mFoodTypeAdapter.getCurrentPosition() == mFoodTypeAdapter.getCount() - 1) {
			return;
		}
		int nestPosition = mFoodTypeAdapter.getNestPosition();
		onCategoryChoose(mFoodTypeAdapter.getCategoryList().get(nestPosition).getClassid(), nestPosition);
		mFoodTypeAdapter.choosePosition(mFoodTypeAdapter.getCategoryList().get(nestPosition).getClassid());
	}

	@Override
	public void onHeaderRefresh(PullLoadView view) {
		// Pulling down on the first category does nothing; otherwise the previous category is
		// shown the same way.
		if(mFoodTypeAdapter.getCurrentPosition() == 0) {
			return;
		}
		int lastPosition = mFoodTypeAdapter.getLastPosition();
		onCategoryChoose(mFoodTypeAdapter.getCategoryList().get(lastPosition).getClassid(), lastPosition);
		mFoodTypeAdapter.choosePosition(mFoodTypeAdapter.getCategoryList().get(lastPosition).getClassid());
	}

	@Override
	public int getStickyHeight() {
		return 0;
	}
}
