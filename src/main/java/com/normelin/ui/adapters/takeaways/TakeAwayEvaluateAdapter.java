/*
 * Shows takeaway order evaluations in a ListView, one recycled row per TakeAwayEvaluateBean. Each
 * row holds the user's avatar and name, store and rider ratings, comments, a photo grid, tag
 * groups, liked-goods tags, delivery time, date, and either the store's reply or a reply button.
 * getView inflates the row and caches every child view in a ViewHolder once, then rebinds all of
 * them for each position with fresh listeners and tag adapters, because the row may have shown
 * another evaluation before. Clicks start other screens through the adapter's Context: photos open
 * ImagePagerActivity, goods tags open TakeAwayFoodDetailActivity, and the reply button calls
 * TakeAwayEvaluateReplyActivity with the store and order ids.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayEvaluateReplyActivity;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.TakeAwayEvaluateBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateGoodsBean;
import com.alrevex.bean.takeaway.TakeAwayEvaluateTagBean;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MyRatingBar;
import com.alrevex.widget.NineImageGridView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TakeAwayEvaluateAdapter extends BaseAdapter {

    private Context                    context;
    /**
     * Held by reference; null yields a count of zero and a null item.
     */
    private List<TakeAwayEvaluateBean> list;

    public TakeAwayEvaluateAdapter(Context context, List<TakeAwayEvaluateBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and the fifteen view lookups run only for new rows; recycled rows fetch the
        // holder from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.takeaway_evaluate_tiem, null);
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rbStore = (MyRatingBar) convertView.findViewById(R.id.rb_store);
            holder.llMarkEvaluate = (LinearLayout) convertView.findViewById(R.id.ll_mark_evaluate);
            holder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.nineImageGridView = (NineImageGridView) convertView.findViewById(R.id.nineImageView);
            holder.tagFlowLayoutFood = (TagFlowLayout) convertView.findViewById(R.id.tagFlowLayout_food);
            holder.rbMark = (MyRatingBar) convertView.findViewById(R.id.rb_mark);
            holder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendTime);
            holder.tagFlowLayoutMark = (TagFlowLayout) convertView.findViewById(R.id.tagFlowLayout_mark);
            holder.btnReply = (Button) convertView.findViewById(R.id.btn_reply);
            holder.tvRiderComment = (TextView) convertView.findViewById(R.id.tv_riderComment);
            holder.tvStoreReply = (TextView) convertView.findViewById(R.id.tv_storeReply);
            holder.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_createTime);
            holder.tagFlowLayoutFoodName = (TagFlowLayout) convertView.findViewById(R.id.tagFlowLayoutFoodName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every binding below runs only for a non-null bean.
        final TakeAwayEvaluateBean bean = list.get(position);
        if (null != bean) {
            ImageLoader.getInstance().displayImage(bean.getUserPhoto(), holder.ivLogo, ImageLoaderConfig.initDisplayOptions(7));

            // Scores are halved for the rating bar, e.g. a stored score of 8 shows a rating of 4.
            holder.rbStore.setRating(bean.getStoreScore() / 2);
            holder.tvName.setText(bean.getUserNickName());
            holder.tvComment.setText(bean.getStoreComment());

            holder.nineImageGridView.setImageDataList(bean.getPicList());
            // Replaced on each bind, so taps use the current row's image list.
            holder.nineImageGridView.setOnNineGridViewItemAction(new NineImageGridView.OnNineGridViewItemAction<String>() {
                @Override
                public void nineGridViewItemOnClick(ViewGroup nineRoot, ImageView imageView, int index, List<String> imgList) {
                    // The cast requires the grid to hand over an ArrayList, which is passed whole
                    // as an extra together with the tapped index.
                    ArrayList<String> photoList = (ArrayList<String>) imgList;
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("image_urls", photoList);
                    intent.putExtra("image_index", index);
                    context.startActivity(intent);
                }

                @Override
                public void nineGridViewDisplayImageView(ViewGroup nineRoot, ImageView imageView, int index, List<String> imgList) {
                    String url = imgList.get(index);
                    ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderConfig.initDisplayOptions(15));
                }
            });

            List<TakeAwayEvaluateTagBean> food = new ArrayList<>();
            List<TakeAwayEvaluateTagBean> mark = new ArrayList<>();

            // Tags are split by type: type 1 goes to the food group and every other type to the
            // mark group, each shown in its own flow layout.
            for (TakeAwayEvaluateTagBean item : bean.getOrderTagList()) {
                if (item.getTagType() == 1) {
                    food.add(item);
                } else {
                    mark.add(item);
                }
            }
            // New adapters on every bind, so a recycled row never keeps the previous evaluation's
            // tags.
            holder.tagFlowLayoutFood.setAdapter(new EvaluateTagAdapters(food, holder.tagFlowLayoutFood));
            holder.tagFlowLayoutMark.setAdapter(new EvaluateTagAdapters(mark, holder.tagFlowLayoutMark));

            // The rider score is halved the same way as the store score.
            holder.rbMark.setRating(bean.getRiderScore() / 2);
            // The send cost time is shown followed by a fixed minutes-delivered suffix.
            holder.tvSendTime.setText(bean.getSendCostTtime() + "分送达");

            // The listener closes over this row's final bean, so the reply screen gets the ids of
            // the evaluation currently shown.
            holder.btnReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TakeAwayEvaluateReplyActivity.goToTakeAwayEvaluateReplyActivity(context, bean.getStoreId(), bean.getOrdersId());
                }
            });
            holder.tvRiderComment.setText(bean.getRiderComment());
            // Only one of the two is visible: the reply button when the store has not answered,
            // otherwise the answer text with a prefix.
            if (StringUtil.isEmpty(bean.getStoreAnswer())) {
                holder.btnReply.setVisibility(View.VISIBLE);
                holder.tvStoreReply.setVisibility(View.GONE);
            } else {
                holder.btnReply.setVisibility(View.GONE);
                holder.tvStoreReply.setVisibility(View.VISIBLE);
                holder.tvStoreReply.setText("商家回复:" + bean.getStoreAnswer());
            }
            holder.tvCreateTime.setText(getShowTime(bean.getCreateTime()));

            if (!AppTools.isEmptyString(bean.getShipMethod())) {
                // "1003": the rider rating block is hidden for this ship method
                holder.llMarkEvaluate.setVisibility(bean.getShipMethod().equals("1003") ? View.GONE : View.VISIBLE);
            }

            // The non-empty branch binds the goods and sends a tap on a tag to the food detail
            // screen with the goods id at that position.
            final List<TakeAwayEvaluateGoodsBean> goodsBeanList = bean.getGoodsLikeTagVOList();
            if (goodsBeanList != null && goodsBeanList.size() > 0) {
                holder.tagFlowLayoutFoodName.setAdapter(new EvaluateGoodsTagAdapters(bean.getGoodsLikeTagVOList(), holder.tagFlowLayoutFoodName));
                holder.tagFlowLayoutFoodName.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Reads the captured list, the same list the tag adapter shows, so the
                        // position maps to the tapped tag.
                        TakeAwayEvaluateGoodsBean clickItem = goodsBeanList.get(position);
                        Intent intent = new Intent();
                        intent.setClass(context, TakeAwayFoodDetailActivity.class);
                        intent.putExtra("key_goods_id", clickItem.getGid());
                        context.startActivity(intent);
                        return false;
                    }
                });
            } else {
                // An empty adapter and a null listener clear goods tags and taps that a recycled
                // row may still carry from another evaluation.
                holder.tagFlowLayoutFoodName.setAdapter(new EvaluateGoodsTagAdapters(new ArrayList<TakeAwayEvaluateGoodsBean>(), holder.tagFlowLayoutFoodName));
                holder.tagFlowLayoutFoodName.setOnTagClickListener(null);
            }


        }


        return convertView;
    }

    /**
     * Converts epoch milliseconds to year.month.day in the default time zone; Calendar months
     * start at 0, hence the +1, and no part is zero-padded.
     */
    public String getShowTime(long showTime) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(showTime);

        return date.get(Calendar.YEAR) + "." + (date.get(Calendar.MONTH) + 1) + "." + date.get(Calendar.DATE);
    }

    /**
     * Plain holder stored in the row's tag; getView writes its fields directly.
     */
    class ViewHolder {
        private ImageView        ivLogo;
        private TextView         tvName;
        private MyRatingBar      rbStore;
        private TextView         tvComment;
        private NineImageGridView nineImageGridView;
        private TagFlowLayout    tagFlowLayoutFood;
        private MyRatingBar      rbMark;
        private TextView         tvSendTime;
        private TagFlowLayout    tagFlowLayoutMark;
        private Button           btnReply;
        private TextView         tvRiderComment;
        private TextView         tvStoreReply;
        private TextView         tvCreateTime;
        private TagFlowLayout    tagFlowLayoutFoodName;
        private LinearLayout     llMarkEvaluate;
    }

    /**
     * Builds one text view per evaluation tag for a TagFlowLayout.
     */
    private class EvaluateTagAdapters extends TagAdapter<TakeAwayEvaluateTagBean> {

        private TagFlowLayout tagFlowLayout;

        public EvaluateTagAdapters(List<TakeAwayEvaluateTagBean> datas, TagFlowLayout tagFlowLayout) {
            super(datas);
            this.tagFlowLayout = tagFlowLayout;
        }

        @Override
        public View getView(FlowLayout parent, int position, TakeAwayEvaluateTagBean item) {
            // Inflated with the flow layout as root and attachToRoot false, so the view gets that
            // parent's layout params without being attached here.
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.takeaway_tag_textview_layout, tagFlowLayout, false);
            tv.setText(item.getTagName());return tv;
        }

    }

    private class EvaluateGoodsTagAdapters extends TagAdapter<TakeAwayEvaluateGoodsBean> {

        private TagFlowLayout tagFlowLayout;

        public EvaluateGoodsTagAdapters(List<TakeAwayEvaluateGoodsBean> datas, TagFlowLayout tagFlowLayout) {
            super(datas);
            this.tagFlowLayout = tagFlowLayout;
        }

        @Override
        public View getView(FlowLayout parent, int position, TakeAwayEvaluateGoodsBean item) {
            // Each liked-goods tag shows the goods name, with the spec value name in parentheses
            // when present, e.g. name "Rice" and spec "Large" give "Rice(Large)".
            View rootView = LayoutInflater.from(context).inflate(R.layout.takeaway_food_tag_textview_layout, tagFlowLayout, false);
            TextView tv = (TextView) rootView.findViewById(R.id.tv_goodName);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_praise);

            tv.setText(StringUtil.isEmpty(item.getSpecivalueName()) ? item.getGname() : String.format("%s(%s)", item.getGname(), item.getSpecivalueName()));
            // A like tag of 2 selects one icon; every other value gets the other icon.
            if (2 == item.getLikeTag()) {
                imageView.setImageResource(R.drawable.icon_teasing);
            } else {
                imageView.setImageResource(R.drawable.icon_no_praise);
            }
            return rootView;
        }
    }
}
