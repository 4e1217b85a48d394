/*
 * Shows one list entry: a logo loaded with Glide, optional tags, name, distance, description,
 * grade, sale and original prices, sales count, and a short list of discount lines. Each setter
 * fills one child view of the inflated layout, and most hide that view when given an empty string.
 * The discount lines come from an internal copy of the caller's list, rendered by an inner adapter
 * that shows at most two rows while collapsed and every row while expanded. A tap on the counter
 * in the first row is forwarded to the listener set by setToggleDiscountListClickListener; the
 * expanded state changes only through toggleDiscountListView or setDiscountList.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solveren.consumer.R;
import com.solveren.utils.SizeUtils;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.LinearListView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class CmsDiscountListItemView extends RelativeLayout implements View.OnClickListener {
    private ImageView mIvLogo;
    private TextView mTvDiscountTag;
    private TextView mTvDeductionTag;
    private TextView mTvFirstOrderDiscountTag;
    private TextView mTvName;
    private TextView mTvDistance;
    private TextView mTvDesc;
    private TextView mTvGrade;
    private TextView mTvSalesPrice;
    private TextView mTvOriginalPrice;
    private TextView mTvSaleNumber;
    private LinearListView mDiscountListView;

    private boolean isOpen;
    /**
     * Its row count and row contents read isOpen and mDiscountList, so both must be updated before
     * notifyDataSetChanged.
     */
    private final BaseAdapter mDiscountAdapter;
    private List<String> mDiscountList = new ArrayList<>();
    private OnClickListener mOnClickListener;

    public CmsDiscountListItemView(Context context) {
        this(context, null);
    }

    public CmsDiscountListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsDiscountListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = SizeUtils.dp2px(10);
        setPadding(padding, padding, padding, padding);
        // The layout is inflated with this view as parent and attached, so the lookups below find
        // its children.
        LayoutInflater.from(context).inflate(R.layout.cms_common_discount_list_item_view_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        mTvDiscountTag = (TextView) findViewById(R.id.tv_discount_tag);
        mTvDeductionTag = (TextView) findViewById(R.id.tv_deduction_tag);
        mTvFirstOrderDiscountTag = (TextView) findViewById(R.id.tv_first_order_discount_tag);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvDistance = (TextView) findViewById(R.id.tv_distance);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mTvGrade = (TextView) findViewById(R.id.tv_grade);
        mTvSalesPrice = (TextView) findViewById(R.id.tv_sales_price);
        mTvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        mTvSaleNumber = (TextView) findViewById(R.id.tv_sale_number);
        mDiscountListView = (LinearListView) findViewById(R.id.discount_list);
        mDiscountAdapter = new DiscountAdapter();
        mDiscountListView.setAdapter(mDiscountAdapter);
    }

    public void setLogo(String url) {
        RequestOptions options = new RequestOptions().placeholder(R.color.bg_gray);
        // Glide gets the application context, so the load is not bound to the hosting screen's
        // lifecycle; the gray color shows until the image arrives.
        Glide.with(getContext().getApplicationContext()).load(url).apply(options).into(mIvLogo);
    }

    public void setDiscountTag(final String discountTag) {
        mTvDiscountTag.setText(discountTag);
        mTvDiscountTag.setVisibility(View.VISIBLE);
    }

    public void hideDiscountTag() {
        mTvDiscountTag.setVisibility(View.GONE);
    }

    public void setDeductionTag(String deductionTag) {
        // An empty value leaves the previous text in place, yet the tag is still made visible.
        if (!StringUtil.isEmpty(deductionTag))
            mTvDeductionTag.setText(deductionTag);
        mTvDeductionTag.setVisibility(View.VISIBLE);
    }

    public void hideDeductionTag() {
        mTvDeductionTag.setVisibility(View.GONE);
    }

    public void setFirstOrderDiscount(String firstOrderDiscount) {
        mTvFirstOrderDiscountTag.setText(firstOrderDiscount);
        mTvFirstOrderDiscountTag.setVisibility(View.VISIBLE);
    }

    public void hideFirstOrderDiscount() {
        mTvFirstOrderDiscountTag.setVisibility(View.GONE);
    }

    public void setName(String name) {
        if (StringUtil.isEmpty(name)) {
            mTvName.setVisibility(View.GONE);
            return;
        }
        mTvName.setText(name);
        mTvName.setVisibility(View.VISIBLE);
    }

    public void setDesc(String desc) {
        String descText = "";
        // The description stays visible even when empty, showing blank text instead of collapsing.
        if (!StringUtil.isEmpty(desc)) descText = desc;
        mTvDesc.setText(descText);
        mTvDesc.setVisibility(View.VISIBLE);
    }

    public void setGrade(String grade) {
        if (StringUtil.isEmpty(grade)) {
            mTvGrade.setVisibility(View.GONE);
            return;
        }
        mTvGrade.setVisibility(View.VISIBLE);
        String str = "评分：" + grade + "分";
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF4242"));
        // The prefix is three characters, so the red color covers the grade and the trailing unit
        // character; grade 4.8 colors indices 3 to 6 of the 7-character text.
        spannableString.setSpan(foregroundColorSpan, 3, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvGrade.setText(spannableString);
    }

    public void setSalePrice(String price) {
        if (StringUtil.isEmpty(price)) {
            mTvSalesPrice.setVisibility(View.GONE);
            return;
        }
        mTvSalesPrice.setVisibility(View.VISIBLE);
        String str = "¥" + price;
        SpannableString spannableString = new SpannableString(str);
        // AbsoluteSizeSpan takes pixels here, so dp2px converts first; this makes the currency
        // sign 14dp.
        spannableString.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(14)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (price.contains(".")) {
            // index is measured in price, but the text has the one-character currency prefix, so
            // index + 1 points at the decimal point itself; for 12.50, index is 2 and the span
            // covers .50 at positions 3 to 5 of ¥12.50.
            int index = price.indexOf(".");
            spannableString.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(13)), index + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mTvSalesPrice.setText(spannableString);
    }

    public void setOriginalPrice(String price) {
        if (StringUtil.isEmpty(price)) {
            mTvOriginalPrice.setVisibility(View.GONE);
            return;
        }
        mTvOriginalPrice.setVisibility(View.VISIBLE);
        mTvOriginalPrice.setText("¥" + price);
        // The strike-through flag goes on the TextView's own paint and nothing in this class
        // clears it, so it stays on for later texts.
        TextPaint paint = mTvOriginalPrice.getPaint();
        // The existing paint flags are kept and strike-through is added. Anti-aliasing is set on
        // the next line.
        paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线（删除线）
        paint.setAntiAlias(true);//去掉锯齿
    }

    public void setSaleNumber(String saleNumber) {
        if (StringUtil.isEmpty(saleNumber)) {
            mTvSaleNumber.setVisibility(GONE);
            return;
        }
        mTvSaleNumber.setVisibility(VISIBLE);
        mTvSaleNumber.setText(String.format("已售%s", saleNumber));
    }

    public void setDistance(String distance) {
        if (StringUtil.isEmpty(distance)) {
            mTvDistance.setVisibility(GONE);
            return;
        }
        mTvDistance.setVisibility(VISIBLE);
        mTvDistance.setText(distance);
    }

    public void setDiscountList(List<String> discountList, boolean isOpen) {
        mDiscountList.clear();
        if (discountList != null) mDiscountList.addAll(discountList);
        // The list is copied, so later changes to the caller's list show only after this is called
        // again; a null or empty list hides the whole discount area.
        mDiscountListView.setVisibility(mDiscountList.size() > 0 ? VISIBLE : GONE);
        toggleDiscountListView(isOpen);
    }

    public void setToggleDiscountListClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void toggleDiscountListView(boolean isOpen) {
        this.isOpen = isOpen;
        // Changing isOpen alters both getCount and each row's look, so the adapter must be told to
        // rebuild its rows.
        mDiscountAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the counter view in the discount rows uses this class as its click listener; other
        // ids are ignored.
        if (v.getId() == R.id.tv_discount_number) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        }
    }

    private class DiscountAdapter extends BaseAdapter {

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            // Collapsed, at most two rows show: five discounts give 2 rows closed and 5 open,
            // while two or fewer show all in both states.
            return isOpen || mDiscountList.size() <= 2 ? mDiscountList.size() : 2;
        }

        @Override
        public Object getItem(int position) {
            return mDiscountList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and their child views kept in a ViewHolder tag, so recycled
            // rows skip inflation and lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cms_common_discount_item_layout, parent, false);
                holder.discountName = (TextView) convertView.findViewById(R.id.tv_discount_name);
                holder.discountNumber = (TextView) convertView.findViewById(R.id.tv_discount_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Expanded rows allow two lines of text; collapsed rows are cut to one.
            holder.discountName.setMaxLines(isOpen ? 2 : 1);
            holder.discountName.setText(mDiscountList.get(position));
            // The leading icon depends only on the row position: rows 0 and 1 get their own icons
            // and every later row shares a third.
            int drawableId = position == 0 ? R.drawable.icon_zhe : position == 1 ? R.drawable.icon_dai : R.drawable.icon_address;
            Drawable drawable = getResources().getDrawable(drawableId);
            // setCompoundDrawables uses the drawable's bounds as they are, so they are set to its
            // minimum size first; without them the icon would have empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.discountName.setCompoundDrawables(drawable, null, null, null);
            holder.discountNumber.setOnClickListener(CmsDiscountListItemView.this);
            // The counter appears only on the first row and only with more than two discounts,
            // exactly when collapsing hides rows; it shows the total, e.g. 5个活动, while collapsed
            // and an empty label with an up arrow while expanded.
            holder.discountNumber.setVisibility(mDiscountList.size() > 2 && position == 0 ? VISIBLE : GONE);
            holder.discountNumber.setText(isOpen ? "" : String.format("%s个活动", mDiscountList.size()));
            Drawable drawable1 = getResources().getDrawable(isOpen ? R.drawable.arrow_up2 : R.drawable.arrow_down2);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.discountNumber.setCompoundDrawables(null, null, drawable1, null);
            return convertView;
        }

        class ViewHolder {
            TextView discountName;
            TextView discountNumber;
        }
    }
}
