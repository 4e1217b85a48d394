/*
 * A horizontally scrolling tab bar of category tabs, with an optional "all" button. setDataList
 * copies the tabs into adapterList, shows the bar, and wires the "all" button when the response
 * has a more entry. The inner adapter draws each tab either as an icon or as its title, marks the
 * selected tab, and widens the tab padding when there are fewer tabs. Tapping a different tab
 * scrolls it toward the screen centre, moves the selection and reports the tab's target view id to
 * the registered listener. The selected position starts at the first tab and is kept across later
 * setDataList calls.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solveren.bean.cms.CmsComponentBean;
import com.solveren.bean.cms.CmsFrameResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.utils.StringUtils;
import com.alrevex.widget.LinearListView;

import java.util.ArrayList;
import java.util.List;

public class CmsCategoryImageAndTextView extends LinearLayout {

    private Context mContext;
    private LinearListView categoryListview;
    private CategoryListAdapter categoryListAdapter;
    private TextView categoryAllTv;
    private RelativeLayout rlContent;
    private HorizontalScrollView hsv_content;
    /**
     * Backing list shared by setDataList, the adapter and the tap handler. It is cleared and
     * refilled in place, so the adapter keeps seeing the same list object.
     */
    private List<CmsComponentBean> adapterList = new ArrayList<>();

    /**
     * Optional; with no listener set, taps still move the selection but report nothing.
     */
    private OnItemFreeClickListener mOnItemFreeClickListener;

    public interface OnItemFreeClickListener {
        void onItemFreeClick(int position, String dependViewId);
    }

    public void setOnItemFreeClickListener(OnItemFreeClickListener onItemFreeClickListener) {
        mOnItemFreeClickListener = onItemFreeClickListener;
    }

    public CmsCategoryImageAndTextView(Context context) {
        this(context, null);
    }

    public CmsCategoryImageAndTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Forces full width and wrap-content height on itself, overriding any layout params from XML.
     */
    public CmsCategoryImageAndTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cms_common_category_image_text_layout, this);
        rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        hsv_content= view.findViewById(R.id.hsv_content);
        // The content and the "all" button stay hidden until setDataList receives at least one
        // tab.
        rlContent.setVisibility(GONE);
        categoryListview =(LinearListView) view.findViewById(R.id.category_listview);
        categoryAllTv = (TextView) view.findViewById(R.id.category_all_tv);
        categoryAllTv.setVisibility(GONE);
        categoryListAdapter = new CategoryListAdapter();
        categoryListview.setAdapter(categoryListAdapter);
        categoryListview.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // Tapping the tab that is already selected does nothing, so the listener only
                // hears about real changes.
                if (categoryListAdapter.getSelectPosition() == position) {
                    return;
                }
                // Scrolling uses the child positions from before the re-render; the selection is
                // updated and redrawn afterwards.
                scrollToCenter(position);
                categoryListAdapter.setSelectPosition(position);
                categoryListAdapter.notifyDataSetChanged();
                // The listener is called only when the tapped tab has an action with a non-null
                // dstViewId.
                if (mOnItemFreeClickListener != null && adapterList.get(position).action != null && adapterList.get(position).action.dstViewId != null) {
                    mOnItemFreeClickListener.onItemFreeClick(position, adapterList.get(position).action.dstViewId);
                }

            }
        });
    }

    /**
     * Null data or an empty tab list returns without changing anything, so earlier tabs, if any,
     * stay shown.
     */
    public void setDataList(final CmsFrameResponse.CmsHeadViewResponseBodyScrollable data) {
        if (data == null) {
            return;
        }
        if (data.tabs == null || data.tabs.size() == 0) {
            return;
        }
        rlContent.setVisibility(VISIBLE);
        adapterList.clear();
        adapterList.addAll(data.tabs);
        categoryListAdapter.notifyDataSetChanged();
        // The "all" button and its handler are reset first, so a button from an earlier call does
        // not survive when the new data has no more entry.
        categoryAllTv.setVisibility(GONE);
        categoryAllTv.setOnClickListener(null);
        // A more entry without an action shows the button but leaves it without a click handler.
        if (data.more != null) {
            categoryAllTv.setVisibility(VISIBLE);
            if (data.more.action != null) {
                // The handler reads data.more.action when clicked, from the data object captured
                // in this call.
                categoryAllTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CmsCommonUtils.jumpForStringActionType(mContext
                                ,data.more.action.typeId,data.more.action.dstViewId,data.more.action.getDetailBean());
                    }
                });
            }
        }
    }

    /**
     * Per-row views cached in the row's tag, so recycled rows skip the lookups.
     */
    class ViewHolderLeftText {
        private TextView item_text;
        private ImageView item_iv_logo;
        private TextView item_line;
    }

    private class CategoryListAdapter extends BaseAdapter {

        /**
         * Index into adapterList of the highlighted tab. It defaults to 0 and is only changed by
         * taps, not by setDataList.
         */
        private int selectPosition =0;

        @Override
        public int getCount() {
            return adapterList != null ? adapterList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the bean; callers read adapterList directly.
            return position;
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderLeftText holder = null;
            if (convertView == null) {
                holder = new ViewHolderLeftText();
                convertView =
                        LayoutInflater.from(mContext).inflate(R.layout.cms_common_category_text_item_layout,
                                parent, false);
                holder.item_text = (TextView) convertView.findViewById(R.id.item_text_one);
                holder.item_iv_logo = (ImageView) convertView.findViewById(R.id.item_iv_logo);
                holder.item_line = (TextView) convertView.findViewById(R.id.item_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderLeftText) convertView.getTag();
            }
            // Horizontal padding on both sides depends on the tab count: 6 or more tabs use dp_5,
            // 5 use dp_10, 4 use dp_15, 3 use dp_20, 2 use dp_50 and 1 uses dp_140. Fewer tabs
            // therefore get wider spacing.
            if (adapterList.size() > 5) {
                convertView.setPadding((int) getResources().getDimension(R.dimen.dp_5), 0, (int) getResources()
                        .getDimension(R.dimen.dp_5), 0);
            } else if (adapterList.size() > 4) {
                convertView.setPadding((int) getResources().getDimension(R.dimen.dp_10), 0, (int) getResources()
                        .getDimension(R.dimen.dp_10), 0);
            } else if (adapterList.size() > 3) {
                convertView.setPadding((int) getResources().getDimension(R.dimen.dp_15), 0, (int) getResources()
                        .getDimension(R.dimen.dp_15), 0);
            } else if (adapterList.size() > 2) {
                convertView.setPadding((int) getResources().getDimension(R.dimen.dp_20), 0, (int) getResources()
                        .getDimension(R.dimen.dp_20), 0);
            } else if (adapterList.size() > 1) {
                convertView.setPadding((int) getResources().getDimension(R.dimen.dp_50), 0, (int) getResources()
                        .getDimension(R.dimen.dp_50), 0);
            } else if (adapterList.size() > 0) {
                convertView.setPadding((int) getResources().getDimension(R.dimen.dp_140), 0, (int) getResources()
                        .getDimension(R.dimen.dp_140), 0);
            }
            CmsComponentBean data = adapterList.get(position);
            if (data != null) {
                // A non-blank icon switches the row to image mode, where only the underline shows
                // the selection. Otherwise the title is shown and the selected tab is red and
                // underlined.
                if (!StringUtils.isTrimEmpty(data.icon)) {
                    holder.item_iv_logo.setVisibility(VISIBLE);
                    holder.item_text.setVisibility(GONE);
                    Glide.with(getContext().getApplicationContext())
                            .load(data.icon)
                            .into(holder.item_iv_logo);
                    if (position == selectPosition) {
                        holder.item_line.setVisibility(VISIBLE);
                    } else {
                        holder.item_line.setVisibility(INVISIBLE);
                    }
                } else {
                    holder.item_text.setVisibility(VISIBLE);
                    holder.item_iv_logo.setVisibility(GONE);
                    if (!StringUtils.isTrimEmpty(data.title)) {
                        holder.item_text.setText(data.title);
                    }
                    // Unselected rows keep the underline INVISIBLE rather than GONE, so it still
                    // takes space and rows keep the same height.
                    if (position == selectPosition) {
                        holder.item_text.setTextColor(mContext.getResources().getColor(R.color.app_color_red));
                        holder.item_line.setVisibility(VISIBLE);
                    } else {
                        holder.item_text.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                        holder.item_line.setVisibility(INVISIBLE);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Centres a tab against the screen width, not the scroll view's width. For example, left 900,
     * width 120 and screen 1080 give 900+60-540=420. Left 400, width 100 gives -90, which
     * HorizontalScrollView clamps to the start.
     */
    private void scrollToCenter(int position) {
        View itemView = categoryListview.getChildAt(position);
        int itemLeft = itemView.getLeft();
        int itemWidth = itemView.getMeasuredWidth();
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int scrollWidth = itemLeft + itemWidth / 2 - screenWidth / 2;
        hsv_content.smoothScrollTo(scrollWidth, 0);
    }
}
