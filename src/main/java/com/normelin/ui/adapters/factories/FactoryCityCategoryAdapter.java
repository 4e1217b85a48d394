/*
 * Turns a list of factory categories into the rows of a list view. Each category becomes one
 * header row, followed by rows of up to four child cells. mCategoryList holds the state of each
 * category: open, loading and loaded. Every change (refreshData, refreshParentData,
 * refreshSonData, setLoading, openCategory) edits that list, rebuilds mDataList through
 * transferData, and then calls notifyDataSetChanged, so the displayed rows are derived from the
 * categories. Header and cell taps either report a selection or request children through Callback.
 * Tapping expand or collapse moves a category between showing a preview (at most seven children
 * and a "more" cell) and showing all children with a "collapse" cell.
 */
package com.normelin.ui.adapters.factories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.factories.FactoryCategoryItem;
import com.alrevex.bean.factories.categories.FactoryCategory;

import java.util.ArrayList;
import java.util.List;

public class FactoryCityCategoryAdapter extends BaseAdapter {

    /**
     * These are the values returned by getItemViewType. They must stay in the range 0 to
     * getViewTypeCount() - 1, which is 0 or 1 here.
     */
    private final int TYPE_LEVEL_1 = 0;
    private final int TYPE_LEVEL_2 = 1;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private Callback mCallback;

    /**
     * Holds the per-category state that transferData reads. It is never handed out.
     */
    private List<FactoryCategory> mCategoryList = new ArrayList<>();
    /**
     * The flattened rows that getView binds. Only transferData writes this list.
     */
    private List<DataItem> mDataList = new ArrayList<>();

