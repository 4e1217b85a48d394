/*
 * Lists the goods categories that match a search key in a paged pull-to-refresh list and hands the
 * tapped category back to its host. searchCategory stores the key and requests page pageNumber, of
 * pageSize rows, with a takeaway flag taken from the application. Rows returned are appended to
 * mDatas through GoodsCategoryBiz.datasRefctor. A header pull clears the list and starts again at
 * page 1, and a footer pull asks for the next page. searchCategory does not reset paging itself,
 * so a new key needs clearDatas first to start on an empty list at page 1.
 */
package com.normelin.royal.activity.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.models.beans.takeaways.GoodsCategoryBiz;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.view.treelist.custom.MyCustomNode;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.SearchCategoryResponse;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 分类搜索结果
 */
public class CategorySearchFragment extends Fragment implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	
	/**
	 * One-based page index; it rises only on a footer pull and goes back to 1 on a header pull or
	 * clearDatas.
	 */
	private int pageNumber = 1;
	private int pageSize = 20;
	private String mSreachContent;
	private PullToRefreshView mPullToRefreshView;
	private LoadTipView mLoadView;
	private ListView mLivtview;

	/**
	 * Reused for each tap and cleared first, so the posted list always holds exactly one node.
	 */
	private List<MyCustomNode> mCurrentSelectedNodeList = new ArrayList<MyCustomNode>();

	/**
	 * The adapter holds this same list, so it is changed in place and then notified; assigning a
	 * new list would detach it from the adapter.
	 */
	private List<MyCustomNode> mDatas;// 数据
	private CommonAdapter mAdapter;

	public CategorySearchFragment() {

	}

	public static CategorySearchFragment newInstance() {
		CategorySearchFragment fragment = new CategorySearchFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_category_search, container, false);
		initView(rootView);
		return rootView;
	}

	private void initView(View rootView) {
		mPullToRefreshView = (PullToRefreshView) rootView
				.findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mLivtview = (ListView) rootView.findViewById(R.id.lv_result);

		mDatas = new ArrayList<MyCustomNode>();
		setAdapter();
		mLivtview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Whoever listens on "tag_on_select_goods_category_success" receives the tapped
				// node, and the host activity is then closed.
				mCurrentSelectedNodeList.clear();
				mCurrentSelectedNodeList.add(mDatas.get(position));
				EventBus.getDefault().post(mCurrentSelectedNodeList,
						"tag_on_select_goods_category_success");
				getActivity().finish();
			}
		});
		mLoadView = (LoadTipView) rootView.findViewById(R.id.loadView);
		mLoadView.setRelevanceView(mLivtview);
	}

	private void setAdapter() {
		mAdapter = new CommonAdapter<MyCustomNode>(getActivity(),
				R.layout.item_text, mDatas) {

			@Override
			protected void convert(ViewHolder holder, MyCustomNode node,
					int position) {
				holder.setText(R.id.tv_name, node.getCateNamePath());
			}
		};
		mLivtview.setAdapter(mAdapter);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The page is reset before the list is cleared, so the request that follows fetches page 1
		// into an empty list.
		pageNumber = 1;
		mDatas.clear();
		mAdapter.notifyDataSetChanged();
		searchCategory(mSreachContent);
	}

	public void clearDatas() {
		pageNumber = 1;
		mDatas.clear();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advanced before the request; a failed request steps it back in onError.
		pageNumber++;
		searchCategory(mSreachContent);
	}

	public void searchCategory(final String key) {
		mSreachContent = key;
		boolean isTakeAway = RoyalApplication.getInstance().isTakeaway();
		// The takeaway flag goes out as the string "1" or "0".
		ApiManager.searchGoodsCategories(key, pageNumber, pageSize, String.valueOf(isTakeAway ? 1 : 0), new BaseMetaCallBack<SearchCategoryResponse>() {

			@Override
			public void onSuccess(SearchCategoryResponse response, int code) {
				// An answer to an older query is dropped; its text has since changed.
				if (!TextUtils.equals(key, mSreachContent)) {
					return;
				}
				// Both are completed because either a header pull or a footer pull may have
				// started this request.
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				if (response.body != null) {
					// New rows are appended, so page 2's rows follow page 1's in the list.
					mDatas.addAll(GoodsCategoryBiz.datasRefctor(response.body));
					mAdapter.notifyDataSetChanged();
					if (response.body.size() > 0) {
						mLoadView.hide();
					} else {
						// An empty page 1 means no match and shows the empty tip; an empty later
						// page, such as page 3 after a footer pull, only shows a toast and keeps
						// earlier rows visible.
						if (pageNumber == 1) {
							mLoadView.showEmpty("暂无此分类");
						} else {
							AppTools.showToast(getActivity(),
									"抱歉没有更多数据");
						}
					}
				} else {
					// A missing body shows the empty tip whatever the page number.
					mLoadView.showEmpty("暂无此分类");
				}
			}

			@Override
			public void onError(int statusCode, String extra, int code) {
				if (!TextUtils.equals(key, mSreachContent)) {
					return;
				}
				// Only pages above 1 are stepped back: a failed page 3 returns to 2 so the next
				// pull asks for 3 again, while a failed page 1 stays at 1.
				if (pageNumber > 1) {
					pageNumber--;
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				AppTools.showToast(getActivity(), extra);
				// The tip is hidden, so rows already loaded stay visible after the error toast.
				mLoadView.hide();
			}
		}, this);
	}

}
