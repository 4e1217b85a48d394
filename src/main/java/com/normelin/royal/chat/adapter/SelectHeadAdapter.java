/*
 * Draws the strip of chosen people's heads. The id list sets the order and the count, and each id
 * is looked up in selectUserMap for its photo. Both collections are kept by reference, so changes
 * the owner makes to them show up after notifyDataSetChanged.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 已选好友头像条: 按选择顺序显示每个已选好友的头像(selectUserMap 中 id 对应的头像地址)
 */
public class SelectHeadAdapter extends BaseAdapter {

    private Context context;
    private List<String> selectIdList;
    private Map<String, String> selectUserMap;
    private int itemWidth;

    public SelectHeadAdapter(Context context, List<String> selectIdList, Map<String, String> selectUserMap) {
        this.context = context;
        this.selectIdList = selectIdList;
        this.selectUserMap = selectUserMap;
        this.itemWidth = AppTools.dip2px(context, 35);
    }

    @Override
    public int getCount() {
        // The count comes from the id list alone, so a map entry whose id is not in the list is
        // never drawn.
        return selectIdList == null ? 0 : selectIdList.size();
    }

    @Override
    public Object getItem(int position) {
        return selectIdList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // An id missing from the map, or a null map, gives a null photo, which is still passed on
        // to ChatUtil.getHeadPhotoThumb and the loader.
        String photo = selectUserMap == null ? null : selectUserMap.get(selectIdList.get(position));
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(photo), imageView,
                ImageLoaderConfig.initDisplayOptions(9));
        return imageView;
    }
}