    public FactoryCityCategoryAdapter(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces every category with the caller's objects, storing references rather than copies, so
     * their flags are edited in place later. categoryList must not be null.
     */
    public void refreshData(List<FactoryCategory> categoryList) {
        mCategoryList.clear();
        mCategoryList.addAll(categoryList);
        transferData();
        notifyDataSetChanged();
    }

    /**
     * Wraps each parent in a new FactoryCategory with default flags, so children loaded earlier
     * are dropped. A null list is ignored and the current rows are kept.
     */
    public void refreshParentData(List<FactoryCategoryItem> parentItemList) {
        if (parentItemList == null) {
            return;
        }
        mCategoryList.clear();
        if (parentItemList != null) {
            FactoryCategory category;
            for (int i = 0; i < parentItemList.size(); i ++) {
                category = new FactoryCategory();
                category.parentItem = parentItemList.get(i);
                mCategoryList.add(category);
            }
        }
        transferData();
        notifyDataSetChanged();
    }

    /**
     * Attaches children to the first category whose id matches. It marks that category loaded, not
     * loading and open, so the children appear expanded at once. A null list returns early and
     * leaves the loading flag as it was, so a failed request has to be cleared with setLoading(id,
     * false).
     */
    public void refreshSonData(String parentId, List<FactoryCategoryItem> sonItemList) {
        if (sonItemList == null) {
            return;
        }
        for (FactoryCategory category : mCategoryList) {
            if (category.parentItem.getId().equals(parentId)) {
                category.sonItemList = sonItemList;
                category.loadSuccess = true;
                category.isLoading = false;
                category.isOpen = true;
                break;
            }
        }
        transferData();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the row object. Callers needing row data cannot get it
        // through getItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataItem data = mDataList.get(position);

        // The literal 0 here is TYPE_LEVEL_1. Any other type is drawn as a row of child cells.
        return data.type == 0 ? getLevelOneView(convertView, data) : getLevelTwoView(convertView, data);
    }

    private View getLevelOneView(View convertView, DataItem data) {
        ViewHolder1 vh;
        if (convertView == null) {
            vh = new ViewHolder1();
            convertView = mLayoutInflater.inflate(R.layout.item_factory_city_category_1, null);
            vh.init(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder1) convertView.getTag();
        }
        vh.setData(data);
        return convertView;
    }

    private View getLevelTwoView(View convertView, DataItem data) {
        ViewHolder2 vh;
        if (convertView == null) {
            vh = new ViewHolder2();
            convertView = mLayoutInflater.inflate(R.layout.item_factory_city_category_2, null);
            vh.init(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder2) convertView.getTag();
        }
        vh.setData(data);
        return convertView;
    }

    /**
     * Changes only the isLoading flag. Together with loadSuccess, that flag drives the header's
     * progress bar and blocks duplicate requests.
     */
    public void setLoading(String categoryId, boolean isLoading) {
        for (FactoryCategory category : mCategoryList) {
            if (categoryId.equals(category.parentItem.getId())) {
                category.isLoading = isLoading;
                break;
            }
        }
        transferData();
        notifyDataSetChanged();
    }

    /**
     * Refreshes only when a category matches. An unknown id leaves the list untouched.
     */
    private void openCategory(String categoryId, boolean isOpen) {
        for (FactoryCategory category : mCategoryList) {
            if (categoryId.equals(category.parentItem.getId())) {
                category.isOpen = isOpen;
                transferData();
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Categories without a parentItem are skipped and produce no rows. Each remaining category
     * adds one header row, then child rows only if it has children.
     */
    private void transferData() {
        mDataList.clear();
        for (FactoryCategory category : mCategoryList) {
            if (category.parentItem != null) {
                DataItem data = new DataItem(category.loadSuccess);
                data.type = TYPE_LEVEL_1;
                data.parentItem = category.parentItem;
                data.isOpen = category.isOpen;
                data.isLoading = category.isLoading;
                // Gives the header the child count, so a header tap can tell whether expanding
                // would reveal anything.
                data.sonCount = category.sonItemList == null ? 0 : category.sonItemList.size();
                mDataList.add(data);
                if (category.sonItemList == null || category.sonItemList.size() <= 0) {
                    continue;
                }
                if (category.isOpen) {
                    //是否需要显示收起按钮
                    boolean needClose = category.sonItemList.size() > 9;
                    List<SonItem> sonList = new ArrayList<>();
                    for (FactoryCategoryItem son : category.sonItemList) {
                        SonItem sonItem = new SonItem(son, category.parentItem.getId());
                        sonList.add(sonItem);
                        // Starts a new list after each full row, so a row already added keeps its
                        // own four cells.
                        if (sonList.size() == 4) {
                            DataItem sonData = new DataItem(category.loadSuccess);
                            sonData.type = TYPE_LEVEL_2;
                            sonData.sonItemList = sonList;
                            mDataList.add(sonData);
                            sonList = new ArrayList<>();
                        }
                    }
                    if (needClose) {
                        //需要收起,在最后一行补齐空位后添加一个收起按钮
                        int size = sonList.size();
                        //添加空位
                        for (int i = 0; i < 4 - size - 1; i ++) {
                            SonItem sonItem = new SonItem(true);
                            sonList.add(sonItem);
                        }
                        //添加收起按钮
                        SonItem sonItem = new SonItem(category.parentItem.getId());
                        sonItem.isClose = true;
                        sonList.add(sonItem);
                    }
                    // A partial row is added only if it has cells, so an exact multiple of four
                    // adds no empty row.
                    if (sonList.size() > 0) {
                        DataItem sonData = new DataItem(category.loadSuccess);
                        sonData.type = TYPE_LEVEL_2;
                        sonData.sonItemList = sonList;
                        mDataList.add(sonData);
                    }
                } else {
                    int size = category.sonItemList.size();
                    //是否需要显示更多按钮
                    boolean needOpen = !category.loadSuccess || size > 9;
                    //显示的子类数量,如果需要显示更多按钮,最多显示7个
                    int sonCount = needOpen ? Math.min(7, size) : size;
                    List<SonItem> sonList = new ArrayList<>();
                    for (int i = 0; i < sonCount; i ++) {
                        SonItem sonItem = new SonItem(category.sonItemList.get(i), category.parentItem.getId());
                        sonList.add(sonItem);
                        if (sonList.size() == 4) {
                            DataItem sonData = new DataItem(category.loadSuccess);
                            sonData.type = TYPE_LEVEL_2;
                            sonData.sonItemList = sonList;
                            mDataList.add(sonData);
                            sonList = new ArrayList<>();
                        }
                    }
                    if (needOpen) {
                        //需要显示更多按钮,在最后一行补齐空位后添加一个更多按钮
                        int sonListSize = sonList.size();
                        //添加空位
                        for (int i = 0; i < 4 - sonListSize - 1; i ++) {
                            SonItem sonItem = new SonItem(true);
                            sonList.add(sonItem);
                        }
                        //添加更多按钮
                        SonItem sonItem = new SonItem(category.parentItem.getId());
                        sonItem.isOpen = true;
                        sonList.add(sonItem);
                    }
                    if (sonList.size() > 0) {
                        DataItem sonData = new DataItem(category.loadSuccess);
                        sonData.type = TYPE_LEVEL_2;
                        sonData.sonItemList = sonList;
                        mDataList.add(sonData);
                    }
                }
            }
        }
    }

    /**
     * Model for one list row. The type chooses the layout. Header rows use parentItem, isOpen,
     * isLoading and sonCount, while child rows use sonItemList. loadSuccess is copied onto both
     * kinds.
     */
    class DataItem {
        public int type;
        public FactoryCategoryItem parentItem;
        public List<SonItem> sonItemList;
        public boolean isOpen = false;
        public boolean loadSuccess = false;
        public int sonCount = 0;
        public boolean isLoading = false;

        public DataItem(boolean loadSuccess) {
            this.loadSuccess = loadSuccess;
        }
    }

    /**
     * One cell in a child row. It is either a real child (item set), a "more" cell (isOpen), a
     * "collapse" cell (isClose) or blank padding (isNull). parentId lets a cell tap find its
     * category in mCategoryList.
     */
    class SonItem {
        public FactoryCategoryItem item;
        public boolean isOpen = false, isClose = false, isNull = false;
        public String parentId;

        public SonItem(FactoryCategoryItem item, String parentId) {
            this.item = item;
            this.parentId = parentId;
        }

        public SonItem(String parentId) {
            this.parentId = parentId;
        }

        public SonItem(boolean isNull) {
            this.isNull = isNull;
        }
    }

    /**
     * Binds a header row. data is replaced on every bind because recycled views are rebound to
     * other rows.
     */
    class ViewHolder1 implements View.OnClickListener {
        ImageView iconImageView;
        TextView nameTextView;
        ProgressBar progressBar;
        DataItem data;

        void init(View contentView) {
            iconImageView = (ImageView) contentView.findViewById(R.id.iv_icon);
            nameTextView = (TextView) contentView.findViewById(R.id.tv_name);
            progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
            iconImageView.setOnClickListener(this);
            nameTextView.setOnClickListener(this);
        }

        void setData(DataItem data) {
            this.data = data;
            nameTextView.setText(data.parentItem.getName());
            ImageLoader.getInstance().displayImage(data.parentItem.getIcon(), iconImageView, ImageLoaderConfig.initDisplayOptions(6));
            // The spinner shows only while a request is pending and the children have not arrived
            // yet.
            if (!data.loadSuccess && data.isLoading) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (data == null) {
                return;
            }
            // The selection is reported on every header tap, before any expanding, collapsing or
            // loading.
            mCallback.onFactoryCategorySelect(data.parentItem, true);
            // A closed, loaded category expands only with more than nine children, because with
            // nine or fewer the preview already shows them all. A closed category that is not
            // loaded is marked loading and requested, and repeat taps are ignored while it loads.
            // An open category collapses.
            if (!data.isOpen) {
                if (data.loadSuccess) {
                    if (data.sonCount > 9) {
                        openCategory(data.parentItem.getId(), true);
                    }
                } else {
                    if (data.isLoading) {
                        return;
                    }
                    setLoading(data.parentItem.getId(), true);
                    mCallback.onFactoryCategoryRequest(data.parentItem.getId());
                }
            } else {
                openCategory(data.parentItem.getId(), false);
            }
        }
    }

    /**
     * Binds one row of four cells. Each cell's RelativeLayout carries its SonItem as a tag, which
     * onClick reads back.
     */
    class ViewHolder2 implements View.OnClickListener {
        RelativeLayout[] contentRL = new RelativeLayout[4];
        TextView[] contentTV = new TextView[4];
        ImageView[] contentIV = new ImageView[4];
        DataItem data;

        void init(View contentView) {
            contentRL[0] = (RelativeLayout) contentView.findViewById(R.id.rl_category_1);
            contentTV[0] = (TextView) contentView.findViewById(R.id.tv_category_1);
            contentIV[0] = (ImageView) contentView.findViewById(R.id.iv_category_1);
            contentRL[1] = (RelativeLayout) contentView.findViewById(R.id.rl_category_2);
            contentTV[1] = (TextView) contentView.findViewById(R.id.tv_category_2);
            contentIV[1] = (ImageView) contentView.findViewById(R.id.iv_category_2);
            contentRL[2] = (RelativeLayout) contentView.findViewById(R.id.rl_category_3);
            contentTV[2] = (TextView) contentView.findViewById(R.id.tv_category_3);
            contentIV[2] = (ImageView) contentView.findViewById(R.id.iv_category_3);
            contentRL[3] = (RelativeLayout) contentView.findViewById(R.id.rl_category_4);
            contentTV[3] = (TextView) contentView.findViewById(R.id.tv_category_4);
            contentIV[3] = (ImageView) contentView.findViewById(R.id.iv_category_4);
            contentRL[0].setOnClickListener(this);
            contentRL[1].setOnClickListener(this);
            contentRL[2].setOnClickListener(this);
            contentRL[3].setOnClickListener(this);
        }

        void setData(DataItem data) {
            this.data = data;
            List<SonItem> sonList = data.sonItemList;
            int size = sonList.size();
            for (int i = 0; i < 4; i ++) {
                // Slots past the end of a short final row get a null tag and hidden content, so
                // taps on them do nothing.
                if (i < size) {
                    SonItem son = sonList.get(i);
                    contentRL[i].setTag(son);
                    if (son.isNull) {
                        contentTV[i].setVisibility(View.GONE);
                        contentIV[i].setVisibility(View.GONE);
                    } else if (son.isOpen || son.isClose) {
                        contentTV[i].setVisibility(View.GONE);
                        contentIV[i].setVisibility(View.VISIBLE);
                        // The "more" cell shows a down arrow and the "collapse" cell shows an up
                        // arrow.
                        contentIV[i].setImageResource(son.isOpen ? R.drawable.factory_arrow_down : R.drawable.factory_arrow_up);
                    } else {
                        contentTV[i].setVisibility(View.VISIBLE);
                        contentIV[i].setVisibility(View.GONE);
                        if (son.item != null) {
                            contentTV[i].setText(son.item.getName());
                        } else {
                            contentTV[i].setText("");
                        }
                    }
                } else {
                    contentRL[i].setTag(null);
                    contentTV[i].setVisibility(View.GONE);
                    contentIV[i].setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            SonItem son = (SonItem) v.getTag();
            // Blank padding and empty slots ignore taps.
            if (son == null || son.isNull) {
                return;
            }
            // A real child is reported with isParent false, so the host can tell it apart from
            // header taps.
            if (son.item != null) {
                mCallback.onFactoryCategorySelect(son.item, false);
            } else if (son.isOpen) {
                // The loading guard reads the category itself, because child rows do not carry
                // isLoading. It otherwise behaves like the header tap: it expands if loaded, or
                // marks the category loading and requests it.
                if (data.loadSuccess) {
                    openCategory(son.parentId, true);
                } else {
                    for (FactoryCategory category : mCategoryList) {
                        if (son.parentId.equals(category.parentItem.getId()) && category.isLoading) {
                            return;
                        }
                    }
                    setLoading(son.parentId, true);
                    mCallback.onFactoryCategoryRequest(son.parentId);
                }
            } else if (son.isClose) {
                openCategory(son.parentId, false);
            }
        }
    }

    /**
     * onFactoryCategoryRequest asks the host for one parent's children. The adapter keeps that
     * category loading until refreshSonData or setLoading(id, false) is called.
     * onFactoryCategorySelect reports a tap, with isParent true for headers and false for
     * children.
     */
    public interface Callback {
        void onFactoryCategoryRequest(String parentId);
        void onFactoryCategorySelect(FactoryCategoryItem item, boolean isParent);
    }

}
