/*
 * Shows store goods categories as a reorderable list of parent rows, each holding a nested
 * draggable list of its child categories, and hands add, edit, delete, browse and sort actions to
 * an OnCategoryClickListener. refreshData copies the parent beans into the adapter's own list and
 * rebuilds an expand-state map keyed by class_id. setData reads that map on each bind to show or
 * hide a row's child list, divider and add button. Parent reordering moves beans in the local list
 * through onItemMove, and the row's drag callbacks report the final positions; child reordering
 * edits the bean's sub_list in place and reports the new id order.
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
import com.normelin.royal_home.R;
import com.elsabex.OnDragVHListener;
import com.elsabex.OnItemMoveListener;
import com.elsabex.view.DragSortListView.DragSortListView;
import com.alrevex.bean.goods.GetStoreCustomCategoryResponse.ListBean;
import com.alrevex.bean.goods.GetStoreCustomCategoryResponse.SubListBean;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsCategoryFragmentAdapter extends RecyclerView.Adapter<GoodsCategoryFragmentAdapter.ViewHolder> implements OnItemMoveListener {
    private Context mContext;
    /**
     * Adapter-owned list of parent beans; getData returns this same list, so callers see any
     * reorder done by onItemMove.
     */
    private ArrayList<ListBean> mListBeen = new ArrayList<>();
    /**
     * Expanded flag per parent class_id; setData unboxes the entry for every bound row, so each
     * bean in mListBeen needs a key here, which refreshData provides.
     */
    private HashMap<String, Boolean> isExpandList = new HashMap<>();
    private OnCategoryClickListener mOnCategoryClickListener;

    public GoodsCategoryFragmentAdapter(Context context) {
        this.mContext = context;
    }

    public List<ListBean> getData() {
        return mListBeen;
    }

    /**
     * Null or empty input leaves the adapter empty and clears every expand flag; the bean objects
     * are shared with the caller, so later child drops change their sub_list.
     */
    public void refreshData(List<ListBean> beens) {
        mListBeen.clear();
        if (beens != null && beens.size() > 0) {
            mListBeen.addAll(beens);
        }
        initExpandList(beens);
        notifyDataSetChanged();
    }

    /**
     * 给展开状态表赋初始值，已有分类保留原状态，新分类默认展开
     */
    private void initExpandList(List<ListBean> beens) {
        // A snapshot is needed because the map is cleared before refilling. Example: old map
        // {a=false, b=true} and new beans [a, c] give {a=false, c=true}, so b is dropped; a
        // repeated class_id keeps a single entry.
        HashMap<String, Boolean> tempMap = new HashMap<>();
        tempMap.putAll(isExpandList);
        isExpandList.clear();
        if (beens != null) {
            for (int i = 0; i < beens.size(); i++) {
                String class_id = beens.get(i).getClass_id();
                isExpandList.put(class_id, tempMap.containsKey(class_id) ? tempMap.get(class_id) : true);
            }
        }
    }

    /**
     * Only called from a bound row's arrow, whose class_id already has an entry from
     * initExpandList.
     */
    private void changeExpandList(String classId) {
        Boolean aBoolean = isExpandList.get(classId);
        isExpandList.put(classId, !aBoolean);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goodscategory_fg_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mListBeen.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition != toPosition) {
            ListBean temp = mListBeen.get(fromPosition);
            mListBeen.remove(fromPosition);
            mListBeen.add(toPosition, temp);
            notifyItemMoved(fromPosition, toPosition);
        }
    }


    /**
     * Holders are reused for different parents, so setData rebinds every listener and builds a
     * fresh child adapter on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, OnDragVHListener {

        TextView mTitle;
        DragSortNoRecycleListView mScrollListView;
        TextView mAddChildCategory;
        ImageView mDeleteIcon;
        TextView mGoods;
        /**
         * class_id of the currently bound parent, read by the whole-row click.
         */
        String parentId;

        ImageView mExpandArrow;
        View mDividerLine;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mExpandArrow = (ImageView) itemView.findViewById(R.id.iv_group_left_arrow);
            mTitle = (TextView) itemView.findViewById(R.id.goodsCategoryTitle);
            mScrollListView = (DragSortNoRecycleListView) itemView.findViewById(R.id.goodsCategoryListView);
            mAddChildCategory = (TextView) itemView.findViewById(R.id.addGoodsSubTitle);
            mDeleteIcon = (ImageView) itemView.findViewById(R.id.goodsTitleRemove);
            mGoods = (TextView) itemView.findViewById(R.id.tv_category_goods);
            mDividerLine = itemView.findViewById(R.id.divider_line);
        }


        public void setData(int position) {
            final ListBean item = mListBeen.get(position);
            parentId = item.getClass_id();
            // Expanded rows show the up arrow, the divider, the child list and the add button.
            // Collapsed rows remove the list and button from layout (GONE) but keep the divider's
            // space (INVISIBLE).
            mExpandArrow.setImageResource(isExpandList.get(item.getClass_id()) ? R.drawable.good_up : R.drawable.good_down);
            HtmlUtil.setTextWithHtml(mTitle, item.getClass_name());
            mDividerLine.setVisibility(isExpandList.get(item.getClass_id())?View.VISIBLE:View.INVISIBLE);
            mScrollListView.setVisibility(isExpandList.get(item.getClass_id()) ? View.VISIBLE : View.GONE);
            mAddChildCategory.setVisibility(isExpandList.get(item.getClass_id()) ? View.VISIBLE : View.GONE);
            // Each tag is keyed by its own view id so the shared mOnClickListener can read the
            // class_id back from whichever view was clicked; mGoods also keeps the name under the
            // arrow's id as a second key.
            mAddChildCategory.setTag(R.id.addGoodsSubTitle, item.getClass_id());
            mAddChildCategory.setOnClickListener(mOnClickListener);
            mDeleteIcon.setTag(R.id.goodsTitleRemove, item.getClass_id());
            mDeleteIcon.setOnClickListener(mOnClickListener);
            mGoods.setTag(R.id.tv_category_goods, item.getClass_id());
            mGoods.setTag(R.id.iv_group_left_arrow, item.getClass_name());
            mGoods.setOnClickListener(mOnClickListener);
            mExpandArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the flag and repaints only this holder's views, without notifying the
                    // adapter.
                    changeExpandList(item.getClass_id());
                    mExpandArrow.setImageResource(isExpandList.get(item.getClass_id()) ? R.drawable.good_up : R.drawable.good_down);
                    mDividerLine.setVisibility(isExpandList.get(item.getClass_id())?View.VISIBLE:View.INVISIBLE);
                    mScrollListView.setVisibility(isExpandList.get(item.getClass_id()) ? View.VISIBLE : View.GONE);
                    mAddChildCategory.setVisibility(isExpandList.get(item.getClass_id()) ? View.VISIBLE : View.GONE);
                }
            });
            final List<SubListBean> subTitles = item.getSub_list();
            // 有子分类时不允许删除父分类
            if (subTitles != null && subTitles.size() > 0) {
                mDeleteIcon.setVisibility(View.GONE);
            } else {
                mDeleteIcon.setVisibility(View.VISIBLE);
            }
            final QuickAdapter<SubListBean> mChildAdapter = new QuickAdapter<SubListBean>(mContext, R.layout.goodscategory_fg_sub_item, subTitles) {
                @Override
                protected void convert(BaseAdapterHelper Childhelper, SubListBean item, final int childPosition) {
                    // The child's goods view keeps its id under tv_child_category_goods and its
                    // name under goodsSubTitleRemove, the keys the tv_child_category_goods case in
                    // mOnClickListener reads.
                    Childhelper.setText(R.id.goodsSubTitle, Html.fromHtml(item.getClass_name()).toString());
                    Childhelper.setTag(R.id.goodsSubTitleRemove, R.id.goodsSubTitleRemove, item.getClass_id());
                    Childhelper.setOnClickListener(R.id.goodsSubTitleRemove, mOnClickListener);
                    Childhelper.setTag(R.id.tv_child_category_goods, R.id.tv_child_category_goods, item.getClass_id());
                    Childhelper.setTag(R.id.tv_child_category_goods, R.id.goodsSubTitleRemove, item.getClass_name());
                    Childhelper.setOnClickListener(R.id.tv_child_category_goods, mOnClickListener);
                }
            };
            mScrollListView.setAdapter(mChildAdapter);

            mScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Reads sub_list at click time, so after a drop it sees the reordered list.
                    List<SubListBean> sub_list = item.getSub_list();
                    mOnCategoryClickListener.compileChildCategeory(item.getClass_id(), sub_list.get(i).getClass_id(), sub_list.get(i).getClass_name());
                }
            });

            mScrollListView.setDropListener(new DragSortListView.DropListener() {

                @Override
                public void drop(int from, int to) {

                    // A drop on its own slot sends no sort request.
                    if (from == to) {
                        return;
                    }
                    if (mChildAdapter != null) {

                        // Example with [A,B,C], from 0 to 2: removing A gives [B,C], and inserting
                        // at 2 gives [B,C,A]. This mutates the bean's own sub_list.
                        SubListBean oldStr = subTitles.get(from);
                        subTitles.remove(oldStr);
                        subTitles.add(to, oldStr);
                        mChildAdapter.notifyDataSetChanged();

                        // Sends the full id order after the move, here [B,C,A], not just the moved
                        // item.
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < subTitles.size(); i++) {
                            list.add(subTitles.get(i).getClass_id());
                        }
                        mOnCategoryClickListener.sortChildCategory(list);
                    }

                }
            });
        }

        /**
         * Written by onItemSelected and read by onItemFinish, so a drag must be selected before it
         * finishes.
         */
        int fromPosition;

        @Override
        public void onClick(View view) {
            // Passes the title's displayed text, not the raw class_name.
            mOnCategoryClickListener.compileParentCategory(parentId, mTitle.getText().toString());
        }

        @Override
        public void onItemSelected(int fromPosition) {
            this.fromPosition = fromPosition;

            // Shades the row and its child list while it is being dragged; onItemFinish restores
            // white.
            itemView.setBackgroundColor(Color.parseColor("#F6F6F6"));
            mScrollListView.setBackgroundColor(Color.parseColor("#F6F6F6"));
        }

        @Override
        public void onItemFinish(int toPosition) {
            // Reports start and end positions of the parent drag, whose local move was done by
            // onItemMove.
            mOnCategoryClickListener.onItemDragEnded(fromPosition, toPosition);
            itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mScrollListView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Dispatches on the clicked view's id and reads class_id and name from the tags set in
            // setData and convert.
            switch (view.getId()) {

                case R.id.addGoodsSubTitle:
                    mOnCategoryClickListener.addChildCategory((String) view.getTag(R.id.addGoodsSubTitle));
                    break;
                case R.id.goodsCategoryTitle:
                    String classId = (String) view.getTag(R.id.goodsCategoryTitle);
                    String className = (String) view.getTag(R.id.iv_group_left_arrow);
                    mOnCategoryClickListener.compileParentCategory(classId, className);
                    break;
                case R.id.tv_child_category_goods:
                    String childId = (String) view.getTag(R.id.tv_child_category_goods);
                    String childName = (String) view.getTag(R.id.goodsSubTitleRemove);
                    mOnCategoryClickListener.showCategoryGoods(childId, childName);
                    break;
                case R.id.tv_category_goods:
                    // The name was stored under the arrow's id as a second key on this view.
                    String parentId = (String) view.getTag(R.id.tv_category_goods);
                    String parentName = (String) view.getTag(R.id.iv_group_left_arrow);
                    mOnCategoryClickListener.showCategoryGoods(parentId, parentName);
                    break;
                case R.id.goodsTitleRemove:
                    String classIds = (String) view.getTag(R.id.goodsTitleRemove);
                    mOnCategoryClickListener.deleteParentCategory(classIds);
                    break;
                case R.id.goodsSubTitleRemove:
                    String classId1 = (String) view.getTag(R.id.goodsSubTitleRemove);
                    mOnCategoryClickListener.deleteChildCategory(classId1);
                    break;
            }
        }
    };

    /**
     * Must be set before any bind is clicked or dragged, because every callback calls this
     * listener directly.
     */
    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.mOnCategoryClickListener = listener;
    }


    /**
     * Receives every user action on categories; the adapter itself only reorders its lists and
     * toggles expand state.
     */
    public interface OnCategoryClickListener {
        void showCategoryGoods(String classId, String className);

        void compileParentCategory(String classId, String classNameString);

        void deleteParentCategory(String classId);

        void addChildCategory(String classId);

        void deleteChildCategory(String classId);

        void compileChildCategeory(String classId, String childId, String className);

        void sortChildCategory(ArrayList<String> ids);

        void onItemDragEnded(int fromPosition, int toPosition);
    }
}
