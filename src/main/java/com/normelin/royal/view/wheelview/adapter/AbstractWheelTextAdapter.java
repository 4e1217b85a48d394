/*
 * Turns wheel item indices into text views: subclasses give the count and getItemText, and getItem
 * puts that text in a view chosen by itemResourceId. The value -1 makes a bare TextView styled by
 * configureTextView, 0 makes no view, and any other value is inflated as a layout.
 * itemTextResourceId then picks the TextView inside that layout, or 0 means the root itself is the
 * TextView. In this class, colour and size are applied only to the bare TextView items and empty
 * items.
 */
package com.normelin.royal.view.wheelview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Abstract wheel adapter provides common functionality for adapters: items are texts.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

    /** Text view resource. Used as a default view for adapter. */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    /** No resource constant. */
    protected static final int NO_RESOURCE = 0;

    /** Default text color */
    public static final int DEFAULT_TEXT_COLOR = 0xFF101010;

    /** Default text color */
    public static final int LABEL_COLOR = 0xFF700070;

    /** Default text size */
    public static final int DEFAULT_TEXT_SIZE = 24;

    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected Context context;
    protected LayoutInflater inflater;

    protected int itemResourceId;
    protected int itemTextResourceId;

    protected int emptyItemResourceId;

    /**
     * Default form: items are plain TextViews created in code, and the root view is the text view.
     */
    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, NO_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        itemResourceId = itemResource;
        itemTextResourceId = itemTextResource;
        // The inflater is fetched once here and reused for every layout that getView inflates.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getTextColor() {
        return textColor;
    }

    /** Sets text color (a colour value or a colour resource id) */
    public void setTextColor(int textColor) {
        try {
            // Resources.getColor treats the argument as a colour resource id. For a value that is
            // no such id it throws, and the catch then keeps the argument as a literal colour.
            this.textColor = context.getResources().getColor(textColor);
        } catch (Exception e) {
            this.textColor = textColor;
        }
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getItemResource() {
        return itemResourceId;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public int getItemTextResource() {
        return itemTextResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public int getEmptyItemResource() {
        return emptyItemResourceId;
    }

    public void setEmptyItemResource(int emptyItemResourceId) {
        this.emptyItemResourceId = emptyItemResourceId;
    }

    /**
     * Returns text for specified item
     * @param index the item index
     * @return the text of specified items
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indices give null instead of a view, and so does any index when the count
        // is zero.
        if (index >= 0 && index < getItemsCount()) {
            // A recycled view is reused as is; only a fresh view is built from itemResourceId.
            if (convertView == null) {
                convertView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                // Null text is shown as an empty string, so a reused view never keeps an older
                // item's text.
                if (text == null) {
                    text = "";
                }
                textView.setText(text);

                // Inflated layouts keep their own styling; only the plain TextView made in code
                // gets colour, size and font here.
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // emptyItemResourceId starts as NO_RESOURCE, so unless it is set this returns null when
        // convertView is null.
        if (convertView == null) {
            convertView = getView(emptyItemResourceId, parent);
        }
        if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView) {
            configureTextView((TextView) convertView);
        }
        return convertView;
    }

    /** Configures text view. Is called for the TEXT_VIEW_ITEM_RESOURCE views. */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    /** Loads text view from view */
    private TextView getTextView(View view, int textResource) {
        TextView text = null;
        try {
            // With no text id, the root view itself must be a TextView; a root of another type
            // yields null and getItem leaves the text unset.
            if (textResource == NO_RESOURCE && view instanceof TextView) {
                text = (TextView) view;
            } else if (textResource != NO_RESOURCE) {
                text = (TextView) view.findViewById(textResource);
            }
        } catch (ClassCastException e) {
            // A view found under the text id that is not a TextView fails the cast and is reported
            // as an IllegalStateException.
            throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
        return text;
    }

    /** Loads view from resources */
    private View getView(int resource, ViewGroup parent) {
        // Example: -1 gives new TextView(context), 0 gives null, and a layout id is inflated
        // without being attached to parent.
        switch (resource) {
            case NO_RESOURCE:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                return inflater.inflate(resource, parent, false);
        }
    }
}
