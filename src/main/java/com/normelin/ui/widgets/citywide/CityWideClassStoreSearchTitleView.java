/*
 * A search title bar with a back arrow, an input field and a button whose label also holds the
 * state. The label reads "取消" while the trimmed input is empty and "搜索" otherwise, and the back
 * arrow shows only when there is input. Both clicks go to one listener with an isBack flag.
 * Confirm passes "" while the label is "取消"; otherwise it passes the field's text.
 */
package com.normelin.ui.widgets.citywide;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;

/**
 * 同城优店
 */
public class CityWideClassStoreSearchTitleView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private OnSearchClickListener mListener;
    private MBaseEditTextView mEditInputSearch;
    private TextView mTvSearch;
    private ImageView mIvBack;

    public CityWideClassStoreSearchTitleView(Context context) {
        this(context, null);
    }

    public CityWideClassStoreSearchTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityWideClassStoreSearchTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        // Inflated with no parent, then added at full width and wrapped height.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_city_wide_class_store_search_title, null);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mTvSearch = (TextView) contentView.findViewById(R.id.tv_search_confirm);
        mTvSearch.setOnClickListener(this);

        mIvBack = (ImageView) contentView.findViewById(R.id.iv_back_arrow);
        mIvBack.setOnClickListener(this);

        mEditInputSearch = (MBaseEditTextView) contentView.findViewById(R.id.edit_input_search);
        mEditInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so input of only spaces counts as empty: the label becomes
                // "取消" and the back arrow hides.
                String keyword = s.toString().trim();
                mTvSearch.setText(StringUtil.isEmpty(keyword) ? "取消" : "搜索");
                mIvBack.setVisibility(StringUtil.isEmpty(keyword) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, both clicks are ignored.
        if (null != mListener) {
            switch (v.getId()) {
                case R.id.iv_back_arrow:
                    mListener.onSearchClick(v, "", true);
                    break;
                case R.id.tv_search_confirm:
                    String keyword = mEditInputSearch.getMBaseEditText();
                    // The label, not the field, decides the keyword. Input of "  " leaves the
                    // label at "取消", so "" is sent even though the field holds spaces.
                    mListener.onSearchClick(v, "取消".equalsIgnoreCase(mTvSearch.getText().toString()) ? "" : keyword, false);
                    break;
            }
        }
    }

    public interface OnSearchClickListener {
        void onSearchClick(View v, String keyword, boolean isBack);
    }
}
