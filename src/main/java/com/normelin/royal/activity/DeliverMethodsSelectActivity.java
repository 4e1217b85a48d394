/*
 * Lets the user choose which shipping ways a product supports, then returns the choices to the
 * caller. If the DeliverMethodsSelectModel singleton already holds a response, its rows are
 * reused. Otherwise DeliverWayApi fetches the list, the stored per-product settings are merged in,
 * and the result is cached. DeliverMethodsSelectAdapter draws those rows. Taps either toggle a
 * row's select flag or open an edit screen, and the edit screens post tag_shippinf_chenage to
 * redraw the list.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.deliver.DeliverWayApi;
import com.alrevex.bean.areas.ShipJsonData;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 配送方式选择
 */
public class DeliverMethodsSelectActivity extends MBaseActivity implements IMBaseLayout.OnMBaseLayoutClick
{

	public static final String TITLE_TAG = "设置配送方式";

	private ListView mListView;
	private DeliverMethodsSelectAdapter mDeliverMethodsSelectAdapter;
	private DeliverMethodsSelectModel model;
	private MBaseLayoutContainer mMBaseLayoutContainer;

	/**
	 * Lets the container swap the list for loading, empty and error views, and routes taps on them
	 * to mbaseLayoutClick. It needs mListView, so it runs after initView.
	 */
	private void initLayout()
	{
		mMBaseLayoutContainer = new MBaseLayoutContainer(mListView);
		mMBaseLayoutContainer.setFullOnClick(true);
		mMBaseLayoutContainer.setOnMBaseLayoutClick(this);
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState)
	{
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.delivermethodsselect_activity_layout);
		EventBus.getDefault().registerSticky(this);
		setTitle(TITLE_TAG);// 修改title
		initView();
		initLayout();
		// Runs last because it uses the adapter, the model and the container set up above.
		getStoreShippingList();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Posted by the edit screens after a successful save. It only redraws the current rows and
	 * does not fetch again.
	 */
	@Subscriber(tag = "tag_shippinf_chenage")
	public void refreshData(MBaseEvent event)
	{
		mDeliverMethodsSelectAdapter.notifyDataSetChanged();
	}

	private void initView()
	{
		mListView = (ListView)findViewById(R.id.mListView);

		mDeliverMethodsSelectAdapter = new DeliverMethodsSelectAdapter(this);
		mListView.setAdapter(mDeliverMethodsSelectAdapter);
		model = DeliverMethodsSelectModel.getInstance();

	}

	/**
	 * Retry. If the model already caches a response, this shows it again instead of calling the
	 * server.
	 */
	@Override
	public void mbaseLayoutClick(View view, View view1, IMBaseLayout mBaseLayout)
	{
		getStoreShippingList();
	}

	// 获取配送方式列表
	private void getStoreShippingList()
	{
		// A cached response skips the request. If its list is null, the method returns and the
		// container keeps its current view.
		if (model.getResponse() != null)
		{
			if (model.getResponse().body.getList() != null)
			{
				mDeliverMethodsSelectAdapter.setAdapterList((ArrayList)model.getResponse().body.getList());
				if (mDeliverMethodsSelectAdapter.getCount() == 0)
				{
					mMBaseLayoutContainer.showEmptyView();
				}
				else
				{
					mMBaseLayoutContainer.showContentView();
				}
				mDeliverMethodsSelectAdapter.notifyDataSetChanged();
			}
			return;
		}

		DeliverWayApi.getStoreShippingList("getAllShippingList", new BaseMetaCallBack<AllShippingListResponse>() {

			@Override
			public void onBefore(Request request, int id)
			{
				super.onBefore(request, id);
				mMBaseLayoutContainer.showLoadingViewProgress();
			}

			@Override
			public void onSuccess(AllShippingListResponse response, int id)
			{
				setDataView(response);
			}

			@Override
			public void onError(int errorCode, String msg, int id)
			{
				mMBaseLayoutContainer.showOtherExceptionView(msg);
			}
		});
	}

