/*
 * Backs a sectioned RecyclerView of search results, where each SearchResultGroup becomes a section
 * with a header holding its name, one row per child, and a footer. In show-more mode each section
 * lists at most MORE_MAX_COUNT children, and its footer shows a more row when further children
 * exist. In normal mode every child is listed and no more row appears. Rows of the messages group
 * take their photo and name from the chat cache, other rows take them from the child itself, and
 * taps reach the ItemSelectListener with section and position.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.SearchResultChild;
import com.normelin.royal.chat.bean.SearchResultGroup;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.List;

public class SearchSectionedAdapter extends SectionedRecyclerViewAdapter<SearchSectionedAdapter.HeaderViewHolder, SearchSectionedAdapter.ItemViewHolder,
        SearchSectionedAdapter.FooterViewHolder> {
    public static final int DISPLAY_MODE_NORMAL = 0;
    public static final int DISPLAY_MODE_SHOW_MORE = 1;
    /**
     * Cap on rows per section in show-more mode; a section needs at least four children for
     * hasMore to report extra ones.
     */
    public static final int MORE_MAX_COUNT = 3;
    private int mDispMode = DISPLAY_MODE_NORMAL;
    private List<SearchResultGroup> groupList;

    private Context context;
    private String keyword;

    /**
     * Receives the section index and the row's position within that section, not the flat adapter
     * position.
     */
    public interface ItemSelectListener {
        public void onClick(int section, int position);
    }

    private ItemSelectListener itemSelectListener;

    public SearchSectionedAdapter(Context context, List<SearchResultGroup> groupList) {
        this.context = context;
        this.groupList = groupList;
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * Only stores the mode. Visible rows keep their old counts and footers until the adapter is
     * notified of a change.
     */
    public void setDispMode(int mode) {
        mDispMode = mode;
    }

    public boolean isShowMoreMode() {
        return (mDispMode == DISPLAY_MODE_SHOW_MORE);
    }

    /**
     * Read at bind time for title highlighting, so it affects only rows bound after the call.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected int getSectionCount() {
        // A null list counts as zero sections.
        return (groupList == null ? 0 : groupList.size());
    }

    @Override
    protected int getItemCountForSection(int section) {
        SearchResultGroup group = groupList.get(section);
        if (group != null && group.getChildList() != null) {
            // For example, a section with 5 children shows 3 rows in show-more mode and 5 in
            // normal mode, while one with 2 children shows 2 either way.
            if (isShowMoreMode()) {
                return (group.getChildList().size() <= MORE_MAX_COUNT ?
                        group.getChildList().size() : MORE_MAX_COUNT);
            } else {
                return group.getChildList().size();
            }
        }
        return 0;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Every section gets a footer because the footer also carries the gray separator; only its
        // more row is toggled.
        return true;
    }

    /**
     * True only for a non-null group with more than MORE_MAX_COUNT children, which matches the
     * rows that getItemCountForSection leaves out.
     */
    private boolean hasMore(SearchResultGroup group) {
        if (group == null || group.getChildList() == null ||
                group.getChildList().size() <= MORE_MAX_COUNT) {
            return false;
        }
        return true;
    }

    @Override
    protected FooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context)
                .inflate(R.layout.wx_global_search_item_footer, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    protected HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context)
                .inflate(R.layout.wx_global_search_item_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.wx_global_search_item,
                parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderViewHolder holder, int section) {
        SearchResultGroup group = groupList.get(section);
        if (group != null) {
            holder.titleTV.setText(group.getGroupName());
        } else {
            holder.titleTV.setText("");
        }
    }

    @Override
    protected void onBindSectionFooterViewHolder(FooterViewHolder holder, int section) {
        SearchResultGroup group = groupList.get(section);
        // The "more" row is shown only in show-more mode. Its tag holds the section index.
        if (isShowMoreMode()) {
            if (group != null) {
                if (hasMore(group)) {
                    holder.moreRL.setVisibility(View.VISIBLE);
                    holder.moreTV.setText("查看更多" + group.getGroupName());
                } else {
                    holder.moreRL.setVisibility(View.GONE);
                }
            } else {
                holder.moreRL.setVisibility(View.GONE);
            }
            holder.moreRL.setTag(section);
        } else {
            // Holders are recycled, so a footer last bound in show-more mode must have its more
            // row hidden again here.
            holder.moreRL.setVisibility(View.GONE);
        }

        // The gray bar separates a footer from the next header, so the last section leaves it out.
        if (section == (groupList.size() - 1)) {
            holder.grayV.setVisibility(View.GONE);
        } else {
            holder.grayV.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder holder, final int section, final int position) {
        SearchResultGroup group = groupList.get(section);
        if (group == null || group.getChildList() == null) {
            return;
        }
        SearchResultChild child = group.getChildList().get(position);
        if (child != null) {
            // group type 2: contacts, whose photo and name come from the chat cache
            if (group.getGroupType() != SearchResultGroup.GROUP_TYPE_MESSAGES) {
                // Rows outside the messages group take their title and photo from the child, and
                // the title gets the keyword highlighted.
                if (!AppTools.isEmptyString(child.getTitle())) {
                    holder.titleTV.setText(ChatUtil.getSearchHighLightText(child.getTitle(), keyword));
                } else {
                    holder.titleTV.setText("");
                }

                if (child.getPhoto() != null) {
                    // The photo tag remembers which photo this view last requested, so rebinding
                    // the same photo skips a reload, while a recycled view with a different tag
                    // loads the new one.
                    if (!child.getPhoto().equals(holder.photoIV.getTag())) {
                        ImageLoader.getInstance().displayImage(
                                ChatUtil.getHeadPhotoThumb(child.getPhoto()), holder.photoIV,
                                ImageLoaderConfig.initDisplayOptions(13));
                    }
                    holder.photoIV.setTag(child.getPhoto());
                } else {
                    holder.photoIV.setImageResource(R.drawable.contact_photo);
                    // Clearing the tag makes the next non-null photo load even if it equals one
                    // shown before the placeholder.
                    holder.photoIV.setTag(null);
                }
            } else {
                displayPhotoAndName(child, holder.photoIV, holder.titleTV);
            }

            // The content line is shown only when non-empty and explicitly hidden otherwise,
            // because holders are reused across rows.
            if (!AppTools.isEmptyString(child.getContent())) {
                holder.contentTV.setText(child.getContent());
                holder.contentTV.setVisibility(View.VISIBLE);
            } else {
                holder.contentTV.setVisibility(View.GONE);
            }
        }

        // A new listener is set on each bind, replacing the one from the row's previous binding,
        // so taps report the section and position of the latest bind. With no itemSelectListener
        // set, taps do nothing.
        holder.itemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectListener != null) {
                    itemSelectListener.onClick(section, position);
                }
            }
        });
    }

    /**
     * Builds the cache key pair from isGroup. A group child passes its chat id first with null
     * second; otherwise an empty string goes first and the chat id second. The same pair serves
     * both the photo lookup and the name lookup.
     */
    private void displayPhotoAndName(SearchResultChild child, ImageView photoIV, TextView titleTV) {
        if (child == null) {
            return;
        }
        String chatId = "";
        String chatGroupId = null;
        if (child.isGroup()) {
            chatId = child.getChatId();
            chatGroupId = null;
        } else {
            chatGroupId = child.getChatId();
            chatId = "";
        }
        String photoStr = ChatCacheUtil.getInstance().getPhoto(chatId, chatGroupId);
        if (photoStr != null) {
            if (!photoStr.equals(photoIV.getTag())) {
                ImageLoader.getInstance().displayImage(
                        ChatUtil.getHeadPhotoThumb(photoStr), photoIV,
                        ImageLoaderConfig.initDisplayOptions(13));
            }
            photoIV.setTag(photoStr);
        } else {
            photoIV.setImageResource(R.drawable.contact_photo);
            photoIV.setTag(null);
        }
        // A null or empty name clears the title, so a recycled row shows no previous name.
        String name = ChatCacheUtil.getInstance().getName(chatId, chatGroupId);
        if (!AppTools.isEmptyString(name)) {
            titleTV.setText(name);
        } else {
            titleTV.setText("");
        }
    }

    /**
     * Holders keep the child views found once at creation, so each bind avoids repeated
     * findViewById calls.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLL;
        public ImageView photoIV;
        public TextView titleTV, contentTV;

        public ItemViewHolder(View itemView) {
            super(itemView);

            itemLL = (LinearLayout) itemView.findViewById(R.id.layout_item);
            photoIV = (ImageView) itemView.findViewById(R.id.iv_headImg);
            titleTV = (TextView) itemView.findViewById(R.id.tv_title);
            contentTV = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout moreRL;  //显示更多
        public TextView moreTV;
        public View grayV;   //灰色 区分Footer 和 Header

        public FooterViewHolder(View itemView) {
            super(itemView);

            moreRL = (RelativeLayout) itemView.findViewById(R.id.rl_footer_more);
            moreTV = (TextView) itemView.findViewById(R.id.tv_footer_more);

            grayV = itemView.findViewById(R.id.footer_gray);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTV;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            titleTV = (TextView) itemView.findViewById(R.id.hearder_title);
        }
    }
}
