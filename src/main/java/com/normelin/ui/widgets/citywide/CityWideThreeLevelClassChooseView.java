/*
 * A three-column category picker in which the second column lists the children of the chosen
 * first-level entry and the third lists the children of the chosen second-level entry. The
 * constructor inflates a 300dp-high layout, binds one adapter per column over shared backing
 * lists, shows a loading state and calls requestData. requestData fills the columns from cached
 * JSON first, then asks the server for newer data using the cached version. handleClassData maps
 * the ids given to setSelectClass onto the loaded lists, while the click handlers change the
 * selection, reset lower levels and report finished choices to the listener. After destroyView,
 * network callbacks see a null mContext and return without touching the view.
 */
package com.normelin.ui.widgets.citywide;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.citywide.CityWideClassManager;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.appcitywide.AppCityWideApi;
import com.alrevex.bean.citywide.CityWideCityCategoryResponse;
import com.alrevex.bean.citywide.CityWideFirstClassBean;
import com.alrevex.bean.citywide.CityWideSecondClassBean;
import com.alrevex.bean.citywide.CityWideThirdClassBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城送三级分类选择器
 */
public class CityWideThreeLevelClassChooseView extends LinearLayout {

    /**
     * Set in the constructor and cleared by destroyView; both network callbacks treat null here as
     * "page destroyed" and return before touching any view.
     */
    private Context mContext;

    private RecyclerView mRvClassOne;
    private RecyclerView mRvClassTwo;
    private RecyclerView mRvClassThree;

    /**
     * These list objects are handed to the adapters by reference, so contents are always replaced
     * in place with clear/addAll; assigning a new list to the field would leave the adapter
     * drawing the old one.
     */
    private List<CityWideFirstClassBean> mOneClassList = new ArrayList<>();
    private List<CityWideSecondClassBean> mTwoClassList = new ArrayList<>();
    private List<CityWideThirdClassBean> mThreeClassList = new ArrayList<>();
    private CommonAdapter<CityWideFirstClassBean> mOneLevelAdapter;
    private CommonAdapter<CityWideSecondClassBean> mTwoLevelAdapter;
    private CommonAdapter<CityWideThirdClassBean> mThreeLevelAdapter;

    private OnCityWideClassChangeListener mChangeListener; // 更改回调接口

    /**
     * After a click resets a lower level its id becomes the empty string; ids are compared with
     * equalsIgnoreCase against the bean ids.
     */
    private String mSelectFirstId;  // 选择的一级分类id
    private String mSelectSecondId; // 选择的二级分类id
    private String mSelectThirdId;  // 选择的三级分类id

    private String mSelectFirstName; // 选择的一级分类名称
    private String mSelectSecondName; // 选择的二级分类名称
    private String mSelectThirdName; // 选择的三级分类名称
    /**
     * Starts from the first-level bean's value and is overwritten by a second- or third-level
     * value only when that value is non-empty, so the deepest non-empty map type wins.
     */
    private String mSelectAMapType; // 选择分类的高德地图分类id

    /**
     * Re-read on every requestData; onError uses its emptiness to decide whether the empty view is
     * needed, because cached lists are already on screen otherwise.
     */
    private String storageThreeClassStr; // 存在缓存中的三级分类数据
    private MBaseLayoutContainer mLayoutContainer;

    public CityWideThreeLevelClassChooseView(Context context) {
        this(context, null);
    }

    public CityWideThreeLevelClassChooseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityWideThreeLevelClassChooseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // Inflated with a null parent, so the root's XML layout params are dropped and explicit
        // params (full width, 300dp converted by dip2px) are supplied when adding.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_city_wide_three_level_class_choose, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(300));
        addView(contentView, layoutParams);

        mRvClassOne = (RecyclerView) contentView.findViewById(R.id.rv_class_one);
        mRvClassTwo = (RecyclerView) contentView.findViewById(R.id.rv_class_two);
        mRvClassThree = (RecyclerView) contentView.findViewById(R.id.rv_class_three);

        mRvClassOne.setLayoutManager(new LinearLayoutManager(context));
        mRvClassTwo.setLayoutManager(new LinearLayoutManager(context));
        mRvClassThree.setLayoutManager(new LinearLayoutManager(context));

