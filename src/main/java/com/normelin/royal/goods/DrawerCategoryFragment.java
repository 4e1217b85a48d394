/*
 * Shows a side drawer with a two-level list of the shop's custom goods categories and reports the
 * user's choice to the host through IcloseDrawer. initData starts the load with
 * ApiManager.getCustomCategory and switches the view between loading, empty and content states
 * with ShowLoading. The tagged event-bus subscriber can also refill the list. Both paths refill
 * the single categorylistBeens list that the adapter reads and then tell the adapter to redraw.
 * The load runs once from onMBaseCreateView and again on each onMBaseFragmentStart, so the data is
 * fetched again whenever the fragment starts.
 */
package com.normelin.royal.goods;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GetCustomCategoryResponse;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class DrawerCategoryFragment extends MBaseFragment implements OnClickListener {

	private ListView drawerListView;
	private TextView allCategory;
	private ProgressBar showLoading;
	private PartClickListenerTextView emptyData;
	private String emptyText = "你的店铺还未添加自定义分类,现在去添加吧!";
	
	private List<GetCustomCategoryResponse.BodyBean> categorylistBeens;
	private QuickAdapter<GetCustomCategoryResponse.BodyBean> adapter;
	

	/**
	 * The first branch hides all three views unless showDialog is set. Later flags override
	 * earlier ones, so showContent wins if several are true. For example, (false, false, true)
	 * leaves only the list visible. The allCategory text and the list header are not touched here.
	 */
	private void ShowLoading(boolean showDialog, boolean showEmpty, boolean showContent) {
		if (showDialog) {
			showLoading.setVisibility(View.VISIBLE);
			emptyData.setVisibility(View.GONE);
			drawerListView.setVisibility(View.GONE);
		} else {
			showLoading.setVisibility(View.GONE);
			emptyData.setVisibility(View.GONE);
			drawerListView.setVisibility(View.GONE);
		}

		if (showEmpty) {
			showLoading.setVisibility(View.GONE);
			emptyData.setVisibility(View.VISIBLE);
			drawerListView.setVisibility(View.GONE);
		} 
		
		if (showContent) {
			showLoading.setVisibility(View.GONE);
			emptyData.setVisibility(View.GONE);
			drawerListView.setVisibility(View.VISIBLE);
		}
	}
	
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);

		setContentView(R.layout.goods_drawer_category_fragment);

		drawerListView = (ListView) findViewById(R.id.drawerListView);
		allCategory = (TextView) findViewById(R.id.allCategory);
		emptyData = (PartClickListenerTextView) findViewById(R.id.emptyData);
		// The highlighted range is computed back from the end of emptyText: from length-5 up to
		// length-2, which is three characters. If the wording changes, the offsets must still fall
		// on the clickable words.
		emptyData.setSpannableString(emptyText, emptyText.length() - 5, emptyText.length() - 2, R.color.red, this);
		showLoading = (ProgressBar) findViewById(R.id.showLoading);
		allCategory.setOnClickListener(this);
		findViewById(R.id.clickClose).setOnClickListener(this);
		// The adapter keeps this same list instance, so every refresh clears and refills it in
		// place instead of assigning a new list.
		categorylistBeens = new ArrayList<GetCustomCategoryResponse.BodyBean>();	
		adapter = new QuickAdapter<GetCustomCategoryResponse.BodyBean>(getActivity(), R.layout.goodscategory_drawer_item, categorylistBeens) {
			@Override
			protected void convert(BaseAdapterHelper helper, GetCustomCategoryResponse.BodyBean item, final int position) {					
				// A new sub-adapter is built for the nested list each time a row is bound.
				// Html.fromHtml turns any markup or entities in className into plain text.
				helper.setText(R.id.goodsDrawerCategoryTitle, Html.fromHtml(item.className).toString());
				ListView view = (ListView) helper.getView(R.id.drawerSubTitleListView);
				final List<GetCustomCategoryResponse.BodyBean.SubListBean> subTitles = item.subList;
				QuickAdapter<GetCustomCategoryResponse.BodyBean.SubListBean> subAdapter = new QuickAdapter<GetCustomCategoryResponse.BodyBean.SubListBean>(context, R.layout.goodscategory_drawer_sub_item, subTitles) {
					@Override
					protected void convert(BaseAdapterHelper helper, GetCustomCategoryResponse.BodyBean.SubListBean item, final int subPosition) {
						helper.setText(R.id.drawerSubtitle, Html.fromHtml(item.className).toString());
					}
				};
				view.setAdapter(subAdapter);
				helper.setVisible(R.id.drawerSubTitleListView, true);
				helper.setOnClickListener(R.id.goodsDrawerCategoryTitle, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (icloseDrawer != null) {
							icloseDrawer.categorySelect(item.classId, item.className);
						}
					}
				});
				view.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						if (icloseDrawer != null) {
							// The nested list has no header, so pos indexes subTitles directly.
							GetCustomCategoryResponse.BodyBean.SubListBean bean = subTitles.get(pos);
							icloseDrawer.categorySelect(bean.classId, bean.className);
						}
					}
				});
			}
		};
		// The header is added before setAdapter, because ListView on older platform versions
		// throws if a header is added after the adapter is set.
		addHeaderView();
		drawerListView.setAdapter(adapter);
		initData();
	}

	protected void onMBaseFragmentStart() {
		super.onMBaseFragmentStart();
		initData();
	}
	
	private void addHeaderView() {
		View view = View.inflate(getActivity(), R.layout.goods_drawer_header, null);
		TextView goodsDrawerHead = (TextView)view.findViewById(R.id.goodsDrawerHead);
		drawerListView.addHeaderView(view);
		goodsDrawerHead.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (icloseDrawer != null) {
					// The header row stands for uncategorized goods and reports class id "0".
					icloseDrawer.categorySelect("0","未分类");
				}
			}
		});
	}

	private void initData() {
		ShowLoading(true, false, false);
		ApiManager.getCustomCategory("", "", new BaseMetaCallBack<GetCustomCategoryResponse>() {

			@Override
			public void onSuccess(GetCustomCategoryResponse response, int requestId) {
				// If the fragment has lost its activity or is detached, the response is dropped
				// and the empty state is shown.
				if (getActivity() == null || isDetached()) {
					ShowLoading(false, true, false);
					return;
				}
				// A null or empty body only shows the empty state; the previous entries stay in
				// categorylistBeens while hidden.
				if (response.body == null || response.body.size() <= 0) {
					ShowLoading(false, true, false);
				} else {
					ShowLoading(false, false, true);
					drawerListView.setVisibility(View.VISIBLE);
					if(categorylistBeens != null){
						categorylistBeens.clear();
						categorylistBeens.addAll(response.body);
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onError(int errorCode, String error, int requestId) {
				// The server's error text is shown as a toast, and the drawer falls back to the
				// empty state.
				showToast(error);
				ShowLoading(false, true, false);
			}

		}, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.clickClose) {
			if (icloseDrawer != null) {
				icloseDrawer.closeDrawer();
			}
		} else if (id == R.id.allCategory) {
			if (icloseDrawer != null) {
				// Id "-1" with an empty name is the selection for all categories.
				icloseDrawer.categorySelect("-1", "");
			}
		} else if (id == R.id.emptyData) {
			// Assumes the host activity is a GoodsManageActivity; any other host makes this cast
			// throw.
			GoodsManageActivity activity = (GoodsManageActivity) getActivity();
			activity.setLeftFragment();
			activity.DrawerCategoryFragmentAdd();
			if (icloseDrawer != null) {
				icloseDrawer.closeDrawer();
			}
		}
	}
	
	private IcloseDrawer icloseDrawer;
	public interface IcloseDrawer{
		void closeDrawer();
		void categorySelect(String classId, String className);
	}
	public void setIcloseDrawer(IcloseDrawer icloseDrawer) {
		this.icloseDrawer = icloseDrawer;
	}
	
	/**
	 * A null list is ignored. An empty list shows the empty state and also resets the selection to
	 * "-1", so the host goes back to all categories.
	 */
	@Subscriber(tag = "tag_goods_category_change")
	public void goodsCategoryChange(List<GetCustomCategoryResponse.BodyBean> categorylist) {
		if(categorylist != null){
			categorylistBeens.clear();
			categorylistBeens.addAll(categorylist);
			if (categorylistBeens.size() > 0) {
				ShowLoading(false, false, true);
				drawerListView.setVisibility(View.VISIBLE);
			}else{
				ShowLoading(false, true, false);
				drawerListView.setVisibility(View.GONE);
				if (icloseDrawer != null) {
					icloseDrawer.categorySelect("-1","");
				}
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}
}
