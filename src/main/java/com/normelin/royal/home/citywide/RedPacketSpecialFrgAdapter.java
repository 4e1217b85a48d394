/*
 * Feeds a ListView with city-wide red packet entries: store logo, name, star rating and score,
 * remaining packets, participant count and expiry date for each row. refreshData replaces the held
 * list and loadMoreData appends to it, and both call notifyDataSetChanged so the list redraws.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag, whose fields
 * ButterKnife fills from the row layout. Taps on a row's clickable area go to the listener set by
 * setOnRedPackSpecialclickListener, together with that row's entry.
 */
package com.normelin.royal.home.citywide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normelin.royal.apkupdate.util.DateTimeUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.homes.CityWideRedPacketBean;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.NumberUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class RedPacketSpecialFrgAdapter extends BaseAdapter {
    private Context context;
    /**
     * Created once and never reassigned; callers' items are copied in with addAll, so later
     * changes to a caller's list do not reach the adapter.
     */
    private List<CityWideRedPacketBean> mItemList = new ArrayList<>();
    /**
     * Built once in the constructor and shared by every row's logo load.
     */
    private DisplayImageOptions options_circle_avatar;
    /**
     * Stays null until the setter is called; until then, taps on rows do nothing.
     */
    private OnRedPackSpecialclickListener mOnRedPackSpecialclickListener;

    public RedPacketSpecialFrgAdapter(Context context) {
        this.context = context;
        initOptions();
    }

    private void initOptions() {
        // All three fallbacks use the same default avatar, so a blank or failed logo still shows
        // an image.
        options_circle_avatar = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_morentouxiang) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_morentouxiang)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_morentouxiang)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
    }

    /**
     * 下拉刷新数据
     *
     * @param itemList
     */
    public void refreshData(List<CityWideRedPacketBean> itemList) {
        // Clearing first means a null or empty list leaves the adapter empty rather than keeping
        // stale rows.
        mItemList.clear();
        if (itemList != null && itemList.size() > 0) {
            mItemList.addAll(itemList);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 加载更多数据
     *
     * @param itemList
     */
    public void loadMoreData(List<CityWideRedPacketBean> itemList) {
        // A null or empty page keeps the current rows unchanged, but the view is still notified.
        if (itemList != null && itemList.size() > 0) {
            mItemList.addAll(itemList);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the entry itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new row is inflated and given a holder; a recycled row already carries its holder
        // in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_red_packet_special_frg_area, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mItemList != null && mItemList.size() > 0) {
            // A blank logo passes a null URI, so the loader shows the empty-URI default instead of
            // the image last drawn in a recycled row.
            if (!AppTools.isEmptyString(mItemList.get(position).getLogo())) {
                ImageLoader.getInstance().displayImage(mItemList.get(position).getLogo(), viewHolder.specialAreaHead, options_circle_avatar);
            } else {
                ImageLoader.getInstance().displayImage(null, viewHolder.specialAreaHead, options_circle_avatar);
            }
            HtmlUtil.setTextWithHtml(viewHolder.specialAreaStoreName, mItemList.get(position).getStorename());

            // The score defaults to 10 when the rate is not numeric, and the bar gets half of it:
            // 10 sets a rating of 5.0 and 7 sets 3.5.
            double hyp = 10;
            if (NumberUtil.isNumber(String.valueOf(mItemList.get(position).getHprate()))) {
                hyp = Double.parseDouble(String.valueOf(mItemList.get(position).getHprate()));
            }
            viewHolder.ratingbar.setRating((float) hyp / 2f);
            if (!AppTools.isEmptyString(String.valueOf(mItemList.get(position).getHprate()))) {
                viewHolder.ratingScore.setText(mItemList.get(position).getHprate() + "分");
            }
            if (!AppTools.isEmptyString(String.valueOf(mItemList.get(position).getNum()))) {
                // Remaining packets are the total minus those opened, for example 20 and 5 show
                // "15个".
                viewHolder.specialAreaNum.setText(String.valueOf(mItemList.get(position).getNum() - mItemList.get(position).getOpendNum()) + "个");
            }
            if (!AppTools.isEmptyString(String.valueOf(mItemList.get(position).getParticipantNum()))) {
                viewHolder.specialAreaPartner.setText(String.valueOf(mItemList.get(position).getParticipantNum()) + "人参与");
            }
            if (!AppTools.isEmptyString(String.valueOf(mItemList.get(position).getExpireTime()))) {
                // The expire time goes through DateTimeUtils with a yyyy-MM-dd pattern.
                viewHolder.itemRedPacketDateTime.setText("活动期至" + DateTimeUtils.formatDateTime(mItemList.get(position).getExpireTime(), "yyyy-MM-dd"));
            }
            // A new listener is set on every bind, replacing the one from the row's previous use.
            // It reads mItemList at tap time, so it reports whatever entry is then at this
            // position.
            viewHolder.specialAreaKnock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRedPackSpecialclickListener != null) {
                        mOnRedPackSpecialclickListener.onActivityRedPacketItemClick(v, mItemList.get(position));
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Its fields are filled by the generated injector when the constructor calls
     * ButterKnife.inject.
     */
    static class ViewHolder {
        @InjectView(R.id.special_area_head)
        RoundedImageView specialAreaHead;
        @InjectView(R.id.special_area_store_name)
        TextView specialAreaStoreName;
        @InjectView(R.id.ratingbar)
        RatingBar ratingbar;
        @InjectView(R.id.rating_score)
        TextView ratingScore;
        @InjectView(R.id.item_red_packet_date_time)
        TextView itemRedPacketDateTime;
        @InjectView(R.id.special_area_num)
        TextView specialAreaNum;
        @InjectView(R.id.special_area_partner)
        TextView specialAreaPartner;
        @InjectView(R.id.special_area_knock)
        RelativeLayout specialAreaKnock;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Receives the tapped view and the entry of the row it belongs to.
     */
    public interface OnRedPackSpecialclickListener {
        void onActivityRedPacketItemClick(View v, CityWideRedPacketBean itemData);
    }

    /**
     * Passing null stops tap events from being forwarded.
     */
    public void setOnRedPackSpecialclickListener(OnRedPackSpecialclickListener onRedPackSpecialclickListener) {
        mOnRedPackSpecialclickListener = onRedPackSpecialclickListener;
    }
}
