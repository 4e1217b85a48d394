/*
 * Shows one tab of paged orders, either a buyer's (orderType 1) or a store's (orderType 2),
 * filtered by orderState, and runs the per-order actions offered by OrdersAdapter. Data comes in
 * through loadOrderListApi, which lazyLoad, pull-to-refresh and refreshList call, and parseResult
 * appends each page to list, the same list instance the adapter renders. Adapter buttons reach
 * orderCallback, which either opens another screen or shows a confirm dialog whose OK button calls
 * one of the *Api methods; their successful responses go through returnSuccess, which reloads from
 * page 1 when the server reports code 200. Screens started with request code 99 also cause a
 * reload when they come back with RESULT_OK. On the store tab with orderState 3, a bottom bar and
 * EventBus events keep per-order check flags that pick orders for city delivery.
 */
package com.normelin.royal.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.LazyFragment;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.DeliverGoodsActivity;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.activity.modifyprice.ShopModifyPriceActivity;
import com.normelin.royal.adapter.mine.OrdersAdapter;
import com.normelin.royal.alipay.ShoppingPayActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.cityexpress.AppraiseExpressOderActicviy;
import com.elsabex.cityexpress.ConfirmDispatchInfoActivity;
import com.elsabex.cityexpress.ExpressTrackActivity;
import com.elsabex.scan.android.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.alrevex.bean.cityexpress.IntentToDispatchBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.order.OrdersBean;
import com.alrevex.views.dialogs.DialogUtil;
import com.alrevex.views.dialogs.OkCancelTipDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Lint is silenced because the fragment receives its context and filters through a constructor
 * with arguments.
 */
@SuppressLint("ValidFragment")
public class OrdersFragment extends LazyFragment implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{

	/**
	 * Switches between loading, empty and no-network states over orderExpandable, to which
	 * initView links it.
	 */
	private LoadTipView loadView;
	/**
	 * deleteOrderDialog, noLogisticDialog and receiptGoods are each built on first use and later
	 * only shown again. Their OK listeners therefore read the target order from fields that are
	 * set just before show(), not from values captured when the dialog was first built.
	 */
	private Dialog deleteOrderDialog;
	private Dialog noLogisticDialog;
	private Dialog receiptGoods;
	/**
	 * Unlike the dialogs above, this one is rebuilt on every showTipDialog call, so its listener
	 * captures groupPosition directly.
	 */
	private OkCancelTipDialog tipDialog;
	/**
	 * 同城配送
	 */
	private LinearLayout 									llButtomExpressLayout;
	private CheckBox 										cbSelectAll;
	private TextView 										changeSelectAll;
	private TextView 										btnCityExpress;
	
	/**
	 * Scratch list handed to ConfirmDispatchInfoActivity as the "orderInfo" extra. Both the bottom
	 * button and toIntent clear it before filling it, so it never carries orders from an earlier
	 * launch.
	 */
	private ArrayList<IntentToDispatchBean> toDispatchBeanList = new ArrayList<IntentToDispatchBean>();
	private Context context;
	private View thisView;
	private ExpandableListView orderExpandable;

	/**
	 * Wraps the same list object as the list field, so any change to list needs
	 * notifyDataSetChanged to be seen.
	 */
	private OrdersAdapter adapter;

	/**
	 * When the system recreates the fragment it uses this constructor, which leaves context and
	 * the user beans null and orderType and orderState at their defaults of 1 and 0.
	 */
	public OrdersFragment() {

	}

	/**
	 * 1-代表用户，2-代表商家
	 */
	private int orderType = 1;
	/**
	 * 订单状态筛选，作为 osid 传给接口
	 */
	private int orderState = 0;

	/**
	 * Re-created as an empty list in every initView call, so a newly built view always starts
	 * empty and lazyLoad then fetches again.
	 */
	private List<OrdersBean> list;

	private String deleteOrderId; //要吧删除的订单id给保存下来
	private UserInfoBean userInfoBean;
	private UserStoreBean userStoreBean;
	/**
	 * 1-based page sent as "page"; it is reset to 1 by refreshList and onActivityResult and is
	 * raised by onFooterRefresh.
	 */
	private int pageNumber = 1;
	private int pageSize = 15;
	private PullToRefreshView pull_refersh;

