/*
 * Provides a search bar that pairs a category label and icon with a text field, and reports taps
 * to one OnSearchBarClickListener. Callers set a default category first, which picks an icon from
 * a fixed name-to-drawable map, and then set the current category name; setCategoryName throws if
 * the default is empty. The mode field switches between normal mode, where focusing the field only
 * signals the listener, and edit mode, where typed text shows the ll_search button that sends the
 * trimmed keyword. The text watcher and setCategoryName both choose between the clear and search
 * icons, based on the text and on whether the current category is the default.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.HashMap;

/**
 * 品类搜索栏，用于品类首页和品类搜索页面.
 * <p/>
 * <p/>
 * CategorySearchBar  searchBar = findviewById();<br/>
 * searchBar.setDefaultCategory();<br/>
 * searchBar.setCategoryName();<br/>
 * searchBar.setText(&quot;请输入品类或商品名称&quot;);<br/>
 * ...<br/>
 * searchBar.setSearchBarClickListener(listener);
 * <p/>
 */
public class CategorySearchBar extends RelativeLayout implements View.OnClickListener {
    /**
     * Values stored in mode. Only setNormalMode and setEditMode change it.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;

    /**
     * Maps a default category name to its icon. Names missing from the map get no icon from
     * setDefaultCategory.
     */
    private static final HashMap<String, Integer> iconMap;

    static {
        iconMap = new HashMap<String, Integer>() {
            {
                put("服装鞋包", R.drawable.citywide_cloth_shoes);
                put("美食", R.drawable.citywide_food);
                put("日常生活", R.drawable.citywide_dailylife);
                put("工厂企业", R.drawable.citywide_factory);
                put("美容", R.drawable.citywide_cosmetology);
                put("社交", R.drawable.citywide_social);
                put("招聘求职", R.drawable.citywide_recruit);
                put("娱乐", R.drawable.citywide_entertainment);
                put("农牧渔", R.drawable.citywide_countryside);
                put("房源", R.drawable.citywide_house);
                put("商场超市", R.drawable.citywide_market);
                put("教育", R.drawable.citywide_education);
                put("医疗健康", R.drawable.citywide_medical);
                put("家居", R.drawable.citywide_furniture);
                put("综合", R.drawable.citywide_comprehensive);
                put("酒店出行", R.drawable.citywide_travel);
                put("车生活", R.drawable.citywide_csh);
                put("手机数码", R.drawable.citywide_sjsm);
            }
        };
    }

    private OnSearchBarClickListener mListener;
    private Context context;
    /**
     * 整个LayoutView,用于添加onclick事件
     */
    private LinearLayout layout_category, ll_search;
    private LinearLayout ll_category_bg;
    /**
     * 品类图标
     */
    private ImageView iv_category_icon;
    /**
     * 品类名称
     */
    private TextView tv_category_name;

    /**
     * 点击即搜索
     */
    private EditText et_search;
    /**
     * 有清楚按钮时清除输入的文字内容
     */
    private ImageView iv_clear;
    /**
     * 有搜索按钮时进入搜索页
     */
    private ImageView iv_search;

    private String categoryName;
    private String defCatName;  //默认品类

    /**
     * The bar starts in normal mode until setEditMode is called.
     */
    private int mode = MODE_NORMAL;

    public CategorySearchBar(Context context) {
        super(context);
        this.context = context;
    }

    public CategorySearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflates the layout and registers this view as click listener for each clickable child
        // before attaching the focus and text listeners.
        LayoutInflater.from(context).inflate(R.layout.category_search_bar, this,
                true);
        layout_category = (LinearLayout) findViewById(R.id.layout_category);
        layout_category.setOnClickListener(this);

        ll_category_bg = (LinearLayout) findViewById(R.id.ll_category_bg);

