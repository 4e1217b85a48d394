/*
 * Binds store reviews to list rows, each showing an avatar, name, comment, date and a
 * comma-separated line of clickable names. Callers load reviews with setData, page in more with
 * appendData and reset with clearData, and each of these refreshes the list. getView inflates or
 * recycles a row and hands the review at that index to a ViewHolder. The ViewHolder fills every
 * child view on each bind. The follow-up review and the store reply appear only while mShowApply
 * is true, which only the constructor and hideApply set.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.body.GetStoreReviewBean;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TakeAwayShopCommentAdapter extends BaseAdapter {
    public static final int PAGE_SIZE = 20;

    private Context context;
    private List<GetStoreReviewBean> mReviewList;
    /**
     * Read on every bind; since only the constructor and hideApply write it, once hidden the
     * extras stay hidden for the life of this adapter.
     */
    private boolean mShowApply = false; // 是否显示店铺回复 以及 评论追加

    public TakeAwayShopCommentAdapter(Context context, boolean showApply) {
        super();
        this.context = context;
        this.mShowApply = showApply;
    }

    // 隐藏店铺回复以及追加评论
    public void hideApply() {
        mShowApply = false;
        notifyDataSetChanged();
    }

    // 设置全部数据
    public void setData(List<GetStoreReviewBean> list) {
        // Keeps the caller's list itself rather than a copy, so later appendData and clearData
        // change that same list; null is allowed and counts as no rows.
        this.mReviewList = list;
        notifyDataSetChanged();
    }

    // 按页追加数据
    public void appendData(List<GetStoreReviewBean> list) {
        // Creates the backing list on demand so paging works before any setData call; a null page
        // leaves the data alone and skips the refresh.
        if (mReviewList == null) {
            mReviewList = new ArrayList<GetStoreReviewBean>();
        }
        if (list != null) {
            mReviewList.addAll(list);
            notifyDataSetChanged();
        }
    }

    // 清空原来的数据
    public void clearData() {
        if (mReviewList != null) {
            mReviewList.clear();
        }
        // Refreshes even when no list existed, so the view always redraws as empty.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked to read a missing list.
        return mReviewList == null ? 0 : mReviewList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the review bean; code that needs the bean must read the
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new rows are inflated and have their children looked up; a recycled row reuses the
        // holder in its tag, so setData must reset every child's text and visibility.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_take_away_comment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(mReviewList.get(index));
        return convertView;
    }

    class ViewHolder {
        ImageView logoImageView;
        TextView nameTextView;
        TextView commentTextView;
        TextView addCommentTextView;
        TextView storeReplyTextView;
        TextView timeTextView;
        TextView foodListTextView;

        public ViewHolder(View convertView) {
            super();
            logoImageView = (ImageView) convertView.findViewById(R.id.iv_logo);
            nameTextView = (TextView) convertView.findViewById(R.id.tv_user_name);
            commentTextView = (TextView) convertView.findViewById(R.id.tv_comment);
            addCommentTextView = (TextView) convertView.findViewById(R.id.tv_add_comment);
            storeReplyTextView = (TextView) convertView.findViewById(R.id.tv_shop_reply);
            timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
            foodListTextView = (TextView) convertView.findViewById(R.id.tv_food_list);

            // Without a link movement method the clickable spans built in setData would not
            // receive taps.
            foodListTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public void setData(GetStoreReviewBean item) {
            ImageLoader.getInstance().displayImage(item.getUser_photo(), logoImageView,
                    ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
            HtmlUtil.setTextWithHtml(nameTextView, item.getUsername());
            HtmlUtil.setTextWithHtml(commentTextView, item.getGood_content());
            GetStoreReviewBean.AdditionReview additionReview = item.getAddition_review();
            // Both the review part and the flag are required; otherwise the view is hidden so a
            // recycled row never keeps another review's follow-up text.
            if (additionReview != null && TakeAwayShopCommentAdapter.this.mShowApply) {
                addCommentTextView.setVisibility(View.VISIBLE);
                HtmlUtil.setTextWithHtml(addCommentTextView, "[追加评论]" + item.getAddition_review().getGood_content());
            } else {
                addCommentTextView.setVisibility(View.GONE);
            }

            if (item.getReview_apply() != null && TakeAwayShopCommentAdapter.this.mShowApply) {
                storeReplyTextView.setVisibility(View.VISIBLE);
                HtmlUtil.setTextWithHtml(storeReplyTextView, "[店铺回复]" + item.getReview_apply().getGood_content());
            } else {
                storeReplyTextView.setVisibility(View.GONE);
            }
            timeTextView.setText(getShowTime(item.getCreate_time()));

            // ---- 食材列表
            List<String> stringList = new ArrayList<>();
            stringList.add("11111");
            stringList.add("22222");
            stringList.add("333");
            stringList.add("4444");
            // 展示在TextView上的文案
            StringBuilder mBuilder = new StringBuilder();
            // Joins the names with commas between them and none at the end, e.g.
            // 11111,22222,333,4444.
            for (int i = 0; i < stringList.size(); i++) {
                mBuilder.append(stringList.get(i));
                if (i != stringList.size() - 1) {
                    mBuilder.append(",");
                }
            }

            final SpannableStringBuilder style = new SpannableStringBuilder(mBuilder.toString());
            final int color = 0xff566c95;
            // start is the offset where the current name begins in the joined text.
            int start = 0;
            for (int i = 0; i < stringList.size(); i++) {
                // Trace: the first span covers 0 to 5, start jumps to 6 past the comma, then 6 to
                // 11, 12 to 15 and 16 to 20, so no comma falls inside a span.
                final int end = stringList.get(i).length() + start;
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(final TextPaint ds) {
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {

                    }
                }, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end + 1;
            }
            foodListTextView.setText(style);
        }

    }

    /**
     * Formats a timestamp as year.month.day without zero padding; a 10-digit value is read as
     * seconds and multiplied by 1000, while any other length is used as milliseconds.
     */
    public static String getShowTime(long tiemStamp) {
        // 10位的时间戳为秒，转为毫秒
        if (String.valueOf(tiemStamp).length() == 10) {
            tiemStamp = tiemStamp * 1000;
        }
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(tiemStamp);
        String text = "";
        int year = mCalendar.get(Calendar.YEAR);
        // Calendar months start at zero, hence the +1, so March prints as 3.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        text = year + "." + month + "." + day;

        return text;
    }
}
