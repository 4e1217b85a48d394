/*
 * Searches goods categories by text and returns the chosen one to the caller as an activity
 * result. Every edit of the search box and every header pull restart at page 1 with an emptied
 * list, while a footer pull fetches the next page. search sends the query, page, page size and
 * takeaway flag, and its callback appends rows to the list the adapter shares. Replies for a query
 * that no longer matches the box are dropped, so only the latest text fills the list. Tapping a
 * row puts its ids, name and path into the result intent and finishes.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.SearchCategoryResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchCategoriesActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener
{
	
	private String tag = SearchCategoriesActivity.class.getSimpleName();
	private EditText et_search;
	private ImageView iv_clear;
	private TextView tv_cancel;
	private String sreachContent;
	
	private PullToRefreshView mPullToRefreshView;
	private ListView lv_result;
	/**
	 * The same List instance is handed to CategoryAdapter, so clear and addAll here change what
	 * the adapter shows once notifyDataSetChanged runs.
	 */
	private List<SearchCategoryResponse.CategoryModuleBean> list;
	private CategoryAdapter adapter;
	/**
	 * pageNumber counts from 1; pageSize is sent unchanged with every request.
	 */
	private int pageNumber = 1, pageSize = 20;
	
	private LoadTipView loadView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_categories);
		initView();
	}
	
	private void initView()
	{
		et_search = (EditText)findViewById(R.id.et_search);
		iv_clear = (ImageView)findViewById(R.id.iv_clear);
		tv_cancel = (TextView)findViewById(R.id.tv_cancel);
		
		iv_clear.setOnClickListener(viewOnClick);
		tv_cancel.setOnClickListener(viewOnClick);
		
		et_search.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// The trimmed text is both the query and the value replies are checked against;
				// typing "ab" then "abc" makes the reply for "ab" be ignored.
				sreachContent = et_search.getText().toString().trim();
				pageNumber = 1;
				// list and adapter are assigned later in initView, so this relies on edits
				// arriving only after initView has finished.
				list.clear();
				adapter.notifyDataSetChanged();
				search(sreachContent);
				loadView.showLoading();
			}
		});
		
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		lv_result = (ListView)findViewById(R.id.lv_result);
		list = new ArrayList<SearchCategoryResponse.CategoryModuleBean>();
		adapter = new CategoryAdapter(this, list);
		lv_result.setAdapter(adapter);
		
		lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent();
				// position indexes the shared list. These four extras are the result the caller reads.
				intent.putExtra("categoryID", list.get(position).getCategoryId());
				intent.putExtra("parentID", list.get(position).getParentId());
				intent.putExtra("categoryName", list.get(position).getCategoryName());
				intent.putExtra("categoryPathName", list.get(position).getCateNamePath());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		loadView = (LoadTipView)findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_result);
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		pageNumber = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		search(sreachContent);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// Advanced before the request; onError steps it back, so a failed page 3 leaves pageNumber
		// at 2 and the next pull asks for page 3 again.
		pageNumber++;
		search(sreachContent);
	}
	
	class CategoryAdapter extends BaseAdapter
	{
		
		private LayoutInflater inflater;
		private List<SearchCategoryResponse.CategoryModuleBean> list;
		
		public CategoryAdapter(Context context, List<SearchCategoryResponse.CategoryModuleBean> list)
		{
			inflater = LayoutInflater.from(context);
			this.list = list;
		}
		
		@Override
		public int getCount()
		{
			// A null list counts as empty.
			return list == null ? 0 : list.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_text, null);
				holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
				// The holder is stored as the view's tag so a recycled row skips findViewById.
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			
			SearchCategoryResponse.CategoryModuleBean model = list.get(position);
			if (model != null)
			{
				// Rows show the full category path rather than the bare name.
				holder.tv_name.setText(model.getCateNamePath());
			}
			
			return convertView;
		}
		
	}
	
	class ViewHolder
	{
		TextView tv_name;
	}
	
	private void search(final String str)
	{
		
		// The takeaway mode is sent as the string "1" or "0".
		int isTakeout = RoyalApplication.getInstance().isTakeaway() ? 1 : 0;
		ApiManager.searchGoodsCategories(str, pageNumber, pageSize, String.valueOf(isTakeout),
				new BaseMetaCallBack<SearchCategoryResponse>()
				{
					
					@Override
					public void onSuccess(SearchCategoryResponse response, int flag)
					{
						// Ignores replies that arrive while the screen is closing or for a query
						// the box no longer holds, so a slow older request cannot mix its rows
						// into the newer list.
						if (isFinishing() || !TextUtils.equals(str, sreachContent))
						{
							return;
						}
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						if (response.body != null)
						{
							list.addAll(response.body);
							adapter.notifyDataSetChanged();
							
							// An empty body on page 1 means no match and shows the empty state; on
							// a later page it only means no more rows, so the results already
							// shown stay visible.
							if (response.body.size() <= 0)
							{
								if (pageNumber == 1)
								{
									loadView.showEmpty("暂无此分类");
								}
								else
								{
									AppTools.showToast(getApplicationContext(), "抱歉没有更多数据");
								}
							}
							else
							{
								loadView.hide();
							}
						}
						else
						{
							// A null body is treated as no results, whatever the page.
							loadView.showEmpty("暂无此分类");
						}
						
					}
					
					@Override
					public void onError(int errorCode, String msg, int flag)
					{
						if (isFinishing() || !TextUtils.equals(str, sreachContent))
						{
							return;
						}
						// Never goes below 1, so a failed first-page load stays at page 1.
						if (pageNumber > 1)
						{
							pageNumber--;
						}
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						AppTools.showToast(getApplicationContext(), msg);
						loadView.hide();
					}
				}, this);
	}
	
	private View.OnClickListener viewOnClick = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			int viewId = v.getId();
			if (viewId == R.id.iv_clear)
			{
				// Clearing the text fires afterTextChanged, which empties the list and searches
				// again with an empty query.
				et_search.setText("");
			}
			else if (viewId == R.id.tv_cancel)
			{
				finish();
			}
		}
	};
	
}