	private void setDataView(AllShippingListResponse response)
	{
		if (response.body == null || response.body.getList() == null)
		{
			mMBaseLayoutContainer.showOtherExceptionView("数据异常");
			return;
		}

		// For each fetched row, the first stored entry with the same non-null swayid copies onto
		// it. Example: a stored entry with swayid 7, isSelect 1 and shipFare 10 makes fetched row
		// 7 start selected, with both fare and shipFare set to 10.
		if (model.getGoodDetailBeanStoreSendWayList() != null && model.getGoodDetailBeanStoreSendWayList().size() > 0)
		{
			for (AllShippingListResponse.WayList wayList : response.body.getList())
			{
				for (AllShippingListResponse.WayList maybe : model.getGoodDetailBeanStoreSendWayList())
				{
					if (maybe.getSwayid() != null && maybe.getSwayid().equals(wayList.getSwayid()))
					{
						wayList.setFare(maybe.getShipFare());
						wayList.setLocalSelect(maybe.getIsSelect());
						wayList.setShipFare(maybe.getShipFare());
						wayList.setShip_template_id(maybe.getShip_template_id());
						wayList.setShipTemplateName(maybe.getTemplateName());
						break;
					}
				}
			}
		}

		// Cached only after the merge, so later openings reuse the merged rows without another
		// request.
		model.setResponse(response);

		if (model.getResponse().body != null && model.getResponse().body.getList() != null)
		{
			mDeliverMethodsSelectAdapter.setAdapterList((ArrayList)model.getResponse().body.getList());
			if (mDeliverMethodsSelectAdapter.getCount() == 0)
			{
				mMBaseLayoutContainer.showEmptyView();
			}
			else
			{
				mMBaseLayoutContainer.showContentView();
			}
		}
		mDeliverMethodsSelectAdapter.notifyDataSetChanged();
	}

	/**
	 * The edit view's tag holds the row object, set in the adapter. smid 24 and smid 1 open
	 * different screens, and any other or null smid does nothing.
	 */
	public void itemEditOnClick(View view)
	{
		AllShippingListResponse.WayList way = (AllShippingListResponse.WayList)view.getTag();
		if (way.getSmid() != null)
		{
			if (way.getSmid().equals("24"))
			{
				// 快递
				intentInto(DeliverExpressSelectActivity.class);
			}
			else if (way.getSmid().equals("1"))
			{
				// 送货上门
				intentInto(DeliverToDoorSelectActivity.class);
			}
		}

	}

	/**
	 * The check box tag holds the row position. A flag of 1 becomes 0, and anything else, null
	 * included, becomes 1. The change stays in memory until saveOnClick.
	 */
	public void selectOnClick(View view)
	{
		int position = (Integer)view.getTag();
		AllShippingListResponse.WayList checkWay = mDeliverMethodsSelectAdapter.getAdapterList().get(position);
		if (checkWay.getLocalSelect() != null && "1".equals(checkWay.getLocalSelect()))
		{
			checkWay.setLocalSelect("0");
		}
		else
		{
			checkWay.setLocalSelect("1");
		}
		mDeliverMethodsSelectAdapter.notifyDataSetChanged();
	}

	/**
	 * Rows are read in list order, so the name used is the first selected one. Example: three
	 * selected rows, the first named X, give a configs list of size 3 and the name X等3种方式. With no
	 * selection, both the name and the list are empty.
	 */
	public void saveOnClick(View view)
	{
		ArrayList<ShipJsonData> configs = new ArrayList<ShipJsonData>();
		String wayNamesOne = "";// 仅显示第一个方式名
		boolean isFirst = false;
		for (AllShippingListResponse.WayList wayList : mDeliverMethodsSelectAdapter.getAdapterList())
		{
			if ("1".equals(wayList.getLocalSelect()))
			{
				configs.add(new ShipJsonData(wayList.getSwayid(), wayList.getFare(), wayList.getShip_template_id()));
				
				if (!isFirst)
				{
					wayNamesOne = wayList.getShipping();
					isFirst = true;
				}
			}
		}
		
		String sendWay = wayNamesOne;
		if (configs.size() > 1)
		{
			sendWay = sendWay + "等" + configs.size() + "种方式";
		}

		Intent intent = new Intent(this, ReleaseGoodsActivity.class);
		intent.putParcelableArrayListExtra("jsonDataList", configs);
		intent.putExtra("swayNames", sendWay);
		setResult(RESULT_OK, intent);
		finish();
	}
}
