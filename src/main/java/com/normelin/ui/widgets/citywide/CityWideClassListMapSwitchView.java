/*
 * A menu bar with a category label and a toggle between list and map display. Only one toggle
 * control is visible at a time, and it offers the mode not shown now. Clicking it notifies the
 * listener and swaps which control is visible. The bar starts in list mode, with the map control
 * showing. setCurrentList reuses the click path, so switching from code also notifies the
 * listener.
 */
package com.normelin.ui.widgets.citywide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * 同城优店 分类(品类)与列表/地图切换菜单栏
 */
public class CityWideClassListMapSwitchView extends LinearLayout implements View.OnClickListener {

    private TextView mTvClassName;
    private TextView mTvShowMap;
    private View mLlShowList;

    private OnOptionsChoiceListener mListener;

    public CityWideClassListMapSwitchView(Context context) {
        this(context, null);
    }

    public CityWideClassListMapSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityWideClassListMapSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_city_wide_class_map_list_switch, this);
        mTvClassName = (TextView) findViewById(R.id.tv_class_name);
        mLlShowList = findViewById(R.id.ll_show_list);
        mTvShowMap = (TextView) findViewById(R.id.tv_show_map);
        mTvClassName.setOnClickListener(this);
        mLlShowList.setOnClickListener(this);
        mTvShowMap.setOnClickListener(this);

        // Initial state is list mode: the list control is hidden and the map control offers the
        // switch.
        mLlShowList.setVisibility(View.GONE);
        mTvShowMap.setVisibility(View.VISIBLE);
    }

    public void setOnOptionsChoiceListener(OnOptionsChoiceListener listener) {
        this.mListener = listener;
    }

    public void setClassName(@NonNull String className) {
        mTvClassName.setText(className);
    }

    /**
     * 改变分类指示箭头
     *
     * @param isShow 是否显示
     */
    public void changeClassIndicator(boolean isShow) {
        // When shown, the arrow and text are red; otherwise the arrow is gray and the text uses
        // color_333333.
        Drawable drawable = getResources().getDrawable(isShow ? R.drawable.icon_little_triangle : R.drawable.icon_triangle_gray);
        // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
        // arrow would have zero size.
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvClassName.setCompoundDrawables(null, null, drawable, null);
        mTvClassName.setTextColor(getResources().getColor(isShow ? R.color.red : com.alrevex.api.R.color.color_333333));
    }

    /**
     * 设置当前列表显示地图
     *
     * @param isList true:显示列表 false:显示地图
     */
    public void setCurrentList(boolean isList) {
        if (isList) {
            // performClick runs the click listener regardless of the view's visibility. For
            // example, setCurrentList(true) while already in list mode still calls onSwitchToList.
            mLlShowList.performClick();
        } else {
            mTvShowMap.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_class_name:
                if (mListener != null) {
                    mListener.onChooseClassClick(v);
                }
                break;
            case R.id.ll_show_list:
                if (mListener != null) {
                    mListener.onSwitchToList();
                }
                // After switching to the list, the map control becomes the visible option.
                mTvShowMap.setVisibility(View.VISIBLE);
                mLlShowList.setVisibility(View.GONE);
                break;
            case R.id.tv_show_map:
                if (mListener != null) {
                    mListener.onSwitchToMap();
                }
                // After switching to the map, the list control becomes the visible option.
                mTvShowMap.setVisibility(View.GONE);
                mLlShowList.setVisibility(View.VISIBLE);
                break;
        }
    }

    public interface OnOptionsChoiceListener {
        void onChooseClassClick(View v);

        void onSwitchToList();

        void onSwitchToMap();
    }
}
