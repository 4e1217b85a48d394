/*
 * Builds a horizontal row of first-level category cells from sonList and reports the user's
 * choices through ButtonCallBack. initData fills the row. Clicking a cell tags it selected and
 * repaints every cell through resetBg. The cell then either opens a popup grid of its second-level
 * entries or is highlighted red. The chosen class ids are passed to categoryClick. Listeners must
 * be set before initData, because the empty-list path asks UICallBack to resize only if one is
 * already registered.
 */
package com.normelin.ui.widgets.pager;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.royal.adapter.home_index.CategoryMenuGridAdpter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.alrevex.bean.index.IndexCategoryBean.BodyBean.ListBean.SonBean;
import com.alrevex.bean.index.IndexCategoryBean.SubSonBean;
import com.alrevex.bean.index.IndexCategoryMenu;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexCategoryPager extends BasePager implements View.OnClickListener {
	private ButtonCallBack callBack;
	private UICallBack uiCallBack;
	private PopupWindow mPopupWindow;
	private static final String TAG_NORMAL = "normal";
	private static final String TAG_SELECTED = "selected";
	private int groupPosition;
	List<SonBean> sonList;
	private LinearLayout mContent;
	private LinearLayout titleContent;
	private ArrayList<TextView> mViews = new ArrayList<TextView>();
	private HorizontalScrollView horizontalScrollView;
	/**
	 * super runs initViews before groupPosition and sonList are assigned, so initViews must not
	 * read them and the row is only filled by a later initData call.
	 */
	public IndexCategoryPager(Activity activity, List<SonBean> sonMap,int groupPosition) {
		super(activity);
		this.groupPosition = groupPosition;
		this.sonList = sonMap;
	}
	 

	public void setListener(ButtonCallBack callBack) {
		this.callBack = callBack;
	}
	public void setUIListener(UICallBack uiCallBack) {
		this.uiCallBack = uiCallBack;
	}

	/**
	 * 初始化自身布局
	 */
	@Override
	public View initViews() {
		// The inflated layout must contain the content, titleContent and horizontalScrollView ids,
		// or the later calls on these fields fail.
		View view = View.inflate(mContext, R.layout.layout_empty, null);
		mContent = (LinearLayout) view.findViewById(R.id.content);
		titleContent = (LinearLayout)view.findViewById(R.id.titleContent);
		horizontalScrollView = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollView);
		return view;
	}

	/**
	 * 初始化数据 动态添加子菜单
	 */
	@Override
	public void initData() {
		// Clearing first lets initData be called again without duplicating cells.
		titleContent.removeAllViews();
		// With no entries the whole content area is hidden, resetHeight(6) is requested, and the
		// method returns before any cell is built.
		if(sonList == null || sonList.size() == 0){
			mContent.setVisibility(View.GONE);
			if (uiCallBack != null) {
				uiCallBack.resetHeight(6);
			}
			return ;
		}
		if(sonList != null && sonList.size() > 0){
			for(int i = 0;i<sonList.size();i++){
			titleContent.addView(createTitleCell(sonList.get(i)));
			}
			// The More cell is appended after the category cells, so 10 entries give 11 children
			// and the More cell sits at index sonList.size().
			if(sonList.size() >= 10){
				titleContent.addView(createMoreButton());
			}
		}else{
			if (uiCallBack != null) {
				uiCallBack.resetHeight(10);
			}
			mContent.setVisibility(View.GONE);
		}
	}

	private View createMoreButton() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_menu_title_cell, null);
		// Cell width is the screen width minus 24dp, split four ways. For example, with dip2px(24)
		// returning 72, a 1080-pixel width gives 252 per cell, plus 3dp margins on each side.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((Constants.scrrenWidth-AppTools.dip2px(mContext, 24))/4, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = AppTools.dip2px(mContext, 3);
		layoutParams.leftMargin = AppTools.dip2px(mContext, 3);
		view.setLayoutParams(layoutParams);
		TextView textView = (TextView) view.findViewById(R.id.tvCell);
		HtmlUtil.setTextWithHtml(textView,"更多");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callBack != null){
					callBack.moreClick();
				}
			}
		});
		return view;
	}

	/**
	 * Repaints every child: gray text, gray triangle, and then the selected or normal backgrounds
	 * swapped between the outer cell and innerCell by tag. The More cell has no tag, so it takes
	 * the normal look. Every child must contain the cell, innerCell and tvCell ids, which holds
	 * because both cell kinds inflate the same layout.
	 */
	private void resetBg(){
		int childCount = titleContent.getChildCount();
		if(childCount > 0){
			for(int i = 0;i<childCount;i++){
				View view = titleContent.getChildAt(i);
				LinearLayout cell = (LinearLayout)view.findViewById(R.id.cell);
				LinearLayout innerCell = (LinearLayout)view.findViewById(R.id.innerCell);
				TextView textView = (TextView)view.findViewById(R.id.tvCell);
				textView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
				textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_triangle_gray,0);
				if(TAG_SELECTED.equals(view.getTag())){//被选中
					innerCell.setBackgroundResource(R.color.transparent);
					cell.setBackgroundResource(R.drawable.selector_index_category_selected);
				}else{
					innerCell.setBackgroundResource(R.drawable.selector_index_category_normal);
					cell.setBackgroundResource(R.color.transparent);
				}
			}
		}
	}
	/**
	 * Restores each cell's text to its sonList className except for clickView. Child index i
	 * matches sonList index i because cells are added in list order. The size check skips the
	 * trailing More cell.
	 */
	private void resetTitleContent(View clickView){
		if(sonList != null && sonList.size() > 0){
			int childCount = titleContent.getChildCount();
			if(childCount > 0){
				for(int i = 0;i<childCount;i++){
					View child = titleContent.getChildAt(i);
					TextView textView = (TextView)child.findViewById(R.id.tvCell);
					if(clickView != textView && sonList.size() > i){
						textView.setText(sonList.get(i).className);
					}
				}
			}
		}
	}
	/**
	 * 创建一级分类标题项
	 */
	private View createTitleCell(final SonBean sonBean) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_menu_title_cell, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((Constants.scrrenWidth-AppTools.dip2px(mContext, 24))/4, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = AppTools.dip2px(mContext, 3);
		layoutParams.leftMargin = AppTools.dip2px(mContext, 3);
		view.setLayoutParams(layoutParams);
		view.setTag(TAG_NORMAL);
		final TextView textView = (TextView) view.findViewById(R.id.tvCell);
		final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.cell);
		final LinearLayout innerCell = (LinearLayout)view.findViewById(R.id.innerCell);
		HtmlUtil.setTextWithHtml(textView, sonBean.className);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only one cell keeps TAG_SELECTED: the clicked view gets it and every other child
				// is reset to TAG_NORMAL before the repaint.
				boolean haveSon = false;
				if(sonBean.son != null && sonBean.son.size() > 0){
					haveSon = true;
				}
				int childCount = titleContent.getChildCount();
				if(childCount > 0){
					for(int i = 0;i<childCount;i++){
						View child = titleContent.getChildAt(i);
						if(child == v){
							child.setTag(TAG_SELECTED);
						}else{
							child.setTag(TAG_NORMAL);
						}
					}
				}
				// resetBg must run after the tags change and before setChoseBg, since it would
				// otherwise overwrite the red highlight.
				resetBg();
				if (haveSon) {
					if (callBack != null) {
						callBack.rebound();
					}
					showSonMenu(textView,sonBean.son);
				} else {
					linearLayout.setBackgroundResource(R.color.transparent);
					setChoseBg(innerCell,textView);
				}
				// The first-level classId is reported whether or not a popup was opened.
				if (callBack != null) {
					callBack.categoryClick(sonBean.classId);
				}
			}
		});
		return view;
	}
	/**
	 * Applies the red chosen look to a cell without sub-entries: red background, red text and the
	 * colored triangle icon.
	 */
	private void setChoseBg(View layout,TextView text){
		layout.setBackgroundResource(R.drawable.selector_index_category_red);
		text.setTextColor(mContext.getResources().getColor(R.color.btn_change_order_price_submit));
		text.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_triangle,0);
	}
	/**
	 * Guards against a null popup, since none exists before the first showSonMenu call.
	 */
	private void dismissMenu(){
		if( mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Each call builds a new PopupWindow and replaces mPopupWindow, so dismissMenu only ever
	 * closes the latest one.
	 */
	private void showSonMenu(final View textView,List<SubSonBean> son){
		View view = LayoutInflater.from(mContext)
				.inflate(R.layout.popuwindow_category_menu, null);
		GridView gridView = (GridView) view.findViewById(R.id.menuGridViewCategory);
		view.findViewById(R.id.mask).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissMenu();
			}
		});
		// Every sub-entry is wrapped as unselected, so a reopened popup starts with no item
		// marked.
		List<IndexCategoryMenu> menuList = new ArrayList<IndexCategoryMenu>();
		for(SubSonBean map : son){
			IndexCategoryMenu indexCategoryMenu = new IndexCategoryMenu(map, false);
			menuList.add(indexCategoryMenu);
		}
		CategoryMenuGridAdpter adpter = new CategoryMenuGridAdpter(mContext, menuList);
		gridView.setAdapter(adpter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CategoryMenuGridAdpter adpter = (CategoryMenuGridAdpter) parent.getAdapter();
				IndexCategoryMenu item = (IndexCategoryMenu)adpter.getItem(position);
				item.setSelected(true);
				// A sub-entry choice reports its own classId and writes its name onto the
				// anchoring cell. Every other cell then reverts to its first-level name, so at
				// most one cell shows a sub-entry name.
				if(callBack != null && item != null && item.getSubSonBean() != null){
					callBack.categoryClick(item.getSubSonBean().classId);
					TextView tvCell = (TextView)textView.findViewById(R.id.tvCell);
					tvCell.setText(item.getSubSonBean().className);
					resetTitleContent(textView);
				}
				adpter.notifyDataSetChanged();
				dismissMenu();
			}
		});
		mPopupWindow = new PopupWindow(view, Constants.scrrenWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Outside touches and focus let a tap outside or the back key close the popup, which then
		// triggers the dismiss listener below.
		mPopupWindow.setOutsideTouchable(true);
		// 设置PopupWindow可以获得焦点
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup drops 7dp below the tapped cell's text view.
		mPopupWindow.showAsDropDown(textView, 0, AppTools.dip2px(mContext,7));  //显示的起始位置是该控件的左下侧
		// On every dismiss, including the one after an item click, all tags return to normal and
		// the cells are repainted, so the selected look never outlasts the popup.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				int childCount = titleContent.getChildCount();
				for(int i = 0;i<childCount;i++){
					View child = titleContent.getChildAt(i);
					child.setTag(TAG_NORMAL);
				}
				resetBg();
			}
		});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Marks the TextView in mViews whose id matches viewId as selected with a red stroke, and
	 * gives all the others the default category background.
	 */
	private void changeTextViewStyle(int viewId) {
		for (int i = 0; i < mViews.size(); i++) {
			if (mViews.get(i).getId() == viewId) {
				mViews.get(i).setSelected(true);
				mViews.get(i).setBackgroundResource(R.drawable.bg_shape_red_stroke);
			} else {
				mViews.get(i).setSelected(false);
				mViews.get(i).setBackgroundResource(R.drawable.selector_index_category);
			}
		}
	}

	/**
	 * Within this class only categoryClick(String), moreClick and rebound are invoked. rebound
	 * fires just before a sub-entry popup opens.
	 */
	public interface ButtonCallBack {
		void buttomClick(int groupPosition);
		void categoryClick(String str);
		void categoryClick(int groupPosition, int childPosition);
		void moreClick();
		void rebound();
		void nullSonClassClick(int groupPosition);
		void allCategoryClick();
	}

	/**
	 * resetHeight is called only from initData, with 6, when there are no entries to show.
	 */
	public interface UICallBack {
		void resetHeight(int count);
	}
}
