/*
 * Shows up to five recently used factory categories as tappable labels, and keeps that history in
 * shared preferences under one key. Setting the callback loads the saved history. If fewer than
 * five are saved, it asks the callback for recommendations, and refreshRecommendData puts these in
 * place of the whole list. Picking a category through addToMemory moves it to the front and saves;
 * tapping a label reports its id. In both cases the chosen id is drawn in the highlight color.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.factories.FactoryCategoryItem;
import com.alrevex.bean.factories.categories.FactoryHistoryCategory;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 找工厂内 品类搜索记录
 */
public class FactoryCategoryMemoryView extends RelativeLayout{
	
	
	private final int COLOR_SELECT = 0xFFFF3C2C;
	private final int COLOR_DEFAULT = 0xFF333333;

	/**
	 * Label slots, filled in order; setHistoryView shows one slot per history entry and hides the
	 * rest.
	 */
	private TextView[] mHotTextViews = new TextView[5];

	private Callback mCallback;
	
	/**
	 * Id of the highlighted category, or null for none; compared with each entry's id on redraw.
	 */
	private String mCurrentSelectId;
	
	public FactoryCategoryMemoryView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    initView();
    }
	
	public FactoryCategoryMemoryView(Context context, AttributeSet attrs){
		super(context,attrs);
		initView();
	}
	
	public FactoryCategoryMemoryView(Context context){
		super(context);
		initView();
	}
	
	private List<FactoryHistoryCategory> mHistoryCategoryList = new ArrayList<FactoryHistoryCategory>();
	
	/**
	 * 清理选择
	 */
	public void clearSelect() {
		mCurrentSelectId = null;
		setHistoryView();
	}
	
	public void setCallback(Callback callback) {
		this.mCallback = callback;
		// History is loaded here rather than in the constructor, so the recommendation request can
		// reach the callback. Each call reloads the list from storage.
		initData();
	}

	/**
	 * 初始化布局组件
	 */
	private void initView(){
		View view = View.inflate(getContext(), R.layout.layout_city_factory_memory, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mHotTextViews[0] = (TextView)findViewById(R.id.tv_default_1);
		mHotTextViews[1] = (TextView)findViewById(R.id.tv_default_2);
		mHotTextViews[2] = (TextView)findViewById(R.id.tv_default_3);
		mHotTextViews[3] = (TextView)findViewById(R.id.tv_default_4);
		mHotTextViews[4] = (TextView)findViewById(R.id.tv_default_5);
		for (int i = 0; i < mHotTextViews.length; i++) {
			// clickListener is a field initializer, which runs before the constructor body, so it
			// is already set when the constructors call initView.
			mHotTextViews[i].setOnClickListener(clickListener);
		}
	}
	
	public void initData() {
		mHistoryCategoryList.clear();
		String memory = CommonSharedPrefer.getInstance().getString("factory_search_category", null);
		List<FactoryHistoryCategory> historyList = FactoryHistoryCategory.parse(memory);
		// Recommendations are requested while the saved entries stay shown. For example, three
		// saved entries are displayed now and are replaced when refreshRecommendData is called.
		if (historyList == null || historyList.size() < 5) {
			//如果无品类 或品类不足5个 请求推荐品类
			if (mCallback != null) {
				mCallback.onRecommendCategoryRequest();
			}
		}
		if (historyList != null && historyList.size() > 0) {
			mHistoryCategoryList.addAll(historyList);
		}
		setHistoryView();
	}
	
	private void setHistoryView() {
		int historyCount = mHistoryCategoryList.size();
		// Entries past the fifth stay in the list and in storage but get no label.
		for (int i = 0; i < 5; i++) {
			if (i < historyCount) {
				mHotTextViews[i].setVisibility(VISIBLE);
				FactoryHistoryCategory memory = mHistoryCategoryList.get(i);
				mHotTextViews[i].setText(memory.name);
				mHotTextViews[i].setTag(memory);
				mHotTextViews[i].setTextColor(memory.id.equals(mCurrentSelectId) ? COLOR_SELECT : COLOR_DEFAULT);
			} else {
				mHotTextViews[i].setVisibility(GONE);
			}
		}
	}
	
	public void refreshRecommendData(List<FactoryHistoryCategory> dataList) {
		if (dataList == null) {
			return;
		}
		// Recommendations replace the current history entirely and are saved at once. A null list
		// is ignored, but an empty one clears the history.
		mHistoryCategoryList.clear();
		mHistoryCategoryList.addAll(dataList);
		save();
		setHistoryView();
	}
	
	public void addToMemory(FactoryCategoryItem t) {
		// A category without an id is neither remembered nor highlighted.
		if (TextUtils.isEmpty(t.getId())) {
			return;
		}
		mCurrentSelectId = t.getId();
		// Removes an earlier copy so each id appears once. For example, [A, B, C] with B picked
		// becomes [B, A, C], and then a new D gives [D, B, A, C].
		for (int i = 0; i < mHistoryCategoryList.size(); i++) {
			FactoryHistoryCategory memory = mHistoryCategoryList.get(i);
			if (t.getId().equals(memory.id)) {
				mHistoryCategoryList.remove(i);
				break;
			}
		}
		FactoryHistoryCategory memory = new FactoryHistoryCategory();
		memory.id = t.getId();
		memory.name = t.getName();
		mHistoryCategoryList.add(0, memory);
		save();
		setHistoryView();
	}
	
	private void save() {
		CommonSharedPrefer.getInstance().setString("factory_search_category", FactoryHistoryCategory.toString(mHistoryCategoryList));
	}
	
	/**
	 * 类功能描述：监听事件
	 *
	 */
	public interface Callback {
		void onMemoryHotSearchSelect(String categoryId);
		void onRecommendCategoryRequest();
	}
	
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Tags are set only on filled slots, so a slot that was never filled has no tag and
			// its tap is ignored.
			FactoryHistoryCategory memory = (FactoryHistoryCategory)v.getTag();
			if (memory != null) {
				if (mCallback != null) {
					mCallback.onMemoryHotSearchSelect(memory.id);
				}
				// Unlike addToMemory, a tap highlights the entry without reordering or saving the
				// history.
				mCurrentSelectId = memory.id;
				setHistoryView();
			}
		}
	};
}
