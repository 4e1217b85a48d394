/*
 * Binds search results to a two-level expandable list in which each group is a result category and
 * its children are that category's items. Group rows show a heading chosen from the group's
 * numeric cat. Child rows load the item image with Glide, pass title and address through
 * KeywordUtil with the current keyword, and switch the price and "look more" views on or off. The
 * keyword and search type come in through setters and are read on every bind, so the search type
 * must be set before any child row is drawn. Taps on "look more" go to an optional callback along
 * with the group position.
 */
package com.solveren.consumer.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solveren.bean.register.Searchv2Response;
import com.solveren.consumer.R;
import com.solveren.utils.StringUtils;
import com.solveren.views.roundedimageview.RoundedImageView;
import com.alrevex.utils.KeywordUtil;

import java.util.List;

public class ResultExpandableAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * The constructor stores the caller's list reference, so the owner's later changes to that
     * list show up here after notifyDataSetChanged.
     */
    private List<Searchv2Response.BodyBean> mResultList;
    /**
     * Passed to KeywordUtil for both title and address; it stays null until setKeyWord is called.
     */
    private String keyWord;
    /**
     * getChildView calls equals on this value, so it must be non-null before the first child row
     * binds.
     */
    private String searchType;
    private LookMoreCallBack mCallBack;

    public void setmCallBack(LookMoreCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public ResultExpandableAdapter(Context mContext, List<Searchv2Response.BodyBean> mResultList) {
        this.mContext = mContext;
        this.mResultList = mResultList;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are plain positions that shift when the list changes, so they are
        // reported as not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupCount() {
        return mResultList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Relies on every group having a non-null list.
        return mResultList.get(groupPosition).list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mResultList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mResultList.get(groupPosition).list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        final Searchv2Response.BodyBean mBodyBean = mResultList.get(groupPosition);
        // A new row is inflated and its views are looked up once; the holder is kept in the view
        // tag so that recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_result_group_layout, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A cat of 2 shows the store heading "店铺"; every other value shows the goods heading "商品".
        viewHolder.tv_title.setText(mBodyBean.cat == 2 ? "店铺" : "商品");
        return convertView;
    }

    @Override
    public View getChildView(final int gposition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_result_child_layout, null);
            viewHolder.ivIcon = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tvInfoName = (TextView) convertView.findViewById(R.id.tv_info_name);
            viewHolder.tvLocationAddress = (TextView) convertView.findViewById(R.id.tv_location_address);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.tvLookMore = (TextView) convertView.findViewById(R.id.tv_look_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Searchv2Response.BodyBean.ListBean mListBean = mResultList.get(gposition).list.get(childPosition);
        // A gray placeholder shows until the logo loads, and the image is center-cropped into the
        // rounded view.
        final RequestOptions options = new RequestOptions().placeholder(R.color.bg_gray).centerCrop();
        Glide.with(mContext).load(mListBean.logo).apply(options).into(viewHolder.ivIcon);
        viewHolder.tvInfoName.setText(KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R.color.color_search_key), mListBean.title, keyWord));
        // An empty address hides the row entirely, so no blank line is left behind.
        if (StringUtils.isEmptyString(mListBean.address)) {
            viewHolder.tvLocationAddress.setVisibility(View.GONE);
        } else {
            viewHolder.tvLocationAddress.setVisibility(View.VISIBLE);
            viewHolder.tvLocationAddress.setText(KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R.color.color_search_key), mListBean.address, keyWord));
        }

        // The item's cat here is a text label, not the group's number: "商品" gives "更多商品" with the
        // price shown, any other non-empty label gives "更多店铺" with the price hidden, and an empty
        // label falls back to "查看更多" with no price.
        if (!StringUtils.isEmpty(mListBean.cat)){
            viewHolder.tvLookMore.setText(mListBean.cat.equals("商品")?"更多商品":"更多店铺");
            viewHolder.tvPrice.setVisibility(mListBean.cat.equals("商品")?View.VISIBLE:View.GONE);
            viewHolder.tvPrice.setText("售价：" + mListBean.price + "元");
        } else {
            viewHolder.tvLookMore.setText("查看更多");
            viewHolder.tvPrice.setVisibility(View.GONE);
        }
        viewHolder.tvDistance.setText(mListBean.meter);
        // All three conditions must hold: search type "1", a group count above 3, and the last
        // child. For example, with count 8 and three rows shown, only row 2 gets the link. In
        // types "2" and "3" it never appears.
        if (searchType.equals("1") && mResultList.get(gposition).count > 3 && isLastChild) {
            viewHolder.tvLookMore.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvLookMore.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled row reports the group it currently
        // shows.
        viewHolder.tvLookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the tap does nothing.
                if (mCallBack != null){
                    mCallBack.toLookMoreCallBack(gposition);
                }
            }
        });
        return convertView;
    }

    /**
     * One holder type serves both row kinds: group rows fill only tv_title, and child rows fill
     * the rest.
     */
    class ViewHolder {
        TextView tv_title;
        RoundedImageView ivIcon;
        TextView tvInfoName;
        TextView tvLocationAddress;   // 位置
        TextView tvPrice;             // 价格
        TextView tvDistance;          // 距离
        TextView tvLookMore;
    }
    public  interface LookMoreCallBack{
        /**
         * The argument is the group position of the tapped row.
         */
        void toLookMoreCallBack(int type);
    }
}
