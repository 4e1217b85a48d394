/*
 * Lists a store's orders that await delivery, one page at a time, with pull-down refresh and
 * pull-up paging. onCreate binds the views. initView then reads store_id, order_num, store_user_id
 * and distance from the Intent and builds the adapter before the first initData call. initData
 * requests one page, and its callback chooses between the list, the no-data panel and the
 * network-error panel. hideDialog ends whichever loading indicator that call's status started. The
 * chat and phone buttons read the store fields from the last response kept in data.
 */
package com.normelin.royal.activity.deliver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.DeliverOrderListAdapter;
import com.normelin.royal.bean.deliver.DeliverOrderListBean;
import com.normelin.royal.bean.deliver.PersonOrderListBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 根据店铺统计获取配送员配送订单
 */
public class CourierToStoreDeliveryActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	@InjectView(R.id.tv_store_name)
    TextView mStoreName;
	@InjectView(R.id.tv_store_distance)
    TextView mStoreDistance;
	@InjectView(R.id.tv_reload)
	TextView tvReLoad;
	@InjectView(R.id.tv_hint)
	TextView tvTips;
	@InjectView(R.id.tv_normal)
	TextView tvHint;
	@InjectView(R.id.rl_store)
    RelativeLayout mRlStore;
	@InjectView(R.id.layout_no_data)
	RelativeLayout layoutNoData;
	@InjectView(R.id.layout_net_error)
	RelativeLayout layoutNetError;
    @InjectView(R.id.ll_wo_xin)
    LinearLayout mWoContacts;
    @InjectView(R.id.ll_phone)
    LinearLayout mPhoneContacts;
    @InjectView(com.alrevex.api.R.id.content)
    LinearLayout llContent;
    @InjectView(R.id.express_list)
    ListView mListView;
    @InjectView(R.id.pull_to_refresh)
    PullToRefreshView mRefreshView;

    /**
     * Set in initView from the store_id extra. Every initData call receives it as an argument.
     */
    private String storeId;
    /**
     * Page number sent to the server, starting at 1. It is reset to 1 on refresh or reload, and
     * incremented before each load-more.
     */
    private int pageNum = 1;
    private DeliverOrderListAdapter adapter;
    PersonOrderListBean data;
    /**
     * Backing list shared with the adapter. setData changes it in place and notifies the adapter
     * instead of replacing the list.
     */
    private ArrayList<DeliverOrderListBean.Order> deliverList;
    private String deliverNum;
    private LoadingDialog dialog;
    private String distance;
    /**
     * Passed to the store-info screen when rl_store is clicked.
     */
    private String store_user_id ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_express_list);
        ButterKnife.inject(this);
        // initView must run first, because it sets storeId and creates dialog, and the first load
        // uses both.
        initView();
        initData(storeId, pageNum, 0);
    }

    // status: 0 = first load, 1 = pull-down refresh, 2 = load more
    private void initData(String storeId,final int pagNum, final int status) {
        // Only the first load shows the dialog. Refresh and load-more use the pull view's
        // indicators, which hideDialog completes.
        if (status == 0) {
            dialog.show();
        }
        ApiManager.getDeliverOrderList(storeId, pagNum, new OkHttpClientManager.ResultCallback<PersonOrderListBean>() {

			@Override
			public void onError(Request request, Exception e) {
				// Both callbacks call hideDialog first, so the indicator for this status ends
				// whatever the outcome.
				hideDialog(status);
				showNetError();
				AppTools.showToast(CourierToStoreDeliveryActivity.this, "网络异常");
			}

			@Override
			public void onResponse(PersonOrderListBean response) {
				data = response;
				hideDialog(status);
				// A null bean or a data exception gives the network-error panel and a toast. An
				// unsuccessful bean gives the no-data panel and the server's description. A null
				// body gives the no-data panel. A non-null empty list shows no-data only on
				// refresh (status 1) and changes nothing for statuses 0 and 2. Every other case,
				// including a null list, goes to setData.
				if(response!=null && !response.isDataException()){
					if(response.isSuccess()){
						if(response.body == null){
							showNoData();
						}else{
							if(response.body.list!=null && response.body.list.size()==0){
								if(status == 1){
									showNoData();
								}
							}else{
								setData(response, status);
							}
						}
					}else{
						showNoData();
						AppTools.showToast(CourierToStoreDeliveryActivity.this, response.getMeta().getDesc());
					}
				}else{
					showNetError();
					AppTools.showToast(CourierToStoreDeliveryActivity.this, "数据异常");
				}
			}
        });
    }

    /**
     * Makes content the only visible panel, then fills the header. The store name comes from the
     * response and the distance from the Intent extra.
     */
    private void setData(PersonOrderListBean response, int status) {
    	layoutNoData.setVisibility(View.GONE);
    	llContent.setVisibility(View.VISIBLE);
    	layoutNetError.setVisibility(View.GONE);
    	PersonOrderListBean.Body body = response.body;
    	if (!TextUtils.isEmpty(body.store_name)) {
    		mStoreName.setText(body.store_name);
    	}
    	if (!TextUtils.isEmpty(distance)) {
    		mStoreDistance.setText(distance);
    	}
    	// Statuses 0 and 1 replace the rows and status 2 appends. For example, with 10 rows shown,
    	// a load-more page of 10 gives 20 rows, while a refresh returning 10 gives 10.
    	if (status != 2) {
    		deliverList.clear();
    	}
    	if (body.list!= null && body.list.size()>0) {
    		deliverList.addAll(body.list);
    		adapter.notifyDataSetChanged();
    	}
	}
    
    private void showNetError() {
    	layoutNoData.setVisibility(View.GONE);
    	llContent.setVisibility(View.GONE);
    	layoutNetError.setVisibility(View.VISIBLE);
    	// The reload click restarts from page 1 with status 0, so the dialog shows again.
    	tvReLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageNum = 1;
				initData(storeId, pageNum, 0);
			}
    	});
    }
    
    private void showNoData() {
    	layoutNoData.setVisibility(View.VISIBLE);
    	tvTips.setText("暂无待配送单");
    	tvHint.setText("该店铺暂无配送单，去别的店铺看看吧！");
    	llContent.setVisibility(View.GONE);
    	layoutNetError.setVisibility(View.GONE);
    }

    private void initView() {
        dialog = new LoadingDialog(this, "");
        layoutNoData.setVisibility(View.GONE);
        deliverList = new ArrayList<DeliverOrderListBean.Order>();
        // The order count is used only in the title. For example, order_num "5" gives 待配送单(5).
        deliverNum = getIntent().getStringExtra("order_num");
        storeId = getIntent().getStringExtra("store_id");
        store_user_id = getIntent().getStringExtra("store_user_id");
        distance = getIntent().getStringExtra("distance");
        CourierToStoreDeliveryActivity.this.setTitle("待配送单"+"("+deliverNum+")");
        mRefreshView.setOnFooterRefreshListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRlStore.setOnClickListener(this);
        mWoContacts.setOnClickListener(this);
        mPhoneContacts.setOnClickListener(this);
        adapter = new DeliverOrderListAdapter(this, deliverList, "1");
        adapter.setOnFunListener(new DeliverOrderListAdapter.OnFunListener() {

			@Override
			public void onEnd(DeliverOrderListBean.Order order) {
			}

			@Override
			public void onEdit(DeliverOrderListBean.Order order) {
			}

			@Override
			public void onDelete(DeliverOrderListBean.Order order, int position) {
			}

			@Override
			public void toDetail(DeliverOrderListBean.Order order) {
				// Opens the detail screen with the keys orderNo and storeId, which are the extras
				// CourierToExpressDetailActivity reads in onCreate.
				Intent intent = new Intent(CourierToStoreDeliveryActivity.this, CourierToExpressDetailActivity.class);
				intent.putExtra("orderNo", order.getOrder_no());
				intent.putExtra("storeId", storeId);
				CourierToStoreDeliveryActivity.this.startActivity(intent);
			}
		});
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A refresh goes back to page 1 with status 1, so setData clears the old rows before
        // adding the new ones.
        pageNum = 1;
        initData(storeId, pageNum, 1);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page advances before the request, and status 2 makes setData append.
        pageNum++;
        initData(storeId, pageNum, 2);
    }

    /**
     * Dismisses the dialog for status 0, completes the header for 1 and completes the footer for
     * 2. Any other value does nothing.
     */
    private void hideDialog(int status) {
        if (status == 0) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (status == 1) {
            mRefreshView.onHeaderRefreshComplete();
        } else if (status == 2) {
            mRefreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 联系店铺-聊天
            case R.id.ll_wo_xin:
                // Same rule as the detail screen: chat only when the store user id is set and
                // differs from the login id; otherwise show a toast.
                if (!TextUtils.isEmpty(data.body.s_user_id)) {
                    if (TextUtils.isEmpty(AppTools.getLoginId()) || !AppTools.getLoginId().equals(data.body.s_user_id)) {
                        ChatToolsNew.toWoXin(CourierToStoreDeliveryActivity.this, data.body.s_user_id, 1);
                    }else{
                        AppTools.showToast(this, "这是您自己的店铺哦");
                    }
                }
                break;
            // 联系店铺-电话
            case R.id.ll_phone:
                if (!TextUtils.isEmpty(data.body.store_phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The local Uri shadows the data field, so this.data reads the kept response.
                    Uri data = Uri.parse("tel:" + this.data.body.store_phone);
                    intent.setData(data);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            // 店铺详情
            case R.id.rl_store:
                // For enterprise users the click does nothing. Other users open the store-info
                // screen with store_user_id.
                if (!BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                    ActivityJumpManager.toNewStoreInfoActivity(CourierToStoreDeliveryActivity.this, store_user_id);
                }
                break;

            default:
                break;
        }
    }
}
