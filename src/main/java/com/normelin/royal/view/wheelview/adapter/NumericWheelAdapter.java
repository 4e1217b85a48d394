/*
 * Supplies wheel items for a range of integers, either every value from minValue to maxValue or
 * every fifth value starting at minValue. getItemsCount and getItemText use the same step. getItem
 * lets the parent build the view, then rewrites its text with the label appended. Changing the
 * range or the step notifies observers so the wheel rereads the count.
 */
package com.normelin.royal.view.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Numeric Wheel adapter: items are the numbers minValue..maxValue (or every fifth minute),
 * shown with the format and followed by the label.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;
    private String format;
    private String label = "";
    private boolean isShow5MinuteItem;
    /** 自定义布局的项也套用文字颜色和大小 */
    private boolean styleCustomItem;

    /**
     * Uses the default TextView items with no format, so values appear as plain decimal strings.
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format,
                               int itemResource, int itemTextResource, int textColor) {
        super(context, itemResource, itemTextResource);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        // The parent class gives custom layouts no styling, so this flag makes getItem apply the
        // text colour and size itself.
        this.styleCustomItem = true;
        setTextColor(textColor);
    }

    public void setLabel(String label) {
        // setLabel does not notify observers; only views built after the call carry the new label.
        this.label = label == null ? "" : label;
    }

    /** 分钟只显示 0、5、10 ... 项，第 i 项为 minValue + 5 * i */
    public void setIsShow5MinuteItem(boolean isShow5MinuteItem) {
        this.isShow5MinuteItem = isShow5MinuteItem;
        notifyDataChangedEvent();
    }

    public void setMinAndMaxValue(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        notifyDataChangedEvent();
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = isShow5MinuteItem ? minValue + index * 5 : minValue + index;
            // Example: format "%02d" with value 5 gives "05"; with a null format the same value
            // gives "5".
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // An inverted range has no items instead of a negative count.
        if (maxValue < minValue) {
            return 0;
        }
        if (isShow5MinuteItem) {
            // Example: 0..59 gives 59 / 5 + 1 = 12 items, 0 to 55; 0..58 also gives 12 because the
            // division drops the remainder.
            return (maxValue - minValue) / 5 + 1;
        }
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = super.getItem(index, convertView, parent);
        if (view == null) {
            return null;
        }
        TextView textView = null;
        // The text view is found the same way as in the parent, then its text is set again as
        // value plus label, e.g. "05" plus "min" shows "05min".
        if (itemTextResourceId == NO_RESOURCE && view instanceof TextView) {
            textView = (TextView) view;
        } else if (itemTextResourceId != NO_RESOURCE) {
            textView = (TextView) view.findViewById(itemTextResourceId);
        }
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText((text == null ? "" : text) + label);
            if (styleCustomItem) {
                textView.setTextColor(getTextColor());
                textView.setTextSize(getTextSize());
            }
        }
        return view;
    }
}
