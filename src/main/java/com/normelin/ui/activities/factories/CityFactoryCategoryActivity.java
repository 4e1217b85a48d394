/*
 * Lists factory categories grouped by parent so the user can pick one. The server data is kept in
 * a static soft reference, so a later instance can reuse it unless the memory has been reclaimed.
 * Tapping a child posts it on the "tags_factory_category_select" bus tag, which
 * CityFactoryActivity subscribes to, and closes the screen. Tapping a parent only remembers it,
 * and leaving through either back path posts that parent if one was tapped. Search text filters
 * the loaded list in memory.
 */
package com.normelin.ui.activities.factories;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.factories.FactoryCityCategoryAdapter;
import com.normelin.ui.widgets.SearchWithTitleTopView;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.factories.FactoryCategoryItem;
import com.alrevex.bean.factories.categories.FactoryCategory;
import com.alrevex.bean.factories.categories.IndustryFactoryItem;
import com.alrevex.bean.factories.categories.IndustryFactoryResponse;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CityFactoryCategoryActivity extends BaseActivity implements FactoryCityCategoryAdapter.Callback, com.normelin.ui.widgets.SearchWithTitleTopView.Callback {

	private SearchWithTitleTopView mTopView;
	private ListView mListView;
	private FactoryCityCategoryAdapter mAdapter;
    private LinearLayout mTipLinearLayout;

	/**
	 * Static, so every instance shares it; the garbage collector may clear it, so get() can return
	 * null.
	 */
	private static SoftReference<List<IndustryFactoryItem>> cacheData;//发起页面后的soft reference cache
	private FactoryCategoryItem mCurrentParentItem;//当前的父类

	private List<IndustryFactoryItem> mCategoryList;//品类数据
	private String mCurrentSearchText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_factory_city_category);
		getViews();
		initViews();
		getFactoryCategory();
	}

	private void getViews() {
        mTopView= (SearchWithTitleTopView) findViewById(R.id.topview);
        mListView= (ListView) findViewById(R.id.listview);
        mTipLinearLayout= (LinearLayout) findViewById(R.id.ll_tip);
    }
	
	private void initViews() {
		mTopView.setCallback(this);
		mListView.addFooterView(getLayoutInflater().inflate(R.layout.common_footer, null));
		mAdapter = new FactoryCityCategoryAdapter(this, this);
		mListView.setAdapter(mAdapter);
		mTipLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getFactoryCategory();
			}
		});
	}

	private void getFactoryCategory() {
		// A non-empty cached list skips both the request and the loading dialog.
		if (cacheData != null) {
			mCategoryList = cacheData.get();
			if(mCategoryList!=null&&mCategoryList.size()>0){
				handleData(mCategoryList);
				return;//直接返回缓存软引用的数据
			}
		} 
		showLoadingDialog(true);
		FactoryApi.getFactoryCategoryNew(new BaseMetaCallBack<IndustryFactoryResponse>() {

			@Override
			public void onSuccess(IndustryFactoryResponse response, int id) {
				// The finishing check comes before hiding the dialog, so a closed screen is never
				// updated.
				if(isFinishing()){
					return;
				}
				showLoadingDialog(false);
				// A null or empty body shows the tip layout; tapping that layout calls
				// getFactoryCategory again.
				if (response.body != null&&response.body.size()>0) {
					mCategoryList = response.body;
					// Only non-empty results are cached.
					cacheData = new SoftReference<List<IndustryFactoryItem>>(mCategoryList);//使用软引用
					handleData(response.body);
				} else {
					mTipLinearLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(int errorCode, @Nullable String errorMessage, int id) {
				if(isFinishing()){
					return;
				}
				showLoadingDialog(false);
				mTipLinearLayout.setVisibility(View.VISIBLE);
				ToastUtil.show(errorMessage);
			}

		});
	}

	private void handleData(List<IndustryFactoryItem> data) {
		mTipLinearLayout.setVisibility(View.GONE);
		List<FactoryCategory> itemList = new ArrayList<FactoryCategory>();
		// Each top-level item becomes a closed FactoryCategory with its children attached and its
		// flags set to loaded and not loading.
		for (IndustryFactoryItem t : data) {
			FactoryCategory item = new FactoryCategory();
			item.parentItem=t.transfer();
			item.sonItemList=t.son;
			item.isLoading = false;
			item.loadSuccess = true;
			item.isOpen = false;//默认闭合
			itemList.add(item);
		}
		mAdapter.refreshData(itemList);
	}

	@Override
	public void onFactoryCategoryRequest(String parentid) {
		
	}

	private void exit(FactoryCategoryItem item) {
		if (item != null) {
			EventBus.getDefault().post(item , "tags_factory_category_select");
		}
		finish();
	}

	@Override
	public void onFactoryCategorySelect(FactoryCategoryItem item, boolean isParent) {
		// A parent tap is only remembered; a child tap posts the child and closes the screen.
		if (isParent) {
			mCurrentParentItem = item;
		} else {
			exit(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is consumed: it posts the last tapped parent, if any, and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit(mCurrentParentItem);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onTopViewBack() {
		exit(mCurrentParentItem);
	}

	@Override
	public void onTopViewSearch(String text) {
		// Ignored until data has loaded, and also when the text has not changed.
		if(mCategoryList==null||mCurrentSearchText.equals(text)){
			return;
		}
		mCurrentSearchText=text;
		if(mCategoryList!=null){
			if(TextUtils.isEmpty(mCurrentSearchText)){
				handleData(mCategoryList);
			}else{
				List<IndustryFactoryItem> filterList=new ArrayList<IndustryFactoryItem>();
				for(int i=0;i<mCategoryList.size();i++){
					IndustryFactoryItem item=mCategoryList.get(i);
					// A parent whose name contains the text is kept with all of its children.
					// Otherwise a copy is kept holding only the matching children, or the parent
					// is dropped when no child matches. Example: with text "pipe", a parent
					// "metal" with children "steel pipe" and "copper sheet" becomes a copy with
					// only "steel pipe". The match is a case-sensitive substring test.
					if(item.name!=null&&item.name.contains(mCurrentSearchText)){
						filterList.add(item);
					}else{
						if(item.son!=null&&item.son.size()>0){
							List<FactoryCategoryItem> sonList=new ArrayList<FactoryCategoryItem>();
							for(int j=0;j<item.son.size();j++){
								FactoryCategoryItem sonItem=item.son.get(j);
								if(sonItem.getName()!=null&&sonItem.getName().contains(mCurrentSearchText)){
									sonList.add(sonItem);
								}
							}
							if(sonList.size()>0){
								// A copy is built so that the cached item's son list stays
								// complete.
								IndustryFactoryItem cloneItem=new IndustryFactoryItem();
								cloneItem.id=item.id;
								cloneItem.icon=item.icon;
								cloneItem.name=item.name;
								cloneItem.is_next=item.is_next;
								cloneItem.level=item.level;
								cloneItem.son=sonList;
								filterList.add(cloneItem);
							}
						}
					}
				}
				handleData(filterList);
			}
		}
	}

}
