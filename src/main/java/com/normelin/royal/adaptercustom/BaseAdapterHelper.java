/*
 * Wraps one list row: get() either builds a new helper, which inflates layoutId and stores itself
 * as the row's tag, or returns the helper already tagged on a recycled row with the same layout
 * and updates its position. Child views are found through getView(id) and cached by id, and the
 * setters work on those cached views and return the helper so calls can be chained. The associated
 * object and the position travel with the row; a position of -1 means none was given.
 */
package com.normelin.royal.adaptercustom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表项 View 的持有者：缓存子 View，提供常用的设置方法（可链式调用）
 */
public class BaseAdapterHelper {

    /**
     * Maps a view id to its child view; a missing id is stored as null and searched again on the
     * next call.
     */
    private final SparseArray<View> views;

    private final Context context;

    /**
     * -1 when the helper came from the four-argument get; getPosition then throws.
     */
    private int position;

    /**
     * Compared in get() so a row inflated from another layout is never reused for this one.
     */
    private int layoutId;

    private View convertView;

    /** 当前绑定的数据 */
    Object associatedObject;

    /**
     * attachToRoot is false, so the parent's layout params apply but the list view does the
     * attaching; setTag(this) is what lets get() find this helper again.
     */
    protected BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        this.layoutId = layoutId;
        this.views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // Passes -1, which makes getPosition throw if it is called later.
        return get(context, convertView, parent, layoutId, -1);
    }

    public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A row with no tag, or with a tag of another type such as a plain ViewHolder, gets a new
        // inflated row.
        if (convertView == null || !(convertView.getTag() instanceof BaseAdapterHelper)) {
            return new BaseAdapterHelper(context, parent, layoutId, position);
        }
        BaseAdapterHelper existingHelper = (BaseAdapterHelper) convertView.getTag();
        // Same helper type but a different layout, as in a list with two row types: inflate anew
        // rather than bind into the wrong views.
        if (existingHelper.layoutId != layoutId) {
            return new BaseAdapterHelper(context, parent, layoutId, position);
        }
        // A reused helper keeps its view cache and associated object; only the position changes.
        existingHelper.position = position;
        return existingHelper;
    }

    public View getView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The first call for an id does findViewById, and later calls use the cache. The cast is
        // unchecked, so asking for the wrong view type fails with ClassCastException where the
        // result is used.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** 不经过缓存直接查找 */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewNoCache(int viewId) {
        // Neither reads nor fills the cache, so it finds views added or replaced after an earlier
        // lookup.
        return (T) convertView.findViewById(viewId);
    }

    public int getPosition() {
        // -1 is the marker for no position given.
        if (position == -1) {
            throw new IllegalStateException("Use BaseAdapterHelper constructor with position if you need to retrieve the position.");
        }
        return position;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Object getAssociatedObject() {
        return associatedObject;
    }

    public void setAssociatedObject(Object associatedObject) {
        this.associatedObject = associatedObject;
    }

    /** 带标记的文字（如 <font>…</font>）按标记显示，纯文字原样显示 */
    public BaseAdapterHelper setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        // Text containing "</" is parsed as HTML: "<b>5</b>" shows a bold 5, while "a<b" has no
        // "</" and is shown literally. Null is passed through unchanged.
        view.setText(value != null && value.toString().contains("</") ? Html.fromHtml(value.toString()) : value);
        return this;
    }

    public BaseAdapterHelper setText(int viewId, int textRes) {
        TextView view = getView(viewId);
        // textRes is a string resource id, not a number to print.
        view.setText(textRes);
        return this;
    }

    /** 文字为空时显示 defaultValue */
    public BaseAdapterHelper setText(int viewId, CharSequence value, CharSequence defaultValue) {
        TextView view = getView(viewId);
        // Both null and "" fall back: setText(id, "", "none") shows "none".
        view.setText(value == null || value.length() == 0 ? defaultValue : value);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseAdapterHelper setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseAdapterHelper setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseAdapterHelper setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // Turns the color resource id into a color value first; passing the id to setTextColor
        // would be read as a raw ARGB color.
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

    public BaseAdapterHelper setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public BaseAdapterHelper setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /** 加载网络图片，加载中和失败时显示 defaultResId */
    public BaseAdapterHelper setImageUrl(int viewId, String imageUrl, int defaultResId) {
        // The same defaultResId shows while loading, for a null or empty URL, and on failure;
        // loaded images are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        return setImageUrlOptions(viewId, imageUrl, options);
    }

    public BaseAdapterHelper setImageUrlOptions(int viewId, String imageUrl, DisplayImageOptions options) {
        ImageView view = getView(viewId);
        // Loads through the shared ImageLoader instance, which has to be initialized before this
        // call.
        ImageLoader.getInstance().displayImage(imageUrl, view, options);
        return this;
    }

    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false gives GONE, which also removes the view's space; setInvisible keeps the space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseAdapterHelper setInvisible(int viewId, boolean invisible) {
        View view = getView(viewId);
        // true gives INVISIBLE, keeping the view's space; false makes it visible.
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    public BaseAdapterHelper setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    public BaseAdapterHelper setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public BaseAdapterHelper setTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        view.setTag(key, tag);
        return this;
    }

    public BaseAdapterHelper setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        // Views that are not Checkable are left unchanged without error.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public BaseAdapterHelper setAdapter(int viewId, Adapter adapter) {
        // Raw AdapterView type, so any Adapter can be set without matching generic types.
        AdapterView view = getView(viewId);
        view.setAdapter(adapter);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public BaseAdapterHelper setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
