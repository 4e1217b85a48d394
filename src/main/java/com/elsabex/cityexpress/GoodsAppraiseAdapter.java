/*
 * Binds each goods row of an order review form: image, name, price prefixed with "¥", three
 * mutually exclusive rating buttons and a review text box. Rating taps and typed text are written
 * straight into the row's GoodsAppraiseBean, so the data list itself holds the user's input when
 * the form is submitted.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.elsabex.store.vip.manager.EmotionInputFilter;

import java.util.List;

public class GoodsAppraiseAdapter extends QuickAdapter<GoodsAppraiseBean> {

    public GoodsAppraiseAdapter(Context context, int layoutResId, List<GoodsAppraiseBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final GoodsAppraiseBean item, final int position) {
        helper.setImageUrl(R.id.ivStoreImg, item.goodsIcon, R.drawable.default_shop_logo_over);
        helper.setText(R.id.tvGoodName, item.goodsName);
        helper.setText(R.id.tvGoodPrice, "¥" + item.goodsPrice);

        final int reviewType = item.goodsReviewType;
        final TextView tvGoodPraise = (TextView) helper.getView(R.id.tvGoodPraise);
        final TextView tvMiddlePraise = (TextView) helper.getView(R.id.tvMiddlePraise);
        final TextView tvBadPraise = (TextView) helper.getView(R.id.tvBadPraise);

        // 3 selects good and 2 selects middle. Any other value, including 1, selects bad.
        if (reviewType == 3) {
            tvGoodPraise.setSelected(true);
            tvMiddlePraise.setSelected(false);
            tvBadPraise.setSelected(false);
        } else if (reviewType == 2) {
            tvGoodPraise.setSelected(false);
            tvMiddlePraise.setSelected(true);
            tvBadPraise.setSelected(false);
        } else {
            tvGoodPraise.setSelected(false);
            tvMiddlePraise.setSelected(false);
            tvBadPraise.setSelected(true);
        }

        // Each button writes its rating into the bound item and then updates all three selection
        // states, so exactly one of them stays selected.
        tvGoodPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.goodsReviewType = 3;
                tvGoodPraise.setSelected(true);
                tvMiddlePraise.setSelected(false);
                tvBadPraise.setSelected(false);
            }
        });

        tvMiddlePraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.goodsReviewType = 2;
                tvGoodPraise.setSelected(false);
                tvMiddlePraise.setSelected(true);
                tvBadPraise.setSelected(false);
            }
        });

        tvBadPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.goodsReviewType = 1;
                tvGoodPraise.setSelected(false);
                tvMiddlePraise.setSelected(false);
                tvBadPraise.setSelected(true);
            }
        });

        EditText editAppraise = (EditText) helper.getView(R.id.editAppraise);
        // The tag always holds the item currently bound. A recycled EditText keeps its single
        // watcher, which writes through the tag, so the text lands on the current item.
        editAppraise.setTag(null);
        editAppraise.setText(item.goodsContent);
        editAppraise.setTag(item);
        // The emotion filter runs first, then the 150-character cap.
        editAppraise.setFilters(new InputFilter[]{new EmotionInputFilter(), new InputFilter.LengthFilter(150)});
        editAppraise.setMaxLines(8);
        editAppraise.setMaxEms(150);
        // A second tag, keyed by the view id, records that a watcher is already attached, so
        // recycling does not add another one each bind.
        if (editAppraise.getTag(R.id.editAppraise) == null) {
            editAppraise.setTag(R.id.editAppraise, Boolean.TRUE);
            editAppraise.addTextChangedListener(new MyTextWatcher(editAppraise));
        }
    }

    class MyTextWatcher implements TextWatcher {

        EditText editAppraise;

        public MyTextWatcher(EditText editAppraise) {
            this.editAppraise = editAppraise;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Copies the whole current text into the bound item. It does nothing while the tag is null
         * or holds anything other than a GoodsAppraiseBean.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (editAppraise != null) {
                Object object = editAppraise.getTag();
                if (object != null && object instanceof GoodsAppraiseBean) {
                    GoodsAppraiseBean goodsAppraiseBean = (GoodsAppraiseBean) object;
                    goodsAppraiseBean.goodsContent = s.toString();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
