/*
 * Shows a fixed-height, two-column class picker: the left column holds one constant entry that is
 * always drawn as selected, and the right column lists categories fetched from the server.
 * Construction inflates the layout, builds both adapters and starts the request at once. An
 * MBaseLayoutContainer over the content switches between loading, content and empty views, and a
 * click on it retries the request. The selection lives in mSelectClassId and mSelectClassName and
 * is set either by a tap in the right list or by setSelectClass. Only a tap that changes the
 * selection reaches the listener.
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
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.citywide.BoutiqueCategoryBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityWideSocialClassChooseView extends LinearLayout {
    private Context mContext;
    private MBaseLayoutContainer mLayoutContainer;
    private CommonAdapter<BoutiqueCategoryBean> mCommonAdapter;
    /**
     * Backing list shared with mCommonAdapter by reference; responses append into it and then
     * notify the adapter, so it must not be reassigned to a new list.
     */
    private List<BoutiqueCategoryBean> mOneClassList = new ArrayList<>();

    /**
     * Id of the highlighted category, compared case-insensitively with each item's s_catid; while
     * it is null no row matches.
     */
    private String mSelectClassId;
    private String mSelectClassName;

    private OnCityWideSocialClassChangeListener mChangeListener;

    public CityWideSocialClassChooseView(Context context) {
        this(context, null);
    }

    public CityWideSocialClassChooseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityWideSocialClassChooseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_city_wide_social_class_choose, null);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams
                .MATCH_PARENT, UIUtil.dip2px(300));
        // The content view is added before initRecyclerView so that findViewById on this layout
        // can reach the two RecyclerViews; called earlier, those lookups would return null.
        addView(contentView, layoutParams);
        initRecyclerView();

        // The retry click shows the loading state again and repeats the request; the same two
        // steps run once below for the first load.
        mLayoutContainer = new MBaseLayoutContainer(contentView);
        mLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View mCustomView, IMBaseLayout mbaseLayoutImpl) {
                mLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        mLayoutContainer.showLoadingViewProgress();
        requestData();
    }

    private void initRecyclerView() {
        RecyclerView rv = findViewById(R.id.rv_class_one);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The left column has one fixed entry, and every bind draws it in the selected style
        // (indicator visible, white background, red text), so it never changes.
        List<String> data = new ArrayList<>();
        data.add("社交");
        rv.setAdapter(new CommonAdapter<String>(mContext, R.layout
                .layout_city_wide_three_level_class_item, data) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv_city_wide_three_class_name, item);
                viewHolder.setVisible(R.id.tv_line_indicator, true);
                viewHolder.setBackgroundColor(R.id.item_view, Color.parseColor("#FFFFFF"));
                viewHolder.setTextColor(R.id.tv_city_wide_three_class_name, Color.parseColor("#e63030"));
            }
        });


        RecyclerView mRecyclerView = findViewById(R.id.rv_class_two);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built on mOneClassList itself, so items that requestData adds appear once
        // notifyDataSetChanged is called.
        mCommonAdapter = new CommonAdapter<BoutiqueCategoryBean>(mContext, R.layout
                .layout_city_wide_three_level_class_item, mOneClassList) {
            @Override
            protected void convert(ViewHolder holder, final BoutiqueCategoryBean bean, int position) {
                String title = StringUtil.isEmpty(bean.getCat_name()) ? "" : bean.getCat_name();
                // equalsIgnoreCase returns false for a null argument, so before any selection no
                // row shows the check indicator or red text.
                boolean isSelect = bean.getS_catid().equalsIgnoreCase(mSelectClassId);
                holder.setText(R.id.tv_city_wide_three_class_name, title);
                holder.setVisible(R.id.iv_check_indicator, isSelect);
                holder.setTextColor(R.id.tv_city_wide_three_class_name, Color.parseColor
                        (isSelect ? "#e63030" : "#333333"));
                holder.setBackgroundColor(R.id.line_indicator, Color.parseColor
                        (isSelect ? "#e63030" : "#e4e4e4"));
                holder.setOnClickListener(R.id.item_view, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row that is already selected does nothing, so the listener
                        // fires only on a real change.
                        if (!bean.getS_catid().equalsIgnoreCase(mSelectClassId)) {
                            mSelectClassId = bean.getS_catid();
                            mSelectClassName = bean.getCat_name();
                            // Redrawing every row recomputes isSelect against the new id, which
                            // removes the highlight from the previously selected row.
                            mCommonAdapter.notifyDataSetChanged();
                            if (mChangeListener != null) {
                                mChangeListener.onSocialClassChanged(mSelectClassId, mSelectClassName);
                            }
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mCommonAdapter);
    }

    private void requestData() {
        Map<String, String> paramMap = new HashMap<>();
        // The version code and dvt parameters are put into the map before Util.generateKey is
        // called with it and the map is posted.
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");
        Util.generateKey(paramMap);
        OkHttpClientManager.postAsyn(Constants.indexPhpUrl +
                "/Home/Onecity/showCitygamIco", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // mContext is null only after destroyView, so a failure that arrives after
                // teardown leaves the views alone.
                if (mContext != null) {
                    mLayoutContainer.showEmptyView("重新加载");
                }
            }

            @Override
            public void onResponse(String response) {
                if (mContext == null) return;
                // The content view is shown before parsing; the failure branches below switch to
                // the empty view, whose click retries.
                mLayoutContainer.showContentView();
                Gson gson = new Gson();
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    ResponMetaBean responMetaBean = gson.fromJson(jsonobject.optString("meta"), ResponMetaBean.class);
                    if (responMetaBean != null) {
                        // A meta code other than 200 shows the empty view; a null meta bean leaves
                        // the content view showing with no new items.
                        if (responMetaBean.getCode().intValue() == 200) {
                            // The body is parsed again from the string that
                            // AppTools.removeUtf8_BOM returns, and only after the code check
                            // passes.
                            response = AppTools.removeUtf8_BOM(response);
                            jsonobject = new JSONObject(response);
                            if (!jsonobject.isNull("body")) {
                                // If the body has no cat_icon array, jsonArray is null and
                                // length() throws, so the catch shows the empty view.
                                JSONArray jsonArray = jsonobject.optJSONObject("body").optJSONArray("cat_icon");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    BoutiqueCategoryBean category = gson.fromJson(jsonArray.getString(i), BoutiqueCategoryBean.class);
                                    // Items are appended after any already in the list that the
                                    // right-hand adapter shows.
                                    mOneClassList.add(category);
                                }
                                mCommonAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mLayoutContainer.showEmptyView("重新加载");
                        }
                    }
                } catch (Exception e) {
                    mLayoutContainer.showEmptyView("重新加载");
                }
            }
        }, paramMap);
    }

    /**
     * Sets the selection from outside; unlike a tap, it does not call the change listener, and it
     * redraws even when the id is unchanged.
     */
    public void setSelectClass(String selectedClassId, String selectedClassName) {
        mSelectClassId = selectedClassId;
        mSelectClassName = selectedClassName;
        mCommonAdapter.notifyDataSetChanged();
    }

    public void setOnCityWideSocialClassChangeListener(OnCityWideSocialClassChangeListener listener) {
        mChangeListener = listener;
    }

    /**
     * Receives the new id and name after a tap selects a different category in the right list.
     */
    public interface OnCityWideSocialClassChangeListener {
        void onSocialClassChanged(String classId, String className);
    }

    /**
     * Only clears mContext; a request still in flight reaches its callbacks, which check mContext
     * and return early.
     */
    public void destroyView() {
        mContext = null;
    }
}