	/**
	 * The user and store beans are read once here; later changes to the application's login state
	 * are not seen by this instance.
	 */
	public OrdersFragment(Context context, int orderType, int orderState) {
		this.context = context;
		this.orderType = orderType;
		this.orderState = orderState;
		this.userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
		this.userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached across onCreateView calls. A reused view is detached from
		// its old parent first, because a View can have only one parent and adding it again would
		// throw.
		if (thisView == null) {
			thisView = inflater.inflate(R.layout.fragment_orders, container,
					false);
		} else {
			ViewGroup parent = (ViewGroup) thisView.getParent();
			if (parent != null)
				parent.removeView(thisView);
		}
		// Paired with the unregister call in onDestroy; the @Subscriber methods below only receive
		// events after this line.
		EventBus.getDefault().register(this);
		initView(thisView);
		// isPrepared is set only after initView, so lazyLoad never runs before loadView, list and
		// the adapter exist.
		isPrepared = true;
		lazyLoad();
		return thisView;
	}

	private void initView(View view) {
		pull_refersh = (PullToRefreshView) view.findViewById(R.id.pull_refersh);
		pull_refersh.setOnHeaderRefreshListener(this);
		pull_refersh.setOnFooterRefreshListener(this);
		
		llButtomExpressLayout = (LinearLayout) view.findViewById(R.id.ll_release_express);
		cbSelectAll = (CheckBox) view.findViewById(R.id.cb_select_all);
		btnCityExpress = (TextView) view.findViewById(R.id.btn_city_express);
		changeSelectAll = (TextView) view.findViewById(R.id.cb_text_change);
		// The select-all bar and the city-delivery button exist only on the store tab with state
		// 3; other tabs hide the bar and never attach these listeners.
		if (orderType == 2 && orderState == 3) {
			llButtomExpressLayout.setVisibility(View.VISIBLE);
			cbSelectAll.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The flag is flipped first because setBeanIsSelect reads isSelectAll as well
					// as its argument.
					isSelectAll = !isSelectAll;
					setBeanIsSelect(isSelectAll);
					adapter.notifyDataSetChanged();
					if (isSelectAll) {
						changeSelectAll.setText(getString(R.string.not_select_all));
					} else {
						changeSelectAll.setText(getString(R.string.select_all));
					}
				}

			});
			btnCityExpress.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// An empty list gets its own toast, separate from the case below where orders
					// exist but none is eligible and checked.
					if (list == null || list.size() <= 0) {
						AppTools.showToast(getActivity(), getString(R.string.add_order_to_delivery));
						return;
					}
					toDispatchBeanList.clear();
					getToIntentData();
					// Empty when no order has is_city_deliver "1" and isChecked set, even after
					// select-all, since select-all also checks orders with other is_city_deliver
					// values.
					if (toDispatchBeanList.size() == 0) {
						AppTools.showToast(getActivity(), "亲，请先选择需要同城配送的订单！");
						return;
					}
					Intent intent = new Intent(context, ConfirmDispatchInfoActivity.class);
					intent.putExtra("orderInfo", toDispatchBeanList);
					startActivity(intent);
				}
			});
		} else {
			llButtomExpressLayout.setVisibility(View.GONE);
		}
		orderExpandable = (ExpandableListView) view
				.findViewById(R.id.expandable_order);
		// Universal Image Loader pauses loading both while the list scrolls and while it flings,
		// and resumes it when scrolling stops.
		orderExpandable.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

		list = new ArrayList<OrdersBean>();
		// The adapter gets orderCallback, which connects its buttons to the actions in this
		// fragment.
		adapter = new OrdersAdapter(context, list, orderCallback);
		adapter.setOrderType(orderType);
		orderExpandable.setAdapter(adapter);
		
		loadView = (LoadTipView) view.findViewById(R.id.loadView);
		loadView.setRelevanceView(orderExpandable);

		orderExpandable.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int group, int child, long id) {

				Intent intent = new Intent(context,
						OrderIntoOrderDetailActivity.class);
				// The group index from the click is used on list as is, so list has to stay in
				// step with the adapter's groups.
				intent.putExtra("type", orderType);
				intent.putExtra("orderId", list.get(group).getOrderid());
				// Request code 99 is the shared code that onActivityResult answers with a full
				// reload.
				startActivityForResult(intent, 99);
				return false;
			}
		});
	}
	
	private boolean isSelectAll = false;
	
	/**
	 * Both branches assign the same value, so the net effect is that every order whose
	 * is_city_wide is anything but "0", null included, gets isSelect, and orders with "0" keep
	 * their current flag. For example, an order with is_city_wide "1" and is_city_deliver "0" is
	 * checked by select-all but is later skipped by getToIntentData.
	 */
	private void setBeanIsSelect(boolean isSelect) {
		for (int i = 0; i < list.size(); i ++) {
			if (isSelectAll && "1".equals(list.get(i).is_city_wide) && "1".equals(list.get(i).is_city_deliver)) {
				list.get(i).isChecked = isSelect;
			} else if(!"0".equals(list.get(i).is_city_wide)) {
				list.get(i).isChecked = isSelect;
			}
		}
	}
	
	/**
	 * Appends to toDispatchBeanList without clearing it; the caller clears the list first.
	 */
	private void getToIntentData() {
		for (int i = 0; i < list.size(); i ++) {
			if ("1".equals(list.get(i).is_city_deliver) && list.get(i).isChecked) {
				addToList(list.get(i));
			}
		}
	}
	
	/**
	 * Copies the order id, store, consignee and both address blocks into a dispatch bean. goods is
	 * assigned by reference, not deep-copied.
	 */
	private void addToList(OrdersBean ordersBean) {
		IntentToDispatchBean bean = new IntentToDispatchBean();
		bean.orderid = ordersBean.getOrderid();
		bean.name = ordersBean.consignee_name;
		bean.storeid = ordersBean.getStoreid();
		bean.phone = ordersBean.consignee_mobile;
		
		bean.from_province_id = ordersBean.from_province_id;
		bean.from_city_id = ordersBean.from_city_id;
		bean.from_area_id = ordersBean.from_area_id;
		bean.from_pca = ordersBean.from_pca;
		bean.from_address = ordersBean.from_address;

		bean.to_province_id = ordersBean.to_province_id;
		bean.to_city_id = ordersBean.to_city_id;
		bean.to_area_id = ordersBean.to_area_id;
		bean.to_pca = ordersBean.to_pca;
		bean.to_address = ordersBean.to_address;
		bean.goods = ordersBean.getGoods();
		toDispatchBeanList.add(bean);
	}

	/**
	 * Handles deselection of one row, and also refreshList's reset with -1. Unlike the two
	 * handlers below it has no visibility check, so every registered tab resets its select-all
	 * state when the event is posted.
	 */
	@Subscriber(tag = "store_order_select_all_tag")
	public void updateCheckBox(int groupPosition) {
		isSelectAll = false;
		cbSelectAll.setChecked(false);
		// A negative position only resets the header state; a non-negative one must be a valid
		// index into list.
		if (list.size() >= 0 && groupPosition >= 0) {
			list.get(groupPosition).isChecked = false;
		}
		adapter.notifyDataSetChanged();
		// 选中和全选控制
		if (isSelectAll) {
			changeSelectAll.setText(getString(R.string.not_select_all));
		} else {
			changeSelectAll.setText(getString(R.string.select_all));
		}
	}
	
	/**
	 * groupPosition comes from the adapter and indexes list directly, so it must match the current
	 * list contents. Every live tab receives the event; only the visible one, whose row was tapped,
	 * handles it.
	 */
	@Subscriber(tag = "store_order_change_checkbox_tag")
	public void selectCheckBox(int groupPosition) {
		if (!isVisible)
			return;
		list.get(groupPosition).isChecked = true;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Same rules as selectCheckBox: the position has to index this tab's current list, and hidden
	 * tabs ignore the event.
	 */
	@Subscriber(tag = "store_order_unselect_checkbox_tag")
	public void cancelCheckBox(int groupPosition) {
		if (!isVisible)
			return;
		list.get(groupPosition).isChecked = false;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Posted once a city delivery has been released; each registered tab reloads from page 1.
	 */
	@Subscriber(tag = "release_delivery_order_success_tag")
	public void updateData(String str) {
		refreshList();
	}
	
	/**
	 * Clears the rows before the request, so the list stays empty until the first page arrives. On
	 * the dispatch tab it also resets select-all, because the old check flags leave with the old
	 * rows.
	 */
	public void refreshList(){
		pageNumber = 1;
		list.clear();
		if (orderType == 2 && orderState == 3)
			updateCheckBox(-1);
		adapter.notifyDataSetChanged();
		loadOrderListApi();
	}
	
	/**
	 * Reload triggered by the order-comment event, with the same effect as a pull-down refresh.
	 */
	@Subscriber(tag = "CommentOrder_RefreshOrderListTag")
	private void commentOkrefreshList(String str) {
		refreshList();
	}

	private boolean isPrepared = false;

	@Override
	protected void lazyLoad() {
		// Runs only once the view exists and the tab is visible; onCreateView calls it after
		// setting isPrepared, and LazyFragment is expected to call it on visibility changes.
		if (!isPrepared || !isVisible) {
			return;
		}
		// A tab that already holds rows is not reloaded when it becomes visible again; only an
		// empty list triggers a fetch.
		if (list != null && list.size() > 0) {
			return;
		}
		list.clear();
		loadOrderListApi();
	}

	/**
	 * Single-order version of the bottom button: it sends exactly one dispatch bean, whatever the
	 * check flags are.
	 */
	private void toIntent(int groupPosition) {
		toDispatchBeanList.clear();
		addToList(list.get(groupPosition));
		Intent intent = new Intent(context, ConfirmDispatchInfoActivity.class);
		intent.putExtra("orderInfo", toDispatchBeanList);
		startActivity(intent);
	}
	
	/**
	 * Shown from deliverCity for orders with is_city_wide "0" and is_city_deliver "1"; confirming
	 * goes on to toIntent for that same position.
	 */
	public void showTipDialog(final int groupPosition) {
		tipDialog = DialogUtil.getOkCancelTipDialog(context,
				getString(R.string.city_express_title_tip),
				getString(R.string.city_express_content_order),
				getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toIntent(groupPosition);
						tipDialog.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tipDialog.dismiss();
					}
				}, true);
		if (tipDialog != null)
			tipDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		// Only code 99 with RESULT_OK reloads. Detail, pay, deliver, modify-price and
		// additional-comment screens all use 99, while other results leave the list as it is.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 99) {
			pageNumber = 1;
			list.clear();
			adapter.notifyDataSetChanged();
			loadOrderListApi();
		}
	}

	private Dialog myDialog;

	/**
	 * Order id read by the reused postpone dialog's OK listener, set on each call before the
	 * dialog shows.
	 */
	private String postPoneShipOrderid = "";

	// 无物流发货对话框复用，记录当前操作的订单位置
	private int noLogisticGroupPosition;

	@SuppressLint("InflateParams")
	private void showDeleteOrderDialogDialog(String orderid) {
		// Stored before show() because a reused dialog's listener reads deleteOrderId and not the
		// argument.
		deleteOrderId = orderid;
		if (deleteOrderDialog != null) {
			deleteOrderDialog.show();
		} else {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_tv, null);
			TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
			tv_tishi.setText("删除订单后，将无法查看和评价本订单，您确定要删除吗？");
			deleteOrderDialog = com.normelin.royal.util.DialogUtil.createOkCancleNoTitleDialog(view,
					getActivity(), true, "取消", "确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteOrderDialog.dismiss();
							delOrderApi(deleteOrderId);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteOrderDialog.dismiss();
						}
					});
			deleteOrderDialog.show();
		}
	}
	
	@SuppressLint("InflateParams")
	private void showNoLogistic(final int groupPosition) {
		noLogisticGroupPosition = groupPosition;
		if (noLogisticDialog != null) {
			noLogisticDialog.show();
		} else {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_tv, null);
			TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
			tv_tishi
					.setText("您确定要发货吗？只有当您发货，然后买家确认收货后，您才能收到订单的钱。");
			noLogisticDialog = com.normelin.royal.util.DialogUtil.createOkCancleNoTitleDialog(view,
					getActivity(), true, "取消", "确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							noLogisticDialog.dismiss();
							noLogisticApi(noLogisticGroupPosition);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							noLogisticDialog.dismiss();
						}
					});
			noLogisticDialog.show();
		}
	}
	
	@SuppressLint("InflateParams")
	private void showReceiptGoods(final int groupPosition) {
		// Both receipt dialogs share receiptGoodsgroupPosition, so whichever was shown last sets
		// the row that gets confirmed.
		this.receiptGoodsgroupPosition = groupPosition;
		if (receiptGoods != null) {
			receiptGoods.show();
		} else {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_tv, null);
			TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
			tv_tishi.setGravity(Gravity.CENTER);
			tv_tishi
					.setText("是否要确定收货？");
			receiptGoods = com.normelin.royal.util.DialogUtil.createOkCancleNoTitleDialog(view,
					getActivity(), true, "取消", "确认收货",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							receiptGoods.dismiss();
							confirmReceiveOrderApi(receiptGoodsgroupPosition);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							receiptGoods.dismiss();
						}
					});
			receiptGoods.show();
		}
	}

	/**
	 * Position in list read when either receipt dialog is confirmed; confirmReceiveOrderApi turns
	 * it into an order id only at that moment.
	 */
	private int receiptGoodsgroupPosition;
	private Dialog receiptGoodsDialog;
	/**
	 * Variant for orders with a refund in progress (after_sale_status 1) that warns the refund
	 * request will be withdrawn; confirming sends the same receive request as showReceiptGoods.
	 */
	private void showReceiptGoodsDialog(final int groupPosition) {
		this.receiptGoodsgroupPosition = groupPosition;
		if (receiptGoodsDialog != null) {
			receiptGoodsDialog.show();
		} else {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_tv, null);
			TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
			tv_tishi.setText("当前订单有退款正在处理，确认收货会自动撤销退款申请，是否继续？");
			receiptGoodsDialog = com.normelin.royal.util.DialogUtil.createOkCancleNoTitleDialog(view,
					getActivity(), true, "取消", "继续",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							receiptGoodsDialog.dismiss();
							confirmReceiveOrderApi(receiptGoodsgroupPosition);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							receiptGoodsDialog.dismiss();
						}
					});
			receiptGoodsDialog.show();
		}
	}
	
	@SuppressLint("InflateParams")
	private void showPostPoneShipDailog(final int orderType,final String orderid) {
		postPoneShipOrderid = orderid;
		if(myDialog != null){
			myDialog.show();
		}else{
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_post_pone_ship, null);
			final RadioButton rb_three_day = (RadioButton) v
					.findViewById(R.id.rb_three_day);
			final RadioButton rb_five_day = (RadioButton) v
					.findViewById(R.id.rb_five_day);
			final RadioButton rb_seven_day = (RadioButton) v
					.findViewById(R.id.rb_seven_day);
			// Buyers get only the 3-day option. The check runs only when the dialog is first
			// built, which holds because orderType is fixed for the fragment.
			if (orderType==1) {
				rb_five_day.setVisibility(View.GONE);
				rb_seven_day.setVisibility(View.GONE);
			}
			myDialog = com.normelin.royal.util.DialogUtil.createOkCancleDialog2(v, getActivity(),
					"请选择你要延期的时间", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Maps the checked radio button to "3", "5" or "7", sent as optime.
							String days = "";
							if (rb_three_day.isChecked()) {
								days = "3";
							}else if (rb_five_day.isChecked()) {
								days = "5";
							}else if (rb_seven_day.isChecked()) {
								days = "7";
							}
							// With no option checked the dialog stays open and shows a toast; it
							// closes only when a request is about to be sent.
							if (AppTools.isEmptyString(days)){
								AppTools.showToast(getActivity(), "请选择延期时间");
							} else {
								myDialog.dismiss();
								postPoneShipApi(postPoneShipOrderid,days);
							}
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
			myDialog.show();
		}
	}
	
	/**
	 * Builds the list request for the current page. Buyers are identified by login id and stores
	 * by Home.storid; if the needed id is empty, or the store id is "0", idvalue is sent as an
	 * empty string. rolesid and osid carry orderType and orderState.
	 */
	private void loadOrderListApi(){
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		String idvalue = "";
		if(orderType == 1 && !AppTools.isEmptyString(AppTools.getLoginId())){
			idvalue = AppTools.getLoginId();
		} else if(orderType == 2 && !AppTools.isEmptyString(Home.storid) && !Home.storid.equals("0")){
			idvalue = Home.storid;
		}
		paramMap.put("idvalue", idvalue);
		paramMap.put("rolesid", orderType + "");
		paramMap.put("pageSize", pageSize + "");
		paramMap.put("page", pageNumber + "");
		paramMap.put("osid", orderState + "");
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", "2");
		// Called with the full parameter map, after every other entry has been put.
		Util.generateKey(paramMap);
		// The full-screen loading state shows only for the first page; later pages rely on the
		// pull view's footer indicator.
		if(pageNumber == 1)
			loadView.showLoading();
		OkHttpClientManager.postAsyn(ConstantsShopping.getOrderList,new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						// The response can arrive after the fragment has left its activity;
						// touching views or resources then is skipped.
						if (getActivity() == null
								|| getActivity().isFinishing()
								|| isDetached())
							return;
						
						// Rolls back the increment from onFooterRefresh, so the next footer pull
						// asks for the same page again. Page 1 is never lowered.
						if (pageNumber > 1)
							pageNumber--;
						pull_refersh.onHeaderRefreshComplete();
						pull_refersh.onFooterRefreshComplete();
						loadView.showNetworkNo();
					}
					@Override
					public void onResponse(String response) {
						if (getActivity() == null
								|| getActivity().isFinishing()
								|| isDetached())
							return;
						
						// Both indicators are completed whichever pull started the request, since
						// a request does not record its origin.
						pull_refersh.onHeaderRefreshComplete();
						pull_refersh.onFooterRefreshComplete();
						parseResult(response);
					}
				}, paramMap);

	}
	
	/**
	 * Reads the meta block; code 200 appends the body's orders and 201 means no data. Any other
	 * code, or a null meta, leaves the screen as it is. Only a JSONException is caught here.
	 */
	private void parseResult(String response) {
		Gson gson = new Gson();
		try {
			JSONObject object = new JSONObject(response);
			ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
			if (responMetaBean != null) {
				if (responMetaBean.getCode() == 200) {
					String jsonStr = object.optString("body");
					// The body is parsed as an array of OrdersBean, and a null or empty result
					// changes nothing.
					List<OrdersBean> ordersList = gson.fromJson(jsonStr, new TypeToken<ArrayList<OrdersBean>>() {}.getType());
					if(ordersList != null && ordersList.size() > 0){
						loadView.hide();
						list.addAll(ordersList);
						// Every group is expanded after each page so the goods rows under each
						// order are visible, because ExpandableListView starts with groups
						// collapsed.
						adapter.notifyDataSetChanged();
						//展开订单
						for (int i = 0; i < list.size(); i++) 
							orderExpandable.expandGroup(i);
					}						
				} else if (responMetaBean.getCode() == 201) {
					// Example: after one footer pull, page 2 returns 201, a toast shows, and
					// pageNumber stays at 2, so the next pull asks for page 3.
					if (pageNumber == 1) {
						loadView.showEmpty("暂无订单");
					} else {
						AppTools.showToast(getActivity(), "没有更多订单");
					}
				}
			}
		} catch (JSONException e) {
			// A malformed first page shows the no-network state; a malformed later page is only
			// logged.
			e.printStackTrace();
			if (pageNumber == 1)
				loadView.showNetworkNo();
		}
	}
	
	/**
	 * Buyers cancel through cancelOrder with their user id, while stores close through closeOrder
	 * with their store id, added only when the store bean exists.
	 */
	private void cancleOrderApi(String orderid){
		showDilaog(true);
		String url = "";
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		if(orderType == 1){
			paramMap.put("userid", userInfoBean.getUserid());
			url = ConstantsShopping.cancelOrder;
		}else if(orderType == 2){
			if (userStoreBean != null) {
				paramMap.put("storeid", userStoreBean.getStoreid());
			}
			url = ConstantsShopping.closeOrder;
		}
		paramMap.put("orderid", orderid);
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", "2");
		Util.generateKey(paramMap);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						if (getActivity() == null
								|| getActivity().isFinishing()
								|| isDetached())
							return;
						showDilaog(false);
						AppTools.showToast(getActivity(),
								getString(R.string.connect_to_the_network_error));
					}

					@Override
					public void onResponse(String response) {
						returnSuccess(response);
					}
				}, paramMap);
	}
	
	/**
	 * Any orderType other than 1 is treated as a store here, unlike cancleOrderApi, which checks
	 * for 2.
	 */
	private void delOrderApi(String orderid){
		showDilaog(true);
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		if(orderType == 1){
			paramMap.put("userid", userInfoBean.getUserid());
		}else{
			if (userStoreBean != null) {
				paramMap.put("storeid", userStoreBean.getStoreid());
			}
		}
		paramMap.put("orderid", orderid);
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", "2");
		Util.generateKey(paramMap);
		OkHttpClientManager.postAsyn(ConstantsShopping.delOrder, new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						if (getActivity() == null
								|| getActivity().isFinishing()
								|| isDetached())
							return;
						showDilaog(false);
						AppTools.showToast(getActivity(),
								getString(R.string.connect_to_the_network_error));
					}

					@Override
					public void onResponse(String response) {
						returnSuccess(response);
					}
				}, paramMap);
	}

	/**
	 * Buyer-side reminder: sends the buyer's user id together with the order's own store id.
	 */
	private void remainSellerShipApi(String orderid, String storeid) {
		showDilaog(true);
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userid", userInfoBean.getUserid());
		paramMap.put("storeid", storeid);
		paramMap.put("orderid", orderid);
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", "2");
		Util.generateKey(paramMap);
		OkHttpClientManager.postAsyn(ConstantsShopping.remainSellerShip,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						if (getActivity() == null
								|| getActivity().isFinishing()
								|| isDetached())
							return;
						showDilaog(false);
						AppTools.showToast(getActivity(),
								getString(R.string.connect_to_the_network_error));
					}
					
					@Override
					public void onResponse(String response) {
						returnSuccess(response);
					}
				}, paramMap);
	}
	
	/**
	 * The order id is read from list at send time, using the position saved when the dialog was
	 * shown.
	 */
	private void confirmReceiveOrderApi(int groupPosition) {
		showDilaog(true);
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("userid", userInfoBean.getUserid());
		paramMap.put("orderid", list.get(groupPosition).getOrderid());
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", "2");
		Util.generateKey(paramMap);
		OkHttpClientManager.postAsyn(ConstantsShopping.confirmReceiveOrder,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						if (getActivity() == null
								|| getActivity().isFinishing()
								|| isDetached())
							return;
						showDilaog(false);
						AppTools.showToast(getActivity(),
								getString(R.string.connect_to_the_network_error));
					}

					@Override
					public void onResponse(String response) {
						returnSuccess(response);
					}
				}, paramMap);
	}
	
	private void noLogisticApi(int groupPosition){
		// A position at or past the end of list, which can happen after a reload, sends nothing
		// and shows no message.
		if (groupPosition < list.size()) {
			showDilaog(true);
			LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
			paramMap.put("orderid", list.get(groupPosition).getOrderid());
			paramMap.put("storeid", list.get(groupPosition).getStoreid());
			paramMap.put("ver", Constants_Register.VersionCode + "");
			paramMap.put("dvt", "2");
			Util.generateKey(paramMap);
			OkHttpClientManager.postAsyn(ConstantsShopping.noLogistic,
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
							if (getActivity() == null
									|| getActivity().isFinishing()
									|| isDetached())
								return;
							showDilaog(false);
							AppTools.showToast(getActivity(),
									getString(R.string.connect_to_the_network_error));
						}
						@Override
						public void onResponse(String response) {
							returnSuccess(response);
						}
					}, paramMap);
		}
	}
	
	/**
	 * id_val is the user id for buyers and the store id for stores; roleid repeats orderType and
	 * optime is the chosen number of days.
	 */
	private void postPoneShipApi(String orderid,String days){
		showDilaog(true);
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("orderid", orderid);
		if(orderType == 1){
			paramMap.put("id_val", userInfoBean.getUserid());
		}else {
			if (userStoreBean != null) {
				paramMap.put("id_val", userStoreBean.getStoreid());
			}
		}
		paramMap.put("roleid", orderType + "");
		paramMap.put("optime", days);
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", "2");
		Util.generateKey(paramMap);
		OkHttpClientManager.postAsyn(ConstantsShopping.postPoneShip,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						if (getActivity() == null
								|| getActivity().isFinishing()
								|| isDetached())
							return;
						showDilaog(false);
						AppTools.showToast(getActivity(),
								getString(R.string.connect_to_the_network_error));
					}
					
					@Override
					public void onResponse(String response) {
						returnSuccess(response);
					}
				}, paramMap);
	}
	
	/**
	 * Shared success handler for every action request. It hides the loading dialog, reloads from
	 * page 1 when meta code is 200, and shows the server's desc as a toast for any code. Any
	 * exception, including a Gson parse error, shows the network-error toast.
	 */
	private void returnSuccess(String response) {
		if (getActivity() == null || getActivity().isFinishing() || isDetached())
			return;
		showDilaog(false);
		
		Gson gson = new Gson();
		try {
			JSONObject object = new JSONObject(response);
			ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
			if (responMetaBean != null) {
				if (responMetaBean.getCode() == 200){
					refreshList();
				}
				AppTools.showToast(getActivity(), responMetaBean.getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network_error));
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull-down always restarts from page 1 and discards the loaded rows.
		refreshList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number is advanced before the request. A failed request rolls it back, an empty
		// page does not.
		pageNumber++;
		loadOrderListApi();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreateView.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * The loading dialog belongs to the host activity; hosts other than BaseActivity show no
	 * dialog at all.
	 */
	private void showDilaog(boolean showFlag){
		if(getActivity() != null && getActivity() instanceof BaseActivity){
			((BaseActivity)getActivity()).showLoadingDialog(showFlag);
		}
	}

	/**
	 * Receives the adapter's per-order buttons. Every handler looks up the order by groupPosition
	 * in list and ignores childPosition. Screens that change an order are started with code 99 so
	 * that their return reloads the list.
	 */
	private OrderCallback orderCallback = new OrderCallback() {
		@Override
		public void toPay(int groupPosition, int childPosition) {//跳转到支付界面
			Intent intent = new Intent();
			intent.setClass(context, ShoppingPayActivity.class);
			intent.putExtra("orderId", list.get(groupPosition).getOrderid());
			startActivityForResult(intent, 99);
		}
		@Override
		public void delay(int groupPosition, int childPosition) {//申请延期方法
			// Passes the fragment's orderType, which decides which delay options the dialog
			// offers.
			showPostPoneShipDailog(orderType,list.get(groupPosition).getOrderid());//延期发货
		}
		@Override
		public void reminderdelivery(int groupPosition, int childPosition) {//提醒发货
			remainSellerShipApi(list.get(groupPosition).getOrderid(),
					list.get(groupPosition).getStoreid());
		}

		@Override
		public void seeLogistics(int groupPosition, int childPosition) {//查看物流
			ActivityJumpManager.toOrderFollowActivity(getActivity(), list.get(groupPosition).getShipno(),
					list.get(groupPosition).getSendway(), list.get(groupPosition).getShip_name());
		}
		@Override
		public void receiptGoods(int groupPosition, int childPosition) {//确认收货
			// after_sale_status 1 selects the dialog with the refund warning; any other value gets
			// the plain confirm dialog.
			if (list.get(groupPosition).getAfter_sale_status() == 1){
				showReceiptGoodsDialog(groupPosition);
			} else {
				showReceiptGoods(groupPosition);
			}
		}
		@Override
		public void deliverGoods(int groupPosition, int childPosition) {//立即发货
			Intent intent = new Intent(context, DeliverGoodsActivity.class);
			intent.putExtra("orderid", list.get(groupPosition).getOrderid());
			startActivityForResult(intent, 99);
		}
		@Override
		public void replyComment(int groupPosition, int childPosition) {//回复评论
			ActivityJumpManager.toCommentManagementActivity(getActivity());
		}
		@Override
		public void deliverCity(int groupPosition, int childPosition) {//同城派送
			// Orders with is_city_wide "0" and is_city_deliver "1" show a confirmation first;
			// every other combination goes straight to the dispatch screen.
			if ("0".equals(list.get(groupPosition).is_city_wide) && "1".equals(list.get(groupPosition).is_city_deliver)) {
				showTipDialog(groupPosition);
			} else {
				toIntent(groupPosition);
			}
		}
		@Override
		public void deleteOrder(int groupPosition, int childPosition) {//刪除订单
			showDeleteOrderDialogDialog(list.get(groupPosition).getOrderid());
		}
		@Override
		public void commentOrder(int groupPosition, int childPosition) {
			OrdersBean ob = list.get(groupPosition);
			if(ob != null){
				AppraiseExpressOderActicviy.gotoAppraise(getActivity(), orderType + "", ob.getOrderid());
			}
		}
		@Override
		public void cancleOrder(int groupPosition, int childPosition) {
			cancleOrderApi(list.get(groupPosition).getOrderid());
		}
		@Override
		public void againComment(int groupPosition, int childPosition) {//追加点评
			ActivityJumpManager.toOrderAdditionalCommentActivity(getActivity(), 1, list.get(groupPosition), null, 99);
		}
		@Override
		public void revisedPrice(int groupPosition, int childPosition) {//修改价格
			Intent intent = new Intent(context, ShopModifyPriceActivity.class);
			intent.putExtra("orderId", list.get(groupPosition).getOrderid());
			intent.putExtra("storeId", list.get(groupPosition).getStoreid());
			startActivityForResult(intent, 99);
		}
		
		@Override
		public void scanCheckCode(int groupPosition, int childPosition) {
			CaptureActivity.goToCaptureActivity(context,2);
		}

		@Override
		public void lookEwmCode(int groupPosition, int childPosition) {//查看取货码
			ActivityJumpManager.toLookingCouponCodeActivity(context, list.get(groupPosition).getOrderid(), false);
		}
		@Override
		public void noLogistics(int groupPosition, int childPosition) {
			showNoLogistic(groupPosition);
		}

		@Override
		public void trackingSeelogistics(int groupPosition, int childPosition) {//运单跟踪
			if(list == null || list.size() < groupPosition){
				return;
			}
			OrdersBean ob = list.get(groupPosition);
			if(ob == null){
				return;
			}
			// Tracking is looked up by the order's store id and its city order number, not by
			// orderid.
			ExpressTrackActivity.gotoExpressTrackActivity(getActivity(), ob.getStoreid(), ob.getCity_order_no());
		}
	};
}
