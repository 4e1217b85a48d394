/*
 * Feeds an ExpandableListView with search results grouped by category. Each BodyBean is a group
 * whose int cat picks a header label, and its inner list holds the result rows. Child rows show a
 * logo, a title with the keyword highlighted, and category-specific fields filled by setData.
 * Tapping a row routes it, by goodsType, url and the row's string cat, to a takeaway shop, a store
 * page, a question detail or an in-app web page. setKeyWord should be called before rows are
 * bound, and a LookMoreCallBack receives the group index when a row's look-more link is tapped.
 */
package com.normelin.royal.adapter.citywide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.yingyong.App_activity_QuestionDetail;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.homes.SearchResultResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.KeywordUtil;
import com.alrevex.utils.UrlUtils;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.List;

public class CityWideSearchResultAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Groups in display order. Each group's list field holds its rows, and getChildrenCount and
     * getChild index into it directly.
     */
    List<SearchResultResponse.BodyBean> list;
    private String keyWord;
    /**
     * Only compared with 1, in getChildView, where that value lets the look-more link appear.
     */
    private int searchType;
    /**
     * Optional; look-more taps do nothing while it is null.
     */
    private LookMoreCallBack mCallBack;

    public void setmCallBack(LookMoreCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public CityWideSearchResultAdapter(Context context, List<SearchResultResponse.BodyBean> list, int searchType) {
        this.context = context;
        this.list = list;
        this.searchType = searchType;
    }

    /**
     * Read on every bind by KeywordUtil.matcherSearchTitle, so a new keyword shows up on rows only
     * once they are bound again.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids are the row index within the group, so rows at the same index in different groups
     * share an id. hasStableIds returning false tells the list not to rely on these ids.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expandle_group_text, parent, false);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Any cat outside 2 to 8 falls through to the last label, "用户", so unknown categories are
        // shown under that header.
        int cat = list.get(groupPosition).cat;
        String name = cat == 2 ? "店铺" : cat == 3 ? "商品" : cat == 4 ? "视频" : cat == 5 ? "新闻" : cat == 6 ? "问问" : cat == 7 ? "图片" : cat == 8 ? "游戏" : "用户";
        viewHolder.mCategoryName.setText(name);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result_layout, parent, false);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        SearchResultResponse.BodyBean.ListBodyBean bean = list.get(groupPosition).list.get(childPosition);

        ImageLoader.getInstance().displayImage(bean.logo, viewHolder.mImageLogoView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
        // The title uses the keyWord current at bind time and the color_search_key color. The rest
        // of the row depends on the group's cat and is filled by setData.
        viewHolder.mTitleView.setText(KeywordUtil.matcherSearchTitle(context.getResources().getColor(R.color.color_search_key), bean.title, keyWord));


        // setData also sets the look-more text; its visibility is decided just below.
        setData(viewHolder, list.get(groupPosition).cat, bean);

        // The link shows only on a group's last row, in searchType 1, when the group's count
        // exceeds 3. For example, count 5 with three rows shows it under the third row, while
        // count 3 never shows it.
        if (searchType == 1 && list.get(groupPosition).count > 3 && isLastChild) {
            viewHolder.mLookMore.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mLookMore.setVisibility(View.GONE);
        }

        // Listeners are reattached on every bind so a recycled row opens the group and child it
        // now shows. The captured positions are looked up in list again when tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SearchResultResponse.BodyBean.ListBodyBean bean = list.get(groupPosition).list.get(childPosition);
                String url = list.get(groupPosition).list.get(childPosition).url;
                // Branches are tried in order. goodsType "1" wins over any url, the s_userid url
                // test comes before the store&sid one, and the string cat "问问" is checked only for
                // rows whose url matched neither. Everything else opens the url in
                // LoadHtmlActivity.
                if ("1".equals(bean.goodsType)) {
                    if (("1").equals(bean.goodsType)) {
                        ActivityJumpManager.toTakeawayShopDetails(context, bean.storeid, bean.id);
                        return;
                    }
                } else if (!TextUtils.isEmpty(url) && url.contains("s_userid")) {
                    String[] split;
                    if (bean != null && !TextUtils.isEmpty(url)) {
                        if (bean.url.indexOf("s_userid") != -1) {
                            split = url.split("=");
                            if (split != null && split.length > 0) {
                                // For enterprise users, as BaseActivity.isEnterPriseUser reports
                                // them, the tap opens nothing.
                                if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                                    return;
                                }
                                // StoreInfoActivity receives the value UrlUtils.getParamMap finds
                                // under s_userid, passed as the storeUserId extra.
                                String storeUserId = UrlUtils.getParamMap(url).get("s_userid");
                                Intent intent = new Intent(context, StoreInfoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("storeUserId", storeUserId);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    }
                } else if (!TextUtils.isEmpty(url) && url.contains("store&sid")) {
                    String[] split;
                    if (bean != null && !TextUtils.isEmpty(url)) {
                        if (url.indexOf("store&sid") != -1) {
                            split = url.split("=");
                            // The split must yield at least two pieces, so a url without an "="
                            // followed by text opens nothing.
                            if (split != null && split.length > 1) {
                                if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                                    return;
                                }
                                // The sid parameter is passed under the same storeUserId extra
                                // that the s_userid branch uses.
                                String storeUserId = UrlUtils.getParamMap(url).get("sid");
                                Intent intent = new Intent(context, StoreInfoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("storeUserId", storeUserId);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    }
                } else if (bean.cat.equals("问问")) {
                    Intent intent = new Intent(context, App_activity_QuestionDetail.class);
                    intent.putExtra("queid", bean.id);
                    intent.putExtra("qtype", "0");
                    context.startActivity(intent);
                } else {
                    // Reached for any row not matched above, including one with an empty or null
                    // url, which is passed on as it is.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putBoolean("isClose", true);
                    Intent intent = new Intent(context, LoadHtmlActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        viewHolder.mLookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the group index is passed; the caller can read that group's cat through
                // getGroup.
                if (mCallBack != null) {
                    mCallBack.toLookMoreCallBack(groupPosition);
                }
            }
        });
        return convertView;
    }

    /**
     * Each branch sets the visibility of all five optional views, because a recycled row may have
     * been laid out for another category. Only the text and visibility choices differ per cat.
     */
    private void setData(ChildViewHolder viewHolder, int cat, SearchResultResponse.BodyBean.ListBodyBean bean) {
        if (cat == 2) {
            viewHolder.mImageLocationView.setVisibility(View.VISIBLE);
            viewHolder.mAddressView.setVisibility(View.VISIBLE);
            // INVISIBLE hides the price while keeping its space in the row.
            viewHolder.mPriceView.setVisibility(View.INVISIBLE);
            viewHolder.mDataOriginView.setVisibility(View.GONE);
            viewHolder.mTimeView.setVisibility(View.VISIBLE);
            viewHolder.mLookMore.setText("更多店铺");
            viewHolder.mAddressView.setText(KeywordUtil.matcherSearchTitle(context.getResources().getColor(R.color.color_search_key), bean.address, keyWord));
            // For cat 2 and 3 the time view shows meter rather than a time.
            HtmlUtil.setTextWithHtml(viewHolder.mTimeView, bean.meter);
        } else if (cat == 3) {
            viewHolder.mImageLocationView.setVisibility(View.VISIBLE);
            viewHolder.mAddressView.setVisibility(View.VISIBLE);
            viewHolder.mPriceView.setVisibility(View.VISIBLE);
            viewHolder.mDataOriginView.setVisibility(View.GONE);
            viewHolder.mTimeView.setVisibility(View.VISIBLE);
            viewHolder.mLookMore.setText("更多商品");
            HtmlUtil.setTextWithHtml(viewHolder.mTimeView, bean.meter);
            viewHolder.mAddressView.setText(KeywordUtil.matcherSearchTitle(context.getResources().getColor(R.color.color_search_key), bean.address, keyWord));
            HtmlUtil.setTextWithHtml(viewHolder.mPriceView, "售价：" + bean.price + "元");
            viewHolder.mPriceView.setTextColor(context.getResources().getColor(R.color.color_red));
        } else if (cat == 4 || cat == 5) {
            String data = cat == 4 ? "更多视频" : "更多新闻";
            viewHolder.mImageLocationView.setVisibility(View.GONE);
            viewHolder.mPriceView.setVisibility(View.VISIBLE);
            viewHolder.mTimeView.setVisibility(View.VISIBLE);
            viewHolder.mAddressView.setVisibility(View.VISIBLE);
            viewHolder.mLookMore.setText(data);
            // For cat 4 and 5 the address view carries content, while address feeds the origin
            // line below, which shows only when address is non-empty.
            viewHolder.mAddressView.setText(KeywordUtil.matcherSearchTitle(context.getResources().getColor(R.color.color_search_key), bean.content, keyWord));
            try {
                // For videos and news, price holds a view count, truncated to int. For example,
                // "12.7" shows 12. A non-numeric value clears the price view.
                HtmlUtil.setTextWithHtml(viewHolder.mPriceView, "浏览数：" + (int) Double.parseDouble(bean.price));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                viewHolder.mPriceView.setText("");
            }
            HtmlUtil.setTextWithHtml(viewHolder.mTimeView, bean.operatime);
            if (!AppTools.isEmptyString(bean.address)) {
                viewHolder.mDataOriginView.setVisibility(View.VISIBLE);
                HtmlUtil.setTextWithHtml(viewHolder.mDataOriginView, bean.address);

            } else {
                viewHolder.mDataOriginView.setVisibility(View.GONE);
            }
        } else if (cat == 6 || cat == 7) {
            String caName = cat == 6 ? "更多问问" : "更多图片";
            viewHolder.mImageLocationView.setVisibility(View.GONE);
            viewHolder.mDataOriginView.setVisibility(View.GONE);
            // cat 6 reuses the price view for address in grey. cat 7 hides both the price and the
            // content view but keeps their space.
            viewHolder.mPriceView.setVisibility(cat == 6 ? View.VISIBLE : View.INVISIBLE);
            viewHolder.mTimeView.setVisibility(View.VISIBLE);
            viewHolder.mLookMore.setText(caName);
            viewHolder.mAddressView.setText(KeywordUtil.matcherSearchTitle(context.getResources().getColor(R.color.color_search_key), bean.content, keyWord));
            HtmlUtil.setTextWithHtml(viewHolder.mTimeView, bean.operatime);
            viewHolder.mAddressView.setVisibility(cat == 6 ? View.VISIBLE : View.INVISIBLE);
            if (!AppTools.isEmptyString(bean.address)) {
                HtmlUtil.setTextWithHtml(viewHolder.mPriceView, bean.address);
                viewHolder.mPriceView.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else {
                // Clearing the text keeps a recycled row from showing its previous value when
                // address is empty.
                viewHolder.mPriceView.setText("");
            }
        } else {
            // Any cat outside 2 to 7 lands here. 8 gets the "更多游戏" link and no time line; every
            // other value gets "更多用户" with meter in the time view.
            String data = cat == 8 ? "更多游戏" : "更多用户";
            viewHolder.mImageLocationView.setVisibility(View.GONE);
            viewHolder.mDataOriginView.setVisibility(View.GONE);
            viewHolder.mAddressView.setVisibility(View.VISIBLE);
            viewHolder.mPriceView.setVisibility(View.INVISIBLE);
            viewHolder.mTimeView.setVisibility(cat == 8 ? View.GONE : View.VISIBLE);
            viewHolder.mLookMore.setText(data);
            viewHolder.mAddressView.setText(KeywordUtil.matcherSearchTitle(context.getResources().getColor(R.color.color_search_key), bean.content, keyWord));
            HtmlUtil.setTextWithHtml(viewHolder.mTimeView, bean.meter);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list treat every row as clickable; rows also carry their own
        // click listener set in getChildView.
        return true;
    }


    public interface LookMoreCallBack {
        public void toLookMoreCallBack(int groupPosition);
    }

    /**
     * Filled once per inflated row and kept in its tag, so recycled rows skip the findViewById
     * lookups.
     */
    class ChildViewHolder {
        TextView mTitleView;
        TextView mAddressView;
        TextView mDataOriginView;
        TextView mPriceView;
        TextView mTimeView;
        TextView mLookMore;
        RoundedImageView mImageLogoView;
        ImageView mImageLocationView;


        public ChildViewHolder(View child) {
            mAddressView = (TextView) child.findViewById(R.id.tv_address);
            mTitleView = (TextView) child.findViewById(R.id.tv_item_title);
            mDataOriginView = (TextView) child.findViewById(R.id.tv_item_origin);
            mPriceView = (TextView) child.findViewById(R.id.tv_price);
            mTimeView = (TextView) child.findViewById(R.id.tv_time);
            mLookMore = (TextView) child.findViewById(R.id.tv_look_more);
            mImageLogoView = (RoundedImageView) child.findViewById(R.id.iv_logo_img);
            mImageLocationView = (ImageView) child.findViewById(R.id.iv_icon_location);
        }

    }

    /**
     * Holds the header label view, found once per inflated group view.
     */
    class GroupViewHolder {
        TextView mCategoryName;

        public GroupViewHolder(View group) {
            mCategoryName = (TextView) group.findViewById(R.id.tv_name);
        }

    }

}