        iv_category_icon = (ImageView) findViewById(R.id.iv_category_icon);
        tv_category_name = (TextView) findViewById(R.id.tv_category_name);

        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);

        et_search = (EditText) findViewById(R.id.et_search);

        // In normal mode, gaining focus only notifies the listener. In edit mode, focus produces
        // no callback.
        et_search.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mode == MODE_NORMAL) {
                        if (mListener != null) {
                            mListener.onEditTextGainFocus();
                        }
                    }

                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so text made only of spaces counts as empty.
                String searchKeyWord = et_search.getText().toString().trim();
                if (AppTools.isEmptyString(searchKeyWord)) {
                    ll_search.setVisibility(View.GONE);
                    // With no text, the clear icon shows only when a non-default category is
                    // chosen, so the user can reset it. Otherwise the search icon shows.
                    if (isDefCategory()) {
                        iv_clear.setVisibility(View.GONE);
                        iv_search.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear.setVisibility(View.VISIBLE);
                        iv_search.setVisibility(View.GONE);
                    }

                } else {
                    // ll_search, which sends the keyword, appears only in edit mode. Any non-empty
                    // text shows the clear icon.
                    if (mode == MODE_EDIT) {
                        ll_search.setVisibility(View.VISIBLE);
                    } else {
                        ll_search.setVisibility(View.GONE);
                    }
                    iv_clear.setVisibility(View.VISIBLE);
                    iv_search.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, since this view is the click listener for several children.
        int id = v.getId();
        if (id == R.id.layout_category) {
            if (mListener != null) {
                mListener.onCategoryClick();
            }
        } else if (id == R.id.ll_search) {
            if (mListener != null) {
                mListener.onSearch(et_search.getText().toString().trim());
            }
        } else if (id == R.id.iv_clear) {
            // Clear resets both the category and the text. setCategoryName runs first, so when
            // setText("") triggers afterTextChanged, isDefCategory is already true and the search
            // icon is shown.
            setCategoryName(defCatName);
            et_search.setText("");
            if (mListener != null) {
                mListener.onClear();
            }
        } else if (id == R.id.et_search) {
            if (mListener != null) {
                mListener.onEditTextGainFocus();
            }
            if (mListener != null) {
                mListener.onEditTextGainFocus();
            }
        } else if (id == R.id.iv_search) {
            if (mListener != null) {
                mListener.onEditTextGainFocus();
            }
        }
    }

    public void setCategoryName(String categoryName) {
        // Precondition: setDefaultCategory must be called with a non-empty name first, because
        // defCatName is compared below.
        if (AppTools.isEmptyString(defCatName)) {
            throw new IllegalArgumentException("please invoke setDefaultCategory() first");
        }
        if (layout_category.getVisibility() != View.VISIBLE) {
            layout_category.setVisibility(View.VISIBLE);
        }
        this.categoryName = categoryName;
        tv_category_name.setText(categoryName);
        // Applies the same icon rule as afterTextChanged. The search icon shows only for the
        // default category with empty text; the clear icon shows otherwise.
        if (defCatName.equals(categoryName)) {
            if (AppTools.isEmptyString(et_search.getText().toString().trim())) {
                iv_clear.setVisibility(View.GONE);
                iv_search.setVisibility(View.VISIBLE);
            } else {
                iv_clear.setVisibility(View.VISIBLE);
                iv_search.setVisibility(View.GONE);
            }
        } else {
            iv_clear.setVisibility(View.VISIBLE);
            iv_search.setVisibility(View.GONE);
        }

    }

    public void setCategoryIcon(int resId) {
        // A resId of 0 leaves the icon and its visibility as they were.
        if (resId != 0) {
            iv_category_icon.setVisibility(View.VISIBLE);
            iv_category_icon.setImageResource(resId);
        }
    }

    public void setText(String text) {
        if (text == null) {
            return;
        }
        if (mode == MODE_EDIT) {
            et_search.setText(text);
            // In edit mode, the cursor also moves to the end of the new text.
            et_search.setSelection(text.length());
        } else {
            et_search.setText(text);
        }

    }

    public String getText() {
        return et_search.getText().toString().trim();
    }

    public void setDefaultCategory(String defCatName) {
        this.defCatName = defCatName;
        // The icon is set only for names present in iconMap. Other names keep whatever icon was
        // shown before.
        if (!AppTools.isEmptyString(this.defCatName) && iconMap.containsKey(this.defCatName)) {
            setCategoryIcon(iconMap.get(this.defCatName));
        }
    }

    private boolean isDefCategory() {
        // The category counts as default when either name is null, for example before
        // setCategoryName has been called.
        if (defCatName != null && categoryName != null) {
            if (defCatName.equals(categoryName)) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    public void setNormalMode() {
        mode = MODE_NORMAL;
        // Removes focus from the field and lets the bar itself take focus, then hides the
        // keyboard.
        et_search.clearFocus();
        setFocusable(true);
        setFocusableInTouchMode(true);
        ll_category_bg.setBackgroundResource(R.drawable.round_corner_02);
        ll_search.setVisibility(View.GONE);
        hideSoftInput();
    }

    public void setEditMode() {
        mode = MODE_EDIT;
        this.et_search.clearFocus();
        // The cursor goes to the length of the trimmed text, which is the end of the field only
        // when the text has no surrounding spaces.
        et_search.setSelection(et_search.getText().toString().trim().length());
        ll_category_bg.setBackgroundResource(R.drawable.round_corner_01);
    }

    public void hideSoftInput() {
        // Hides the keyboard for the window that holds the search field.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    public void showSoftInput() {
        // Focus is requested first so the keyboard opens for the field. In normal mode, this can
        // also fire onEditTextGainFocus through the focus listener.
        et_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
    }


    public void setSearchBarClickListener(OnSearchBarClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks for a category tap, a search with the trimmed keyword, the field being focused or
     * tapped, and a clear.
     */
    public interface OnSearchBarClickListener {
        void onCategoryClick();

        void onSearch(String searchKeyWord);

        void onEditTextGainFocus();

        void onClear();
    }

}
