/*
 * Lists the goods of an order for writing a follow-up comment: each row shows the goods thumbnail,
 * name, spec, price and the earlier review grade, plus an EditText for the new text. Typed text is
 * written straight into the matching OrdersBean.Goods by EditChangedListener, which finds that
 * bean through the EditText's tag, so the comments end up in the list passed in. Because rows are
 * recycled, getView must set the tag before the text, as setText fires the watcher.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.OrdersBean;

import java.util.List;

public class OrderAdditionalCommentAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<OrdersBean.Goods> list;

    public OrderAdditionalCommentAdapter(Context context,
                                         List<OrdersBean.Goods> list) {
        mInflater = LayoutInflater.from(context);
        // Held by reference, so the comment text stored in the beans is visible to whoever owns
        // this list.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_additional_order_comment, null);
            holder = new ViewHolder();
            holder.et_goodsComment = (EditText) convertView.findViewById(R.id.et_goodsComment);
            // Attaching the watcher only at inflation keeps a recycled row at a single watcher
            // instead of adding one per bind.
            holder.et_goodsComment.addTextChangedListener(new EditChangedListener(holder));
            holder.iv_goodsImg = (ImageView) convertView.findViewById(R.id.iv_goodsImg);
            holder.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            holder.tv_goodsPrice = (TextView) convertView.findViewById(R.id.tv_goodsPrice);
            holder.tv_commentType = (TextView) convertView.findViewById(R.id.tv_commentType);
            holder.tv_commentTime = (TextView) convertView.findViewById(R.id.tv_commentTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrdersBean.Goods bean = list.get(postion);

        if (bean != null) {
            ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.iv_goodsImg, ImageLoaderConfig.initDisplayOptions(2));
            holder.tv_goodsName.setText(bean.getGname());
            holder.tv_spec.setText(bean.getSpecstring());
            // The discount price is shown as the bean returns it, behind a yuan sign and without
            // formatting.
            holder.tv_goodsPrice.setText("¥" + bean.getGdiscount());

            // A review type outside 1 to 3 leaves only the prefix.
            String typeStr = "已评价：";
            //1.差评  2.中评   3.好评
            if (bean.getReview_type() == 1) {
                typeStr += "差评";
            } else if (bean.getReview_type() == 2) {
                typeStr += "中评";
            } else if (bean.getReview_type() == 3) {
                typeStr += "好评";
            }
            holder.tv_commentType.setText(typeStr);
            // The watcher is added once, when the row is inflated. It reads the bean from the
            // view tag when it fires, so it writes to the current row's bean.
            // Input passes EmotionInputFilter and is capped at 500 characters. The box shows at
            // most 4 lines.
            InputFilter[] filters = {new EmotionInputFilter(), new InputFilter.LengthFilter(500)};
            holder.et_goodsComment.setFilters(filters);
            holder.et_goodsComment.setMaxLines(4);
            // The tag has to change before setText below: setText fires onTextChanged, and with
            // the old tag still set, the goods shown earlier in this row would receive this row's
            // text.
            holder.et_goodsComment.setTag(bean);

            // Restores text typed before the row scrolled away; a missing comment clears the box
            // so the text of a recycled row does not carry over.
            if (!TextUtils.isEmpty(bean.getGoodsCommentText())) {
                holder.et_goodsComment.setText(bean.getGoodsCommentText());
            } else {
                holder.et_goodsComment.setText("");
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_goodsImg;
        private EditText et_goodsComment;
        private TextView tv_goodsName;
        private TextView tv_spec;
        private TextView tv_goodsPrice;
        private TextView tv_commentType;
        private TextView tv_commentTime;
    }


    /**
     * Tied to one holder for the row's lifetime; the bean field only keeps the last bean read from
     * the tag.
     */
    private class EditChangedListener implements TextWatcher {
        private ViewHolder holder = null;
        private OrdersBean.Goods bean;

        public EditChangedListener(ViewHolder holder) {
            this.holder = holder;
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            String str = s.toString();
            // A null tag, as before the first bind, fails the instanceof check, so the text is not
            // stored anywhere.
            if (holder.et_goodsComment.getTag() instanceof OrdersBean.Goods) {
                bean = (OrdersBean.Goods) holder.et_goodsComment.getTag();
                // Empty text clears the stored comment.
                if (!AppTools.isEmptyString(str)) {
                    bean.setGoodsCommentText(str);
                } else {
                    bean.setGoodsCommentText(null);
                }
            }
        }


        /**
         * Only onTextChanged stores text; this callback and afterTextChanged do nothing.
         */
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {

        }

    }

}
