/*
 * Binds each order goods item to a row with its thumbnail, name, spec, price, a three-choice
 * rating group and a comment field, and writes the user's choices back into that item, so the list
 * itself holds the review being written. Rating ids map to review_type 1 (bad), 2 (middle) and 3
 * (good). The comment field reaches its item through the view tag: getView tags the field with the
 * current item before setting its text, and the single watcher created per inflated row reads that
 * tag on each edit.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.OrdersBean;

import java.util.List;

public class OrderCommentAdapter extends BaseAdapter {


    /**
     * The caller's list, stored as given and read directly by getCount and getView, so it must be
     * non-null; ratings and comments are written into the caller's own item objects.
     */
    private List<OrdersBean.Goods> list;

    private LayoutInflater mInflater;


    public OrderCommentAdapter(Context context, List<OrdersBean.Goods> list) {

        this.mInflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_comment, null);
            holder = new ViewHolder();
            holder.et_goodsComment = (EditText) convertView.findViewById(R.id.et_goodsComment);
            // Added only when the row is inflated, so a reused row keeps this one watcher; it
            // finds the current item through the field's tag rather than holding one.
            holder.et_goodsComment.addTextChangedListener(new EditChangedListener(holder));
            holder.iv_goodsImg = (ImageView) convertView.findViewById(R.id.iv_goodsImg);
            holder.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            holder.tv_goodsPrice = (TextView) convertView.findViewById(R.id.tv_goodsPrice);
            holder.groupCommentType = (RadioGroup) convertView.findViewById(R.id.groupCommentType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrdersBean.Goods bean = list.get(position);
        if(bean!=null) {
            ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.iv_goodsImg, ImageLoaderConfig.initDisplayOptions(2));
            holder.tv_goodsName.setText(bean.getGname());
            holder.tv_spec.setText(bean.getSpecstring());
            holder.tv_goodsPrice.setText("¥" + bean.getGdiscount());

            // Detaching the listener first keeps check() from firing the previous binding's
            // listener, which would write this rating into the item the reused row showed before.
            holder.groupCommentType.setOnCheckedChangeListener(null);
            // Any value other than 1 or 2, such as 0, checks rbt_good; no listener is attached at
            // this point, so the item keeps its stored value until the user changes the choice.
            holder.groupCommentType.check(bean.getReview_type() == 1 ? R.id.rbt_bad
                    : bean.getReview_type() == 2 ? R.id.rbt_middle : R.id.rbt_good);
            // Captures this row's item, so rating changes go only to the item now bound; ids other
            // than the three buttons change nothing.
            holder.groupCommentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rbt_good) {
                        bean.setReview_type(3);
                    } else if (checkedId == R.id.rbt_middle) {
                        bean.setReview_type(2);
                    } else if (checkedId == R.id.rbt_bad) {
                        bean.setReview_type(1);
                    }
                }
            });

            // Must come before setText: the watcher fires on setText and writes into whatever item
            // the tag holds, so tagging afterwards would copy this item's text, or an empty
            // string, into the item the reused row showed before.
            holder.et_goodsComment.setTag(bean);
            // Restores the stored comment or clears text left from a reused row; the watcher then
            // stores the same value back into this item.
            if(!TextUtils.isEmpty(bean.getGoodsCommentText())) {
                holder.et_goodsComment.setText(bean.getGoodsCommentText());
            }else{
                holder.et_goodsComment.setText("");
            }
        }
        return convertView;
    }


    /**
     * Copies edited comment text into the bean tagged on the holder's EditText. Empty text is
     * stored as an empty string, so clearing the field clears the bean's text.
     */
    private class EditChangedListener implements TextWatcher {
        private ViewHolder holder = null;

        /**
         * Reassigned from the tag on each edit, so it carries no state from one edit to the next.
         */
        OrdersBean.Goods bean;

        public EditChangedListener(ViewHolder holder) {
            this.holder = holder;
        }

        public void afterTextChanged(Editable s) {
            String content = s.toString();


            // Edits are stored only when the tag holds a Goods item; a field that was never tagged
            // ignores them.
            if(holder.et_goodsComment.getTag() instanceof OrdersBean.Goods){
                bean = (OrdersBean.Goods) holder.et_goodsComment.getTag();
                if(!AppTools.isEmptyString(content)){
                    bean.setGoodsCommentText(content);
                }else{
                    bean.setGoodsCommentText("");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Holds a row's views, found once at inflation and reached again through the row's tag.
     */
    private class ViewHolder {
        private ImageView iv_goodsImg;
        private TextView tv_goodsName;
        private TextView tv_spec;
        private TextView tv_goodsPrice;
        private RadioGroup groupCommentType;
        private EditText et_goodsComment;
    }
}