        //初始化数据
        mLayoutContainer = new MBaseLayoutContainer(contentView.findViewById(R.id.ll_list_container));
        // Clicking the container, for example the empty view's reload text, shows the spinner
        // again and repeats the whole cache-then-network request.
        mLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View mCustomView, IMBaseLayout mbaseLayoutImpl) {
                mLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        // The three adapters must exist before requestData runs, because a non-empty cache makes
        // it call mOneLevelAdapter.notifyDataSetChanged and handleClassData, which touch all three
        // adapters.
        mLayoutContainer.showLoadingViewProgress();
        initOneLevel(context);
        initTwoLevel(context);
        initThreeLevel(context);

        requestData();
    }

    /**
     * 设置选择的分类 - 一级,二级,三级
     */
    public void setSelectClass(String firstClassId, String secondClassId, String thirdClassId) {
        mSelectFirstId = firstClassId;
        mSelectSecondId = secondClassId;
        mSelectThirdId = thirdClassId;
        if (StringUtil.isEmpty(mSelectThirdId) && !StringUtil.isEmpty(mSelectSecondId)) {
            mSelectThirdId = mSelectSecondId;
        }
        if (StringUtil.isEmpty(mSelectSecondId) && !StringUtil.isEmpty(mSelectFirstId)) {
            mSelectSecondId = firstClassId;
        }
        if (mOneClassList.size() > 0) {
            handleClassData();
        }
    }

    public void setOnCityWideClassChangeListener(OnCityWideClassChangeListener listener) {
        mChangeListener = listener;
    }

    /**
     * version stays 0 when there is no cache or parsing fails before the version is read, so the
     * server is asked for its data from version 0.
     */
    private void requestData() {

        storageThreeClassStr = CityWideClassManager.getInstance().getThreeLevelClassStorage("");
        int version = 0;
        if (!StringUtil.isEmpty(storageThreeClassStr)) {
            try {
                Gson gson = new Gson();
                // Any failure here, such as bad JSON or a null body, is caught and only logged;
                // the loading view then stays until the network reply arrives.
                CityWideCityCategoryResponse response = gson.fromJson(storageThreeClassStr, CityWideCityCategoryResponse.class);
                version = response.body.getVersion();
                mOneClassList.clear();
                mOneClassList.addAll(response.body.getList());
                mOneLevelAdapter.notifyDataSetChanged();
                handleClassData();
                mLayoutContainer.showContentView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The view itself is passed as the request tag, which is what ApiManager.cancel(this) in
        // destroyView matches.
        AppCityWideApi.getAllCityCategory(String.valueOf(version),
                new BaseMetaCallBack<CityWideCityCategoryResponse>() {

                    @Override
                    public void onSuccess(CityWideCityCategoryResponse response, int id) {
                        if (CityWideThreeLevelClassChooseView.this.mContext == null) {
                            // 页面已经销毁
                            return;
                        }
                        // Content is shown before the emptiness check, so an empty reply with no
                        // cache leaves empty columns rather than the loading spinner.
                        mLayoutContainer.showContentView();
                        // An empty or missing list keeps whatever lists are already loaded,
                        // including ones filled from the cache.
                        if (response.body == null || response.body.getList() == null || response.body.getList().size() <= 0) {
                            // 新版本未获取到数据,使用上版本数据
                            return;
                        }
                        List<CityWideFirstClassBean> list = response.body.getList();

                        mOneClassList.clear();
                        mOneClassList.addAll(list);
                        mOneLevelAdapter.notifyDataSetChanged();
                        handleClassData();

                        // The whole response is re-serialised and cached, so the next requestData
                        // shows it immediately and sends its version.
                        String str = new Gson().toJson(response);
                        //替换新建的三级分类缓存数据
                        CityWideClassManager.getInstance().putThreeLevelClassStorage(str);

                    }

                    @Override
                    public void onError(int code, @Nullable String message, int id) {
                        if (CityWideThreeLevelClassChooseView.this.mContext == null) {
                            // 页面已经销毁
                            return;
                        }
                        // Code 209 causes no change at all; any other error shows the reload view
                        // only when no cached data was found, otherwise the cached columns stay.
                        if (code != 209) {
                            if (StringUtil.isEmpty(storageThreeClassStr)) {
                                mLayoutContainer.showEmptyView("重新加载");
                            }
                        }
                    }
                }, this);
    }

    /**
     * 填充分类数据
     */
    private void handleClassData() {
        // Nothing happens unless a first-level id is set. The search stops at the first matching
        // first-level entry, whose children replace the second column; if nothing matches, the
        // second column keeps its previous contents.
        if (!StringUtil.isEmpty(mSelectFirstId)) {
            for (int i = 0; i < mOneClassList.size(); i++) {
                CityWideFirstClassBean firstClassBean = mOneClassList.get(i);
                if (mSelectFirstId.equalsIgnoreCase(firstClassBean.getSCatid())) {
                    mSelectFirstName = firstClassBean.getCatName();
                    mSelectAMapType = firstClassBean.getAmapType();
                    mTwoClassList.clear();
                    mTwoClassList.addAll(firstClassBean.getSon());
                    // INVISIBLE keeps the second column's space in the layout, while the third
                    // column uses GONE and gives its space up.
                    mRvClassTwo.setVisibility(mTwoClassList.size() > 0 ? View.VISIBLE : View.INVISIBLE);

                    // 如果不在显示区域,滑动至显示位置
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRvClassOne.getLayoutManager();
                    // Scrolls unless the row lies between the first visible row and the row before
                    // the last visible one. With rows 3..8 visible, i=8 gives 8 > 7 and the list
                    // scrolls so row 8 sits at the top.
                    if (i < layoutManager.findFirstVisibleItemPosition() || i > layoutManager.findLastVisibleItemPosition() - 1) {
                        layoutManager.scrollToPositionWithOffset(i, 0);
                    }
                    break;
                }
            }

            // Searches the second list just filled, or the previous one if no first-level match
            // was found above.
            if (!StringUtil.isEmpty(mSelectSecondId)) {
                for (int i = 0; i < mTwoClassList.size(); i++) {
                    CityWideSecondClassBean secondClassBean = mTwoClassList.get(i);
                    if (mSelectSecondId.equalsIgnoreCase(secondClassBean.getSCgryid())) {
                        mSelectSecondName = secondClassBean.getSCatName();
                        if (!StringUtil.isEmpty(secondClassBean.getAmapType())) {
                            mSelectAMapType = secondClassBean.getAmapType();
                        }
                        mThreeClassList.clear();
                        mThreeClassList.addAll(secondClassBean.getSon());
                        mRvClassThree.setVisibility(mThreeClassList.size() > 0 ? View.VISIBLE : View.GONE);

                        // 如果不在显示区域,滑动至显示位置
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvClassTwo.getLayoutManager();
                        if (i < layoutManager.findFirstVisibleItemPosition() || i > layoutManager.findLastVisibleItemPosition() - 1) {
                            layoutManager.scrollToPositionWithOffset(i, 0);
                        }
                        break;
                    }
                }
            }

            // Unlike the other two loops there is no break, so with duplicate ids the last match
            // sets the name and scroll position.
            if (!StringUtil.isEmpty(mSelectThirdId)) {
                for (int i = 0; i < mThreeClassList.size(); i++) {
                    CityWideThirdClassBean thirdClassBean = mThreeClassList.get(i);
                    if (mSelectThirdId.equalsIgnoreCase(thirdClassBean.getSCgryid())) {
                        mSelectThirdName = thirdClassBean.getSCatName();

                        // 如果不在显示区域,滑动至显示位置
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvClassThree.getLayoutManager();
                        if (i < layoutManager.findFirstVisibleItemPosition() || i > layoutManager.findLastVisibleItemPosition() - 1) {
                            layoutManager.scrollToPositionWithOffset(i, 0);
                        }
                    }
                }
            }

            // All three adapters are refreshed so convert recomputes every highlight from the
            // updated ids.
            mOneLevelAdapter.notifyDataSetChanged();
            mTwoLevelAdapter.notifyDataSetChanged();
            mThreeLevelAdapter.notifyDataSetChanged();
        }
    }

    private void initOneLevel(Context context) {

        mOneLevelAdapter = new CommonAdapter<CityWideFirstClassBean>(
                context, R.layout.layout_city_wide_three_level_class_item, mOneClassList) {

            @Override
            protected void convert(ViewHolder holder, final CityWideFirstClassBean bean, final int position) {

                String name = StringUtil.isEmpty(bean.getCatName()) ? "" : bean.getCatName();
                // getSCatid must be non-null for every bean, since it is dereferenced on each
                // bind.
                final boolean isSelect = bean.getSCatid().equalsIgnoreCase(mSelectFirstId);

                holder.setText(R.id.tv_city_wide_three_class_name, name);
                holder.setVisible(R.id.tv_line_indicator, isSelect);
                // The selected row is drawn white with red text and the side indicator, while the
                // other rows are grey with dark text.
                holder.setBackgroundColor(R.id.item_view, Color.parseColor(isSelect ? "#FFFFFF" : "#EEEEEE"));
                holder.setTextColor(R.id.tv_city_wide_three_class_name, Color.parseColor(isSelect ? "#e63030" : "#333333"));

                holder.setOnClickListener(R.id.item_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-clicking the current first-level entry is ignored, so lower
                        // selections survive.
                        if (bean.getSCatid().equalsIgnoreCase(mSelectFirstId)) {
                            return;
                        }
                        mSelectFirstId = bean.getSCatid();
                        mSelectFirstName = bean.getCatName();
                        mSelectAMapType = bean.getAmapType();

                        // Choosing a new first-level entry clears the second and third ids,
                        // refills the second column and hides the third column with GONE.
                        mSelectSecondId = "";
                        mTwoClassList.clear();
                        if (bean.getSon() != null && bean.getSon().size() > 0) {
                            mTwoClassList.addAll(bean.getSon());
                        }
                        mTwoLevelAdapter.notifyDataSetChanged();
                        mRvClassTwo.setVisibility(mTwoClassList.size() > 0 ? View.VISIBLE : View.INVISIBLE);

                        mSelectThirdId = "";
                        mThreeClassList.clear();
                        mThreeLevelAdapter.notifyDataSetChanged();
                        mRvClassThree.setVisibility(View.GONE);

                        // The listener fires here only for a first-level entry without children,
                        // reporting both lower ids as empty and the first-level name; otherwise
                        // the choice waits for a deeper click.
                        if (bean.getSon() == null || bean.getSon().size() == 0) {
                            if (mChangeListener != null) {
                                mChangeListener.onSelectedClassChanged(mSelectFirstId, mSelectSecondId, mSelectThirdId, mSelectFirstName, mSelectAMapType);
                            }
                        }
                        // Redraws the first column so the highlight moves from the old entry to
                        // the new one.
                        mOneLevelAdapter.notifyDataSetChanged();

                    }
                });
            }
        };

        mRvClassOne.setAdapter(mOneLevelAdapter);
    }

    private void initTwoLevel(Context context) {

        mTwoLevelAdapter = new CommonAdapter<CityWideSecondClassBean>(context, R.layout.layout_city_wide_three_level_class_item, mTwoClassList) {

            @Override
            protected void convert(ViewHolder holder, final CityWideSecondClassBean bean, final int position) {

                String name = StringUtil.isEmpty(bean.getSCatName()) ? "" : bean.getSCatName();
                final boolean isSelect = bean.getSCgryid().equalsIgnoreCase(mSelectSecondId);

                holder.setText(R.id.tv_city_wide_three_class_name, name == null ? "" : name);
                // The check mark and red underline appear only when this row is selected and the
                // third column is empty, meaning the second-level entry is the final choice.
                holder.setVisible(R.id.iv_check_indicator, isSelect && mThreeClassList.size() == 0);

                holder.setTextColor(R.id.tv_city_wide_three_class_name, Color.parseColor(isSelect ? "#e63030" : "#333333"));
                holder.setBackgroundColor(R.id.line_indicator, Color.parseColor(isSelect && mThreeClassList.size() == 0 ? "#e63030" : "#e4e4e4"));


                holder.setOnClickListener(R.id.item_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-clicking the current second-level entry is ignored.
                        if (bean.getSCgryid().equalsIgnoreCase(mSelectSecondId)) {
                            return;
                        }
                        mSelectSecondId = bean.getSCgryid();
                        mTwoLevelAdapter.notifyDataSetChanged();

                        // Position 0 is treated as the "all" entry: the listener gets the
                        // first-level id with empty lower ids and the first-level name, and the
                        // third column and mSelectThirdId are left untouched in this branch.
                        if (position == 0) {
                            // 选择的全部节点
                            if (mChangeListener != null) {
                                mChangeListener.onSelectedClassChanged(mSelectFirstId, "", "", mSelectFirstName, mSelectAMapType);
                            }
                        } else {
                            mSelectSecondName = bean.getSCatName();
                            if (!StringUtil.isEmpty(bean.getAmapType())) {
                                mSelectAMapType = bean.getAmapType();
                            }

                            // Any other second-level choice resets the third id and rebuilds the
                            // third column from this entry's children, hiding it with GONE when
                            // there are none.
                            mSelectThirdId = "";
                            mThreeClassList.clear();
                            if (bean.getSon() != null && bean.getSon().size() > 0) {
                                mThreeClassList.addAll(bean.getSon());
                            }
                            mThreeLevelAdapter.notifyDataSetChanged();
                            mRvClassThree.setVisibility(mThreeClassList.size() > 0 ? View.VISIBLE : View.GONE);

                            // Only a childless second-level entry is reported here, with the
                            // second-level name; entries with children wait for a third-level
                            // click.
                            if (bean.getSon() == null || bean.getSon().size() == 0) {
                                if (mChangeListener != null) {
                                    mChangeListener.onSelectedClassChanged(mSelectFirstId, mSelectSecondId, mSelectThirdId, mSelectSecondName, mSelectAMapType);
                                }
                            }
                        }
                    }
                });
            }
        };

        mRvClassTwo.setAdapter(mTwoLevelAdapter);
    }

    private void initThreeLevel(Context context) {

        mThreeLevelAdapter = new CommonAdapter<CityWideThirdClassBean>(context, R.layout.layout_city_wide_three_level_class_item, mThreeClassList) {

            @Override
            protected void convert(ViewHolder holder, final CityWideThirdClassBean bean, final int position) {

                String name = StringUtil.isEmpty(bean.getSCatName()) ? "" : bean.getSCatName();
                final boolean isSelect = bean.getSCgryid().equalsIgnoreCase(mSelectThirdId);

                holder.setText(R.id.tv_city_wide_three_class_name, name);
                holder.setTextColor(R.id.tv_city_wide_three_class_name, Color.parseColor(isSelect ? "#e63030" : "#333333"));
                // Unlike the second column, the check mark and red underline follow selection
                // alone, since this is the deepest level.
                holder.setVisible(R.id.iv_check_indicator, isSelect);
                holder.setBackgroundColor(R.id.line_indicator, Color.parseColor(isSelect ? "#e63030" : "#e4e4e4"));

                holder.setOnClickListener(R.id.item_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-clicking the current third-level entry is ignored.
                        if (bean.getSCgryid().equalsIgnoreCase(mSelectThirdId)) {
                            return;
                        }
                        mSelectThirdId = bean.getSCgryid();
                        mThreeLevelAdapter.notifyDataSetChanged();

                        // Position 0 is the "all" entry: it reports the second-level id, an empty
                        // third id and the second-level name.
                        if (position == 0) {
                            // 选择的全部节点
                            if (mChangeListener != null) {
                                mChangeListener.onSelectedClassChanged(mSelectFirstId, mSelectSecondId, "", mSelectSecondName, mSelectAMapType);
                            }
                        } else {
                            // Every other third-level click is reported with the third id and
                            // name, plus the map type, overridden only if this entry has a
                            // non-empty one.
                            mSelectThirdName = bean.getSCatName();
                            if (!StringUtil.isEmpty(bean.getAmapType())) {
                                mSelectAMapType = bean.getAmapType();
                            }
                            if (mChangeListener != null) {
                                mChangeListener.onSelectedClassChanged(mSelectFirstId, mSelectSecondId, mSelectThirdId, mSelectThirdName, mSelectAMapType);
                            }
                        }
                    }
                });
            }
        };

        mRvClassThree.setAdapter(mThreeLevelAdapter);
    }

    /**
     * Cancels requests tagged with this view and nulls mContext so pending callbacks return early,
     * then clears and nulls the lists and adapters. Nothing that reads the lists, such as
     * setSelectClass or the reload click, should run after this, because those fields are null
     * afterwards.
     */
    public void destroyView() {
        ApiManager.cancel(this);
        mContext = null;
        if (mOneClassList != null) {
            mOneClassList.clear();
            mOneClassList = null;
        }
        if (mTwoClassList != null) {
            mTwoClassList.clear();
            mTwoClassList = null;
        }
        if (mThreeClassList != null) {
            mThreeClassList.clear();
            mThreeClassList = null;
        }

        mOneLevelAdapter = null;
        mTwoLevelAdapter = null;
        mThreeLevelAdapter = null;
    }


    /**
     * APP分类选择回调
     */
    public interface OnCityWideClassChangeListener {
        /**
         * Levels outside the chosen depth arrive as empty strings; arearName is the name of the
         * deepest chosen level, or the parent's name when an "all" entry was picked, and aMapType
         * is the deepest non-empty map type.
         */
        void onSelectedClassChanged(String firstId, String secondId, String thirdId, String arearName, String aMapType);
    }

}
