/*
 * Shows top-level goods categories in a RecyclerView, where each row has an expandable nested list
 * of its sub-categories. refreshData replaces the backing list and rebuilds the per-classId expand
 * map, and every bind reads that map, so data must arrive through refreshData before rows bind.
 * Clicks on rows and sub-rows go through one shared listener that reads classIds and names from
 * view tags and forwards them to the OnCategoryClickListener, which must be set before any click
 * or drag. Top rows are reordered through onItemMove and the drag callbacks; sub-rows can be
 * reordered by drop only for takeaway stores.
 */
package com.normelin.royal.goods;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.OnDragVHListener;
import com.elsabex.OnItemMoveListener;
import com.elsabex.view.DragSortListView.DragSortListView;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.goods.GetCustomCategoryResponse;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsCategoryFragmentListAdapter extends
		RecyclerView.Adapter<GoodsCategoryFragmentListAdapter.ViewHolder>
		implements OnItemMoveListener {

	/**
	 * When true, sub-lists can be drag-sorted, parent rows with children still show their goods
	 * button, child goods counts are not written, and the sub-row add button shows a toast instead
	 * of adding a level.
	 */
	public boolean isTakeawayStore = false;
	/**
	 * Reassigned on every bind, so it holds only the adapter of the most recently bound row.
	 */
	QuickAdapter<GetCustomCategoryResponse.BodyBean.SubListBean> mChildAdapter;
	/**
	 * 保存一级分类伸缩状态
	 */
	private HashMap<String, Boolean> isExpandList = new HashMap<String, Boolean>();
	/**
	 * getData returns this same instance, so callers see reorders made by onItemMove, and any
	 * change they make skips adapter notification.
	 */
	private ArrayList<GetCustomCategoryResponse.BodyBean> mListBeen  = new ArrayList<>();
	private OnCategoryClickListener mOnCategoryClickListener;

	private Context mContext;

	public GoodsCategoryFragmentListAdapter(Context context, boolean isTakeawayStore) {
		mContext = context;
		this.isTakeawayStore = isTakeawayStore;
	}

	public List<GetCustomCategoryResponse.BodyBean> getData(){
		return mListBeen;
	}


	/**
	 * Null or empty input leaves the adapter empty; the expand map is rebuilt from the list that
	 * was passed in.
	 */
	public void refreshData(List<GetCustomCategoryResponse.BodyBean> beens) {
		mListBeen.clear();
		if (beens != null && beens.size() > 0) {
			mListBeen.addAll(beens);
		}
		initExpandList(beens);
		notifyDataSetChanged();
	}

	/**
	 * Keeps each classId's previous expand state across refreshes and defaults new ones to
	 * expanded, e.g. old {A=false, B=true} with new list [A, C] gives {A=false, C=true}, and B is
	 * dropped.
	 */
	private void initExpandList(List<GetCustomCategoryResponse.BodyBean> beans) {
		HashMap<String, Boolean> oldExpandMap = new HashMap<>();
		oldExpandMap.putAll(isExpandList);
		isExpandList.clear();
		if (beans != null) {
			for (int i = 0; i < beans.size(); i++) {
				String classId = beans.get(i).classId;
				isExpandList.put(classId, oldExpandMap.containsKey(classId) ? oldExpandMap.get(classId) : true);
			}
		}
	}

	/**
	 * The classId must already be in the map, as refreshData guarantees for listed items, because
	 * a null value cannot be negated.
	 */
	private void changeExpandList(String classId) {
		Boolean expand = isExpandList.get(classId);
		isExpandList.put(classId, !expand);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_category_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.setData(position);
	}

	@Override
	public int getItemCount() {
		return mListBeen.size();
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// Removes the item, then inserts it at toPosition, so moving 0 to 2 in [A, B, C] gives [B,
		// C, A]; the listener hears of the move only through onItemFinish.
		if (fromPosition == toPosition) {
			return;
		}
		//移动分类位置
		GetCustomCategoryResponse.BodyBean fromPostion = mListBeen.get(fromPosition);
		mListBeen.remove(fromPosition);
		mListBeen.add(toPosition, fromPostion);
		notifyItemMoved(fromPosition, toPosition);
	}

	public void setOnCategoryClickListener(OnCategoryClickListener listener) {
		mOnCategoryClickListener = listener;
	}

	public interface OnCategoryClickListener {
		/**
		 * 编辑一级分类
		 *
		 * @param classId
		 * @param title
		 */
		void compileParentCategory(String classId, String title);

		/**
		 * 编辑二级分类
		 * @param parentCategoryId
		 * @param childCategoryId
		 * @param className
		 */
		void compileChildCategeory(String parentCategoryId, String childCategoryId, String className);

		/**
		 * 添加二级分类
		 *
		 */
		void addChildCategory(String classId);

		/**
		 * 删除分类
		 */
		void deleteParentCategory(String classId);

		/**
		 * 删除分类
		 */
		void deleteChildCategory(String classId);

		/**
		 * Receives the position recorded when the drag started and the position where it finished.
		 */
		void onItemDragEnded(int fromPosition, int toPosition);

		void showCategoryGoods(String classId, String className);

		/**
		 * Receives every sub-category classId of one parent in its new order after a drop.
		 */
		void sortChildCategory(ArrayList<String> classIds);
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, OnDragVHListener {

		ImageView mExpandArrow;
		TextView mTitle;
		TextView mClassLevel;
		TextView mAddChildCategory;
		TextView mGoods;
		ImageView mDeleteIcon;
		DragSortNoRecycleListView mScrollListView;
		View mDividerLine;
		/**
		 * Recorded by onItemSelected and reported again by onItemFinish.
		 */
		int fromPosition;
		/**
		 * Updated on each bind, so a whole-row click reports the category currently shown.
		 */
		String classId;

		public ViewHolder(View itemView) {
			super(itemView);
			// A tap on the row itself goes to this holder's onClick, which asks to edit the parent
			// category.
			itemView.setOnClickListener(this);
			mExpandArrow = (ImageView) itemView.findViewById(R.id.iv_group_left_arrow);
			mTitle = (TextView) itemView.findViewById(R.id.goodsCategoryTitle);
			mScrollListView = (DragSortNoRecycleListView) itemView.findViewById(R.id.goodsCategoryListView);
			mAddChildCategory = (TextView) itemView.findViewById(R.id.addGoodsSubTitle);
			mDeleteIcon = (ImageView) itemView.findViewById(R.id.goodsTitleRemove);
			mGoods = (TextView) itemView.findViewById(R.id.tv_category_goods);
			mClassLevel = (TextView) itemView.findViewById(R.id.tv_class_level);
			mDividerLine = itemView.findViewById(R.id.divider_line);
		}

		public void setData(int position) {
			final GetCustomCategoryResponse.BodyBean item = mListBeen.get(position);
			classId = item.classId;
			// Unboxes the map value, which relies on refreshData having added every listed
			// classId.
			if (isExpandList.get(item.classId)) {
				mExpandArrow.setImageResource(R.drawable.good_up);
			} else {
				mExpandArrow.setImageResource(R.drawable.good_down);
			}
			HtmlUtil.setTextWithHtml(mTitle, item.className);
			HtmlUtil.setTextWithHtml(mClassLevel, "(" + item.classLevel + "级分类)");
			// Counts of 100 or more collapse, e.g. goodsNum 150 shows 商品(99+), 99 shows 商品(99), 42
			// shows 商品(42).
			if (item.goodsNum >= 100) {
				HtmlUtil.setTextWithHtml(mGoods, "商品(99+)");
			} else {
				HtmlUtil.setTextWithHtml(mGoods, "商品(" + item.goodsNum + ")");
			}



			mDividerLine.setVisibility(isExpandList.get(item.classId)? View.VISIBLE : View.INVISIBLE);
			mScrollListView.setVisibility(isExpandList.get(item.classId)? View.VISIBLE: View.GONE);
			mAddChildCategory.setVisibility(isExpandList.get(item.classId) ? View.VISIBLE : View.GONE);
			// Tags keyed by view id carry the classId into the shared mOnClickListener, which
			// reads them back with the same keys.
			mAddChildCategory.setTag(R.id.addGoodsSubTitle, item.classId);
			mAddChildCategory.setOnClickListener(mOnClickListener);
			mDeleteIcon.setTag(R.id.goodsTitleRemove, item.classId);
			mDeleteIcon.setOnClickListener(mOnClickListener);

			mGoods.setTag(R.id.tv_category_goods, item.classId);
			// The name is stored under the arrow's id as key, and the tv_category_goods branch
			// reads it back from that key.
			mGoods.setTag(R.id.iv_group_left_arrow, item.className);
			mGoods.setOnClickListener(mOnClickListener);
			if(!isTakeawayStore){
				mScrollListView.setDragEnabled(false);
			}else{
				mScrollListView.setDragEnabled(true);
			}
			// Captures this bind's item, flips its state and updates only this row's views, with
			// no adapter notification.
			mExpandArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeExpandList(item.classId);
					mExpandArrow.setImageResource(isExpandList.get(item.classId) ? R.drawable.good_up : R.drawable.good_down);
					mDividerLine.setVisibility(isExpandList.get(item.classId)? View.VISIBLE : View.INVISIBLE);
					mScrollListView.setVisibility(isExpandList.get(item.classId)? View.VISIBLE : View.GONE);
					mAddChildCategory.setVisibility(!isExpandList.get(item.classId) ? View.GONE : View.VISIBLE);
				}
			});

			final List<GetCustomCategoryResponse.BodyBean.SubListBean> subTitles = item.subList;

			// A parent with sub-categories loses its delete icon, and its goods button stays only
			// for takeaway stores; without children both are shown.
			if (subTitles != null && subTitles.size() > 0) {
				mDeleteIcon.setVisibility(View.GONE);
				if (!isTakeawayStore) {
					mGoods.setVisibility(View.GONE);
				} else {
					mGoods.setVisibility(View.VISIBLE);
				}
			} else {
				mDeleteIcon.setVisibility(View.VISIBLE);
				mGoods.setVisibility(View.VISIBLE);
			}

			// A new adapter is built on each bind directly over item.subList, so a drop reorder
			// changes the bean's own list.
			mChildAdapter = new QuickAdapter<GetCustomCategoryResponse.BodyBean.SubListBean>(mContext, R.layout.custom_category_sub_item, subTitles) {
				@Override
				protected void convert(BaseAdapterHelper helper, GetCustomCategoryResponse.BodyBean.SubListBean item, int position) {
					// A divider is drawn above every level-2 sub-row except the first.
					if(item.classLevel == 2 && position > 0) {
						helper.setVisible(R.id.second_cate_deliver_line, true);
					} else {
						helper.setVisible(R.id.second_cate_deliver_line, false);
					}
					helper.setText(R.id.goodsSubTitle, Html.fromHtml(item.className).toString());
					Logger.d("子分类名称=" + item.className);
					helper.setText(R.id.goods_sub_tag, Html.fromHtml("(" + item.classLevel + "级分类)").toString());
					// For takeaway stores the goods count text is not written here.
					if (!isTakeawayStore) {
						if (item.goodsNum >= 100) {
							helper.setText(R.id.tv_child_category_goods, Html.fromHtml("商品(99+)").toString());
						} else {
							helper.setText(R.id.tv_child_category_goods, Html.fromHtml("商品(" + item.goodsNum + ")").toString());
						}
					}
					helper.setTag(R.id.goodsSubTitleRemove, R.id.goodsSubTitleRemove, item.classId);
					helper.setOnClickListener(R.id.goodsSubTitleRemove, mOnClickListener);

					helper.setTag(R.id.tv_child_category_goods, R.id.tv_child_category_goods, item.classId);
					// The goods view also carries the name under the remove button's id as key;
					// the tv_child_category_goods branch reads it from there.
					helper.setTag(R.id.tv_child_category_goods, R.id.goodsSubTitleRemove, item.className);
					helper.setOnClickListener(R.id.tv_child_category_goods, mOnClickListener);

					helper.setTag(R.id.add_cate_sub_tag, R.id.add_cate_sub_tag, item.classId);
					helper.setOnClickListener(R.id.add_cate_sub_tag, mOnClickListener);

					//如果不是叶子节点，隐藏删除按钮和商品按钮
					if (item.leafNode == 0) {
						// Non-leaf sub-rows hide these with INVISIBLE, so the row keeps their
						// space in the layout.
						helper.getView(R.id.goodsSubTitleRemove).setVisibility(View.INVISIBLE);
						helper.getView(R.id.tv_child_category_goods).setVisibility(View.INVISIBLE);
					} else {
						helper.getView(R.id.goodsSubTitleRemove).setVisibility(View.VISIBLE);
						helper.getView(R.id.tv_child_category_goods).setVisibility(View.VISIBLE);
					}
				}
			};
			mScrollListView.setAdapter(mChildAdapter);
			// A final copy keeps the drop listener tied to this row's adapter after later binds
			// reassign mChildAdapter.
			final QuickAdapter<GetCustomCategoryResponse.BodyBean.SubListBean> childAdapter = mChildAdapter;
			mScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					final List<GetCustomCategoryResponse.BodyBean.SubListBean> subTitles = item.subList;

					// Sends the parent classId together with the tapped sub-category's id and
					// name, indexing subList by the clicked position.
					mOnCategoryClickListener.compileChildCategeory(item.classId, subTitles.get(position).classId,  subTitles.get(position).className);
				}
			});

			// The drop listener is attached only for takeaway stores, matching the drag setting
			// chosen above.
			if(isTakeawayStore) {
				mScrollListView.setDropListener(new DragSortListView.DropListener() {
					@Override
					public void drop(int from, int to) {
						if (from == to) {
							return;
						}
						if (childAdapter != null) {
							// Example: [X, Y, Z] with from 0 and to 2 removes X to get [Y, Z],
							// then inserts it at 2 for [Y, Z, X], and the full id list is
							// reported.
							GetCustomCategoryResponse.BodyBean.SubListBean moveItem = subTitles.get(from);
							subTitles.remove(moveItem);
							subTitles.add(to, moveItem);
							childAdapter.notifyDataSetChanged();
							ArrayList<String> classIds = new ArrayList<String>();
							for (int i = 0; i < subTitles.size(); ++i) {
								classIds.add(subTitles.get(i).classId);
							}
							mOnCategoryClickListener.sortChildCategory(classIds);
						}
					}
				});
			}
		}

		@Override
		public void onClick(View v) {
			// Uses the title as displayed after HTML rendering, not the raw className.
			mOnCategoryClickListener.compileParentCategory(classId, mTitle.getText().toString());
		}

		@Override
		public void onItemSelected(int fromPosition) {
			this.fromPosition = fromPosition;
			// Grey highlight marks the row being dragged; onItemFinish turns it back to white.
			itemView.setBackgroundColor(Color.parseColor("#F6F6F6"));
			mScrollListView.setBackgroundColor(Color.parseColor("#F6F6F6"));
		}

		@Override
		public void onItemFinish(int toPosition) {
			mOnCategoryClickListener.onItemDragEnded(fromPosition, toPosition);
			itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			mScrollListView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
	}

	/**
	 * Dispatches on the clicked view's id, and each branch reads the tag under the key its bind
	 * code set for that view.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.addGoodsSubTitle) {
				//添加二级分类
				String classId = (String) v.getTag(R.id.addGoodsSubTitle);
				mOnCategoryClickListener.addChildCategory(classId);
			} else if (id == R.id.goodsTitleRemove) {
				String deleteClassId = (String) v.getTag(R.id.goodsTitleRemove);
				mOnCategoryClickListener.deleteParentCategory(deleteClassId);
			} else if (id == R.id.goodsSubTitleRemove) {
				String classId2 = (String) v.getTag(R.id.goodsSubTitleRemove);
				mOnCategoryClickListener.deleteChildCategory(classId2);
			} else if (id == R.id.goodsCategoryTitle) {
				String parentCateId = (String) v.getTag(R.id.goodsCategoryTitle);
				String parentCateName = (String) v.getTag(R.id.iv_group_left_arrow);
				mOnCategoryClickListener.compileParentCategory(parentCateId, parentCateName);
			} else if (id == R.id.tv_category_goods) {
				//展示一级分类的商品
				String classId2 = (String) v.getTag(R.id.tv_category_goods);
				String className = (String) v.getTag(R.id.iv_group_left_arrow);
				mOnCategoryClickListener.showCategoryGoods(classId2, className);
			} else if (id == R.id.tv_child_category_goods) {
				String classId = (String) v.getTag(R.id.tv_child_category_goods);
				String className = (String) v.getTag(R.id.goodsSubTitleRemove);
				mOnCategoryClickListener.showCategoryGoods(classId, className);
			} else if (id == R.id.add_cate_sub_tag) {
				// On a sub-row's add button, takeaway stores get a toast saying categories go only
				// down to level two, and no level is added.
				if (isTakeawayStore) {
					AppTools.showToast(mContext, "您是外卖店铺，分类最多设置到二级");
				} else {
					//添加下一级分类
					String classId = (String) v.getTag(R.id.add_cate_sub_tag);
					mOnCategoryClickListener.addChildCategory(classId);
				}
			}
		}
	};
}
