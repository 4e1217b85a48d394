/*
 * Feeds a list of friends into a list view with an alphabetical header, avatar, name and check
 * mark per row. A row shows its letter header only when it is the first row whose sort letter
 * matches, found through the `SectionIndexer` methods, which work on character codes. The check
 * mark is marked selected when the shared map holds the friend's `other_userid`, and rows whose
 * model says they cannot be selected are disabled for clicks and greyed through the check's
 * enabled state.
 */
package com.normelin.royal.moments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class FriendAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * A header appears only at the first row with a given letter, so rows are expected to be
     * grouped by sort letter.
     */
    private List<FriendsModel> list = null;
    private Context mContext;
    /**
     * Keyed by `other_userid`; the adapter reads it on each `getView`, so changes made elsewhere
     * show after the list is redrawn.
     */
    private Map<String, FriendsModel> mSelectMap = null;

    public FriendAdapter(Context mContext, List<FriendsModel> list, Map<String, FriendsModel> mSelectMap) {
        this.mContext = mContext;
        this.list = list;
        this.mSelectMap = mSelectMap;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FriendsModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A list view ignores clicks on rows reported as disabled here.
     */
    @Override
    public boolean isEnabled(int position) {
        FriendsModel model = getItem(position);
        return model.isWheatherCanSelect();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Recycled rows reuse their holder from the tag, so every field below must be reset for
        // each position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.moments_select_friends_item, null);
            viewHolder.tvHead = (ImageView) convertView.findViewById(R.id.head_img);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
            viewHolder.cb_check = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final FriendsModel friendModel = list.get(position);

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(friendModel.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(friendModel.getImgSrc()), viewHolder.tvHead,
                ImageLoaderConfig.initDisplayOptions(13));
        viewHolder.tvTitle.setText(friendModel.getName());

        if (friendModel.isWheatherCanSelect()) {
            viewHolder.cb_check.setEnabled(true);
        } else {
            viewHolder.cb_check.setEnabled(false);
        }

        // Both branches are needed because a recycled row may still carry the previous friend's
        // selected state.
        if (mSelectMap.containsKey(friendModel.getOther_userid())) {
            viewHolder.cb_check.setSelected(true);
        } else {
            viewHolder.cb_check.setSelected(false);
        }
        return convertView;

    }

    private class ViewHolder {
        ImageView tvHead;
        TextView tvLetter;
        TextView tvTitle;
        ImageView cb_check;
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan for the first row whose upper-cased first sort character equals the code,
        // e.g. 66 matches a row sorted under "B"; returns -1 if none.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort character, e.g. "#" gives 35, which
        // `getView` feeds back into `getPositionForSection`.
        return list.get(position).getSortLetters().charAt(0);
    }

    private String getAlpha(String str) {
        // Takes the first non-blank character upper-cased, e.g. " bob" gives "B", while anything
        // outside A-Z, such as a digit, maps to "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

}
