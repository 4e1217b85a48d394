/*
 * Shows a row of head thumbnails, one for each photo string in the given list. Each cell is a
 * square, center-cropped ImageView built in code rather than inflated. Each photo string is passed
 * through ChatUtil.getHeadPhotoThumb and loaded with the shared ImageLoader.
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

/**
 * 新的好友申请头像条: 显示未读好友申请的头像
 */
public class SelectAddFriendHeadAdapter extends BaseAdapter {

    private Context context;
    private List<String> photoList;
    private int itemWidth;

    public SelectAddFriendHeadAdapter(Context context, List<String> photoList) {
        this.context = context;
        this.photoList = photoList;
        // The cell edge in pixels is computed once from 35 dp and used for every new cell.
        this.itemWidth = AppTools.dip2px(context, 35);
    }

    @Override
    public int getCount() {
        return photoList == null ? 0 : photoList.size();
    }

    @Override
    public Object getItem(int position) {
        return photoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // instanceof is false for null too, so the first call for a position builds a new cell.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String photo = photoList.get(position);
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(photo), imageView,
                ImageLoaderConfig.initDisplayOptions(9));
        return imageView;
    }
}
